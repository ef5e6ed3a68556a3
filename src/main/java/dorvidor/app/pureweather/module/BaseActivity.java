/*
 * Base for the app's activities. It applies window styling, inflates the layout given by
 * getLayoutId, binds views and ties the page to the activity stack, EventBus and the request
 * manager for its whole life. What onCreate registers is undone in onDestroy, so subclasses must
 * call super in both. It also supplies a loading dialog that blocks cancelling, plus toast
 * helpers.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.imhanjie.app.core.model.NothingEvent;
import com.imhanjie.app.core.util.common.ActivityStack;
import com.imhanjie.app.core.util.common.KeyboardUtils;
import com.imhanjie.app.core.util.common.StatusBarUtils;
import com.imhanjie.app.core.view.LoadingView;
import com.imhanjie.app.network.request.RequestManager;
import com.imhanjie.app.network.request.RequestOwner;
import com.imhanjie.widget.dialog.LoadingDialog;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.support.Analytics;
import dorvidor.app.pureweather.support.ThemeHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements LoadingView, RequestOwner {

    protected abstract int getLayoutId();

    /**
     * Subclasses return true to get the gray-window theme. It is checked once, in onCreate.
     */
    protected boolean isGrayWindow() {
        return false;
    }

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme runs before super.onCreate and setContentView so the theme applies to the
        // inflated views.
        if (isGrayWindow()) {
            setTheme(R.style.AppTheme_GrayWindow);
        }
        // The dark theme only recolours the navigation bar. Otherwise the default status-bar style
        // is applied.
        if (ThemeHelper.isDarkTheme(this)) {
            getWindow().setNavigationBarColor(getCompatColor(R.color.widget_background_1));
        } else {
            StatusBarUtils.applyDefaultStyle(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        loadingDialog = new LoadingDialog(this);
        // Not cancelable, so the back key cannot dismiss it; hideLoading can.
        loadingDialog.setCancelable(false);
        ButterKnife.bind(this);
        ActivityStack.push(this);
        // Undone in onDestroy. Registering the same instance a second time makes EventBus throw,
        // so subclasses must not register themselves again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
        // Requests added with this activity as owner, as AlarmDetailsActivity does in loadAlarms,
        // are cancelled here.
        RequestManager.getInstance().cancel(this);
        EventBus.getDefault().unregister(this);
    }

    protected Context getContext() {
        return this;
    }

    protected int getCompatColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // 返回前收起软键盘
        KeyboardUtils.hideSoftInput(getContext(), getWindow().getDecorView());
        super.onBackPressed();
    }

    /**
     * 保证每个注册到 EventBus 的页面至少有一个订阅方法，事件在主线程处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NothingEvent event) {

    }
}
