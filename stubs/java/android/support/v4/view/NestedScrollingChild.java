// Stand-in for a support-library type that the refresh kernel checks for.
package android.support.v4.view;

/**
 * This interface declares no methods, unlike the support library's interface.
 */
public interface NestedScrollingChild {
}
