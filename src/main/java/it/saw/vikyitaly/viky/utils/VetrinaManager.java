/*
 * Saves and loads lists of Prodotto as Java-serialized files under the external storage directory.
 * Each path is appended directly to that directory, so it should start with "/". get reads back
 * what put wrote and accepts only the classes listed in CLASSI_VETRINA. Both get and put print or
 * absorb their errors instead of throwing, and get returns null on every failure.
 */
package it.saw.vikyitaly.viky.utils;

import android.os.Environment;

import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.immagineProdotto.ImmagineProdotto;
import it.saw.vikyitaly.layers.model.prodotto.Prodotto;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Classe che gestisce le vetrine.
 * Gestisce la lettura e la scrittura su file
 * delle liste di prodotti.
 *
 */
public class VetrinaManager {
    /**
     * Any other class met while reading makes resolveClass throw InvalidClassException, which is
     * an IOException, so get prints it and returns null.
     */
    private static final List<String> CLASSI_VETRINA = Arrays.asList(LinkedList.class.getName(), ArrayList.class.getName(),
            Prodotto.class.getName(), BaseModel.class.getName(), ImmagineProdotto.class.getName());

    public List<Prodotto> get(String path) {
        try {
            // Il file sta nella memoria condivisa: si leggono solo le classi che put vi scrive.
            ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(Environment.getExternalStorageDirectory() + path))) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!CLASSI_VETRINA.contains(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "classe non ammessa nella vetrina");
                    return super.resolveClass(desc);
                }
            };
            try {
                return (LinkedList<Prodotto>) ois.readObject();
            } finally {
                // The finally block closes the stream even when readObject throws.
                ois.close();
            }
        } catch (FileNotFoundException ex) {

            // Creo la cartella dei dati
            File f = new File(Environment.getExternalStorageDirectory() + "/data/it.saw.vikyitaly/data/");
            // This folder is fixed and not derived from path, and this call still returns null; it
            // only prepares the folder for a later put.
            f.mkdirs();
            f.setWritable(true);
        } catch (StreamCorruptedException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            // An unreadable file is deleted, so the next get takes the missing-file branch.
            File f = new File(Environment.getExternalStorageDirectory() + path);
            if (f.exists()) f.delete();
        }
        // This is reached after any handled failure, so callers must handle null.
        return null;
    }

    public void put(List<Prodotto> vetrina, String path) {
        try {
            // FileOutputStream replaces an existing file but does not create missing parent
            // folders; in that case the error is only printed and nothing is written.
            ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(Environment.getExternalStorageDirectory() + path)));
            try {
                oos.writeObject(vetrina);
            } finally {
                oos.close();
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (StreamCorruptedException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the path the same way get and put do, so the same path string refers to the same
     * file.
     */
    public static boolean exists(String path) {
        File f = new File(Environment.getExternalStorageDirectory() + path);
        return f.exists();
    }
}
