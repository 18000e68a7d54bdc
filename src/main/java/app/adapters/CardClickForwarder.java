/*
 * Click listener that relays a tap on any view to the held card by calling its performClick, which
 * runs the card's own click listener.
 */
package app.adapters;

import android.view.View;

import androidx.cardview.widget.CardView;

public final class CardClickForwarder implements View.OnClickListener {
    public final CardView card;

    public CardClickForwarder(CardView card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        this.card.performClick();
    }
}
