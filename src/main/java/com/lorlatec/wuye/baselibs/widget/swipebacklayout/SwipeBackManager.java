/*
 * Tracks every activity of the process in one shared stack, from its creation to its destruction,
 * through the Application lifecycle callbacks that init registers. Only the created and destroyed
 * callbacks change the stack. Callers read it through getActivities and empty it with clear.
 */
package com.lorlatec.wuye.baselibs.widget.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps the stack of live activities, the one below the top being the page that a swipe back
 * reveals.
 */
public class SwipeBackManager implements Application.ActivityLifecycleCallbacks {
    private static final SwipeBackManager INSTANCE = new SwipeBackManager();
    private final Stack<Activity> activities = new Stack<Activity>();

    private SwipeBackManager() {
    }

    public static SwipeBackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empties the stack first, then registers this object with the application; each call
     * registers it again.
     */
    public void init(Application application) {
        activities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the activity wherever it sits, not only at the top, since a screen below the top
        // can be destroyed first.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * The live activities, oldest first (a copy).
     */
    public List<Activity> getActivities() {
        // A copy, so a caller can finish activities while looping over it even though each
        // destruction removes one from the stack.
        return new ArrayList<Activity>(activities);
    }

    /**
     * Forgets every activity kept so far.
     */
    public void clear() {
        activities.clear();
    }
}
