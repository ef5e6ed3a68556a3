// Replacement for the maker's widget library.
package com.imhanjie.widget.model;

import com.imhanjie.widget.dialog.PureAlertDialog;

/** An item of PureListMenuDialog: its name, icon and click listener. */
public class ListMenuItem {

    public final String name;
    public final int iconRes;
    public final PureAlertDialog.OnClickListener listener;

    public ListMenuItem(String name, int iconRes, PureAlertDialog.OnClickListener listener) {
        this.name = name;
        this.iconRes = iconRes;
        this.listener = listener;
    }
}
