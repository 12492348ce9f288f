/*
 * Shows the products of one subcategory in a grid. The caller sets subcategoryID before the view is
 * created. onCreateView inflates the layout, binds whichever portrait or landscape views the
 * layout has, and starts UpdateTask. The task calls BllProdotto.updateSubcategoryProducts in the
 * background. It then switches to the UI thread to read the stored rows for that subcategory,
 * refill the shared prodotti list, bind a CustomVetrinaAdapter and hide the progress layout. When
 * a device is online, tapping a product opens DettagliProdotto with its code; offline, it shows an
 * error dialog.
 */
package it.saw.vikyitaly.viky.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import it.saw.vikyitaly.layers.bll.prodotto.BllProdotto;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.prodotto.Prodotto;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.activities.DettagliProdotto;
import it.saw.vikyitaly.viky.adapters.CustomVetrinaAdapter;
import it.saw.vikyitaly.viky.utils.Utility;

import java.util.ArrayList;
import java.util.LinkedList;

public class ProdottiCategoriaFragment extends Fragment{
	private GridView listaProdotti;
	private Utility utility;
	/**
	 * Holds the rows from the last read. It is cleared and refilled on the UI thread on every task
	 * run, and each adapter gets an array built from it at that moment.
	 */
	private LinkedList<Prodotto> prodotti = new LinkedList<Prodotto>();
	private RelativeLayout relativeLayoutProgress;
	/**
	 * Stays 0 unless the caller first calls setSubcategoryID; the task would then query for
	 * subcategory "0".
	 */
	private int subcategoryID;
	private View rootView;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the instance, with subcategoryID and prodotti, across configuration changes.
		// onCreateView still runs again for the new view, so a new UpdateTask starts each time.
		this.setRetainInstance(true);
	}
	
	/**
	 * Must be called before the view is created, because UpdateTask reads this value as soon as
	 * onCreateView starts it.
	 */
	public void setSubcategoryID(int subcategoryID) {
		this.subcategoryID = subcategoryID;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_prodotti_categoria, container, false);
		
		// Sets a policy that permits every operation on the current thread, so StrictMode does not
		// flag work such as the readItemsAsList call that later runs on the UI thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		setCommonValues();
		new UpdateTask().execute();
		
		return rootView;
	}

	/**
	 * The inflated layout holds either the portrait ids or the landscape ids, and whichever pair
	 * is found is used. If neither grid is found, listaProdotti is left as it was, and the UI step
	 * skips binding when it is null.
	 */
	private void setCommonValues() {
		utility = Utility.getInstance(this.getActivity());
		
		if (rootView.findViewById(R.id.RelativeLayoutProgressBarProdotti) != null) {
			relativeLayoutProgress = (RelativeLayout) rootView.findViewById(R.id.RelativeLayoutProgressBarProdotti);
		} else if (rootView.findViewById(R.id.RelativeLayoutProgressBarProdottiLandscape) != null) {
			relativeLayoutProgress = (RelativeLayout) rootView.findViewById(R.id.RelativeLayoutProgressBarProdottiLandscape);
		}
		
		if (rootView.findViewById(R.id.gridViewProdottiCategoria) != null) {
			listaProdotti = (GridView) rootView.findViewById(R.id.gridViewProdottiCategoria);
		} else if (rootView.findViewById(R.id.gridViewProdottiCategoriaLandscape) != null) {
			listaProdotti = (GridView) rootView.findViewById(R.id.gridViewProdottiCategoriaLandscape);
		}
	}
	
	/**
	 * The task returns null and has no onPostExecute. All UI work is handed to the UI thread
	 * through runOnUiThread at the end of doInBackground.
	 */
	private class UpdateTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
        	
        	// Any exception from the update is caught and dropped, so the code continues and the
        	// grid is still filled from whatever rows are already stored.
        	try {                                  
        		BllProdotto bllProdotto = new BllProdotto(ProdottiCategoriaFragment.this.getActivity());
        		bllProdotto.updateSubcategoryProducts(subcategoryID);
        	
        	} catch (Exception e) {
        		e.toString();
        	}
        
        	// getActivity() is null once the fragment has been detached while the update ran, or
        	// before the posted runnable runs; in that case nothing is read or shown.
        	if (ProdottiCategoriaFragment.this.getActivity() != null) {
                ProdottiCategoriaFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ProdottiCategoriaFragment.this.getActivity() == null)
                            return;
                        BllProdotto bllProdotto = new BllProdotto(ProdottiCategoriaFragment.this.getActivity());
                        // Selects products whose idSottocategoria equals subcategoryID; for example,
                        // subcategoryID 12 gives the selection args {"12"}.
                        ArrayList<BaseModel> prodottoL = bllProdotto.readItemsAsList(
                                null, "idSottocategoria=?", 
                                new String[] { String.valueOf(subcategoryID)});

                        // Clearing first keeps repeated task runs, such as one after a rotation,
                        // from adding the same products twice.
                        prodotti.clear();

                        for (BaseModel element : prodottoL) {
                            Prodotto prodotto = (Prodotto) element;

                            prodotti.add(prodotto);
                        }

                        // The adapter receives an array copy, so later changes to prodotti do not
                        // reach an adapter that is already set.
                        CustomVetrinaAdapter cadapter = new CustomVetrinaAdapter(getActivity(), R.layout.custom_now, prodotti.toArray(new Prodotto[prodotti.size()]));

                        if (listaProdotti != null) {
                            listaProdotti.setAdapter(cadapter);
                            listaProdotti.setOnItemClickListener(new ClickImages());

                            // The progress layout is swapped for the grid only while it is still
                            // visible, so later runs leave the visibility unchanged.
                            if (relativeLayoutProgress.getVisibility() == View.VISIBLE) {
                                relativeLayoutProgress.setVisibility(View.GONE);
                                listaProdotti.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }

            return null;
        }       
    }
	
	private class ClickImages implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int posizione, long id) {
			// Connectivity is checked at the moment of each tap, not when the list loaded.
			if (utility.isConnected()) {
				Prodotto prodottoSelezionato = (Prodotto) parent.getItemAtPosition(posizione);
				
				Intent dettagliProdottoIntent = new Intent(getActivity(), DettagliProdotto.class);
				
				// Only the product code goes to the detail screen, under the key "codiceProdotto".
				dettagliProdottoIntent.putExtra("codiceProdotto", prodottoSelezionato.getCodiceProdotto());
				
				ProdottiCategoriaFragment.this.startActivity(dettagliProdottoIntent);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(ProdottiCategoriaFragment.this.getActivity());
				
				builder
					.setTitle("Errore!")
					.setMessage("Non è presente nessuna connesione valida ad internet sul tuo " +
							"smartphone!\n" +
							"Nella sua situazione attuale può solamente visitare le seguenti sezioni:\n" +
							"1. Vetrina\n" +
							"2. Chi Siamo\n" +
							"3. Credits")
					.setPositiveButton("Ok, capito", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
				
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}
}
