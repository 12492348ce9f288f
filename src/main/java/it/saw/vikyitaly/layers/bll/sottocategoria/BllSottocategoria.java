/*
 * Business-layer front for subcategories that forwards all six base operations, plus a wipe of all
 * rows and a bulk refresh, to a DalSottocategoria built from the stored activity on each call.
 */
package it.saw.vikyitaly.layers.bll.sottocategoria;

import android.app.Activity;

import it.saw.vikyitaly.layers.bll.base.BllBase;
import it.saw.vikyitaly.layers.dal.sottocategoria.DalSottocategoria;
import it.saw.vikyitaly.layers.model.base.BaseModel;

import java.util.ArrayList;

public class BllSottocategoria extends BllBase {

	public BllSottocategoria(Activity activity) {
		super(activity);
	}

	@Override
	public BaseModel insert(BaseModel b) {
		return new DalSottocategoria(getActivity()).insert(b);
	}

	@Override
	public BaseModel update(BaseModel b) {
		 return new DalSottocategoria(getActivity()).update(b);
		
	}

	@Override
	public BaseModel delete(BaseModel b) {
		return new DalSottocategoria(getActivity()).delete(b);
	}

	@Override
	public BaseModel readItem(BaseModel b) {
		 return new DalSottocategoria(getActivity()).readItem(b);		
	}

	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName,
			String clause, String[] parameters) throws RuntimeException{
		DalSottocategoria dao = new DalSottocategoria(getActivity());
		return dao.readItemsAsList(selectViewName, clause, parameters);
	}
	
	/**
	 * The operational flag is not forwarded, so this overload returns the same list as the
	 * three-argument one for the same view, clause and parameters.
	 */
	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName,
			String clause, String[] parameters, boolean operational) throws RuntimeException {
		DalSottocategoria dao = new DalSottocategoria(getActivity());
		return dao.readItemsAsList(selectViewName, clause, parameters);
	}

	public void deleteAll() {
		DalSottocategoria dao = new DalSottocategoria(getActivity());
		dao.deleteAll();
	}

	/**
	 * Exceptions from the data layer's refresh propagate to the caller, and the boolean returned
	 * is exactly what DalSottocategoria.updateSottoCategorie reports.
	 */
	public boolean updateSottoCategorie() throws Exception {
		DalSottocategoria dao = new DalSottocategoria(getActivity());
		return dao.updateSottoCategorie();
	}
	
}
