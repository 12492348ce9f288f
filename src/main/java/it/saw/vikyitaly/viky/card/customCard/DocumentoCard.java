/*
 * Builds a profile-document card from a title and the strings passed to the constructor.
 * getCardLayoutId names card_documento, and applyTo writes the title and four strings into that
 * layout's text views.
 */
package it.saw.vikyitaly.viky.card.customCard;

import android.view.View;
import android.widget.TextView;

import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.card.objects.RecyclableCard;

/**
 * Crea una card che verrà utilizzata nella modifica dei documenti del profilo
 *
 */
public class DocumentoCard extends RecyclableCard {

    private View.OnClickListener clickListener;
    private String[] args;


    public DocumentoCard(String title, String... strings) {
        super(title);
        this.args = strings;
    }

    /**
     * Needs at least four strings: args[0] and args[1] fill one view each, and args[2] and args[3]
     * are joined with ", il ", so {"a","b","X","Y"} shows "X, il Y". Fewer strings throw
     * ArrayIndexOutOfBoundsException here.
     */
    @Override
    protected void applyTo(View convertView) {
        ((TextView)(convertView.findViewById(R.id.titleDocumento))).setText(title);
         ((TextView)(convertView.findViewById(R.id.textViewTipoDocumentoProfilo))).setText(args[0]);
       ((TextView)(convertView.findViewById(R.id.textViewNumeroDocumentoProfilo))).setText(args[1]);
        ((TextView)(convertView.findViewById(R.id.textViewRilasciatoDaProfilo))).setText(args[2]+", il "+args[3]);
        convertView.setOnClickListener(clickListener);
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.card_documento;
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
