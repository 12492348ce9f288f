/*
 * Builds the address-and-contacts profile card from a title and the constructor's strings.
 * getCardLayoutId names card_indirizzo, and applyTo writes the title and four strings into that
 * layout's text views.
 */
package it.saw.vikyitaly.viky.card.customCard;

import android.view.View;
import android.widget.TextView;

import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.card.objects.RecyclableCard;

/**
 * Crea una card che verrà utilizzata nella modifica della sezione indirizzo e contatti del profilo
 *
 */
public class IndirizzoEContattiCard extends RecyclableCard {

    private View.OnClickListener clickListener;
    private String[] args;


    public IndirizzoEContattiCard(String title, String... strings) {
        super(title);
        this.args = strings;
    }

    /**
     * Needs at least four strings: args[0] and args[3] fill one view each, and args[1] and args[2]
     * share one view joined by " - ", so {"a","X","Y","b"} shows "X - Y" there. Fewer strings
     * throw ArrayIndexOutOfBoundsException here.
     */
    @Override
    protected void applyTo(View convertView) {
      ((TextView)(convertView.findViewById(R.id.titleIndirizzo))).setText(title);
       ((TextView)(convertView.findViewById(R.id.textViewIndirizzoProfilo))).setText(args[0]);
       ((TextView)(convertView.findViewById(R.id.textViewTelefonoFaxProfilo))).setText(args[1]+" - "+args[2]);
        ((TextView)(convertView.findViewById(R.id.textViewEmailProfilo))).setText(args[3]);
        convertView.setOnClickListener(clickListener);
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.card_indirizzo;
    }

    /**
     * Throws a RuntimeException on null; otherwise stores the listener in clickListener.
     */
    public void setOnEditClickListener(View.OnClickListener listener) {
        if (listener == null)
            throw new RuntimeException("Listener inserito vuoto!");

        clickListener = listener;
    }

}
