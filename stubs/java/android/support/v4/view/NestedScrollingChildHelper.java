// Replacement: the androidx class under the refresh kernel's support name.
package android.support.v4.view;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {

    public NestedScrollingChildHelper(android.view.View view) {
        super(view);
    }
}
