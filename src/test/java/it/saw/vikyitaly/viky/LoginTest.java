/*
 * Drives the login flow through the real activities against the test server, and checks what the
 * user sees, what gets stored and what comes back at the next start. Each successful login goes
 * through logIn, which opens drawer section 1 and checks the two choice cards. It then taps one
 * card, runs a LoginActivity built from the captured request intent, checks the in-memory user and
 * the stored users and orders, and finally feeds the login result back to MainActivity to see the
 * profile start. The static Utente user is shared state, so tests null it before a second
 * startApp; the later assertion can then only pass if the user was read back from storage.
 */
package it.saw.vikyitaly.viky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.saw.vikyitaly.layers.bll.anagrafica.BllAnagrafica;
import it.saw.vikyitaly.layers.bll.ordine.BllOrdine;
import it.saw.vikyitaly.layers.model.anagrafica.Anagrafica;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.ordine.Ordine;
import it.saw.vikyitaly.layers.utility.JsonUtility;
import it.saw.vikyitaly.viky.activities.LoginActivity;
import it.saw.vikyitaly.viky.activities.MainActivity;
import it.saw.vikyitaly.viky.activities.ProfiloActivity;
import it.saw.vikyitaly.viky.utils.Utente;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppHarness {

    // The customer card logs Mario in, stores him and his orders, opens the profile; a restart restores him
    @Test
    public void customerLogsInFromTheCardAndIsRestoredAtNextStart() throws Exception {
        // Kept in a variable because logIn needs the same MainActivity that later receives the
        // login result.
        MainActivity main = startApp();
        logIn(main, 1, "c", "mario.rossi@example.com", "cliente1", "1001", "1002");
        // With the in-memory user cleared, the second startApp is the only way Utente can hold him
        // again, so the assertion proves the restore from storage.
        Utente.setUtente(null);
        startApp();
        assertEquals("RSSMRA80A01H501U", Utente.getUtente().getCodiceFiscale());
    }

    // A user stored as LoginActivity stores the server's answer keeps the cap at the next start
    @Test
    public void storedUserKeepsCapAtNextStart() throws Exception {
        // Only three keys are given, so the restored cap can come from nowhere but this map after
        // its trip through JsonUtility.ToMap, Anagrafica and BllAnagrafica.
        JSONObject answer = new JSONObject("{\"tipoAnagrafica\":\"c\",\"email\":\"mario.rossi@example.com\",\"cap\":\"00184\"}");
        // The started activity serves only as the context for the data layer.
        new BllAnagrafica(startApp()).insert(new Anagrafica(JsonUtility.ToMap(answer)));
        Utente.setUtente(null);
        startApp();
        assertEquals("00184", Utente.getUtente().getCap());
    }

    // The reseller card logs the shop in (orders looked up by partita IVA) and opens the profile
    @Test
    public void resellerLogsInFromTheCard() throws Exception {
        // Card 0 is the reseller card, as the card order asserted in logIn shows, and a single
        // order 2001 is expected.
        logIn(startApp(), 0, "r", "negozio@example.com", "rivend1", "2001");
        assertEquals("01234567890", Utente.getUtente().getPartitaIva());
    }

    // A refused login shows the user error dialog, brings the button back, stores nobody; Up closes
    @Test
    public void wrongPasswordShowsTheErrorAndUpCloses() throws Exception {
        // The extra is the one a card tap puts on the request; building LoginActivity directly
        // skips MainActivity and the cards.
        Intent intent = new Intent().putExtra("tipoAnagrafica", "c");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, "mario.rossi@example.com", "sbagliata");
        // The dialog appears only after the server has answered, so the test waits for it rather
        // than asserting right after the tap.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Accesso non riuscito", shadowOf(dialog).getTitle().toString());
        assertEquals("Email o password errati.", shadowOf(dialog).getMessage().toString());
        // After a refusal the button and progress bar must swap back from the state that logIn
        // checks just after the tap.
        assertEquals(View.VISIBLE, login.findViewById(R.id.buttonLogin).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.progressBarLogIn).getVisibility());
        assertFalse(login.isFinishing());
        assertNull(Utente.getUtente());
        // No user row may be written for a refused login.
        assertTrue(new BllAnagrafica(login).readItemsAsList(null, null, null).isEmpty());
        // android.R.id.home is the action bar's Up item.
        shadowOf(login).clickMenuItem(android.R.id.home);
        assertTrue(login.isFinishing());
    }

    /** From drawer section 1, checks the two cards, taps one and logs in; the profile must open. */
    private void logIn(MainActivity main, int card, String type, String email, String password, String... orders)
            throws Exception {
        ListView drawer = (ListView) main.findViewById(R.id.listLeftDrawer);
        // Drawer position 1 is the login section; the child view, position and id all use 1.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        // The cards are added after the click, so the container is read only once it exists.
        waitFor(() -> main.findViewById(R.id.cardViewContainer) != null);
        // The cards sit in the first child of cardViewContainer, not in the container itself.
        ViewGroup cards = (ViewGroup) ((ViewGroup) main.findViewById(R.id.cardViewContainer)).getChildAt(0);
        // The card index callers pass follows this order: 0 is the reseller card and 1 the
        // customer card.
        assertEquals(2, cards.getChildCount());
        assertCard(cards.getChildAt(0), "Rivenditore", "Accedi con il tuo account da rivenditore", R.drawable.rivenditore);
        assertCard(cards.getChildAt(1), "Cliente", "Accedi con il tuo account da cliente", R.drawable.cliente);
        assertEquals("Non hai un account? Registrati", ((TextView) main.findViewById(R.id.textViewRegistrati)).getText().toString());

        cards.getChildAt(card).performClick();
        // The tap must start LoginActivity for a result; the IntentForResult keeps the request so
        // the result can be routed back to it later.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(type, request.intent.getStringExtra("tipoAnagrafica"));
        // Nothing starts LoginActivity by itself here, so one is built from the captured intent
        // with its tipoAnagrafica extra.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        type(login, email, password);
        // Before the answer arrives, the button hides and the progress bar shows.
        assertEquals(View.GONE, login.findViewById(R.id.buttonLogin).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.progressBarLogIn).getVisibility());
        // The activity finishes only once the login answer has been handled, so everything below
        // sees the final state.
        waitFor(login::isFinishing);

        assertEquals(email, Utente.getUtente().getEmail());
        // Exactly one stored user is expected, and it must carry the email that was typed.
        List<BaseModel> users = new BllAnagrafica(main).readItemsAsList(null, null, null);
        assertEquals(1, users.size());
        assertEquals(email, ((Anagrafica) users.get(0)).getEmail());
        List<String> stored = new ArrayList<>();
        for (BaseModel order : new BllOrdine(main).readItemsAsList(null, null, null))
            stored.add(((Ordine) order).getNumeroOrdine());
        // Sorting removes any dependence on storage order, so callers must pass the expected
        // orders in ascending string order, such as "1001", "1002".
        Collections.sort(stored);
        assertEquals(Arrays.asList(orders), stored);

        // Replays the login's result code and intent on MainActivity as the answer to the original
        // request; that answer is what makes it start ProfiloActivity.
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfiloActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Sets both fields and taps the button without waiting, so callers can check the state right
     * after the tap.
     */
    private static void type(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.editTextEmailLogin)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPasswordLogin)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
    }

    private static void assertCard(View card, String title, String description, int image) {
        assertEquals(title, ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals(description, ((TextView) card.findViewById(R.id.description)).getText().toString());
        // getCreatedFromResId checks that the drawable came from the given resource, not merely
        // that some image is set.
        assertEquals(image, shadowOf(((ImageView) card.findViewById(R.id.imageViewCardImage)).getDrawable()).getCreatedFromResId());
    }
}
