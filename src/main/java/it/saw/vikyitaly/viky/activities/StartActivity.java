/*
 * Runs the launch screen: it shows a splash layout and starts a background task that checks for
 * updates, restores the logged-in user and fills the shared static showcase list
 * Vetrina.vetrinaProd. When a connection is available the list comes from the server, is saved to
 * a file through VetrinaManager, and categories and subcategories are refreshed. Offline, the list
 * is read back from that file instead. If errorFound is still false when the task ends,
 * MainActivity is opened and this activity closes; otherwise an error dialog stays on screen.
 */
package it.saw.vikyitaly.viky.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import it.saw.vikyitaly.layers.bll.anagrafica.BllAnagrafica;
import it.saw.vikyitaly.layers.bll.categoria.BllCategoria;
import it.saw.vikyitaly.layers.bll.immaginiProdotto.BllImmagineProdotto;
import it.saw.vikyitaly.layers.bll.prodotto.BllProdotto;
import it.saw.vikyitaly.layers.bll.sottocategoria.BllSottocategoria;
import it.saw.vikyitaly.layers.bll.updater.BllUpdater;
import it.saw.vikyitaly.layers.loginManager.LoginManager;
import it.saw.vikyitaly.layers.model.anagrafica.Anagrafica;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.immagineProdotto.ImmagineProdotto;
import it.saw.vikyitaly.layers.model.prodotto.Prodotto;
import it.saw.vikyitaly.layers.model.vetrina.Vetrina;
import it.saw.vikyitaly.layers.utility.JsonUtility;
import it.saw.vikyitaly.layers.webServices.Daemon;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.utils.Utente;
import it.saw.vikyitaly.viky.utils.Utility;
import it.saw.vikyitaly.viky.utils.VetrinaManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class StartActivity extends Activity {

	private Activity activity;
	private Utility utility;
	private VetrinaManager vetrinaManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// This must run before the task starts, because doInBackground reads activity, utility and
		// vetrinaManager.
		setCommonValues();
		DownloadTask dTask = new DownloadTask();
		dTask.execute();
	}

	private void setCommonValues() {
		activity = this;
		vetrinaManager = new VetrinaManager();
		utility = Utility.getInstance(activity);
	}

	private class DownloadTask extends AsyncTask<Object, Object, Object> {

		/**
		 * The failure paths set this flag; when it is true, onPostExecute does not open
		 * MainActivity, so the error dialog stays visible.
		 */
		private boolean errorFound = false;

		@Override
		protected Object doInBackground(Object... params) {

			try {
				BllUpdater bllUpd = new BllUpdater();
				bllUpd.verify(activity);
			} catch (Exception e) {
				// a failed update check keeps the database already installed
				e.toString();
			}

			LoginManager loginManager = new LoginManager(activity);
			// The first row returned by readItemsAsList becomes the current user through Utente.
			// This only happens when the login check passes.
			if (loginManager.check()) {
				BllAnagrafica bllAnagrafica = new BllAnagrafica(activity);
				List<BaseModel> anag = bllAnagrafica.readItemsAsList(null,
						null, null);
				Utente.setUtente((Anagrafica) anag.get(0));
			}

			// With a connection the showcase is downloaded; without one, the else branch falls
			// back to the cached file.
			if (utility.isConnected()) {
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new BasicNameValuePair("tag", "vetrina"));
				try {
					// The request sends tag=vetrina to the apiUrl resource and expects a JSON
					// array with one product object per element.
					JSONArray jarr = Daemon.invokeAsJSONArray(
							getString(R.string.apiUrl), parameters);
					// Products are appended to the shared static list in the order the server
					// returns them; one whose JSON can't be read is skipped.
					for (int i = 0; i < jarr.length(); i++) {
						Prodotto prodotto = null;
						try {
							prodotto = new Prodotto(
									JsonUtility.JSONToContent(jarr
											.getJSONObject(i)));
							// A failure while loading images or saving to the database is caught
							// here, so the product is still added to the showcase. Only a parse
							// failure in the outer try skips it.
							try {
								BllImmagineProdotto bllImgProd = new BllImmagineProdotto(
										activity);
								ArrayList<ImmagineProdotto> lista = bllImgProd
										.getUpdatedImages(prodotto
												.getCodiceProdotto());
								prodotto.setImmaginiProdotto(lista,
										activity);
								BllProdotto bllProdotto = new BllProdotto(
										activity);
								bllProdotto.insert(prodotto);
							} catch (Exception e) {
								e.toString();
							}
						} catch (Exception e) {
							e.toString();
							continue;
						}
						Vetrina.vetrinaProd.add(prodotto);
					}
					// The whole list is written to the pathVetrina file, which the offline branch
					// reads on a later launch.
					vetrinaManager.put(Vetrina.vetrinaProd,
							getString(R.string.pathVetrina));
					new BllCategoria(activity).updateCategories();
					new BllSottocategoria(activity).updateSottoCategorie();
				} catch (Exception e) {
					// Any failure in the request, the caching or the category updates ends up
					// here. Products already added stay in the list. The dialog is posted to the
					// UI thread because doInBackground runs off it.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									activity);
							builder.setTitle("Errore")
									.setMessage(
											"Il server non risponde correttamente. Verificare la connessione dati!")
									.setNeutralButton("OK",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											}).create().show();
							errorFound = true;
						}
					});
				}
			} else {
				if (vetrinaManager.exists(getString(R.string.pathVetrina)))
					Vetrina.vetrinaProd = (LinkedList<Prodotto>) vetrinaManager
							.get(getString(R.string.pathVetrina));
				else {
					// With no connection and no cache, the showcase cannot be built, so the user
					// gets a dialog whose button closes the app screen.
					showErrorDialog();
					errorFound = true;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!errorFound) {
				startActivity(new Intent(StartActivity.this, MainActivity.class));
				activity.finish();
			}
		}

		private void showErrorDialog() {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder errorDialog = new AlertDialog.Builder(
							activity);
					errorDialog
							.setTitle("Errore!")
							.setMessage(
									"Non è presente nessuna connesione valida ad internet sul tuo smartphone!\n"
											+ "Prima di usare la nostra applicazione assicuratidi "
											+ "avere una connessione disponile.")
							.setPositiveButton("Ok, capito",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Closing the activity here ends the launch, since
											// MainActivity was never started on this path.
											activity.finish();
										}
									}).create().show();
				}
			});
		}
	}
}
