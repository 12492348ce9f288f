/*
 * Builds one showcase row per product from the custom_now layout. It fills the model name, a price
 * formatted as a float with a euro sign, and the first product image, falling back to a
 * placeholder drawable when there is none.
 */
package it.saw.vikyitaly.viky.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.List;

import it.saw.vikyitaly.layers.model.immagineProdotto.ImmagineProdotto;
import it.saw.vikyitaly.layers.model.prodotto.Prodotto;
import it.saw.vikyitaly.viky.R;

public class CustomVetrinaAdapter extends ArrayAdapter<Prodotto> {

	public CustomVetrinaAdapter(Context context, int resource, Prodotto[] objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, and convertView is ignored.
		View v = inflater.inflate(R.layout.custom_now, null);

		TextView textViewNomeProdotto = (TextView) v
				.findViewById(R.id.textViewNomeProdottoVetrina);
		TextView textViewPrezzoProdotto = (TextView) v
				.findViewById(R.id.textViewPrezzoProdottoVetrina);
		SmartImageView smartImageViewImmagineProdotto = (SmartImageView) v
				.findViewById(R.id.immagineProdottoVetrina);

		Prodotto prod = getItem(position);
		textViewNomeProdotto.setText(prod.getModello());
		// The price goes through String.valueOf and then Float.parseFloat before the euro sign is
		// added. For example, a price of 20 is shown as "20.0€".
		textViewPrezzoProdotto.setText(Float.parseFloat(String.valueOf(prod.getPrezzo())) + "€");
		
		List<ImmagineProdotto> listaImmagini = prod.getImmaginiProdotto();
		// A null list and an empty list both lead to the placeholder. When images exist, only the
		// URL of the first one is loaded, asynchronously by SmartImageView.
		if (listaImmagini != null && listaImmagini.size() > 0) {
			ImmagineProdotto imgProd = listaImmagini.get(0);
			smartImageViewImmagineProdotto.setImageUrl(imgProd.getUrlImmagine());
		} else {
			smartImageViewImmagineProdotto.setImageResource(R.drawable.immaginenondisponibile);
		}
		return v;
	}

}
