/*
 * Drives the app's start-up under Robolectric and checks what it leaves behind: the showcase rows
 * in MainActivity's grid, the SQLite database file on external storage, StartActivity's error
 * dialogs, the drawer sections and the ACRA crash setup. Helpers read the screen by rendering each
 * grid row through the adapter, and read the database by opening the file read-only and collecting
 * the first column of every row. prepareDb overwrites that file with the shipped asset at a chosen
 * version plus one stored user, so the next start has to decide whether to replace it. Several
 * tests start the app more than once and clear the static Vetrina.vetrinaProd list before some
 * later starts. Some also stop the inherited server and set that field to null.
 */
package it.saw.vikyitaly.viky;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import it.saw.vikyitaly.layers.model.vetrina.Vetrina;
import it.saw.vikyitaly.viky.activities.MainActivity;
import it.saw.vikyitaly.viky.activities.StartActivity;
import it.saw.vikyitaly.viky.utils.Utente;
import it.saw.vikyitaly.viky.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpServer;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppHarness {

    /**
     * The rows that showcase() builds, each product's name and price joined by a space and in grid
     * order, as List.toString prints them.
     */
    private static final String SHOWCASE = "[Frigo Combi 300 499.0€, Lavatrice Eco 8kg 379.5€, Lampada Luna 39.9€]";

    // Start online: database installed; showcase, images and categories stored; MainActivity shows them
    @Test
    public void startOnlineStoresAndShowsTheShowcase() throws Exception {
        MainActivity main = startApp();
        assertEquals(SHOWCASE, showcase(main));
        assertFalse(Utility.getInstance(main).isTablet()); // a normal-size (mdpi) screen is a phone
        ImageView first = image(main, 0);
        // The picture arrives asynchronously, so the test polls until the view captured here has a
        // drawable before it looks at the drawable.
        waitFor(() -> first.getDrawable() != null);
        // getCreatedFromResId gives -1 for a drawable not made from a resource, so the first row
        // shows a loaded picture, while the third row shows the immaginenondisponibile resource.
        assertEquals(-1, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.immaginenondisponibile, shadowOf(image(main, 2).getDrawable()).getCreatedFromResId());

        // Stored image URLs carry the port of the apiUrl string resource, so the expected prefix
        // is built from that port rather than fixed.
        String img = "http://localhost:" + Uri.parse(main.getString(R.string.apiUrl)).getPort() + "/img/";
        assertEquals("[1.0]", query("SELECT version FROM VersioneDb"));
        assertEquals("[P001, P002, P003]", query("SELECT codiceProdotto FROM Prodotto ORDER BY 1"));
        assertEquals("[" + img + "p001a.png, " + img + "p001b.png]", query("SELECT url FROM ImmagineProdotto WHERE codiceProdotto='P001' ORDER BY 1"));
        assertEquals("[Elettrodomestici, Illuminazione]", query("SELECT nome FROM categoria ORDER BY 1"));
        assertEquals("[Frigoriferi, Lampade da tavolo, Lavatrici]", query("SELECT nome FROM Sottocategoria ORDER BY 1"));
    }

    // Install: an older installed database is replaced; an equal one is kept and its stored user restored
    @Test
    public void installedDatabaseReplacedOnlyWhenOlderAndStoredUserRestored() throws Exception {
        prepareDb("0.9");
        startApp();
        // The 0.9 file was replaced by the shipped database at 1.0, so the stored user is gone:
        // there is no current user and Anagrafica has no email row.
        assertNull(Utente.getUtente());
        assertEquals("[1.0] []", query("SELECT version FROM VersioneDb") + " " + query("SELECT email FROM Anagrafica"));

        // The list is static and still holds the products of the previous start; clearing it makes
        // the next start begin without them.
        Vetrina.vetrinaProd.clear();
        prepareDb("1.0");
        startApp();
        // At an equal version of 1.0 the file is kept, so the user inserted by prepareDb is read
        // back as the current user.
        assertNotNull(Utente.getUtente());
        assertEquals("Mario mario.rossi@example.com", Utente.getUtente().getNome() + " " + Utente.getUtente().getEmail());

        // versions compare part by part: an asset at 1.10 replaces an installed 1.9
        File apk = new File(db().getParentFile(), "newer.apk");
        // The shipped asset is copied, set to version 1.10 and packed into a zip as
        // assets/vikyitaly.db, which an AssetManager can use as an asset path. Compared as text,
        // "1.10" would sort before "1.9".
        File asset = new File(db().getParentFile(), "newer.db");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("vikyitaly.db")) {
            Files.copy(in, asset.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SQLiteDatabase newer = SQLiteDatabase.openDatabase(asset.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        newer.execSQL("UPDATE VersioneDb SET version='1.10'");
        newer.close();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/vikyitaly.db"));
            Files.copy(asset.toPath(), zip);
        }
        // NewerAssetStart.getAssets reads this static field, so it has to be set before that
        // activity is built.
        NewerAssetStart.assets = new AssetManager();
        NewerAssetStart.assets.addAssetPath(apk.getPath());
        Vetrina.vetrinaProd.clear();
        prepareDb("1.9");
        StartActivity start = Robolectric.buildActivity(NewerAssetStart.class).setup().get();
        // The test waits for StartActivity to finish itself before reading the database file.
        waitFor(start::isFinishing);
        // Version 1.10 and an empty Anagrafica show that the newer asset replaced the installed
        // 1.9 file along with its stored user.
        assertEquals("[1.10] []", query("SELECT version FROM VersioneDb") + " " + query("SELECT email FROM Anagrafica"));
    }

    /** StartActivity whose database asset is the one in {@link #assets}. */
    public static class NewerAssetStart extends StartActivity {
        /**
         * The field is static because Robolectric creates the activity itself, so the test can
         * only hand the AssetManager over through shared state. It stays set after the test.
         */
        static AssetManager assets;

        /**
         * Every asset this activity opens, including the database asset, comes from the zip. While
         * the field is unset, this returns null.
         */
        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    // Server down: the error dialog; StartActivity stays and opens nothing
    @Test
    public void serverDownShowsErrorAndStays() throws Exception {
        server.stop();
        server = null;
        // With the server stopped, the start has to end in a dialog whose message begins with this
        // text, while the activity neither finishes nor starts another one.
        StartActivity start = startAndSettle("Il server non risponde correttamente");
        assertFalse(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    // Offline: no saved showcase -> error dialog whose button closes; a saved one -> opens from the copy
    @Test
    public void offlineOpensFromSavedShowcaseOrShowsError() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored for the second half of the
        // test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the shadow reports that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartActivity start = startAndSettle("Non è presente nessuna connesione valida");
        assertNull(shadowOf(start).getNextStartedActivity());
        // Clicking the positive button queues work on the main looper. Idling it runs that work,
        // and the activity then finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(online);
        // An online start saves a showcase. The second start then runs with no network and no
        // server, and the static list is cleared first, so its rows can only come from the saved
        // copy.
        startApp();
        shadowOf(cm).setActiveNetworkInfo(null);
        server.stop();
        server = null;
        Vetrina.vetrinaProd.clear();
        assertEquals(SHOWCASE, showcase(startApp()));
    }

    // Catalogue fetch fails: the stored categories and subcategories stay when the server answers none or fails
    @Test
    public void failedCatalogueFetchKeepsStoredCategories() throws Exception {
        startApp();
        server.stop();
        server = null;
        // A replacement server on apiUrl's port answers every request with an empty JSON array. It
        // sends status 500 when the form names the tag sottocategorie, and 200 otherwise.
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.apiUrl)).getPort()), 0);
        failing.createContext("/", exchange -> {
            // With the delimiter \A, Scanner returns the whole request body as one token.
            String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            // The announced length of 2 matches the two bytes of "[]" written next.
            exchange.sendResponseHeaders(form.contains("tag=sottocategorie") ? 500 : 200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        failing.start();
        try {
            startAndSettle("Il server non risponde correttamente");
        } finally {
            failing.stop(0);
        }
        // The categories and subcategories saved by the first start are still there after empty
        // and failing answers.
        assertEquals("[Elettrodomestici, Illuminazione]", query("SELECT nome FROM categoria ORDER BY 1"));
        assertEquals("[Frigoriferi, Lampade da tavolo, Lavatrici]", query("SELECT nome FROM Sottocategoria ORDER BY 1"));
    }

    // Drawer: open on a fresh start, lists R.array.sezioni; a choice runs selectItem and the title follows
    @Test
    public void drawerOpensListsSectionsAndFollowsChoice() throws Exception {
        MainActivity main = startApp();
        ListView list = (ListView) main.findViewById(R.id.listLeftDrawer);
        // On a fresh start the drawer is open, and its adapter lists the sections in the order
        // below, so index 0 is Vetrina, 3 is Chi Siamo and 4 is Credits.
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(list));
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            items.add(list.getAdapter().getItem(i));
        assertEquals("[Vetrina, Profilo, Prodotti, Chi Siamo, Credits, Social, Esci]", items.toString());
        assertEquals("Vetrina", main.getActionBar().getTitle().toString());

        // choose returns the action bar title and the first text in the content, so each must
        // match the section's name and its text resource.
        assertEquals("Chi Siamo: " + main.getString(R.string.testoChiSiamo), choose(main, list, 3));
        assertEquals("Credits: " + main.getString(R.string.testoCredits), choose(main, list, 4));
        // Choosing position 0 again brings back the Vetrina title and the same showcase rows.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Vetrina", main.getActionBar().getTitle().toString());
        assertEquals(SHOWCASE, showcase(main));
    }

    // Crash reporting: the application class starts ACRA in silent mode; a report reaches the collector
    @Test
    public void crashStartsAcraSilentlyAndSendsTheReport() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Crash);
        // ACRA's error reporter is the default uncaught-exception handler. It runs in silent mode
        // and posts to an https form URI.
        assertSame(ACRA.getErrorReporter(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(ReportingInteractionMode.SILENT, ACRA.getConfig().mode());
        assertTrue(ACRA.getConfig().formUri().startsWith("https://"));

        // The collector's handler thread adds reports while the test thread streams over the list
        // in waitFor, so the list must tolerate concurrent use.
        List<String> reports = new CopyOnWriteArrayList<>();
        // Port 0 binds any free port, and getAddress().getPort() gives back the port that was
        // chosen.
        HttpServer collector = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        collector.createContext("/", exchange -> {
            try (Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A")) {
                // The body is a urlencoded form, so it is decoded before matching. An empty body
                // is stored as an empty string.
                reports.add(URLDecoder.decode(body.hasNext() ? body.next() : "", "UTF-8"));
            }
            // A length of -1 sends the 200 answer with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        collector.start();
        // The ACRA configuration is shared by the whole run, so its form URI is saved here and
        // restored in finally.
        String formUri = ACRA.getConfig().formUri();
        try {
            ACRA.getConfig().setFormUri("http://localhost:" + collector.getAddress().getPort() + "/sendCrash");
            // handleSilentException reports a caught exception without crashing. The test waits
            // until a decoded report carries the stack trace line with this message.
            ACRA.getErrorReporter().handleSilentException(new IllegalStateException("rapporto di prova"));
            waitFor(() -> reports.stream().anyMatch(r -> r.contains("STACK_TRACE=java.lang.IllegalStateException: rapporto di prova")));
        } finally {
            ACRA.getConfig().setFormUri(formUri);
            collector.stop(0);
        }
    }

    private static String showcase(MainActivity main) {
        // Each position is rendered through the adapter with no recycled view, so off-screen rows
        // are read too. For example, a row named Lampada Luna priced 39.9€ becomes "Lampada Luna
        // 39.9€".
        GridView grid = (GridView) main.findViewById(R.id.listViewVetrina);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            rows.add(((TextView) row.findViewById(R.id.textViewNomeProdottoVetrina)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textViewPrezzoProdottoVetrina)).getText());
        }
        return rows.toString();
    }

    private static ImageView image(MainActivity main, int position) {
        GridView grid = (GridView) main.findViewById(R.id.listViewVetrina);
        // Each call creates a new row view, so the caller has to keep the returned view to watch
        // its drawable.
        return (ImageView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.immagineProdottoVetrina);
    }

    /** Taps a drawer section and answers the title and the text the content shows. */
    private static String choose(MainActivity main, ListView list, int position) {
        // The clicked view is null and the id equals the position. Idling the main looper runs the
        // work that the click queued.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The text is the first child of the first view that contentFrame holds.
        ViewGroup content = (ViewGroup) ((ViewGroup) main.findViewById(R.id.contentFrame)).getChildAt(0);
        return main.getActionBar().getTitle() + ": " + ((TextView) content.getChildAt(0)).getText();
    }

    /** Starts StartActivity, waits for its error dialog and the end of its task. */
    private static StartActivity startAndSettle(String message) throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The wait needs both a dialog and no busy AsyncTask worker, so a dialog that appears
        // while the task is still running does not end the wait early.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && pool.getActiveCount() == 0);
        // Idling afterwards runs the work the finished task posted to the main thread, before the
        // dialog message is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(message));
        assertFalse(start.isFinishing());
        return start;
    }

    private static File db() {
        // prepareDb and query both read this fixed path, so they see the same file the assertions
        // expect the app to use.
        return new File(Environment.getExternalStorageDirectory(), "data/it.saw.vikyitaly/data/vikyitaly.db");
    }

    /** Installs the shipped database with the given version and one stored user. */
    private static void prepareDb(String version) throws Exception {
        // The parent directories are created first so that the copy can be written on a fresh
        // external storage.
        db().getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("vikyitaly.db")) {
            Files.copy(in, db().toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(db().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE VersioneDb SET version=?", new Object[] {version});
        // This is the stored user, with isConnected 1 and type c, whose presence or absence after
        // a start shows whether the file was kept.
        db.execSQL("INSERT INTO Anagrafica (isConnected, tipoAnagrafica, nome, email) VALUES (1, 'c', 'Mario', 'mario.rossi@example.com')");
        db.close();
    }

    private static String query(String sql) {
        // Each call opens the file afresh, so it sees what the app has written so far. It returns
        // "[]" when there are no rows and reads only the first column.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(db().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> values = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext())
                values.add(c.getString(0));
        }
        db.close();
        return values.toString();
    }
}
