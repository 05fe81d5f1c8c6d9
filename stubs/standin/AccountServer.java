/*
 * STAND-IN, not the real account server. An OpenID Connect provider for the implicit
 * flow with response_type=id_token, reached through CanonIdAuthConfig.accountBaseUrl (so its issuer
 * is that base URL). It generates an RSA-2048 key at start and serves:
 * - GET /.well-known/openid-configuration: discovery document (issuer, authorization_endpoint,
 *   jwks_uri, ...); GET /jwks: {"keys":[{kty RSA, kid, alg RS256, use sig, n, e}]}.
 * - GET /canonid/ (the login and account pages; the app puts its query after "#/login?"), a small
 *   page that forwards the fragment to GET /canonid/authorize?<query>, which checks response_type,
 *   scope openid, client_id, redirect_uri, state and nonce and redirects to
 *   redirect_uri#id_token=<RS256 JWT>&token_type=Bearer&expires_in=..&state=<state>. completeLogin(url)
 *   does the same for a login URL without a browser. The id_token carries iss, aud (client_id), sub,
 *   nonce, iat, exp, signed with the key in the JWKS under its kid.
 * - GET /canonid/account/fe/authn/client-logout?redirect_url=..: ends the session, 302 to the URL.
 * - GET /canonid/account/country/support: {"support","displayRegistration","country"} for the
 *   caller's country (setCallerCountry, as the real server infers it from the caller; "?country=XX"
 *   also works), per the table set with setCountry (default: JP, US, GB, DE, FR supported);
 *   failNext makes the next requests answer 500, as a busy server does.
 */
package standin;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class AccountServer extends StandInHttpServer {

    public static final String SUBJECT = "standin-user-0001";

    private final KeyPair keyPair;
    private final String kid = "standin-" + UUID.randomUUID();
    private final String clientId;
    private final Map<String, Boolean> countries = new LinkedHashMap<>();
    private volatile String callerCountry = "JP";
    /** Seconds the next id_tokens stay valid; a negative value mints already expired ones. */
    public volatile long tokenLifetimeSeconds = 3600;
    /** When set, tokens are minted with this nonce instead of the requested one (negative tests). */
    public volatile String forcedNonce;
    private volatile boolean signedIn;
    private int countryFailures;

    /** clientId: the app's CanonIdAuthConfig().clientId, read by the test at run time. */
    public AccountServer(String clientId) throws IOException {
        this.clientId = clientId;
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            keyPair = gen.generateKeyPair();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        for (String c : new String[] {"JP", "US", "GB", "DE", "FR"}) {
            countries.put(c, true);
        }
    }

    /** The value for CanonIdAuthConfig.accountBaseUrl; also the issuer. */
    public String baseUrl() {
        return origin();
    }

    public synchronized void setCountry(String country, boolean supported) {
        countries.put(country, supported);
    }

    public synchronized void failNext(int count) {
        countryFailures = count;
    }

    public void setCallerCountry(String country) {
        callerCountry = country;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    /** What the login page does after the user signs in: the callback URL for the app's login URL. */
    public String completeLogin(String loginUrl) {
        int hash = loginUrl.indexOf('#');
        int q = loginUrl.indexOf('?', hash);
        Reply reply = authorize(params(q < 0 ? "" : loginUrl.substring(q + 1)));
        return reply.headers.get("Location");
    }

    /** Mints an id_token as /canonid/authorize does. */
    public String mintIdToken(String nonce) {
        long now = System.currentTimeMillis() / 1000;
        String header = "{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"" + kid + "\"}";
        String claims = "{\"iss\":\"" + origin() + "\",\"sub\":\"" + SUBJECT + "\",\"aud\":\"" + clientId
                + "\",\"nonce\":\"" + (forcedNonce != null ? forcedNonce : nonce) + "\",\"iat\":" + now + ",\"exp\":"
                + (now + tokenLifetimeSeconds) + ",\"auth_time\":" + now + "}";
        String input = b64(header.getBytes(StandardCharsets.UTF_8)) + "." + b64(claims.getBytes(StandardCharsets.UTF_8));
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(keyPair.getPrivate());
            s.update(input.getBytes(StandardCharsets.US_ASCII));
            return input + "." + b64(s.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Reply handle(Request r) throws IOException {
        Map<String, String> q = params(r.query);
        switch (r.path) {
            case "/.well-known/openid-configuration":
                return json(200, "{\"issuer\":\"" + origin() + "\",\"authorization_endpoint\":\"" + origin()
                        + "/canonid/authorize\",\"jwks_uri\":\"" + origin() + "/jwks\",\"end_session_endpoint\":\""
                        + origin() + "/canonid/account/fe/authn/client-logout\",\"response_types_supported\":[\"id_token\"],"
                        + "\"subject_types_supported\":[\"public\"],\"id_token_signing_alg_values_supported\":[\"RS256\"],"
                        + "\"scopes_supported\":[\"openid\"]}");
            case "/jwks": {
                RSAPublicKey pub = (RSAPublicKey) keyPair.getPublic();
                return json(200, "{\"keys\":[{\"kty\":\"RSA\",\"kid\":\"" + kid + "\",\"alg\":\"RS256\",\"use\":\"sig\",\"n\":\""
                        + b64(unsigned(pub.getModulus())) + "\",\"e\":\"" + b64(unsigned(pub.getPublicExponent())) + "\"}]}");
            }
            case "/canonid//":
            case "/canonid/":
            case "/canonid":
                return bytes(200, "text/html; charset=utf-8", ("<html><body><script>var f=location.hash;"
                        + "var i=f.indexOf('?');if(f.indexOf('#/login')==0){location.replace('/canonid/authorize'+"
                        + "(i<0?'':f.substring(i)));}else{document.body.innerText='Account: " + (signedIn ? SUBJECT : "signed out")
                        + "';}</script></body></html>").getBytes(StandardCharsets.UTF_8));
            case "/canonid/authorize":
                return authorize(q);
            case "/canonid/account/fe/authn/client-logout": {
                signedIn = false;
                String to = q.get("redirect_url");
                return to == null ? text(400, "missing redirect_url") : redirect(to);
            }
            case "/canonid/account/country/support": {
                String c = q.getOrDefault("country", callerCountry);
                Boolean supported;
                synchronized (this) {
                    if (countryFailures > 0) {
                        countryFailures--;
                        return text(500, "busy");
                    }
                    supported = countries.get(c);
                }
                boolean ok = Boolean.TRUE.equals(supported);
                return json(200, "{\"support\":\"" + ok + "\",\"displayRegistration\":\"" + ok + "\",\"country\":\"" + c + "\"}");
            }
            default:
                return notFound(r);
        }
    }

    private Reply authorize(Map<String, String> q) {
        String redirectUri = q.get("redirect_uri");
        if (redirectUri == null || redirectUri.isEmpty()) {
            return text(400, "missing redirect_uri");
        }
        String error = null;
        if (!"id_token".equals(q.get("response_type"))) {
            error = "unsupported_response_type";
        } else if (!clientId.equals(q.get("client_id"))) {
            error = "unauthorized_client";
        } else if (q.get("scope") == null || !(" " + q.get("scope") + " ").contains(" openid ")
                || q.get("nonce") == null || q.get("nonce").isEmpty()) {
            error = "invalid_request";
        }
        String state = q.get("state") == null ? "" : "&state=" + enc(q.get("state"));
        if (error != null) {
            return redirect(redirectUri + "#error=" + error + "&error_description=" + enc(error) + state);
        }
        signedIn = true;
        return redirect(redirectUri + "#id_token=" + mintIdToken(q.get("nonce")) + "&token_type=Bearer&expires_in="
                + tokenLifetimeSeconds + state);
    }

    private static byte[] unsigned(BigInteger v) {
        byte[] b = v.toByteArray();
        if (b.length > 1 && b[0] == 0) {
            byte[] t = new byte[b.length - 1];
            System.arraycopy(b, 1, t, 0, t.length);
            return t;
        }
        return b;
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static Reply json(int status, String body) {
        return bytes(status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
