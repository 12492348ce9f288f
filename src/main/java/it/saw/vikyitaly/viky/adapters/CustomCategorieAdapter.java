/*
 * Builds one category row from the categorie_adapter layout, showing the category name and, when
 * one is set, a thumbnail loaded from the category's image URL.
 */
package it.saw.vikyitaly.viky.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import it.saw.vikyitaly.layers.model.categoria.Categoria;
import it.saw.vikyitaly.viky.R;

public class CustomCategorieAdapter extends ArrayAdapter<Categoria> {

	public CustomCategorieAdapter(Context context, int resource,
			Categoria[] objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh row instead of reusing convertView.
		View v = inflater.inflate(R.layout.categorie_adapter, null);
		
		TextView textViewNomeCategoria = (TextView) v.findViewById(R.id.textViewNomeCategoria);
		SmartImageView smartImageViewImmagineCategoria = (SmartImageView) v.findViewById(R.id.smartImageViewThumbCategoria);
		
		Categoria cat = getItem(position);
		textViewNomeCategoria.setText(cat.getNome());
		// The image is fetched only for a non-null, non-empty URL. Otherwise the image view keeps
		// whatever the layout gives it, and no placeholder is set here.
		if(cat.getUrlImmagine() != null && cat.getUrlImmagine().length() > 0)
			smartImageViewImmagineCategoria.setImageUrl(cat.getUrlImmagine());
		
		return v;
	}
}
