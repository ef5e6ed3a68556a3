package dorvidor.app.pureweather.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import cn.admobiletop.adsuyi.ad.ADSuyiBannerAd;

/**
 * A banner ad slot; its event listener runs when the slot shows nothing.
 */
public class AdWidgetView extends FrameLayout {

    private Runnable onEventListener;

    public AdWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets what runs when no ad is shown, so the caller can hide the slot. */
    public void setOnEventListener(Runnable listener) {
        onEventListener = listener;
    }

    /** Loads the banner of the slot into this view for the owner's page. */
    public void load(LifecycleOwner owner, String slot) {
        ADSuyiBannerAd bannerAd = new ADSuyiBannerAd(this);
        bannerAd.setListener(error -> onEventListener.run());
        bannerAd.loadAd(slot);
    }
}
