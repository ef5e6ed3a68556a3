/*
 * Checks AdManager's switch for the CP position, then builds an ADSuyiInterstitialAd on the given
 * activity and starts loading it, logging any error the listener reports.
 */
package dorvidor.app.pureweather.widget.ad;

import android.app.Activity;

import cn.admobiletop.adsuyi.ad.ADSuyiInterstitialAd;

import com.imhanjie.app.core.util.common.LogUtils;

import dorvidor.app.pureweather.support.AdManager;
import dorvidor.app.pureweather.support.ad.AdPosition;

/** Shows the interstitial ad. */
public class AdHelper {

    /** Loads the interstitial over the activity when its position is on. */
    public static void show(Activity activity) {
        // When the position is off, no ad object is created and nothing is requested.
        if (!AdManager.isEnabled(AdPosition.CP)) {
            return;
        }
        ADSuyiInterstitialAd interstitialAd = new ADSuyiInterstitialAd(activity);
        interstitialAd.setListener(error -> LogUtils.d("interstitial: " + error));
        interstitialAd.loadAd("CP_AD_POSITION_ID");
    }
}
