// Replacement for the maker's widget library.
package com.imhanjie.widget.recyclerview.adapter.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of CommonAdapter with setters for the views inside it. */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        this.<TextView>getView(id).setText(text);
    }

    public void setImageResource(int id, int res) {
        this.<ImageView>getView(id).setImageResource(res);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setDrawableLeft(int id, int res) {
        this.<TextView>getView(id).setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    public void setBackgroundResource(int id, int res) {
        getView(id).setBackgroundResource(res);
    }
}
