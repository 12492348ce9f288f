/*
 * Business-layer front for orders: inserts, single and list reads, a wipe of all rows and a bulk
 * update each build a new DalOrdine from the stored activity and pass the call through with its
 * arguments unchanged.
 */
package it.saw.vikyitaly.layers.bll.ordine;

import android.app.Activity;

import it.saw.vikyitaly.layers.bll.base.BllBase;
import it.saw.vikyitaly.layers.dal.ordine.DalOrdine;
import it.saw.vikyitaly.layers.model.base.BaseModel;

import java.util.ArrayList;

public class BllOrdine extends BllBase {

	public BllOrdine(Activity activity) {
		super(activity);
	}

	@Override
	public BaseModel insert(BaseModel b) {		
		return new DalOrdine(getActivity()).insert(b);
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
		DalOrdine dao = new DalOrdine(getActivity());
		return dao.readItem(b);
	}

	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName,
			String clause, String[] parameters) throws RuntimeException {
		DalOrdine dao = new DalOrdine(getActivity());
		return dao.readItemsAsList(selectViewName, clause, parameters);
	}
	
	/**
	 * The operational flag is not forwarded, so this gives the same list as the three-argument
	 * overload for the same arguments.
	 */
	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName,
			String clause, String[] parameters, boolean operational) throws RuntimeException {
		DalOrdine dao = new DalOrdine(getActivity());
		return dao.readItemsAsList(selectViewName, clause, parameters);
	}
	
	public void deleteAll() {
		DalOrdine dao = new DalOrdine(getActivity());
		dao.deleteAll();
	}

	/**
	 * Both the clause and the order-type character go unchanged to DalOrdine.updateOrdini; nothing
	 * is returned, so the caller learns nothing here about how many rows changed.
	 */
	public void updateOrdini(String clause, char tipoOrdine) {
		DalOrdine dao = new DalOrdine(getActivity());
		dao.updateOrdini(clause, tipoOrdine);
	}

}
