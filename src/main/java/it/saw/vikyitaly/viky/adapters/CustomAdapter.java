/*
 * Builds one product row per list item from the custom_now layout. Each row shows the product's
 * model name, its plain price and either the first product image, loaded from its URL, or a
 * placeholder drawable.
 */
package it.saw.vikyitaly.viky.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import it.saw.vikyitaly.layers.model.prodotto.Prodotto;
import it.saw.vikyitaly.viky.R;

public class CustomAdapter extends ArrayAdapter<Prodotto> {

	public CustomAdapter(Context context, int resource, int textViewResourceId,
			Prodotto[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is not reused.
		View v = inflater.inflate(R.layout.custom_now, null);

		TextView textViewNomeProdotto = (TextView) v
				.findViewById(R.id.textViewNomeProdottoVetrina);
		TextView textViewPrezzoProdotto = (TextView) v
				.findViewById(R.id.textViewPrezzoProdottoVetrina);
		SmartImageView smartImageViewImmagineProdotto = (SmartImageView) v
				.findViewById(R.id.immagineProdottoVetrina);

		Prodotto row = getItem(position);
		textViewNomeProdotto.setText(row.getModello());
		// The price is shown as String.valueOf of getPrezzo with no currency sign.
		textViewPrezzoProdotto.setText(String.valueOf(row.getPrezzo()));
		// isEmpty is called directly, so this code expects getImmaginiProdotto to return a list.
		// An empty list shows the placeholder, and otherwise only the first image's URL is loaded.
		if (row.getImmaginiProdotto().isEmpty())
			smartImageViewImmagineProdotto
					.setImageResource(R.drawable.immaginenondisponibile);
		else
			smartImageViewImmagineProdotto.setImageUrl(row
					.getImmaginiProdotto().get(0).getUrlImmagine());
		return v;
	}
}
