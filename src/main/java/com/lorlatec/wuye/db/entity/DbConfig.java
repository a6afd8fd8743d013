package com.lorlatec.wuye.db.entity;

/**
 * Database settings: whether each user has a database of their own, opened at start for the
 * logged-in user.
 */
public class DbConfig {
    public static boolean enabled = true;
}
