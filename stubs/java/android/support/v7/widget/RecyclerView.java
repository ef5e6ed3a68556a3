// Stand-in for a support-library type that the refresh kernel checks for.
package android.support.v7.widget;

/**
 * This is a plain empty class, unlike the support library's RecyclerView, which is a ViewGroup.
 */
public class RecyclerView {
}
