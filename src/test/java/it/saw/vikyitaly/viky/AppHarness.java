package it.saw.vikyitaly.viky;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.net.Uri;
import android.os.Looper;

import it.saw.vikyitaly.layers.model.vetrina.Vetrina;
import it.saw.vikyitaly.viky.activities.DettagliProdotto;
import it.saw.vikyitaly.viky.activities.MainActivity;
import it.saw.vikyitaly.viky.activities.ProfiloActivity;
import it.saw.vikyitaly.viky.activities.StartActivity;
import it.saw.vikyitaly.viky.utils.Utente;
import it.saw.vikyitaly.viky.utils.Utility;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * Runs the app against the shop server stand-in on the port that apiUrl names, each test with a
 * fresh server, a fresh external storage and the app's static state cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.apiUrl)).getPort());
        Field utility = Utility.class.getDeclaredField("utility");
        utility.setAccessible(true);
        utility.set(null, null);
        Utente.setUtente(null);
        Vetrina.vetrinaProd.clear();
        DettagliProdotto.prodotto = null;
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    /** Lets the UI thread run until the condition holds, while the app's worker threads go on. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Starts the launcher activity and waits until it finishes into MainActivity. */
    public static MainActivity startApp() throws Exception {
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> start.isFinishing());
        return (MainActivity) startNext(start);
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity startNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** Logs in from drawer section 1 with login card 0 (reseller) or 1 (customer); returns the profile opened. */
    public static ProfiloActivity logIn(MainActivity main, String email, String password, int card) throws Exception {
        clickDrawer(main, R.id.listLeftDrawer, 1);
        cards(main, R.id.cardViewContainer).getChildAt(card).performClick();
        Intent request = shadowOf(main).peekNextStartedActivity();
        Activity login = startNext(main);
        ((EditText) login.findViewById(R.id.editTextEmailLogin)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPasswordLogin)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        waitFor(login::isFinishing);
        shadowOf(main).receiveResult(request, shadowOf(login).getResultCode(), null);
        return (ProfiloActivity) startNext(main);
    }

    public static void clickDrawer(Activity activity, int listId, int position) throws Exception {
        ListView list = (ListView) activity.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor(() -> true);
    }

    public static ViewGroup cards(Activity activity, int containerId) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
    }
}
