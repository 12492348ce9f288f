/*
 * Business-layer front for categories: each operation creates a new DalCategoria from the stored
 * activity and returns its result unchanged, covering inserts, single and list reads, a bulk
 * refresh, a wipe of all rows and a lookup by name.
 */
package it.saw.vikyitaly.layers.bll.categoria;

import android.app.Activity;

import it.saw.vikyitaly.layers.bll.base.BllBase;
import it.saw.vikyitaly.layers.dal.categoria.DalCategoria;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.categoria.Categoria;

import java.util.ArrayList;

public class BllCategoria extends BllBase{

	public BllCategoria(Activity activity) {	
		super(activity);
	}

	@Override
	public BaseModel insert(BaseModel b) {
		return new DalCategoria(getActivity()).insert(b);
	}

	@Override
	public BaseModel update(BaseModel b) {
		return null;
	}

	@Override
	public BaseModel delete(BaseModel b) {
		return null;
	}
	
	@Override
	public BaseModel readItem(BaseModel b) {
		DalCategoria dao = new DalCategoria(getActivity());
        return dao.readItem(b);
	}

	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName, String clause, String[] parameters) throws RuntimeException{
		DalCategoria dao = new DalCategoria(getActivity());
		return dao.readItemsAsList(selectViewName, clause, parameters);
	}
	
	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName,
			String clause, String[] parameters, boolean operational) throws RuntimeException {
		return null;
	}

	/**
	 * Exceptions thrown by the data layer's refresh are not caught here and reach the caller; the
	 * boolean is exactly what DalCategoria.updateCategories returns.
	 */
	public boolean updateCategories() throws Exception {
		DalCategoria dao = new DalCategoria(getActivity());
		return dao.updateCategories();
		
	}
	
	public void deleteAll() {
		DalCategoria dao = new DalCategoria(getActivity());
		dao.deleteAll();
	}
	
	/**
	 * The name is passed through untouched, so any matching or case rules are those of
	 * DalCategoria.searchByName.
	 */
	public Categoria searchByName(String nomeCategoria) {
		DalCategoria dao = new DalCategoria(getActivity());
		return dao.searchByName(nomeCategoria);
	}
	
}
