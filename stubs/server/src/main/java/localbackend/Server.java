// Part of the replacement backend for the app (stubs/server): the app's real backend can't be had here.
package localbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The replacement backend: auth, API, media and feedback on one port, answering from its own
 * state (see Store). {@code http://localhost:<port>} is both the API and the auth base URL.
 */
public final class Server {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store st;
    private final Catalog cat;
    private final Media media;
    private final Map<String, String> clients = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();

    /** A server on {@code port} (0 = a free one) serving the seed files in {@code catalogDir}. */
    public Server(int port, File catalogDir) {
        this(port, catalogDir, defaultDataDir(catalogDir));
    }

    /** As above, with the folder holding quizzes.json, test.mp4 and test.ts. */
    public Server(int port, File catalogDir, File dataDir) {
        cat = new Catalog(catalogDir, dataDir);
        st = new Store(cat);
        media = new Media(dataDir);
        loadClients(catalogDir);
        try {
            http = HttpServer.create(new InetSocketAddress(port), 64);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "localbackend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        defineRoutes();
    }

    /** Runs the server alone: {@code [port, default 8080] [catalogue folder, default src/main/res/raw]}. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File catalog = new File(args.length > 1 ? args[1] : "src/main/res/raw");
        Server s = new Server(port, catalog);
        s.addMember("demo@example.com", "demo1234", "Demo", "Learner");
        s.start();
        System.out.println("localbackend listening on http://localhost:" + s.getPort() + " (catalogue " + catalog + ")");
        System.out.println("seeded member demo@example.com / demo1234 (no streaming access)");
    }

    public void start() { http.start(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://localhost:" + getPort(); }

    // ---- seeding and inspection for tests and the start ----

    /** Adds a member (learner, no group, no streaming access) and returns its id. */
    public long addMember(String email, String password, String first, String last) {
        synchronized (st) { return st.addMember(email, password, first, last).id; }
    }

    public void setGroup(long memberId, long groupId) {
        synchronized (st) { st.member(memberId).groupId = groupId; }
    }

    public void revokeStreaming(long memberId) {
        synchronized (st) { st.setStreaming(st.member(memberId), false, null); }
    }

    /** A subscription bought through provider (e.g. "amazon") that has run out. */
    public void expireSubscription(long memberId, String provider) {
        synchronized (st) { st.setStreaming(st.member(memberId), false, provider); }
    }

    /** Adds a user playlist of catalogue video ids and returns its id ({@code nrn:playlist:pl<n>}). */
    public String addPlaylist(long memberId, String name, List<String> videoIds) {
        synchronized (st) { return st.addPlaylist(st.member(memberId), name, videoIds).id; }
    }

    public void deletePlaylist(long memberId, String playlistId) {
        synchronized (st) { st.deletePlaylist(st.member(memberId), playlistId); }
    }

    /** Records that the member watched a catalogue video up to {@code position} seconds, as a heartbeat does. */
    public void watch(long memberId, String videoId, int position) {
        synchronized (st) { st.view(st.member(memberId), videoId, null, List.of(position), Store.now()); }
    }

    /** The member answers these catalogue quiz questions correctly, as their responses would, earning their quiz points. */
    public void answerCorrectly(long memberId, String... questionIds) {
        synchronized (st) {
            for (String id : questionIds) {
                Catalog.Question q = cat.questions.get(id);
                JsonElement correct = q.entity.get("correct");
                st.answer(st.member(memberId), q, correct.isJsonArray() && "blank".equals(Catalog.str(q.entity, "type"))
                        ? correct.getAsJsonArray().get(0) : correct, baseUrl());
            }
        }
    }

    public void setRegistrationOpen(boolean open) {
        synchronized (st) { st.registrationOpen = open; }
    }

    /** expires_in of tokens issued from now on (default 3600 s). */
    public void setTokenLifetime(long seconds) {
        synchronized (st) { st.tokenLifetimeSeconds = seconds; }
    }

    /** Makes every access token issued so far expired; refresh tokens stay valid. */
    public void expireTokens() {
        synchronized (st) { for (Store.Token t : st.tokens.values()) t.expiresAt = Store.now() - 1; }
    }

    /** Makes every refresh token issued so far unusable. */
    public void expireRefreshTokens() {
        synchronized (st) { st.refreshTokens.clear(); }
    }

    /** Each request as "METHOD path?query", in arrival order. */
    public List<String> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    /** Emails of the password reset requests received. */
    public List<String> passwordResets() {
        synchronized (st) { return new ArrayList<>(st.passwordResets); }
    }

    /** The {@code fields} object of each Airtable feedback record received. */
    public List<JsonObject> feedback() {
        synchronized (st) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : st.feedback) out.add(f.deepCopy());
            return out;
        }
    }

    // ---- plumbing ----

    private interface Handler { Reply handle(Req r) throws Exception; }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method; this.path = Pattern.compile(path); this.handler = handler;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }

        Reply header(String k, String v) { headers.put(k, v); return this; }
    }

    /** Thrown by a handler to answer early, e.g. 401 for a bad token. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Reply reply;

        Fail(Reply reply) { super(null, null, false, false); this.reply = reply; }
    }

    private static final class Req {
        final HttpExchange ex;
        final String method, path, base;
        final Map<String, String> query, form;
        final byte[] body;
        Matcher m;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort());
            query = parseForm(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            form = type != null && type.contains("x-www-form-urlencoded")
                    ? parseForm(new String(body, StandardCharsets.UTF_8)) : Map.of();
        }

        String q(String k) { return query.get(k); }

        String f(String k) { return form.get(k); }

        String g(int i) { return m.group(i); }

        String header(String k) { return ex.getRequestHeaders().getFirst(k); }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new Fail(error(400, "INVALID_JSON", "the body must be a JSON object"));
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.putIfAbsent(k, v);
        }
        return out;
    }

    private void dispatch(HttpExchange ex) {
        try {
            synchronized (requests) { requests.add(ex.getRequestMethod() + " " + ex.getRequestURI()); }
            Reply reply;
            try {
                reply = route(new Req(ex));
            } catch (Fail f) {
                reply = f.reply;
            } catch (Exception e) {
                reply = error(500, "SERVER_ERROR", String.valueOf(e));
            }
            send(ex, reply);
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Reply route(Req r) throws Exception {
        boolean known = false;
        for (Route rt : routes) {
            Matcher m = rt.path.matcher(r.path);
            if (!m.matches()) continue;
            known = true;
            if (!rt.method.equals(r.method)) continue;
            r.m = m;
            // Media files are static and large: served outside the state lock.
            if (r.path.startsWith("/media/") && !r.path.startsWith("/media/v3/")) return rt.handler.handle(r);
            synchronized (st) { return rt.handler.handle(r); }
        }
        return known ? error(405, "METHOD_NOT_ALLOWED", r.method + " " + r.path)
                : error(404, "NOT_FOUND", "no such endpoint: " + r.path);
    }

    /** Every reply has an explicit Content-Length; an empty body is sent as length 0. */
    private static void send(HttpExchange ex, Reply reply) throws IOException {
        if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean noBody = reply.body.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
        }
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(JsonElement body) { return json(200, body); }

    private static Reply empty(int status) { return new Reply(status, null, new byte[0]); }

    private static Reply text(int status, String type, String body) {
        return new Reply(status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The app's ErrorResponse shape: {"error": message, "code": CODE}. */
    private static Reply error(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        o.addProperty("code", code);
        return json(status, o);
    }

    private static Fail fail(int status, String code, String message) { return new Fail(error(status, code, message)); }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v == null) o.add((String) kv[i], JsonNull.INSTANCE);
            else o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static String required(String value, String name) {
        if (value == null || value.trim().isEmpty()) throw fail(400, "MISSING_PARAMETER", name + " is required");
        return value;
    }

    private static long longParam(String value, String name, long fallback) {
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw fail(400, "INVALID_PARAMETER", name + " must be a number");
        }
    }

    /** The member of the access_token query parameter (or form field); 401 when unknown or expired. */
    private Store.Member member(String token) {
        Store.Member m = st.memberForToken(token);
        if (m == null) throw fail(401, "INVALID_TOKEN", "the access token is unknown or expired");
        return m;
    }

    private Store.Member member(Req r) { return member(r.q("access_token")); }

    private void checkClient(Req r, String id, boolean withSecret) {
        String secret = clients.get(id);
        if (id == null || secret == null || (withSecret && !secret.equals(r.f("client_secret")))) {
            throw fail(401, "INVALID_CLIENT", "unknown client or wrong client secret");
        }
    }

    /** Client ids and secrets from the app's nugget.properties (class path, or next to the catalogue). */
    private void loadClients(File catalogDir) {
        Properties p = new Properties();
        try (InputStream in = Server.class.getResourceAsStream("/nugget.properties")) {
            if (in != null) {
                p.load(in);
            } else {
                File f = new File(catalogDir.getAbsoluteFile().getParentFile().getParentFile(), "resources/nugget.properties");
                if (f.isFile()) try (InputStream fin = new java.io.FileInputStream(f)) { p.load(fin); }
            }
        } catch (IOException ignored) {
            // fall back to the defaults below
        }
        for (String env : new String[] {"production", "qa"}) {
            String id = p.getProperty(env + ".client.id"), secret = p.getProperty(env + ".client.secret");
            if (id != null && secret != null) clients.put(id, secret);
        }
        if (clients.isEmpty()) {
            clients.put("tablet-android", "local-secret");
            clients.put("tablet-android-qa", "local-secret-qa");
        }
    }

    private static File defaultDataDir(File catalogDir) {
        String prop = System.getProperty("localbackend.data");
        if (prop != null) return new File(prop);
        for (File dir = catalogDir.getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File d = new File(dir, "stubs/server/data");
            if (d.isDirectory()) return d;
        }
        return new File("stubs/server/data");
    }

    private JsonObject tokenJson(Store.Member m) {
        Store.Token t = st.issue(m);
        return obj("user_id", m.id, "access_token", t.access, "refresh_token", t.refresh,
                "token_type", "bearer", "expires_in", st.tokenLifetimeSeconds);
    }

    // ---- routes ----

    private void defineRoutes() {
        // auth
        add("POST", "/oauth2/auth/email", this::signIn);
        add("POST", "/oauth2/token/refresh", this::refresh);
        add("GET", "/oauth2/user", r -> {
            Store.Member m = member(r);
            return ok(obj("id", m.id, "username", m.email, "email", m.email, "name", obj("first", m.first, "last", m.last)));
        });
        add("POST", "/password/reset", this::passwordReset);
        add("POST", "/oauth2/user/create/apps", this::signUp);
        add("GET", "/google/auth/apps", this::google);
        add("POST", "/saml/login", this::samlLogin);
        add("GET", "/saml/idp", this::samlIdp);
        add("GET", "/saml/done", this::samlDone);
        add("GET", "/intent/token", this::intentToken);
        // catalogue and member
        add("GET", "/app-gateway/v1/tag/path", r -> catalogue(r, "paths", "updated"));
        add("GET", "/app-gateway/v1/tag/vendor", r -> catalogue(r, "vendors", "updated"));
        add("GET", "/app-gateway/v1/trainer/mobile", r -> catalogue(r, "trainers", "updated"));
        add("GET", "/app-gateway/v1/tag/expertise", r -> catalogue(r, "expertises", "updated"));
        add("GET", "/app-gateway/v1/collection", r -> catalogue(r, "collections", "updated"));
        add("GET", "/app-gateway/v1/api/v2/playlists/certification", r -> catalogue(r, "certifications", "updated_after"));
        add("GET", "/app-gateway/v1/api/v2/playlist/user/history",
                r -> ok(st.history(member(r), (int) longParam(r.q("limit"), "limit", 5))));
        add("GET", "/leaderboard/v1/leaderboard/for/([^/]+)", this::leaderboard);
        add("GET", "/member/v1/subscription", r -> ok(st.subscriptionJson(member(r))));
        add("GET", "/member/v1/group/for/member/([^/]+)", this::group);
        add("GET", "/app-gateway/v1/compatibility", r -> ok(obj(
                "registration", st.registrationOpen && "amazon".equals(r.q("platform")), "login", true)));
        add("POST", "/app-gateway/v1/payment/receipt", this::receipt);
        // sync
        add("GET", "/sync/v1/poll", this::poll);
        add("POST", "/sync/v1/push", this::push);
        add("GET", "/sync/v1/result/([^/]+)", this::result);
        // streaming licences and downloads
        add("POST", "/license/v2/create", this::createLicense);
        add("GET", "/media/v3/oneoff", this::oneoff);
        add("POST", "/license/v2/heartbeat", r -> beat(r, false));
        add("POST", "/license/v2/release", r -> beat(r, true));
        add("POST", "/license/v2/takeover", this::takeover);
        add("POST", "/license/v2/download/unlimited", this::downloadLicense);
        add("GET", "/media/v3/video/dlconeoff/([^/]+)_([^/_]+)", this::dlcOneoff);
        // media files (no token, as the player and DownloadManager fetch them)
        add("GET", "/media/(hls)/([^/]+)/([^/]+)/(master\\.m3u8|index\\.m3u8|segment[0-9]+\\.ts)", this::hls);
        add("GET", "/media/(mp4)/([^/]+)\\.mp4", r -> bytes(r, "video/mp4", media.mp4));
        add("GET", "/media/(captions)/([^/]+)\\.(vtt|ttml)", r -> r.g(3).equals("vtt")
                ? text(200, "text/vtt; charset=utf-8", Media.vtt(r.g(2), cat.title(r.g(2))))
                : text(200, "application/ttml+xml; charset=utf-8", Media.ttml(r.g(2), cat.title(r.g(2)))));
        add("GET", "/media/avatar/([0-9]+)/(small|medium|large)\\.png", r -> new Reply(200, "image/png", Media.AVATAR_PNG));
        // quizzes
        add("GET", "/quiz/v1/quiz/for/video/([^/]+)", this::quizForVideo);
        add("POST", "/quiz/v1/session", this::quizSession);
        add("GET", "/quiz/v1/quiz/([^/]+)/for/member/([^/]+)", this::quizRecord);
        add("POST", "/quiz/v1/question/([^/]+)/response", r -> answer(r, true));
        add("POST", "/quiz/v1/question/([^/]+)/unanswered", r -> answer(r, false));
        add("GET", "/exam-provider/v1/session/([^/]+)", this::examPage);
        // Airtable feedback
        add("POST", "/v0/([^/]+)/Feedback", this::feedbackPost);
    }

    private void add(String method, String path, Handler h) { routes.add(new Route(method, path, h)); }

    // ---- auth ----

    private Reply signIn(Req r) {
        checkClient(r, r.f("client_id"), true);
        if (!"password".equals(r.f("grant_type"))) return error(400, "UNSUPPORTED_GRANT_TYPE", "grant_type must be password");
        Store.Member m = st.byEmail(r.f("username"));
        if (m == null || !m.password.equals(r.f("password"))) return error(401, "INVALID_GRANT", "wrong email or password");
        return ok(tokenJson(m));
    }

    private Reply refresh(Req r) {
        checkClient(r, r.f("client_id"), true);
        if (!"refresh_token".equals(r.f("grant_type"))) return error(400, "UNSUPPORTED_GRANT_TYPE", "grant_type must be refresh_token");
        Store.Token t = st.refresh(r.f("refresh_token"));
        if (t == null) return error(401, "INVALID_GRANT", "unknown or used refresh token");
        return ok(obj("user_id", t.memberId, "access_token", t.access, "refresh_token", t.refresh,
                "token_type", "bearer", "expires_in", st.tokenLifetimeSeconds));
    }

    private Reply passwordReset(Req r) {
        checkClient(r, r.f("client_id"), true);
        String email = required(r.f("email"), "email").trim();
        if (!email.contains("@")) return error(400, "INVALID_EMAIL", "not an email address");
        // The reset is only recorded, so that passwordResets() can report it; no email is sent and
        // the password stays as it was.
        st.passwordResets.add(email);
        return ok(obj("success", true));
    }

    private Reply signUp(Req r) {
        String clientId = r.f("client_id");
        checkClient(r, clientId, false);
        String first = required(r.f("first_name"), "first_name"), last = required(r.f("last_name"), "last_name");
        String email = required(r.f("email"), "email"), password = required(r.f("password"), "password");
        if (!st.registrationOpen) return error(403, "REGISTRATION_CLOSED", "registration is closed");
        String sig = r.header("X-CBTN-AUTH-SIGNATURE-VALUE");
        if (!"1.0".equals(r.header("X-CBTN-AUTH-SIGNATURE-VERSION")) || sig == null
                || !sig.equalsIgnoreCase(signature(clientId, first, last, email, password))) {
            return error(401, "INVALID_SIGNATURE", "the request signature does not match");
        }
        if (st.byEmail(email) != null) return error(409, "EMAIL_IN_USE", "this email is already registered");
        Store.Member m = st.addMember(email, password, first, last);
        return json(201, obj("id", m.id, "email", m.email));
    }

    /** The sign-up signature exactly as the app's ClientSignature builds it (no padding for long names); "" if it can't be built. */
    static String signature(String clientId, String firstName, String lastName, String email, String password) {
        try {
            String fn = firstName.trim(), ln = lastName.trim(), em = email.trim();
            float h = Math.max((em.length() * 2 - (fn.length() + ln.length())) / 2f, 0f);
            String padding = take(password, 3).repeat((int) h);
            String sig = take(padding, (int) Math.floor(h)) + fn + ln + take(padding, (int) Math.ceil(h));
            String key = clientId + "|" + take(sig, em.length() / 2)
                    + sig.substring(sig.length() / 2 - 1, sig.length() / 2 + 2)
                    + sig.substring(sig.length() - em.length() / 5);
            String data = "{\"client_id\":\"" + clientId + "\",\"email\":\"" + email + "\",\"first_name\":\""
                    + firstName + "\",\"last_name\":\"" + lastName + "\",\"password\":\"" + password + "\"}";
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String take(String s, int n) { return s.substring(0, Math.max(0, Math.min(n, s.length()))); }

    /** The Google server auth code is "gsa." + the account's email in unpadded base64url. */
    private Reply google(Req r) {
        checkClient(r, r.q("client_id"), false);
        String code = required(r.q("code"), "code");
        String email;
        try {
            // Unlike a real Google server auth code, which is opaque and has to be exchanged with
            // Google's token endpoint, this stub reads the email straight out of the code. It
            // makes no call to Google, so any well-formed "gsa." code for a seeded email signs
            // that member in.
            if (!code.startsWith("gsa.")) throw new IllegalArgumentException();
            email = new String(Base64.getUrlDecoder().decode(code.substring(4)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return error(400, "INVALID_CODE", "not a Google server auth code");
        }
        Store.Member m = st.byEmail(email);
        if (m == null) return error(404, "GOOGLE_USER_NOT_FOUND", "no member for the Google account " + email);
        return ok(tokenJson(m));
    }

    /**
     * SAML: the domain must have a member; the url is this server's stand-in IdP page. Fetching it
     * completes the login for the member named by its email parameter, or else for the first
     * member (lowest id) whose email ends with @domain.
     */
    private Reply samlLogin(Req r) {
        checkClient(r, r.f("client_id"), true);
        String domain = required(r.f("domain"), "domain").trim().toLowerCase();
        String signature = required(r.f("signature"), "signature");
        if (firstOfDomain(domain) == null) {
            return json(404, obj("url", "", "intent", "", "success", false, "error", "no SSO set up for " + domain));
        }
        Store.Intent in = new Store.Intent();
        in.id = Store.newId("int_");
        in.domain = domain;
        in.signature = signature;
        st.intents.put(in.id, in);
        return ok(obj("url", r.base + "/saml/idp?intent=" + in.id + "&domain=" + java.net.URLEncoder.encode(domain, StandardCharsets.UTF_8), "intent", in.id, "success", true));
    }

    private Store.Member firstOfDomain(String domain) {
        for (Store.Member m : st.members.values()) if (m.email.toLowerCase().endsWith("@" + domain)) return m;
        return null;
    }

    private Reply samlIdp(Req r) {
        Store.Intent in = st.intents.get(r.q("intent"));
        if (in == null) return page(404, "Sign-in request not found", "This sign-in link is unknown or was already used.");
        // Unlike a real identity provider, this page asks for no credentials and issues no signed
        // SAML assertion. Fetching it is enough to bind the intent to the chosen member.
        Store.Member m = r.q("email") != null ? st.byEmail(r.q("email")) : firstOfDomain(in.domain);
        if (m == null || !m.email.toLowerCase().endsWith("@" + in.domain)) {
            return page(403, "Sign-in failed", "No account of " + in.domain + " matches.");
        }
        in.memberId = m.id;
        // As an identity provider does, send the browser back to the auth server.
        return new Reply(302, null, new byte[0]).header("Location", r.base + "/saml/done?intent=" + in.id);
    }

    private Reply samlDone(Req r) {
        Store.Intent in = st.intents.get(r.q("intent"));
        if (in == null || in.memberId == 0) return page(404, "Sign-in request not found", "This sign-in link is unknown or was already used.");
        return page(200, "Signed in", "Signed in to " + in.domain + " as " + st.members.get(in.memberId).email + ". You can return to the app.");
    }

    private Reply intentToken(Req r) {
        Store.Intent in = st.intents.get(required(r.q("intent"), "intent"));
        if (in == null) return error(404, "INTENT_NOT_FOUND", "unknown or used intent");
        if (!in.signature.equals(r.q("signature"))) return error(403, "SIGNATURE_MISMATCH", "signature differs from the login request");
        if (in.memberId == 0) return error(403, "INTENT_PENDING", "the identity provider login is not complete");
        st.intents.remove(in.id);
        return ok(tokenJson(st.members.get(in.memberId)));
    }

    private static Reply page(int status, String title, String message) {
        String esc = message.replace("&", "&amp;").replace("<", "&lt;");
        return text(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + esc + "</p></body></html>");
    }

    // ---- catalogue and member ----

    private Reply catalogue(Req r, String file, String param) {
        member(r);
        return ok(cat.changedSince(file, longParam(r.q(param), param, 0), Store.now()));
    }

    private Reply leaderboard(Req r) {
        Store.Member me = member(r);
        if (!r.g(1).equals("quiz_points")) return error(404, "METRIC_NOT_FOUND", "no leaderboard for " + r.g(1));
        long page = Math.max(1, longParam(r.q("page"), "page", 1)), per = Math.max(1, longParam(r.q("per_page"), "per_page", 25));
        String g = r.q("group_id");
        List<Store.Member> board = st.board(g == null || g.isEmpty() ? null : longParam(g, "group_id", 0));
        JsonArray rankings = new JsonArray();
        for (long i = (page - 1) * per; i < Math.min(board.size(), page * per); i++) {
            Store.Member m = board.get((int) i);
            rankings.add(st.leader(m, st.rank(board, m), r.base));
        }
        return ok(obj("rankings", rankings, "member", st.leader(me, st.rank(board, me), r.base)));
    }

    private Reply group(Req r) {
        member(r);
        Store.Member m = st.members.get(longParam(r.g(1), "user_id", -1));
        if (m == null) return error(404, "MEMBER_NOT_FOUND", "no member " + r.g(1));
        return ok(obj("group", m.groupId > 0 ? m.groupId : null));
    }

    private Reply receipt(Req r) {
        Store.Member m = member(r);
        if (!String.valueOf(m.id).equals(r.f("member_id"))) return error(403, "MEMBER_MISMATCH", "member_id is not the token's member");
        if (!"amazon".equals(r.f("provider"))) return error(400, "UNSUPPORTED_PROVIDER", "provider must be amazon");
        required(r.f("receipt_id"), "receipt_id");
        // Any non-empty receipt_id is taken as a paid purchase: the receipt is never checked with
        // Amazon before streaming is granted.
        st.setStreaming(m, true, "amazon");
        return empty(200);
    }

    // ---- sync ----

    private Reply poll(Req r) {
        Store.Member m = member(r);
        String s = r.q("since");
        long since = s == null || s.isEmpty() ? Long.MIN_VALUE : Dates.parse(s);
        if (s != null && !s.isEmpty() && since == Long.MIN_VALUE) return error(400, "INVALID_DATE", "since must be yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        long until = st.pollUntil();
        return ok(st.poll(m, since, until, "true".equals(r.q("force_all")), r.base))
                .header("x-cbtn-sync-poll-until", Dates.format(until));
    }

    private Reply push(Req r) {
        Store.Member m = member(r.f("access_token"));
        JsonArray entries;
        try {
            entries = JsonParser.parseString(required(r.f("batch"), "batch")).getAsJsonArray();
        } catch (RuntimeException e) {
            if (e instanceof Fail) throw e;
            return error(400, "INVALID_BATCH", "batch must be a JSON array");
        }
        Store.Batch b = new Store.Batch();
        b.id = Store.newId("batch_");
        b.memberId = m.id;
        for (JsonElement e : entries) b.statuses.add(pushEntry(m, e));
        st.batches.put(b.id, b);
        return ok(obj("batch", b.id));
    }

    /** One license.createAndView entry: 201 when recorded, 400 when malformed, 404 for an unknown video. */
    private int pushEntry(Store.Member m, JsonElement e) {
        try {
            JsonObject o = e.getAsJsonObject();
            if (!"license.createAndView".equals(Catalog.str(o, "method"))) return 400;
            JsonObject a = o.getAsJsonObject("args");
            String video = Catalog.str(a, "video_id"), context = Catalog.str(a, "context");
            long ended = Dates.parse(Catalog.str(a, "ended_at"));
            if (video == null || context == null || Dates.parse(Catalog.str(a, "started_at")) == Long.MIN_VALUE || ended == Long.MIN_VALUE) return 400;
            List<Integer> positions = new ArrayList<>();
            for (String p : required(Catalog.str(a, "positions"), "positions").split(",")) {
                int pos = Integer.parseInt(p.trim());
                if (pos < 0) return 400;
                positions.add(pos);
            }
            if (!st.cat.videos.containsKey(video)) return 404;
            st.view(m, video, context, positions, ended);
            return 201;
        } catch (RuntimeException ex) {
            return 400;
        }
    }

    private Reply result(Req r) {
        Store.Member m = member(r);
        Store.Batch b = st.batches.get(r.g(1));
        if (b == null || b.memberId != m.id) return error(404, "BATCH_NOT_FOUND", "no batch " + r.g(1));
        JsonArray out = new JsonArray();
        for (int i = 0; i < b.statuses.size(); i++) out.add(obj("id", b.id + ":" + i, "result", obj("status", b.statuses.get(i))));
        return ok(out);
    }

    // ---- streaming licences and downloads ----

    private Reply createLicense(Req r) {
        Store.Member m = member(r);
        String video = required(r.f("video_id"), "video_id"), context = required(r.f("context"), "context");
        if (!cat.videos.containsKey(video)) return error(404, "VIDEO_NOT_FOUND", "no video " + video);
        if (!st.canPlay(m, video)) return error(403, "SUBSCRIPTION_REQUIRED", "streaming needs a subscription");
        Store.License live = st.liveLicense(m);
        if (live != null) {
            if (live.takeoverToken == null) {
                live.takeoverToken = Store.newId("to_");
                st.takeovers.put(live.takeoverToken, live);
            }
            return json(409, obj("data", live.takeoverToken, "error", "another video is playing", "code", "LICENSE_IN_USE"));
        }
        return ok(obj("license", st.newLicense(m, video, context, false).id));
    }

    private Store.License license(Store.Member m, String id, boolean download) {
        Store.License l = id == null ? null : st.licenses.get(id);
        if (l == null || l.memberId != m.id || l.download != download) throw fail(404, "LICENSE_NOT_FOUND", "no licence " + id);
        return l;
    }

    private Reply oneoff(Req r) {
        Store.Member m = member(r);
        Store.License l = license(m, required(r.q("license_id"), "license_id"), false);
        if (l.released || l.takenOver) return error(410, "LICENSE_ENDED", "the licence has ended");
        JsonObject map = new JsonObject();
        for (String speed : Media.SPEEDS) {
            String captions = r.base + "/media/captions/" + l.videoId;
            map.add(speed, obj("hls", r.base + "/media/hls/" + l.videoId + "/" + speed + "/master.m3u8",
                    "caption", obj("vtt", captions + ".vtt", "ttml", captions + ".ttml")));
        }
        return ok(map);
    }

    /** The licence heartbeat and release: the position becomes the member's viewing progress. */
    private Reply beat(Req r, boolean release) {
        Store.Member m = member(r);
        Store.License l = license(m, required(r.f("license"), "license"), false);
        if (l.takenOver) return error(410, "LICENSE_TAKEN_OVER", "the video was taken over on another device");
        if (l.released && !release) return error(404, "LICENSE_RELEASED", "the licence was released");
        int position;
        try {
            position = Integer.parseInt(required(r.f("position"), "position").trim());
        } catch (NumberFormatException e) {
            return error(400, "INVALID_POSITION", "position must be whole seconds");
        }
        if (position < 0) return error(400, "INVALID_POSITION", "position must not be negative");
        if (!l.released) {
            l.position = position;
            l.lastBeat = Store.now();
            l.released = release;
            st.view(m, l.videoId, l.context, List.of(position), l.lastBeat);
        }
        return release ? empty(200) : ok(obj("license", l.id, "position", position));
    }

    private Reply takeover(Req r) {
        Store.Member m = member(r);
        Store.License l = st.takeovers.remove(required(r.f("license"), "license"));
        if (l == null || l.memberId != m.id) return error(404, "TAKEOVER_NOT_FOUND", "unknown takeover token");
        l.takenOver = true;
        return ok(obj("license", l.id, "status", "taken_over"));
    }

    private Reply downloadLicense(Req r) {
        Store.Member m = member(r.f("access_token"));
        String video = required(r.f("video_id"), "video_id");
        if (!cat.videos.containsKey(video)) return error(404, "VIDEO_NOT_FOUND", "no video " + video);
        if (!st.canPlay(m, video)) return error(403, "SUBSCRIPTION_REQUIRED", "downloads need a subscription");
        return ok(obj("license", st.newLicense(m, video, "nrn:collection:" + cat.videos.get(video).collectionId, true).id));
    }

    private Reply dlcOneoff(Req r) {
        Store.Member m = member(r);
        String video = r.g(1), speed = r.g(2);
        Store.License l = license(m, required(r.q("license_id"), "license_id"), true);
        if (!l.videoId.equals(video)) return error(403, "LICENSE_MISMATCH", "the licence is for another video");
        String quality = r.q("qualityLevel");
        if (!List.of("low", "mid", "high").contains(quality)) return error(400, "INVALID_QUALITY", "qualityLevel must be low, mid or high");
        return ok(obj("url", r.base + "/media/mp4/" + video + "_" + speed + ".mp4?quality=" + quality,
                "size", media.mp4.length, "caption", obj("vtt", r.base + "/media/captions/" + video + ".vtt")));
    }

    private Reply hls(Req r) {
        switch (r.g(4)) {
            case "master.m3u8": return text(200, "application/vnd.apple.mpegurl", Media.masterPlaylist());
            case "index.m3u8":
                Catalog.Video video = cat.videos.get(r.g(2));
                return text(200, "application/vnd.apple.mpegurl", Media.mediaPlaylist(video == null ? 0 : video.seconds));
            default: return bytes(r, "video/mp2t", media.ts);
        }
    }

    /** A media file, honouring a single "bytes=a-b" range. */
    private static Reply bytes(Req r, String type, byte[] data) {
        if (data.length == 0) return error(404, "MEDIA_MISSING", "the test media file is missing");
        String range = r.header("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            return new Reply(200, type, data).header("Accept-Ranges", "bytes");
        }
        int start, end;
        if (m.group(1).isEmpty()) {
            start = Math.max(0, data.length - Integer.parseInt(m.group(2)));
            end = data.length - 1;
        } else {
            start = Integer.parseInt(m.group(1));
            end = m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
        }
        if (start >= data.length || start > end) {
            return new Reply(416, null, new byte[0]).header("Content-Range", "bytes */" + data.length);
        }
        byte[] part = java.util.Arrays.copyOfRange(data, start, end + 1);
        return new Reply(206, type, part).header("Accept-Ranges", "bytes")
                .header("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
    }

    // ---- quizzes ----

    private Reply quizForVideo(Req r) {
        Store.Member m = member(r);
        JsonObject quiz = cat.quizByVideo.get(r.g(1));
        if (quiz == null) return error(404, "QUIZ_NOT_FOUND", "no quiz for video " + r.g(1));
        if (!st.canPlay(m, r.g(1))) return error(403, "SUBSCRIPTION_REQUIRED", "quizzes of this video need a subscription");
        return ok(quiz);
    }

    private Reply quizSession(Req r) {
        Store.Member m = member(r);
        JsonObject quiz = cat.quizById.get(required(r.f("quiz_id"), "quiz_id"));
        if (quiz == null) return error(404, "QUIZ_NOT_FOUND", "no quiz " + r.f("quiz_id"));
        if (!quiz.get("version").getAsString().equals(r.f("quiz_version"))) return error(409, "QUIZ_VERSION", "the quiz has another version");
        if (!st.canPlay(m, cat.quizVideo.get(Catalog.str(quiz, "quiz_id")))) return error(403, "SUBSCRIPTION_REQUIRED", "this quiz needs a subscription");
        Store.Session s = new Store.Session();
        s.id = Store.newId("qs_");
        s.quizId = Catalog.str(quiz, "quiz_id");
        s.memberId = m.id;
        st.sessions.put(s.id, s);
        return ok(obj("session_id", s.id));
    }

    private Reply quizRecord(Req r) {
        Store.Member m = member(r);
        if (!r.g(2).equals(String.valueOf(m.id))) return error(403, "MEMBER_MISMATCH", "not the token's member");
        if (!cat.quizById.containsKey(r.g(1))) return error(404, "QUIZ_NOT_FOUND", "no quiz " + r.g(1));
        JsonObject record = st.quizRecord(m, r.g(1));
        return record == null ? error(404, "RECORD_NOT_FOUND", "no answers yet") : ok(record);
    }

    /** A question's response (answered) and unanswered (skipped) calls; both need a session of this member for the question's quiz. */
    private Reply answer(Req r, boolean answered) {
        Store.Member m = member(r);
        Catalog.Question q = cat.questions.get(r.g(1));
        if (q == null) return error(404, "QUESTION_NOT_FOUND", "no question " + r.g(1));
        JsonObject body = r.json();
        Store.Session s = st.sessions.get(Catalog.str(body, "session_id"));
        if (s == null || s.memberId != m.id || !s.quizId.equals(q.quizId)) return error(400, "INVALID_SESSION", "no such quiz session");
        if (!answered) {
            st.skip(m, q);
            return ok(obj("question_id", q.id, "state", "skipped", "state_at", Dates.format(Store.now())));
        }
        if (!body.has("response")) return error(400, "MISSING_RESPONSE", "response is required");
        if (!st.canPlay(m, q.videoId)) return error(403, "SUBSCRIPTION_REQUIRED", "this quiz needs a subscription");
        boolean correct = st.answer(m, q, body.get("response"), r.base);
        return ok(obj("question_id", q.id, "state", correct ? "correct" : "incorrect",
                "correct_at", correct ? Dates.format(Store.now()) : null));
    }

    private Reply examPage(Req r) {
        if (st.memberForToken(r.q("access_token")) == null) return page(401, "Sign-in needed", "The access token is unknown or expired.");
        String name = cat.exams.get(r.g(1));
        if (name == null) return page(404, "Exam not found", "There is no practice exam " + r.g(1) + ".");
        return page(200, name, "Practice exam " + r.g(1) + " from " + (r.q("provider") == null ? "the exam provider" : r.q("provider"))
                + " is ready. This page stands in for the exam provider's session.");
    }

    // ---- Airtable feedback ----

    private Reply feedbackPost(Req r) {
        String auth = r.header("Authorization");
        // Any non-empty bearer token is accepted, whereas Airtable rejects a token it does not
        // know. The base id in the path (g(1)) is ignored here, while Airtable answers only for a
        // base the token can reach.
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) {
            return json(401, obj("error", obj("type", "AUTHENTICATION_REQUIRED", "message", "Bearer token required")));
        }
        JsonObject body = r.json();
        if (!body.has("fields") || !body.get("fields").isJsonObject()) {
            return json(422, obj("error", obj("type", "INVALID_REQUEST_MISSING_FIELDS", "message", "fields is required")));
        }
        JsonObject fields = body.getAsJsonObject("fields");
        // The fields are stored as sent, with no check against a table schema, whereas Airtable
        // rejects a field name the table lacks with 422 UNKNOWN_FIELD_NAME.
        st.feedback.add(fields.deepCopy());
        return ok(obj("id", "rec" + Store.newId("").substring(0, 14), "createdTime", Dates.format(Store.now()), "fields", fields));
    }
}
