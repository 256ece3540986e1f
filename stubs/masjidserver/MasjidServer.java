/*
 * Stand-in for the masjid's server, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers every form the app posts, from the seed data in
 * masjid-data.json beside it, and serves the banner and logo images itself.
 *
 * Start it alone with: mvn -q compile exec:java -Dexec.mainClass=masjidserver.MasjidServer
 *   -Dexec.classpathScope=compile [-Dexec.args=PORT]   (port 8765 by default)
 */
package masjidserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasjidServer {

    private static final int PAGE_SIZE = 20;

    /** The seed data, one object per masjid id. */
    public final JSONObject data;
    private final Map<String, List<Map<String, String>>> posts = new HashMap<>();
    private final HttpServer server;
    private final String baseUrl;

    /** Port 0 takes a free port. */
    public MasjidServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(read("masjid-data.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The forms stored by ask_question, contact or volunteer, in the order they came. */
    public synchronized List<Map<String, String>> posts(String endpoint) {
        return new ArrayList<>(posts.getOrDefault(endpoint, Collections.emptyList()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("images/")) {
                byte[] image = path.endsWith(".png") ? read(path.substring("images/".length())) : null;
                send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
                return;
            }
            JSONObject answer = answer(path, form(exchange));
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String endpoint, Map<String, String> form) throws JSONException {
        JSONObject masjid = data.optJSONObject(field(form, "masjid_id"));
        if (masjid == null) {
            return failure("No masjid found for masjid_id \"" + field(form, "masjid_id") + "\".");
        }
        switch (endpoint) {
            case "masjid_address":
                JSONArray addresses = new JSONArray();
                for (JSONObject address : rows(masjid, endpoint)) {
                    addresses.put(new JSONObject(address.toString())
                            .put("banner_image", baseUrl + "images/" + address.optString("banner_image")));
                }
                return success().put("result", addresses);
            case "announcements":
            case "masjid_updates":
            case "services":
            case "events":
                JSONObject page = page(rows(masjid, endpoint), field(form, "page_number"));
                if (endpoint.equals("services")) {
                    page.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                }
                return page;
            case "local_business":
                return success().put("data", masjid.optString("local_business"));
            case "categories":
                JSONArray categories = new JSONArray();
                for (JSONObject category : rows(masjid, endpoint)) {
                    int count = 0;
                    for (JSONObject question : rows(masjid, "questions")) {
                        if (question.optLong("category_id") == category.optLong("id")) {
                            count++;
                        }
                    }
                    categories.put(new JSONObject(category.toString()).put("number_of_question", count));
                }
                return success().put("message", "").put("result", categories);
            case "questions":
                String categoryId = field(form, "category_id");
                JSONArray questions = new JSONArray();
                List<JSONObject> all = rows(masjid, endpoint);
                for (int i = 0; i < all.size(); i++) {
                    if (categoryId.isEmpty() || categoryId.equals(all.get(i).optString("category_id"))) {
                        questions.put(new JSONObject(all.get(i).toString()).put("id", i + 1));
                    }
                }
                return success().put("message", "").put("result", questions);
            case "contact_subjects":
                return success().put("message", "").put("result", new JSONArray(masjid.optJSONArray(endpoint).toString()));
            case "payment_detail":
                if (field(form, "token").isEmpty()) {
                    return failure("Please send token.");
                }
                return success().put("data", new JSONObject()
                        .put("donation_page_text", masjid.optString("donation_page_text"))
                        .put("reasons", new JSONArray(masjid.optJSONArray("donation_reasons").toString())));
            case "ask_question":
                return store(endpoint, form, "Your question has been sent to the Imam.", "email", "question");
            case "contact":
                return store(endpoint, form, "Thank you for contacting us.", "subject_id", "email", "message");
            case "volunteer":
                return store(endpoint, form, "Thank you for registering as a volunteer.", "email", "mobile", "type");
            default:
                return null;
        }
    }

    /** Keeps the form when every needed field is given, and says which one is missing when not. */
    private synchronized JSONObject store(String endpoint, Map<String, String> form, String message,
            String... needed) throws JSONException {
        for (String name : needed) {
            if (field(form, name).trim().isEmpty()) {
                return failure("Please send " + name + ".");
            }
        }
        posts.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(form);
        return success().put("message", message);
    }

    /** Rows page_number * 20 to the next 20, numbered from 1; past the last row status is false. */
    private JSONObject page(List<JSONObject> rows, String pageNumber) throws JSONException {
        int first = (pageNumber.isEmpty() ? 0 : Integer.parseInt(pageNumber)) * PAGE_SIZE;
        if (first < 0 || first >= rows.size()) {
            return failure("No more records.");
        }
        JSONArray result = new JSONArray();
        for (int i = first; i < Math.min(first + PAGE_SIZE, rows.size()); i++) {
            String details = rows.get(i).optString("details");
            result.put(new JSONObject()
                    .put("id", i + 1)
                    .put("title", rows.get(i).optString("title"))
                    .put("details", details)
                    .put("detailnotag", details.replaceAll("<[^>]*>", "").trim())
                    .put("logo_image", baseUrl + "images/logo.png")
                    .put("poster_image", baseUrl + "images/banner.png"));
        }
        return success().put("result", result);
    }

    private static List<JSONObject> rows(JSONObject masjid, String name) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = masjid.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            rows.add(array.optJSONObject(i));
        }
        return rows;
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("status", true);
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("status", false).put("message", message);
    }

    private static String field(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] read(String resource) throws IOException {
        InputStream in = MasjidServer.class.getResourceAsStream(resource);
        return in == null ? null : readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        MasjidServer server = new MasjidServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Masjid stand-in server at " + server.getBaseUrl());
    }
}
