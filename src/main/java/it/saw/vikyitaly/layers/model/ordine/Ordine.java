/*
 * Represents an order and converts it between ContentValues and fields. The ContentValues
 * constructor reads each column through populateOrdine, logging the name of any column that is
 * absent and leaving that field at its default. toContent writes every field back under the same
 * names, with isPagato stored as 1 or 0. Three text fields are cut to a maximum length both when
 * read and when set, and hashing, like equality, follows numeroOrdine only.
 */
package it.saw.vikyitaly.layers.model.ordine;

import android.content.ContentValues;
import android.util.Log;

import it.saw.vikyitaly.layers.model.base.BaseModel;

public class Ordine extends BaseModel {

    private int _id;

    private String dataCreazione;

    private String numeroOrdine;

    private double imponibile;

    private double iva;

    private double totale;

    private double sconto;

    private String indirizzoSpedizione;

    private boolean isPagato;

    private String tipoPagamento;

    private final String TAG = "Ordine";

    /**
     * Every field starts at its default: 0, 0.0, null or false.
     */
    public Ordine() {

    }

    /**
     * A null ContentValues is rejected with a RuntimeException; otherwise the fields come from
     * populateOrdine.
     */
    public Ordine(ContentValues cv) {
        if (cv == null) {
            throw new RuntimeException("ContentValues nullo!");
        }

        populateOrdine(cv);
    }

    /**
     * The _id column is not read here; it is set only through set_id. Each other key for which
     * getAsString, getAsDouble or getAsInteger returns null is reported through logInfo instead of
     * assigned.
     */
    private void populateOrdine(ContentValues cv) {

            if (cv.getAsString("dataCreazione") != null) {
                this.dataCreazione = cv.getAsString("dataCreazione");
            } else {
                logInfo("dataCreazione");
            }

            if (cv.getAsString("numeroOrdine") != null) {
                String numeroOrdineTemp = cv.getAsString("numeroOrdine");
                // Cuts the order number to its first 50 characters: a 60-character value keeps
                // characters 0 to 49, while a 50-character value is kept whole.
                if (numeroOrdineTemp.length() > 50) {
                    numeroOrdineTemp = numeroOrdineTemp.substring(0, 50);
                }
                this.numeroOrdine = numeroOrdineTemp;
            } else {
                logInfo("numeroOrdine");
            }

            if (cv.getAsDouble("imponibile") != null) {
                this.imponibile = cv.getAsDouble("imponibile");
            } else {
                logInfo("imponibile");
            }

            if (cv.getAsDouble("iva") != null) {
                this.iva = cv.getAsDouble("iva");
            } else {
                logInfo("iva");
            }

            if (cv.getAsDouble("totale") != null) {
                this.totale = cv.getAsDouble("totale");
            } else {
                logInfo("totale");
            }

            if (cv.getAsDouble("sconto") != null) {
                this.sconto = cv.getAsDouble("sconto");
            } else {
                logInfo("sconto");
            }

            if (cv.getAsString("indirizzoSpedizione") != null) {
                String indirizzoSpedizioneTemp = cv.getAsString("indirizzoSpedizione");
                // Keeps at most 255 characters of the address, the same limit that
                // setIndirizzoSpedizione applies.
                if (indirizzoSpedizioneTemp.length() > 255) {
                    indirizzoSpedizioneTemp = indirizzoSpedizioneTemp.substring(0, 255);
                }
                this.indirizzoSpedizione = indirizzoSpedizioneTemp;
            } else {
                logInfo("indirizzoSpedizione");
            }

            if (cv.getAsInteger("isPagato") != null) {
                // Only the integer 1 marks the order as paid; 0, 2 or any other number gives
                // false, and a missing value leaves the field false.
                if (cv.getAsInteger("isPagato") == 1) {
                    this.isPagato = true;
                } else {
                    this.isPagato = false;
                }
            } else {
                logInfo("isPagato");
            }

            if (cv.getAsString("tipoPagamento") != null) {
                String tipoPagamentoTemp = cv.getAsString("tipoPagamento");
                if (tipoPagamentoTemp.length() > 255) {
                    tipoPagamentoTemp = tipoPagamentoTemp.substring(0, 255);
                }
                this.tipoPagamento = tipoPagamentoTemp;
            } else {
                logInfo("tipoPagamento");
            }
    }

    /**
     * Writes every field, _id included, under the key names populateOrdine reads, so passing the
     * result to the ContentValues constructor restores all fields but _id. The boolean is stored
     * as 1 for true and 0 for false.
     */
    @Override
    public ContentValues toContent() {
        ContentValues cv = new ContentValues();

        cv.put("_id", this._id);
        cv.put("dataCreazione", this.dataCreazione);
        cv.put("imponibile", this.imponibile);
        cv.put("indirizzoSpedizione", this.indirizzoSpedizione);
        cv.put("isPagato", this.isPagato ? 1 : 0);
        cv.put("iva", this.iva);
        cv.put("numeroOrdine", this.numeroOrdine);
        cv.put("sconto", this.sconto);
        cv.put("tipoPagamento", this.tipoPagamento);
        cv.put("totale", this.totale);

        return cv;
    }

    /**
     * Both search methods return false for any text, so an Ordine never matches a text search.
     */
    @Override
    public boolean containText(String s) {
        return false;
    }

    @Override
    public boolean containTextIgnoreCase(String s) {
        return false;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getDataCreazione() {
        return dataCreazione;
    }

    public void setDataCreazione(String dataCreazione) {
        this.dataCreazione = dataCreazione;
    }

    public String getNumeroOrdine() {
        return numeroOrdine;
    }

    /**
     * Applies the same 50-character cap as populateOrdine; the argument must not be null, since
     * length() is called on it.
     */
    public void setNumeroOrdine(String numeroOrdine) {
        if (numeroOrdine.length() > 50) {
            numeroOrdine = numeroOrdine.substring(0, 50);
        }
        this.numeroOrdine = numeroOrdine;
    }

    public double getImponibile() {
        return imponibile;
    }

    public void setImponibile(double imponibile) {
        this.imponibile = imponibile;
    }

    public double getIva() {
        return iva;
    }

    public void setIva(double iva) {
        this.iva = iva;
    }

    public double getTotale() {
        return totale;
    }

    public void setTotale(double totale) {
        this.totale = totale;
    }

    public double getSconto() {
        return sconto;
    }

    public void setSconto(double sconto) {
        this.sconto = sconto;
    }

    public String getIndirizzoSpedizione() {
        return indirizzoSpedizione;
    }

    public void setIndirizzoSpedizione(String indirizzoSpedizione) {
        if (indirizzoSpedizione.length() > 255) {
            indirizzoSpedizione = indirizzoSpedizione.substring(0, 255);
        }
        this.indirizzoSpedizione = indirizzoSpedizione;
    }

    public boolean isPagato() {
        return isPagato;
    }

    public void setPagato(boolean pagato) {
        isPagato = pagato;
    }

    public String getTipoPagamento() {
        return tipoPagamento;
    }

    /**
     * Caps the payment type at 255 characters, matching the cap used when reading ContentValues;
     * the argument must not be null.
     */
    public void setTipoPagamento(String tipoPagamento) {
        if (tipoPagamento.length() > 255) {
            tipoPagamento = tipoPagamento.substring(0, 255);
        }
        this.tipoPagamento = tipoPagamento;
    }

    @Override
    public boolean equals(Object o){
        // Orders are equal when numeroOrdine matches; null or another type is never equal.
        if (!(o instanceof Ordine)) return false;
        Ordine i = (Ordine) o;
        return this.numeroOrdine == null ? i.getNumeroOrdine() == null : this.numeroOrdine.equals(i.getNumeroOrdine());
    }

    @Override
    public int hashCode() {
        return numeroOrdine == null ? 0 : numeroOrdine.hashCode();
    }

    /**
     * Logs at info level under the "Ordine" tag, for example "iva== null!" for a missing iva
     * column.
     */
    private void logInfo(String info) {
        Log.i(TAG, info + "== null!");
    }
}
