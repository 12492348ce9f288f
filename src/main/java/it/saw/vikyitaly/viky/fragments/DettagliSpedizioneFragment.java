/*
 * Shows HTML shipping text in a WebView. setHtml must be called before onCreateView to show custom
 * text; otherwise R.string.defaultHtml is used. The chosen text is passed through
 * Utility.parseFromHtml before it is loaded.
 */
package it.saw.vikyitaly.viky.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.utils.Utility;

/**
 * A fragment that shows shipping details about the object this fragment is correlated to.
 *
 */
public class DettagliSpedizioneFragment extends Fragment {

    /**
     * Holds the text given to setHtml and, after onCreateView, the result of Utility.parseFromHtml
     * on that text.
     */
    private String html;

    /**
     * questo setter imposta il codice html che rappresenta il testo dei tempi di spedizione dell'oggetto correlato al fragment
     * @param html codice html
     */
    public void setHtml(String html) {
        this.html = html;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Because the instance is retained across configuration changes, html keeps its value
        // instead of being lost with a new fragment object.
        setRetainInstance(true);    //il fragment conserva il valore della variabile html
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dettagli_spedizione, container, false);

        // Both null and an empty string fall back to the default text, so an unset or empty value
        // still shows the default.
        if(html==null || html.isEmpty()) {

            //nel caso di valore null o vuoto, html conterrà il valore di default
            html = getResources().getString(R.string.defaultHtml);
        }

        html = Utility.parseFromHtml(html);

        // The string is then loaded with loadDataWithBaseURL using a null base URL, as text/html
        // in UTF-8.
        WebView webView = (WebView)rootView.findViewById(R.id.webViewDettagliSpedizioneProdotto);

        //caricamento nel WebView il codice html
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        return rootView;
    }
}
