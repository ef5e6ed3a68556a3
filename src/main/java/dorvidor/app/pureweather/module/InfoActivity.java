/*
 * Shows the about page: version text, a profile link, the privacy page, an entry to remove ads,
 * and a donate flow. donate fetches a remote config whose way value picks how the payment app is
 * opened. Any path that cannot open the app ends by copying the donation account to the clipboard.
 * donate and its helpers are static and take a Context, which is cast to RequestOwner for the
 * request.
 */
package dorvidor.app.pureweather.module;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.imhanjie.app.core.util.common.AppUtils;
import com.imhanjie.app.core.util.common.BrowserUtils;
import com.imhanjie.app.network.request.RequestOwner;
import com.imhanjie.app.network.model.BaseResponse;
import com.imhanjie.app.network.observer.BaseObserver;
import com.imhanjie.app.network.rx.RxSchedulers;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.model.DonateConfig;
import dorvidor.app.pureweather.support.AdManager;

import java.net.URLEncoder;

public class InfoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showVersionInfo();
    }

    private void showVersionInfo() {
        TextView tvVersionName = findViewById(R.id.tv_version_name);
        // The label reads "v", then the version name, then the build code in full-width brackets,
        // for example v2.1（build 42）.
        tvVersionName.setText(
                "v" + AppUtils.getVersionName(this) + "（build " + AppUtils.getVersionCode(this) + "）"
        );
        // The remove-ad row is hidden when ads are already off.
        if (AdManager.isAdFree()) {
            findViewById(R.id.item_remove_ad).setVisibility(View.GONE);
        }
        findViewById(R.id.tvAlipay).setVisibility(View.VISIBLE);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, InfoActivity.class));
    }

    public void onWeiboClick(View view) {
        // Tries the profile through its app URI scheme first. If no activity handles it,
        // startActivity throws and the profile opens in a browser. If that also fails, a toast is
        // shown.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("sinaweibo://userinfo?uid=1234567890"));
            startActivity(intent);
        } catch (Exception e) {
            try {
                BrowserUtils.open(this, "http://www.weibo.com/sample_user");
            } catch (Exception e1) {
                Toast.makeText(this, "未安装浏览器", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onAlipayClick(View view) {
        donate(this, null);
    }

    public void onRemoveAdClick(View view) {
        ActivationActivity.start(getContext());
    }

    /**
     * A non-null toast is shown only on way 0. Way values other than 0 and 1 leave jumpSuccess
     * false and fall back to copying the account, as does a failed request.
     */
    public static void donate(final Context context, final String toast) {
        ServiceFactory.getAppApi()
                .getDonateConfig()
                .compose(RxSchedulers.applyObservable())
                .subscribe(new BaseObserver<BaseResponse<DonateConfig>>((RequestOwner) context) {
                    @Override
                    public void onSuccess(BaseResponse<DonateConfig> donateConfigBaseResponse) {
                        boolean jumpSuccess = false;
                        int way = donateConfigBaseResponse.data.getWay();
                        switch (way) {
                            case 0:
                                jumpSuccess = openAlipayQr(context, "HTTPS://QR.ALIPAY.COM/EXAMPLEQRCODE0000");
                                if (toast != null) {
                                    Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 1:
                                jumpSuccess = copyAccountAndOpenAlipay(context, "donate@mail.example");
                                break;
                        }
                        if (!jumpSuccess) {
                            copyAlipayAccount(context);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        copyAlipayAccount(context);
                    }
                });
    }

    /**
     * Builds the scan-to-pay deep link by URL-encoding the QR content and appending it to the
     * fixed prefix. A fixed encoded suffix and the current time as _t are then added. Any
     * exception, including no app for the scheme, returns false.
     */
    private static boolean openAlipayQr(Context context, String qrCode) {
        boolean jumpSuccess = true;
        try {
            final String qr = "alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=";
            qrCode = URLEncoder.encode(qrCode, "utf-8");
            qrCode = qr + qrCode;
            qrCode = qrCode + "%3F_s%3Dweb-other&_t=" + System.currentTimeMillis();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qrCode)));
        } catch (Exception e) {
            e.printStackTrace();
            jumpSuccess = false;
        }
        return jumpSuccess;
    }

    /**
     * Copies the account, announces it in a long toast, then opens the transfer page. Returns
     * false if any step throws. The account stays copied even when only the launch failed.
     */
    private static boolean copyAccountAndOpenAlipay(Context context, String account) {
        boolean jumpSuccess = true;
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(account);
            Toast.makeText(context, "已复制支付宝账号 " + account + " 到剪贴板，点击\"转账到支付宝账户\"进行打赏。", Toast.LENGTH_LONG).show();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("alipayqr://platformapi/startapp?saId=20000116")));
        } catch (Exception e) {
            e.printStackTrace();
            jumpSuccess = false;
        }
        return jumpSuccess;
    }

    /**
     * Last-resort path with no app launch: it copies the fixed account and shows a short toast.
     */
    private static void copyAlipayAccount(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText("donate@mail.example");
        Toast.makeText(context, "支付宝账号已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    public void onAppPrivacyClick(View view) {
        SimpleWebViewActivity.start(this, "https://app.example/weather/public/app-privacy");
    }

}
