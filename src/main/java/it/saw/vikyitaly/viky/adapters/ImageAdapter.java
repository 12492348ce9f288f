/*
 * Shows a string array as pages, one SmartImageView for each string. A string made only of digits
 * is read as a drawable resource id, and any other string is loaded as a URL.
 */
package it.saw.vikyitaly.viky.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.image.SmartImageView;

/**
 * Pager adapter with one image per page: a URL, or a drawable's resource id written as text.
 */
public class ImageAdapter extends PagerAdapter {

	private Context context;
	private String[] immagini;

	public ImageAdapter(Context context, String[] immagini) {
		this.context = context;
		this.immagini = immagini;
	}

	@Override
	public int getCount() {
		return immagini.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so comparing identity is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SmartImageView imageView = new SmartImageView(context);
		// "123" goes to setImageResource(123). A digit string beyond the int range makes parseInt
		// throw NumberFormatException.
		if (TextUtils.isDigitsOnly(immagini[position]))
			imageView.setImageResource(Integer.parseInt(immagini[position]));
		else
			imageView.setImageUrl(immagini[position]);
		// The page must be added to the container here, and destroyItem removes the same view.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
