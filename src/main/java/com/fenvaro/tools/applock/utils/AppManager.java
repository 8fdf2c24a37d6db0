package com.fenvaro.tools.applock.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of the activities that added themselves. Each finishActivity removes the activities it
 * finishes from the stack.
 */
public class AppManager {
    private static AppManager instance = new AppManager();
    private List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes the activity added last, if any.
     */
    public void finishActivity() {
        if (!activities.isEmpty()) {
            finishActivity(activities.get(activities.size() - 1));
        }
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    /**
     * Finishes every activity of that class in the stack.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
}
