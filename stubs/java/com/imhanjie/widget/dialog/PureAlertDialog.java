// Replacement for the maker's widget library.
package com.imhanjie.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/** A message dialog with up to two buttons; a button without a listener dismisses it. */
public class PureAlertDialog {

    /** Hears a button of a dialog. */
    public interface OnClickListener {
        void onClick(Dialog dialog);
    }

    private final AlertDialog.Builder builder;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    public PureAlertDialog(Context context) {
        builder = new AlertDialog.Builder(context).setNegativeButton("取消", null);
    }

    public PureAlertDialog cancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public PureAlertDialog title(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public PureAlertDialog message(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public PureAlertDialog positiveText(String text) {
        builder.setPositiveButton(text, null);
        return this;
    }

    /** "取消" by default; null hides the button. */
    public PureAlertDialog negativeText(String text) {
        builder.setNegativeButton(text, null);
        return this;
    }

    public PureAlertDialog onPositiveClick(OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public PureAlertDialog onNegativeClick(OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public void show() {
        AlertDialog dialog = builder.show();
        bindButton(dialog, AlertDialog.BUTTON_POSITIVE, positiveListener);
        bindButton(dialog, AlertDialog.BUTTON_NEGATIVE, negativeListener);
        // For a ClickableSpan in the message.
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    static void bindButton(AlertDialog dialog, int which, OnClickListener listener) {
        dialog.getButton(which).setOnClickListener(v -> {
            if (listener == null) {
                dialog.dismiss();
            } else {
                listener.onClick(dialog);
            }
        });
    }
}
