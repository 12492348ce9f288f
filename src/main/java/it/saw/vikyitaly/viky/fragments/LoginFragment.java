/*
 * Builds the login choice screen: one ImageCard for reseller and one for customer, each starting
 * LoginActivity for a result, plus a text that opens a dialog to start RegistrazioneActivity.
 * onCreateView inflates the layout, then setCommonValues finds the views and wires the
 * registration text, then populateCards builds and adds the cards. This order matters because each
 * step throws if the step before it left its view null. Every started activity gets a
 * "tipoAnagrafica" extra, "r" for reseller or "c" for customer, and its own request code from 1 to
 * 4.
 */
package it.saw.vikyitaly.viky.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.saw.vikyitaly.layers.keys.GeneralKey;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.activities.LoginActivity;
import it.saw.vikyitaly.viky.activities.RegistrazioneActivity;
import it.saw.vikyitaly.viky.card.customCard.ImageCard;
import it.saw.vikyitaly.viky.card.views.CardUI;

/**
 * A fragment that lets the user choose, through a {@link it.saw.vikyitaly.viky.card.customCard.ImageCard},
 * whether to login as reseller or as customer. It offers also a link to make the registration.
 *
 */
public class LoginFragment extends Fragment {

    private View rootView;
    private CardUI cardsContainer;
    private TextView textViewRegistrati;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        setCommonValues();

        populateCards();    //caricamento cards

        return rootView;

    }


    private void setCommonValues() {
        // Guards against being called before onCreateView has inflated rootView.
        if (rootView == null)
            throw new RuntimeException("View vuota!");

        // The view is cast to CardUI, so the layout's cardViewContainer must be that view type or
        // a ClassCastException is thrown here.
        cardsContainer = (CardUI) rootView.findViewById(R.id.cardViewContainer);

        textViewRegistrati = (TextView)rootView.findViewById(R.id.textViewRegistrati);

        textViewRegistrati.setOnClickListener(new RegistratiOnClickListener());
    }

    private void populateCards() {

        if (cardsContainer == null)
            throw new RuntimeException("Il contenitore della cards è vuoto!");


        // Titles, descriptions and images all come from resources; the reseller card is created
        // and added first.
        ImageCard imgCardRivenditore = new ImageCard(getString(R.string.cardTitleRivenditore),
                getString(R.string.cardDescriptionRivenditore),
                R.drawable.rivenditore);
        ImageCard imgCardCliente = new ImageCard(getString(R.string.cardTitleCliente),
                getString(R.string.cardDescriptionCliente),
                R.drawable.cliente);

        imgCardRivenditore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //richiesta risultato login
                Intent rivenditoreLoginIntent = new Intent(getActivity(), LoginActivity.class);
                rivenditoreLoginIntent.putExtra("tipoAnagrafica", "r");
                // Request code 1 marks a reseller login; the customer card uses 2, and
                // registration uses 3 for reseller and 4 for customer, so the results can be told
                // apart.
                startActivityForResult(rivenditoreLoginIntent, GeneralKey.REQ_CODE_LOGIN_RIVENDITORE);
            }
        });

        imgCardCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent clienteLoginIntent = new Intent(getActivity(), LoginActivity.class);
                clienteLoginIntent.putExtra("tipoAnagrafica", "c");
                startActivityForResult(clienteLoginIntent, GeneralKey.REQ_CODE_LOGIN_CLIENTE);
            }
        });

        cardsContainer.addCard(imgCardRivenditore);
        cardsContainer.addCardToLastStack(imgCardCliente, true);
    }

    /**
     * listener della textview che permette di andare ad RegistrazioneActivity nella tipologia di registrazione
     * corretta
     *
     */
    private class RegistratiOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setTitle(getString(R.string.titoloDialogRegistrazione));
            // Cancelable, so pressing back closes the dialog without starting any registration.
            adb.setCancelable(true);

            // The positive button registers a customer ("c", code 4) and the neutral button a
            // reseller ("r", code 3); the dialog has no negative button.
            adb.setPositiveButton(getString(R.string.cliente), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    //intent che fa partire RegistrazioneActivity nella veste di cliente
                    Intent intentRegUser = new Intent(getActivity(), RegistrazioneActivity.class);
                    intentRegUser.putExtra("tipoAnagrafica", "c");
                    startActivityForResult(intentRegUser, GeneralKey.REQ_CODE_REG_CLIENTE);
                }
            });

            adb.setNeutralButton(getString(R.string.rivenditore), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    //intent che fa partire RegistrazioneActivity nella veste di rivenditore
                    Intent intentRegRivenditore = new Intent(getActivity(), RegistrazioneActivity.class);
                    intentRegRivenditore.putExtra("tipoAnagrafica", "r");
                    startActivityForResult(intentRegRivenditore, GeneralKey.REQ_CODE_REG_RIVENDITORE);
                }
            });

            adb.create().show();
        }
    }
}
