// Replacement for the maker's widget library.
package com.imhanjie.widget.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Switch;

/** A settings row: the title (siTitle) and a switch that the row's handler sets. */
public class SettingsSwitchItem extends LinearLayout {

    private final Switch mSwitch;

    public SettingsSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        SettingsSelectItem.initRow(this, attrs);
        mSwitch = new Switch(context);
        mSwitch.setClickable(false);
        addView(mSwitch);
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }
}
