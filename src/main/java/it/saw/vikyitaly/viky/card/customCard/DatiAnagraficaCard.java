/*
 * Builds a profile card from a title and a list of strings kept by the constructor.
 * getCardLayoutId names the card_ex layout, and applyTo writes the title and the strings into that
 * layout's text views.
 */
package it.saw.vikyitaly.viky.card.customCard;

import android.view.View;
import android.widget.TextView;

import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.card.objects.RecyclableCard;

/**
 * Crea una card che verrà utilizzata nella modifica dei dati del profilo
 *
 */
public class DatiAnagraficaCard extends RecyclableCard {

    private View.OnClickListener clickListener;
    private String[] args;


    public DatiAnagraficaCard(String title, String... strings) {
        super(title);
        this.args = strings;
    }

    /**
     * Writes the title, then args[0], args[1] and args[2] in that order. Fewer than three strings
     * throws ArrayIndexOutOfBoundsException here rather than in the constructor.
     */
    @Override
    protected void applyTo(View convertView) {
        ((TextView)(convertView.findViewById(R.id.title))).setText(title);
        ((TextView)(convertView.findViewById(R.id.textViewCognomeProfilo))).setText(args[0]);
        ((TextView)(convertView.findViewById(R.id.textViewNomeProfilo))).setText(args[1]);
        ((TextView)(convertView.findViewById(R.id.textViewCodiceFiscaleProfilo))).setText(args[2]);
        convertView.setOnClickListener(clickListener);
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.card_ex;
    }

    /**
     * A null listener throws a RuntimeException and leaves the stored listener unchanged.
     */
    public void setOnEditClickListener(View.OnClickListener listener) {
        if (listener == null)
            throw new RuntimeException("Listener inserito vuoto!");

        clickListener = listener;
    }

}
