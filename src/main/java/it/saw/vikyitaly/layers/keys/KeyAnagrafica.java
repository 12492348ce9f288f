/*
 * Column-name constants for the Anagrafica record, each value spelled the same as its identifier,
 * so code can read and write fields without repeating literal strings. The fields cover personal
 * and identity-document data, company data with an alternative address, credentials and an active
 * flag. The password and email values match the ones RegisterKey uses.
 */
package it.saw.vikyitaly.layers.keys;

public class KeyAnagrafica {

	public static final String COLUMN_NAME = "Anagrafica";
	public static final String _id = "_id";
	public static final String isConnected = "isConnected";
	public static final String tipoAnagrafica = "tipoAnagrafica";
	
	public static final String nome ="nome";
	public static final String cognome ="cognome";
	public static final String indirizzo ="indirizzo";
	public static final String civico ="civico";
	public static final String idComune ="idComune";
	public static final String cap ="cap";
	public static final String dataNascita ="dataNascita";
	public static final String tipoDocumento ="tipoDocumento";
	public static final String numeroDocumento ="numeroDocumento";
	public static final String dataRilascio ="dataRilascio";
	public static final String enteRilascio ="enteRilascio";
	public static final String codiceFiscale ="codiceFiscale";
	
	public static final String partitaIva ="partitaIva";
	public static final String ragioneSociale ="ragioneSociale";
	public static final String indirizzoAlternativo ="indirizzoAlternativo";
	public static final String capAlternativo ="capAlternativo";
	public static final String idComuneAlternativo ="idComuneAlternativo";
			
	public static final String password ="password";
	public static final String email ="email";
	
	public static final String isAttivo ="isAttivo";


	/**
	 * Single-letter codes for the two account kinds, CLIENTE as "c" and RIVENDITORE as "r";
	 * anything matched against them must use exactly these one-character values.
	 */
	public static final String CLIENTE ="c";
	public static final String RIVENDITORE ="r";
}
