/*
 * Data-access class for the showcase, bound to an Activity through BaseDal's constructor. Every
 * insert, update, delete and read override returns null without querying anything, so callers get
 * null instead of a model, Cursor or list and must check for it before use.
 */
package it.saw.vikyitaly.layers.dal.vetrina;

import android.app.Activity;
import android.database.Cursor;

import it.saw.vikyitaly.layers.dal.base.BaseDal;
import it.saw.vikyitaly.layers.model.base.BaseModel;

import java.util.ArrayList;

public class DalVetrina extends BaseDal{

	private static final String TAG = "DalVetrina";

	public DalVetrina(Activity activity) {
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
	public BaseModel readItem(BaseModel item) throws RuntimeException {
		return null;
	}

	@Override
	public Cursor readItems(String columns, String whereClause,	String[] whereParams) throws RuntimeException {
		return null;
	}

	@Override
	public ArrayList<BaseModel> readItemsAsList(String columns, String whereClause, String[] whereParams) throws RuntimeException {
		return null;
	}

}
