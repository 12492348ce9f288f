/*
 * Tests DettagliProdottoOrdinato, which lists the products of one order. A customer logs in, moves
 * to the profile's orders, taps an order card and gets its products. Those products are stored
 * locally, and a row tap composes the assistance mail. A second test stops the server and checks
 * the error dialog that closes the screen.
 */
package it.saw.vikyitaly.viky;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import it.saw.vikyitaly.layers.bll.prodottoOrdinato.BllProdottoOrdinato;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.prodottoOrdinato.ProdottoOrdinato;
import it.saw.vikyitaly.viky.activities.DettagliProdottoOrdinato;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class DettagliOrdineTest extends AppHarness {

    // An order card opens its products, stored for that order, and a product tap composes the assistance mail
    @Test
    public void orderCardListsProductsAndComposesMail() throws Exception {
        // Login card 1 is the customer login, and the result is the ProfiloActivity it opens.
        Activity profilo = logIn(startApp(), "mario.rossi@example.com", "cliente1", 1);
        ((ViewPager) profilo.findViewById(R.id.pagerProfilo)).setCurrentItem(1);
        // CardUI's only child is the layout that holds every card view in order, so child i is the
        // i-th card.
        ViewGroup orders = (ViewGroup) ((ViewGroup) profilo.findViewById(R.id.cardUIContainerOrdini)).getChildAt(0);
        // A tap on the product text inside the second card must also open that card's order, 1002.
        // getNextStartedActivity consumes that Intent.
        orders.getChildAt(1).findViewById(R.id.textViewProdottoOrdinato).performClick();
        assertEquals("1002", shadowOf(profilo).getNextStartedActivity().getStringExtra("numeroOrdine"));
        orders.getChildAt(0).performClick();
        // peek leaves the Intent queued so startNext can start the details screen from it.
        Intent open = shadowOf(profilo).peekNextStartedActivity();
        assertEquals(DettagliProdottoOrdinato.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("numeroOrdine"));

        Activity details = startNext(profilo);
        // Products load in the background, and the list layout appears only once they have
        // arrived.
        waitFor(() -> details.findViewById(R.id.RelativeLayoutProdottiOrdinati).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.RelativeLayoutProgressBarProdottiOrdinati).getVisibility());
        assertEquals("Ordine n. 1001", text(details.getWindow().getDecorView(), R.id.textViewNumeroOrdine));
        ListView list = (ListView) details.findViewById(R.id.listviewProdottiOrdinatiActivity);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Lampada Luna", text(row, R.id.textViewNomeProdottoOrdinato));
        // The price is formatted as the double followed by "€".
        assertEquals("39.9€", text(row, R.id.textViewPrezzoProdottoOrdinato));
        assertEquals("Qta. 1", text(row, R.id.textViewQuantitaProdottoOrdinato));
        assertEquals("499.0€", text(list.getAdapter().getView(0, null, list), R.id.textViewPrezzoProdottoOrdinato));

        // Reads the stored rows with three null arguments. Exactly two rows, both for order 1001,
        // must be present.
        List<BaseModel> stored = new BllProdottoOrdinato(details).readItemsAsList(null, null, null);
        assertEquals(2, stored.size());
        for (BaseModel model : stored)
            assertEquals(1001, ((ProdottoOrdinato) model).getIdOrdine());

        list.performItemClick(row, 1, 1);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        // The mail goes through a chooser that wraps the ACTION_SEND Intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"assistenza@vikyitaly.example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("1001"));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("1001") && body.contains("Lampada Luna"));
    }

    // With the server down the error dialog shows and its button closes the screen
    @Test
    public void serverDownShowsErrorAndClosesScreen() throws Exception {
        // Setting server to null keeps stopServer in @After from stopping it again.
        server.stop();
        server = null;
        // The screen is started directly with the order number, so no login is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DettagliProdottoOrdinato.class)
                .putExtra("numeroOrdine", "1001");
        Activity details = Robolectric.buildActivity(DettagliProdottoOrdinato.class, intent).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Errore!", shadowOf(dialog).getTitle().toString());
        // After the error the progress view stays visible.
        assertEquals(View.VISIBLE, details.findViewById(R.id.RelativeLayoutProgressBarProdottiOrdinati).getVisibility());
        // The dialog's positive button must finish the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(details::isFinishing);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
