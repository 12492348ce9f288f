/*
 * Turns org.json objects into a generic Map, or into ContentValues for three kinds of record:
 * products, orders and ordered products. ToMap copies every key and fails as a whole on any error.
 * The three ContentValues builders each read a fixed list of keys, each in its own try block, so a
 * key that is missing or has the wrong type is simply left out. The ordered-product builder uses
 * the keys the ProdottoOrdinato constructor reads, apart from _id.
 */
package it.saw.vikyitaly.layers.utility;

import android.content.ContentValues;

import it.saw.vikyitaly.layers.keys.KeyProdottoOrdinato;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtility {

    /**
     * Converte un JSONObject in una mappa chiave/valore.
     *
     * @param json da convertire in mappa.
     * @throws java.lang.RuntimeException
     */
    public static Map<String, Object> ToMap(JSONObject json)
            throws RuntimeException {
        if (json == null) {
            throw new RuntimeException("JSON vuoto");
        }
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> i;
        // All keys are collected into a list before any value is read. Values are stored as
        // org.json returns them, so nested objects and arrays stay as JSON types.
        ArrayList<String> key = new ArrayList<String>();
        i = json.keys();
        while (i.hasNext()) {
            key.add(i.next());
        }
        for (String k : key) {
            try {
                map.put(k, json.get(k));
            } catch (JSONException e) {
                // Only the message is kept; the original exception is not attached as the cause.
                throw new RuntimeException(e.getMessage());
            }
        }
        return map;
    }

    public static ContentValues JSONToContent(JSONObject jObj)
            throws JSONException {
        // Each field has its own try so that one absent key does not drop the rest. For example,
        // an object with only codiceProdotto and prezzo yields exactly those two entries.
        ContentValues cv = new ContentValues();
        // A null jObj is not checked here, so the first getString call throws
        // NullPointerException, which these JSONException handlers do not catch.
        try {
            cv.put("codiceProdotto",
                    jObj.getString("codiceProdotto"));
        } catch (JSONException e) {
        }
        try {
            cv.put("costoSpedizioneCliente",
                    jObj.getDouble("costoSpedizioneCliente"));
        } catch (JSONException e) {
        }
        try {
            cv.put("costoSpedizioneRivenditore",
                    jObj.getDouble("costoSpedizioneRivenditore"));
        } catch (JSONException e) {
        }
        try {
            cv.put("description",
                    jObj.getString("description"));
        } catch (JSONException e) {
        }
        try {
            cv.put("dettagliSpedizione",
                    jObj.getString("dettagliSpedizione"));
        } catch (JSONException e) {
        }
        try {
            cv.put("faq", jObj.getString("faq"));
        } catch (JSONException e) {
        }
        try {
            cv.put("idCategoria",
                    jObj.getInt("idCategoria"));
        } catch (JSONException e) {
        }
        try {
            cv.put("idSottocategoria",
                    jObj.getInt("idSottocategoria"));
        } catch (JSONException e) {
        }
        try {
            cv.put("modello", jObj.getString("modello"));
        } catch (JSONException e) {
        }
        try {
            cv.put("posizioneVetrinaCategoria",
                    jObj.getInt("posizioneVetrinaCategoria"));
        } catch (JSONException e) {
        }
        try {
            cv.put("posizioneVetrinaSottocategoria",
                    jObj.getInt("posizioneVetrinaSottocategoria"));
        } catch (JSONException e) {
        }
        try {
            cv.put("specifiche",
                    jObj.getString("specifiche"));
        } catch (JSONException e) {
        }
        try {
            cv.put("prezzo", jObj.getDouble("prezzo"));
        } catch (JSONException e) {
        }
        try {
            cv.put("video", jObj.getString("video"));
        } catch (JSONException e) {
        }
        return cv;
    }

    public static ContentValues JSONToContentOrdine(JSONObject jObj)
            throws JSONException {
        // Keys follow the same skip-on-failure rule as JSONToContent; isPagato is read as a
        // string, not as a boolean.
        ContentValues cv = new ContentValues();
        try {
            cv.put("dataCreazione",
                    jObj.getString("dataCreazione"));
        } catch (JSONException e) {
        }
        try {
            cv.put("numeroOrdine", jObj.getInt("numeroOrdine"));
        } catch (JSONException e) {
        }
        try {
            // totale is read as a double. A non-numeric value leaves the key out rather than
            // failing the whole order.
            cv.put("totale", jObj.getDouble("totale"));
        } catch (JSONException e) {
        }
        try {
            cv.put("indirizzoSpedizione",
                    jObj.getString("indirizzoSpedizione"));
        } catch (JSONException e) {
        }
        try {
            cv.put("isPagato", jObj.getString("isPagato"));
        } catch (JSONException e) {
        }
        try {
            cv.put("tipoPagamento",
                    jObj.getString("tipoPagamento"));
        } catch (JSONException e) {
        }
        return cv;
    }

    public static ContentValues JSONToContentProdottoOrdinato(JSONObject jObj) {
        // Sets no _id, so a ProdottoOrdinato built from this result keeps _id at 0 and logs it as
        // missing.
        ContentValues cv = new ContentValues();
        try {
            cv.put("idOrdine",
                    jObj.getInt("idOrdine"));
        } catch (JSONException e) {
        }
        try {
            cv.put("codiceProdotto",
                    jObj.getString("codiceProdotto"));
        } catch (JSONException e) {
        }
        try {
            cv.put("quantita",
                    jObj.getInt("quantita"));
        } catch (JSONException e) {
        }
        try {
            cv.put("importo",
                    jObj.getDouble("importo"));
        } catch (JSONException e) {
        }
        try {
            cv.put("colore",
                    jObj.getString("colore"));
        } catch (JSONException e) {
        }
        try {
            // The model key comes from KeyProdottoOrdinato so that it matches the key
            // ProdottoOrdinato reads and writes.
            cv.put(KeyProdottoOrdinato.modello,
                    jObj.getString(KeyProdottoOrdinato.modello));
        } catch (JSONException e) {
        }

        return cv;
    }
}
