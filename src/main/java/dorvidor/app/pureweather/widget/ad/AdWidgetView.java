/*
 * A FrameLayout that hosts a banner ad. load builds an ADSuyiBannerAd on this view for the given
 * slot, and the listener stored by setOnEventListener runs when the banner reports an error.
 */
package dorvidor.app.pureweather.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import cn.admobiletop.adsuyi.ad.ADSuyiBannerAd;

/** A banner ad slot. */
public class AdWidgetView extends FrameLayout {

    private Runnable onEventListener;

    public AdWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets what runs when no ad is shown. */
    public void setOnEventListener(Runnable listener) {
        onEventListener = listener;
    }

    /** Loads the slot's banner into this view. */
    public void load(LifecycleOwner owner, String slot) {
        ADSuyiBannerAd bannerAd = new ADSuyiBannerAd(this);
        // Call setOnEventListener before load, because the error callback runs the stored listener
        // directly.
        bannerAd.setListener(error -> onEventListener.run());
        bannerAd.loadAd(slot);
    }
}
