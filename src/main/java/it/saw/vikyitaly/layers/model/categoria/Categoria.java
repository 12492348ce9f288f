package it.saw.vikyitaly.layers.model.categoria;

import android.content.ContentValues;

import it.saw.vikyitaly.layers.keys.KeyCategoria;
import it.saw.vikyitaly.layers.model.base.BaseModel;

import java.util.Map;

/**
 * Questa classe modella una categoria. La categoria è stata pensata come un oggetto avente quattro
 * campi, cioè l' _id, un id categoria, il suo nome, e l'indicazione di una eventuale immagine che può
 * essere associata ad essa
 */
public class Categoria extends BaseModel {
	/**
	 * L'_id della categoria
	 */
    private int _id;
	/**
	 * L'id della categoria
	 */
    private int idCategoria;
	/**
	 * Il nome della categoria
	 */
    private String nome;
	/**
	 * L'url dell'immagine associata alla categoria a cui si riferisce
	 */
    private String urlImmagine;

	/**
	 * Questo costruttore riceve come unico parametro una mappa con tutti i dati
	 * relativi alla categoria. In base a questi compila tutti campi del modello
	 * @param map la mappa passata come parametro
	 */
    public Categoria(Map<String, Object> map) {
        // A null map is rejected here; an empty map instead fails later in populateCategoria on
        // "idCategoria".
        if (map == null) {
            throw new RuntimeException("Mappa dei valori vuota!");
        }
        populateCategoria(map);
    }

	/**
	 * A partire dalla mappa passata come arg, riempe tutti i campi necessari per rappresentare
	 * la categoria
	 * @param map la mappa di cui sopra
	 */
    private void populateCategoria(Map<String, Object> map) {
        try {
            // A missing or non-numeric "_id" is tolerated: String.valueOf(null) gives "null", the
            // parse fails and _id stays 0.
            this._id = Integer.parseInt(String.valueOf(map.get("_id")));
        } catch (NumberFormatException e) {
            //ignored
        }
        // Unlike _id, a missing or non-numeric "idCategoria" is not caught, so the
        // NumberFormatException escapes the constructor.
        this.idCategoria = Integer.parseInt(String.valueOf(map.get("idCategoria")));
        // A missing "nome" key becomes the four-character string "null", not a null field.
        this.nome = String.valueOf(map.get("nome"));
        // The image key comes from KeyCategoria while the other keys are literals; toContent must
        // use the same constant so the map and ContentValues round-trip. No image stays null.
        this.urlImmagine = map.get(KeyCategoria.urlImmagine) == null ? null : String.valueOf(map.get(KeyCategoria.urlImmagine));
    }

    /**
     * Questo metodo è responsabile della trasformazione del modello in un ContentValues.
	 * Esso rientra nella classe padre BaseModel.
     * @return il ContentValues rappresentante l'oggetto
     */
	@Override
	public ContentValues toContent() {
		ContentValues cv = new ContentValues();
		// Writes _id even when it was never set, so a category built without "_id" is stored with
		// _id 0.
		cv.put("_id",this._id);
		cv.put("idCategoria", this.idCategoria);
		cv.put("nome", this.nome);
		cv.put(KeyCategoria.urlImmagine, this.urlImmagine);
		return cv;
	}


    /**
     * Questo metodo serve per individuare un oggetto a partire da un testo contenuto in uno dei suoi campi
     * come stringa
     * @param s la stringa di cui fare il confronto
     * @return un boolean a seconda che la stringa sia o meno contenuta in uno dei campi dell'oggetto
	 */
	@Override
	public boolean containText(String s) {
		// Categoria does not support text search; callers filtering by text must not pass
		// categories.
		throw new UnsupportedOperationException();
	}



    /**
     * Questo metodo serve per individuare un oggetto a partire da un testo contenuto in uno dei suoi campi
     * come stringa ma senza considerare il case sensitive
     * @param s la stringa di cui fare il confronto
     * @return un boolean a seconda che la stringa sia o meno contenuta in uno dei campi dell'oggetto
     */
	@Override
	public boolean containTextIgnoreCase(String s) {
		// Same as containText: any call throws, whatever the argument.
		throw new UnsupportedOperationException();
	}


	/**
	 * Questo metodo di accesso restituisce l'id della categoria
	 * @return l'id della categoria
	 */
	public int getIdCategoria() {
        return idCategoria;
    }


	/**
	 * Questo metodo consente di inizializzare l'id della categoria
	 * @param idCategoria l'id della categoria
	 */
	public void setIdCategoria(int idCategoria) {
        this.idCategoria = idCategoria;
    }


	/**
	 * Questo campo restituisce il nome della categoria
	 * @return il nome della categoria
	 */
	public String getNome() {
        return nome;
    }


	/**
	 * Questo metodo consente di inizializzare il nome della categoria
	 * @param nome il nome della categoria
	 */
	public void setNome(String nome) {
        this.nome = nome;
    }


	/**
	 * Questo metodo consente di restituire l'url dell'immagine relativa alla categoria
	 * (se presente)
	 * @return l'urlImage della categoria
	 */
	public String getUrlImmagine() {
        return urlImmagine;
    }


	/**
	 * Questo metodo consente di inizializzare l'url dell'immagine relativa alla categoria
	 * @param urlImmagine l'url dell'immagine della categoria
	 */
	public void setUrlImmagine(String urlImmagine) {
        this.urlImmagine = urlImmagine;
    }


	/**
	 * Questo metodo consente di restituire l'_id della categoria
	 * @return l'_id della categoria
	 */
	public int get_id() {
        return _id;
    }


	/**
	 * Questo metodo consente di inizializzare l'_id della categtoria
	 * @param _id l'_id della categoria
	 */
	public void set_id(int _id) {
        this._id = _id;
    }
}
