/*
 * Shows each Sottocategoria of a fixed array as a row that holds only its name, read from getNome.
 */
package it.saw.vikyitaly.viky.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.saw.vikyitaly.layers.model.sottocategoria.Sottocategoria;
import it.saw.vikyitaly.viky.R;

/**
 * Subcategory adapter that shows the name.
 */
public class CustomSottocategoriaAdapter extends ArrayAdapter<Sottocategoria> {

	public CustomSottocategoriaAdapter(Context context, int resource, Sottocategoria[] objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so each call
		// returns a fresh view.
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.sottocategorie_adapter, null);

		TextView textViewNomeSottocategoria = (TextView) v.findViewById(R.id.textViewNomeSottocategoria);
		// getItem returns the array element at this position, and that element supplies the name.
		textViewNomeSottocategoria.setText(getItem(position).getNome());

		return v;
	}
}
