/*
 * Holds one product image as an id, a product code and an image URL, and maps it to and from the
 * keys "_id", "codiceProdotto" and "url". The map constructor fills the fields through the
 * setters, and toContent writes the same three keys back. equals and hashCode compare images by
 * URL alone, so two images with different ids but the same URL count as one in sets and lists.
 */
package it.saw.vikyitaly.layers.model.immagineProdotto;

import android.content.ContentValues;

import it.saw.vikyitaly.layers.model.base.BaseModel;

import java.util.Map;

public class ImmagineProdotto extends BaseModel {
    private static final String TAG = "ImmaginiProdotto";

    private int _id;
    private String codiceProdotto;
    private String urlImmagine;

    /**
     * Leaves _id at 0 and both strings null until the setters are called.
     */
    public ImmagineProdotto() {

    }

    public ImmagineProdotto(String codiceProdotto, String url) {
        this.codiceProdotto = codiceProdotto;
        this.urlImmagine = url;
    }

    /**
     * A null map is rejected with a RuntimeException before any field is touched.
     */
    public ImmagineProdotto(Map<String,Object> map) {
        if (map == null) {
            throw new RuntimeException("Mappa vuota!");
        }

        populateImmagineProdotto(map);
    }

    /**
     * Each key is applied only when its value is not null, so a missing key keeps the field's
     * default. An "_id" whose text is not an integer, such as "a1", makes parseInt throw
     * NumberFormatException.
     */
    private void populateImmagineProdotto(Map<String,Object> map) {
        if (map.get("_id") != null) {
            this.set_id(Integer.parseInt(String.valueOf(map.get("_id"))));
        }

        if (map.get("codiceProdotto") != null) {
            this.setCodiceProdotto(String.valueOf(map.get("codiceProdotto")));
        }

        if (map.get("url") != null) {
            this.setUrlImmagine(String.valueOf(map.get("url")));
        }

    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCodiceProdotto() {
        return codiceProdotto;
    }

    public void setCodiceProdotto(String codiceProdotto) {
        this.codiceProdotto = codiceProdotto;
    }

    public String getUrlImmagine() {
        return urlImmagine;
    }

    public void setUrlImmagine(String urlImmagine) {
        this.urlImmagine = urlImmagine;
    }

    @Override
    public ContentValues toContent() {
        ContentValues cv = new ContentValues();
        cv.put("_id", this._id);
        cv.put("codiceProdotto", this.codiceProdotto);
        cv.put("url", this.urlImmagine);

        return cv;

    }

    @Override
    public boolean containText(String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containTextIgnoreCase(String s) {
        throw new UnsupportedOperationException();
    }
    @Override
    public boolean equals(Object o){
       // Equality uses only urlImmagine, and so does hashCode.
       if (!(o instanceof ImmagineProdotto))
           return false;
       ImmagineProdotto i = (ImmagineProdotto) o;
        return this.urlImmagine == null ? i.getUrlImmagine() == null : this.urlImmagine.equals(i.getUrlImmagine());
    }

    @Override
    public int hashCode() {
        return this.urlImmagine == null ? 0 : this.urlImmagine.hashCode();
    }

}
