/*
 * Tests drawer sections 3 to 6 of MainActivity and the intents that their menu items, texts and
 * dialogs start. open starts the app and taps a drawer position. assertIntent takes the next
 * started intent and compares its action and data. dial opens the "Chiamaci" dialog from the menu,
 * presses a button and returns the dial intent, or null if none was started. The last test turns
 * on the activity check, so an intent that no activity handles fails to start, and each path must
 * show the activityNotFoundExceptionMessage toast instead.
 */
package it.saw.vikyitaly.viky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ScrollView;
import android.widget.TextView;

import it.saw.vikyitaly.viky.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SezioniTest extends AppHarness {

    // Section 3: Chi Siamo shows the shop's text, navigates to the shop and dials both numbers
    @Test
    public void chiSiamoNavigatesAndCalls() throws Exception {
        MainActivity main = open(3);
        assertEquals("Chi Siamo", main.getActionBar().getTitle());
        // The section's text is the first child of the fragment's ScrollView.
        assertTrue(sectionText(main).startsWith("Viky Italy vende elettrodomestici"));

        shadowOf(main).clickMenuItem(R.id.navigaVersoViky);
        // A geo URI with a q query asks for a map search of the shop's address.
        assertIntent(main, Intent.ACTION_VIEW, "geo:0,0?q=Via Roma 10, 00100 Roma");
        // The positive and neutral buttons dial two different numbers.
        assertEquals("tel:800123456", dial(main, DialogInterface.BUTTON_POSITIVE).getDataString());
        assertEquals("tel:0612345678", dial(main, DialogInterface.BUTTON_NEUTRAL).getDataString());
    }

    // Section 4: Credits shows its text; tapping it or the menu item composes a mail to emailSaw
    @Test
    public void creditsComposesMail() throws Exception {
        MainActivity main = open(4);
        assertEquals("Credits", main.getActionBar().getTitle());
        main.findViewById(R.id.textViewCreditsText).performClick();
        assertIntent(main, Intent.ACTION_SENDTO, "mailto:info@saw.example.com");
        shadowOf(main).clickMenuItem(R.id.inviaMailSaw);
        // The menu item sends the same mailto as tapping the text.
        assertIntent(main, Intent.ACTION_SENDTO, "mailto:info@saw.example.com");
    }

    // Section 5: the social dialog's three images open the social pages in the browser
    @Test
    public void socialDialogOpensPages() throws Exception {
        MainActivity main = open(5);
        // Section 5 shows its dialog at once, without further taps.
        Dialog social = ShadowDialog.getLatestDialog();
        assertTrue(social.isShowing());
        social.findViewById(R.id.imageViewSeguiciSuFacebook).performClick();
        assertIntent(main, Intent.ACTION_VIEW, "https://www.facebook.example/vikyitaly");
        social.findViewById(R.id.imageViewSeguiciSuGPlus).performClick();
        assertIntent(main, Intent.ACTION_VIEW, "https://plus.google.example/vikyitaly");
        social.findViewById(R.id.imageViewSeguiciSuTwitter).performClick();
        assertIntent(main, Intent.ACTION_VIEW, "https://twitter.example/vikyitaly");
    }

    // Section 6: the app closes
    @Test
    public void exitClosesTheApp() throws Exception {
        assertTrue(open(6).isFinishing());
    }

    // With no app for an intent, Chi Siamo and Credits show the toast instead of crashing
    @Test
    public void noAppForIntentShowsToast() throws Exception {
        String message = RuntimeEnvironment.getApplication().getString(R.string.activityNotFoundExceptionMessage);
        MainActivity main = open(3);
        // From here on, starting an intent that no activity resolves raises
        // ActivityNotFoundException, which MainActivity must turn into the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.navigaVersoViky);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Resetting makes each assertion see only the toast from its own step.
        ShadowToast.reset();
        // No dial intent is started here, so dial returns null and the result is ignored.
        dial(main, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Switching to Credits on the same activity keeps the activity check on.
        clickDrawer(main, R.id.listLeftDrawer, 4);
        main.findViewById(R.id.textViewCreditsText).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(main).clickMenuItem(R.id.inviaMailSaw);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static MainActivity open(int section) throws Exception {
        MainActivity main = startApp();
        clickDrawer(main, R.id.listLeftDrawer, section);
        return main;
    }

    private static String sectionText(MainActivity main) {
        ScrollView page = (ScrollView) main.getSupportFragmentManager().findFragmentById(R.id.contentFrame).getView();
        return ((TextView) page.getChildAt(0)).getText().toString();
    }

    /** Opens "Chiamaci" from the menu, presses one of its buttons and returns the intent it started (null if none). */
    private static Intent dial(MainActivity main, int button) throws Exception {
        shadowOf(main).clickMenuItem(R.id.chiamaViky);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Chiamaci", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        waitFor(() -> true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // null is allowed because in the no-app case the intent is never started.
        assertTrue(intent == null || Intent.ACTION_DIAL.equals(intent.getAction()));
        return intent;
    }

    private static void assertIntent(MainActivity main, String action, String data) {
        // Taking the intent removes it from the queue, so the next call sees the one started after
        // it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }
}
