// ADSuyi ad SDK stand-in: never fills an ad.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;

/** Hears a splash ad's events. */
public interface ADSuyiSplashAdListener extends ADSuyiAdListener {

    void onAdReceive(ADSuyiAdInfo adInfo);

    void onADTick(long millisUntilFinished);

    void onAdExpose(ADSuyiAdInfo adInfo);

    void onAdClick(ADSuyiAdInfo adInfo);

    void onReward(ADSuyiAdInfo adInfo);

    void onAdSkip(ADSuyiAdInfo adInfo);

    void onAdClose(ADSuyiAdInfo adInfo);

}
