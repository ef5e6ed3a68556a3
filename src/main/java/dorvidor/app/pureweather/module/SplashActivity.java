/*
 * Gates app start on privacy consent, then shows a splash ad before moving to the main screen. On
 * first run, a non-cancelable dialog explains the privacy policy. Agreeing initialises the
 * analytics SDK, the ad manager and the app, stores the consent and continues, while declining
 * closes the activity. Once consent is stored, onCreate goes straight to the ad. A disabled ad
 * position, a failed load and a closed ad each end in goToMain.
 */
package dorvidor.app.pureweather.module;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.admobiletop.adsuyi.ad.ADSuyiSplashAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;

import com.imhanjie.app.core.util.common.SpanUtils;
import com.imhanjie.widget.dialog.PureAlertDialog;
import com.umeng.commonsdk.UMConfigure;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.module.main.MainActivity;
import dorvidor.app.pureweather.support.AdManager;
import dorvidor.app.pureweather.support.Analytics;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.ad.AdPlatform;
import dorvidor.app.pureweather.support.ad.AdPosition;

public class SplashActivity extends AppCompatActivity {

    private ADSuyiSplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        if (!AppSettings.isPrivacyAgreed()) {
            // The separately appended policy title gets the primary color and a click span that
            // opens the privacy page in a web view, with the underline turned off.
            SpannableStringBuilder msg = SpanUtils
                    .from("感谢您使用 Pure天气，我们尊重并保护您的个人信息，并在《隐私政策》对相关事项进行了详细说明，包括应用所可能需要的设备敏感权限说明。")
                    .append("\n\n在您使用我们的产品前，请您认真阅读")
                    .append("《隐私政策》")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.widget_colorPrimary))
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            SimpleWebViewActivity.start(SplashActivity.this, "https://app.example/weather/public/app-privacy");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    })
                    .append("的全部内容。")
                    .create();
            new PureAlertDialog(this)
                    .cancelable(false)
                    .title("隐私政策")
                    .message(msg)
                    .positiveText("同意并进入")
                    .onPositiveClick(dialog -> onPrivacyAgreed(dialog))
                    .negativeText("不同意")
                    .onNegativeClick(dialog -> onPrivacyDeclined(dialog))
                    .show();
        } else {
            loadSplashAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored on the splash screen.
    }

    private void onPrivacyAgreed(Dialog dialog) {
        Application app = getApplication();
        // Initialisation runs before loadSplashAd, so the ad manager is set up before isEnabled is
        // checked. Consent is stored so the next launch skips the dialog.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        AdManager.init(app);
        App.init(app);
        AppSettings.setPrivacyAgreed(true);
        loadSplashAd();
        dialog.dismiss();
    }

    private void onPrivacyDeclined(Dialog dialog) {
        // Declining does not store consent, so the dialog appears again on the next launch.
        dialog.dismiss();
        finish();
    }

    private void loadSplashAd() {
        // With the splash position turned off, the main screen opens at once and no ad object is
        // created.
        if (!AdManager.isEnabled(AdPosition.SPLASH)) {
            goToMain();
            return;
        }
        FrameLayout adContainer = findViewById(R.id.flContainer);
        // The ad is placed in the layout's container and limited to the supported platforms.
        splashAd = new ADSuyiSplashAd(this, adContainer);
        splashAd.setImmersive(false); // 沉浸式界面设置
        splashAd.setOnlySupportPlatform(AdPlatform.ONLY_SUPPORTED);
        splashAd.setListener(new ADSuyiSplashAdListener() {
            @Override
            public void onAdReceive(ADSuyiAdInfo adInfo) {

            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {

            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                // A click is recorded locally and sent as an analytics event. Leaving the screen
                // still waits for onAdClose.
                AdManager.recordAdClick();
                Analytics.onEvent(App.context, "ad_click_splash");
            }

            @Override
            public void onReward(ADSuyiAdInfo adInfo) {

            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                // A failed load still moves on to the main screen. The error is logged only when
                // one is given.
                if (error != null) {
                    Log.d("AdLog", "onAdFailed----->" + error.toString());
                }
                goToMain();
            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adInfo) {

            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                goToMain();
            }
        });
        splashAd.loadAd("SPLASH_AD_POSITION_ID");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retry loading the ad once the permission request was answered
        if (7722 == requestCode) {
            splashAd.loadAd("SPLASH_AD_POSITION_ID");
        }
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash from the back stack, so back from the main screen does not
        // return here.
        finish();
    }

}
