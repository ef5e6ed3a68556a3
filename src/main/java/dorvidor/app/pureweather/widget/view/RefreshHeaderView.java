/*
 * A pull-to-refresh header built in code: a white TextView centred in a container at least 60dp
 * tall. onStateChanged swaps its text for the pulling, release-ready and refreshing states.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.imhanjie.app.core.util.common.DensityUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/** Pull-to-refresh header showing a word for pulling, releasing and refreshing. */
public class RefreshHeaderView extends SimpleComponent implements RefreshHeader {

    private final TextView mTextView;

    public RefreshHeaderView(Context context) {
        super(context, null, 0);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) DensityUtils.dp2px(60));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        addView(mTextView);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Any other state leaves the text as it was, so the last word stays until the next pull
        // sets a new one. The text is empty until the first pull.
        switch (newState) {
            case PullDownToRefresh:
                mTextView.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                mTextView.setText("释放刷新");
                break;
            case Refreshing:
                mTextView.setText("正在刷新");
                break;
        }
    }
}
