/*
 * Shows the products in Vetrina.vetrinaProd in a grid and opens DettagliProdotto for the tapped
 * product. onCreateView inflates the layout, and setCommonValues picks whichever grid id that
 * layout contains. Then one create method, chosen by the orientation and tablet checks from
 * Utility, sets the adapter and the click listener. A tap starts the detail activity only when
 * Utility reports a connection; otherwise an error dialog lists the sections usable offline.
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
import android.widget.AdapterView;
import android.widget.GridView;

import it.saw.vikyitaly.layers.model.prodotto.Prodotto;
import it.saw.vikyitaly.layers.model.vetrina.Vetrina;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.activities.DettagliProdotto;
import it.saw.vikyitaly.viky.adapters.CustomVetrinaAdapter;
import it.saw.vikyitaly.viky.utils.Utility;

public class VetrinaFragment extends Fragment {
	private View rootView;
	private GridView vetrina;
	private Utility utility;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_vetrina, container, false);
		setCommonValues();
        // Landscape tablets also go to createPortraitViewTablet. If none of the four cases holds,
        // the grid gets no adapter and no click listener.
        if (utility.isPortrait() && !utility.isTablet())
            createPortraitViewPhone();
        else if (utility.isLandscape() && !utility.isTablet())
            createLandscapeViewPhone();
        else if (utility.isPortrait() && utility.isTablet())
            createPortraitViewTablet();
        else if (utility.isLandscape() && utility.isTablet())
            createPortraitViewTablet();

        return rootView;
	}

    private void createLandscapeViewPhone() {
        // Creo l'adapter per le Grid View
        CustomVetrinaAdapter cadapter = new CustomVetrinaAdapter(getActivity(), R.layout.custom_now, Vetrina.vetrinaProd.toArray(new Prodotto[Vetrina.vetrinaProd.size()]));
        vetrina.setAdapter(cadapter);
        vetrina.setOnItemClickListener(new ClickImages());
    }

    private void createPortraitViewPhone() {
        CustomVetrinaAdapter cadapter = new CustomVetrinaAdapter(getActivity(), R.layout.custom_now, Vetrina.vetrinaProd.toArray(new Prodotto[Vetrina.vetrinaProd.size()]));
        vetrina.setAdapter(cadapter);
        vetrina.setOnItemClickListener(new ClickImages());
    }

    private void createPortraitViewTablet() {
        CustomVetrinaAdapter cadapter = new CustomVetrinaAdapter(getActivity(), R.layout.custom_now, Vetrina.vetrinaProd.toArray(new Prodotto[Vetrina.vetrinaProd.size()]));
        vetrina.setAdapter(cadapter);
        vetrina.setOnItemClickListener(new ClickImages());
    }

    private void setCommonValues() {
		if (rootView == null)
			throw new RuntimeException("La view su cui operare e' vuota! Si prega di controllare!");
        utility = Utility.getInstance(getActivity());
        // The ids are tried in this order and the first one present is used; which one exists
        // depends on the layout that was inflated.
        if (rootView.findViewById(R.id.listViewVetrina) != null)
            vetrina = (GridView) rootView.findViewById(R.id.listViewVetrina);
        else if (rootView.findViewById(R.id.GridViewVetrinaLandscape) != null)
            vetrina = (GridView) rootView.findViewById(R.id.GridViewVetrinaLandscape);
        else if (rootView.findViewById(R.id.gridViewVetrina600dp) != null)
            vetrina = (GridView)rootView.findViewById(R.id.gridViewVetrina600dp);
    }

    /**
	 * Mette in ascolto sulla GridView, quando viene cliccata il prodotto viene
	 * selezionato.
	 */
	private class ClickImages implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int posizione, long id) {
			if(utility.isConnected()){
			// The cast relies on the grid's adapter returning a Prodotto for each position. Only
			// codiceProdotto is passed to the detail activity.
			Prodotto prodottoSelezionato = (Prodotto) parent.getItemAtPosition(posizione);
			Intent dettagliProdottoIntent = new Intent(getActivity(), DettagliProdotto.class);
			dettagliProdottoIntent.putExtra("codiceProdotto", prodottoSelezionato.getCodiceProdotto());
			startActivity(dettagliProdottoIntent);
			}
			else{
				// Without a connection no activity starts, and the dialog's only button just
				// cancels it.
				new AlertDialog.Builder(getActivity())
				.setTitle("Errore!")
				.setMessage("Non è presente nessuna connesione valida ad internet sul tuo smartphone!\n"
						+ "Nella sua situazione attuale può solamente visitare le seguenti sezioni:\n"
						+ "1. Vetrina\n2. Chi Siamo\n3. Credits")
				.setPositiveButton("Ok, capito", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
				}).create().show();
				}
		}

	}
}
