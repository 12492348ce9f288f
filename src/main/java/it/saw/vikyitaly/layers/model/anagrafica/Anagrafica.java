/*
 * Holds one registry record (a person or a company, with names, tax codes, addresses, identity
 * document, login details and two flags) and converts it between Android ContentValues, database
 * Cursor rows and a generic key-value Map. Each converting constructor rejects a null source with
 * a RuntimeException and then hands it to the matching populateAnagrafica overload. That overload
 * copies only the keys that are present and non-null, so absent keys leave the Java defaults
 * (null, 0, false). String fields are cut to column-sized limits, such as 100 for nome and 255 for
 * indirizzo, either inline or inside the setters. toContent goes the other way, writing the fields
 * back under the same key names with dates as yyyy-mm-dd text and booleans as 1 or 0.
 */
package it.saw.vikyitaly.layers.model.anagrafica;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import it.saw.vikyitaly.layers.model.base.BaseModel;

import java.sql.Date;
import java.util.InputMismatchException;
import java.util.Map;
import java.util.Scanner;

/**
 * Implements the BaseModel contract through toContent and the two text-search methods, which match
 * only on nome and cognome.
 */
public class Anagrafica extends BaseModel {

	/**
	 * Used as the Android log tag by logInfo.
	 */
	private String TAG = "Anagrafica";
	// Identificativo dell'anagrafica
	private int _id;
	// Nome dell'anagrafica
	private String nome;
	// Cognome dell'anagrafica
	private String cognome;
	// Ragione sociale dell'anagrafica
	private String ragioneSociale;
	// Codice fiscale dell'anagrafica
	private String codiceFiscale;
	// Partita IVA dell'anagrafica
	private String partitaIva;
	// Data di nascita dell'anagrafica
	private Date dataNascita;
	// Indirizzo dell'anagrafica
	private String indirizzo;
	// Civico dell'anagrafica
	private String civico;
	// Identificativo del comune dell'anagrafica
	private int idComune;
	// Indirizzo alternativo dell'anagrafica
	private String indirizzoAlternativo;
	// CAP dell'anagrafica
	private String cap;
	// CAP alternativo dell'anagrafica
	private String capAlternativo;
	// Identificativo del comune alternativo dell'anagrafica
	private int idComuneAlternativo;
	// Indirizzo email dell'anagrafica
	private String email;
	// Password dell'anagrafica
	private String password;
	// Attivazione anagrafica
	private boolean isAttivo;
	// Connessione anagrafica
	private boolean isConnected;
	// Tipo del documento d'identità
	private int tipoDocumento;
	// Data di rilascio del documento d'identità
	private Date dataRilascio;
	// Ente che ha rilasciato il documento d'identità
	private String enteRilascio;
	// Numero del documento d'identità
	private String numeroDocumento;
	// Tipo anagrafica
	private String tipoAnagrafica;

	/**
	 * Leaves every field at its Java default. tipoDocumento stays 0 rather than -1, so toContent
	 * will still write it.
	 */
	public Anagrafica() {
		super();
	}

	/**
	 * The check must run before populateAnagrafica, which would otherwise fail on the first
	 * cv.getAsInteger call.
	 */
	public Anagrafica (ContentValues cv) {
		super();
		if (cv == null) {
			throw new RuntimeException("ContentValues nullo!");
		}
		populateAnagrafica(cv);
	}

	public Anagrafica (Cursor cursor) {
		super();
		if (cursor == null) {
			throw new RuntimeException("Cursore vuoto!");
		}
		populateAnagrafica(cursor);
	}

	/**
	 * Map values may be of any type, because the populate method turns each one into text with
	 * String.valueOf before parsing or storing it.
	 */
	public Anagrafica(Map<String, Object> map) {
		super();
		if (map == null) {
			throw new RuntimeException("Mappa dei valori vuota!");
		}
		populateAnagrafica(map);
	}

	/**
	 * Each key is handled on its own: a missing key is logged at info level and leaves the field
	 * untouched. A malformed date string is not caught here, so its Scanner exception reaches the
	 * constructor's caller.
	 */
	private void populateAnagrafica(ContentValues cv) {
		// getAsInteger returns null when the key is absent or its value cannot be converted, so
		// that case goes to logInfo rather than unboxing null.
		if (cv.getAsInteger("_id") != null) {
			this._id = cv.getAsInteger("_id");
		} else {
			logInfo("_id");
		}
		if (cv.getAsString("nome") != null) {
			String nomeTemp = cv.getAsString("nome");
			// Cuts the value to the first 100 characters; a 120-character name keeps characters 0
			// to 99. The other text keys below follow the same pattern with their own limits.
			if (nomeTemp.length() > 100) {
				nomeTemp = nomeTemp.substring(0, 100);
			}
			this.nome = nomeTemp;
		} else {
			logInfo("nome");
		}
		if (cv.getAsString("cognome") != null) {
			String cognomeTemp = cv.getAsString("cognome");
			if (cognomeTemp.length() > 100) {
				cognomeTemp = cognomeTemp.substring(0, 100);
			}
			this.cognome = cognomeTemp;
		} else {
			logInfo("cognome");
		}
		if (cv.getAsString("ragioneSociale") != null) {
			String ragioneSocialeTemp = cv.getAsString("ragioneSociale");
			if (ragioneSocialeTemp.length() > 255) {
				ragioneSocialeTemp = ragioneSocialeTemp.substring(0, 255);
			}
			this.ragioneSociale = ragioneSocialeTemp;
		} else {
			logInfo("ragioneSociale");
		}
		if (cv.getAsString("codiceFiscale") != null) {
			String codiceFiscaleTemp = cv.getAsString("codiceFiscale");
			if (codiceFiscaleTemp.length() > 20) {
				codiceFiscaleTemp = codiceFiscaleTemp.substring(0, 20);
			}
			this.codiceFiscale = codiceFiscaleTemp;
		} else {
			logInfo("codiceFiscale");
		}
		if (cv.getAsString("partitaIva") != null) {
			String partitaIvaTemp = cv.getAsString("partitaIva");
			if (partitaIvaTemp.length() > 20) {
				partitaIvaTemp = partitaIvaTemp.substring(0, 20);
			}
			this.partitaIva = partitaIvaTemp;
		} else {
			logInfo("partitaIva");
		}
		if (cv.getAsString("dataNascita") != null) {
			// Splitting on "-" turns "1980-05-10" into 1980, 5 and 10. A string with fewer than
			// three parts throws NoSuchElementException from nextInt.
			Scanner sc = new Scanner(cv.getAsString("dataNascita"));
			sc.useDelimiter("-");
			int anno = sc.nextInt();
			int mese = sc.nextInt();
			int giorno = sc.nextInt();
			sc.close();
			// java.sql.Date(int, int, int) takes the year as an offset from 1900 and the month
			// from 0, so "1980-05-10" becomes Date(80, 4, 10).
			Date date = new Date(anno - 1900, mese - 1, giorno);
			this.dataNascita = date;
		} else {
			logInfo("dataNascita");
		}
		if (cv.getAsString("indirizzo") != null) {
			String indirizzoTemp = cv.getAsString("indirizzo");
			if (indirizzoTemp.length() > 255) {
				indirizzoTemp = indirizzoTemp.substring(0, 255);
			}
			this.indirizzo = indirizzoTemp;
		} else {
			logInfo("indirizzo");
		}
		if (cv.getAsString("civico") != null) {
			String civicoTemp = cv.getAsString("civico");
			if (civicoTemp.length() > 10) {
				civicoTemp = civicoTemp.substring(0, 10);
			}
			this.civico = civicoTemp;
		} else {
			logInfo("civico");
		}
		if (cv.getAsInteger("idComune") != null) {
			this.idComune = cv.getAsInteger("idComune");
		} else {
			logInfo("idComune");
		}
		if (cv.getAsString("indirizzoAlternativo") != null) {
			String indirizzoAlternativoTemp = cv.getAsString("indirizzoAlternativo");
			if (indirizzoAlternativoTemp.length() > 255) {
				indirizzoAlternativoTemp = indirizzoAlternativoTemp.substring(0,255);
			}
			this.indirizzoAlternativo = indirizzoAlternativoTemp;
		} else {
			logInfo("indirizzoAlternativo");
		}
		if (cv.getAsString("cap") != null) {
			String capTemp = cv.getAsString("cap");
			if (capTemp.length() > 10) {
				capTemp = capTemp.substring(0, 10);
			}
			this.cap = capTemp;
		} else {
			logInfo("cap");
		}
		if (cv.getAsString("capAlternativo") != null) {
			String capAlternativoTemp = cv.getAsString("capAlternativo");
			if (capAlternativoTemp.length() > 10) {
				capAlternativoTemp = capAlternativoTemp.substring(0,10);
			}
			this.capAlternativo = capAlternativoTemp;
		} else {
			logInfo("capAlternativo");
		}
		if (cv.getAsInteger("idComuneAlternativo") != null) {
			this.idComuneAlternativo = cv.getAsInteger("idComuneAlternativo");
		} else {
			logInfo("idComuneAlternativo");
		}
		if (cv.getAsString("email") != null) {
			String emailTemp = cv.getAsString("email");
			if (emailTemp.length() > 255) {
				emailTemp = emailTemp.substring(0, 255);
			}
			this.email = emailTemp;
		} else {
			logInfo("email");
		}
		if (cv.getAsString("password") != null) {
			String passwordTemp = cv.getAsString("password");
			if (passwordTemp.length() > 20) {
				passwordTemp = passwordTemp.substring(0, 20);
			}
			this.password = passwordTemp;
		} else {
			logInfo("password");
		}
		if (cv.getAsInteger("isAttivo") != null) {
			// Any non-zero value counts as active, so 2 gives true. The Cursor path differs and
			// treats only 1 as true.
			if (cv.getAsInteger("isAttivo") == 0) {
				this.isAttivo = false;
			} else {
				this.isAttivo = true;
			}
		} else {
			logInfo("isAttivo");
		}
		if (cv.getAsShort("isConnected") != null) {
			// As with isAttivo, 0 maps to false and every other number maps to true.
			if ((cv.getAsInteger("isConnected") == 0)) {
				this.isConnected = false;	
			} else {
				this.isConnected = true;
			}
		} else {
			logInfo("isConnected");
		}
		if (cv.getAsInteger("tipoDocumento") != null) {
			// The value is stored unchanged; toContent later leaves the key out only when it is
			// -1.
			this.tipoDocumento = cv.getAsInteger("tipoDocumento");
		} else {
			logInfo("tipoDocumento");
		}
		// Unlike the other keys, a missing dataRilascio is not logged.
		if (cv.getAsString("dataRilascio") != null) {
			// Parsed the same way as dataNascita, as year-month-day separated by "-".
			Scanner sc = new Scanner(cv.getAsString("dataRilascio"));
			sc.useDelimiter("-");
			int anno = sc.nextInt();
			int mese = sc.nextInt();
			int giorno = sc.nextInt();
			sc.close();
			Date date = new Date(anno - 1900, mese - 1, giorno);
			this.dataRilascio = date;
		}
		if (cv.getAsString("enteRilascio") != null) {
			// These last three keys go through the setters. The setters cut enteRilascio and
			// numeroDocumento to 255 characters and keep only the first character of
			// tipoAnagrafica.
			this.setEnteRilascio(cv.getAsString("enteRilascio"));
		} else {
			logInfo("enteRilascio");
		}
		if (cv.getAsString("numeroDocumento") != null) {
			this.setNumeroDocumento(cv.getAsString("numeroDocumento"));
		} else {
			logInfo("numeroDocumento");
		}
		if (cv.getAsString("tipoAnagrafica") != null) {
			this.setTipoAnagrafica(cv.getAsString("tipoAnagrafica"));
		} else {
			logInfo("tipoAnagrafica");
		}
	}
	
	/**
	 * Popola l'anagrafica con i valori contenuti nella mappa
	 * 
	 * @param map {@link Map} con i valori dell'anagrafica
	 */
	private void populateAnagrafica (Map<String, Object> map) {
		// Both temporaries are assigned inside their own try blocks before the finally calls its
		// setter.
		int idComuneTemp, idComuneAlternativoTemp;
		// Keys that are absent or mapped to null are skipped without logging. No _id or
		// dataNascita key is read in this path, so those fields keep their defaults.
		if (map.get("cap") != null) {
			this.setCap(String.valueOf(map.get("cap")));
		}
		if (map.get("capAlternativo") != null) {
			this.setCapAlternativo(String.valueOf(map.get("capAlternativo")));
		}
		if (map.get("civico") != null) {
			this.setCivico(String.valueOf(map.get("civico")));
		}
		if (map.get("codiceFiscale") != null) {
			this.setCodiceFiscale(String.valueOf(map.get("codiceFiscale")));
		}
		if (map.get("cognome") != null) {
			this.setCognome(String.valueOf(map.get("cognome")));
		}
		// An empty string is skipped along with null, so a blank date leaves dataRilascio
		// unchanged.
		if (map.get("dataRilascio") != null && String.valueOf(map.get("dataRilascio")).length() > 0) {
			Scanner sc = new Scanner (String.valueOf(map.get("dataRilascio")));
			int anno; 
			int mese;
			int giorno;
			try {
				sc.useDelimiter("-");
				// The first attempt reads "anno-mese-giorno", the order toContent writes.
				anno = sc.nextInt();
				mese = sc.nextInt();
				giorno = sc.nextInt();
			} catch (InputMismatchException ime) {
				sc.useDelimiter("/");
				anno = sc.nextInt();
				mese = sc.nextInt();
				giorno = sc.nextInt();
			} finally {
				// Closes the Scanner whether the first parse, the fallback or neither succeeded.
				sc.close();
			}
			Date date = new Date(anno - 1900, mese - 1, giorno);
			this.setDataRilascio(date);
		}
		if (map.get("email") != null) {
			this.setEmail(String.valueOf(map.get("email")));
		}
		if (map.get("enteRilascio") != null) {
			this.setEnteRilascio(String.valueOf(map.get("enteRilascio")));
		}
		if (map.get("idComune") != null) {
			// The -1 is always replaced before the finally runs, either by the parsed number or by
			// 0. A value such as "abc" is therefore stored as 0.
			idComuneTemp = -1;
			try {
				idComuneTemp = Integer.parseInt(String.valueOf(map.get("idComune")));
			} catch (NumberFormatException nfe) {
				idComuneTemp = 0;
			} finally {
				this.setIdComune(idComuneTemp);
			}
		}
		if (map.get("idComuneAlternativo") != null) {
			// Same scheme as idComune: a non-numeric value becomes 0 and the setter runs in the
			// finally.
			idComuneAlternativoTemp = -1;
			try {
				idComuneAlternativoTemp = Integer.parseInt(String.valueOf(map.get("idComuneAlternativo")));
			} catch (NumberFormatException nfe) {
				idComuneAlternativoTemp = 0;
			} finally {
				this.setIdComuneAlternativo(idComuneAlternativoTemp);
			}
		}
		if (map.get("indirizzo") != null) {
			this.setIndirizzo(String.valueOf(map.get("indirizzo")));
		}
		if (map.get("indirizzoAlternativo") != null) {
			this.setIndirizzoAlternativo(String.valueOf(map.get("indirizzoAlternativo")));
		}
		if (map.get("isAttivo") != null) {
			// Boolean.parseBoolean yields true only for "true" in any letter case, so a value of 1
			// or "1" gives false here.
			this.setAttivo(Boolean.parseBoolean(String.valueOf(map.get("isAttivo"))));
		}
		if (map.get("isConnected") != null) {
			this.setConnected(Boolean.parseBoolean(String.valueOf(map.get("isConnected"))));
		}
		if (map.get("nome") != null) {
			this.setNome(String.valueOf(map.get("nome")));
		}
		if (map.get("numeroDocumento") != null) {
			this.setNumeroDocumento(String.valueOf(map.get("numeroDocumento")));
		}
		if (map.get("partitaIva") != null) {
			this.setPartitaIva(String.valueOf(map.get("partitaIva")));
		}
		if (map.get("password") != null) {
			this.setPassword(String.valueOf(map.get("password")));
		}
		if (map.get("ragioneSociale") != null) {
			this.setRagioneSociale(String.valueOf(map.get("ragioneSociale")));
		}
		if (map.get("tipoAnagrafica") != null) {
			this.setTipoAnagrafica(String.valueOf(map.get("tipoAnagrafica")));
		}
		if (map.get("tipoDocumento") != null) {
			// A non-numeric value is stored as -1, which makes toContent leave the tipoDocumento
			// key out.
			try {
				this.setTipoDocumento(Integer.parseInt(String.valueOf(map.get("tipoDocumento"))));
			} catch (NumberFormatException nfe) {
				this.setTipoDocumento(-1);
			}
		}
	}
	
	/**
	 * A column is read only when the cursor has it, so partial projections work. The cursor must
	 * already point at a row. A NULL text column is skipped and leaves its field null.
	 */
	private void populateAnagrafica (Cursor cursor) {
		if (cursor.getColumnIndex("_id") >= 0) {
			this.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
		}
		if (cursor.getColumnIndex("cap") >= 0) {
			this.setCap(cursor.getString(cursor.getColumnIndex("cap")));
		}
		if (cursor.getColumnIndex("capAlternativo") >= 0 && !cursor.isNull(cursor.getColumnIndex("capAlternativo"))) {
			this.setCapAlternativo(cursor.getString(cursor.getColumnIndex("capAlternativo")));
		}
		if (cursor.getColumnIndex("civico") >= 0 && !cursor.isNull(cursor.getColumnIndex("civico"))) {
			this.setCivico(cursor.getString(cursor.getColumnIndex("civico")));
		}
		if (cursor.getColumnIndex("codiceFiscale") >= 0 && !cursor.isNull(cursor.getColumnIndex("codiceFiscale"))) {
			this.setCodiceFiscale(cursor.getString(cursor.getColumnIndex("codiceFiscale")));
		}
		if (cursor.getColumnIndex("cognome") >= 0 && !cursor.isNull(cursor.getColumnIndex("cognome"))) {
			this.setCognome(cursor.getString(cursor.getColumnIndex("cognome")));
		}
		if (cursor.getColumnIndex("dataRilascio") >= 0 && !cursor.isNull(cursor.getColumnIndex("dataRilascio"))) {
			// Expects year-month-day text, the same form toContent writes through Date.toString,
			// so a row written by toContent reads back to the same date.
			String date = cursor.getString(cursor.getColumnIndex("dataRilascio"));
			Scanner scanner = new Scanner (date);
			scanner.useDelimiter("-");
			int anno = scanner.nextInt();
			int mese = scanner.nextInt();
			int giorno = scanner.nextInt();
			scanner.close();
			this.setDataRilascio(new Date (anno - 1900, mese - 1, giorno));
		}
		if (cursor.getColumnIndex("email") >= 0 && !cursor.isNull(cursor.getColumnIndex("email"))) {
			this.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		}
		if (cursor.getColumnIndex("enteRilascio") >= 0 && !cursor.isNull(cursor.getColumnIndex("enteRilascio"))) {
			this.setEnteRilascio(cursor.getString(cursor.getColumnIndex("enteRilascio")));
		}
		if (cursor.getColumnIndex("idComune") >= 0) {
			this.setIdComune(cursor.getInt(cursor.getColumnIndex("idComune")));
		}
		if (cursor.getColumnIndex("idComuneAlternativo") >= 0) {
			this.setIdComuneAlternativo(cursor.getInt(cursor.getColumnIndex("idComuneAlternativo")));
		}
		if (cursor.getColumnIndex("indirizzo") >= 0 && !cursor.isNull(cursor.getColumnIndex("indirizzo"))) {
			this.setIndirizzo(cursor.getString(cursor.getColumnIndex("indirizzo")));
		}
		if (cursor.getColumnIndex("indirizzoAlternativo") >= 0 && !cursor.isNull(cursor.getColumnIndex("indirizzoAlternativo"))) {
			this.setIndirizzoAlternativo(cursor.getString(cursor.getColumnIndex("indirizzoAlternativo")));
		}
		if (cursor.getColumnIndex("isAttivo") >= 0) {
			// Only exactly 1 gives true, so a stored 2 reads as false. The ContentValues path
			// would treat the same value as true.
			int isAttivo = cursor.getInt(cursor.getColumnIndex("isAttivo"));
			if (isAttivo == 1) {
				this.setAttivo(true);
			} else {
				this.setAttivo(false);
			}
		}
		if (cursor.getColumnIndex("isConnected") >= 0) {
			// Same rule as isAttivo: 1 means connected and any other number means not connected.
			int isConnected = cursor.getInt(cursor.getColumnIndex("isConnected"));
			if (isConnected == 1) {
				this.setConnected(true);
			} else {
				this.setConnected(false);
			}
		}
		if (cursor.getColumnIndex("nome") >= 0 && !cursor.isNull(cursor.getColumnIndex("nome"))) {
			this.setNome(cursor.getString(cursor.getColumnIndex("nome")));
		}
		if (cursor.getColumnIndex("numeroDocumento") >= 0 && !cursor.isNull(cursor.getColumnIndex("numeroDocumento"))) {
			this.setNumeroDocumento(cursor.getString(cursor.getColumnIndex("numeroDocumento")));
		}
		if (cursor.getColumnIndex("partitaIva") >= 0 && !cursor.isNull(cursor.getColumnIndex("partitaIva"))) {
			this.setPartitaIva(cursor.getString(cursor.getColumnIndex("partitaIva")));
		}
		if (cursor.getColumnIndex("password") >= 0 && !cursor.isNull(cursor.getColumnIndex("password"))) {
			this.setPassword(cursor.getString(cursor.getColumnIndex("password")));
		}
		if (cursor.getColumnIndex("ragioneSociale") >= 0 && !cursor.isNull(cursor.getColumnIndex("ragioneSociale"))) {
			this.setRagioneSociale(cursor.getString(cursor.getColumnIndex("ragioneSociale")));
		}
		if (cursor.getColumnIndex("tipoAnagrafica") >= 0 && !cursor.isNull(cursor.getColumnIndex("tipoAnagrafica"))) {
			this.setTipoAnagrafica(cursor.getString(cursor.getColumnIndex("tipoAnagrafica")));
		}
		if (cursor.getColumnIndex("tipoDocumento") >= 0) {
			// Read without an isNull check, like _id, idComune and idComuneAlternativo.
			this.setTipoDocumento(cursor.getInt(cursor.getColumnIndex("tipoDocumento")));
		}
	}

	/**
	 * Keys match those the populate methods read, so a ContentValues from here can be passed back
	 * to the ContentValues constructor.
	 */
	@Override
	public ContentValues toContent() {
		// Fields that are null are still put, except dataNascita, dataRilascio, enteRilascio and
		// numeroDocumento, which are left out when null.
		ContentValues cv = new ContentValues();
		// Always written, including the default 0 of an object built without an id.
		cv.put("_id", this._id);
		cv.put("cap", this.cap);
		cv.put("capAlternativo", this.capAlternativo);
		cv.put("civico", this.civico);
		cv.put("codiceFiscale", this.codiceFiscale);
		cv.put("cognome", this.cognome);
		if (dataNascita != null) {
			// java.sql.Date.toString gives yyyy-mm-dd, for example 1980-05-10, the form that all
			// three populate methods parse with the "-" delimiter.
			cv.put("dataNascita", this.dataNascita.toString());
		}
		if (dataRilascio != null) {
			cv.put("dataRilascio", this.dataRilascio.toString());
		}
		cv.put("email", this.email);
		if (enteRilascio != null) {
			cv.put("enteRilascio", this.enteRilascio);
		}
		cv.put("idComune", this.idComune);
		cv.put("idComuneAlternativo", this.idComuneAlternativo);
		cv.put("indirizzo", this.indirizzo);
		cv.put("indirizzoAlternativo", this.indirizzoAlternativo);
		// The int form lets the Cursor and ContentValues readers compare against 0 and 1.
		cv.put("isAttivo", this.isAttivo ? 1 : 0);
		cv.put("isConnected", this.isConnected ? 1 : 0);
		cv.put("nome", this.nome);
		if (numeroDocumento != null) {
			cv.put("numeroDocumento", this.numeroDocumento);
		}
		cv.put("partitaIva", this.partitaIva);
		cv.put("password", this.password);
		cv.put("ragioneSociale", this.ragioneSociale);
		cv.put("tipoAnagrafica", this.tipoAnagrafica);
		// -1 marks a document type that could not be parsed in the Map path, so the key is
		// omitted. The default 0 is still written.
		if (tipoDocumento != -1) {
			cv.put("tipoDocumento", this.tipoDocumento);
		}
		return cv;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		// Keeps at most 100 characters. The argument must not be null, because length() is called
		// on it.
		this.nome = nome.length() > 100 ? nome.substring(0, 100) : nome;
	}

	public String getCognome() {
		return cognome;
	}

	public void setCognome(String cognome) {
		this.cognome = cognome.length() > 100 ? cognome.substring(0, 100) : cognome;
	}

	public String getRagioneSociale() {
		return ragioneSociale;
	}

	public void setRagioneSociale(String ragioneSociale) {
		// Cut to 255 characters; a null argument throws NullPointerException from length().
		this.ragioneSociale = ragioneSociale.length() > 255 ? ragioneSociale.substring(0, 255) : ragioneSociale;
	}

	public String getCodiceFiscale() {
		return codiceFiscale;
	}

	public void setCodiceFiscale(String codiceFiscale) {
		// Cut to 20 characters, the same limit the ContentValues path applies inline.
		this.codiceFiscale = codiceFiscale.length() > 20 ? codiceFiscale.substring(0, 20) : codiceFiscale;
	}

	public String getPartitaIva() {
		return partitaIva;
	}

	public void setPartitaIva(String partitaIva) {
		this.partitaIva = partitaIva.length() > 20 ? partitaIva.substring(0, 20) : partitaIva;
	}

	public Date getDataNascita() {
		return dataNascita;
	}

	public void setDataNascita(Date dataNascita) {
		this.dataNascita = dataNascita;
	}

	public String getIndirizzo() {
		return indirizzo;
	}

	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo.length() > 255 ? indirizzo.substring(0, 255) : indirizzo;
	}

	public String getCivico() {
		return civico;
	}

	public void setCivico(String civico) {
		// Cut to 10 characters, matching the inline limit for civico in the ContentValues path.
		this.civico = civico.length() > 10 ? civico.substring(0, 10) : civico; 
	}

	public int getIdComune() {
		return idComune;
	}

	public void setIdComune(int idComune) {
		this.idComune = idComune;
	}

	public String getIndirizzoAlternativo() {
		return indirizzoAlternativo;
	}

	public void setIndirizzoAlternativo(String indirizzoAlternativo) {
		this.indirizzoAlternativo = indirizzoAlternativo.length() > 255 ? indirizzoAlternativo.substring(0, 255) : indirizzoAlternativo;
	}

	public String getCapAlternativo() {
		return capAlternativo;
	}

	public void setCapAlternativo(String capAlternativo) {
		this.capAlternativo = capAlternativo.length() > 10 ? capAlternativo.substring(0, 10) : capAlternativo; 
	}

	public int getIdComuneAlternativo() {
		return idComuneAlternativo;
	}

	public void setIdComuneAlternativo(int idComuneAlternativo) {
		this.idComuneAlternativo = idComuneAlternativo; 
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email.length() > 255 ? email.substring(0, 255) : email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		// Cut to 20 characters; a 25-character value keeps its first 20.
		this.password = password.length() > 20 ? password.substring(0, 20) : password;  
	}

	public String getCap() {
		return cap;
	}

	public void setCap(String cap) {
		// Stores the value as given with no length check. The cut to 10 characters for cap happens
		// only in the ContentValues path.
		this.cap = cap;
	}

	public boolean isAttivo() {
		return isAttivo;
	}

	public void setAttivo(boolean isAttivo) {
		this.isAttivo = isAttivo;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public int getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(int tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public Date getDataRilascio() {
		return dataRilascio;
	}

	public void setDataRilascio(Date dataRilascio) {
		this.dataRilascio = dataRilascio;
	}

	public String getEnteRilascio() {
		return enteRilascio;
	}

	public void setEnteRilascio(String enteRilascio) {
		// Cut to 255 characters; the ContentValues path relies on this setter instead of an inline
		// check.
		this.enteRilascio = enteRilascio.length() > 255 ? enteRilascio.substring(0, 255) : enteRilascio;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		// Cut to 255 characters, the same limit as enteRilascio.
		this.numeroDocumento = numeroDocumento.length() > 255 ? numeroDocumento.substring(0, 255) : numeroDocumento;
	}

	public String getTipoAnagrafica() {
		return tipoAnagrafica;
	}

	public void setTipoAnagrafica(String tipoAnagrafica) {
		// Keeps only the first character, so "AB" becomes "A". The argument must have at least one
		// character, or substring throws StringIndexOutOfBoundsException.
		this.tipoAnagrafica = tipoAnagrafica.substring(0, 1);
	}

	private void logInfo (String text) {
		// Writes the key followed by "== null!" at info level, for example "nome== null!".
		Log.i(TAG, text + "== null!");
	}

	@Override
	public boolean containText(String text) {
		// Case-sensitive substring match on either name field, with null fields skipped. An empty
		// text matches any object whose nome or cognome is non-null, since contains("") is true.
		return (nome != null && nome.contains(text)) || (cognome != null && cognome.contains(text));
	}

	@Override
	public boolean containTextIgnoreCase(String text) {
		// Lower-cases the query once and each field per call, using the default locale, so a query
		// of "bc" matches a cognome of "ABC".
		String t = text.toLowerCase();
		return (nome != null && nome.toLowerCase().contains(t)) || (cognome != null && cognome.toLowerCase().contains(t));
	}
}
