/*
 * Represents a catalog product with its code, model, texts, prices, showcase positions, category
 * ids and list of images. The ContentValues constructor fills the fields through populateProduct,
 * which logs each missing column and caps three texts at fixed lengths. toContent writes the
 * fields back with matching keys and idProdotto under "_id". containText and containTextIgnoreCase
 * match a search string against modello and codiceProdotto only. The image list is not part of
 * toContent and is attached only by setImmaginiProdotto, which also hands each image to a
 * BllImmagineProdotto.
 */
package it.saw.vikyitaly.layers.model.prodotto;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Log;

import it.saw.vikyitaly.layers.bll.immaginiProdotto.BllImmagineProdotto;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.immagineProdotto.ImmagineProdotto;

import java.util.ArrayList;

/**
 * Questa classe modella un prodotto
 */
public class Prodotto extends BaseModel {
    private static final String TAG = "Prodotto";
    private int idProdotto;
    private String codiceProdotto;
    private String modello;
    private String descrizione;
    private double costoSpedizione;
    private double prezzo;
    private String video;
    private int idSottocategoria;
    private String specifiche;
    private String faq;
    private String dettagliSpedizione;
    /**
     * Showcase positions are plain integers copied in and out unchanged; no range is checked.
     */
    private int posizioneVetrina;
    private int posizioneVetrinaCategoria;
    private int posizioneVetrinaSottocategoria;
    private int idCategoria;
    /**
     * Filled only by setImmaginiProdotto, so it stays null after either constructor.
     */
    private ArrayList<ImmagineProdotto> immaginiProdotto;

    /**
     * Leaves all numbers at 0, all strings null and the image list null.
     */
    public Prodotto() {
    }

    /**
     * A null ContentValues is rejected with a RuntimeException before populateProduct runs.
     */
    public Prodotto(ContentValues cv) {
        if (cv == null) {
            throw new RuntimeException("ContentValues nullo!");
        }

        populateProduct(cv);

    }

    /**
     * Each key is copied only when the typed getter returns non-null; otherwise logInfo records
     * the name and the field keeps its default. idProdotto and immaginiProdotto are not read here.
     */
    private void populateProduct(ContentValues cv) {

        if (cv.getAsString("codiceProdotto") != null) {
            String codiceProdottoTemp = cv.getAsString("codiceProdotto");
            // Cuts the product code to 30 characters, as setCodiceProdotto does: a 35-character
            // code keeps its first 30.
            if (codiceProdottoTemp.length() > 30) {
                codiceProdottoTemp = codiceProdottoTemp.substring(0, 30);
            }
            this.codiceProdotto = codiceProdottoTemp;
        } else {
            logInfo("codiceProdotto");
        }

        if (cv.getAsDouble("costoSpedizione") != null) {
            this.costoSpedizione = cv.getAsDouble("costoSpedizione");
        } else {
            logInfo("costoSpedizioneRivenditore");
        }

        // The description is read from "description", the key toContent writes it under.
        if (cv.getAsString("description") != null) {
            this.descrizione = cv.getAsString("description");
        } else {
            logInfo("description");
        }

        if (cv.getAsString("dettagliSpedizione") != null) {
            this.dettagliSpedizione = cv.getAsString("dettagliSpedizione");
        } else {
            logInfo("dettagliSpedizione");
        }

        if (cv.getAsString("faq") != null) {
            this.faq = cv.getAsString("faq");
        } else {
            logInfo("faq");
        }

        if (cv.getAsInteger("idCategoria") != null) {
            this.idCategoria = cv.getAsInteger("idCategoria");
        } else {
            logInfo("idCategoria");
        }

        if (cv.getAsInteger("idSottocategoria") != null) {
            this.idSottocategoria = cv.getAsInteger("idSottocategoria");
        } else {
            logInfo("idSottocategoria");
        }

        if (cv.getAsString("modello") != null) {
            String modelloTemp = cv.getAsString("modello");
            // The model is capped at 255 characters, the same limit as setModello.
            if (modelloTemp.length() > 255) {
                modelloTemp = modelloTemp.substring(0, 255);
            }
            this.modello = modelloTemp;
        } else {
            logInfo("modello");
        }

        // The three showcase positions are separate integer columns, each read the same way and
        // left at 0 when absent.
        if (cv.getAsInteger("posizioneVetrina") != null) {
            this.posizioneVetrina = cv.getAsInteger("posizioneVetrina");
        } else {
            logInfo("posizioneVetrina");
        }

        if (cv.getAsInteger("posizioneVetrinaCategoria") != null) {
            this.posizioneVetrinaCategoria = cv.getAsInteger("posizioneVetrinaCategoria");
        } else {
            logInfo("posizioneVetrinaCategoria");
        }

        if (cv.getAsInteger("posizioneVetrinaSottocategoria") != null) {
            this.posizioneVetrinaSottocategoria = cv.getAsInteger("posizioneVetrinaSottocategoria");
        } else {
            logInfo("posizioneVetrinaSottocategoria");
        }

        if (cv.getAsDouble("prezzo") != null) {
            this.prezzo = cv.getAsDouble("prezzo");
        } else {
            logInfo("prezzo");
        }

        if (cv.getAsString("specifiche") != null) {
            this.specifiche = cv.getAsString("specifiche");
        } else {
            logInfo("specifiche");
        }

        if (cv.getAsString("video") != null) {
            String videoTemp = cv.getAsString("video");
            // The video text is capped at 200 characters, matching setVideo.
            if (videoTemp.length() > 200) {
                videoTemp = videoTemp.substring(0, 200);
            }
            this.video = videoTemp;
        } else {
            logInfo("video");
        }
    }

    /**
     * Writes idProdotto under "_id" and every other field under the key populateProduct reads it
     * from; immaginiProdotto is not written, so images are not carried in the result.
     */
    @Override
    public ContentValues toContent() {
        ContentValues cv = new ContentValues();
        cv.put("_id", this.idProdotto);
        cv.put("codiceProdotto", this.codiceProdotto);
        cv.put("costoSpedizione", this.costoSpedizione);
        cv.put("description", this.descrizione);
        cv.put("dettagliSpedizione", this.dettagliSpedizione);
        cv.put("faq", this.faq);
        cv.put("idCategoria", this.idCategoria);
        cv.put("idSottocategoria", this.idSottocategoria);
        cv.put("modello", this.modello);
        cv.put("posizioneVetrina", this.posizioneVetrina);
        cv.put("posizioneVetrinaCategoria", this.posizioneVetrinaCategoria);
        cv.put("posizioneVetrinaSottocategoria", this.posizioneVetrinaSottocategoria);
        cv.put("prezzo", this.prezzo);
        cv.put("specifiche", this.specifiche);
        cv.put("video", this.video);

        return cv;
    }

    /**
     * True when s occurs as an exact, case-sensitive substring of modello or codiceProdotto; a
     * null field is skipped. With modello "AB-12", "B-1" matches and "ab" does not. s must be
     * non-null, since String.contains throws on null.
     */
    @Override
    public boolean containText(String s) {
        return (this.modello != null && this.modello.contains(s)) || (this.codiceProdotto != null && this.codiceProdotto.contains(s));
    }

    @Override
    public boolean containTextIgnoreCase(String s) {
        // Lowercases the query and each field before comparing, so with modello "AB-12" the query
        // "ab" matches; descrizione and the other texts are not searched.
        s = s.toLowerCase();
        return (this.modello != null && this.modello.toLowerCase().contains(s)) || (this.codiceProdotto != null && this.codiceProdotto.toLowerCase().contains(s));

    }

    public int getIdCategoria() {
        return idCategoria;
    }

    public void setIdCategoria(int idCategoria) {
        this.idCategoria = idCategoria;
    }

    public int getPosizioneVetrina() {
        return posizioneVetrina;
    }

    public void setPosizioneVetrina(int posizioneVetrina) {
        this.posizioneVetrina = posizioneVetrina;
    }

    public int getIdProdotto() {
        return idProdotto;
    }

    public void setIdProdotto(int idProdotto) {
        this.idProdotto = idProdotto;
    }

    public String getCodiceProdotto() {
        return codiceProdotto;
    }

    /**
     * Truncates to 30 characters like populateProduct; a null argument is not accepted, because
     * length() is called on it.
     */
    public void setCodiceProdotto(String codiceProdotto) {
        if (codiceProdotto.length() > 30) {
            codiceProdotto = codiceProdotto.substring(0, 30);
        }
        this.codiceProdotto = codiceProdotto;
    }

    public String getModello() {
        return modello;
    }

    /**
     * Truncates the model to 255 characters; the argument must be non-null.
     */
    public void setModello(String modello) {
        if (modello.length() > 255) {
            modello = modello.substring(0, 255);
        }
        this.modello = modello;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public double getCostoSpedizione() {
        return costoSpedizione;
    }

    public void setCostoSpedizione(double costoSpedizioneRivenditore) {
        this.costoSpedizione = costoSpedizioneRivenditore;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Truncates the video text to 200 characters; the argument must be non-null.
     */
    public void setVideo(String video) {
        if (video.length() > 200) {
            video = video.substring(0, 200);
        }
        this.video = video;
    }

    public int getIdSottocategoria() {
        return idSottocategoria;
    }

    public void setIdSottocategoria(int idSottocategoria) {
        this.idSottocategoria = idSottocategoria;
    }

    public String getSpecifiche() {
        return specifiche;
    }

    public void setSpecifiche(String specifiche) {
        this.specifiche = specifiche;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getDettagliSpedizione() {
        return dettagliSpedizione;
    }

    public void setDettagliSpedizione(String dettagliSpedizione) {
        this.dettagliSpedizione = dettagliSpedizione;
    }

    public int getPosizioneVetrinaCategoria() {
        return posizioneVetrinaCategoria;
    }

    public void setPosizioneVetrinaCategoria(int posizioneVetrinaCategoria) {
        this.posizioneVetrinaCategoria = posizioneVetrinaCategoria;
    }

    public int getPosizioneVetrinaSottocategoria() {
        return posizioneVetrinaSottocategoria;
    }

    public void setPosizioneVetrinaSottocategoria(int posizioneVetrinaSottocategoria) {
        this.posizioneVetrinaSottocategoria = posizioneVetrinaSottocategoria;
    }

    public double getPrezzo() {
        return prezzo;
    }

    public void setPrezzo(double prezzo) {
        this.prezzo = prezzo;
    }

    public ArrayList<ImmagineProdotto> getImmaginiProdotto() {
        return immaginiProdotto;
    }

    /**
     * Stores the given list itself as immaginiProdotto. Then, for each image in order, it creates
     * a new BllImmagineProdotto from the activity and calls insert with that image. An empty list
     * is stored and nothing is inserted; a null list is stored and then throws
     * NullPointerException when the loop starts.
     */
    public void setImmaginiProdotto(ArrayList<ImmagineProdotto> imgArray,Activity activity) {
        this.immaginiProdotto = imgArray;
        for(ImmagineProdotto current:imgArray){
            BllImmagineProdotto bllImmagineProdotto= new BllImmagineProdotto(activity);
            bllImmagineProdotto.insert(current);
        }
    }

    /**
     * Logs at info level under the "Prodotto" tag, for example "faq== null!" when the faq column
     * is missing.
     */
    private void logInfo(String info) {
        Log.i(TAG, info + "== null!");
    }

}
