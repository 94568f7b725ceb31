// Stand-in replacement for the council's web service, used by the tests and the start command.
package council.belfast.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    static final String CLIENT_FILE = "0e2q4c479332c91228v4e053363903ycadg4c9e2";
    private final HttpServer server;
    private final File bundleDir;
    private final JsonObject clients;
    private final JsonArray users;
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final List<JsonObject> rows = new CopyOnWriteArrayList<>();

    private StubServer(int port, File dataDir, File bundleDir) throws IOException {
        this.bundleDir = bundleDir;
        clients = read(new File(dataDir, "clients.json")).getAsJsonObject();
        users = read(new File(dataDir, "users.json")).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port, File dataDir, File bundleDir) {
        try {
            return new StubServer(port, dataDir, bundleDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<JsonObject> usageRows() {
        return new ArrayList<>(rows);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File(args.length > 1 ? args[1] : "stubs/server/data"),
                new File(args.length > 2 ? args[2] : "src/main/bundle"));
        // The server thread is not a daemon, so the process keeps running.
        System.out.println(s.url());
    }

    private static JsonElement read(File f) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static JsonObject result(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("P_RESULT", code);
        if (message != null) {
            r.addProperty("P_MESSAGE", message);
        }
        return r;
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            reply = reply(JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            reply = result(0, "Bad request: " + e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject reply(JsonObject q) throws IOException {
        String name = str(q, "P_WS_NAME");
        long now = System.currentTimeMillis();
        if (name.equals("iGetToken")) {
            JsonElement key = clients.get(str(q, "P_CLIENT_ID"));
            if (key == null || !key.getAsString().equals(str(q, "P_ACCESS_KEY"))) {
                return result(0, "Invalid client key");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, now + 3600000L);
            JsonObject r = result(1, null);
            r.addProperty("P_TOKEN", token);
            r.addProperty("P_TOKEN_EXPIRY", now + 3600000L);
            return r;
        }
        Long expiry = tokens.get(str(q, "P_TOKEN"));
        if (expiry == null || expiry < now) {
            return result(0, "Invalid token");
        }
        switch (name) {
            case "iLogin":
            case "iGetUserDetails":
                boolean login = name.equals("iLogin");
                for (JsonElement e : users) {
                    JsonObject u = e.getAsJsonObject();
                    JsonObject details = u.getAsJsonObject("USER_DETAILS");
                    if (login ? str(u, "EMAIL").equalsIgnoreCase(str(q, "P_EMAIL")) && str(u, "PASSWORD").equals(str(q, "P_PASSWORD"))
                            : str(details, "P_USER_ID").equals(str(q, "P_USER_ID"))) {
                        JsonObject r = result(1, null);
                        r.add("USER_DETAILS", details);
                        return r;
                    }
                }
                return result(0, login ? "Invalid email or password" : "Unknown user");
            case "iUsageStats":
                JsonElement history = q.get("P_TAP_HISTORY");
                if (history == null || !history.isJsonArray()) {
                    return result(0, "P_TAP_HISTORY missing");
                }
                List<JsonObject> got = new ArrayList<>();
                for (JsonElement e : history.getAsJsonArray()) {
                    got.add(e.getAsJsonObject());
                }
                rows.addAll(got);
                return result(1, null);
            case "iGetClientZip":
                String version = str(read(new File(bundleDir, CLIENT_FILE)).getAsJsonObject(), "ZIP_VERSION");
                if (Integer.parseInt(version.trim()) <= Integer.parseInt(str(q, "P_ZIP_VERSION").trim())) {
                    return result(0, null);
                }
                JsonObject r = result(1, null);
                r.addProperty("ZIP_VERSION", version);
                r.addProperty("ZIP_FILE", Base64.getEncoder().encodeToString(zipBundle()));
                return r;
            default:
                return result(0, "Unknown service");
        }
    }

    private byte[] zipBundle() throws IOException {
        Path root = bundleDir.toPath();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Object f : Files.walk(root).filter(Files::isRegularFile).sorted().toArray()) {
                Path p = (Path) f;
                zip.putNextEntry(new ZipEntry(root.relativize(p).toString().replace(File.separatorChar, '/')));
                Files.copy(p, zip);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
