/*
 * Business-layer front for product images that forwards insert, update, delete, single reads and
 * list reads to a DalImmagineProdotto created from the stored activity on each call. Results come
 * back exactly as the data layer gives them. One further method returns images already typed as
 * ImmagineProdotto for a caller-supplied clause.
 */
package it.saw.vikyitaly.layers.bll.immaginiProdotto;

import android.app.Activity;

import it.saw.vikyitaly.layers.bll.base.BllBase;
import it.saw.vikyitaly.layers.dal.immagineProdotto.DalImmagineProdotto;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.immagineProdotto.ImmagineProdotto;

import java.util.ArrayList;

public class BllImmagineProdotto extends BllBase{


	private static final String TAG = BllImmagineProdotto.class.getSimpleName(); 
	
	public BllImmagineProdotto(Activity activity) {	
		super(activity);

	}

	@Override
	public BaseModel insert(BaseModel b) {
		return new DalImmagineProdotto(getActivity()).insert(b);
	}

	@Override
	public BaseModel update(BaseModel b) {
		return new DalImmagineProdotto(getActivity()).update(b);
	}

	@Override
	public BaseModel delete(BaseModel b) {
		return new DalImmagineProdotto(getActivity()).delete(b);
	}	
	
	@Override
	public BaseModel readItem(BaseModel b) {
		return new DalImmagineProdotto(getActivity()).readItem(b);
	}

	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName, String clause, String[] parameters) throws RuntimeException{
		DalImmagineProdotto dao = new DalImmagineProdotto(getActivity());
		return dao.readItemsAsList(selectViewName, clause, parameters);
		
	}
	
	/**
	 * The operational flag is not forwarded, so this overload yields the same list as the
	 * three-argument one for the same view, clause and parameters.
	 */
	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName,
			String clause, String[] parameters, boolean operational) throws RuntimeException {
		DalImmagineProdotto dao = new DalImmagineProdotto(getActivity());
		return dao.readItemsAsList(selectViewName, clause, parameters);
	}	
	
	/**
	 * Unlike the list reads above, the result is typed as ImmagineProdotto rather than BaseModel;
	 * it comes straight from DalImmagineProdotto.getUpdatedImages with the clause unchanged.
	 */
	public ArrayList<ImmagineProdotto> getUpdatedImages(String clause) {
		DalImmagineProdotto dao = new DalImmagineProdotto(getActivity());
		return dao.getUpdatedImages(clause);
	}
}
