/*
 * Card built from the card_picture layout that shows a title, a description and a drawable.
 * RecyclableCard.getView inflates that layout and then calls applyTo to fill it.
 */
package it.saw.vikyitaly.viky.card.customCard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.card.objects.RecyclableCard;

/**
 * Crea una card con un titolo, una descrizione e un'immagine
 *
 */
public class ImageCard extends RecyclableCard {

    private String description;
    /**
     * Drawable resource id passed to setImageResource.
     */
    private int image;

    public ImageCard(String title, String description, int image) {
        super(title);
        this.description = description;
        this.image = image;
    }

    /**
     * Expects a view inflated from getCardLayoutId's layout, since it looks up title, description
     * and imageViewCardImage there.
     */
    @Override
    protected void applyTo(View convertView) {
        ((TextView) convertView.findViewById(R.id.title)).setText(title);
        ((TextView) convertView.findViewById(R.id.description)).setText(description);
        ((ImageView) convertView.findViewById(R.id.imageViewCardImage)).setImageResource(image);
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.card_picture;
    }
}
