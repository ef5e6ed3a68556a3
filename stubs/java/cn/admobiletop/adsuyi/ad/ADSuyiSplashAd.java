// Stand-in for the ADSuyi ad SDK, called members only: no ad ever fills.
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
