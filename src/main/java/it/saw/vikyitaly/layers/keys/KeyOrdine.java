/*
 * Key names for an order record: creation date, taxable amount, VAT, discount, total, payment
 * type, shipping address, order number, paid flag and row id. numeroOrdine has the same value as
 * GeneralKey.TAG_NUMERO_ORDINE.
 */
package it.saw.vikyitaly.layers.keys;

public class KeyOrdine {
	
	public static final String COLUMN_NAME = "Ordine";
	public static final String _id = "_id";
	public static final String dataCreazione = "dataCreazione"; 
	public static final String imponibile = "imponibile";
	public static final String indirizzoSpedizione = "indirizzoSpedizione";
	public static final String iva = "iva";
	public static final String sconto = "sconto";
	public static final String tipoPagamento = "tipoPagamento";
	public static final String totale = "totale";
	public static final String numeroOrdine = "numeroOrdine";
	public static final String isPagato = "isPagato";
}
