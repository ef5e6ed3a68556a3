// Replacement for the support-library class that the refresh kernel (built against the support library) names; it is the androidx class.
package android.support.v7.widget;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(android.content.Context context) {
        super(context);
    }
}
