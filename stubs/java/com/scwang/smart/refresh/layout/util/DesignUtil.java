// Stand-in for the refresh kernel's DesignUtil, whose design-library classes are not in the app.
package com.scwang.smart.refresh.layout.util;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;

/** Hooks the refresh layout to a CoordinatorLayout's app bar; without the design library there is none. */
public class DesignUtil {

    public static void checkCoordinatorLayout(View content, RefreshKernel kernel, CoordinatorLayoutListener listener) {
    }
}
