/*
 * Business-layer wrapper for anagrafica records that passes inserts and three-argument list reads
 * straight to a DalAnagrafica built from the activity stored in the base class.
 */
package it.saw.vikyitaly.layers.bll.anagrafica;

import android.app.Activity;

import it.saw.vikyitaly.layers.bll.base.BllBase;
import it.saw.vikyitaly.layers.dal.anagrafica.DalAnagrafica;
import it.saw.vikyitaly.layers.model.base.BaseModel;

import java.util.ArrayList;

public class BllAnagrafica extends BllBase {

	public BllAnagrafica(Activity activity) {
		super(activity);
	}

	@Override
	public BaseModel insert(BaseModel b) {
		// A fresh data-access object is created on every call and dropped afterwards, so this
		// class keeps no data-access state between calls; the result is whatever the data layer
		// returns.
		return new DalAnagrafica(getActivity()).insert(b);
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
		return null;
	}

	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName,
			String clause, String[] parameters) throws RuntimeException {
		DalAnagrafica dao = new DalAnagrafica(getActivity());
		return dao.readItemsAsList(selectViewName, clause, parameters);
	}
	
	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName,
			String clause, String[] parameters, boolean operational) throws RuntimeException {
		return null;
	}
}
