// Replacement for the maker's widget library.
package com.imhanjie.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

/** A dialog with one text field and buttons as in PureAlertDialog. */
public class PureInputDialog {

    /** Hears the confirmed text. */
    public interface OnInputListener {
        void onInput(Dialog dialog, String text);
    }

    private final EditText mInputEt;
    private final AlertDialog.Builder builder;
    private PureAlertDialog.OnClickListener negativeListener;
    private OnInputListener inputListener;

    public PureInputDialog(Context context) {
        mInputEt = new EditText(context);
        builder = new AlertDialog.Builder(context).setView(mInputEt)
                .setPositiveButton("确定", null).setNegativeButton("取消", null);
    }

    public PureInputDialog title(String title) {
        builder.setTitle(title);
        return this;
    }

    public PureInputDialog text(String text) {
        mInputEt.setText(text);
        return this;
    }

    public PureInputDialog hint(String hint) {
        mInputEt.setHint(hint);
        return this;
    }

    public PureInputDialog negativeText(String text) {
        builder.setNegativeButton(text, null);
        return this;
    }

    public PureInputDialog onNegativeClick(PureAlertDialog.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public PureInputDialog onPositiveClick(OnInputListener listener) {
        inputListener = listener;
        return this;
    }

    public void show() {
        AlertDialog dialog = builder.show();
        PureAlertDialog.bindButton(dialog, AlertDialog.BUTTON_POSITIVE, inputListener == null ? null
                : d -> inputListener.onInput(d, mInputEt.getText().toString()));
        PureAlertDialog.bindButton(dialog, AlertDialog.BUTTON_NEGATIVE, negativeListener);
    }
}
