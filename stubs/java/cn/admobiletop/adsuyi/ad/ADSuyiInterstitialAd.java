// Stand-in for the ADSuyi ad SDK, called members only: no ad ever fills.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiAdListener;

/** An interstitial ad shown over the activity. */
public class ADSuyiInterstitialAd extends ADSuyiAd<ADSuyiAdListener> {

    public ADSuyiInterstitialAd(Activity activity) {
    }

}
