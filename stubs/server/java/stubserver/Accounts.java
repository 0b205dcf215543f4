/*
 * Part of the stand-in for the app's API server: customers, orders and tickets, kept as JSON
 * files in the server's data folder (see ApiServer for the layout) and re-read on every request.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Accounts {
    /** The keys of the app's response Customer, as customers.json stores them. */
    private static final String[] CUSTOMER_KEYS = {"id", "fbid", "givenname", "surname", "email", "tel1", "tel2",
            "address", "passsport", "dateIssue", "dateExpiry", "dateCreated"};
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private final ApiServer server;

    Accounts(ApiServer server) {
        this.server = server;
    }

    // ---- customers ----

    private File customersFile() {
        return new File(server.dataDir, "customers.json");
    }

    private JsonArray customers() throws IOException {
        File f = customersFile();
        return f.isFile() ? ApiServer.GSON.fromJson(Files.readString(f.toPath()), JsonArray.class) : new JsonArray();
    }

    /** The first customer whose field named by key equals value. */
    private JsonObject findCustomer(String key, String value) throws IOException {
        if (key == null || value == null) return null;
        for (JsonElement e : customers()) {
            if (value.equals(ApiServer.str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    ApiServer.Reply check(Map<String, String> q) throws IOException {
        boolean exists = findCustomer(q.get("key"), q.get("value")) != null;
        return ApiServer.Reply.json(200, ApiServer.body("SUCCESS", 200,
                exists ? "Customer exists" : "Customer not found", new com.google.gson.JsonPrimitive(exists)));
    }

    ApiServer.Reply customer(Map<String, String> q) throws IOException {
        JsonObject c = findCustomer("fbid", q.get("fbid"));
        if (c == null) return ApiServer.fail(404, "Customer not found");
        JsonObject out = new JsonObject();
        for (String k : CUSTOMER_KEYS) out.add(k, c.has(k) ? c.get(k) : JsonNull.INSTANCE);
        JsonObject data = new JsonObject();
        data.add("customer", out);
        return ApiServer.ok("Customer found", data);
    }

    /** RegisterModel in: stores a new customer, or updates the one with the same fbid. */
    ApiServer.Reply register(JsonObject body) throws IOException {
        JsonObject in = body.has("customer") && body.get("customer").isJsonObject() ? body.getAsJsonObject("customer") : null;
        String fbid = ApiServer.str(in, "fbid");
        String given = ApiServer.str(in, "givenName");
        String sur = ApiServer.str(in, "surName");
        if (isBlank(fbid) || isBlank(given) || isBlank(sur)) {
            return ApiServer.fail(400, "fbid, givenName and surName are required");
        }
        JsonArray all = customers();
        JsonObject c = null;
        int maxId = 0;
        for (JsonElement e : all) {
            maxId = Math.max(maxId, ApiServer.num(e.getAsJsonObject(), "id", 0));
            if (fbid.equals(ApiServer.str(e.getAsJsonObject(), "fbid"))) c = e.getAsJsonObject();
        }
        if (c == null) {
            c = new JsonObject();
            c.addProperty("id", maxId + 1);
            c.addProperty("dateCreated", LocalDateTime.now().format(ApiServer.STAMP));
            all.add(c);
        }
        c.addProperty("fbid", fbid);
        c.addProperty("givenname", given);
        c.addProperty("surname", sur);
        c.addProperty("email", ApiServer.str(in, "email"));
        c.addProperty("tel1", ApiServer.str(in, "tel1"));
        c.addProperty("tel2", ApiServer.str(in, "tel2"));
        c.addProperty("address", ApiServer.str(in, "address"));
        c.addProperty("passsport", ApiServer.str(in, "passsport"));
        c.addProperty("dateIssue", ApiServer.str(in, "issue"));
        c.addProperty("dateExpiry", ApiServer.str(in, "expiry"));
        JsonArray attachments = new JsonArray();
        for (String name : attachmentNames(body)) attachments.add(name);
        c.add("attactments", attachments);
        Files.writeString(customersFile().toPath(), ApiServer.PRETTY.toJson(all));
        return ApiServer.ok("Customer saved", new com.google.gson.JsonPrimitive(true));
    }

    // ---- orders ----

    private File ordersDir() {
        return new File(server.dataDir, "orders");
    }

    /** Every stored order, newest first. */
    private List<JsonObject> storedOrders() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        File[] dirs = ordersDir().listFiles();
        for (File d : dirs == null ? new File[0] : dirs) {
            File f = new File(d, "order.json");
            if (d.getName().matches("\\d+") && f.isFile()) {
                list.add(ApiServer.GSON.fromJson(Files.readString(f.toPath()), JsonObject.class));
            }
        }
        list.sort(Comparator.comparingInt((JsonObject o) -> ApiServer.num(o, "id", 0)).reversed());
        return list;
    }

    private static ApiServer.Reply refuse(String reason) {
        return ApiServer.Reply.json(200, ApiServer.body("FAIL", 200, reason, new com.google.gson.JsonPrimitive(false)));
    }

    /** OrderTicketRequest in: refused with a reason, or stored as a new Pending order. */
    ApiServer.Reply placeOrder(JsonObject in) throws IOException {
        JsonArray passengers = in.has("passengers") && in.get("passengers").isJsonArray() ? in.getAsJsonArray("passengers") : new JsonArray();
        if (passengers.size() == 0) return refuse("The order has no passengers");
        String fbid = ApiServer.str(in, "fbid");
        if (findCustomer("fbid", fbid) == null) return refuse("Unknown customer, please sign in again");
        File temp = new File(server.dataDir, "temp");
        List<List<String>> files = new ArrayList<>();
        for (JsonElement p : passengers) {
            List<String> names = attachmentNames(p.getAsJsonObject());
            for (String name : names) {
                if (name.contains("/") || name.contains("\\") || !new File(temp, name).isFile()) {
                    return refuse("The passport photo " + name + " was not uploaded");
                }
            }
            files.add(names);
        }
        int id = storedOrders().stream().mapToInt(o -> ApiServer.num(o, "id", 0)).max().orElse(0) + 1;
        File dir = new File(ordersDir(), String.valueOf(id));
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("fbid", fbid);
        for (String k : new String[]{"adults", "children", "infants"}) order.addProperty(k, ApiServer.num(in, k, 0));
        for (String k : new String[]{"origin", "destination", "type", "cabinClass", "airline", "currency", "tel1", "tel2", "link"}) {
            order.addProperty(k, ApiServer.str(in, k));
        }
        order.addProperty("departDate", ApiServer.str(in, "dateDapart"));
        order.addProperty("returnDate", ApiServer.str(in, "dateReturn"));
        order.addProperty("price", in.has("price") && in.get("price").isJsonPrimitive() ? in.get("price").getAsDouble() : 0.0);
        order.addProperty("createdDate", LocalDateTime.now().format(CREATED));
        order.addProperty("isCompleted", 0);
        JsonObject status = new JsonObject();
        status.addProperty("id", 1);
        status.addProperty("desc", "Pending");
        order.add("status", status);
        JsonArray stored = new JsonArray();
        for (int i = 0; i < passengers.size(); i++) {
            JsonObject p = passengers.get(i).getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("no", i + 1);
            s.addProperty("givenname", ApiServer.str(p, "givenName"));
            s.addProperty("surname", ApiServer.str(p, "surName"));
            s.addProperty("dob", ApiServer.str(p, "dob"));
            s.addProperty("gender", ApiServer.str(p, "gender"));
            s.addProperty("nationality", ApiServer.str(p, "nationality"));
            s.addProperty("passsport", ApiServer.str(p, "passsportNo"));
            s.addProperty("expiry", ApiServer.str(p, "passsportExpiry"));
            s.addProperty("type", ApiServer.str(p, "type"));
            JsonArray names = new JsonArray();
            File pDir = new File(dir, String.valueOf(i + 1));
            pDir.mkdirs();
            for (String name : files.get(i)) {
                Files.move(new File(temp, name).toPath(), new File(pDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
                names.add(name);
            }
            s.add("attactments", names);
            stored.add(s);
        }
        order.add("passengers", stored);
        Files.writeString(new File(dir, "order.json").toPath(), ApiServer.PRETTY.toJson(order));
        return ApiServer.ok("Order placed", new com.google.gson.JsonPrimitive(true));
    }

    /** The orders of the customer found by key/value, in the app's response Order shape. */
    ApiServer.Reply orders(Map<String, String> q) throws IOException {
        JsonObject c = findCustomer(q.get("key"), q.get("value"));
        JsonArray list = new JsonArray();
        String fbid = ApiServer.str(c, "fbid");
        if (fbid != null) {
            for (JsonObject o : storedOrders()) {
                if (fbid.equals(ApiServer.str(o, "fbid"))) list.add(orderOut(o));
            }
        }
        JsonObject data = new JsonObject();
        data.add("order", list);
        return ApiServer.ok(list.size() + " order(s)", data);
    }

    private JsonObject orderOut(JsonObject o) throws IOException {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "fbid", "adults", "children", "infants", "price", "departDate", "returnDate",
                "createdDate", "airline", "tel1", "tel2", "link", "status"}) {
            out.add(k, o.has(k) ? o.get(k) : JsonNull.INSTANCE);
        }
        out.addProperty("isCompleted", ApiServer.num(o, "isCompleted", 0));
        out.add("currency", currency(ApiServer.str(o, "currency")));
        out.add("origin", place(ApiServer.str(o, "origin")));
        out.add("destination", place(ApiServer.str(o, "destination")));
        boolean oneWay = "oneway".equals(ApiServer.str(o, "type"));
        out.add("type", textValue(oneWay ? "One Way" : "Round Trip", oneWay ? "oneway" : "roundtrip"));
        String cabin = ApiServer.str(o, "cabinClass");
        out.add("cabin", textValue("b".equals(cabin) ? "Business" : "f".equals(cabin) ? "First Class" : "Economy",
                "b".equals(cabin) || "f".equals(cabin) ? cabin : "e"));
        out.addProperty("baseUrl", server.baseUrl() + "files/orders/");
        JsonArray passengers = new JsonArray();
        for (JsonElement e : o.has("passengers") ? o.getAsJsonArray("passengers") : new JsonArray()) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if ("Children".equals(ApiServer.str(p, "type"))) p.addProperty("type", "Child");
            passengers.add(p);
        }
        out.add("passengers", passengers);
        return out;
    }

    static JsonObject currency(String code) {
        JsonObject c = new JsonObject();
        boolean usd = code == null || code.equals("USD");
        c.addProperty("code", usd ? "USD" : code);
        c.addProperty("symbol", usd ? "$" : code);
        c.addProperty("currency", usd ? "US Dollar" : code);
        c.addProperty("decimal", 2);
        return c;
    }

    /** An airport in the response Origin/Destination shape, from the airport data. */
    private JsonObject place(String iata) throws IOException {
        JsonObject a = server.airport(iata);
        JsonObject p = new JsonObject();
        p.addProperty("id", a == null ? 0 : ApiServer.num(a, "airportId", 0));
        p.addProperty("IATA", iata);
        p.addProperty("location", a == null ? iata : ApiServer.str(a, "airportLocation"));
        p.addProperty("country", a == null ? "" : ApiServer.str(a, "airportCountry"));
        return p;
    }

    private static JsonObject textValue(String text, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    /** The ticket files staff put in <dataDir>/orders/<id>/ticket/. */
    ApiServer.Reply ticket(Map<String, String> q) {
        int id = ApiServer.intParam(q, "id", 0);
        File dir = new File(ordersDir(), String.valueOf(id));
        if (!new File(dir, "order.json").isFile()) return ApiServer.fail(404, "Order not found");
        File[] files = new File(dir, "ticket").listFiles(File::isFile);
        JsonArray names = new JsonArray();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) names.add(f.getName());
        }
        JsonObject data = new JsonObject();
        data.addProperty("baseUrl", server.baseUrl() + "files/orders/" + id + "/ticket/");
        data.add("filenames", names);
        return ApiServer.ok(names.size() + " ticket file(s)", data);
    }

    /** The non-blank file names in the "attactments" list of a customer or passenger. */
    private static List<String> attachmentNames(JsonObject holder) {
        List<String> names = new ArrayList<>();
        JsonElement atts = holder.get("attactments");
        for (JsonElement a : atts != null && atts.isJsonArray() ? atts.getAsJsonArray() : new JsonArray()) {
            String name = a.isJsonObject() ? ApiServer.str(a.getAsJsonObject(), "filename") : null;
            if (!isBlank(name)) names.add(name);
        }
        return names;
    }

    private static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }
}
