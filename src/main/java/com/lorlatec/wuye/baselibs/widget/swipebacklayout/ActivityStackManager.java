package com.lorlatec.wuye.baselibs.widget.swipebacklayout;

import android.app.Activity;

/**
 * Closes activities of the live stack that {@link SwipeBackManager} keeps.
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Finishes every live activity that is not of the given class.
     */
    public void finishAllExcept(Class<? extends Activity> kept) {
        for (Activity activity : SwipeBackManager.getInstance().getActivities()) {
            if (!kept.isInstance(activity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every live activity.
     */
    public void finishAllActivities() {
        for (Activity activity : SwipeBackManager.getInstance().getActivities()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Lets go of the activities kept so far, when the home screen that holds the app together is
     * destroyed.
     */
    public void release() {
        SwipeBackManager.getInstance().clear();
    }
}
