/*
 * Decides whether any user record exists by reading every anagrafica through BllAnagrafica, using
 * the Activity held here.
 */
package it.saw.vikyitaly.layers.loginManager;

import android.app.Activity;

import it.saw.vikyitaly.layers.bll.anagrafica.BllAnagrafica;
import it.saw.vikyitaly.layers.model.base.BaseModel;

import java.util.ArrayList;

public class LoginManager {

	
	private Activity activity;

	public LoginManager(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Reads all rows, passing no columns, filter or parameters, and returns true when at least one
	 * exists and false when the list is empty.
	 */
	public boolean check(){
		BllAnagrafica bllAnagrafica=new BllAnagrafica(this.getActivity());
		ArrayList<BaseModel> anagrafiche=bllAnagrafica.readItemsAsList(null, null, null);
		if(anagrafiche.size()>0 && !anagrafiche.isEmpty())
		{
			return true;
		}
		return false;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	
}
