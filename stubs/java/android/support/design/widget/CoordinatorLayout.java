// Stand-in for a support-library type that the refresh kernel checks for.
package android.support.design.widget;

/**
 * This is a plain empty class, unlike the support library's CoordinatorLayout, which is a
 * ViewGroup.
 */
public class CoordinatorLayout {
}
