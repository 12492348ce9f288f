/*
 * Key names for one ordered line: the order it belongs to via idOrdine, plus the product code,
 * model, quantity, colour and amount.
 */
package it.saw.vikyitaly.layers.keys;

public class KeyProdottoOrdinato {

	public static final String COLUMN_NAME = "ProdottoOrdinato";
	public static final String _id = "_id";
	public static final String idOrdine = "idOrdine";
	public static final String codiceProdotto = "codiceProdotto";
	/**
	 * Not final, unlike its neighbours, so any code can reassign it at runtime.
	 */
	public static String modello = "modello";
	public static final String quantita = "quantita";
	public static final String colore = "colore";
	public static final String importo = "importo";
}
