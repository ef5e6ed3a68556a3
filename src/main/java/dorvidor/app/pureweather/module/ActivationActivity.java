/*
 * Lets the user enter an activation code, and the server's answer decides whether ads are turned
 * off. A donate button leads to the donation flow in InfoActivity.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.imhanjie.app.network.model.BaseResponse;
import com.imhanjie.app.network.observer.BaseObserver;
import com.imhanjie.app.network.rx.RxSchedulers;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.support.AdManager;

/** Remove-ad page: an activation code checked with the server, and the donation entry. */
public class ActivationActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activation;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivationActivity.class));
    }

    /** Checks the entered code with the server; an empty field is refused before asking. */
    public void onActivateClick(View view) {
        // Trimmed, so a code made only of spaces counts as empty and is never sent.
        String code = ((EditText) findViewById(R.id.et_code)).getText().toString().trim();
        if (code.isEmpty()) {
            showToast("请输入激活码");
            return;
        }
        // The request goes out only after the empty check passes, and its answer arrives in one of
        // the two callbacks below.
        ServiceFactory.getAppApi().activate(code)
                .compose(RxSchedulers.applyObservable())
                .subscribe(new BaseObserver<BaseResponse<Object>>(this, this) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // Ad-free is set only on a successful answer; the page then closes.
                        AdManager.setAdFree(true);
                        showToast("激活成功，广告已去除");
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the page stays open with the message shown, so the code can
                        // be tried again.
                        showToast(msg);
                    }
                });
    }

    public void onDonateClick(View view) {
        InfoActivity.donate(this, "感谢您的支持！");
    }
}
