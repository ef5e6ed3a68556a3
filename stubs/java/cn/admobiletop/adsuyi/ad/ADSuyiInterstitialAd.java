// ADSuyi ad SDK stand-in: never fills an ad.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiAdListener;

/** An interstitial ad shown over the activity. */
public class ADSuyiInterstitialAd extends ADSuyiAd<ADSuyiAdListener> {

    public ADSuyiInterstitialAd(Activity activity) {
    }

}
