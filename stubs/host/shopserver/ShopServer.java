/*
 * Stand-in for the shop's web server (the real one is not available), written from what the
 * app's callers send and read. It keeps its data in memory: every start() builds a fresh shop.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class ShopServer {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final String JSON_TYPE = "application/json; charset=UTF-8";
    private static final String[] ACCOUNT_KEYS = {"tipoAnagrafica", "nome", "cognome", "codiceFiscale",
            "partitaIva", "ragioneSociale", "indirizzo", "indirizzoAlternativo", "email", "password",
            "tipoDocumento", "numeroDocumento", "enteRilascio", "dataRilascio", "telefono", "fax"};
    private static final Pattern ITALIAN_DATE = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String imageBase;
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final List<Map<String, Object>> subcategories = new ArrayList<>();
    private final List<Map<String, Object>> products = new ArrayList<>();
    private final Map<String, List<String>> productImages = new HashMap<>();
    private final List<Map<String, Object>> accounts = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> ordersByOwner = new HashMap<>();
    private final List<Map<String, Object>> orderedProducts = new ArrayList<>();

    private ShopServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        imageBase = "http://localhost:" + server.getAddress().getPort() + "/img/";
        loadData();
        server.createContext("/api", this::handleApi);
        server.createContext("/img/", this::handleImage);
        server.setExecutor(executor);
    }

    public static ShopServer start(int port) throws IOException {
        ShopServer shop = new ShopServer(port);
        shop.server.start();
        return shop;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18733;
        start(port);
        System.out.println("Shop server on http://localhost:" + port + "/api");
    }

    // ---- data ----

    private void loadData() {
        categories.add(map("idCategoria", 1, "nome", "Elettrodomestici", "urlImmagine", imageBase + "cat1.png"));
        categories.add(map("idCategoria", 2, "nome", "Illuminazione", "urlImmagine", imageBase + "cat2.png"));
        subcategories.add(map("idCategoria", 1, "idSottocategoria", 11, "nome", "Frigoriferi"));
        subcategories.add(map("idCategoria", 1, "idSottocategoria", 12, "nome", "Lavatrici"));
        subcategories.add(map("idCategoria", 2, "idSottocategoria", 21, "nome", "Lampade da tavolo"));

        addProduct("P001", "Frigo Combi 300", 499.0, "Frigorifero combinato",
                "&lt;p&gt;Classe A++, 300 litri&lt;/p&gt;", "&lt;p&gt;Si pu&amp;ograve; incassare? No.&lt;/p&gt;",
                "&lt;p&gt;Consegna in 5 giorni lavorativi.&lt;/p&gt;", "Xy3aB7cD9eF", 1, 11, 1, 0.0, 0.0,
                "p001a", "p001b");
        addProduct("P002", "Lavatrice Eco 8kg", 379.5, "Lavatrice a carica frontale",
                "&lt;p&gt;8 kg, 1200 giri&lt;/p&gt;", "&lt;p&gt;Garanzia di due anni.&lt;/p&gt;",
                "&lt;p&gt;Consegna al piano.&lt;/p&gt;", null, 1, 12, 2, 15.0, 10.0, "p002a");
        addProduct("P003", "Lampada Luna", 39.9, "Lampada da tavolo",
                null, null, null, null, 2, 21, 3, 5.0, 3.0);
        addProduct("P004", "Frigo Mini 90", 219.0, "Frigorifero da tavolo",
                "&lt;p&gt;90 litri&lt;/p&gt;", null, null, null, 1, 11, null, 10.0, 8.0, "p004a");

        accounts.add(map("tipoAnagrafica", "c", "nome", "Mario", "cognome", "Rossi",
                "codiceFiscale", "RSSMRA80A01H501U", "indirizzo", "Via Roma 1, Roma",
                "email", "mario.rossi@example.com", "password", "cliente1", "tipoDocumento", "1",
                "numeroDocumento", "AX1234567", "enteRilascio", "Comune di Roma", "dataRilascio", "2015-03-20"));
        accounts.add(map("tipoAnagrafica", "r", "nome", "Luca", "cognome", "Bianchi",
                "codiceFiscale", "BNCLCU75B02F205X", "partitaIva", "01234567890",
                "ragioneSociale", "Bianchi Elettronica srl", "indirizzo", "Corso Milano 5, Milano",
                "indirizzoAlternativo", "Via Torino 9, Milano", "email", "negozio@example.com",
                "password", "rivend1"));

        addOrder("c", "RSSMRA80A01H501U", 1001, "2026-11-02", 538.9, "Via Roma 1, Roma", true, "Carta di credito");
        addOrder("c", "RSSMRA80A01H501U", 1002, "2026-12-01", 39.9, "", false, "Contrassegno");
        addOrder("r", "01234567890", 2001, "2026-10-15", 1095.0, "Corso Milano 5, Milano", true, "Bonifico");
        addOrderedProduct(1001, "P001", "Frigo Combi 300", 1, 499.0, "Bianco");
        addOrderedProduct(1001, "P003", "Lampada Luna", 1, 39.9, "Nero");
        addOrderedProduct(1002, "P003", "Lampada Luna", 1, 39.9, "Bianco");
        addOrderedProduct(2001, "P004", "Frigo Mini 90", 5, 1095.0, "Grigio");
    }

    private void addProduct(String code, String model, double price, String description, String specs,
                            String faq, String shipping, String video, int category, int subcategory,
                            Integer showcase, double customerCost, double resellerCost, String... images) {
        products.add(map("codiceProdotto", code, "modello", model, "prezzo", price, "description", description,
                "specifiche", specs, "faq", faq, "dettagliSpedizione", shipping, "video", video,
                "idCategoria", category, "idSottocategoria", subcategory, "posizioneVetrina", showcase,
                "posizioneVetrinaCategoria", select(products, "idCategoria", category).size() + 1,
                "posizioneVetrinaSottocategoria", select(products, "idSottocategoria", subcategory).size() + 1,
                "costoSpedizioneCliente", customerCost, "costoSpedizioneRivenditore", resellerCost));
        List<String> urls = new ArrayList<>();
        for (String image : images) {
            urls.add(imageBase + image + ".png");
        }
        productImages.put(code, urls);
    }

    private void addOrder(String type, String code, int number, String created, double total, String address,
                          boolean paid, String payment) {
        List<Map<String, Object>> owned = ordersByOwner.get(type + "|" + code);
        if (owned == null) {
            owned = new ArrayList<>();
            ordersByOwner.put(type + "|" + code, owned);
        }
        owned.add(map("numeroOrdine", number, "dataCreazione", created, "totale", total,
                "indirizzoSpedizione", address, "isPagato", paid, "tipoPagamento", payment));
    }

    private void addOrderedProduct(int order, String code, String model, int quantity, double amount, String colour) {
        orderedProducts.add(map("idOrdine", order, "codiceProdotto", code, "modello", model,
                "quantita", quantity, "importo", amount, "colore", colour));
    }

    /** Builds an ordered object from key/value pairs, leaving out the keys whose value is null. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return object;
    }

    private static List<Map<String, Object>> select(List<Map<String, Object>> rows, String key, Object value) {
        List<Map<String, Object>> selected = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value != null && value.equals(row.get(key))) {
                selected.add(row);
            }
        }
        return selected;
    }

    // ---- operations ----

    /** Answers one call of the app; an unknown tag throws IllegalArgumentException. */
    private synchronized String answer(Map<String, String> form) {
        switch (form.getOrDefault("tag", "")) {
            case "vetrina":
                List<Map<String, Object>> showcase = new ArrayList<>();
                for (Map<String, Object> product : products) {
                    if (product.containsKey("posizioneVetrina")) {
                        showcase.add(product);
                    }
                }
                showcase.sort(Comparator.comparingInt(p -> (Integer) p.get("posizioneVetrina")));
                return toJson(showcase);
            case "immaginiProdotto":
                List<Map<String, Object>> paths = new ArrayList<>();
                for (String url : productImages.getOrDefault(form.get("codiceProdotto"), Collections.<String>emptyList())) {
                    paths.add(map("path", url));
                }
                return toJson(paths);
            case "categorie":
                return toJson(categories);
            case "sottocategorie":
                return toJson(subcategories);
            case "prodottiSottocategoria":
                return toJson(select(products, "idSottocategoria", parseInt(form.get("idSubcat"))));
            case "login":
                for (Map<String, Object> account : accounts) {
                    if (matches(account, "email", form.get("username")) && matches(account, "password", form.get("password"))
                            && matches(account, "tipoAnagrafica", form.get("tipo"))) {
                        return toJson(account);
                    }
                }
                return "false";
            case "registra":
                return register(form);
            case "ordini":
                String owner = form.get("tipoAnagrafica") + "|" + form.get("codiceAnagrafica");
                return toJson(ordersByOwner.getOrDefault(owner, Collections.<Map<String, Object>>emptyList()));
            case "prodottiOrdine":
                return toJson(select(orderedProducts, "idOrdine", parseInt(form.get("numeroOrdine"))));
            default:
                throw new IllegalArgumentException("unknown tag");
        }
    }

    private String register(Map<String, String> form) {
        String type = form.get("tipo");
        if (isEmpty(type) || isEmpty(form.get("email"))) {
            return "false";
        }
        Map<String, Object> account = new LinkedHashMap<>();
        for (String key : ACCOUNT_KEYS) {
            String value = key.equals("tipoAnagrafica") ? type : form.get(key);
            if (!isEmpty(value)) {
                account.put(key, value);
            }
        }
        Matcher date = ITALIAN_DATE.matcher(form.getOrDefault("dataRilascio", ""));
        if (date.matches()) {
            account.put("dataRilascio", String.format("%s-%02d-%02d", date.group(3),
                    Integer.parseInt(date.group(2)), Integer.parseInt(date.group(1))));
        }
        accounts.removeIf(old -> old.get("email").equals(account.get("email")) && old.get("tipoAnagrafica").equals(type));
        accounts.add(account);
        return toJson(account);
    }

    private static boolean matches(Map<String, Object> object, String key, String value) {
        return value != null && value.equals(object.get(key));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Integer parseInt(String value) {
        try {
            return Integer.valueOf(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    // ---- HTTP ----

    private void handleApi(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> form = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
            body = answer(form);
        } catch (IllegalArgumentException e) {
            status = 400;
            body = "false";
        }
        send(exchange, status, JSON_TYPE, body.getBytes(StandardCharsets.UTF_8));
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length()).replaceFirst("\\.png$", "");
        int hash = name.hashCode();
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(64 + (hash & 0x7f), 64 + (hash >> 8 & 0x7f), 64 + (hash >> 16 & 0x7f)));
        graphics.fillRect(0, 0, 96, 96);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /** Adds the fields of a urlencoded form to the map; a repeated field keeps its last value. */
    private static void parseForm(String encoded, Map<String, String> form) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- JSON ----

    private static String toJson(Object value) {
        StringBuilder json = new StringBuilder();
        writeJson(json, value);
        return json.toString();
    }

    private static void writeJson(StringBuilder json, Object value) {
        if (value instanceof Map) {
            json.append('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.append(separator);
                writeString(json, entry.getKey().toString());
                json.append(':');
                writeJson(json, entry.getValue());
                separator = ",";
            }
            json.append('}');
        } else if (value instanceof List) {
            json.append('[');
            String separator = "";
            for (Object item : (List<?>) value) {
                json.append(separator);
                writeJson(json, item);
                separator = ",";
            }
            json.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            json.append(value);
        } else {
            writeString(json, value.toString());
        }
    }

    private static void writeString(StringBuilder json, String text) {
        json.append('"');
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': json.append("\\\""); break;
                case '\\': json.append("\\\\"); break;
                case '\b': json.append("\\b"); break;
                case '\f': json.append("\\f"); break;
                case '\n': json.append("\\n"); break;
                case '\r': json.append("\\r"); break;
                case '\t': json.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        json.append(String.format("\\u%04x", (int) c));
                    } else {
                        json.append(c);
                    }
            }
        }
        json.append('"');
    }
}
