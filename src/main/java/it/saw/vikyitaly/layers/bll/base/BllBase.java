/*
 * Abstract base for the business-layer classes: it keeps the Activity given to its constructor and
 * declares the create, read, update, delete and two list-read operations that each concrete
 * subclass must supply.
 */
package it.saw.vikyitaly.layers.bll.base;

import android.app.Activity;

import it.saw.vikyitaly.layers.model.base.BaseModel;

import java.util.ArrayList;

public abstract class BllBase {

	/**
	 * Assigned only in the constructor, with no setter; subclasses read it through getActivity to
	 * build their data-access objects.
	 */
	private Activity activity;

	public Activity getActivity() {
        return this.activity;
    }
	
	public BllBase(Activity activity) {
        this.activity = activity;
    }
	
	public abstract BaseModel insert(BaseModel b);
	public abstract BaseModel update(BaseModel b);
	public abstract BaseModel delete(BaseModel b);
	public abstract BaseModel readItem(BaseModel b); 
	public abstract ArrayList<BaseModel> readItemsAsList(String selectViewName, String clause, String[] parameters) throws RuntimeException;
	public abstract ArrayList<BaseModel> readItemsAsList(String selectViewName, String clause, String[] parameters, boolean operational) throws RuntimeException;
}
