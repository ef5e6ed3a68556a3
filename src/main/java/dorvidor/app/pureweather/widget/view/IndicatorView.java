/*
 * Draws count dots spaced one view-height apart and centred in the view, then a larger white dot
 * at mPosition. The registered page callback updates mPosition as a ViewPager2 scrolls. Pass the
 * same pager to attachTo and detachFrom, and keep setCount equal to its page count, since the view
 * never reads that count itself.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/** A row of dots, one a page of a ViewPager2, with the current page's dot marked. */
public class IndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mAttached;
    private boolean mFollowScroll;
    private int mCount;
    private float mPosition;

    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With followScroll, the mark slides by fractions: position 1 at offset 0.4 puts it at
            // 1.4. Without it, Math.round keeps the mark at 1 below an offset of 0.5 and jumps to
            // 2 from there.
            mPosition = mFollowScroll ? position + positionOffset : Math.round(position + positionOffset);
            invalidate();
        }
    };

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the pager's pages; with followScroll the mark slides while the pages scroll. */
    public void attachTo(ViewPager2 viewPager, boolean followScroll) {
        mFollowScroll = followScroll;
        mPosition = viewPager.getCurrentItem();
        viewPager.registerOnPageChangeCallback(mCallback);
        mAttached = true;
    }

    /** Stops following the pager. */
    public void detachFrom(ViewPager2 viewPager) {
        viewPager.unregisterOnPageChangeCallback(mCallback);
        mAttached = false;
    }

    public boolean isAttached() {
        return mAttached;
    }

    /** Sets the number of dots. */
    public void setCount(int count) {
        mCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gap equals the height and each dot's radius is a quarter of it. Three dots in a 200
        // × 20 view start at (200 - 40) / 2 = 80, with centres at 80, 100 and 120.
        float gap = getHeight(), startX = (getWidth() - (mCount - 1) * gap) / 2, cy = gap / 2, radius = gap / 4;
        mPaint.setColor(0x66FFFFFF);
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(startX + i * gap, cy, radius, mPaint);
        }
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(startX + mPosition * gap, cy, radius * 1.3f, mPaint);
    }
}
