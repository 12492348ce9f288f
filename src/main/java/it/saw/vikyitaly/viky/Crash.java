/*
 * Extends Application so that, when the app process starts, ACRA is initialised and crash reports
 * go silently to the configured form URI.
 */
package it.saw.vikyitaly.viky;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "",
	      formUri = "https://www.crashcollector.example/crashReport/sendCrash.php",
	      mode = ReportingInteractionMode.SILENT)
public class Crash extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ACRA.init(this);
	}
}
