/*
 * STAND-IN, not a real printer. The printer's HTTP log endpoint that
 * CollectDeviceInfo.collect reads during a print, reached through
 * BasicCollectDeviceInfoAcceptor.collectBaseUrl. GET /scapi/prt_hist/ answers the printer's
 * history as one JSON object followed by a NUL byte, as the printer sends it (keys as in
 * CollectDeviceInfo.elementNames, numbers as JSON numbers). With a printer stand-in attached
 * (printer), its model, serial number, firmware version and the pages it has printed for the app
 * (prt-cnt_total, prt-cnt_src_spl) are served; put sets any key, failNext makes the next requests
 * answer 503 so the app's retries can be seen. Other paths get 404.
 */
package standin;

import com.google.gson.Gson;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PrinterLogEndpoint extends StandInHttpServer {

    private final Map<String, Object> history = new LinkedHashMap<>();
    private int failures;
    /** The printer whose history this endpoint serves. */
    public volatile PrinterStandIn printer;

    public PrinterLogEndpoint() throws IOException {
        history.put("model", "PHOTO-PRINTER-2");
        history.put("serial-no", "SN0000000001");
        history.put("cnt", 1);
        history.put("fw-ver_ext", "1.1.0.0");
        history.put("fw-ver_int", "2.4");
        history.put("prt-cnt_total", 0);
        history.put("prt-cnt_src_spl", 0);
        history.put("prt-cnt_size_post", 0);
        history.put("error-cnt_paper-end", 0);
        history.put("prt-cnt_wifi_wpa2", 0);
    }

    /** The value for BasicCollectDeviceInfoAcceptor.collectBaseUrl. */
    public String baseUrl() {
        return origin();
    }

    public synchronized void put(String key, Object value) {
        history.put(key, value);
    }

    public synchronized void failNext(int count) {
        failures = count;
    }

    @Override
    protected synchronized Reply handle(Request request) {
        if (!"/scapi/prt_hist/".equals(request.path)) {
            return notFound(request);
        }
        if (!"GET".equals(request.method)) {
            return text(405, "method not allowed");
        }
        if (failures > 0) {
            failures--;
            return text(503, "busy");
        }
        Map<String, Object> served = new LinkedHashMap<>(history);
        PrinterStandIn p = printer;
        if (p != null) {
            served.put("model", p.model);
            served.put("serial-no", p.serial);
            byte[] v = p.extFirmVersion;
            served.put("fw-ver_ext", (char) v[0] + "." + (char) v[1] + "." + (char) v[2] + "." + (char) v[3]);
            int pages = p.printedPages();
            served.put("prt-cnt_total", pages);
            served.put("prt-cnt_src_spl", pages);
        }
        String json = new Gson().toJson(served) + "\u0000";
        return bytes(200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
