/*
 * Lists the stored orders as cards and offers a menu action that refreshes them. onCreate relaxes
 * the thread's StrictMode policy and registers an options menu; onCreateView binds the CardUI
 * container and fills it from every order BllOrdine returns. Choosing the refresh item calls
 * updateOrdini on a worker thread with the user's codice fiscale for type "c" or partita IVA for
 * type "r", then clears and rebuilds the cards on the UI thread.
 */
package it.saw.vikyitaly.viky.fragments.profiloFragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import it.saw.vikyitaly.layers.bll.ordine.BllOrdine;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.ordine.Ordine;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.card.customCard.OrdineCard;
import it.saw.vikyitaly.viky.card.views.CardUI;
import it.saw.vikyitaly.viky.utils.Utente;

import java.util.ArrayList;

public class OrdiniFragment extends Fragment{

    private View rootView;
    private CardUI cardsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs a policy that permits every operation on the calling thread, the same thread
        // that later reads the stored orders for the cards.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ordini, container, false);

        setCommonValues();
        populateCards();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_ordini, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuItemAggiornaOrdini:
                // The update asks the server, so it runs on a worker thread; the cards are rebuilt
                // on the UI thread once it is done, if the fragment is still attached.
                final Activity activity = getActivity();
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        // The type check ignores case; a type other than c or r skips the update but
                        // still clears and rebuilds the cards.
                        if(Utente.getUtente().getTipoAnagrafica().equalsIgnoreCase("c")){
                            new BllOrdine(activity).updateOrdini(Utente.getUtente().getCodiceFiscale(), 'c');
                        }else if(Utente.getUtente().getTipoAnagrafica().equalsIgnoreCase("r")){
                            new BllOrdine(activity).updateOrdini(Utente.getUtente().getPartitaIva(), 'r');
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        if (getActivity() == null)
                            return;
                        // Clearing first keeps orders from appearing twice, since populateCards only
                        // appends.
                        cardsContainer.clearCards();
                        populateCards();
                    }
                }.execute();
                break;
            default:
                break;
        }

        // Returns true for every item, including ones not handled here, which marks any selection
        // as consumed.
        return true;
    }

    //region Metodi Privati

    private void setCommonValues(){
        if(rootView == null)
            throw new RuntimeException("View nulla!");

        cardsContainer = (CardUI) rootView.findViewById(R.id.cardUIContainerOrdini);
    }

    private void populateCards(){
        BllOrdine ordiniBLL = new BllOrdine(getActivity());
        // All three query arguments are null, so no user or order filter is given by this call.
        ArrayList<BaseModel> models = ordiniBLL.readItemsAsList(null, null, null);

        for(BaseModel curModel : models){
            // Each model is cast to Ordine, so the list must hold only orders.
            Ordine curOrdine = (Ordine)curModel;
            OrdineCard cardOrdine = new OrdineCard(
                    curOrdine.getNumeroOrdine(),
                    curOrdine.getIndirizzoSpedizione(),
                    curOrdine.getTotale(),
                    curOrdine.getTipoPagamento(),
                    getActivity()
            );
            cardsContainer.addCard(cardOrdine);
        }

        // Refresh runs once after all cards are added, also when the list is empty.
        cardsContainer.refresh();
    }

    //endregion

}
