/*
 * Tests the customer and reseller registration forms end to end: choosing a form from the login
 * section's dialog, filling fields, picking the issue date, sending from the menu, and checking
 * the stored user, the in-memory Utente and the account the server now holds. field builds each
 * EditText id from its name, as "editText" + field + form suffix, so field names must match the
 * layout ids exactly. account asks the server directly with a login request and joins the
 * requested values of the answer with single spaces. It returns null when Daemon.invokeAsJSON
 * throws JSONException, so a refused or abandoned registration shows up as null. Tests that expect
 * a successful send call pickDate first, because the issue date can only be set through the
 * picker.
 */
package it.saw.vikyitaly.viky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import it.saw.vikyitaly.layers.bll.anagrafica.BllAnagrafica;
import it.saw.vikyitaly.layers.model.anagrafica.Anagrafica;
import it.saw.vikyitaly.layers.webServices.Daemon;
import it.saw.vikyitaly.viky.activities.LoginActivity;
import it.saw.vikyitaly.viky.activities.MainActivity;
import it.saw.vikyitaly.viky.activities.ProfiloActivity;
import it.saw.vikyitaly.viky.activities.RegistrazioneActivity;
import it.saw.vikyitaly.viky.fragments.RegistraRivenditoreFragment;
import it.saw.vikyitaly.viky.fragments.RegistraUtenteFragment;
import it.saw.vikyitaly.viky.utils.Utente;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegistrazioneTest extends AppHarness {

    /**
     * These are the id suffixes of the two forms; for example, field "Nome" with UTENTE resolves
     * to editTextNomeRegistraUtente.
     */
    private static final String UTENTE = "RegistraUtente", RIVENDITORE = "RegistraRivenditore";

    // Registrati > Cliente, fill and send: stored locally, the server account logs in, MainActivity gets 4
    @Test
    public void customerRegistersFromTheLoginScreen() throws Exception {
        MainActivity main = startApp();
        // BUTTON_POSITIVE is the "Cliente" button, which opens the customer form.
        IntentForResult request = chooseRegistration(main, AlertDialog.BUTTON_POSITIVE, "c");
        RegistrazioneActivity form = open(request.intent, RegistraUtenteFragment.class);
        fill(form, UTENTE, "Nome", "Anna", "Cognome", "Verdi", "CodiceFiscale", "vrdnna90c41h501z", "Email", "anna@x.it",
                "Password", "segreta", "Indirizzo", "Via Po 3", "Telefono", "011123", "Fax", "011124",
                "NumeroDocumento", "TO555", "RilasciatoDa", "Motorizzazione");
        // Choosing the driving licence is what makes tipoDocumento come back as 2 in the server
        // check below.
        form.findViewById(R.id.radioButtonPatente).performClick();
        // The month is zero-based, as in DatePicker, so (2020, 1, 8) is February 8 and shows as
        // 08/02/2020 with zero padding.
        assertEquals("08/02/2020", pickDate(form, 2020, 1, 8));
        send(form);

        assertEquals("anna@x.it", Utente.getUtente().getEmail());
        Anagrafica stored = (Anagrafica) new BllAnagrafica(main).readItemsAsList(null, null, null).get(0);
        // The fiscal code is typed in lower case and stored in upper case.
        assertEquals("VRDNNA90C41H501Z Motorizzazione", stored.getCodiceFiscale() + " " + stored.getEnteRilascio());
        // The server's values appear in key order; the date comes back as yyyy-mm-dd, and
        // tipoDocumento is 2 for the licence chosen above.
        assertEquals("Anna Verdi VRDNNA90C41H501Z Via Po 3 2 TO555 Motorizzazione 2020-02-08 011123 011124",
                account("c", "anna@x.it", "segreta", "nome", "cognome", "codiceFiscale", "indirizzo", "tipoDocumento",
                        "numeroDocumento", "enteRilascio", "dataRilascio", "telefono", "fax"));
        // The result data is null, so MainActivity opens the profile on the result code alone.
        shadowOf(main).receiveResult(request.intent, shadowOf(form).getResultCode(), null);
        assertEquals(ProfiloActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // Registrati > Rivenditore, fill and send: the server holds a reseller account that logs in, result 4
    @Test
    public void resellerRegistersFromTheLoginScreen() throws Exception {
        // BUTTON_NEUTRAL is the "Rivenditore" button, which opens the reseller form.
        IntentForResult request = chooseRegistration(startApp(), AlertDialog.BUTTON_NEUTRAL, "r");
        RegistrazioneActivity form = open(request.intent, RegistraRivenditoreFragment.class);
        fill(form, RIVENDITORE, "PartitaIVA", "0987", "RagioneSociale", "Luci Srl", "Nome", "Gino", "Cognome", "Neri",
                "CodiceFiscale", "nrigni70", "Indirizzo", "Via Dante 1", "IndirizzoUnitaOperativa", "Via Nizza 2",
                "Telefono", "011555", "Fax", "011556", "Email", "luci@x.it", "Password", "lampo");
        send(form);

        // The reseller user is identified by partita IVA.
        assertEquals("0987", Utente.getUtente().getPartitaIva());
        // On the server, the operating unit address is held under indirizzoAlternativo, and the
        // fiscal code comes back in upper case.
        assertEquals("0987 Luci Srl Gino Neri NRIGNI70 Via Dante 1 Via Nizza 2 011555 011556",
                account("r", "luci@x.it", "lampo", "partitaIva", "ragioneSociale", "nome", "cognome", "codiceFiscale",
                        "indirizzo", "indirizzoAlternativo", "telefono", "fax"));
    }

    // No issue date, or a registration the server refuses (no email), shows an error; nothing is stored, the form stays
    @Test
    public void refusedRegistrationShowsAnErrorAndKeepsTheForm() throws Exception {
        RegistrazioneActivity form = open(new Intent().putExtra("tipoAnagrafica", "c"), RegistraUtenteFragment.class);
        fill(form, UTENTE, "Nome", "Anna", "Email", "anna@x.it", "Password", "segreta");
        // No date has been picked yet, so the date error shows; the account check after it
        // confirms the server holds no such account.
        assertRefused(form, "Scegli la data di rilascio del documento.");
        assertNull(account("c", "anna@x.it", "segreta"));
        // Emptying the email and then picking a date makes the missing email the only fault, and
        // the server's refusal shows the generic error.
        fill(form, UTENTE, "Email", "");
        pickDate(form, 2020, 1, 8);
        assertRefused(form, form.getString(R.string.testoErroreGenerico));

        RegistrazioneActivity reseller = open(new Intent().putExtra("tipoAnagrafica", "r"), RegistraRivenditoreFragment.class);
        fill(reseller, RIVENDITORE, "PartitaIVA", "0987", "Password", "lampo");
        // The string comes from the first form's resources, which are the same app resources.
        assertRefused(reseller, form.getString(R.string.testoErroreGenerico));
        // None of the three attempts may store a user.
        assertEquals(0, new BllAnagrafica(form).readItemsAsList(null, null, null).size());
    }

    private static void assertRefused(RegistrazioneActivity form, String message) {
        // Taps send and expects the refusal to show as the latest alert dialog while the form
        // stays open with no user set.
        shadowOf(form).clickMenuItem(R.id.inviaRegistrazioneUtente);
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!form.isFinishing() && Utente.getUtente() == null);
    }

    // One document type unchecks the other; the titled picker writes dd/mm/yyyy; Up closes without sending
    @Test
    public void documentChoiceIsExclusiveAndThePickerWritesTheDate() throws Exception {
        RegistrazioneActivity form = open(new Intent().putExtra("tipoAnagrafica", "c"), RegistraUtenteFragment.class);
        CompoundButton carta = (CompoundButton) form.findViewById(R.id.radioButtonCartaIdentita);
        CompoundButton patente = (CompoundButton) form.findViewById(R.id.radioButtonPatente);
        carta.performClick();
        // Checking the licence must uncheck the identity card, and the reverse below.
        patente.performClick();
        assertTrue(patente.isChecked() && !carta.isChecked());
        carta.performClick();
        assertTrue(carta.isChecked() && !patente.isChecked());

        assertEquals("08/02/2020", pickDate(form, 2020, 1, 8));
        // The picker is still the latest dialog after pickDate, so its title can be read here.
        assertEquals("Data di rilascio del documento", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A second pick overwrites the first; month 9 shows as 10.
        assertEquals("15/10/2021", pickDate(form, 2021, 9, 15));

        fill(form, UTENTE, "Email", "su@x.it", "Password", "giu");
        // The fields are filled, but Up closes the form without sending.
        shadowOf(form).clickMenuItem(android.R.id.home);
        assertTrue(form.isFinishing());
        // RESULT_CANCELED, not 4, tells MainActivity that nothing was registered.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        assertNull(Utente.getUtente());
        assertNull(account("c", "su@x.it", "giu"));
    }

    // With a user logged in, the customer form opens filled with that user's data
    @Test
    public void customerFormOpensFilledWithTheLoggedInUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("tipoAnagrafica", "c")).setup().get();
        ((EditText) login.findViewById(R.id.editTextEmailLogin)).setText("mario.rossi@example.com");
        ((EditText) login.findViewById(R.id.editTextPasswordLogin)).setText("cliente1");
        login.findViewById(R.id.buttonLogin).performClick();
        // Waiting for the finish ensures Utente is set before the form opens.
        waitFor(login::isFinishing);

        RegistrazioneActivity form = open(new Intent().putExtra("tipoAnagrafica", "c"), RegistraUtenteFragment.class);
        StringBuilder shown = new StringBuilder();
        for (String field : new String[] {"Nome", "Cognome", "CodiceFiscale", "Email", "NumeroDocumento", "DataRilascio"})
            shown.append(field(form, UTENTE, field).getText()).append(' ');
        // The stored date shows unpadded, as 20/3/2015, while a picked date is padded, as in
        // 08/02/2020.
        assertEquals("Mario Rossi RSSMRA80A01H501U mario.rossi@example.com AX1234567 20/3/2015 ", shown.toString());
        // The stored document type brings back the identity card choice.
        assertTrue(((CompoundButton) form.findViewById(R.id.radioButtonCartaIdentita)).isChecked());
    }

    /** Drawer section 1, "Registrati", then the dialog's button; returns the registration request. */
    private static IntentForResult chooseRegistration(MainActivity main, int button, String type) throws Exception {
        ListView drawer = (ListView) main.findViewById(R.id.listLeftDrawer);
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        // The Registrati link exists only once the section's view has been built.
        waitFor(() -> main.findViewById(R.id.textViewRegistrati) != null);
        main.findViewById(R.id.textViewRegistrati).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vuoi registrarti come", shadowOf(dialog).getTitle().toString());
        assertEquals("Cliente", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Rivenditore", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(button).performClick();
        // Idling lets the button's click handler run and start the form for a result.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RegistrazioneActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(type, request.intent.getStringExtra("tipoAnagrafica"));
        return request;
    }

    private static RegistrazioneActivity open(Intent intent, Class<?> form) {
        RegistrazioneActivity activity = Robolectric.buildActivity(RegistrazioneActivity.class, intent).setup().get();
        // Idling commits the fragment transaction, so the container already holds the form chosen
        // by tipoAnagrafica.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form, activity.getSupportFragmentManager().findFragmentById(R.id.FrameLayoutFragmentContainer).getClass());
        return activity;
    }

    /** The form's EditText named editText + field + form, e.g. editTextNomeRegistraUtente. */
    private static EditText field(Activity activity, String form, String field) {
        // An unknown name yields id 0 and no view, so the caller fails on null.
        return (EditText) activity.findViewById(activity.getResources().getIdentifier("editText" + field + form, "id", activity.getPackageName()));
    }

    private static void fill(Activity activity, String form, String... fieldsAndTexts) {
        // Arguments alternate field name and text; an odd count runs past the end of the array.
        for (int i = 0; i < fieldsAndTexts.length; i += 2)
            field(activity, form, fieldsAndTexts[i]).setText(fieldsAndTexts[i + 1]);
    }

    /** Sets the date in the picker opened by the issue date field; returns the field's text. */
    private static String pickDate(Activity form, int year, int month, int day) {
        // The date field is looked up only with the customer form's suffix.
        field(form, UTENTE, "DataRilascio").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The month passed here is zero-based.
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's listener write the formatted date into the field.
        shadowOf(Looper.getMainLooper()).idle();
        return field(form, UTENTE, "DataRilascio").getText().toString();
    }

    /** Taps the menu's send item; the form must close with result 4. */
    private static void send(RegistrazioneActivity form) {
        // The send item must be present in the options menu and titled "Invia".
        assertEquals("Invia", shadowOf(form).getOptionsMenu().findItem(R.id.inviaRegistrazioneUtente).getTitle().toString());
        shadowOf(form).clickMenuItem(R.id.inviaRegistrazioneUtente);
        assertTrue(form.isFinishing());
        // A successful send closes the form with result code 4, which MainActivity answers by
        // opening the profile.
        assertEquals(4, shadowOf(form).getResultCode());
    }

    /** Logs in on the shop server: the account's values for the keys, or null if refused. */
    private static String account(String type, String email, String password, String... keys) {
        try {
            // Builds the same login request the app sends, with the tag, username, password and
            // tipo parameters.
            JSONObject account = Daemon.invokeAsJSON(RuntimeEnvironment.getApplication().getString(R.string.apiUrl), Arrays.<NameValuePair>asList(
                    new BasicNameValuePair("tag", "login"), new BasicNameValuePair("username", email),
                    new BasicNameValuePair("password", password), new BasicNameValuePair("tipo", type)));
            StringBuilder joined = new StringBuilder();
            for (String key : keys)
                joined.append(joined.length() == 0 ? "" : " ").append(account.optString(key));
            return joined.toString();
        } catch (JSONException refused) {
            return null;
        }
    }
}
