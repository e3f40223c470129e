/*
 * Tracks live BasicActivity instances in a static stack: BasicActivity pushes itself in onCreate
 * and removes itself in finish and onDestroy, so the top is the most recently created activity
 * still registered. Callers can peek at the top, which is null when empty, or collect entries by
 * class.
 */
package com.library.android.widget.basic.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 栈结构记录已经开启的Activity
 */
public class ActivityStack {

    static Stack<BasicActivity> activityStack = new Stack<BasicActivity>();

    public static void pushActivity(BasicActivity activity) {
        activityStack.push(activity);
    }

    public static void removeActivity(BasicActivity activity) {
        activityStack.remove(activity);
    }

    public static BasicActivity peekActivity() {
        if (activityStack.isEmpty()) {
            return null;
        } else {
            return activityStack.peek();
        }
    }

    public static List<BasicActivity> getActivitiesByClass(Class<?> clazz) {
        List<BasicActivity> activities = new ArrayList<BasicActivity>();
        for (int index = 0; index < activityStack.size(); index++) {
            // Compares runtime class names, so only exact matches are returned: instances of
            // subclasses of clazz are excluded. Results keep stack order, bottom first.
            if (((Activity) activityStack.get(index)).getClass().getName()
                    .equals(clazz.getName())) {
                activities.add(activityStack.get(index));
            }
        }
        return activities;
    }
}
