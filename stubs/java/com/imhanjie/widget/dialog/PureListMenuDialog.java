// Replacement for the maker's widget library.
package com.imhanjie.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.imhanjie.widget.model.ListMenuItem;

import java.util.ArrayList;
import java.util.List;

/** A menu of items with icons; a click runs the item's listener. */
public class PureListMenuDialog {

    private final Context context;
    private final List<ListMenuItem> items = new ArrayList<>();

    public PureListMenuDialog(Context context) {
        this.context = context;
    }

    public void addItem(ListMenuItem item) {
        items.add(item);
    }

    public void show() {
        ArrayAdapter<ListMenuItem> adapter = new ArrayAdapter<ListMenuItem>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setText(items.get(position).name);
                tv.setCompoundDrawablesWithIntrinsicBounds(items.get(position).iconRes, 0, 0, 0);
                return tv;
            }
        };
        new AlertDialog.Builder(context)
                .setAdapter(adapter, (dialog, which) -> items.get(which).listener.onClick((Dialog) dialog))
                .show();
    }
}
