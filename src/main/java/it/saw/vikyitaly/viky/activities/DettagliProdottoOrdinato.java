/*
 * Shows the products of one order. onCreate binds the list, progress and header views, then starts
 * a background task. The task reads the order number from the launching intent, fetches that
 * order's products from the web API, stores each one locally and reads them back filtered by order
 * id. It then fills the list and header on the UI thread and hides the progress layout; a failed
 * request instead shows a dialog whose button closes the activity. Tapping a product opens a mail
 * chooser asking support about that product.
 */
package it.saw.vikyitaly.viky.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.saw.vikyitaly.layers.bll.prodottoOrdinato.BllProdottoOrdinato;
import it.saw.vikyitaly.layers.intents.CustomIntents;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.prodottoOrdinato.ProdottoOrdinato;
import it.saw.vikyitaly.layers.utility.JsonUtility;
import it.saw.vikyitaly.layers.webServices.Daemon;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.adapters.CustomProdottoOrdinatoAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class DettagliProdottoOrdinato extends Activity {

	/**
	 * Kept so the background task and the listener classes, which are not the activity itself, can
	 * reach it for resources, the intent, dialogs and the Bll stores.
	 */
	private Activity activity;

	/**
	 * Set by the task from the local store after the download and read by the UI-thread runnable
	 * to build the adapter, so it must be assigned before that runnable is posted.
	 */
	private ArrayList<BaseModel> prodotti;
	private RelativeLayout layoutProdotti;
	private RelativeLayout layoutProgress;
	private ListView listViewProdottiOrdinati;

	/**
	 * Order number from the intent's numeroOrdine extra, assigned on the background thread and
	 * later used in the header text, the store filter and the support mail.
	 */
	private String numeroOrdine;
	private TextView textViewNumeroOrdine;
	private Intent callerIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dettagli_prodotto_ordinato);

		activity = this;
		
		layoutProdotti = (RelativeLayout) findViewById(R.id.RelativeLayoutProdottiOrdinati);
		layoutProgress = (RelativeLayout) findViewById(R.id.RelativeLayoutProgressBarProdottiOrdinati);
		listViewProdottiOrdinati = (ListView) findViewById(R.id.listviewProdottiOrdinatiActivity);
		textViewNumeroOrdine = (TextView) findViewById(R.id.textViewNumeroOrdine);
		
		// All loading happens in this task, so onCreate returns straight away without filling the
		// list.
		new GetDettagliProdottiOrdinatiTask().execute();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	private class GetDettagliProdottiOrdinatiTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			//leggiamo l'id dell'ordine
			callerIntent = activity.getIntent();
			// A launch with no extras bundle fails here with a NullPointerException; an absent or
			// empty key reaches the check below and aborts the task with a RuntimeException.
			numeroOrdine = callerIntent.getExtras().getString("numeroOrdine");
			if(numeroOrdine == null || numeroOrdine.isEmpty() || numeroOrdine.length() <= 0)
				throw new RuntimeException("Numero ordine vuoto!");

			// deleteAll, just below, is called before the request, so it has already run when a
			// failed request sends the task down the error path.
			JSONArray jArr = null;

			//pulisco la tabella presente
			new BllProdottoOrdinato(activity).deleteAll();
			//costruiamo i parametri 
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// The request carries two form fields, tag set to prodottiOrdine and the order number,
			// sent to the same apiUrl resource that the login screen uses with other tags.
			parameters.add(new BasicNameValuePair("tag", "prodottiOrdine"));
			parameters.add(new BasicNameValuePair("numeroOrdine", numeroOrdine));
			try {
				// Network and JSON failures both lead to the blocking error dialog and end the
				// task before any rows are inserted.
				jArr = Daemon.invokeAsJSONArray(activity.getResources().getString(R.string.apiUrl), parameters);	
			} catch (IOException | JSONException e) {	
				showErrorDialog();
				return null;
			}

			//se non si verifica alcuna eccezione popoliamo il db
			ProdottoOrdinato p;
			// Each array element becomes one ProdottoOrdinato; an element that fails to parse is
			// logged and skipped, so a three-element array with one bad entry stores two rows.
			for(int i = 0; i < jArr.length(); i++){
				try {
					p = new ProdottoOrdinato(JsonUtility.JSONToContentProdottoOrdinato(jArr.getJSONObject(i)));
					// The order id comes from the intent string, not the JSON, so the later
					// idOrdine=? filter matches these rows; a non-numeric order number throws
					// NumberFormatException here.
					p.setIdOrdine(Integer.parseInt(numeroOrdine));
					new BllProdottoOrdinato(activity).insert(p);		
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			//prelevo i prodotti ordinati presenti
			prodotti = new BllProdottoOrdinato(activity).readItemsAsList(null, "idOrdine=?",
					new String[]{ numeroOrdine });

			if(activity != null)
			{
				// View changes must run on the UI thread, so the adapter, click listener and
				// header are set in a posted Runnable that reads prodotti and numeroOrdine as they
				// stand after the readback.
				DettagliProdottoOrdinato.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						CustomProdottoOrdinatoAdapter adapter = new CustomProdottoOrdinatoAdapter(activity,
								R.layout.prodotto_ordinato_adapter,
								prodotti.toArray(new ProdottoOrdinato[prodotti.size()]));

						listViewProdottiOrdinati.setAdapter(adapter);
						listViewProdottiOrdinati.setOnItemClickListener(new ClickProdottoOrdinato());
						
						textViewNumeroOrdine.setText("Ordine n. " + numeroOrdine);

						// The layouts are swapped only while the progress layout is visible, so
						// running this block again leaves them as they are.
						if(layoutProgress.getVisibility() == View.VISIBLE) {
							layoutProgress.setVisibility(View.GONE);
							layoutProdotti.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			return null;
		}

		/**
		 * Called from the background thread, so it posts the dialog to the UI thread; the task
		 * returns null right after, and the list is never filled behind the dialog.
		 */
		private void showErrorDialog() {

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					new AlertDialog.Builder(activity)
					.setTitle("Errore!")
					.setMessage("Non è presente nessuna connesione valida ad internet sul tuo smartphone!\nPrima di usare la nostra applicazione assicuratidi avere una connessione disponile.")
					.setPositiveButton("Ok, capito", new DialogInterface.OnClickListener() {
						// The only button finishes the activity, so after a failed download the
						// user cannot stay on this screen.
						public void onClick(DialogInterface dialog, int which) {
							//chiudiamo l'applicazine, essendo un dialog bloccante e non possiamo tornare indietro l'applicazione non funzionerebe più
							activity.finish();
						}
					}).create().show();
				}
			});
		}
	}

	/**
	 * The tapped product is read back from the list's adapter and its model is written into a
	 * prefilled support email that also names the order number.
	 */
	private class ClickProdottoOrdinato implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ProdottoOrdinato p = (ProdottoOrdinato)parent.getItemAtPosition(position);
			
			// Wrapping the mail intent in a chooser lets the user pick the mail app; componiMail
			// is given the support address resource, the subject and the body.
			activity.startActivity(Intent.createChooser(CustomIntents.componiMail(activity.getString(R.string.emailAssistenza),
						"Richiesta di assistenza sull'ordine num " + numeroOrdine,
						"Gentile VikyItaly,\nRichiedo assistenza per l'ordine numero " + numeroOrdine + ", più in specifico per il seguente prodotto: " + p.getModello() + ",\nperchè ho riscontrato il seguente difetto:\n\n[Inserire qui il difetto riscontrato]"),
						"Richiesta..."));
		}

	}
}
