// Replacement: the androidx class under the refresh kernel's support name.
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
