package it.saw.vikyitaly.layers.model.base;

import android.content.ContentValues;

import java.io.Serializable;

/**
 * Questa classe astratta contiene i metodi che dovrà implementare ogni modello della
 * BaseModel. La maggior parte di metodi servono per poter inserire il modello nel DB (toContent),
 * per effettuare ricerche (containText e containTextIgnoreCase).
 */
public abstract class BaseModel implements Serializable {

    /**
     * Questo metodo permette di trasformare un modello in un ContentValues (insiemi di dati corrispondenti
     * ai campi della tabella nel database)
     * @return il ContentValues rappresentante l'oggetto
     */
    public abstract ContentValues toContent(); //tipo snapshot



    /**
     * Questo metodo serve per individuare un oggetto a partire da un testo contenuto in uno dei suoi campi
     * come stringa
     * @param s la stringa di cui fare il confronto
     * @return un boolean a seconda che la stringa sia o meno contenuta in uno dei campi dell'oggetto
     */
    public abstract boolean containText(String s);

    /**
     * Questo metodo serve per individuare un oggetto a partire da un testo contenuto in uno dei suoi campi
     * come stringa ma senza considerare il case sensitive
     * @param s la stringa di cui fare il confronto
     * @return un boolean a seconda che la stringa sia o meno contenuta in uno dei campi dell'oggetto
     */
    public abstract boolean containTextIgnoreCase(String s);

}
