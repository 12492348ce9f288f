/*
 * Extends BllBase, and every operation it overrides returns null, so insert, update, delete,
 * readItem and both readItemsAsList overloads produce no data from this class.
 */
package it.saw.vikyitaly.layers.bll.vetrina;

import android.app.Activity;

import it.saw.vikyitaly.layers.bll.base.BllBase;
import it.saw.vikyitaly.layers.model.base.BaseModel;

import java.util.ArrayList;

public class BllVetrina extends BllBase {

	/**
	 * The activity is handed to BllBase unchanged; this class keeps no state of its own.
	 */
	public BllVetrina(Activity activity) {
		super(activity);
	}

	@Override
	public BaseModel insert(BaseModel model) {
		return null;
	}

	@Override
	public BaseModel update(BaseModel model) {
		return null;
	}

	@Override
	public BaseModel delete(BaseModel model) {
		return null;
	}

	@Override
	public BaseModel readItem(BaseModel model) {
		return null;
	}

	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectClause,
			String whereClause, String[] whereParams) throws RuntimeException {
		return null;
	}

	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectClause,
			String whereClause, String[] whereParams, boolean asc)
			throws RuntimeException {
		return null;
	}
}
