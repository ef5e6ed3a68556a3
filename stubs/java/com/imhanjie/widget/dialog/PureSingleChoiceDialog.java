// Replacement for the maker's widget library.
package com.imhanjie.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.imhanjie.widget.model.ChoiceMenuItem;

import java.util.List;

/** A list of choices, checkable or plain, with an optional button. */
public class PureSingleChoiceDialog<T> {

    /** Hears the chosen item. */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(Dialog dialog, ChoiceMenuItem<T> item);
    }

    private final AlertDialog.Builder builder;
    private List<ChoiceMenuItem<T>> items;
    private ChoiceMenuItem<T> selectedItem;
    private boolean checkable;
    private OnItemSelectedListener<T> itemSelectedListener;
    private PureAlertDialog.OnClickListener buttonListener;

    public PureSingleChoiceDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public PureSingleChoiceDialog<T> setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public PureSingleChoiceDialog<T> setItems(List<ChoiceMenuItem<T>> items) {
        this.items = items;
        return this;
    }

    public PureSingleChoiceDialog<T> setSelectedItem(ChoiceMenuItem<T> item) {
        selectedItem = item;
        return this;
    }

    public PureSingleChoiceDialog<T> setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    public PureSingleChoiceDialog<T> setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        itemSelectedListener = listener;
        return this;
    }

    public PureSingleChoiceDialog<T> setButtonText(String text) {
        builder.setPositiveButton(text, null);
        return this;
    }

    public PureSingleChoiceDialog<T> setOnButtonClickListener(PureAlertDialog.OnClickListener listener) {
        buttonListener = listener;
        return this;
    }

    public void show() {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        DialogInterface.OnClickListener onClick = (dialog, which) -> itemSelectedListener.onItemSelected((Dialog) dialog, items.get(which));
        if (checkable) {
            builder.setSingleChoiceItems(names, items.indexOf(selectedItem), onClick);
        } else {
            builder.setItems(names, onClick);
        }
        PureAlertDialog.bindButton(builder.show(), AlertDialog.BUTTON_POSITIVE, buttonListener);
    }
}
