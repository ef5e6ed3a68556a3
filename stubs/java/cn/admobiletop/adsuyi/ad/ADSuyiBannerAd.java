// ADSuyi ad SDK stand-in: never fills an ad.
package cn.admobiletop.adsuyi.ad;

import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiAdListener;

/** A banner ad shown in a container. */
public class ADSuyiBannerAd extends ADSuyiAd<ADSuyiAdListener> {

    public ADSuyiBannerAd(ViewGroup container) {
    }

}
