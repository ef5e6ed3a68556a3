// Replacement for the maker's widget library.
package com.imhanjie.widget.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imhanjie.app.core.util.common.DensityUtils;
import com.imhanjie.widget.R;

/** A settings row: the title (siTitle) and a description of the value. */
public class SettingsSelectItem extends LinearLayout {

    private final TextView mDescTv;

    public SettingsSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRow(this, attrs);
        mDescTv = new TextView(context);
        addView(mDescTv);
    }

    static void initRow(LinearLayout row, AttributeSet attrs) {
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setClickable(true);
        int padding = (int) DensityUtils.dp2px(16);
        row.setPadding(padding, padding, padding, padding);
        TextView titleTv = new TextView(row.getContext());
        titleTv.setText(row.getContext().obtainStyledAttributes(attrs, R.styleable.SettingsItem).getText(R.styleable.SettingsItem_siTitle));
        row.addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setDescText(CharSequence text) {
        mDescTv.setText(text);
    }
}
