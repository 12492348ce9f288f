/*
 * Shows the credits screen and offers two ways to compose an email to the address in
 * R.string.emailSaw: the single options-menu item, or a tap on the credits text. Both paths build
 * the same Intent through CustomIntents.componiMail. Both catch ActivityNotFoundException, log it
 * and show a short Toast when no mail app can handle the Intent. onCreate must enable the options
 * menu for the menu path to exist.
 */
package it.saw.vikyitaly.viky.fragments;

import android.content.ActivityNotFoundException;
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

/**
 * A fragment that shows the creators of this App. Offers also the possibility to send the
 * creators an email.
 *
 */
public class CreditsFragment extends Fragment {

    /**
     * Set in onCreateView; holds the inflated layout that is used to find the credits text.
     */
    private View rootView;
    private static String TAG = "CreditsFragment";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is attached right after inflation, so the text is clickable as soon as the
        // view is returned.
        rootView = inflater.inflate(R.layout.fragment_credits, container, false);

        rootView.findViewById(R.id.textViewCreditsText).setOnClickListener(new CreditsListener());

        return rootView;
    }


    /**
     * Questo è il menù del fragment che permette di aprire il client di posta o tramite click sull'unico item del menu oppure
     * tramite il click sul testo del fragment
     * @param menu menu che contiene gli item predefiniti
     * @param inflater inflater dell'activity che contiene il fragment
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds menu_credits on top of whatever the menu already holds, without clearing it first.
        inflater.inflate(R.menu.menu_credits, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId())
        {
            case R.id.inviaMailSaw:
                try {
                    //composizione di una mail ai creatori del servizio
                    startActivity(CustomIntents.componiMail(getString(R.string.emailSaw)));
                }
                catch(ActivityNotFoundException activityNotFoundEx) {

                    Log.i(TAG, "ActivityNotFound EX lanciata da " + TAG);
                    Toast.makeText(getActivity(), getString(R.string.activityNotFoundExceptionMessage), Toast.LENGTH_SHORT).show();
                }

                break;
        }

        // Returns true for every id, including ids other than inviaMailSaw, so every selection is
        // reported as consumed.
        return true;
    }


    /**
     * Questo listener permette di avviare l'activity che permette di comporre un messaggio
     */
    private class CreditsListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Uses the same Intent and the same failure handling as the inviaMailSaw menu case.
            try {
                //composizione di una mail ai creatori del servizio
                startActivity(CustomIntents.componiMail(getString(R.string.emailSaw)));
            }
            catch(ActivityNotFoundException activityNotFoundEx) {

                Log.i(TAG, "ActivityNotFound EX lanciata da " + TAG);
                Toast.makeText(getActivity(), getString(R.string.activityNotFoundExceptionMessage), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
