/*
 * Browses categories in two levels with one class. When isSub is false, it lists all categories.
 * Tapping one creates a new instance with isSub true and that Categoria, and swaps it into
 * contentFrame. In sub mode it lists that category's subcategories, and tapping one opens
 * ProdottiCategoriaFragment for the subcategory id. Data is read synchronously in setCommonValues,
 * which runs during onCreateView, so setActivity, setCategoriaSelezionata and setSub must all be
 * called before the fragment is shown. Every swap goes on the back stack, so Back returns to the
 * previous level.
 */
package it.saw.vikyitaly.viky.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import it.saw.vikyitaly.layers.bll.categoria.BllCategoria;
import it.saw.vikyitaly.layers.bll.sottocategoria.BllSottocategoria;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.categoria.Categoria;
import it.saw.vikyitaly.layers.model.sottocategoria.Sottocategoria;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.adapters.CustomCategorieAdapter;
import it.saw.vikyitaly.viky.adapters.CustomSottocategoriaAdapter;
import it.saw.vikyitaly.viky.utils.Utility;

import java.util.ArrayList;

public class ProdottiFragment extends Fragment {
	private View rootView;
	private GridView gridViewCategorie;
	private Utility utility;
	/**
	 * Filled only at the top level; in sub mode subCategorie is filled instead.
	 */
	private ArrayList<Categoria> categorie = new ArrayList<Categoria>();
	private ArrayList<Sottocategoria> subCategorie = new ArrayList<Sottocategoria>();
	private FragmentManager fragmentManager;
	/**
	 * Required when isSub is true, because setCommonValues reads its getIdCategoria to build the
	 * subcategory query.
	 */
	private Categoria categoriaSelezionata;
	/**
	 * Set by whoever creates the fragment, and again by onAttach whenever a re-created activity
	 * takes over the retained instance; used as the context for the Bll readers and adapters.
	 * CategoryListener passes its own value on to each new instance.
	 */
	private Activity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retains the instance so the selected category and mode survive configuration changes.
		// The lists are reloaded whenever the view is recreated.
		this.setRetainInstance(true);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public Categoria getCategoriaSelezionata() {
		return categoriaSelezionata;
	}

	public void setCategoriaSelezionata(Categoria categoriaSelezionata) {
		this.categoriaSelezionata = categoriaSelezionata;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_prodotti, container, false);
		setCommonValues();
		
		// isSub chooses a matching pair of adapter and click listener, because each listener casts
		// the clicked item to the type its adapter holds.
		if (!isSub) {
			CustomCategorieAdapter adapter = new CustomCategorieAdapter(activity, R.layout.categorie_adapter, categorie.toArray(new Categoria[categorie.size()]));
			gridViewCategorie.setAdapter(adapter);
			
			gridViewCategorie.setOnItemClickListener(new CategoryListener());
		} else {
			CustomSottocategoriaAdapter adapter = new CustomSottocategoriaAdapter(activity, R.layout.categorie_adapter, subCategorie.toArray(new Sottocategoria[subCategorie.size()]));
			gridViewCategorie.setOnItemClickListener(new SubCategoryListener());
			gridViewCategorie.setAdapter(adapter);
		}
		isAdapterSetted = true;
		
		return rootView;
	}

	/**
	 * Loads the rows for the current mode before looking up the grid. onCreateView needs both
	 * ready before it builds the adapter.
	 */
	private void setCommonValues() {
		if (!isSub) {
			BllCategoria bllCategoria = new BllCategoria(activity);
			// Null selection arguments read every category with no filter.
			ArrayList<BaseModel> categoriaL = bllCategoria.readItemsAsList(null, null, null);
			
			categorie.clear();
			
			for (BaseModel element : categoriaL) {
				Categoria categoria = (Categoria) element;
				categorie.add(categoria);
			}
		} else {
			subCategorie.clear();
			BllSottocategoria bllSottocategoria = new BllSottocategoria(activity);
			// Filters by the parent category; for example, a category with idCategoria 3 gives the
			// selection args {"3"}.
			ArrayList<BaseModel> sottocategoriaL = bllSottocategoria.readItemsAsList(null, "idCategoria=?", 
					new String[] { Integer.toString(categoriaSelezionata.getIdCategoria())});
			
			for(BaseModel x : sottocategoriaL) {
				Sottocategoria sottocategoria = (Sottocategoria) x;
				
				subCategorie.add(sottocategoria);
			}
		}
		
		utility = Utility.getInstance(this.getActivity());
		
		// Both modes use the same layout and grid id; only the adapter differs.
		gridViewCategorie = (GridView) rootView.findViewById(R.id.gridViewCategorie);
		
		// Captured here for the listeners, which replace this fragment in contentFrame.
		fragmentManager = this.getFragmentManager();
	}

	private boolean isAdapterSetted = false;
	/**
	 * False by default, so a fragment created without setSub shows the top-level categories.
	 */
	private boolean isSub = false;
	
	private class CategoryListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			if (utility.isConnected()) {
				// The new instance is fully configured before the transaction, since its
				// onCreateView reads these values right away.
				ProdottiFragment prodottiFragment = new ProdottiFragment();
				prodottiFragment.setActivity(activity);
				prodottiFragment.setCategoriaSelezionata((Categoria) parent.getItemAtPosition(position));
				prodottiFragment.setSub(true);
				
				// commitAllowingStateLoss lets the swap commit even after the activity has saved
				// its state. The transaction is not part of that saved state.
				ProdottiFragment.this.fragmentManager.beginTransaction().replace(R.id.contentFrame, prodottiFragment).addToBackStack("").commitAllowingStateLoss();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(ProdottiFragment.this.getActivity());
				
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
	
	public void setSub(boolean isSub) {
		this.isSub = isSub;
	}

	private class SubCategoryListener implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if (utility.isConnected()) {
				// Passes idSottocategoria, which ProdottiCategoriaFragment
				// matches against the idSottocategoria column of its product rows.
				ProdottiCategoriaFragment prodottiCategoriaFragment = new ProdottiCategoriaFragment();
				
				Sottocategoria sottocategoria = (Sottocategoria) parent.getItemAtPosition(position);
				
				prodottiCategoriaFragment.setSubcategoryID(sottocategoria.getIdSottocategoria());

				ProdottiFragment.this.fragmentManager.beginTransaction().replace(R.id.contentFrame, prodottiCategoriaFragment).addToBackStack("").commitAllowingStateLoss();
			} else {
				// Offline, it shows the same error dialog as the top-level listener, and no
				// navigation happens.
				AlertDialog.Builder builder = new AlertDialog.Builder(ProdottiFragment.this.getActivity());
				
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
