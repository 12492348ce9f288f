/*
 * Builds Intents that hand a web address, a YouTube video code, an email address or a phone number
 * to other apps. Each method only builds and returns the Intent, and the caller starts it.
 */
package it.saw.vikyitaly.layers.intents;

import android.content.Intent;
import android.net.Uri;

/**
 * Intent verso le applicazioni esterne: browser, YouTube, posta e telefono.
 */
public class CustomIntents {

	public static Intent openBrowser(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	/**
	 * @param video codice del video su YouTube
	 */
	public static Intent openYoutube(String video) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + video));
	}

	public static Intent componiMail(String indirizzo) {
		return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + indirizzo));
	}

	public static Intent componiMail(String indirizzo, String oggetto, String testo) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// This type makes the system offer apps that handle email. EXTRA_EMAIL takes a String
		// array, so the single address is wrapped in one.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { indirizzo });
		intent.putExtra(Intent.EXTRA_SUBJECT, oggetto);
		intent.putExtra(Intent.EXTRA_TEXT, testo);
		return intent;
	}

	public static Intent componiNumero(String numero) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numero));
	}
}
