/*
 * Collects a reseller's registration data and submits it. onCreate enables the options menu and
 * the action bar's up button, and onCreateView inflates the form and binds its EditText fields.
 * Choosing the inviaRegistrazioneUtente menu item calls inviaRegistrazione. That method sends a
 * list of name-value pairs tagged "registra" with tipo "r" through Daemon.invokeAsJSON to the
 * apiUrl string. When the server accepts it, it then builds an Anagrafica from the same fields,
 * hands it to Utente.setUtente, sets result code 4 and finishes the host activity; a refused request
 * shows an error dialog and the form stays open. The home button finishes the activity without
 * sending anything.
 */
package it.saw.vikyitaly.viky.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import it.saw.vikyitaly.layers.model.anagrafica.Anagrafica;
import it.saw.vikyitaly.layers.webServices.Daemon;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.utils.Utente;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class RegistraRivenditoreFragment extends Fragment {
	private View rootView;
	
	private EditText editTextPartitaIva;
	private EditText editTextRagioneSociale;
	private EditText editTextNome;
	private EditText editTextCognome;
	private EditText editTextCodiceFiscale;
	private EditText editTextIndirizzo;
	private EditText editTextTelefono;
	private EditText editTextFax;
	private EditText editTextEmail;
	private EditText editTextPassword;
	private EditText editTextIndirizzoUnitaOperativa;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without this call, onCreateOptionsMenu is never called, and the send item would not
		// appear.
		this.setHasOptionsMenu(true);
		
		// Requires the host activity to have an action bar, since getActionBar returns null
		// otherwise and the next line would throw.
		ActionBar actionBar = this.getActivity().getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_registra_rivenditore, container, false);
		setCommonValues();

		return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_registrazione_utente, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items not listed here still return true below, which marks every menu selection as
		// consumed.
		switch(item.getItemId()) {
			case android.R.id.home:
				RegistraRivenditoreFragment.this.getActivity().finish();
				break;
			case R.id.inviaRegistrazioneUtente:
				inviaRegistrazione();
				break;
		}
		
		return true;
	}
	
	/**
	 * Fields are read exactly as typed, and empty ones are sent as empty strings; no check runs
	 * before sending.
	 */
	private void inviaRegistrazione() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("tag", "registra"));
		// cap, civico and idComune have no fields in this form, so they are always sent with null
		// values.
		params.add(new BasicNameValuePair("cap", null));
		params.add(new BasicNameValuePair("civico", null));
		
		// The codice fiscale is upper-cased both here and at the Anagrafica below, so the request
		// and the stored user carry the same text.
		params.add(new BasicNameValuePair("codiceFiscale", editTextCodiceFiscale.getText().toString().toUpperCase()));
		params.add(new BasicNameValuePair("cognome", editTextCognome.getText().toString()));
		params.add(new BasicNameValuePair("email", editTextEmail.getText().toString()));
		params.add(new BasicNameValuePair("idComune", null));
		params.add(new BasicNameValuePair("indirizzo", editTextIndirizzo.getText().toString()));
		params.add(new BasicNameValuePair("nome", editTextNome.getText().toString()));
		params.add(new BasicNameValuePair("password", editTextPassword.getText().toString()));
		// The type "r" is sent here and also set on the Anagrafica through setTipoAnagrafica.
		params.add(new BasicNameValuePair("tipo", "r"));
		
		params.add(new BasicNameValuePair("partitaIva", editTextPartitaIva.getText().toString()));
		params.add(new BasicNameValuePair("ragioneSociale", editTextRagioneSociale.getText().toString()));
		params.add(new BasicNameValuePair("indirizzoAlternativo", editTextIndirizzoUnitaOperativa.getText().toString()));
		
		params.add(new BasicNameValuePair("telefono", editTextTelefono.getText().toString()));
		params.add(new BasicNameValuePair("fax", editTextFax.getText().toString()));
		
		try {
			// The call runs on the thread that handled the menu click, and its return value is not
			// read. A JSONException means the server did not register the reseller: an error dialog
			// is shown, nothing is stored and the form stays open.
			Daemon.invokeAsJSON(getString(R.string.apiUrl), params);
		} catch (JSONException e) {
			e.printStackTrace();
			new AlertDialog.Builder(getActivity()).setTitle("Errore!").setMessage(getString(R.string.testoErroreGenerico))
					.setNeutralButton(getString(R.string.testoNeutralButtonErroreUtente), null).create().show();
			return;
		}
		
		// Mirrors only part of the request; phone, fax and the operating-unit address are sent but
		// not copied into the Anagrafica.
		Anagrafica a = new Anagrafica();
		
		a.setCap(null);
		a.setCodiceFiscale(editTextCodiceFiscale.getText().toString().toUpperCase(Locale.getDefault()));
		a.setCognome(editTextCognome.getText().toString());
		a.setEmail(editTextEmail.getText().toString());
		a.setIndirizzo(editTextIndirizzo.getText().toString());
		a.setNome(editTextNome.getText().toString());
		a.setPassword(editTextPassword.getText().toString());
		a.setPartitaIva(editTextPartitaIva.getText().toString());
		a.setRagioneSociale(editTextRagioneSociale.getText().toString());
		a.setTipoAnagrafica("r");

        Utente.setUtente(a);
		
		// The activity that started this one receives result code 4 in onActivityResult after
		// finish.
		RegistraRivenditoreFragment.this.getActivity().setResult(4);
		
		RegistraRivenditoreFragment.this.getActivity().finish();
	}

	private void setCommonValues() {
		// onCreateView assigns rootView before calling this method, so the check only fails if the
		// method is called from somewhere else first.
		if (rootView == null) {
			throw new RuntimeException("La view è nulla!");
		}
		
		// Each id must exist in fragment_registra_rivenditore. findViewById would return null
		// otherwise, and inviaRegistrazione would throw when it reads that field.
		editTextPartitaIva = (EditText) rootView.findViewById(R.id.editTextPartitaIVARegistraRivenditore);
		editTextRagioneSociale = (EditText) rootView.findViewById(R.id.editTextRagioneSocialeRegistraRivenditore);
		editTextNome = (EditText) rootView.findViewById(R.id.editTextNomeRegistraRivenditore);
		editTextCognome = (EditText) rootView.findViewById(R.id.editTextCognomeRegistraRivenditore);
		editTextCodiceFiscale = (EditText) rootView.findViewById(R.id.editTextCodiceFiscaleRegistraRivenditore);
		editTextIndirizzo = (EditText) rootView.findViewById(R.id.editTextIndirizzoRegistraRivenditore);
		editTextIndirizzoUnitaOperativa = (EditText) rootView.findViewById(R.id.editTextIndirizzoUnitaOperativaRegistraRivenditore);
		editTextTelefono = (EditText) rootView.findViewById(R.id.editTextTelefonoRegistraRivenditore);
		editTextFax = (EditText) rootView.findViewById(R.id.editTextFaxRegistraRivenditore);
		editTextEmail = (EditText) rootView.findViewById(R.id.editTextEmailRegistraRivenditore);
		editTextPassword = (EditText) rootView.findViewById(R.id.editTextPasswordRegistraRivenditore);
	}
}
