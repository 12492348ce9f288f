package it.saw.vikyitaly.layers.keys;

/**
 * Chiavi di uso generale.
 */
public class GeneralKey {

	/**
	 * Several string keys here have near-identical names but different values, for example
	 * TAG_TIPOANAGRAFICA is "tipo" and TAG_TIPO_ANAGRAFICA is "tipoAnagrafica", so pick by the value
	 * the other side expects, not by the name.
	 */
	public static final String KEY_VETRINA = "SPRFVetrina";
	public static final String KEY_SELECTED_PAGE = "paginaSelezionata";
	
	// request code per activityForResult
	public static final int REQ_CODE_LOGIN_RIVENDITORE = 1;
	/**
	 * Request codes must stay distinct from each other, since onActivityResult tells the returning
	 * screen apart only by this number.
	 */
	public static final int REQ_CODE_LOGIN_CLIENTE = 2;
	public static final int REQ_CODE_REG_RIVENDITORE = 3;
	public static final int REQ_CODE_REG_CLIENTE = 4;
	public static final int REQ_CODE_PROFILO_ACTIVITY = 5;
	
	// json tags
	public static final String TAG_NAME = "tag";
	public static final String TAG_VETRINA = "vetrina";
	public static final String TAG_CATEGORIES = "categorie";
	public static final String TAG_LOGIN = "login";
	public static final String TAG_REGISTER = "registra";
	
	public static final String TAG_CODICE_ANAGRAFICA = "codiceAnagrafica";
	public static final String TAG_USERNAME = "username";
	public static final String TAG_PASSWORD = "password";
	
	public static final String TAG_TIPOANAGRAFICA = "tipo";
	public static final String TAG_SUBCATEGORIES = "sottocategorie";
	public static final String TAG_ID_CATEGORY = "idCat";
	public static final String TAG_ID_SUBCATEGORY = "idSubcat";
	public static final String TAG_PRODUCTS_CATEGORY = "prodottiCategoria";
	public static final String TAG_PRODUCTS_SUBCATEGORY = "prodottiSottocategoria";
	public static final String TAG_IMMAGINI = "immaginiProdotto";
	
	public static final String TAG_ORDINI = "ordini";
	public static final String TAG_NUMERO_ORDINE = "numeroOrdine";
	public static final String TAG_PRODOTTI_ORDINATI = "prodottiOrdine";
	public static final String TAG_TIPO_ANAGRAFICA = "tipoAnagrafica";
	
}
