// ADSuyi ad SDK stand-in: never fills an ad.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;

/** A splash ad shown in a container. */
public class ADSuyiSplashAd extends ADSuyiAd<ADSuyiSplashAdListener> {

    public ADSuyiSplashAd(Activity activity, ViewGroup container) {
    }

    public void setImmersive(boolean immersive) {
    }

    public void setOnlySupportPlatform(String[] platforms) {
    }

}
