package core;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.lorlatec.wuye.utils.AppLogger;

/**
 * 应用初始化: logging is on in debuggable builds only.
 */
public class AppInitializer {

    public static void init(Application application) {
        AppLogger.setEnabled((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
