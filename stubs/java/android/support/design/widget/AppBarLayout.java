// Stand-in for the design-library class that the refresh kernel checks for; this app has no such layout.
package android.support.design.widget;

public class AppBarLayout extends android.widget.LinearLayout {

    public AppBarLayout(android.content.Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }

    public int getTotalScrollRange() {
        return 0;
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
