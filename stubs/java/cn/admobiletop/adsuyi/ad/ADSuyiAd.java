// ADSuyi ad SDK stand-in: never fills an ad.
package cn.admobiletop.adsuyi.ad;

import android.os.Handler;
import android.os.Looper;

import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiAdListener;

/** An ad of some type, loaded at a position id. */
public abstract class ADSuyiAd<L extends ADSuyiAdListener> {

    private L mListener;

    public void setListener(L listener) {
        mListener = listener;
    }

    /** Asks for an ad; none fills, so the listener hears a failure on the main thread. */
    public void loadAd(String posId) {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onAdFailed(new ADSuyiError()));
    }

}
