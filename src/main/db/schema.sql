-- Local database shipped as the asset named by db_name; BllUpdater replaces the installed copy
-- when this version is newer.
CREATE TABLE VersioneDb (version TEXT);
INSERT INTO VersioneDb (version) VALUES ('1.0');

CREATE TABLE Anagrafica (_id INTEGER PRIMARY KEY AUTOINCREMENT, isConnected INTEGER,
  tipoAnagrafica TEXT, nome TEXT, cognome TEXT, indirizzo TEXT, civico TEXT, idComune INTEGER,
  cap TEXT, dataNascita TEXT, tipoDocumento INTEGER, numeroDocumento TEXT, dataRilascio TEXT,
  enteRilascio TEXT, codiceFiscale TEXT, partitaIva TEXT, ragioneSociale TEXT,
  indirizzoAlternativo TEXT, capAlternativo TEXT, idComuneAlternativo INTEGER, password TEXT,
  email TEXT, isAttivo INTEGER);

CREATE TABLE categoria (_id INTEGER PRIMARY KEY AUTOINCREMENT, idCategoria INTEGER, nome TEXT,
  urlImmagine TEXT);

CREATE TABLE Sottocategoria (_id INTEGER PRIMARY KEY AUTOINCREMENT, idCategoria INTEGER,
  idSottocategoria INTEGER, nome TEXT);

CREATE TABLE Prodotto (_id INTEGER PRIMARY KEY AUTOINCREMENT, codiceProdotto TEXT,
  idSottocategoria INTEGER, idCategoria INTEGER, faq TEXT, imagesUrl TEXT, description TEXT,
  posizioneVetrina INTEGER, video TEXT, modello TEXT, prezzo REAL, specifiche TEXT,
  costoSpedizione REAL, costoSpedizioneCliente REAL, costoSpedizioneRivenditore REAL,
  dettagliSpedizione TEXT, posizioneVetrinaCategoria INTEGER, posizioneVetrinaSottocategoria INTEGER);

CREATE TABLE ImmagineProdotto (_id INTEGER PRIMARY KEY AUTOINCREMENT, codiceProdotto TEXT, url TEXT);

CREATE TABLE Ordine (_id INTEGER PRIMARY KEY AUTOINCREMENT, dataCreazione TEXT, numeroOrdine TEXT,
  totale REAL, indirizzoSpedizione TEXT, tipoPagamento TEXT);

CREATE TABLE ProdottoOrdinato (_id INTEGER PRIMARY KEY AUTOINCREMENT, idOrdine INTEGER,
  codiceProdotto TEXT, modello TEXT, quantita INTEGER, colore TEXT, importo REAL);
