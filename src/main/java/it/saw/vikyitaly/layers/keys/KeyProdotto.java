/*
 * Key names for a product record, linked to its category and subcategory through idCategoria and
 * idSottocategoria, the same strings KeySottocategoria uses. Besides descriptive fields such as
 * model, price, specifications, FAQ, video and image URLs, it carries three showcase-position keys
 * and four shipping keys.
 */
package it.saw.vikyitaly.layers.keys;

public class KeyProdotto {
	public static final String COLUMN_NAME = "Prodotto";
	public static final String _id = "_id";
	public static final String codiceProdotto ="codiceProdotto";
	public static final String idSottocategoria="idSottocategoria";
	public static final String idCategoria="idCategoria";
	public static final String faq="faq";
	public static final String imagesUrl="imagesUrl";
	public static final String description="description";
	/**
	 * First of three showcase-position keys; the category-level and subcategory-level variants are
	 * declared near the end, each as a separate key.
	 */
	public static final String posizioneVetrina="posizioneVetrina";
	public static final String video="video";
	public static final String modello="modello";
	public static final String prezzo="prezzo";
	public static final String specifiche="specifiche";
	/**
	 * Three separate shipping-cost keys: a general one, then one suffixed Cliente and one suffixed
	 * Rivenditore, each a distinct key.
	 */
	public static final String costoSpedizione="costoSpedizione";
	public static final String costoSpedizioneCliente = "costoSpedizioneCliente";
	public static final String costoSpedizioneRivenditore = "costoSpedizioneRivenditore";
	public static final String dettagliSpedizione="dettagliSpedizione";
	public static final String posizioneVetrinaCategoria="posizioneVetrinaCategoria";
	public static final String posizioneVetrinaSottocategoria="posizioneVetrinaSottocategoria";
	
	
}
