/*
 * Tests the profile screen reached after a login: its two tabs, the personal data cards, the order
 * cards, the order refresh and the profile's own drawer. refresh swaps the process-wide
 * ProxySelector for one that records which threads open connections. It then taps the refresh
 * item, waits until a connection was attempted and the AsyncTask pool is idle, drains the main
 * looper, restores the selector and asserts that no lookup ran on the UI thread. check compares
 * TextViews by id in (id, text) pairs, so each assertion names the exact view it reads. Stored
 * orders are deleted before a refresh, so the cards shown afterwards can only come from the
 * server.
 */
package it.saw.vikyitaly.viky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import it.saw.vikyitaly.layers.bll.ordine.BllOrdine;
import it.saw.vikyitaly.viky.activities.MainActivity;
import it.saw.vikyitaly.viky.activities.ProfiloActivity;
import it.saw.vikyitaly.viky.activities.RegistrazioneActivity;
import it.saw.vikyitaly.viky.utils.Utente;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfiloTest extends AppHarness {

    // A customer's profile from drawer section 1: tabs, personal data, orders, refresh
    @Test
    public void customerSeesProfileAndRefreshesOrders() throws Exception {
        // The last argument is the card index, and 1 is the customer card.
        ProfiloActivity profilo = logIn(startApp(), "mario.rossi@example.com", "cliente1", 1);
        ViewPager pager = (ViewPager) profilo.findViewById(R.id.pagerProfilo);
        // Page 0 of the pager holds the personal data and page 1 the orders.
        assertEquals("DATI ANAGRAFICI", pager.getAdapter().getPageTitle(0));
        assertEquals("ORDINI", pager.getAdapter().getPageTitle(1));

        ViewGroup cards = cards(profilo, R.id.cardUIContainerDatiAnagrafici);
        // A customer gets three cards: names, contacts and the identity document.
        assertEquals(3, cards.getChildCount());
        check(cards.getChildAt(0), R.id.textViewCognomeProfilo, "Rossi", R.id.textViewNomeProfilo, "Mario",
                R.id.textViewCodiceFiscaleProfilo, "RSSMRA80A01H501U");
        // Phone and fax are joined with " - " into a single text.
        check(cards.getChildAt(1), R.id.textViewIndirizzoProfilo, "Via Roma 1, Roma",
                R.id.textViewTelefonoFaxProfilo, "0123456789 - 0987654321", R.id.textViewEmailProfilo, "mario.rossi@example.com");
        // The issue line joins the issuing body and the date, with day and month not zero-padded.
        check(cards.getChildAt(2), R.id.textViewTipoDocumentoProfilo, "Carta D'identità",
                R.id.textViewNumeroDocumentoProfilo, "AX1234567", R.id.textViewRilasciatoDaProfilo, "Comune di Roma, il 20/3/2015");
        // The orders page is selected before its cards are read.
        pager.setCurrentItem(1);
        assertCustomerOrders(cards(profilo, R.id.cardUIContainerOrdini));
        // With the stored orders gone, the cards after the refresh must come from the server.
        new BllOrdine(profilo).deleteAll();
        refresh(profilo);
        assertCustomerOrders(cards(profilo, R.id.cardUIContainerOrdini));
        // A refresh with the server down keeps the stored orders
        server.stop();
        server = null;
        refresh(profilo);
        assertCustomerOrders(cards(profilo, R.id.cardUIContainerOrdini));
    }

    // A reseller has no document card and the refresh asks the server by partita IVA
    @Test
    public void resellerSeesProfileAndRefreshesOrdersByPartitaIva() throws Exception {
        ProfiloActivity profilo = logIn(startApp(), "negozio@example.com", "rivend1", 0);
        ViewGroup cards = cards(profilo, R.id.cardUIContainerDatiAnagrafici);
        // A reseller gets only two cards, because there is no document card.
        assertEquals(2, cards.getChildCount());
        // check compares only the pairs it is given, so views left out on the card are not
        // checked.
        check(cards.getChildAt(0), R.id.textViewCognomeProfilo, "Bianchi", R.id.textViewCodiceFiscaleProfilo, "BNCLCU75B02F205X");

        ((ViewPager) profilo.findViewById(R.id.pagerProfilo)).setCurrentItem(1);
        new BllOrdine(profilo).deleteAll();
        refresh(profilo);
        ViewGroup orders = cards(profilo, R.id.cardUIContainerOrdini);
        // The reseller has exactly one order on the server.
        assertEquals(1, orders.getChildCount());
        // The total shows as a decimal number with one digit after the point, followed by the euro
        // sign.
        check(orders.getChildAt(0), R.id.titleOrdine, "Ordine n.2001", R.id.textViewIndirizzoSpedizione, "Corso Milano 5, Milano",
                R.id.textViewTotale, "1095.0 €", R.id.textViewTipoPagamento, "Bonifico");
    }

    // Issue date after a restart and in the edit form; the cards' edit taps
    @Test
    public void issueDateSurvivesRestartAndCardsEdit() throws Exception {
        logIn(startApp(), "mario.rossi@example.com", "cliente1", 1);
        // Clearing the in-memory user forces the restarted app to load him from storage, including
        // the issue date.
        Utente.setUtente(null);
        MainActivity main = startApp();
        ProfiloActivity profilo = openProfile(main);
        ViewGroup cards = cards(profilo, R.id.cardUIContainerDatiAnagrafici);
        check(cards.getChildAt(2), R.id.textViewRilasciatoDaProfilo, "Comune di Roma, il 20/3/2015");

        // Tapping the second card only shows a toast with a fixed text.
        cards.getChildAt(1).performClick();
        assertEquals("BB", ShadowToast.getTextOfLatestToast());
        // Tapping the first card starts the edit form for the current user type.
        cards.getChildAt(0).performClick();
        // peek leaves the intent queued, so startNext can still start it.
        Intent edit = shadowOf(profilo).peekNextStartedActivity();
        assertEquals("c", edit.getStringExtra("tipoAnagrafica"));
        Activity form = startNext(profilo);
        assertTrue(form instanceof RegistrazioneActivity);
        // The edit form shows the issue date in the same unpadded d/m/yyyy form as the card.
        assertEquals("20/3/2015", ((EditText) form.findViewById(R.id.editTextDataRilascioRegistraUtente)).getText().toString());
    }

    // The profile's drawer stays on 1, shows the social dialog on 5, returns to MainActivity on 3 and 6
    @Test
    public void profileDrawerReturnsToMain() throws Exception {
        MainActivity main = startApp();
        ProfiloActivity profilo = logIn(main, "negozio@example.com", "rivend1", 0);
        // Position 1 is the section the profile belongs to, so the profile stays open.
        clickDrawer(profilo, R.id.listLeftDrawerProfilo, 1);
        assertFalse(profilo.isFinishing());
        // Position 5 shows the social dialog over the profile without closing it.
        clickDrawer(profilo, R.id.listLeftDrawerProfilo, 5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(profilo.isFinishing());

        // Position 3 sends the user back to MainActivity, which then shows that section's title.
        returnFromProfile(main, profilo, 3);
        assertEquals("Chi Siamo", main.getActionBar().getTitle());

        // The previous profile has finished, so a new one is opened before trying position 6.
        returnFromProfile(main, openProfile(main), 6);
        // Position 6 exits, so MainActivity itself finishes.
        assertTrue(main.isFinishing());
    }

    private static void returnFromProfile(MainActivity main, ProfiloActivity profilo, int position) throws Exception {
        clickDrawer(profilo, R.id.listLeftDrawerProfilo, position);
        assertTrue(profilo.isFinishing());
        // The profile's result is delivered to MainActivity as the answer to the profile's own
        // intent, and that answer drives the section change.
        shadowOf(main).receiveResult(profilo.getIntent(), shadowOf(profilo).getResultCode(), shadowOf(profilo).getResultIntent());
        waitFor(() -> true);
    }

    /** Taps the orders' refresh and waits for the cards; the server is asked off the UI thread. */
    private static void refresh(ProfiloActivity profilo) throws Exception {
        // The default selector is process-wide, so it is saved here and restored in finally;
        // otherwise later tests would still go through the recording selector.
        ProxySelector direct = ProxySelector.getDefault();
        List<Thread> callers = new CopyOnWriteArrayList<>();
        ProxySelector.setDefault(new ProxySelector() {
            // URL connections ask the default selector before connecting, on the thread that opens
            // them, so each entry records a caller; NO_PROXY keeps the connection direct.
            public List<Proxy> select(URI uri) {
                callers.add(Thread.currentThread());
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            shadowOf(profilo).clickMenuItem(R.id.menuItemAggiornaOrdini);
            // The refresh runs on AsyncTask's shared pool, and the cast exposes getActiveCount.
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // Both conditions are needed: checking only the active count could pass before the
            // task has even started.
            waitFor(() -> !callers.isEmpty() && pool.getActiveCount() == 0);
            // Idling runs the work the task posted back to the main thread, so the cards are
            // rebuilt before the caller reads them.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ProxySelector.setDefault(direct);
        }
        // Every recorded connection must have come from a background thread.
        assertFalse(callers.contains(Looper.getMainLooper().getThread()));
    }

    private static void assertCustomerOrders(ViewGroup orders) {
        // The customer has exactly two orders, listed 1001 first and then 1002.
        assertEquals(2, orders.getChildCount());
        check(orders.getChildAt(0), R.id.titleOrdine, "Ordine n.1001", R.id.textViewIndirizzoSpedizione, "Via Roma 1, Roma",
                R.id.textViewTotale, "538.9 €", R.id.textViewTipoPagamento, "Carta di credito");
        check(orders.getChildAt(1), R.id.titleOrdine, "Ordine n.1002", R.id.textViewTotale, "39.9 €",
                R.id.textViewTipoPagamento, "Contrassegno");
        // The second order has no shipping address, so its address block is GONE instead of
        // showing empty.
        assertEquals(View.GONE, orders.getChildAt(1).findViewById(R.id.RelativeLayoutIndirizzoSpedizione).getVisibility());
    }

    private static ProfiloActivity openProfile(MainActivity main) throws Exception {
        // Position 1 opens the profile once a user is logged in.
        clickDrawer(main, R.id.listLeftDrawer, 1);
        return (ProfiloActivity) startNext(main);
    }

    /** Asserts the texts of a card, given as pairs of view id and expected text. */
    private static void check(View card, Object... idsAndTexts) {
        // Arguments must alternate view id and expected text, for example (R.id.titleOrdine,
        // "Ordine n.2001"); each id is unboxed from Integer.
        for (int i = 0; i < idsAndTexts.length; i += 2)
            assertEquals(idsAndTexts[i + 1], ((TextView) card.findViewById((Integer) idsAndTexts[i])).getText().toString());
    }
}
