/*
 * Shows a customer registration form and submits it when the menu action is chosen. If Utente
 * already holds a current user, the form is pre-filled from that user. On submit, every field is
 * read into name/value pairs and sent through Daemon. Only when that call does not throw
 * JSONException is the same data built into an Anagrafica, inserted through BllAnagrafica, made
 * the current user, and the activity closed with result code 4. The release date is held as
 * dd/MM/yyyy text: a date picker dialog writes it and getData parses it back into a java.sql.Date.
 * The two document radio buttons keep each other mutually exclusive through their own listeners.
 */
package it.saw.vikyitaly.viky.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import it.saw.vikyitaly.layers.bll.anagrafica.BllAnagrafica;
import it.saw.vikyitaly.layers.model.anagrafica.Anagrafica;
import it.saw.vikyitaly.layers.webServices.Daemon;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.utils.Utente;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class RegistraUtenteFragment extends Fragment {
	private View rootView;
	private EditText editTextNome, editTextCognome, editTextCodiceFiscale;
	private EditText editTextEmail, editTextPassword, editTextIndirizzo;
	private EditText editTextTelefono, editTextFax, editTextNumeroDocumento;
	/**
	 * editTextDataRilascio must hold day/month/year separated by slashes, because getData splits
	 * the text on that character.
	 */
	private EditText editTextRilasciatoDa, editTextDataRilascio;
	private RadioButton cartaIdentita, patente;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Enables the options menu so onCreateOptionsMenu runs, and shows the action bar's up
		// arrow, whose android.R.id.home selection closes the activity.
		setHasOptionsMenu(true);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		getActivity().getActionBar().setHomeButtonEnabled(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setCommonValues throws unless rootView is already set, so inflation must come first.
		rootView = inflater.inflate(R.layout.fragment_registra_utente, container, false);
		setCommonValues();
		if (Utente.getUtente() != null) {
			populateFields();
		}
		// The radio listeners are attached after populateFields, so checking a button there does
		// not run them.
		patente.setOnCheckedChangeListener(new CheckListenerPatente());
		cartaIdentita.setOnCheckedChangeListener(new CheckListenerCartaIdentita());
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_registrazione_utente, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				getActivity().finish();
				break;
			case R.id.inviaRegistrazioneUtente:
				inviaRegistrazioneUtente();
				break;
			default:
				break;
		}

		// Returns true for every item, including unknown ones, so the selection is reported as
		// handled in all cases.
		return true;
	}

	@SuppressWarnings("deprecation")
	private void populateFields() {
		Anagrafica utente = Utente.getUtente();
		editTextNome.setText(utente.getNome());
		editTextCognome.setText(utente.getCognome());
		editTextCodiceFiscale.setText(utente.getCodiceFiscale());
		editTextEmail.setText(utente.getEmail());
		editTextPassword.setText(utente.getPassword());
		editTextIndirizzo.setText(utente.getIndirizzo());
		// Any tipoDocumento value other than 1 checks the driving licence button.
		if (utente.getTipoDocumento() == 1) {
			// 1 = carta d'identità
			cartaIdentita.setChecked(true);
		} else {
			// 2 = patente
			patente.setChecked(true);
		}
		editTextNumeroDocumento.setText(utente.getNumeroDocumento());
		editTextRilasciatoDa.setText(utente.getEnteRilascio());
		Date data = utente.getDataRilascio();
		// java.sql.Date counts years from 1900 and months from 0, and the text is written without
		// padding. For example, 8 February 2015 gives getYear 115, getMonth 1 and the text
		// "8/2/2015", which getData still reads because it splits only on the slash.
		editTextDataRilascio.setText(data.getDate() + "/" + (data.getMonth() + 1) + "/" + (data.getYear() + 1900));
	}

	private void inviaRegistrazioneUtente() {
		// getData non ha nulla da leggere senza la data di rilascio
		if (editTextDataRilascio.getText().length() == 0) {
			erroreRegistrazione("Scegli la data di rilascio del documento.");
			return;
		}
		// These keys and values are what the remote call receives; cap, civico and idComune are
		// sent with null values.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "registra"));
		params.add(new BasicNameValuePair("cap", null));
		params.add(new BasicNameValuePair("civico", null));
		// The codice fiscale is uppercased here and again when the Anagrafica is built; both calls
		// use the default locale, so the two copies match.
		params.add(new BasicNameValuePair("codiceFiscale", editTextCodiceFiscale.getText().toString().toUpperCase()));
		params.add(new BasicNameValuePair("cognome", editTextCognome.getText().toString()));
		// The date is sent as the raw field text, while the stored record gets the Date parsed by
		// getData.
		params.add(new BasicNameValuePair("dataRilascio", editTextDataRilascio.getText().toString()));
		params.add(new BasicNameValuePair("email", editTextEmail.getText().toString()));
		params.add(new BasicNameValuePair("enteRilascio", editTextRilasciatoDa.getText().toString()));
		params.add(new BasicNameValuePair("fax", editTextFax.getText().toString()));
		params.add(new BasicNameValuePair("idComune", null));
		params.add(new BasicNameValuePair("indirizzo", editTextIndirizzo.getText().toString()));
		params.add(new BasicNameValuePair("nome", editTextNome.getText().toString()));
		params.add(new BasicNameValuePair("numeroDocumento", editTextNumeroDocumento.getText().toString()));
		params.add(new BasicNameValuePair("password", editTextPassword.getText().toString()));
		params.add(new BasicNameValuePair("telefono", editTextTelefono.getText().toString()));
		// Registration always uses type "c", the same value set as tipoAnagrafica on the stored
		// record.
		params.add(new BasicNameValuePair("tipo", "c"));
		// If neither button is checked, no tipoDocumento pair is sent and setTipoDocumento is not
		// called on the record.
		if (cartaIdentita.isChecked()) {
			params.add(new BasicNameValuePair("tipoDocumento", String.valueOf(1)));
		} else if (patente.isChecked()) {
			params.add(new BasicNameValuePair("tipoDocumento", String.valueOf(2)));
		}
		try {
			// Only JSONException is caught; when the call returns normally, the local save below
			// runs.
			Daemon.invokeAsJSON(getString(R.string.apiUrl), params);
		} catch (JSONException e) {
			// il server non ha registrato l'utente: niente viene salvato e il modulo resta aperto
			e.printStackTrace();
			erroreRegistrazione(getString(R.string.testoErroreGenerico));
			return;
		}
		Anagrafica a = new Anagrafica();
		a.setCap(null);
		a.setCodiceFiscale(editTextCodiceFiscale.getText().toString().toUpperCase(Locale.getDefault()));
		a.setCognome(editTextCognome.getText().toString());
		a.setDataRilascio(getData());
		a.setEmail(editTextEmail.getText().toString());
		a.setEnteRilascio(editTextRilasciatoDa.getText().toString());
		a.setIndirizzo(editTextIndirizzo.getText().toString());
		a.setNome(editTextNome.getText().toString());
		a.setNumeroDocumento(editTextNumeroDocumento.getText().toString());
		a.setPassword(editTextPassword.getText().toString());
		a.setTipoAnagrafica("c");
		if (cartaIdentita.isChecked()) {
			a.setTipoDocumento(1);
		} else if (patente.isChecked()) {
			a.setTipoDocumento(2);
		}
		// The record is inserted locally and then made the current user, so a later opening of
		// this form is pre-filled; result code 4 is set only on this path.
		BllAnagrafica bllAnagrafica = new BllAnagrafica(getActivity());
		bllAnagrafica.insert(a);
		Utente.setUtente(a);
		getActivity().setResult(4);
		getActivity().finish();
	}

	private void erroreRegistrazione(String messaggio) {
		// The neutral button has no listener, so tapping it only dismisses the dialog.
		new AlertDialog.Builder(getActivity()).setTitle("Errore!").setMessage(messaggio)
				.setNeutralButton(getString(R.string.testoNeutralButtonErroreUtente), null).create().show();
	}

	@SuppressWarnings("deprecation")
	private Date getData() {
		String data = editTextDataRilascio.getText().toString();
		// Parses the text by splitting on slashes. For example, "08/02/2015" gives giorno 8, mese
		// 2 and anno 2015, and returns Date(115, 1, 8). Text without three integers makes nextInt
		// throw.
		Scanner scanner = new Scanner(data);
		scanner.useDelimiter("/");
		int giorno = scanner.nextInt();
		int mese = scanner.nextInt();
		int anno = scanner.nextInt();
		scanner.close();
		return new Date(anno - 1900, mese - 1, giorno);
	}

	private void setCommonValues() {
		// Throws if called before onCreateView has inflated the layout into rootView.
		if (rootView == null)
			throw new RuntimeException("La view \u00e8 vuota!");
		editTextNome = (EditText) rootView.findViewById(R.id.editTextNomeRegistraUtente);
		editTextCognome = (EditText) rootView.findViewById(R.id.editTextCognomeRegistraUtente);
		editTextCodiceFiscale = (EditText) rootView.findViewById(R.id.editTextCodiceFiscaleRegistraUtente);
		editTextEmail = (EditText) rootView.findViewById(R.id.editTextEmailRegistraUtente);
		editTextPassword = (EditText) rootView.findViewById(R.id.editTextPasswordRegistraUtente);
		editTextIndirizzo = (EditText) rootView.findViewById(R.id.editTextIndirizzoRegistraUtente);
		editTextTelefono = (EditText) rootView.findViewById(R.id.editTextTelefonoRegistraUtente);
		editTextFax = (EditText) rootView.findViewById(R.id.editTextFaxRegistraUtente);
		editTextNumeroDocumento = (EditText) rootView.findViewById(R.id.editTextNumeroDocumentoRegistraUtente);
		editTextRilasciatoDa = (EditText) rootView.findViewById(R.id.editTextRilasciatoDaRegistraUtente);
		editTextDataRilascio = (EditText) rootView.findViewById(R.id.editTextDataRilascioRegistraUtente);
		// Both focus and click open the picker, so tapping a field that already has focus still
		// shows it.
		editTextDataRilascio.setOnFocusChangeListener(new DataRilascioOnFocusListener());
		editTextDataRilascio.setOnClickListener(new DataRilascioOnClickListener());
		patente = (RadioButton) rootView.findViewById(R.id.radioButtonPatente);
		cartaIdentita = (RadioButton) rootView.findViewById(R.id.radioButtonCartaIdentita);
	}

	/**
	 * Unchecking one button never checks the other, so both can end up unchecked.
	 */
	private class CheckListenerPatente implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (cartaIdentita.isChecked()) {
					cartaIdentita.setChecked(false);
				}
			}
		}

	}

	private class CheckListenerCartaIdentita implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (patente.isChecked()) {
					patente.setChecked(false);
				}
			}
		}
	}

	/**
	 * Opens a date picker when the field gains focus and writes the chosen date back into
	 * editTextDataRilascio.
	 */
	private class DataRilascioOnFocusListener implements DatePickerDialog.OnDateSetListener, View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				// The dialog starts on today's date, not on the date already in the field.
				Calendar calendar = Calendar.getInstance(Locale.getDefault());
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						getActivity(), this, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				datePickerDialog
						.setTitle(getString(R.string.titoloDialogoDataRilascio));
				datePickerDialog.show();
			}
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String giorno;
			if (dayOfMonth < 10)
				// 8th February will become 08
				giorno = "0" + dayOfMonth;
			else
				giorno = String.valueOf(dayOfMonth);

			String mese;
			// Months 0 to 8 (January to September) get a leading zero. For example, year 2015,
			// monthOfYear 1 and dayOfMonth 8 become "08/02/2015".
			if ((monthOfYear) < 9)
				// monthOfYear is 0-based
				mese = "0" + (monthOfYear + 1);
			else
				mese = String.valueOf(monthOfYear + 1);

			String date = giorno + "/" + mese + "/" + year;
			editTextDataRilascio.setText(date);

		}
	}

	private class DataRilascioOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each click builds a fresh listener and opens the picker as if the field had just
			// gained focus.
			new DataRilascioOnFocusListener().onFocusChange(v, true);
		}
	}

}
