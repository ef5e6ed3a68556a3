// Replacement for the support-library class that the refresh kernel (built against the support library) names; it is the androidx class.
package android.support.v4.view;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {

    public NestedScrollingChildHelper(android.view.View view) {
        super(view);
    }
}
