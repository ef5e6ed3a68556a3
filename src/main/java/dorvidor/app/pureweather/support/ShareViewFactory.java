/*
 * createShareCard builds a white CardView whose single child is a vertical LinearLayout, and
 * getContentLayout fetches that layout back as child 0.
 */
package dorvidor.app.pureweather.support;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

/** Builds the card that shared images are drawn from. */
public class ShareViewFactory {

    /** A white card holding a vertical content layout. */
    public static CardView createShareCard(Activity activity) {
        CardView card = new CardView(activity);
        card.setCardBackgroundColor(Color.WHITE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        card.addView(content);
        return card;
    }

    /** The card's content layout. */
    public static LinearLayout getContentLayout(CardView card) {
        // Only valid for cards from createShareCard; a card with another kind of first child
        // throws ClassCastException.
        return (LinearLayout) card.getChildAt(0);
    }
}
