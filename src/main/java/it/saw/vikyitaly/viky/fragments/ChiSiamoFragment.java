/*
 * Shows the shop info screen and drives two options-menu actions: opening the shop website in a
 * browser, and calling one of two shop numbers picked from a dialog. onCreate enables the options
 * menu and fetches the Utility instance that builds the browse Intent. onCreateOptionsMenu
 * replaces the menu with menu_chisiamo, and onOptionsItemSelected dispatches on the item id. Every
 * startActivity call is wrapped so that a missing handler app is logged at info level and shown as
 * a short Toast instead of crashing the app.
 */
package it.saw.vikyitaly.viky.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import it.saw.vikyitaly.layers.intents.CustomIntents;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.utils.Utility;

/**
 * A fragment that shows the shop's info and offers the possibility to open the shop's website
 * or to make a call.
 *
 */

public class ChiSiamoFragment extends Fragment {


    private static String TAG = "ChiSiamoFragment";
    private Utility utility;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, Android does not invoke onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);

        // Must be set before any menu click, because the browse case dereferences it.
        utility = Utility.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chi_siamo, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first drops items already added by the host activity or by other fragments, so
        // only this fragment's items are shown.
        menu.clear();
        inflater.inflate(R.menu.menu_chisiamo,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId())
        {
            //in base all'item selezionato viene eseguita la seguente istruzione
            case R.id.navigaVersoViky:
                //apertura pagina del browser con il sito del negozio
                try {
                    startActivity(utility.navigaVerso(getActivity().getString(R.string.indirizzoVikyItaly)));
                }
                catch(ActivityNotFoundException activityNotFoundEx) {
                    //nel caso di activityNFException
                    Log.i(TAG, "ActivityNotFound EX lanciata da " + TAG + "!");
                    Toast.makeText(getActivity(), getString(R.string.activityNotFoundExceptionMessage), Toast.LENGTH_SHORT).show();
                }

                break;
            // The dialog's button labels are the numbers themselves: the positive button dials
            // numeroVerdeViky and the neutral button dials numeroViky. The dialog has no negative
            // button.
            case R.id.chiamaViky:

                //creazione di un AlertDialog
                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                adb.setTitle("Chiamaci");
                adb.setPositiveButton(getString(R.string.numeroVerdeViky), new NumeroVerdeListener());    //listener del primo bottone
                adb.setNeutralButton(getString(R.string.numeroViky), new NumeroVikyListener());  //listener del secondo bottone
                adb.create().show(); //creazione e visualizzazione
                break;
        }

        // Returns true for every id, including unhandled ones, so every selection is reported as
        // consumed.
        return true;
    }


    /**
     * listener che avvia la composizione del numero di telefono del negozio
     *
     */
    private class NumeroVikyListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                // startActivity throws ActivityNotFoundException when no app handles the dial
                // Intent; the exception is logged and shown as a Toast.
                startActivity(CustomIntents.componiNumero(getString(R.string.numeroViky)));
            }
            catch(ActivityNotFoundException activityNotFoundEx) {
                Log.i(TAG, "ActivityNotFound EX lanciata da " + TAG + "!");
                Toast.makeText(getActivity(), getString(R.string.activityNotFoundExceptionMessage), Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * listener che avvia la composizione del numero verde del negozio
     *
     */
    private class NumeroVerdeListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            try {
                startActivity(CustomIntents.componiNumero(getString(R.string.numeroVerdeViky)));
            }
            catch(ActivityNotFoundException activityNotFoundEx) {
                Log.i(TAG, "ActivityNotFound EX lanciata da " + TAG + "!");
                Toast.makeText(getActivity(), getString(R.string.activityNotFoundExceptionMessage), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
