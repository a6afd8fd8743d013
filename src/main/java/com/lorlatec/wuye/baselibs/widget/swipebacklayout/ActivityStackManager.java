package com.lorlatec.wuye.baselibs.widget.swipebacklayout;

import android.app.Activity;

import java.util.List;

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
     * Finishes the live activities stacked on the newest one of the given class: that one stays, and
     * so do the screens below it, which its caller's refresh broadcast still reaches. With none of
     * that class live, nothing is finished.
     */
    public void finishAllExcept(Class<? extends Activity> kept) {
        List<Activity> activities = SwipeBackManager.getInstance().getActivities();
        int base = activities.size() - 1;
        for (int i = 0; i < activities.size(); i++) {
            if (kept.isInstance(activities.get(i))) {
                base = i;
            }
        }
        for (Activity activity : activities.subList(base + 1, activities.size())) {
            if (!activity.isFinishing()) {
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
