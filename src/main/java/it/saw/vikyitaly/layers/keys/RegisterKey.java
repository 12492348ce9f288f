/*
 * Tag names for the fields sent when registering an account: personal data, identity document,
 * company data with an alternative address, and credentials. Most values match KeyAnagrafica's
 * column names. civicoAlternativo and fax have no counterpart there, and there is no birth-date
 * tag.
 */
package it.saw.vikyitaly.layers.keys;

public class RegisterKey {

	/**
	 * Holds "tipo", the same value as GeneralKey.TAG_TIPOANAGRAFICA. It differs from
	 * GeneralKey.TAG_TIPO_ANAGRAFICA, which is "tipoAnagrafica", so picking the wrong constant
	 * sends a different key.
	 */
	public static final String TAG_TIPO_ANAGRAFICA = "tipo";
	
	public static final String TAG_NOME = "nome";
	public static final String TAG_COGNOME = "cognome";
	public static final String TAG_INDIRIZZO = "indirizzo";
	public static final String TAG_CIVICO = "civico";
	public static final String TAG_ID_COMUNE = "idComune";
	public static final String TAG_CAP = "cap";
	public static final String TAG_TIPO_DOCUMENTO = "tipoDocumento";
	public static final String TAG_NUMERO_DOCUMENTO = "numeroDocumento";
	public static final String TAG_DATA_RILASCIO = "dataRilascio";
	public static final String TAG_ENTE_RILASCIO = "enteRilascio";
	public static final String TAG_CODICE_FISCALE = "codiceFiscale";
	
	public static final String TAG_PARTITA_IVA = "partitaIva";
	public static final String TAG_RAGIONE_SOCIALE = "ragioneSociale";
	public static final String TAG_INDIRIZZO_ALTERNATIVO = "indirizzoAlternativo";
	public static final String TAG_CIVICO_ALTERNATIVO = "civicoAlternativo";
	public static final String TAG_ID_COMUNE_ALTERNATIVO = "idComuneAlternativo";
	public static final String TAG_CAP_ALTERNATIVO = "capAlternativo";
			
	public static final String TAG_PASSWORD = "password";
	public static final String TAG_EMAIL = "email";
	public static final String TAG_FAX = "fax";

}
