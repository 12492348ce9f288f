/*
 * Builds the card for one placed order and makes it open a detail screen for that order. The
 * constructor stores the order number, shipping address, total, payment type and the hosting
 * Activity. applyTo fills card_ordine and attaches a new DettagliProdottiOrdinatiListener to both
 * the products label and the outer layout. Each click uses the stored Activity to start
 * DettagliProdottoOrdinato, passing the plain order number as the "numeroOrdine" extra.
 */
package it.saw.vikyitaly.viky.card.customCard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.activities.DettagliProdottoOrdinato;
import it.saw.vikyitaly.viky.card.objects.RecyclableCard;

/**
 * Questa classe permette la creazione di una card utilizzata per gli ordini effettuati
 *
 */
public class OrdineCard extends RecyclableCard {

    private String numeroOrdine;
    private String indirizzoSpedizione;
    private double totale;
    private String tipoPagamento;
    /**
     * Used both as the Context of the Intent and to call startActivity, so the card holds this
     * reference for as long as the card itself lives.
     */
    private Activity activity;


    /**
     * Questo è il costruttore della card
     * @param title numero dell'ordine
     * @param indirizzoSpedizione indirizzo di spedizione
     * @param totale costo dell'ordine
     * @param tipoPagamento metodo di pagamento utilizzato
     * @param activity activity in cui si trova la card
     */
    public OrdineCard(String title,
                      String indirizzoSpedizione,
                      double totale,
                      String tipoPagamento,
                      Activity activity) {

        // The shown title gets the "Ordine n." prefix, so "42" becomes "Ordine n.42", while
        // numeroOrdine keeps "42" for the Intent extra.
        super("Ordine n."+title);
        this.numeroOrdine = title;
        this.indirizzoSpedizione = indirizzoSpedizione;
        this.tipoPagamento = tipoPagamento;
        this.totale = totale;
        this.activity = activity;
    }

    /**
     * The total goes through String.valueOf and Float.parseFloat before " €" is appended, so a
     * total of 12.5 is shown as "12.5 €".
     */
    @Override
    protected void applyTo(View convertView) {
        ((TextView)(convertView.findViewById(R.id.titleOrdine))).setText(title);

        //Questo codice permette di avviare una nuova activity in cui sono riassunti i dettagli dei prodotti ordinati cliccando sulla voce dei prodotti ordinati
        convertView.findViewById(R.id.textViewProdottoOrdinato).setOnClickListener(new DettagliProdottiOrdinatiListener());

        // A null or empty address hides the whole address row with GONE, so the row takes no space
        // instead of showing an empty label.
        if (indirizzoSpedizione != null && !indirizzoSpedizione.isEmpty() && indirizzoSpedizione.length()>0)
            ((TextView)(convertView.findViewById(R.id.textViewIndirizzoSpedizione))).setText(indirizzoSpedizione);
        else
            convertView.findViewById(R.id.RelativeLayoutIndirizzoSpedizione).setVisibility(View.GONE);

       ((TextView)(convertView.findViewById(R.id.textViewTotale))).setText(Float.parseFloat(String.valueOf(totale))+" €");
       ((TextView)(convertView.findViewById(R.id.textViewTipoPagamento))).setText(tipoPagamento);

        //Questo codice permette di avviare una nuova activity in cui sono riassunti i dettagli dei prodotti ordinati cliccando sulla card
        convertView.findViewById(R.id.externalLayoutOrdineCard).setOnClickListener(new DettagliProdottiOrdinatiListener());
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.card_ordine;
    }


    /**
     * Questo listener semplicemente permette di avviare una nuova activity in cui sono riassunti i dettagli dei prodotti ordinati
     */
    private class DettagliProdottiOrdinatiListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Intent intentToStart = new Intent(activity, DettagliProdottoOrdinato.class);
            intentToStart.putExtra("numeroOrdine", numeroOrdine);

            activity.startActivity(intentToStart);
        }
    }
}
