package it.saw.vikyitaly.viky.utils;

import android.os.Environment;

import it.saw.vikyitaly.layers.model.prodotto.Prodotto;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.LinkedList;
import java.util.List;

/**
 * Classe che gestisce le vetrine.
 * Gestisce la lettura e la scrittura su file
 * delle liste di prodotti.
 *
 */
public class VetrinaManager {
    public List<Prodotto> get(String path) {
        try {
            ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(Environment.getExternalStorageDirectory() + path)));
            List<Prodotto> vetrina = (LinkedList<Prodotto>) ois.readObject();
            ois.close();
            return vetrina;
        } catch (FileNotFoundException ex) {

            // Creo la cartella dei dati
            File f = new File(Environment.getExternalStorageDirectory() + "/data/it.saw.vikyitaly/data/");
            f.mkdirs();
            f.setWritable(true);
        } catch (StreamCorruptedException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            File f = new File(Environment.getExternalStorageDirectory() + path);
            if (f.exists()) f.delete();
        }
        return null;
    }

    public void put(List<Prodotto> vetrina, String path) {
        try {
            ObjectOutputStream ois = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(Environment.getExternalStorageDirectory() + path)));
            ois.writeObject(vetrina);
            ois.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (StreamCorruptedException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static boolean exists(String path) {
        File f = new File(Environment.getExternalStorageDirectory() + path);
        return f.exists();
    }
}
