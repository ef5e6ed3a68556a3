// Stand-in for the ADSuyi ad SDK, called members only: no ad ever fills.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

/** Hears that an ad failed. */
public interface ADSuyiAdListener {

    void onAdFailed(ADSuyiError error);

}
