/*
 * Business-layer front for products: each call creates a DalProdotto from the stored activity and
 * returns its answer, offering inserts, single and list reads, a refresh of one subcategory's
 * products and an existence test.
 */
package it.saw.vikyitaly.layers.bll.prodotto;

import android.app.Activity;

import it.saw.vikyitaly.layers.bll.base.BllBase;
import it.saw.vikyitaly.layers.dal.prodotto.DalProdotto;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.prodotto.Prodotto;

import java.util.ArrayList;

public class BllProdotto extends BllBase{

	public BllProdotto(Activity activity) {
		super(activity);
	}

	@Override
	public BaseModel insert(BaseModel b) {
		return new DalProdotto(getActivity()).insert(b);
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
		DalProdotto dao = new DalProdotto(getActivity());
		return dao.readItem(b);
	}

	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName, String clause, String[] parameters) throws RuntimeException{
		DalProdotto dao = new DalProdotto(getActivity());
		return dao.readItemsAsList(selectViewName, clause, parameters);
		
	}
	
	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectViewName,
			String clause, String[] parameters, boolean operational) throws RuntimeException {
		return null;
	}
	
	/**
	 * Any exception raised while refreshing the products of the given subcategory id propagates to
	 * the caller.
	 */
	public void updateSubcategoryProducts(int idSubcategory) throws Exception {
		// The id is passed exactly as given; no range or existence check on it happens here before
		// the data layer runs.
		DalProdotto dao = new DalProdotto(getActivity());
		dao.updateSubcategoryProducts(idSubcategory);
	}

	/**
	 * The true or false answer comes straight from DalProdotto.exists, so what counts as a match
	 * is decided in the data layer, not in this method.
	 */
	public boolean exists(Prodotto prodotto) {
		DalProdotto dao = new DalProdotto(getActivity());
		return dao.exists(prodotto);
	}
	
}
