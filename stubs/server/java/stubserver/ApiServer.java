/*
 * Stand-in for the app's API server (the real one is an outside service that can't be had here).
 * A small working replacement on the JDK's HttpServer with Gson: it answers the calls of the app's
 * service/*.kt with the JSON keys of its entity classes and computes every answer from its data
 * and the request.
 *
 * Data:
 *  - airports.json and flights.json (read-only) come from the folder named by the system property
 *    igoair.server.data (default stubs/server/data, relative to the working directory);
 *  - customers, orders and files live in the data folder given at start:
 *      <dataDir>/customers.json              all customers (response Customer keys)
 *      <dataDir>/temp/<name>                 uploaded files not yet in an order
 *      <dataDir>/orders/<id>/order.json      one order
 *      <dataDir>/orders/<id>/<no>/<file>     passenger no's passport files
 *      <dataDir>/orders/<id>/ticket/<file>   ticket files put there by staff
 *    They are read from disk on every request, so edits show at once.
 *
 * Staff move an order on by editing "status" in <dataDir>/orders/<id>/order.json, e.g.
 *   "status": {"id": 7, "desc": "Approved"}
 * using the status texts the app knows: 1 Pending, 2 Pending Payment, 3 Waiting Receive,
 * 4 Booking Ticket, 5 Cancelled, 6 Rejected, 7 Approved, 8 Received Ticket (the app shows the
 * ticket button from id 7); "isCompleted": 1 marks it done. Tickets are files (e.g. images) put in
 * <dataDir>/orders/<id>/ticket/.
 *
 * Start: java -cp <classes>:<gson jar> stubserver.ApiServer <port> <dataDir>
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    static final Gson GSON = new Gson();
    static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().create();
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An HTTP answer: code, content type and bytes. */
    record Reply(int code, String type, byte[] body) {
        static Reply json(int code, JsonObject body) {
            return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A request the server refuses with 400 and a FAIL body. */
    static final class BadRequest extends RuntimeException {
        BadRequest(String message) { super(message); }
    }

    private final HttpServer http;
    final File dataDir;
    final File staticDir;
    private final Accounts accounts;
    private final AtomicInteger uploads = new AtomicInteger();

    private ApiServer(HttpServer http, File dataDir) {
        this.http = http;
        this.dataDir = dataDir.getAbsoluteFile();
        this.staticDir = new File(System.getProperty("igoair.server.data", "stubs/server/data")).getAbsoluteFile();
        this.accounts = new Accounts(this);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port), keeping its records in dataDir. */
    public static ApiServer start(int port, File dataDir) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer server = new ApiServer(http, dataDir);
            server.dataDir.mkdirs();
            // No executor: requests are handled one at a time, so the file records need no locking.
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "target/server-data");
        ApiServer server = start(port, dir);
        System.out.println("API stand-in at " + server.baseUrl() + " with data in " + server.dataDir);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (BadRequest e) {
            reply = fail(400, e.getMessage());
        } catch (RuntimeException | IOException e) {
            reply = fail(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        switch (method + " " + path) {
            case "GET airport": return airports(q);
            case "PATCH customer/check": return accounts.check(q);
            case "GET customer": return accounts.customer(q);
            case "POST customer": return accounts.register(jsonBody(body));
            case "POST filter/flight":
                return ok("Flights found", new FlightSearch(loadJson("airports.json").getAsJsonArray(),
                        loadJson("flights.json").getAsJsonObject()).search(jsonBody(body)));
            case "POST file/upload/temp": return upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            case "POST order": return accounts.placeOrder(jsonBody(body));
            case "GET order/customer": return accounts.orders(q);
            case "GET order/get/ticket": return accounts.ticket(q);
            default:
                if (method.equals("GET") && path.startsWith("files/")) return serveFile(path.substring(6));
                return fail(404, "No such endpoint: " + method + " /" + path);
        }
    }

    // ---- answers ----

    static JsonObject body(String status, int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("statusCode", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    static Reply ok(String message, JsonElement data) {
        return Reply.json(200, body("SUCCESS", 200, message, data));
    }

    static Reply fail(int code, String message) {
        return Reply.json(code, body("FAIL", code, message, null));
    }

    // ---- airports ----

    JsonArray airportData() throws IOException {
        return loadJson("airports.json").getAsJsonArray();
    }

    /** The airport with that IATA code, or null. */
    JsonObject airport(String iata) throws IOException {
        for (JsonElement e : airportData()) {
            if (e.getAsJsonObject().get("airportIATA").getAsString().equalsIgnoreCase(String.valueOf(iata))) return e.getAsJsonObject();
        }
        return null;
    }

    private Reply airports(Map<String, String> q) throws IOException {
        int limit = Math.max(1, intParam(q, "limit", 20));
        int page = Math.max(1, intParam(q, "page", 1));
        String search = q.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        boolean all = search.isEmpty() || search.equals("0");
        JsonArray found = new JsonArray();
        for (JsonElement e : airportData()) {
            JsonObject a = e.getAsJsonObject();
            String text = (str(a, "airportIATA") + "\n" + str(a, "airportLocation") + "\n" + str(a, "airportCountry")).toLowerCase(Locale.ROOT);
            if (all || text.contains(search)) {
                JsonObject out = new JsonObject();
                for (String k : new String[]{"airportId", "airportIATA", "airportLocation", "airportCountry", "airportCreated"}) out.add(k, a.get(k));
                found.add(out);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) pageItems.add(found.get(i));
        JsonObject data = new JsonObject();
        data.add("airports", pageItems);
        data.addProperty("totalPages", (found.size() + limit - 1) / limit);
        data.addProperty("totalRecords", found.size());
        return ok("Airports found", data);
    }

    // ---- files ----

    /** Stores the multipart part "files" under <dataDir>/temp/ and answers its stored name. */
    private Reply upload(String contentType, byte[] body) throws IOException {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(String.valueOf(contentType));
        if (contentType == null || !contentType.startsWith("multipart/form-data") || !b.find()) {
            throw new BadRequest("multipart/form-data expected");
        }
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        // Prefix CRLF so the first boundary looks like every other one.
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        JsonArray files = new JsonArray();
        int at = indexOf(all, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= all.length || (all[start] == '-' && all[start + 1] == '-')) break;
            int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(all, delimiter, headEnd + 4);
            if (next < 0) throw new BadRequest("Malformed multipart body");
            String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
            Matcher original = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find() && name.group(1).equals("files") && original.find()) {
                String ext = extension(original.group(1));
                String stored = "upload_" + System.currentTimeMillis() + "_" + uploads.incrementAndGet() + (ext.isEmpty() ? "" : "." + ext);
                File temp = new File(dataDir, "temp");
                temp.mkdirs();
                int size = next - (headEnd + 4);
                Files.write(new File(temp, stored).toPath(), java.util.Arrays.copyOfRange(all, headEnd + 4, next));
                JsonObject f = new JsonObject();
                f.addProperty("filename", stored);
                f.addProperty("extension", ext);
                f.addProperty("size", String.valueOf(size));
                f.addProperty("date", LocalDateTime.now().format(STAMP));
                files.add(f);
            }
            at = next;
        }
        if (files.size() == 0) throw new BadRequest("No file in part \"files\"");
        // The app reads path and files at the top level of the body.
        JsonObject o = body("SUCCESS", 200, "Uploaded", null);
        o.addProperty("path", baseUrl() + "files/temp/");
        o.add("files", files);
        return Reply.json(200, o);
    }

    /** Serves a stored file under <dataDir>/temp or <dataDir>/orders. */
    private Reply serveFile(String rawPath) throws IOException {
        String rel = URLDecoder.decode(rawPath, StandardCharsets.UTF_8);
        File root = dataDir.getCanonicalFile();
        File f = new File(root, rel).getCanonicalFile();
        boolean inside = f.toPath().startsWith(new File(root, "temp").toPath()) || f.toPath().startsWith(new File(root, "orders").toPath());
        if (!inside || !f.isFile()) return fail(404, "No such file: " + rel);
        String type = Files.probeContentType(f.toPath());
        return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    // ---- helpers ----

    JsonElement loadJson(String name) throws IOException {
        return GSON.fromJson(Files.readString(new File(staticDir, name).toPath()), JsonElement.class);
    }

    private static JsonObject jsonBody(byte[] body) {
        try {
            JsonElement e = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
            if (e == null || !e.isJsonObject()) throw new BadRequest("A JSON object body is expected");
            return e.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new BadRequest("Invalid JSON body: " + e.getMessage());
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static int intParam(Map<String, String> q, String key, int def) {
        String v = q.get(key);
        if (v == null || v.isBlank()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest(key + " must be a number");
        }
    }

    /** The string value of a key, or null when absent, null or not a plain value. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? def : e.getAsInt();
    }

    /** The extension of a file name, letters and digits only, or "". */
    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        return ext.matches("[A-Za-z0-9]{1,10}") ? ext.toLowerCase(Locale.ROOT) : "";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
