// Replacement for the support-library class that the refresh kernel (built against the support library) names; it is the androidx class.
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
