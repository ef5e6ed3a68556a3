// Replacement: the androidx class under the refresh kernel's support name.
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {
}
