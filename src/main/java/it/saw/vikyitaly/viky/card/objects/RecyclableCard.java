package it.saw.vikyitaly.viky.card.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Card shown by CardUI: each subclass names its layout and fills a view inflated from it.
 */
public abstract class RecyclableCard {

    protected String title;
    private View.OnClickListener onClickListener;

    public RecyclableCard(String title) {
        this.title = title;
    }

    protected abstract int getCardLayoutId();

    protected abstract void applyTo(View convertView);

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    /**
     * Inflates the card's layout, fills it, and makes the whole card call the click listener, if
     * one was set.
     */
    public View getView(Context context) {
        View view = LayoutInflater.from(context).inflate(getCardLayoutId(), null);
        applyTo(view);
        if (onClickListener != null)
            view.setOnClickListener(onClickListener);
        return view;
    }
}
