/*
 * Renders a block of HTML in a WebView for a product's FAQ tab. The host passes the markup through
 * setHtml before the view is created; null or empty markup falls back to the defaultHtml string
 * resource, and the result is run through Utility.parseFromHtml before loading.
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

public class FAQProdottoFragment extends Fragment {

    private String html;

    public void setHtml(String html){
        this.html = html;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the html set by the host across activity re-creation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_faqprodotto, container, false);

        if(html == null || html.isEmpty()){
            html = getResources().getString(R.string.defaultHtml);
        }

        html = Utility.parseFromHtml(html);

        WebView webView = (WebView) rootView.findViewById(R.id.webViewFAQDettagliProdotto);
        // A null base URL and null history URL load the string as inline UTF-8 HTML, so relative
        // links in it have no page to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        return rootView;
    }

}
