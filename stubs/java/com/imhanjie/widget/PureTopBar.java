// Replacement for the maker's widget library.
package com.imhanjie.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imhanjie.app.core.util.common.DensityUtils;

/** A top bar: a title, then a right-secondary and a right button. */
public class PureTopBar extends LinearLayout {

    private final TextView mTitleTv;
    private final TextView mRightSecondaryTv;
    private final TextView mRightTv;

    public PureTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PureTopBar);
        mTitleTv = addItem(R.id.ptb_title, a.getText(R.styleable.PureTopBar_ptbTitle), 0);
        mTitleTv.setTextSize(18);
        mTitleTv.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightSecondaryTv = addItem(NO_ID, a.getText(R.styleable.PureTopBar_ptbRightSecondaryText), a.getResourceId(R.styleable.PureTopBar_ptbRightSecondaryIcon, 0));
        mRightTv = addItem(R.id.ptb_right, a.getText(R.styleable.PureTopBar_ptbRightText), a.getResourceId(R.styleable.PureTopBar_ptbRightIcon, 0));
        a.recycle();
        mRightSecondaryTv.setVisibility(mRightSecondaryTv.getCompoundDrawables()[0] == null ? GONE : VISIBLE);
    }

    private TextView addItem(int id, CharSequence text, int iconRes) {
        TextView tv = new TextView(getContext());
        tv.setId(id);
        tv.setText(text);
        tv.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        int padding = (int) DensityUtils.dp2px(12);
        tv.setPadding(padding, padding, padding, padding);
        addView(tv);
        return tv;
    }

    public void setTitleText(CharSequence text) {
        mTitleTv.setText(text);
    }

    /** Shows the drawable before the title; 0 removes it. */
    public void setTitleStartIcon(int iconRes) {
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
    }

    public void setOnRightSecondaryClickListener(View.OnClickListener listener) {
        mRightSecondaryTv.setOnClickListener(listener);
    }

    public void setRightVisibility(int visibility) {
        mRightTv.setVisibility(visibility);
    }
}
