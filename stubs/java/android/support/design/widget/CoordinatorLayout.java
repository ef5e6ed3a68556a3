// Stand-in for the design-library class that the refresh kernel checks for; this app has no such layout.
package android.support.design.widget;

public class CoordinatorLayout extends android.widget.FrameLayout {

    public CoordinatorLayout(android.content.Context context) {
        super(context);
    }
}
