/*
 * Shows the current user's profile as a stack of cards in a CardUI container. The user is read
 * once from Utente.getUtente() when the fragment object is created, so a later change of user is
 * only seen by a new fragment. onCreateView inflates the layout, binds the container, then builds
 * the cards: personal data and address/contacts always, plus a document card only when the profile
 * type is "c". The personal-data card's edit action opens RegistrazioneActivity with the profile
 * type; the address card's edit action only shows a toast.
 */
package it.saw.vikyitaly.viky.fragments.profiloFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import it.saw.vikyitaly.layers.model.anagrafica.Anagrafica;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.activities.RegistrazioneActivity;
import it.saw.vikyitaly.viky.card.customCard.DatiAnagraficaCard;
import it.saw.vikyitaly.viky.card.customCard.DocumentoCard;
import it.saw.vikyitaly.viky.card.customCard.IndirizzoEContattiCard;
import it.saw.vikyitaly.viky.card.views.CardUI;
import it.saw.vikyitaly.viky.utils.Utente;

public class DatiAnagraficiFragment extends Fragment{

    private View rootView;

    private CardUI cardsContainer;

    /**
     * Must be non-null by the time the view is built, since populateCards and the edit listener
     * dereference it without checks.
     */
    private Anagrafica utente = Utente.getUtente();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dati_anagrafici, container, false);

        setCommonValues();
        // setCommonValues has to run first, because populateCards adds every card to
        // cardsContainer.
        populateCards();

        return rootView;
    }

    //region Metodi Privati

    private void setCommonValues(){
        if(rootView == null)
            throw new RuntimeException("View nulla!");

        cardsContainer = (CardUI) rootView.findViewById(R.id.cardUIContainerDatiAnagrafici);
    }

    /**
     * Builds the cards from the captured user; in both branches only the last card added receives
     * the extra true argument.
     */
    private void populateCards(){
        DatiAnagraficaCard cardAnagrafica = new DatiAnagraficaCard(
                getString(R.string.cardTitleDatiAnagrafici),
                utente.getCognome(),
                utente.getNome(),
                utente.getCodiceFiscale()
        );
        cardAnagrafica.setOnEditClickListener(new onEditAnagraficaClickListener());

        IndirizzoEContattiCard cardIndirizzoEContatti = new IndirizzoEContattiCard(
                getString(R.string.cardTitleIndirizzoEContatti),
                utente.getIndirizzo(),
                "0123456789",
                "0987654321",
                utente.getEmail()
        );
        cardIndirizzoEContatti.setOnEditClickListener(new onEditIndirizzoEContattiListener());

        // compareTo returns 0 only on an exact, case-sensitive match, so a type of "C" takes the
        // else branch and a null type throws here.
        if(utente.getTipoAnagrafica().compareTo("c") == 0){
            DocumentoCard cardDocumento = new DocumentoCard(
                    getString(R.string.cardTitleDocumento),
                    utente.getTipoDocumento() == 1?"Carta D'identità":"Patente",
                    utente.getNumeroDocumento(),
                    utente.getEnteRilascio(), utente.getDataRilascio().getDate() + "/" + (utente.getDataRilascio().getMonth() + 1) + "/" + (utente.getDataRilascio().getYear() + 1900)
            );

            cardsContainer.addCard(cardAnagrafica);
            cardsContainer.addCard(cardIndirizzoEContatti);
            cardsContainer.addCard(cardDocumento, true);
        }else{
            cardsContainer.addCard(cardAnagrafica);
            cardsContainer.addCard(cardIndirizzoEContatti, true);
        }
    }

    //endregion

    //region Listeners
    private class onEditAnagraficaClickListener implements View.OnClickListener{

        public void onClick(View v){
            Intent modificaActivity = new Intent(getActivity(), RegistrazioneActivity.class);
            // The profile type travels under the extra key "tipoAnagrafica", the only data handed
            // to the registration screen.
            modificaActivity.putExtra("tipoAnagrafica", utente.getTipoAnagrafica());
            startActivity(modificaActivity);
        }

    }

    private class onEditIndirizzoEContattiListener implements View.OnClickListener{

        public void onClick(View v){
            Toast.makeText(getActivity(), "BB", Toast.LENGTH_LONG).show();
        }

    }

    private class onEditDocumentoListener implements View.OnClickListener{

        public void onClick(View v){
            Toast.makeText(getActivity(), "CC", Toast.LENGTH_LONG).show();
        }

    }
    //endregion
}
