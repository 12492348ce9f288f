/*
 * Business-layer front for ordered-product records: inserts, single and list reads and a wipe of
 * all rows each pass through a new DalProdottoOrdinato built from the stored activity.
 */
package it.saw.vikyitaly.layers.bll.prodottoOrdinato;

import android.app.Activity;

import it.saw.vikyitaly.layers.bll.base.BllBase;
import it.saw.vikyitaly.layers.dal.prodottoOrdinato.DalProdottoOrdinato;
import it.saw.vikyitaly.layers.model.base.BaseModel;

import java.util.ArrayList;

public class BllProdottoOrdinato extends BllBase{
	public BllProdottoOrdinato(Activity activity) {	
		super(activity);
	}
	
	@Override
	public BaseModel insert(BaseModel b) {		
		return new DalProdottoOrdinato(getActivity()).insert(b);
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
		DalProdottoOrdinato dao = new DalProdottoOrdinato(getActivity());
		return dao.readItem(b);
	}
	
	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName,
			String clause, String[] parameters) throws RuntimeException {
		DalProdottoOrdinato dao = new DalProdottoOrdinato(getActivity());
		return dao.readItemsAsList(selectViewName, clause, parameters);
	}

	/**
	 * The operational flag is not forwarded, so this overload returns the same list as the
	 * three-argument one for the same view, clause and parameters.
	 */
	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName, String clause, String[] parameters, boolean operational) throws RuntimeException {
		DalProdottoOrdinato dao = new DalProdottoOrdinato(getActivity());
		return dao.readItemsAsList(selectViewName, clause, parameters);
	}
	
	/**
	 * Takes no filter and returns nothing, so callers get no count or status back from the data
	 * layer's delete.
	 */
	public void deleteAll() {
		DalProdottoOrdinato dao = new DalProdottoOrdinato(getActivity());
		dao.deleteAll();
	}
	

}
