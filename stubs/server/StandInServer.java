// Stand-in for the app's remote server, which does not exist here: a small JDK-only HTTP server on
// 127.0.0.1 that serves the config (plans, UPI ids, flags, this device's subscription from recorded
// purchases), records purchases, keeps the help requests and reviews (their fields and the stored
// image's name) and serves media files.
// Its data lives in data.json beside it. Start: java stubs/server/StandInServer.java [port] [dataFile]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    private final int port;
    public final File dataFile;
    private final File mediaDir;
    private HttpServer server;

    public StandInServer(int port, File dataFile) {
        this(port, dataFile, new File(dataFile.getAbsoluteFile().getParentFile(), "media"));
    }

    public StandInServer(int port, File dataFile, File mediaDir) {
        this.port = port;
        this.dataFile = dataFile;
        this.mediaDir = mediaDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18923;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        new StandInServer(port, data).start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ with " + data);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.equals("/config")) {
                Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
                send(ex, 200, "application/json", toJson(config(q.get("device_id"))).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.startsWith("/media/")) {
                media(ex, path.substring("/media/".length()));
            } else if (method.equals("POST") && path.equals("/purchase")) {
                answer(ex, purchase(readFields(ex, null)));
            } else if (method.equals("POST") && (path.equals("/help") || path.equals("/review"))) {
                Map<String, Object> upload = new LinkedHashMap<>();
                Map<String, String> fields = readFields(ex, upload);
                answer(ex, upload(fields, upload, path.equals("/review")));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> config(String deviceId) throws IOException {
        Map<String, Object> data = load();
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"upi", "UPIFails", "myPlan", "isInvoice", "showReview"}) out.put(k, data.get(k));
        out.put("ISVIP", false);
        out.put("Validity", "");
        out.put("planName", "");
        out.put("planProductName", "");
        // The device's latest purchase gives its plan; validity = purchase date + the plan's days.
        for (Object o : list(data.get("purchases"))) {
            Map<?, ?> p = (Map<?, ?>) o;
            Map<?, ?> plan = findPlan(data, String.valueOf(p.get("plan_id")));
            if (deviceId == null || !deviceId.equals(p.get("device_id")) || plan == null) continue;
            LocalDate validity = LocalDate.parse((String) p.get("date"))
                    .plusDays(((Number) plan.get("plan_time")).longValue());
            out.put("ISVIP", !validity.isBefore(LocalDate.now()));
            out.put("Validity", validity.toString());
            out.put("planName", plan.get("name"));
            out.put("planProductName", plan.get("product_name"));
        }
        return out;
    }

    private Map<String, Object> purchase(Map<String, String> f) throws IOException {
        for (String k : new String[]{"device_id", "plan_id", "transaction_id"}) {
            if (blank(f.get(k))) return fail("Missing " + k);
        }
        Map<String, Object> data = load();
        if (findPlan(data, f.get("plan_id")) == null) return fail("Unknown plan " + f.get("plan_id"));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("device_id", f.get("device_id"));
        p.put("plan_id", f.get("plan_id"));
        p.put("transaction_id", f.get("transaction_id"));
        p.put("date", LocalDate.now().toString());
        append(data, "purchases", p);
        return ok();
    }

    private Map<String, Object> upload(Map<String, String> f, Map<String, Object> files, boolean review) throws IOException {
        List<String> need = new ArrayList<>(List.of("name", "email", "mobile_no"));
        if (review) need.add("upi_id");
        for (String k : need) {
            if (blank(f.get(k))) return fail("Missing " + k);
        }
        byte[] image = (byte[]) files.get("image");
        if (image == null || image.length == 0) return fail("Missing image");
        File dir = new File(dataFile.getAbsoluteFile().getParentFile(), "uploads");
        dir.mkdirs();
        String name = new File(String.valueOf(files.get("image.filename"))).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        String stored = System.currentTimeMillis() + "_" + name;
        Files.write(new File(dir, stored).toPath(), image);
        Map<String, Object> entry = new LinkedHashMap<>(f);
        entry.put("file", stored);
        entry.put("date", LocalDate.now().toString());
        append(load(), review ? "reviews" : "help", entry);
        return ok();
    }

    /** Adds entry to the list under key in data, and writes data to the data file. */
    private void append(Map<String, Object> data, String key, Map<String, Object> entry) throws IOException {
        List<Object> entries = new ArrayList<>(list(data.get(key)));
        entries.add(entry);
        data.put(key, entries);
        Files.write(dataFile.toPath(), toJson(data).getBytes(StandardCharsets.UTF_8));
    }

    private void media(HttpExchange ex, String name) throws IOException {
        File f = new File(mediaDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private Map<String, Object> load() throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) new Json(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).value();
        return m;
    }

    private static Map<?, ?> findPlan(Map<String, Object> data, String id) {
        for (Object o : list(data.get("myPlan"))) {
            if (String.valueOf(((Map<?, ?>) o).get("id")).equals(id)) return (Map<?, ?>) o;
        }
        return null;
    }

    private static List<?> list(Object o) {
        return o instanceof List ? (List<?>) o : List.of();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, Object> ok() {
        return new LinkedHashMap<>(Map.of("code", "1"));
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>(Map.of("code", "0"));
        m.put("message", message);
        return m;
    }

    private static void answer(HttpExchange ex, Map<String, Object> body) throws IOException {
        send(ex, 200, "application/json", toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // Form fields from a urlencoded or multipart body; file parts go to files (name -> bytes,
    // name + ".filename" -> the file name) when files is given.
    private static Map<String, String> readFields(HttpExchange ex, Map<String, Object> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) {
            return parseForm(new String(body, StandardCharsets.UTF_8));
        }
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        Map<String, String> fields = new LinkedHashMap<>();
        // ISO-8859-1 keeps one char per byte, so part offsets are byte offsets.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (name == null) continue;
            if (filename != null) {
                if (files != null) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                    files.put(name + ".filename", filename);
                }
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ---- tiny JSON ----

    static String toJson(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o, 0);
        return sb.toString();
    }

    // The top object gets one entry per line and its lists one item per line, so data.json stays
    // readable after a purchase or upload.
    private static void write(StringBuilder sb, Object o, int depth) {
        if (o instanceof Map) {
            sb.append(depth == 0 ? "{\n  " : "{");
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(depth == 0 ? ",\n  " : ", ");
                first = false;
                write(sb, String.valueOf(e.getKey()), 2);
                sb.append(": ");
                write(sb, e.getValue(), depth + 1);
            }
            sb.append(depth == 0 ? "\n}\n" : "}");
        } else if (o instanceof List) {
            String sep = depth == 1 ? "\n    " : "";
            sb.append('[');
            boolean first = true;
            for (Object v : (List<?>) o) {
                sb.append(first ? sep : "," + (sep.isEmpty() ? " " : sep));
                first = false;
                write(sb, v, depth + 1);
            }
            sb.append(first || sep.isEmpty() ? "]" : "\n  ]");
        } else if (o instanceof String) {
            sb.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else {
            sb.append(o); // numbers, booleans, null
        }
    }

    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    skip();
                    String k = (String) value();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                do {
                    l.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        char e = s.charAt(++i);
                        if (e == 'u') { sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
                        else sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                    } else sb.append(ch);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(start, i);
            if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
            if (t.equals("null")) return null;
            return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
