/*
 * Builds one row per ordered product from the prodotto_ordinato_adapter layout, with three text
 * fields: model name, amount with a euro sign, and quantity.
 */
package it.saw.vikyitaly.viky.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.saw.vikyitaly.layers.model.prodottoOrdinato.ProdottoOrdinato;
import it.saw.vikyitaly.viky.R;

public class CustomProdottoOrdinatoAdapter extends ArrayAdapter<ProdottoOrdinato> {

	public CustomProdottoOrdinatoAdapter(Context context, int resource, ProdottoOrdinato[] objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh row, and convertView is not used.
		View v = inflater.inflate(R.layout.prodotto_ordinato_adapter, null);
		
		TextView textViewNomeProdotto = (TextView)v.findViewById(R.id.textViewNomeProdottoOrdinato);
		TextView textViewPrezzoProdotto = (TextView)v.findViewById(R.id.textViewPrezzoProdottoOrdinato);
		TextView textViewQuantitaProdotto = (TextView)v.findViewById(R.id.textViewQuantitaProdottoOrdinato);
		
		ProdottoOrdinato prod = getItem(position);
		textViewNomeProdotto.setText(prod.getModello());
		// The amount goes through String.valueOf and then Float.parseFloat before the euro sign is
		// appended. For example, a value of 12 is shown as "12.0€".
		textViewPrezzoProdotto.setText(Float.parseFloat(String.valueOf(prod.getImporto())) + "€");
		// The quantity gets the fixed prefix "Qta. ", so a quantity of 3 is shown as "Qta. 3".
		textViewQuantitaProdotto.setText("Qta. " + prod.getQuantita());
		
		return v;
	}
}
