package com.lorlatec.wuye.app.main.entity;

/**
 * The completion statistics of the main reply. Nothing in the app reads them.
 */
public class FinishEntity {
}
