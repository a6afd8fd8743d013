package com.lorlatec.wuye.baselibs.bases;

import android.app.Application;

/**
 * 应用基类
 */
public class BaseApplication extends Application {
}
