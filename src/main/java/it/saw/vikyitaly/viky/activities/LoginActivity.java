/*
 * Signs a user in against the web API and then pulls that user's orders into local storage.
 * onCreate relaxes StrictMode and enables the up button. It then calls setCommonValues, which
 * reads the required tipoAnagrafica extra and wires the login button to start LoginTask. LoginTask
 * posts the credentials, turns the JSON answer into an Anagrafica, stores it and sets it as the
 * current user, then requests that user's orders and inserts each one. Login failures show a
 * dialog and restore the button; once the user is stored, the activity finishes with result code 2
 * whether or not the orders loaded.
 */
package it.saw.vikyitaly.viky.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import it.saw.vikyitaly.layers.bll.anagrafica.BllAnagrafica;
import it.saw.vikyitaly.layers.bll.ordine.BllOrdine;
import it.saw.vikyitaly.layers.model.anagrafica.Anagrafica;
import it.saw.vikyitaly.layers.model.ordine.Ordine;
import it.saw.vikyitaly.layers.utility.JsonUtility;
import it.saw.vikyitaly.layers.webServices.Daemon;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.utils.Utente;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	
	private ProgressBar progressBar;
	private Button buttonLogin;
	private Intent callerIntent;
	/**
	 * Account type sent as the tipo field of the login request; it must be supplied by the
	 * launching intent.
	 */
	private String tipoAnagrafica;
	
	private EditText editTextEmail;
	private EditText editTextPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		overrideTransition();
		
		callerIntent = getIntent();
		
		// permitAll lifts StrictMode's thread checks, including the one against network access on
		// the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy); 
		
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		setCommonValues();
	}
	
	private void setCommonValues() {
		// callerIntent is set in onCreate just before this call. A launch without extras fails at
		// getExtras with a NullPointerException, and an empty tipoAnagrafica aborts with a
		// RuntimeException.
		if(callerIntent == null)
			throw new RuntimeException("Intent chiamante vuoto!");
		
		tipoAnagrafica = callerIntent.getExtras().getString("tipoAnagrafica");
			
		if(tipoAnagrafica.isEmpty())
			throw new RuntimeException("Tipo anagrafica non specificato!");
		
		editTextEmail = (EditText) findViewById(R.id.editTextEmailLogin);
		editTextPassword = (EditText) findViewById(R.id.editTextPasswordLogin);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBarLogIn);
		buttonLogin = (Button) findViewById(R.id.buttonLogin);
		
		// Each tap starts a new LoginTask and hides the button at once, so it cannot be pressed
		// again while the task runs; only the error paths make it visible again.
		buttonLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new LoginTask().execute();
				
				buttonLogin.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		});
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
	
	@Override
	protected void onPause() {
		// Each lifecycle override sets the fade animation before calling super, so entering and
		// leaving this screen fades instead of using the default transition.
		overrideTransition();
		super.onPause();
	}

	@Override
	protected void onPostResume() {
		overrideTransition();
		super.onPostResume();
	}
	
	@Override
	protected void onResume() {
		overrideTransition();
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		overrideTransition();
		super.onStop();
	}
	
	private void overrideTransition() {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * Differs from userErrorDialog only in its message. This one follows an answer that could not
	 * be turned into a user, the other a JSONException from the login call, and in both the
	 * neutral button just dismisses the dialog.
	 */
	private void genericErrorDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(getString(R.string.titoloErroreUtente));
		adb.setNeutralButton(getString(R.string.testoNeutralButtonErroreUtente), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			};
		});
		adb.setMessage(getString(R.string.testoErroreGenerico));
		adb.create().show();
	}
	
	private void userErrorDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(getString(R.string.titoloErroreUtente));
		adb.setNeutralButton(getString(R.string.testoNeutralButtonErroreUtente), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			};
		});
		adb.setMessage(getString(R.string.testoErroreUtente));
		adb.create().show();
	}
	
	private class LoginTask extends AsyncTask<Object, Object, Object>{

		@Override
		protected Object doInBackground(Object... params) {
			// Runs on a background thread and reads the EditText contents directly; the login
			// request sends four fields: tag login, username, password and tipo.
			JSONObject jsonObject = null;
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("tag", "login"));
			parameters.add(new BasicNameValuePair("username", editTextEmail.getText().toString()));
			parameters.add(new BasicNameValuePair("password", editTextPassword.getText().toString()));
			parameters.add(new BasicNameValuePair("tipo", tipoAnagrafica));
			
			try{
				// Only a JSONException is caught here; it is shown as a user error and the login
				// button is restored so the user can try again.
				jsonObject = Daemon.invokeAsJSON(LoginActivity.this.getString(R.string.apiUrl), parameters);
			}
			catch (JSONException e) {    
				
				LoginActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						userErrorDialog();
						
						buttonLogin.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
					}
				});
				return null;
			}

			Anagrafica utente;
			try{
				// Any exception while mapping the JSON to an Anagrafica is shown as a generic
				// error and ends the task before anything is stored.
				utente = new Anagrafica(JsonUtility.ToMap(jsonObject));
			}
			catch(Exception e){	
				
				LoginActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						genericErrorDialog();
						
						buttonLogin.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
					}
				});

				return null;
			}
			
			//we've got the user, we can save it in db
			new BllAnagrafica(LoginActivity.this).insert(utente);

			//reading cliente's orders
			parameters.clear();
			parameters.add(new BasicNameValuePair("tag", "ordini"));
			parameters.add(new BasicNameValuePair("tipoAnagrafica", utente.getTipoAnagrafica()));
			if(utente.getTipoAnagrafica().equalsIgnoreCase("c"))
				parameters.add(new BasicNameValuePair("codiceAnagrafica", utente.getCodiceFiscale()));
			else
				parameters.add(new BasicNameValuePair("codiceAnagrafica", utente.getPartitaIva()));

			//ora potremmo non averle, eppure va tutto bene
			//noi ve lo vogliamo fare sapere se un problema c'è
			//ma altrimeti ci mettiamo d'accordo e non notificamo nulla
			try {
				Daemon.invokeAsJSONArray(LoginActivity.this.getString(R.string.apiUrl), parameters);
			} catch (Exception e) {
				e.toString();
			} 
			// The signed-in user is set only after it has been stored and the first orders request
			// has returned or failed.
			Utente.setUtente(utente);
			
			// The parameter list is cleared and rebuilt with the same orders fields before the
			// request whose answer is stored.
			parameters.clear();
			parameters.add(new BasicNameValuePair("tag", "ordini"));
			parameters.add(new BasicNameValuePair("tipoAnagrafica", utente.getTipoAnagrafica()));
			// For type c, compared ignoring case, codiceAnagrafica is the codice fiscale; for any
			// other type it is the partita IVA.
			if(utente.getTipoAnagrafica().equalsIgnoreCase("c"))
				parameters.add(new BasicNameValuePair("codiceAnagrafica", utente.getCodiceFiscale()));
			else
				parameters.add(new BasicNameValuePair("codiceAnagrafica", utente.getPartitaIva()));

			try {
				JSONArray jArr = Daemon.invokeAsJSONArray(LoginActivity.this.getString(R.string.apiUrl), parameters);
				Ordine ordine;
				// Each array element becomes one Ordine and is inserted; an element that fails to
				// parse is skipped, so three elements with one malformed store two orders.
				for(int i = 0; i < jArr.length(); i++){
					try {
						ordine = new Ordine(JsonUtility.JSONToContentOrdine(jArr.getJSONObject(i)));
						new BllOrdine(LoginActivity.this).insert(ordine);
					} catch (JSONException e) {
						e.toString();
					}
				}
			} catch (Exception e) {
				// Any failure of the orders request itself is swallowed, so a user with no orders,
				// or an unreachable service, still completes the login.
				e.toString();
			} finally{
				// notifies the calling activity
				LoginActivity.this.setResult(2);
				// The finally block runs on every path past the user insert, so the caller gets
				// result code 2 and this screen closes even when no orders were stored.
				LoginActivity.this.finish();
			}
			
			return null;
		}
	}
}
