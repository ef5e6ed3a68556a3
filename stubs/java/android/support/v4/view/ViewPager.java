// Replacement for the support-library class that the refresh kernel (built against the support library) names; it is the androidx class.
package android.support.v4.view;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(android.content.Context context) {
        super(context);
    }
}
