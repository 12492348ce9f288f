/*
 * Robolectric tests of catalogue browsing in MainActivity, run against the ShopServer that
 * AppHarness starts. Drawer section 2 shows the categories. A category tap puts its subcategories
 * into the same gridViewCategorie grid, a subcategory tap loads that subcategory's products, and
 * Back climbs one level at a time. The tests also check that a repeated import adds no rows to the
 * SQLite database, that the grid is rebuilt after recreation, and that the offline dialog appears.
 * Every step runs the main looper through waitFor, so the app's background loads finish before the
 * tests read the views.
 */
package it.saw.vikyitaly.viky;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.saw.vikyitaly.viky.activities.DettagliProdotto;
import it.saw.vikyitaly.viky.activities.MainActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class CatalogoTest extends AppHarness {

    // Drawer "Prodotti" -> category -> subcategory -> its products -> details, Back level by level.
    @Test
    public void drawerProdottiLeadsToASubcategorysProducts() throws Exception {
        // startApp waits for StartActivity to finish and then starts the MainActivity it asked
        // for.
        MainActivity main = startApp();
        drawer(main, 2);
        assertEquals("Prodotti", main.getActionBar().getTitle().toString());
        GridView categories = grid(main, R.id.gridViewCategorie);
        assertArrayEquals(new String[] {"Elettrodomestici", "Illuminazione"}, names(categories, R.id.textViewNomeCategoria));
        // Builds the first category's thumbnail view and waits until its image is set, so the test
        // also covers the thumbnail load.
        ImageView image = (ImageView) categories.getAdapter().getView(0, null, categories).findViewById(R.id.smartImageViewThumbCategoria);
        waitFor(() -> image.getDrawable() != null);

        // After the tap, the same grid id holds subcategories, so the names are read from
        // textViewNomeSottocategoria.
        tap(categories, 0);
        assertArrayEquals(new String[] {"Frigoriferi", "Lavatrici"}, names(grid(main, R.id.gridViewCategorie), R.id.textViewNomeSottocategoria));

        tap(grid(main, R.id.gridViewCategorie), 0);
        // Products load in the background, so products() waits for their progress view to be
        // hidden.
        GridView products = products(main);
        assertArrayEquals(new String[] {"Frigo Combi 300", "Frigo Mini 90"}, names(products, R.id.textViewNomeProdottoVetrina));
        // Prices are shown as the double followed by "€", so 499 becomes "499.0€".
        assertArrayEquals(new String[] {"499.0€", "219.0€"}, names(products, R.id.textViewPrezzoProdottoVetrina));

        tap(products, 1);
        // getNextStartedActivity only reads the requested Intent and does not start
        // DettagliProdotto, so main stays on the product grid.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DettagliProdotto.class.getName(), details.getComponent().getClassName());
        assertEquals("P004", details.getStringExtra("codiceProdotto"));

        // The first Back goes from products to subcategories, and the second from subcategories to
        // categories.
        main.onBackPressed();
        waitFor(() -> true);
        assertArrayEquals(new String[] {"Frigoriferi", "Lavatrici"}, names(grid(main, R.id.gridViewCategorie), R.id.textViewNomeSottocategoria));
        main.onBackPressed();
        waitFor(() -> true);
        assertArrayEquals(new String[] {"Elettrodomestici", "Illuminazione"}, names(grid(main, R.id.gridViewCategorie), R.id.textViewNomeCategoria));
    }

    // A product already stored (P001 by the showcase, P004 by the first import) is updated, not doubled.
    @Test
    public void secondImportStoresNoDuplicates() throws Exception {
        MainActivity main = startApp();
        drawer(main, 2);
        tap(grid(main, R.id.gridViewCategorie), 0);
        // Opens the Frigoriferi products twice, going Back to the subcategories between imports,
        // so the second pass finds rows that are already stored.
        for (int i = 0; i < 2; i++) {
            tap(grid(main, R.id.gridViewCategorie), 0);
            assertArrayEquals(new String[] {"Frigo Combi 300", "Frigo Mini 90"}, names(products(main), R.id.textViewNomeProdottoVetrina));
            main.onBackPressed();
            waitFor(() -> true);
        }
        // The database file lives on external storage under the path_db and db_name resources.
        // AppHarness gives each test fresh storage.
        File db = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.path_db) + "/" + main.getString(R.string.db_name));
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Two imports of the same subcategory still leave exactly its two products.
        assertEquals(2, DatabaseUtils.longForQuery(sql, "SELECT count(*) FROM Prodotto WHERE idSottocategoria=11", null));
        // The total stays at four rows, so neither the showcase's product nor the imported ones
        // were stored twice.
        assertEquals(4, DatabaseUtils.longForQuery(sql, "SELECT count(*) FROM Prodotto WHERE _id>0", null));
        sql.close();
    }

    // After a rotation the retained categories screen builds its list on the new activity
    @Test
    public void rotatedCategoriesUseTheNewActivity() throws Exception {
        startApp();
        // The MainActivity is built directly so its controller can recreate it. startApp
        // beforehand only runs the launch flow.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        drawer(controller.get(), 2);
        MainActivity rotated = controller.recreate().get();
        GridView categories = grid(rotated, R.id.gridViewCategorie);
        // The adapter's context must be the recreated activity and not the destroyed one.
        assertSame(rotated, ((ArrayAdapter<?>) categories.getAdapter()).getContext());
        assertArrayEquals(new String[] {"Elettrodomestici", "Illuminazione"}, names(categories, R.id.textViewNomeCategoria));
    }

    // A category lists only its own subcategories.
    @Test
    public void categoryShowsOnlyItsOwnSubcategories() throws Exception {
        MainActivity main = startApp();
        drawer(main, 2);
        // Position 1 is the second category, Illuminazione, which must list its single subcategory
        // only.
        tap(grid(main, R.id.gridViewCategorie), 1);
        assertArrayEquals(new String[] {"Lampade da tavolo"}, names(grid(main, R.id.gridViewCategorie), R.id.textViewNomeSottocategoria));
    }

    // Offline, the product, subcategory, category taps and section 2 show the offline dialog.
    @Test
    public void offlineTapsShowTheOfflineDialog() throws Exception {
        MainActivity main = startApp();
        drawer(main, 2);
        tap(grid(main, R.id.gridViewCategorie), 0);
        tap(grid(main, R.id.gridViewCategorie), 0);
        GridView products = products(main);
        // Products are loaded first, and only then does the connectivity service report no active
        // network.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        tap(products, 0);
        assertOfflineDialog();
        // The offline tap starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        waitFor(() -> true);
        tap(grid(main, R.id.gridViewCategorie), 0);
        assertOfflineDialog();
        // The grid still lists subcategories, so the offline tap left the screen where it was.
        assertEquals("Frigoriferi", names(grid(main, R.id.gridViewCategorie), R.id.textViewNomeSottocategoria)[0]);
        main.onBackPressed();
        waitFor(() -> true);
        tap(grid(main, R.id.gridViewCategorie), 0);
        assertOfflineDialog();
        assertEquals("Elettrodomestici", names(grid(main, R.id.gridViewCategorie), R.id.textViewNomeCategoria)[0]);
        // Switching to section 0 and back to 2 tests the drawer path. The showcase list that stays
        // in view shows that section 2 did not open.
        drawer(main, 0);
        drawer(main, 2);
        assertOfflineDialog();
        assertNotNull(main.findViewById(R.id.listViewVetrina));
    }

    /**
     * The click passes no view, only the position used as both position and id.
     */
    private static void drawer(MainActivity main, int section) throws Exception {
        ((ListView) main.findViewById(R.id.listLeftDrawer)).performItemClick(null, section, section);
        // The condition is true at once, so the looper runs a single idle pass.
        waitFor(() -> true);
    }

    private static GridView grid(MainActivity main, int id) {
        return (GridView) main.findViewById(id);
    }

    private static void tap(GridView grid, int position) throws Exception {
        grid.performItemClick(null, position, position);
        waitFor(() -> true);
    }

    /** Waits for the product list to replace its progress view. */
    private static GridView products(MainActivity main) throws Exception {
        waitFor(() -> main.findViewById(R.id.RelativeLayoutProgressBarProdotti).getVisibility() == View.GONE);
        GridView products = grid(main, R.id.gridViewProdottiCategoria);
        assertEquals(View.VISIBLE, products.getVisibility());
        return products;
    }

    /**
     * Each item is built through the adapter's getView with no convertView, so items that are not
     * laid out are read too.
     */
    private static String[] names(GridView grid, int textId) {
        String[] names = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(textId)).getText().toString();
        return names;
    }

    private static void assertOfflineDialog() {
        // Dismissing at the end matters: if a later action showed no new dialog, this latest
        // dialog would no longer be showing and the check would fail.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        // The message must match the app's text exactly, including its spelling.
        assertTrue(message, message.startsWith("Non è presente nessuna connesione"));
        assertTrue(message, message.endsWith("1. Vetrina\n2. Chi Siamo\n3. Credits"));
        dialog.dismiss();
    }
}
