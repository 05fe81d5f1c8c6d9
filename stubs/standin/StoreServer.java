/*
 * STAND-IN, not the real store. The app-store details page that
 * ApplicationLink.getLatestAppStoreVersion fetches and scans for "[Ver.x.y.z]", reached
 * through ApplicationLink.appStoreBaseURL. GET /store/apps/details?id=<package>&hl=<lang> answers an
 * HTML page for a published package whose "what's new" text carries "[Ver.<version>]" lines for the
 * current and some older versions (so the app must pick the greatest); an unknown id gets 404, a
 * missing id 400. Default: the app's own package at 9.9.0.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StoreServer extends StandInHttpServer {

    public static final String APP_PACKAGE = "jp.co.fenrovex.ic.photolayout";

    private final Map<String, String> versions = new LinkedHashMap<>();

    public StoreServer() throws IOException {
        publish(APP_PACKAGE, "9.9.0");
    }

    /** The value for ApplicationLink.appStoreBaseURL. */
    public String baseUrl() {
        return origin();
    }

    /** Sets the latest version of a package ("x.y.z"); null removes the package from the store. */
    public synchronized void publish(String packageName, String version) {
        if (version == null) {
            versions.remove(packageName);
        } else {
            versions.put(packageName, version);
        }
    }

    @Override
    protected synchronized Reply handle(Request request) {
        if (!"GET".equals(request.method) || !"/store/apps/details".equals(request.path)) {
            return notFound(request);
        }
        Map<String, String> q = params(request.query);
        String id = q.get("id");
        if (id == null || id.isEmpty()) {
            return text(400, "missing id");
        }
        String version = versions.get(id);
        if (version == null) {
            return text(404, "We're sorry, the requested URL was not found on this server.");
        }
        StringBuilder history = new StringBuilder();
        history.append("<li>[Ver.").append(version).append("] Improved stability.</li>");
        String[] p = version.split("\\.");
        // Older entries, listed after the newest one as a real changelog would.
        if (p.length == 3 && Integer.parseInt(p[2]) > 0) {
            history.append("<li>[Ver.").append(p[0]).append('.').append(p[1]).append('.')
                    .append(Integer.parseInt(p[2]) - 1).append("] Bug fixes.</li>");
        }
        history.append("<li>[Ver.1.0.0] First release.</li>");
        String page = "<!DOCTYPE html>\n<html lang=\"" + q.getOrDefault("hl", "en") + "\"><head><meta charset=\"utf-8\">"
                + "<title>" + id + " - Apps</title></head><body>"
                + "<h1>" + id + "</h1><section><h2>What's new</h2><ul>" + history + "</ul></section>"
                + "<div>Current version: " + version + "</div></body></html>\n";
        return bytes(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
