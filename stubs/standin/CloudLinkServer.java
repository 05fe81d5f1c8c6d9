/*
 * STAND-IN, not the real cloud-link broker. One JDK server for both hosts that
 * CloudLinkService calls (ccb: client registration and token; ccs: /api/services...), reached
 * through CloudLinkService.baseUrlOverride. It does the work from what the app sends:
 * - POST /auth/oauth2/clients?realm=R: without Authorization answers 401 with a Digest challenge
 *   (fresh nonce each time); with "Digest ..." checks realm, nonce (one it issued), uri (= path?query
 *   of this request) and response = H(H(user:realm:password):nonce:nc:cnonce:qop:H(POST:uri)) (H:
 *   lower-case hex of the MessageDigest named by its algorithm setting), then registers a client
 *   for the JSON body's device_id/application_id/scopes and answers {client_id, client_secret}.
 * - POST /auth/oauth2/access_token?realm=R: Basic client_id:client_secret of a registered client,
 *   form grant_type=client_credentials -> {access_token, token_type "Bearer", expires_in}.
 * - /api/services... need "Bearer <token>": unknown/missing -> 401, expired -> 500 {"code":"2403"}.
 *   Two services: SERVICE_ID (browse type: folders and images) and PICKER_SERVICE_ID (picker type),
 *   the ids the app's DataSourceType knows; the terms (version, eula and pp text) come with them.
 *   GET /api/services?lang, GET /{sid}/authorize (302 to a login page, or, once signed in, 302 to
 *   photolayoutapp://cloudlink?code=200 with a session {sessionId,url} body), GET <session url>
 *   (file picker: 302 to the picker page), GET /{sid}/user (the user put in by user(); not signed
 *   in: 500 "2401"), GET /{sid}/list?count&page&entryId (the folders, mimeType text/directory, and
 *   photos that folder() and photo() put under that entry; entryId = picker session id, or empty on
 *   the picker service = its latest session, polls: status "picking" until the picker page's
 *   /select is hit, then "done" with the picked photos (ids=, else all of the picker service's);
 *   the picker page then only says so, the app closes the browser itself), GET
 *   /{sid}/file?entryId -> {url} of the photo's bytes, DELETE /{sid}/token
 *   (logout: the service's sign-in is dropped; {url} of the broker's sign-out page).
 * - GET /login/{sid} signs the user in and redirects to the callback; GET /logout/{sid} is the
 *   sign-out page; GET /content/{sid}/{id} and /thumb/{sid}/{id} answer the bytes put in for that
 *   photo; GET /icon/{sid}.png is the service's icon, made at run time.
 * The Digest realm, user, password and algorithm are this server's own settings (constructor).
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CloudLinkServer extends StandInHttpServer {

    /** Browse-type service (the app's DataSourceType.CANON_IMAGE id). */
    public static final String SERVICE_ID = "0009";
    /** Picker-type service (the app's DataSourceType.GOOGLE_PHOTOS id). */
    public static final String PICKER_SERVICE_ID = "000x";
    public static final String TERMS_VERSION = "1";
    public static final String CALLBACK = "photolayoutapp://cloudlink?code=200";

    private final String realm;
    private final String user;
    private final String password;
    private final String algorithm;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> nonces = new HashSet<>();
    private final Map<String, String> clients = new HashMap<>(); // client_id -> secret
    private final Map<String, Long> tokens = new HashMap<>();    // token -> expiry millis
    private final Set<String> signedIn = new HashSet<>();
    private final Map<String, List<String>> pickerSessions = new HashMap<>(); // session -> picked (null list = pending)
    private final Set<String> pendingSessions = new HashSet<>();
    private String lastPickerSession;
    /** "sid/entryId" -> folder or photo put in by folder() / photo(), in the order put in. */
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private String userEmail;
    public volatile long tokenLifetimeMillis = 3_600_000L;

    /** A folder (bytes null) or a photo of a service, under the folder parent ("" = the top). */
    private static final class Entry {
        final String parent;
        final String id;
        final String name;
        final String mimeType;
        final byte[] bytes;

        Entry(String parent, String id, String name, String mimeType, byte[] bytes) {
            this.parent = parent;
            this.id = id;
            this.name = name;
            this.mimeType = mimeType;
            this.bytes = bytes;
        }
    }

    /** algorithm names the MessageDigest of the Digest exchange and goes into the challenge. */
    public CloudLinkServer(String realm, String user, String password, String algorithm) throws IOException {
        this.realm = realm;
        this.user = user;
        this.password = password;
        this.algorithm = algorithm;
    }

    /** The value for CloudLinkService.baseUrlOverride. */
    public String baseUrl() {
        return origin();
    }

    /** Adds a folder of serviceId under parentId ("" = the top); it is listed once it holds something. */
    public synchronized CloudLinkServer folder(String serviceId, String parentId, String id, String name) {
        entries.put(serviceId + "/" + id, new Entry(parentId, id, name, "text/directory", null));
        return this;
    }

    /** Adds a photo of serviceId in folderId ("" = the top): its bytes are served as they are, typed by their content. */
    public synchronized CloudLinkServer photo(String serviceId, String folderId, String id, String name, byte[] bytes)
            throws IOException {
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        entries.put(serviceId + "/" + id, new Entry(folderId, id, name, type, bytes));
        return this;
    }

    /** The signed-in user's e-mail that GET /{sid}/user answers. */
    public synchronized CloudLinkServer user(String email) {
        userEmail = email;
        return this;
    }

    /** Makes every access token issued so far expired (the next use gets "2403"). */
    public synchronized void expireTokens() {
        tokens.replaceAll((k, v) -> 0L);
    }

    public synchronized boolean isSignedIn(String serviceId) {
        return signedIn.contains(serviceId);
    }

    /** Back to a fresh broker for the next test: no tokens, nobody signed in, no picker sessions, no photos or user. */
    public synchronized void reset() {
        entries.clear();
        userEmail = null;
        tokens.clear();
        signedIn.clear();
        pickerSessions.clear();
        pendingSessions.clear();
        lastPickerSession = null;
        tokenLifetimeMillis = 3_600_000L;
    }

    @Override
    protected synchronized Reply handle(Request r) throws IOException {
        String p = r.path;
        Map<String, String> q = params(r.query);
        if ("POST".equals(r.method) && "/auth/oauth2/clients".equals(p)) {
            return register(r, q);
        }
        if ("POST".equals(r.method) && "/auth/oauth2/access_token".equals(p)) {
            return accessToken(r, q);
        }
        if (p.startsWith("/login/")) {
            signedIn.add(p.substring("/login/".length()));
            return redirect(q.getOrDefault("callbackUrl", CALLBACK));
        }
        if (p.startsWith("/logout/")) {
            return bytes(200, "text/html; charset=utf-8", "<html><body>Signed out</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        if (p.startsWith("/content/") || p.startsWith("/thumb/")) {
            Entry photo = entries.get(p.substring(p.indexOf('/', 1) + 1));
            return photo == null || photo.bytes == null ? notFound(r) : bytes(200, photo.mimeType, photo.bytes);
        }
        if (p.startsWith("/icon/")) {
            return bytes(200, "image/png", GeneratedPng.create(32, 32, GeneratedPng.Shape.TILE, p));
        }
        if (p.startsWith("/picker-ui/")) {
            String[] parts = p.substring("/picker-ui/".length()).split("/");
            if (!pendingSessions.contains(parts[0])) {
                return notFound(r);
            }
            if (parts.length > 1 && "select".equals(parts[1])) {
                List<String> picked = new ArrayList<>();
                if (q.containsKey("ids")) {
                    picked.addAll(List.of(q.get("ids").split(",")));
                } else {
                    for (Entry e : entries(PICKER_SERVICE_ID, null)) {
                        picked.add(e.id);
                    }
                }
                pickerSessions.put(parts[0], picked);
                return bytes(200, "text/html; charset=utf-8", "<html><body>Done</body></html>".getBytes(StandardCharsets.UTF_8));
            }
            return bytes(200, "text/html; charset=utf-8", ("<html><body><a href=\"/picker-ui/" + parts[0]
                    + "/select\">Select all</a></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        if (!p.startsWith("/api/services")) {
            return notFound(r);
        }
        Reply denied = checkToken(r);
        if (denied != null) {
            return denied;
        }
        if ("/api/services".equals(p)) {
            return json(200, "{\"services\":[{\"sid\":\"" + SERVICE_ID + "\",\"name\":\"Stand-in Image\",\"icon\":\""
                    + origin() + "/icon/" + SERVICE_ID + ".png\",\"function\":[\"list\"]},{\"sid\":\"" + PICKER_SERVICE_ID
                    + "\",\"name\":\"Stand-in Photos\",\"icon\":\"" + origin() + "/icon/" + PICKER_SERVICE_ID
                    + ".png\",\"function\":[\"picker\"]}],"
                    + "\"terms\":{\"eula\":\"Stand-in web service terms, version " + TERMS_VERSION
                    + ".<br/>Use the services as their owners allow.\",\"pp\":\"Contact: standin@cloudlink.test\",\"termsVersion\":\""
                    + TERMS_VERSION + "\"}}");
        }
        String[] parts = p.substring("/api/services/".length()).split("/");
        String sid = parts[0];
        String action = parts.length > 1 ? parts[1] : "";
        if (!SERVICE_ID.equals(sid) && !PICKER_SERVICE_ID.equals(sid)) {
            return error("2404", "unknown service");
        }
        if ("GET".equals(r.method) && "authorize".equals(action)) {
            if (!signedIn.contains(sid)) {
                return redirect(origin() + "/login/" + sid + "?callbackUrl=" + CALLBACK.replace("?", "%3F").replace("=", "%3D"));
            }
            String session = hex(8);
            pendingSessions.add(session);
            if (PICKER_SERVICE_ID.equals(sid)) {
                lastPickerSession = session;
            }
            return new Reply(302, "application/json", ("{\"sessionId\":\"" + session + "\",\"url\":\"" + origin()
                    + "/api/services/" + sid + "/picker/" + session + "\"}").getBytes(StandardCharsets.UTF_8))
                    .header("Location", CALLBACK);
        }
        if (!signedIn.contains(sid)) {
            return error("2401", "not signed in to the service");
        }
        switch (r.method + " " + action) {
            case "GET picker":
                return redirect(origin() + "/picker-ui/" + parts[2] + "?maxItemCount=" + q.get("maxItemCount"));
            case "GET user":
                return json(200, userEmail == null ? "{}" : "{\"email\":\"" + userEmail + "\"}");
            case "GET list":
                if (PICKER_SERVICE_ID.equals(sid) && lastPickerSession != null && q.getOrDefault("entryId", "").isEmpty()) {
                    q.put("entryId", lastPickerSession);
                }
                return list(sid, q);
            case "GET file": {
                Entry photo = entries.get(sid + "/" + q.get("entryId"));
                if (photo == null || photo.bytes == null) {
                    return error("2404", "no such entry");
                }
                return json(200, "{\"url\":\"" + origin() + "/content/" + sid + "/" + photo.id + "\"}");
            }
            case "DELETE token":
                signedIn.remove(sid);
                return json(200, "{\"url\":\"" + origin() + "/logout/" + sid + "\"}");
            default:
                return notFound(r);
        }
    }

    private Reply register(Request r, Map<String, String> q) {
        String auth = r.header("Authorization");
        if (!realm.equals(q.get("realm"))) {
            return text(400, "unknown realm");
        }
        if (auth == null || !auth.startsWith("Digest ")) {
            return challenge();
        }
        Map<String, String> d = new HashMap<>();
        for (String part : auth.substring("Digest ".length()).split(", ")) {
            int eq = part.indexOf('=');
            d.put(part.substring(0, eq).trim(), part.substring(eq + 1).replace("\"", ""));
        }
        String uri = r.path + "?" + r.query;
        String nonce = d.get("nonce");
        if (!nonces.remove(nonce) || !realm.equals(d.get("realm")) || !user.equals(d.get("username"))
                || !uri.equals(d.get("uri")) || !"auth".equals(d.get("qop"))) {
            return challenge();
        }
        String ha1 = h(user + ":" + realm + ":" + password);
        String ha2 = h("POST:" + uri);
        String expected = h(ha1 + ":" + nonce + ":" + d.get("nc") + ":" + d.get("cnonce") + ":" + d.get("qop") + ":" + ha2);
        if (!expected.equals(d.get("response"))) {
            return challenge();
        }
        String body = r.bodyText();
        if (!body.contains("\"application_id\"") || !body.contains("\"scopes\"")) {
            return text(400, "missing application_id/scopes");
        }
        String id = "client-" + hex(6);
        String secret = hex(16);
        clients.put(id, secret);
        return json(200, "{\"client_id\":\"" + id + "\",\"client_secret\":\"" + secret + "\"}");
    }

    private Reply challenge() {
        String nonce = hex(16);
        nonces.add(nonce);
        return text(401, "unauthorized").header("WWW-Authenticate", "Digest realm=\"" + realm + "\", nonce=\"" + nonce
                + "\", algorithm=\"" + algorithm + "\", qop=\"auth\", opaque=\"" + hex(8) + "\"");
    }

    private Reply accessToken(Request r, Map<String, String> q) {
        String auth = r.header("Authorization");
        if (!realm.equals(q.get("realm")) || auth == null || !auth.startsWith("Basic ")) {
            return json(401, "{\"error\":\"invalid_client\"}");
        }
        String pair = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.US_ASCII);
        int colon = pair.indexOf(':');
        if (colon < 0 || !pair.substring(colon + 1).equals(clients.get(pair.substring(0, colon)))) {
            return json(401, "{\"error\":\"invalid_client\"}");
        }
        if (!"client_credentials".equals(params(r.bodyText()).get("grant_type"))) {
            return json(400, "{\"error\":\"unsupported_grant_type\"}");
        }
        String token = hex(20);
        tokens.put(token, System.currentTimeMillis() + tokenLifetimeMillis);
        return json(200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":"
                + tokenLifetimeMillis / 1000 + ",\"scope\":\"" + params(r.bodyText()).get("scope") + "\"}");
    }

    private Reply checkToken(Request r) {
        String auth = r.header("Authorization");
        Long expiry = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (expiry == null) {
            return json(401, "{\"code\":\"2400\",\"message\":\"no valid access token\"}");
        }
        if (expiry < System.currentTimeMillis()) {
            return error("2403", "access token expired");
        }
        return null;
    }

    private Reply list(String sid, Map<String, String> q) {
        String entry = q.getOrDefault("entryId", "");
        if (pickerSessions.containsKey(entry) || pendingSessions.contains(entry)) {
            List<String> picked = pickerSessions.get(entry);
            if (picked == null) {
                return json(200, "{\"entryId\":\"" + entry + "\",\"status\":\"picking\",\"pollInterval\":100}");
            }
            List<Entry> photos = new ArrayList<>();
            for (String id : picked) {
                Entry photo = entries.get(sid + "/" + id);
                if (photo != null) {
                    photos.add(photo);
                }
            }
            return json(200, "{\"entryId\":\"" + entry + "\",\"status\":\"done\",\"hasChildren\":false,\"children\":["
                    + children(sid, photos) + "]}");
        }
        List<Entry> listed = entries(sid, entry);
        int count = Math.max(1, Integer.parseInt(q.getOrDefault("count", "300")));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int from = Math.min(listed.size(), (page - 1) * count);
        int to = Math.min(listed.size(), from + count);
        return json(200, "{\"entryId\":\"" + entry + "\",\"hasChildren\":true,\"status\":\"done\",\"paging\":{\"startIndex\":"
                + (from + 1) + ",\"endIndex\":" + to + (to < listed.size() ? ",\"nextToken\":\"" + (page + 1) + "\"" : "")
                + "},\"children\":[" + children(sid, listed.subList(from, to)) + "]}");
    }

    /** The folders and photos of sid under parent, or all its photos when parent is null. */
    private List<Entry> entries(String sid, String parent) {
        List<Entry> found = new ArrayList<>();
        for (Map.Entry<String, Entry> e : entries.entrySet()) {
            Entry entry = e.getValue();
            if (e.getKey().startsWith(sid + "/") && (parent == null ? entry.bytes != null : parent.equals(entry.parent))) {
                found.add(entry);
            }
        }
        return found;
    }

    private String children(String sid, List<Entry> listed) {
        StringBuilder sb = new StringBuilder();
        for (Entry e : listed) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append("{\"entryId\":\"").append(e.id).append("\",\"name\":\"").append(e.name).append("\",\"hasChildren\":")
                    .append(e.bytes == null && !entries(sid, e.id).isEmpty()).append(",\"mimeType\":\"").append(e.mimeType).append('"');
            if (e.bytes != null) {
                sb.append(",\"thumbnail\":[\"").append(origin()).append("/thumb/").append(sid).append('/').append(e.id).append("\"]");
            }
            sb.append('}');
        }
        return sb.toString();
    }

    private static Reply json(int status, String body) {
        return bytes(status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(String code, String message) {
        return json(500, "{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}");
    }

    private String h(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
