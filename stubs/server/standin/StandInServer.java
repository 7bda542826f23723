// Stand-in for the transport department's servers (web API, SiKAP, bus info, announcements, Contentful, Firebase), for runs and tests on this machine.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String XML = "text/xml; charset=utf-8";
    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // The app's input encryption (protocol): AES/CBC/PKCS5Padding with these ASCII key and IV bytes, Base64 text.
    private static final byte[] AES_KEY = "TransportBN-2019".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] AES_IV = "eMOC-web-api-iv!".getBytes(StandardCharsets.US_ASCII);

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;
    private static JsonObject data;
    private static volatile JsonObject firebase;
    private static final List<String> tokens = Collections.synchronizedList(new ArrayList<String>());
    private static final List<Map<String, String>> submittedAppeals = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private static final AtomicInteger dlSeq = new AtomicInteger(), vlSeq = new AtomicInteger(), apSeq = new AtomicInteger();

    public static synchronized void startOnce() {
        if (http != null) return;
        try {
            SSLContext ssl = sslContext();
            data = load(System.getProperty("standin.data", "stubs/data.json"));
            firebase = data.getAsJsonObject("firebase");
            tokens.clear(); submittedAppeals.clear();
            dlSeq.set(0); vlSeq.set(0); apSeq.set(0);
            InetAddress local = InetAddress.getByName("127.0.0.1");
            HttpServer h = null; HttpsServer s = null;
            try {
                h = HttpServer.create(new InetSocketAddress(local, 80), 64);
                s = HttpsServer.create(new InetSocketAddress(local, 443), 64);
            } catch (BindException e) {
                if (h != null) h.stop(0);
                System.err.println("Stand-in server: port 80 or 443 is taken, a stand-in seems to be running already (" + e.getMessage() + ")");
                return;
            }
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            pool = Executors.newFixedThreadPool(8);
            HttpHandler handler = new HttpHandler() {
                public void handle(HttpExchange ex) { serve(ex); }
            };
            h.createContext("/", handler); h.setExecutor(pool); h.start();
            s.createContext("/", handler); s.setExecutor(pool); s.start();
            http = h; https = s;
        } catch (Exception e) {
            throw new IllegalStateException("Stand-in server could not start: " + e, e);
        }
    }

    /** Whether the device token has been posted, for tests that follow the app's token post. */
    public static boolean tokenPosted(String token) { return tokens.contains(token); }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null; https = null; pool = null;
    }

    public static void main(String[] args) throws InterruptedException {
        startOnce();
        if (http == null) return;
        System.out.println("Stand-in listening: http://127.0.0.1:" + http.getAddress().getPort()
                + " and https://127.0.0.1:" + https.getAddress().getPort());
        new CountDownLatch(1).await();
    }

    // ---- set-up ----

    private static JsonObject load(String path) throws IOException {
        Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8);
        try { return new JsonParser().parse(r).getAsJsonObject(); } finally { r.close(); }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "target/stub-tls.p12");
        char[] pass = "standin".toCharArray();
        File f = new File(path);
        if (!f.exists()) {
            File parent = f.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=cdn.contentful.com",
                    "-ext", "SAN=dns:cdn.contentful.com,dns:transport-api.example,dns:transportbn.firebaseio.example",
                    "-storetype", "PKCS12", "-keystore", path, "-storepass", "standin", "-keypass", "standin");
            pb.redirectErrorStream(true);
            Process p = pb.start();
            String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(f);
        try { ks.load(in, pass); } finally { in.close(); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- request plumbing ----

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            route(ex, method, path, p, body);
        } catch (Exception e) {
            try { text(ex, 500, "Stand-in error: " + e); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void route(HttpExchange ex, String method, String path, Map<String, String> p, byte[] body) throws Exception {
        if (path.equals("/transportbn/jdp_users.php")) json(ex, 200, registerToken(p.get("device_token")));
        else if (path.equals("/transportbn/all_announcmnts.php")) json(ex, 200, announcements());
        else if (path.startsWith("/transportbn/images/")) image(ex, path.substring("/transportbn/".length()));
        else if (path.equals("/transportbn/bus_lines.php")) json(ex, 200, busLines(p.get("search")));
        else if (path.equals("/transportbn/bus_stops.php")) json(ex, 200, busStops(p.get("route")));
        else if (path.matches("/spaces/[^/]+/entries")) contentful(ex, path.split("/")[2], p);
        else if (path.equals("/.json")) firebaseDb(ex, method, body);
        else if (path.equals("/webapi/Login")) json(ex, 200, login(p));
        else if (path.equals("/webapi/RenewDrivingLicence")) json(ex, 200, renewDrivingLicence(p));
        else if (path.equals("/webapi/CheckNumberPlate")) json(ex, 200, vehicleLicence(p, false));
        else if (path.equals("/webapi/RenewVehicleLicence")) json(ex, 200, vehicleLicence(p, true));
        else if (path.equals("/sikap/RetrieveSiKAPDetails")) xml(ex, sikapDetails(p));
        else if (path.equals("/sikap/RetrieveAppealDetails")) xml(ex, appealDetails(p));
        else if (path.equals("/sikap/SubmitAppealForm")) xml(ex, submitAppeal(p));
        else text(ex, 404, "Not found: " + path);
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        }
    }

    private static void text(HttpExchange ex, int status, String msg) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, int status, JsonElement e) throws IOException {
        send(ex, status, JSON, GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static void xml(HttpExchange ex, String body) throws IOException {
        send(ex, 200, XML, (XML_HEAD + body).getBytes(StandardCharsets.UTF_8));
    }

    // ---- small helpers ----

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String nz(String s) { return s == null ? "" : s.trim(); }

    private static List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonArray a = data.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    private static double fee(String k) { return data.getAsJsonObject("fees").get(k).getAsDouble(); }

    private static String seq(String prefix, AtomicInteger counter) {
        return prefix + LocalDate.now().format(YMD) + String.format(Locale.ROOT, "%04d", counter.incrementAndGet());
    }

    private static int toInt(String s, int dflt) {
        try { return Integer.parseInt(nz(s)); } catch (NumberFormatException e) { return dflt; }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static void el(StringBuilder b, String tag, String text) {
        b.append('<').append(tag).append('>').append(esc(text)).append("</").append(tag).append('>');
    }

    /** Appends one element per (tag, record field) pair, the text read from rec. */
    private static void els(StringBuilder b, JsonObject rec, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) el(b, pairs[i], str(rec, pairs[i + 1]));
    }

    /** Adds one string property per (result key, record field) pair, the value read from rec. */
    private static void copy(JsonObject r, JsonObject rec, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) r.addProperty(pairs[i], str(rec, pairs[i + 1]));
    }

    private static JsonObject driverByIc(String ic) {
        for (JsonObject d : list("drivers")) if (str(d, "ic").equals(ic)) return d;
        return null;
    }

    private static int demeritSum(JsonArray offences) {
        int total = 0;
        if (offences != null) for (JsonElement e : offences) total += toInt(str(e.getAsJsonObject(), "demerits"), 0);
        return total;
    }

    private static boolean sameDate(String a, String b) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("d/M/yyyy");
        try { return LocalDate.parse(nz(a), f).equals(LocalDate.parse(nz(b), f)); }
        catch (Exception e) { return nz(a).equals(nz(b)); }
    }

    // ---- HTTP: device tokens, announcements, images, buses ----

    private static JsonObject registerToken(String token) {
        JsonObject o = new JsonObject();
        String t = nz(token);
        if (!t.isEmpty() && !tokens.contains(t)) tokens.add(t);
        o.addProperty("success", t.isEmpty() ? 0 : 1);
        o.addProperty("device_token", t);
        o.addProperty("registered", tokens.size());
        return o;
    }

    private static JsonObject announcements() {
        JsonArray arr = new JsonArray();
        for (JsonObject a : list("announcements")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"an_title", "an_text", "an_img"}) o.addProperty(k, str(a, k));
            arr.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("data", arr);
        return o;
    }

    private static void image(HttpExchange ex, String img) throws IOException {
        for (JsonObject a : list("announcements")) {
            if (str(a, "an_img").equals(img)) {
                send(ex, 200, "image/png", png(48, 48, Integer.parseInt(str(a, "colour").substring(1), 16)));
                return;
            }
        }
        text(ex, 404, "No such image: " + img);
    }

    /** A solid-colour RGB PNG, 8 bits per channel, no filtering. */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream(), ihdr = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        writeInt(ihdr, w); writeInt(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, colour type 2 (RGB), deflate, no filter method, no interlace
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, body.length);
        out.write(t); out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t); crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v);
    }

    private static JsonArray busLines(String search) {
        JsonArray arr = new JsonArray();
        String q = nz(search).toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return arr;
        for (JsonObject r : list("bus_routes")) {
            if (!str(r, "desc").toLowerCase(Locale.ROOT).contains(q)) continue;
            JsonObject o = new JsonObject();
            copy(o, r, "buslineNo", "number", "buslineDesc", "desc");
            arr.add(o);
        }
        return arr;
    }

    private static JsonArray busStops(String route) {
        JsonArray arr = new JsonArray();
        String q = nz(route);
        if (q.isEmpty()) return arr;
        for (JsonObject r : list("bus_routes")) {
            if (!str(r, "desc").equalsIgnoreCase(q) && !str(r, "number").equalsIgnoreCase(q)) continue;
            LocalTime first = LocalTime.parse(str(r, "first_bus"), DateTimeFormatter.ofPattern("HH:mm"));
            int minutes = 0; double km = 0;
            for (JsonElement e : r.getAsJsonArray("stops")) {
                JsonObject s = e.getAsJsonObject();
                int m = s.get("minutes").getAsInt();
                double k = s.get("km").getAsDouble();
                minutes += m; km += k;
                JsonObject o = new JsonObject();
                o.addProperty("stops", str(s, "name"));
                copy(o, r, "buslineNo", "number", "buslineDesc", "desc", "busDirection", "direction");
                o.addProperty("busSeq", "1");
                o.addProperty("time", String.valueOf(m));
                o.addProperty("dist", String.format(Locale.ROOT, "%.1f", k));
                o.addProperty("accdist", String.format(Locale.ROOT, "%.1f", km));
                o.addProperty("acctime", first.plusMinutes(minutes).format(DateTimeFormatter.ofPattern("HH:mm")));
                arr.add(o);
            }
            break;
        }
        return arr;
    }

    // ---- HTTPS: Contentful and Firebase ----

    private static void contentful(HttpExchange ex, String space, Map<String, String> p) throws IOException {
        // Unlike the Contentful Delivery API, only the /spaces/{space}/entries path reaches this
        // method, because the environments form of the path falls through to the 404 in route. The
        // access token is read only from the access_token query or form field, while Contentful
        // also accepts it in an Authorization Bearer header.
        JsonObject c = data.getAsJsonObject("contentful");
        if (!str(c, "space").equals(space)) {
            json(ex, 404, GSON.fromJson("{\"sys\":{\"type\":\"Error\",\"id\":\"NotFound\"}}", JsonObject.class));
            return;
        }
        if (!str(c, "access_token").equals(p.get("access_token"))) {
            json(ex, 401, GSON.fromJson("{\"sys\":{\"type\":\"Error\",\"id\":\"AccessTokenInvalid\"},"
                    + "\"message\":\"The access token you sent could not be found or is invalid.\"}", JsonObject.class));
            return;
        }
        // Only the content_type filter is applied. Field queries, locale and the other query
        // parameters that Contentful supports are ignored by this stub.
        String ct = nz(p.get("content_type"));
        JsonArray items = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            String type = str(entry, "content_type");
            if (!ct.isEmpty() && !ct.equals(type)) continue;
            // Each item's sys carries only its type, its id and the content-type link. Contentful
            // entries also carry the space, the revision, timestamps and the locale.
            JsonObject item = GSON.fromJson("{\"sys\":{\"type\":\"Entry\",\"contentType\":{\"sys\":"
                    + "{\"type\":\"Link\",\"linkType\":\"ContentType\"}}}}", JsonObject.class);
            item.getAsJsonObject("sys").addProperty("id", str(entry, "id"));
            item.getAsJsonObject("sys").getAsJsonObject("contentType").getAsJsonObject("sys").addProperty("id", type);
            item.add("fields", entry.get("fields"));
            items.add(item);
        }
        // skip and limit are always answered as 0 and 100, and every matching entry comes back in
        // one page. Contentful honours the skip and limit parameters, and it also adds an includes
        // section for linked entries, which is never built here.
        JsonObject out = GSON.fromJson("{\"sys\":{\"type\":\"Array\"},\"total\":0,\"skip\":0,\"limit\":100}", JsonObject.class);
        out.addProperty("total", items.size());
        out.add("items", items);
        json(ex, 200, out);
    }

    /**
     * Only the root path /.json is served. Firebase's REST API also answers child paths such as
     * /a/b.json, which get a 404 here. Query parameters such as auth, shallow or orderBy are
     * ignored. Firebase changes data on PATCH, POST and DELETE as well, but here every method
     * other than PUT returns the whole stored object, unchanged, with status 200.
     */
    private static void firebaseDb(HttpExchange ex, String method, byte[] body) throws IOException {
        if (method.equals("PUT")) {
            JsonElement e;
            try { e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)); } catch (RuntimeException bad) { e = null; }
            if (e == null || !e.isJsonObject()) {
                json(ex, 400, GSON.fromJson("{\"error\":\"Invalid data; couldn't parse JSON object.\"}", JsonObject.class));
                return;
            }
            // A PUT body replaces the whole stored object and is then echoed back, as Firebase
            // does for a PUT at the root. Unlike Firebase, the change is kept only in this static
            // field and is never written to the data file.
            firebase = e.getAsJsonObject();
        }
        json(ex, 200, firebase);
    }

    // ---- HTTPS: web API (JSON) ----

    private static String decrypt(String b64) {
        if (b64 == null) return null;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_IV));
            byte[] cipherBytes = Base64.getDecoder().decode(b64.trim().replace(' ', '+'));
            return new String(c.doFinal(cipherBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject fail(String code, String message) { return reply(code, message, null); }

    private static JsonObject ok(JsonObject result) { return reply("0", "OK", result); }

    private static JsonObject reply(String code, String message, JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        JsonArray a = new JsonArray();
        if (result != null) a.add(result);
        o.add("results", a);
        return o;
    }

    /** The driver whose IC number and password match the encrypted form fields, or null. */
    private static JsonObject authenticate(Map<String, String> p) {
        String ic = decrypt(p.get("icNumber"));
        String pw = decrypt(p.get("password"));
        if (ic == null || pw == null) return null;
        JsonObject d = driverByIc(ic.replace("-", "").trim());
        return d != null && str(d, "password").equals(pw) ? d : null;
    }

    private static JsonObject badLogin() { return fail("900001", "Invalid IC number or password."); }

    private static JsonObject login(Map<String, String> p) {
        JsonObject d = authenticate(p);
        if (d == null) return badLogin();
        JsonObject r = new JsonObject();
        r.addProperty("name", str(d, "name"));
        r.addProperty("icNumber", str(d, "ic"));
        return ok(r);
    }

    /** Renewal period in years from a period code or a plain number of years. */
    private static int years(String period, boolean vehicle) {
        String p = nz(period);
        if (p.equals("50000")) return 1;
        if (p.equals("50001")) return 3;
        if (p.equals("50070")) return 5;
        if (p.equals("50071")) return 10;
        int n = toInt(p, 1);
        if (vehicle) return n >= 1 && n <= 10 ? n : 1;
        return n == 1 || n == 3 || n == 5 || n == 10 ? n : 1;
    }

    /** Late fee: the fee per month times the whole months, rounded up, since the expiry date (0 if not expired). */
    private static double lateFee(LocalDate expiry) {
        LocalDate today = LocalDate.now();
        if (!today.isAfter(expiry)) return 0;
        long months = ChronoUnit.MONTHS.between(expiry, today);
        if (expiry.plusMonths(months).isBefore(today)) months++;
        return fee("late_fee_per_month") * months;
    }

    private static String paymentUrl(String application, String total) {
        String url = "https://transport-api.example/payment?application=" + application + "&amount=" + total;
        return Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject renewDrivingLicence(Map<String, String> p) {
        JsonObject d = authenticate(p);
        if (d == null) return badLogin();
        int years = years(p.get("period"), false);
        LocalDate expiry = LocalDate.parse(str(d, "licence_expiry"), DMY);
        String newExpiry = expiry.plusYears(years).format(DMY);
        double pay = fee("driving_licence_per_year") * years, late = lateFee(expiry);
        double delivery = nz(p.get("collectionMode")).contains("by POST") ? fee("delivery_by_post") : 0;
        String total = money(pay + late + delivery);
        JsonObject r = new JsonObject();
        if (nz(p.get("step")).equals("1")) {
            // A rejected driver sees the renewal details; the submission is what is refused.
            if (d.get("rejected").getAsBoolean())
                return fail("900022", "Your driving licence renewal application cannot be processed. Please visit the Land Transport Department.");
            String[] parts = nz(p.get("additionalParms")).split("\\|", -1);
            boolean answered = parts.length >= 9;
            for (int i = parts.length - 9; answered && i < parts.length; i++)
                answered = parts[i].trim().equals("Yes") || parts[i].trim().equals("No");
            if (!answered) return fail("900030", "Please answer all the questions.");
            String no = seq("DL", dlSeq);
            r.addProperty("applicationNumber", no);
            r.addProperty("paymentURL", paymentUrl(no, total));
            r.addProperty("newExpiryDate", newExpiry);
            r.addProperty("totalpaymentAmount", total);
            return ok(r);
        }
        int icType = d.get("ic_type").getAsInt();
        r.addProperty("applicationDate", LocalDate.now().format(DMY));
        r.addProperty("renewalPeriod", String.valueOf(years));
        r.addProperty("newExpiryDate", newExpiry);
        r.addProperty("driversIC", str(d, "ic"));
        r.addProperty("driversICType", icType == 3 ? "Yellow IC" : icType == 2 ? "Red IC" : "Green IC");
        copy(r, d, "drivingLicenceNumber", "licence_number", "driversName", "name", "classification", "licence_class",
                "expiryDate", "licence_expiry", "issueDate", "licence_issue", "placeOfIssue", "place_of_issue");
        r.addProperty("paymentAmount", money(pay));
        r.addProperty("latepaymentAmount", money(late));
        r.addProperty("totalpaymentAmount", total);
        copy(r, d, "homeAddress", "permanent_address", "homePostCode", "permanent_postcode");
        return ok(r);
    }

    /** CheckNumberPlate (submit = false) and RenewVehicleLicence (submit = true). */
    private static JsonObject vehicleLicence(Map<String, String> p, boolean submit) {
        JsonObject d = authenticate(p);
        if (d == null) return badLogin();
        String plate = decrypt(p.get("plateNumber"));
        JsonObject v = null;
        if (plate != null) {
            String want = plate.toUpperCase(Locale.ROOT).replace(" ", "");
            for (JsonObject c : list("vehicles"))
                if (str(c, "plate").toUpperCase(Locale.ROOT).replace(" ", "").equals(want) && str(c, "owner_ic").equals(str(d, "ic"))) v = c;
        }
        if (v == null) return fail("900010", "No vehicle with this registration number is registered to you.");
        int years = years(p.get("period"), true);
        int cc = v.get("engine_cc").getAsInt();
        double rate = Double.parseDouble(str(v, "rate_per_100cc"));
        double annual = Math.ceil(cc / 100.0) * rate, pay = annual * years;
        LocalDate expiry = LocalDate.parse(str(v, "expiry"), DMY);
        double late = lateFee(expiry);
        String total = money(pay + late), newExpiry = expiry.plusYears(years).format(DMY);
        JsonObject r = new JsonObject();
        if (submit) {
            String no = seq("VL", vlSeq);
            r.addProperty("applicationNumber", no);
            r.addProperty("expiryDate", newExpiry);
            r.addProperty("paymentURL", paymentUrl(no, total));
            r.addProperty("totalpaymentAmount", total);
            return ok(r);
        }
        r.addProperty("licenceRatePer100cc", money(rate));
        r.addProperty("paymentAmount", money(pay));
        r.addProperty("latepaymentAmount", money(late));
        r.addProperty("totalpaymentAmount", total);
        r.addProperty("newExpiryDate", newExpiry);
        r.addProperty("renewalPeriod", String.valueOf(years));
        r.addProperty("annualFee", money(annual));
        r.addProperty("engineCapacity", String.valueOf(cc));
        r.addProperty("applicationDate", LocalDate.now().format(DMY));
        copy(r, v, "insuranceIssueDate", "insurance_issue", "insurancePolicyNumber", "insurance_policy",
                "vehicleModel", "model", "chasisNumber", "chassis", "insuranceCompany", "insurance_company",
                "insuranceExpiryDate", "insurance_expiry", "vehicleType", "type", "vehicleUsage", "usage",
                "vehicleExpiryDate", "expiry", "engineNumber", "engine_number", "vehicleRegistrationDate", "registration_date",
                "registrationPlate", "plate", "insuranceStartDate", "insurance_start");
        copy(r, d, "applicantPostCode", "permanent_postcode", "applicantAddress", "permanent_address",
                "applicantEMailAddress", "email", "applicantName", "name", "applicantContactNumber", "contact_number",
                "applicantICNo", "ic");
        return ok(r);
    }

    // ---- HTTPS: SiKAP services (XML) ----

    private static String sikapDetails(Map<String, String> p) {
        String ic = nz(p.get("icNumber")).replace("-", "").replace(" ", "");
        StringBuilder err = new StringBuilder();
        if (!ic.matches("\\d+")) el(err, "error", "10001");
        JsonObject d = driverByIc(ic);
        if (d == null) {
            el(err, "error", "10005");
            return "<SiKAPDetails>" + err + "</SiKAPDetails>";
        }
        String icType = nz(p.get("icType"));
        if (toInt(icType, -1) != d.get("ic_type").getAsInt()) el(err, "error", "10000");
        if (icType.equals("12") && nz(p.get("otherICType")).isEmpty()) el(err, "error", "10006");
        if (!sameDate(p.get("dateOfBirth"), str(d, "dob"))) el(err, "error", "10002");
        if (!nz(p.get("licenceStart")).equalsIgnoreCase(str(d, "licence_first"))) el(err, "error", "10003");
        if (!nz(p.get("licenceEnd")).equals(str(d, "licence_last"))) el(err, "error", "10004");
        if (err.length() > 0) return "<SiKAPDetails>" + err + "</SiKAPDetails>";

        StringBuilder b = new StringBuilder("<SiKAPDetails><PersonalInformation>");
        els(b, d, "Name", "name", "EmailAddress", "email", "PermanentAddress", "permanent_address",
                "PermanentPostCode", "permanent_postcode", "BirthDate", "dob", "Gender", "gender",
                "ContactAddress", "contact_address", "ContactPostCode", "contact_postcode", "Occupation", "occupation",
                "Nationality", "nationality", "ContactNumber", "contact_number");
        int total = demeritSum(d.getAsJsonArray("confirmed"));
        int limit = data.getAsJsonObject("fees").get("demerit_limit").getAsInt();
        b.append("</PersonalInformation><LicenceInformation>");
        els(b, d, "LicenceIssueDate", "licence_issue", "LicenceExpiryDate", "licence_expiry",
                "LicenceClassification", "licence_class", "LicenceType", "licence_type", "LicenceStatus", "licence_status");
        el(b, "TotalDemeritPoints", String.valueOf(total));
        el(b, "DemeritPointsLeft", String.valueOf(Math.max(0, limit - total)));
        b.append("</LicenceInformation>");
        rows(b, "ConfirmedOffences", "Offence", d.getAsJsonArray("confirmed"), "DateTime", "datetime", "Chapter", "chapter", "Description", "description",
                "Demerits", "demerits", "DefaultAction", "action", "Amount", "amount");
        rows(b, "BookedOffences", "Offence", d.getAsJsonArray("booked"), "DateTime", "datetime", "Chapter", "chapter", "Description", "description",
                "Demerits", "demerits", "DefaultAction", "action", "Amount", "amount");
        rows(b, "Suspensions", "Suspension", d.getAsJsonArray("suspensions"), "StartDate", "start", "EndDate", "end");
        rows(b, "Revocations", "Revocation", d.getAsJsonArray("revocations"), "RevocationDate", "date", "Remarks", "remarks");
        return b.append("</SiKAPDetails>").toString();
    }

    /** Appends one inner element per record (filled by els), wrapped in an outer element unless outer is null. */
    private static void rows(StringBuilder b, String outer, String inner, JsonArray recs, String... pairs) {
        if (outer != null) b.append('<').append(outer).append('>');
        for (JsonElement e : recs) {
            b.append('<').append(inner).append('>');
            els(b, e.getAsJsonObject(), pairs);
            b.append("</").append(inner).append('>');
        }
        if (outer != null) b.append("</").append(outer).append('>');
    }

    private static JsonObject appealByRef(String ref) {
        for (JsonObject a : list("appeals")) if (str(a, "ref").equalsIgnoreCase(nz(ref))) return a;
        return null;
    }

    private static String appealDetails(Map<String, String> p) {
        JsonObject a = appealByRef(p.get("offenceReferenceNo"));
        if (a == null) return "<AppealDetails><errors>10007</errors></AppealDetails>";
        JsonObject d = driverByIc(str(a, "driver_ic"));
        StringBuilder err = new StringBuilder();
        if (!nz(p.get("icNumber")).replace("-", "").equals(str(a, "driver_ic"))) el(err, "errors", "10001");
        if (d == null || toInt(p.get("icType"), -1) != d.get("ic_type").getAsInt()) el(err, "errors", "10000");
        if (nz(p.get("icType")).equals("12") && nz(p.get("otherICType")).isEmpty()) el(err, "errors", "10006");
        if (err.length() > 0) return "<AppealDetails>" + err + "</AppealDetails>";

        StringBuilder b = new StringBuilder("<AppealDetails><DriverInformation>");
        el(b, "OffenceReferenceNo", str(a, "ref"));
        els(b, d, "Name", "name", "DrivingLicenceNumber", "licence_number", "ICNumber", "ic", "ICType", "ic_type");
        els(b, a, "SuspectDescription", "suspect_description", "AdditionalRecomendedActions", "additional_actions",
                "CompoundPaidOnSpot", "compound_paid", "Remarks", "remarks");
        b.append("</DriverInformation><OwnerInformation>");
        els(b, a.getAsJsonObject("owner"), "OwnerName", "name", "OwnerICNo", "ic", "OwnerICType", "ic_type",
                "OwnerAddress", "address", "PostCode", "postcode");
        b.append("</OwnerInformation><VehicleInformation>");
        els(b, a.getAsJsonObject("vehicle"), "VehicleType", "type", "VehicleModel", "model",
                "VehicleRegistrationNo", "reg_no", "VehicleColour", "colour");
        b.append("</VehicleInformation><OffenceInformation>");
        els(b, a, "DateCaught", "date_caught", "TimeCaught", "time_caught", "PlaceCaught", "place_caught");
        el(b, "TotalDemeritPoints", String.valueOf(demeritSum(a.getAsJsonArray("offences"))));
        rows(b, null, "Offence", a.getAsJsonArray("offences"), "SequenceNumber", "seq", "Chapter", "chapter",
                "Description", "description", "Demerits", "demerits", "DefaultAction", "action", "CompundAmount", "amount");
        return b.append("</OffenceInformation></AppealDetails>").toString();
    }

    private static String submitAppeal(Map<String, String> p) {
        if (appealByRef(p.get("offenceReferenceNo")) == null) return "<SubmitAppeal><error>10007</error></SubmitAppeal>";
        for (String k : new String[]{"offenceReferenceNo", "drivingLicenceNumber", "remarks", "appealDate", "appealReason"})
            if (nz(p.get(k)).isEmpty()) return "<SubmitAppeal><error>10008</error></SubmitAppeal>";
        if (!nz(p.get("willRegisterForReTraining")).equals("true")) return "<SubmitAppeal><error>10008</error></SubmitAppeal>";
        String no = seq("AP", apSeq);
        Map<String, String> rec = new HashMap<String, String>(p);
        rec.put("appealNumber", no);
        submittedAppeals.add(rec);
        StringBuilder b = new StringBuilder("<SubmitAppeal>");
        el(b, "AppealNumber", no);
        el(b, "Status", "RECEIVED");
        return b.append("</SubmitAppeal>").toString();
    }
}
