// Replacement for the maker's core library.
package com.imhanjie.app.core.util.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The activities that are alive, oldest first. */
public class ActivityStack {

    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static void push(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }
}
