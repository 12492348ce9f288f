/*
 * Answers questions about the screen and the network and builds a map Intent, all through one
 * shared instance that holds an Activity; two static helpers work on HTML text. getInstance
 * rebinds the shared instance to each caller's activity, so every instance method reads whichever
 * activity called getInstance last. Orientation comes from comparing the default display's width
 * and height.
 */
package it.saw.vikyitaly.viky.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;

import org.apache.commons.lang3.StringEscapeUtils;

public class Utility {
    /**
     * Created lazily on the first getInstance call and then reused for the life of the process.
     */
    private static Utility utility;
    private Activity activity;

    private Utility(Activity activity) {
        this.activity = activity;
    }

    public static Utility getInstance(Activity activity) {
        if (utility == null) {
            // The activity given here matters only until the next line overwrites it with the same
            // value.
            utility = new Utility(activity);
        }
        // L'activity che chiama ora prende il posto di quella (forse distrutta) della chiamata precedente.
        utility.activity = activity;

        return utility;
    }

    public int getDensityDPI() {
        // This is the only null check on activity; the other methods use it directly.
        if (activity == null) {
            throw new RuntimeException("L'activity passata risulta essere null!");
        }

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.densityDpi;

    }

    public boolean isTablet() {
        // Masking keeps only the screen-size bits, and the size constants are ordered, so both
        // LARGE and XLARGE count as tablet.
        return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }

    public boolean isConnected() {
        ConnectivityManager conManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which gives false.
        return (netInfo != null && netInfo.isConnected());
    }

    /**
     * Metodo che crea l'intent per aprire il navigatore se installato o le mappe.
     *
     * @param indirizzo {@code String} : Indirizzo di arrivo della destinazione.
     */
    public Intent navigaVerso(String indirizzo) {
        // Coordinates 0,0 with q= ask a map app to search for the address text, which is appended
        // without encoding; the intent is only built, and the caller must start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + indirizzo));

        return intent;
    }

    public boolean isPortrait() {

        // A square display gives false here and in isLandscape.
        return getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ? true : false;

    }

    public boolean isLandscape() {

        return getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE ? true : false;

    }

    private int getScreenOrientation() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        // For example, 1080x1920 gives portrait, 1920x1080 gives landscape, and equal sides give
        // square.
        if (display.getWidth() == display.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (display.getWidth() < display.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }

        return orientation;
    }

    private boolean is7inchTablet() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // True only when the density bucket is exactly DENSITY_TV.
        if (metrics.densityDpi == DisplayMetrics.DENSITY_TV)
            return true;
        else
            return false;
    }

    public static String parseFromHtml(String html) {
        // For example, "&amp;lt;" becomes "&lt;", because only one level of escaping is undone.
        return StringEscapeUtils.unescapeHtml4(html);

    }

    private static String removeBlankSpaceHtml(String html) {

        // For example, "a&nbsp;b" becomes "a b " with a trailing space. "a&nbsp;" splits to one
        // token because trailing empty strings are dropped, so it is returned unchanged.
        String htmlSplitted[] = html.split("&nbsp;");

        if (htmlSplitted.length > 1) {
            String htmlMod = "";

            for (String token : htmlSplitted) {
                htmlMod = htmlMod + token + " ";
            }

            html = htmlMod;
        }

        return html;

    }


}
