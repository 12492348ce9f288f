/*
 * Tests DettagliProdotto as opened from the showcase grid: its four-tab pager, name and price,
 * image pager, WebView HTML, YouTube menu item, contact dialogs, the toast shown when no app takes
 * an Intent, and the offline dialog. openFromShowcase starts the app, taps a showcase item and
 * starts the activity that was requested. images and html switch the tab and run the looper before
 * reading that tab's views, and contact walks the contact dialogs.
 */
package it.saw.vikyitaly.viky;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import it.saw.vikyitaly.viky.activities.DettagliProdotto;
import it.saw.vikyitaly.viky.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DettagliProdottoTest extends AppHarness {

    /**
     * HTML expected in a tab when the product has no content for it.
     */
    private static final String NONE = "<p>Nessuna informazione disponibile.</p>";

    // A showcase tap opens the product's four tabs, its video and Up.
    @Test
    public void showcaseTapShowsTheProductInFourTabs() throws Exception {
        DettagliProdotto d = openFromShowcase(0); // P001
        ViewPager pager = (ViewPager) d.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"DESCRIZIONE", "SPECIFICHE", "FAQ", "SPEDIZIONE"};
        for (int i = 0; i < 4; i++)
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        assertEquals("Frigo Combi 300", text(d, R.id.textViewNomeProdottoDettagliProdotto));
        // Here the price has a space before "€", unlike the showcase and catalogue grids.
        assertEquals("499.0 €", text(d, R.id.textViewPrezzoDettagliProdotto));
        // The description is read from the static DettagliProdotto.prodotto, which AppHarness
        // resets before each test.
        assertEquals("Frigorifero combinato", DettagliProdotto.prodotto.getDescrizione());
        assertEquals(2, images(d).getAdapter().getCount());
        assertEquals("<p>Classe A++, 300 litri</p>", html(d, 1, R.id.webViewSpecificheDettagliProdotto));
        // The HTML is compared as the raw string, entities included.
        assertEquals("<p>Si pu&ograve; incassare? No.</p>", html(d, 2, R.id.webViewFAQDettagliProdotto));
        assertEquals("<p>Consegna in 5 giorni lavorativi.</p>", html(d, 3, R.id.webViewDettagliSpedizioneProdotto));

        assertNotNull(menu(d).findItem(R.id.menuYoutube));
        shadowOf(d).clickMenuItem(R.id.menuYoutube);
        Intent video = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video code is appended to the YouTube watch address, as CustomIntents.openYoutube
        // does.
        assertEquals("https://www.youtube.com/watch?v=Xy3aB7cD9eF", video.getDataString());
        // Up finishes the activity.
        shadowOf(d).clickMenuItem(android.R.id.home);
        assertTrue(d.isFinishing());
    }

    // No images gives the placeholder, no HTML gives defaultHtml, no video no menu item.
    @Test
    public void productWithoutImagesHtmlOrVideoShowsDefaults() throws Exception {
        DettagliProdotto d = openFromShowcase(2); // P003
        assertEquals("Lampada Luna", text(d, R.id.textViewNomeProdottoDettagliProdotto));
        assertEquals("39.9 €", text(d, R.id.textViewPrezzoDettagliProdotto));
        ViewPager images = images(d);
        assertEquals(1, images.getAdapter().getCount());
        ImageView placeholder = (ImageView) images.getChildAt(0);
        // With no images, the single page must show the immaginenondisponibile drawable.
        assertEquals(R.drawable.immaginenondisponibile, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
        assertEquals(NONE, html(d, 1, R.id.webViewSpecificheDettagliProdotto));
        assertEquals(NONE, html(d, 2, R.id.webViewFAQDettagliProdotto));
        assertEquals(NONE, html(d, 3, R.id.webViewDettagliSpedizioneProdotto));
        assertNull(menu(d).findItem(R.id.menuYoutube));
    }

    // The description's contact dialogs dial both numbers and compose the mail.
    @Test
    public void descriptionTapOffersCallsAndMail() throws Exception {
        DettagliProdotto d = openFromShowcase(0);
        // "Chiamaci" followed by the positive button dials the first number, and the neutral
        // button dials the second.
        assertEquals("tel:800123456", contact(d, BUTTON_POSITIVE, BUTTON_POSITIVE).getDataString());
        assertEquals("tel:0612345678", contact(d, BUTTON_POSITIVE, BUTTON_NEUTRAL).getDataString());
        // The latest dialog is now the number choice, and its buttons are labelled with the
        // numbers.
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("800123456", call.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals("0612345678", call.getButton(BUTTON_NEUTRAL).getText().toString());
        // The neutral button of the first dialog composes the mail. The 0 is ignored because no
        // second dialog follows.
        Intent mail = contact(d, BUTTON_NEUTRAL, 0);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@vikyitaly.example.com", mail.getDataString());
    }

    // Video, call and mail with no app to handle them show the toast.
    @Test
    public void noAppForTheIntentShowsTheToast() throws Exception {
        DettagliProdotto d = openFromShowcase(0);
        // With this set, starting an Intent that no activity resolves throws
        // ActivityNotFoundException. The test then expects the toast instead of a started
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String message = d.getString(R.string.activityNotFoundExceptionMessage);
        shadowOf(d).clickMenuItem(R.id.menuYoutube);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        int[][] buttons = {{BUTTON_POSITIVE, BUTTON_POSITIVE}, {BUTTON_POSITIVE, BUTTON_NEUTRAL}, {BUTTON_NEUTRAL, 0}};
        for (int[] b : buttons) {
            // Resetting the toasts makes each check read only the toast of its own attempt.
            ShadowToast.reset();
            // Nothing was started, so contact returns null.
            assertNull(contact(d, b[0], b[1]));
            assertEquals(message, ShadowToast.getTextOfLatestToast());
        }
    }

    // Offline, a showcase tap shows the offline dialog instead of the product.
    @Test
    public void offlineTapShowsTheOfflineDialog() throws Exception {
        MainActivity main = startApp();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GridView grid = (GridView) main.findViewById(R.id.listViewVetrina);
        grid.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("Non è presente nessuna connesione"));
        assertTrue(message, message.endsWith("1. Vetrina\n2. Chi Siamo\n3. Credits"));
    }

    /**
     * Each call starts the app again, so the DettagliProdotto always comes from a fresh
     * MainActivity.
     */
    private DettagliProdotto openFromShowcase(int position) throws Exception {
        MainActivity main = startApp();
        GridView grid = (GridView) main.findViewById(R.id.listViewVetrina);
        grid.performItemClick(null, position, position);
        return (DettagliProdotto) startNext(main);
    }

    private static String text(DettagliProdotto d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Selects tab 0, which holds viewPagerImmaginiProdotto and the description, and runs the
     * looper so its views exist.
     */
    private static ViewPager images(DettagliProdotto d) throws Exception {
        ((ViewPager) d.findViewById(R.id.pager)).setCurrentItem(0);
        waitFor(() -> true);
        return (ViewPager) d.findViewById(R.id.viewPagerImmaginiProdotto);
    }

    private static String html(DettagliProdotto d, int tab, int webViewId) throws Exception {
        ((ViewPager) d.findViewById(R.id.pager)).setCurrentItem(tab);
        waitFor(() -> true);
        // Reads the data last passed to loadDataWithBaseURL, which is the HTML string rather than
        // the rendered page.
        return shadowOf((WebView) d.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    private static Menu menu(DettagliProdotto d) {
        // The menu is built by calling onCreateOptionsMenu on a RoboMenu, so items added
        // conditionally can be checked.
        Menu menu = new RoboMenu(d);
        d.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Taps the description, then the given button and, after "Chiamaci", the given number. */
    private static Intent contact(DettagliProdotto d, int first, int second) throws Exception {
        // Shows tab 0 first so the description view exists to be tapped.
        images(d);
        d.findViewById(R.id.textViewDescrizioneDettagliProdotto).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Come vuoi contattarci?", shadowOf(choice).getTitle().toString());
        choice.getButton(first).performClick();
        waitFor(() -> true);
        // Only "Chiamaci" (the positive button) opens a second dialog, and assertNotSame confirms
        // it is a new one.
        if (first == BUTTON_POSITIVE) {
            AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(choice, call);
            call.getButton(second).performClick();
        }
        waitFor(() -> true);
        // Returns the Intent that was started, or null when none was.
        return shadowOf(d).getNextStartedActivity();
    }
}
