package it.saw.vikyitaly.viky.utils;

import it.saw.vikyitaly.layers.model.anagrafica.Anagrafica;

/**
 * Classe che contiene l'utente loggato nell'applicazione.
 * Se l'utente non è loggato la classe è null.
 */
public class Utente {

    private static Anagrafica utente;

    public static void setUtente(Anagrafica utente) {
        Utente.utente = utente;
    }

    public static Anagrafica getUtente() {
        return utente;
    }

}
