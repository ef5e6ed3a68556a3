// Replacement for the maker's widget library.
package com.imhanjie.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Space left of, above and right of each item, in pixels. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;

    public SpaceItemDecoration(int left, int top, int right) {
        this.left = left;
        this.top = top;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, 0);
    }
}
