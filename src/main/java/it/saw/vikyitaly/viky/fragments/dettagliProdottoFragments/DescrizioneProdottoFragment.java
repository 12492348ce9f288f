/*
 * Shows a product's description page: an image pager, the model name and price, and a tappable
 * description that opens contact choices. The host must call setActivity before setImagesUrl,
 * because the image lookup builds its data access object from that stored activity, and
 * setImagesUrl must run before onCreateView for the fetched URLs to reach the pager. Name and
 * price are read from the static DettagliProdotto.prodotto, so that must be set before the view is
 * built. Tapping the description opens a dialog whose "Chiamaci" button opens a second dialog with
 * two numbers and whose "Mail" button starts a mail intent.
 */
package it.saw.vikyitaly.viky.fragments.dettagliProdottoFragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import it.saw.vikyitaly.layers.bll.immaginiProdotto.BllImmagineProdotto;
import it.saw.vikyitaly.layers.intents.CustomIntents;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.immagineProdotto.ImmagineProdotto;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.activities.DettagliProdotto;
import it.saw.vikyitaly.viky.adapters.ImageAdapter;

import java.util.ArrayList;

public class DescrizioneProdottoFragment extends Fragment {

    private static final String TAG = "DescrizioneProdottoFragment";

    /**
     * Stored by setActivity and used only by setImagesUrl to build BllImmagineProdotto, so it must
     * be set before that call; onDetach drops it, so the retained instance does not keep a
     * destroyed activity.
     */
    private FragmentActivity activity;
    /**
     * Image URLs for the pager, filled by setImagesUrl; if it is still null or empty when the view
     * is built, onCreateView replaces it with the placeholder entry.
     */
    private String[] urlImages;

    private View rootView;
    private ViewPager imageViewPager;
    private TextView textViewDescrizioneProdotto, textViewNomeProdotto, textViewPrezzoProdotto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps urlImages and the view fields across activity
        // re-creation, so onCreateView can rebuild the pager without setImagesUrl being called
        // again.
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public void setActivity(FragmentActivity activity){
        this.activity = activity;
    }

    /**
     * Copies each distinct URL stored for the product into a new array sized to the result, in the
     * order the query returns them; every read of a product stores its images again, so only
     * DISTINCT keeps one page per image. Zero rows give an empty array that onCreateView later
     * swaps for the placeholder.
     */
    public void setImagesUrl(String codiceProdotto){
        BllImmagineProdotto immaginiBLL = new BllImmagineProdotto(this.activity);
        // The product code is passed as a bound argument to the "codiceProdotto=?" selection
        // rather than concatenated into it.
        ArrayList<BaseModel> items = immaginiBLL.readItemsAsList("DISTINCT url", "codiceProdotto=?", new String[]{codiceProdotto});
        int curr = 0;
        urlImages = new String[items.size()];
        for(BaseModel curImg: items){
            // Every returned model is cast to ImmagineProdotto, so any other model type in the
            // list would throw ClassCastException here.
            urlImages[curr++] = ((ImmagineProdotto)curImg).getUrlImmagine();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_descrizione_prodotto, container, false);
        // Must run right after inflation: it binds the pager and text views that the lines below
        // write to.
        setCommonValue();

        // With no images the adapter gets a one-element array holding the placeholder drawable's
        // resource id turned to text instead of a URL.
        if (urlImages == null || urlImages.length == 0) urlImages = new String[]{String.valueOf(R.drawable.immaginenondisponibile)};
        ImageAdapter imgAdapter = new ImageAdapter(getActivity().getApplicationContext(), urlImages);
        imageViewPager.setAdapter(imgAdapter);

        //setto testo
        textViewNomeProdotto.setText(DettagliProdotto.prodotto.getModello());
        // The price is shown as its default string form followed by a space and the euro sign.
        textViewPrezzoProdotto.setText(DettagliProdotto.prodotto.getPrezzo() + " €");

        return rootView;
    }

    /**
     * Binds the view fields from rootView and wires the description click; throws if called before
     * inflation has set rootView.
     */
    private void setCommonValue(){
        if(rootView == null)
            throw new RuntimeException("View vuota!");

        imageViewPager = (ViewPager)rootView.findViewById(R.id.viewPagerImmaginiProdotto);

        textViewDescrizioneProdotto = (TextView)rootView.findViewById(R.id.textViewDescrizioneDettagliProdotto);
        textViewDescrizioneProdotto.setOnClickListener(new DescrizioneProdottoListener());

        textViewNomeProdotto = (TextView)rootView.findViewById(R.id.textViewNomeProdottoDettagliProdotto);
        textViewPrezzoProdotto = (TextView)rootView.findViewById(R.id.textViewPrezzoDettagliProdotto);
    }

    /**
     * Both dialogs are built with getActivity(), so the fragment must still be attached when the
     * description is tapped.
     */
    private class DescrizioneProdottoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            new AlertDialog.Builder(getActivity())
                    .setTitle("Come vuoi contattarci?")
                    .setPositiveButton("Chiamaci", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            AlertDialog.Builder adbInterno = new AlertDialog.Builder(getActivity());
                            adbInterno.setTitle("Chiamaci");
                            // Each button's label is the same string resource its listener dials,
                            // so changing one resource updates both the label and the dialled
                            // number.
                            adbInterno.setPositiveButton(getString(R.string.numeroVerdeViky), new NumeroVerdeListener());
                            adbInterno.setNeutralButton(getString(R.string.numeroViky), new NumeroVikyListener());

                            adbInterno.create().show();

                        }
                    })
                    .setNeutralButton("Mail", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                // If no installed app handles the mail intent, startActivity
                                // throws ActivityNotFoundException and the catch shows a short
                                // toast instead of crashing.
                                startActivity(CustomIntents.componiMail(getString(R.string.emailViky)));
                            } catch(ActivityNotFoundException ex) {
                                Log.i(TAG, "ActivityNotFound EX lanciata da " + TAG);
                                Toast.makeText(getActivity(), getString(R.string.activityNotFoundExceptionMessage), Toast.LENGTH_SHORT).show();
                            }

                        }
                    })
            .create().show();

        }
    }

    /**
     * Dials numeroVerdeViky through CustomIntents.componiNumero, with the same toast fallback as
     * the mail button when no dialler is available.
     */
    private class NumeroVerdeListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try{
                startActivity(CustomIntents.componiNumero(getString(R.string.numeroVerdeViky)));
            } catch(ActivityNotFoundException ex) {
                Log.i(TAG, "ActivityNotFound EX lanciata da " + TAG + "!");
                Toast.makeText(getActivity(), getString(R.string.activityNotFoundExceptionMessage), Toast.LENGTH_SHORT).show();
            }
        }

    }

    private class NumeroVikyListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try{
                startActivity(CustomIntents.componiNumero(getString(R.string.numeroViky)));
            } catch(ActivityNotFoundException ex) {
                Log.i(TAG, "ActivityNotFound EX lanciata da " + TAG + "!");
                Toast.makeText(getActivity(), getString(R.string.activityNotFoundExceptionMessage), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
