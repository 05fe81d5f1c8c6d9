/*
 * STAND-IN, not the real server. The printer firmware server on the internet,
 * reached through ApplicationLink.firmupServerBaseURL. It holds one
 * firmware per printer USB device id, generated at run time, and answers GET:
 *   <any path>urltable.xml  <firmwarelist><item id version><url>detail</url></item>...</firmwarelist>
 *   /firmware/<id>/detail.xml  <item id version><firmware/><filesize/><changes/><eula/><caution/></item>
 *   /firmware/<id>/{changes,eula,caution}.html  the FIRM_CHANGES / FIRM_EULA / FIRM_CAUTION pages
 *   /firmware/<id>/download  302 with Location: /files/<id>_<ver>.cnn (the app follows it by hand)
 *   /files/<id>_<ver>.cnn  the firmware binary
 * The binary is payload bytes with the version at offset len-12: 4 bytes, one ASCII character per
 * dot-separated part ("1.2.0.0" -> '1','2','0','0'), which CPNPConverter.getExtFirmVersion reads
 * back as "1.2.0.0". Unknown paths get 404. Defaults: ids 3302, 331e, 32f2 at version 1.1.0.0.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FirmwareServer extends StandInHttpServer {

    private static final class Firmware {
        final String id;
        final String version;
        final byte[] file;

        Firmware(String id, String version, byte[] file) {
            this.id = id;
            this.version = version;
            this.file = file;
        }

        String fileName() {
            return id + "_" + version + ".cnn";
        }
    }

    private final Map<String, Firmware> firmwares = new LinkedHashMap<>();

    public FirmwareServer() throws IOException {
        for (String id : new String[]{"3302", "331e", "32f2"}) {
            publish(id, "1.1.0.0", 4096);
        }
    }

    /** The value for ApplicationLink.firmupServerBaseURL. */
    public String baseUrl() {
        return origin();
    }

    /**
     * Publishes (or replaces) the firmware for one USB device id: a generated file of size bytes
     * (at least 12) with the version written at offset size-12.
     */
    public synchronized void publish(String id, String version, int size) {
        firmwares.put(id, new Firmware(id, version, makeFile(id, version, Math.max(12, size))));
    }

    /** The bytes served for that id (a test compares them with what the app saved). */
    public synchronized byte[] file(String id) {
        return firmwares.get(id).file.clone();
    }

    /** Payload derived from id and version, then the version bytes at len-12, then 8 bytes of tail. */
    public static byte[] makeFile(String id, String version, int size) {
        String[] parts = version.split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("version must have 4 parts: " + version);
        }
        byte[] data = new byte[size];
        int seed = (id + version).hashCode();
        for (int i = 0; i < size; i++) {
            seed = seed * 1103515245 + 12345;
            data[i] = (byte) (seed >>> 24);
        }
        for (int i = 0; i < 4; i++) {
            if (parts[i].length() != 1) {
                throw new IllegalArgumentException("each version part must be one character: " + version);
            }
            data[size - 12 + i] = (byte) parts[i].charAt(0);
        }
        return data;
    }

    @Override
    protected synchronized Reply handle(Request request) {
        if (!"GET".equals(request.method)) {
            return text(405, "method not allowed");
        }
        String path = request.path;
        if (path.endsWith("urltable.xml")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<firmwarelist>\n");
            for (Firmware f : firmwares.values()) {
                xml.append("  <item id=\"").append(f.id).append("\" version=\"").append(f.version).append("\">")
                        .append("<url>").append(origin()).append("/firmware/").append(f.id).append("/detail.xml</url></item>\n");
            }
            return xml(xml.append("</firmwarelist>\n").toString());
        }
        if (path.startsWith("/files/")) {
            for (Firmware f : firmwares.values()) {
                if (path.equals("/files/" + f.fileName())) {
                    return bytes(200, "application/octet-stream", f.file);
                }
            }
            return notFound(request);
        }
        String[] parts = path.split("/");
        if (parts.length != 4 || !"firmware".equals(parts[1]) || !firmwares.containsKey(parts[2])) {
            return notFound(request);
        }
        Firmware f = firmwares.get(parts[2]);
        String base = origin() + "/firmware/" + f.id + "/";
        switch (parts[3]) {
            case "detail.xml":
                return xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<item id=\"" + f.id + "\" version=\"" + f.version + "\">"
                        + "<firmware>" + base + "download</firmware>"
                        + "<filesize>" + f.file.length + "</filesize>"
                        + "<changes>" + base + "changes.html</changes>"
                        + "<eula>" + base + "eula.html</eula>"
                        + "<caution>" + base + "caution.html</caution></item>\n");
            case "download":
                return redirect(origin() + "/files/" + f.fileName());
            case "changes.html":
                return html("Changes in firmware " + f.version, "Version " + f.version + " for printer " + f.id + ": fixes and improvements.");
            case "eula.html":
                return html("Firmware licence agreement", "Firmware " + f.version + " for printer " + f.id + " is licensed, not sold. Agree to install it.");
            case "caution.html":
                return html("Before you update", "Keep the printer switched on and charged while firmware " + f.version + " is installed.");
            default:
                return notFound(request);
        }
    }

    private static Reply xml(String text) {
        return bytes(200, "application/xml; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String title, String text) {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>\n";
        return bytes(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
