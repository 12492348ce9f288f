/*
 * Shows a product's specifications as HTML in a WebView. setHtml must be called before
 * onCreateView; when no markup was given, the defaultHtml string resource is used instead, and
 * whichever text is chosen passes through Utility.parseFromHtml before being loaded.
 */
package it.saw.vikyitaly.viky.fragments.dettagliProdottoFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.utils.Utility;

public class SpecificheProdottoFragment extends Fragment {

    private String html;

    public void setHtml(String html){
        this.html = html;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the markup given once through setHtml is still present when the view is
        // rebuilt after re-creation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_specifiche_prodotto, container, false);

        if(html == null || html.isEmpty()){
            html = getResources().getString(R.string.defaultHtml);
        }

        html = Utility.parseFromHtml(html);

        WebView webView = (WebView)rootView.findViewById(R.id.webViewSpecificheDettagliProdotto);
        // Loaded as inline data with no base URL, so the page is built only from the string and
        // relative references cannot resolve.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        return rootView;
    }

}
