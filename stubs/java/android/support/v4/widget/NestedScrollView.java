// Replacement for the support-library class that the refresh kernel (built against the support library) names; it is the androidx class.
package android.support.v4.widget;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {

    public NestedScrollView(android.content.Context context) {
        super(context);
    }
}
