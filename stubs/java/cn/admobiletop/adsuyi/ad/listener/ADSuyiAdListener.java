// ADSuyi ad SDK stand-in: never fills an ad.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

/** Hears that an ad failed. */
public interface ADSuyiAdListener {

    void onAdFailed(ADSuyiError error);

}
