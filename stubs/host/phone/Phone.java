/*
 * Stand-in for the phone: starts the shop server stand-in on apiUrl's port, launches the manifest's
 * launcher activity under Robolectric, lets it run until MainActivity shows the showcase, saves the
 * screen as target/start.png and prints the title and the showcase items.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import it.saw.vikyitaly.viky.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Phone.class);
        if (!result.wasSuccessful())
            result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // the app leaves cursors open; keep their leak warnings out of this output
        CloseGuard.setEnabled(false);
        String apiUrl = RuntimeEnvironment.getApplication().getString(R.string.apiUrl);
        ShopServer server = ShopServer.start(Uri.parse(apiUrl).getPort());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            Activity activity = start(Class.forName(entry.activityInfo.name), launcher);
            while (!activity.getClass().getSimpleName().equals("MainActivity")) {
                final Activity current = activity;
                waitUntil(current::isFinishing);
                activity = start(null, shadowOf(current).getNextStartedActivity());
            }
            ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).closeDrawer(activity.findViewById(R.id.listLeftDrawer), false);
            GridView showcase = (GridView) activity.findViewById(R.id.listViewVetrina);
            waitUntil(() -> imagesShown(showcase));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("Screen saved as target/start.png");
            System.out.println("Title: " + activity.getActionBar().getTitle());
            for (int i = 0; i < showcase.getChildCount(); i++) {
                View row = showcase.getChildAt(i);
                System.out.println("- " + ((TextView) row.findViewById(R.id.textViewNomeProdottoVetrina)).getText()
                        + "  " + ((TextView) row.findViewById(R.id.textViewPrezzoProdottoVetrina)).getText());
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Class<?> type, Intent intent) throws Exception {
        if (type == null)
            type = Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean imagesShown(GridView showcase) {
        for (int i = 0; i < showcase.getChildCount(); i++)
            if (((ImageView) showcase.getChildAt(i).findViewById(R.id.immagineProdottoVetrina)).getDrawable() == null)
                return false;
        return showcase.getChildCount() > 0;
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end)
                throw new IllegalStateException("the app did not get there in 30 s");
            // Unlike a phone, whose main looper runs by itself, Robolectric runs the UI thread's
            // queued and delayed work only when the test calls idleFor. idleFor(50 ms) moves the
            // app's clock forward by 50 ms and runs what falls due in that time. The real sleep
            // after it gives the worker threads, such as the image downloads, wall time to post
            // their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
