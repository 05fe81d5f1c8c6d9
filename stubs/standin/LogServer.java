/*
 * STAND-IN, not the real server. The log server that CollectDeviceInfo.sendLog uploads printer
 * logs to, reached through
 * BasicCollectDeviceInfoAcceptor.pespBaseUrl. Everything is POST under /pesp with the X-Service
 * header naming the call; answers are CRLF-separated key/value lines:
 *   /GetProhVerListSc  opens a session: "[RETURN_CODE]" "0" "[ID]" "<session id>". After movedTo(url)
 *                      it answers 302 once with the body lines "Location:" "<url>" instead.
 *   /PutLogFileSc      Cookie JSESSIONID=<open session>, X-File: 1, form PLI=<url-encoded XML>&
 *                      TIMESTAMP=yyyy/MM/dd HH:mm:ss. The XML must parse and its root's SUM must be
 *                      the upper-case MD5 of its header values and the Application values in order;
 *                      then the log is kept (logs()) and "[RETURN_CODE]" "0" answered, else "1"
 *                      (bad SUM or XML) or "2" (bad form). An unknown session gets 401.
 *   /CancelSc          closes the session: "[RETURN_CODE]" "0".
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class LogServer extends StandInHttpServer {

    /** One uploaded log as the server kept it. */
    public static final class Log {
        public final String sessionId;
        public final String timestamp;
        public final String xml;
        public final Document document;

        Log(String sessionId, String timestamp, String xml, Document document) {
            this.sessionId = sessionId;
            this.timestamp = timestamp;
            this.xml = xml;
            this.document = document;
        }

        /** Text of the first element with that name, or null. */
        public String value(String element) {
            Node n = document.getElementsByTagName(element).item(0);
            return n == null ? null : n.getTextContent();
        }
    }

    private final Set<String> openSessions = new HashSet<>();
    private final Set<String> closedSessions = new HashSet<>();
    private final List<Log> logs = Collections.synchronizedList(new ArrayList<>());
    private String movedTo;

    public LogServer() throws IOException {
    }

    /** The value for BasicCollectDeviceInfoAcceptor.pespBaseUrl. */
    public String baseUrl() {
        return origin() + "/pesp";
    }

    /** The next session request is answered with a 302 whose body names this base URL. */
    public synchronized void movedTo(String baseUrl) {
        movedTo = baseUrl;
    }

    public List<Log> logs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    public synchronized Set<String> closedSessions() {
        return new HashSet<>(closedSessions);
    }

    @Override
    protected synchronized Reply handle(Request request) throws IOException {
        if (!request.path.startsWith("/pesp/")) {
            return notFound(request);
        }
        if (!"POST".equals(request.method)) {
            return text(405, "method not allowed");
        }
        String service = request.path.substring("/pesp/".length());
        if (!service.equals(request.header("X-Service"))) {
            return lines(400, "[RETURN_CODE]", "9");
        }
        switch (service) {
            case "GetProhVerListSc": {
                if (movedTo != null) {
                    String target = movedTo;
                    movedTo = null;
                    return lines(302, "Location:", target);
                }
                String id = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
                openSessions.add(id);
                return lines(200, "[RETURN_CODE]", "0", "[ID]", id);
            }
            case "PutLogFileSc": {
                String id = session(request);
                if (id == null) {
                    return lines(401, "[RETURN_CODE]", "8");
                }
                Map<String, String> form = params(request.bodyText());
                String pli = form.get("PLI");
                String timestamp = form.get("TIMESTAMP");
                if (!"1".equals(request.header("X-File")) || pli == null || timestamp == null || !timestamp.matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
                    return lines(200, "[RETURN_CODE]", "2");
                }
                Document doc;
                try {
                    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                    f.setExpandEntityReferences(false);
                    doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(pli.getBytes(StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    return lines(200, "[RETURN_CODE]", "1");
                }
                if (!checkSum(doc.getDocumentElement())) {
                    return lines(200, "[RETURN_CODE]", "1");
                }
                logs.add(new Log(id, timestamp, pli, doc));
                openSessions.remove(id);
                closedSessions.add(id);
                return lines(200, "[RETURN_CODE]", "0");
            }
            case "CancelSc": {
                String id = session(request);
                if (id == null) {
                    return lines(401, "[RETURN_CODE]", "8");
                }
                openSessions.remove(id);
                closedSessions.add(id);
                return lines(200, "[RETURN_CODE]", "0");
            }
            default:
                return notFound(request);
        }
    }

    private String session(Request request) {
        String cookie = request.header("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("JSESSIONID=") && openSessions.contains(p.substring("JSESSIONID=".length()))) {
                return p.substring("JSESSIONID=".length());
            }
        }
        return null;
    }

    /** SUM = upper-case MD5 over the root's element values, then the Application's, in order. */
    private static boolean checkSum(Element root) {
        StringBuilder values = new StringBuilder();
        Element application = null;
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                if ("Encrypted".equals(n.getNodeName())) {
                    application = (Element) ((Element) n).getElementsByTagName("Application").item(0);
                } else {
                    values.append(n.getTextContent());
                }
            }
        }
        if (application == null) {
            return false;
        }
        for (Node n = application.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                values.append(n.getTextContent());
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(values.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString().equals(root.getAttribute("SUM"));
        } catch (Exception e) {
            return false;
        }
    }

    /** Key/value lines joined with CRLF and no trailing CRLF: the app reads them in pairs. */
    private static Reply lines(int status, String... lines) {
        return bytes(status, "text/plain; charset=utf-8", String.join("\r\n", lines).getBytes(StandardCharsets.UTF_8));
    }
}
