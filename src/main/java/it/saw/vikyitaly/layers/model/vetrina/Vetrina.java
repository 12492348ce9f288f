/*
 * Holds a per-instance product list, which the constructor starts empty, plus a static list shared
 * by every caller.
 */
package it.saw.vikyitaly.layers.model.vetrina;

import it.saw.vikyitaly.layers.model.prodotto.Prodotto;

import java.util.LinkedList;

import org.json.JSONArray;

public class Vetrina {

	private LinkedList<Prodotto> vetrina;
	public static LinkedList<Prodotto> vetrinaProd=new LinkedList<Prodotto>();
	
	public Vetrina(JSONArray jArray){
		vetrina=new LinkedList<Prodotto>();
	}
	
}
