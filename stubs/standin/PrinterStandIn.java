/*
 * STAND-IN, not a real printer. A small photo printer that speaks the app's CPNP protocol
 * on this machine, written from the app's own encoders/decoders
 * (model/printer/internal/cpnp/*, model/network/{UdpClient,TcpClient}.kt).
 *
 * UDP (bindHost:8609, the app's fixed port): NIC info (0x01 / 0x03: MAC at packet offset 22, IPv4
 * at 28), device id (0x30: 2-byte length + "MFG:..;MDL:..;" from offset 18), status without a
 * session (0x20: 512-byte CPNPConnectless block), session start (0x10: session id at 10-11, TCP
 * port at 20-21; a second session while one is open gets 0x8501 with a timestamp at 16-19) and
 * session end (0x11). Replies go back to the sender's address and port and echo its packet id.
 *
 * TCP (an ephemeral port handed out by session start): get/set max write size (0x51 / 0x52),
 * read (0x20: the 64-byte CPNPConnected block, which counts the data requests at 20 so that each
 * new request differs from the last) and write (0x21: answers the count taken). Written
 * bytes are joined into commands (type/code/size little-endian at 0/2/4, as CPNPMakedata* build
 * them) and drive the printer's state:
 *  - print (type 0): start print (0) or start spool (7, CP) -> PRINT_DATA requests (offset at
 *    status 24, length at 28; CP adds the page index) until each page's JPEG is complete, then
 *    OC_DATA requests when the job asks for overcoat, then EXECUTE_SPOOL_PRINT (CP: printed when
 *    the app executes it or leaves the session) / printing, then END_PRINT; after end print (3)
 *    the page takes pageMillis to finish, then the printer is idle and asks for START_PRINT (a QX
 *    asks so for each page). Cancel (2) drops the job, resume (6) goes on (errorWhilePrinting
 *    pauses printing).
 *  - change setting (0x0100): soft AP setting (0x0111, passphrase at 24..39) -> CHANGE_SETTING
 *    prepared; execute (0x0101, CP) stores the password and asks to disconnect; without it (QX)
 *    the prepared password is stored when the session ends.
 *  - firmware (0x0200): start (0x0201: versions at 8/12, size at 16) -> FIRM_DATA requests until
 *    the file is in, then FIRMUP_PREPARED. How the install starts is the printer kind's
 *    firmupTrigger: COMMAND (gen1 QX) asks for EXECUTE_FIRMUP and execute (0x0203) installs the
 *    versions; MANUAL (CP) and POWER_BUTTON (gen2 QX) wait with no request until the user presses
 *    the printer's button (pressButton), which installs them.
 * Received jobs are kept (pages, JPEG bytes, overcoat bytes) for tests to check.
 *
 * The manufacturer string (MFG) is whatever the caller passes: tests pass the value that the app's
 * Update.isValidDeviceId compares with. Same-host note: UdpClient binds locally the port it sends
 * to, so tests also set UdpClient.localPort = 0 (see README).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PrinterStandIn implements AutoCloseable {

    public static final int CPNP_PORT = 8609;

    // CPNP.DeviceStatus / DataRequest / Error values used here.
    static final int ST_IDLE = 0x0000, ST_PRINT_INIT = 0xFF01, ST_YELLOW_PRINTING = 0xFF03,
            ST_PRINT_FINALIZE = 0xFF0A, ST_CHANGE_PREPARED = 0x0101, ST_FIRMUP_PREPARED = 0x0202,
            ST_WAIT_DISCONNECT = 0x00F0, ST_ERROR_PAUSING = 0xFF0C, ST_RESUME_WAITING = 0xFF0D;
    static final long DR_NON = 0, DR_START_PRINT = 0x00010000L, DR_PRINT_DATA = 0x00020000L,
            DR_OC_DATA = 0x0002FF00L, DR_END_PRINT = 0x00030000L,
            DR_EXECUTE_SPOOL = 0x00070000L, DR_FIRM_DATA = 0x02020000L,
            DR_EXECUTE_FIRMUP = 0x02030000L, DR_EXECUTE_CHANGE = 0x01030000L;

    /** One received page. */
    public static final class Page {
        public final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        public final ByteArrayOutputStream overcoat = new ByteArrayOutputStream();
        public long jpegSize = -1, overcoatSize = -1;
        public int width, height;
        boolean wantsOvercoat;
    }

    // --- configuration (set before the app talks to it) ---
    public final String bindHost;
    public volatile String manufacturer;
    public volatile String model;
    /** CPNP.DeviceType: 1 = CP, 2 = QX. */
    public volatile int deviceType;
    public volatile byte[] mac = {0x00, 0x1E, (byte) 0x8F, 0x12, 0x34, 0x56};
    public volatile String serial = "STANDIN0001";
    /** batteryLevel 3 is a QX's full battery (it maps 0..3; a CP maps 0..4). */
    public volatile int paperTray = 0x02, inkCartridge = 0x02, powerInfo = 0x00, batteryLevel = 0x03;
    /** CPNP.Error code reported in both status blocks (e.g. 0x00010101 paper end); 0 = none. */
    public volatile long error = 0;
    /** Chunk length asked for per data request (the header of 104 bytes comes on top). */
    public volatile int chunkSize = 16 * 1024;
    /** How an install of received firmware starts (acceptor's FirmupStartTrigger): FIRMUP_*. */
    public static final int FIRMUP_MANUAL = 0, FIRMUP_COMMAND = 1, FIRMUP_POWER_BUTTON = 2;
    public volatile int firmupTrigger = FIRMUP_COMMAND;
    /** Status reads that show "printing" before END_PRINT. */
    public volatile int printPolls = 2;
    /** Milliseconds a page takes to finish after END_PRINT before the printer asks for the next page (START_PRINT). */
    public volatile int pageMillis = 300;
    /**
     * Error that hits when printing begins (e.g. 0x00010101 paper end): printing pauses
     * (ERROR_PAUSING) until error is cleared, then waits for resume (6) in RESUME_WAITING.
     */
    public volatile long errorWhilePrinting = 0;

    // --- state ---
    public volatile String password = "";
    /** One ASCII character per part ("1.0.0.0"), as firmware files carry it at len-12 (CPNPConverter.getExtFirmVersion). */
    public volatile byte[] extFirmVersion = {'1', '0', '0', '0'};
    public volatile byte[] intFirmVersion = {0x01, 0x00, 0x00, 0x00};
    public final List<List<Page>> completedJobs = new ArrayList<>();
    public volatile int cancelledJobs = 0;
    public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    public volatile int firmwareInstalls = 0;

    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final Thread udpThread, tcpThread;
    private volatile boolean closed;

    private int sessionId;          // 0 = none
    private int nextSession = 0x0100;
    private int status = ST_IDLE;
    private long dataRequest = DR_START_PRINT, extra1, extra2, requests;
    private int spooled, printed, pollsLeft;
    private long pageDoneAt;        // when the page finishing after END_PRINT is done; 0 = none
    private boolean paused;
    private int maxWriteSize = 0x8400;
    private List<Page> job;
    private int pageIndex;
    private byte[] pendingPassphrase;
    private byte[] newExt, newInt;
    private long firmSize;
    private final ByteArrayOutputStream command = new ByteArrayOutputStream();

    public PrinterStandIn(String bindHost, String manufacturer, String model, int deviceType)
            throws IOException {
        this.bindHost = bindHost;
        this.manufacturer = manufacturer;
        this.model = model;
        this.deviceType = deviceType;
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(bindHost, CPNP_PORT));
        tcp = new ServerSocket(0, 4, InetAddress.getByName(bindHost));
        udpThread = new Thread(this::udpLoop, "printer-standin-udp");
        tcpThread = new Thread(this::tcpLoop, "printer-standin-tcp");
        udpThread.setDaemon(true);
        tcpThread.setDaemon(true);
        udpThread.start();
        tcpThread.start();
    }

    /** Pages printed so far (all jobs). */
    public synchronized int printedPages() {
        int n = 0;
        for (List<Page> j : completedJobs) n += j.size();
        return n;
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public synchronized String deviceId() {
        return "MFG:" + manufacturer + ";CMD:CPNP;MDL:" + model + ";CLS:PRINTER;";
    }

    @Override
    public void close() {
        closed = true;
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
    }

    // ------------------------------------------------------------------ UDP

    private void udpLoop() {
        byte[] buf = new byte[4096];
        while (!closed) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                byte[] req = Arrays.copyOf(p.getData(), p.getLength());
                byte[] reply = handleUdp(req);
                if (reply != null) {
                    udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                if (closed) return;
            }
        }
    }

    private static boolean isRequest(byte[] req) {
        return req.length >= 16 && req[0] == 'C' && req[1] == 'P' && req[2] == 'N' && req[3] == 'P'
                && req[4] == 0x01;
    }

    private synchronized byte[] handleUdp(byte[] req) {
        if (!isRequest(req)) return null;
        int cmd = req[5] & 0xFF;
        switch (cmd) {
            case 0x01:
            case 0x03: {
                byte[] payload = new byte[16];
                System.arraycopy(mac, 0, payload, 22 - 16, 6);
                byte[] ip = ipOf(bindHost);
                System.arraycopy(ip, 0, payload, 28 - 16, 4);
                return reply(req, 0, payload);
            }
            case 0x30: {
                byte[] id = deviceId().getBytes(StandardCharsets.US_ASCII);
                byte[] payload = new byte[2 + id.length];
                payload[0] = (byte) (id.length >> 8);
                payload[1] = (byte) id.length;
                System.arraycopy(id, 0, payload, 2, id.length);
                return reply(req, 0, payload);
            }
            case 0x20:
                return reply(req, 0, connectlessStatus());
            case 0x10: {
                byte[] payload = new byte[8];
                if (sessionId != 0) {
                    putBE(payload, 0, 4, System.currentTimeMillis() / 1000);
                    return reply(req, 0x8501, payload);
                }
                sessionId = nextSession++ & 0xFFFF;
                if (sessionId == 0) sessionId = nextSession++;
                putBE(payload, 4, 2, tcp.getLocalPort());
                byte[] r = reply(req, 0, payload);
                r[10] = (byte) (sessionId >> 8);
                r[11] = (byte) sessionId;
                return r;
            }
            case 0x11:
                endSession();
                return reply(req, 0, new byte[0]);
            default:
                return null;
        }
    }

    private void endSession() {
        sessionId = 0;
        command.reset();
        // A prepared setting that no execute command took (QX: needExecuteChangeSetting is false)
        // takes effect when the app leaves the session.
        if (pendingPassphrase != null) applyPassphrase();
        if (status == ST_WAIT_DISCONNECT || status == ST_CHANGE_PREPARED) {
            status = ST_IDLE;
            dataRequest = DR_START_PRINT;
        }
        // A CP with every page spooled prints them by itself once the app leaves (the app ends
        // the session on the last EXECUTE_SPOOL_PRINT request instead of sending execute).
        if (job != null && dataRequest == DR_EXECUTE_SPOOL) {
            finishPrinting();
            status = ST_IDLE;
            dataRequest = DR_START_PRINT;
        }
    }

    /** 512-byte block read by CPNPConnectless (little-endian fields). */
    private byte[] connectlessStatus() {
        byte[] b = new byte[512];
        // A returnable error (CPNP.ErrorType 0x0001xxxx, e.g. paper end) reads as status NONE, any
        // other error as ERROR.
        b[0] = (byte) (error == 0 ? (job != null ? 0x02 : 0x01)
                : (error & 0xFFFF0000L) == 0x00010000L ? 0xFF : 0xF1);
        b[2] = (byte) paperTray;
        b[3] = (byte) inkCartridge;
        b[66] = (byte) powerInfo;
        b[67] = (byte) batteryLevel;
        putLE(b, 68, 4, error);
        System.arraycopy(extFirmVersion, 0, b, 80, 4);
        System.arraycopy(intFirmVersion, 0, b, 84, 4);
        putLE(b, 132, 2, 1);
        putLE(b, 134, 2, 1);
        putLE(b, 136, 2, 4096);
        putLE(b, 138, 2, 4096);
        putLE(b, 144, 4, 0x1);
        byte[] s = serial.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(s, 0, b, 336, Math.min(32, s.length));
        return b;
    }

    // ------------------------------------------------------------------ TCP

    private void tcpLoop() {
        while (!closed) {
            try (Socket s = tcp.accept()) {
                serve(s);
            } catch (IOException e) {
                if (closed) return;
            }
            // A dropped data connection ends the session, as after session end.
            synchronized (this) {
                endSession();
            }
        }
    }

    private void serve(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        byte[] head = new byte[16];
        while (true) {
            try {
                in.readFully(head);
            } catch (IOException e) {
                return;
            }
            int len = (int) getBE(head, 12, 4);
            byte[] payload = new byte[len];
            in.readFully(payload);
            byte[] reply = handleTcp(head, payload);
            if (reply != null) {
                out.write(reply);
                out.flush();
            }
        }
    }

    private synchronized byte[] handleTcp(byte[] head, byte[] payload) {
        if (!isRequest(head)) return null;
        int sid = (int) getBE(head, 10, 2);
        if (sessionId == 0 || sid != sessionId) {
            return reply(head, 0x8502, new byte[0]);
        }
        switch (head[5] & 0xFF) {
            case 0x51: {
                byte[] p = new byte[4];
                putBE(p, 0, 4, maxWriteSize);
                return reply(head, 0, p);
            }
            case 0x52: {
                long want = payload.length >= 4 ? getBE(payload, 0, 4) : 0;
                if (want < 4096) return reply(head, 0x8001, new byte[0]);
                maxWriteSize = (int) Math.min(want, 0x8400);
                return reply(head, 0, new byte[0]);
            }
            case 0x20:
                return reply(head, 0, connectedStatus());
            case 0x21: {
                command.write(payload, 0, payload.length);
                drainCommands();
                byte[] p = new byte[4];
                putBE(p, 0, 4, payload.length);
                return reply(head, 0, p);
            }
            default:
                return reply(head, 0x8001, new byte[0]);
        }
    }

    /** 64-byte block read by CPNPConnected (little-endian fields). */
    private byte[] connectedStatus() {
        if (pageDoneAt != 0 && System.currentTimeMillis() >= pageDoneAt) {
            pageDoneAt = 0;
            status = ST_IDLE;
            dataRequest = DR_START_PRINT;
        }
        if (paused) {
            status = error != 0 ? ST_ERROR_PAUSING : ST_RESUME_WAITING;
        } else if (pollsLeft > 0 && --pollsLeft == 0) {
            finishPrinting();
        } else if (pollsLeft > 0) {
            status = ST_YELLOW_PRINTING;
        }
        byte[] b = new byte[64];
        putLE(b, 0, 2, 0);
        b[2] = (byte) deviceType;
        b[6] = (byte) powerInfo;
        putLE(b, 8, 2, status);
        b[11] = (byte) batteryLevel;
        putLE(b, 12, 4, error);
        putLE(b, 16, 4, dataRequest);
        putLE(b, 20, 4, requests);
        putLE(b, 24, 4, extra1);
        putLE(b, 28, 4, extra2);
        b[40] = (byte) spooled;
        b[41] = (byte) printed;
        return b;
    }

    private void drainCommands() {
        while (true) {
            byte[] all = command.toByteArray();
            if (all.length < 8) return;
            int size = (int) getLE(all, 4, 4);
            if (size < 8 || all.length < size) return;
            command.reset();
            command.write(all, size, all.length - size);
            handleCommand(Arrays.copyOf(all, size));
        }
    }

    private void handleCommand(byte[] c) {
        pageDoneAt = 0; // any command moves the printer on (end print sets it again)
        int type = (int) getLE(c, 0, 2);
        int code = (int) getLE(c, 2, 2);
        if (type == 0x0000) {
            handlePrintCommand(code, c);
        } else if (type == 0x0100) {
            if (code == 0x0111) {
                pendingPassphrase = Arrays.copyOfRange(c, 24, 40);
                status = ST_CHANGE_PREPARED;
                dataRequest = DR_EXECUTE_CHANGE;
            } else if (code == 0x0101 && pendingPassphrase != null) {
                applyPassphrase();
                status = ST_WAIT_DISCONNECT;
                dataRequest = DR_NON;
            }
        } else if (type == 0x0200) {
            if (code == 0x0201) {
                newExt = Arrays.copyOfRange(c, 8, 12);
                newInt = Arrays.copyOfRange(c, 12, 16);
                firmSize = getLE(c, 16, 4);
                firmware.reset();
                requestNext(DR_FIRM_DATA, 0, firmSize);
            } else if (code == 0x0202) {
                long off = getLE(c, 96, 4), len = getLE(c, 100, 4);
                if (off == firmware.size() && 104 + len <= c.length) {
                    firmware.write(c, 104, (int) len);
                }
                if (firmware.size() >= firmSize) {
                    status = ST_FIRMUP_PREPARED;
                    dataRequest = firmupTrigger == FIRMUP_COMMAND ? DR_EXECUTE_FIRMUP : DR_NON;
                    extra1 = extra2 = 0;
                } else {
                    requestNext(DR_FIRM_DATA, firmware.size(), firmSize);
                }
            } else if (code == 0x0203 && dataRequest == DR_EXECUTE_FIRMUP) {
                installFirmware();
            }
        }
    }

    private void installFirmware() {
        extFirmVersion = newExt;
        intFirmVersion = newInt;
        firmwareInstalls++;
        status = ST_WAIT_DISCONNECT;
        dataRequest = DR_NON;
        // Out of a session (MANUAL: the app has left) the printer is idle again after the install.
        if (sessionId == 0) endSession();
    }

    /** The user presses the printer's button: installs firmware that waits for it (MANUAL, POWER_BUTTON). */
    public synchronized void pressButton() {
        if (status == ST_FIRMUP_PREPARED && firmupTrigger != FIRMUP_COMMAND) installFirmware();
    }

    private void applyPassphrase() {
        int n = 0;
        while (n < pendingPassphrase.length && pendingPassphrase[n] != 0) n++;
        password = new String(pendingPassphrase, 0, n, StandardCharsets.US_ASCII);
        pendingPassphrase = null;
    }

    private void handlePrintCommand(int code, byte[] c) {
        switch (code) {
            case 0: { // start print (QX): one page; overcoat data when byte 16 is 0xFF
                job = new ArrayList<>();
                Page p = new Page();
                p.wantsOvercoat = (c[16] & 0xFF) == 0xFF;
                job.add(p);
                startJob();
                break;
            }
            case 7: { // start spool (CP): page count at 12, per-page sizes from 32 (8 bytes each)
                job = new ArrayList<>();
                int n = (int) getLE(c, 12, 2);
                for (int i = 0; i < n; i++) {
                    Page p = new Page();
                    if (40 + i * 8 <= c.length) {
                        long jpg = getLE(c, 32 + i * 8, 4), oc = getLE(c, 36 + i * 8, 4);
                        if (jpg > 0) p.jpegSize = jpg;
                        p.wantsOvercoat = oc > 0;
                        if (oc > 0) p.overcoatSize = oc;
                    }
                    job.add(p);
                }
                startJob();
                break;
            }
            case 1: { // print data transfer
                if (job == null) return;
                Page p = job.get(pageIndex);
                long total = getLE(c, 20, 4), off = getLE(c, 96, 4), len = getLE(c, 100, 4);
                p.jpegSize = total;
                p.width = (int) getLE(c, 24, 4);
                p.height = (int) getLE(c, 28, 4);
                if (off == p.jpeg.size() && 104 + len <= c.length) p.jpeg.write(c, 104, (int) len);
                nextRequest();
                break;
            }
            case 5: { // overcoat data transfer
                if (job == null) return;
                Page p = job.get(pageIndex);
                long total = getLE(c, 12, 4), off = getLE(c, 96, 4), len = getLE(c, 100, 4);
                p.overcoatSize = total;
                if (off == p.overcoat.size() && 104 + len <= c.length) {
                    p.overcoat.write(c, 104, (int) len);
                }
                nextRequest();
                break;
            }
            case 8: // execute spool print (CP)
                if (dataRequest == DR_EXECUTE_SPOOL) beginPrinting();
                break;
            case 3: // end print: the page finishes for pageMillis, then the printer asks for the next
                dataRequest = DR_NON;
                pageDoneAt = System.currentTimeMillis() + pageMillis;
                extra1 = extra2 = 0;
                break;
            case 2: // cancel
                if (job != null) cancelledJobs++;
                job = null;
                pollsLeft = 0;
                paused = false;
                status = ST_IDLE;
                dataRequest = DR_START_PRINT;
                extra1 = extra2 = 0;
                break;
            case 6: // resume
                if (paused && error == 0) {
                    paused = false;
                    status = ST_YELLOW_PRINTING;
                } else if (job != null && pollsLeft == 0) nextRequest();
                break;
            default:
                break;
        }
    }

    private void startJob() {
        pageIndex = 0;
        spooled = 0;
        printed = 0;
        status = ST_PRINT_INIT;
        nextRequest();
    }

    private long pageTag(long base) {
        return deviceType == 1 ? base | pageIndex : base;
    }

    /** Asks for the next missing piece of the job, or starts printing when all is in. */
    private void nextRequest() {
        while (pageIndex < job.size()) {
            Page p = job.get(pageIndex);
            if (p.jpegSize < 0 || p.jpeg.size() < p.jpegSize) {
                // The first request of a page asks for the header only when the size is unknown.
                requestNext(pageTag(DR_PRINT_DATA), p.jpeg.size(), p.jpegSize < 0 ? 0 : p.jpegSize);
                return;
            }
            if (p.wantsOvercoat && (p.overcoatSize < 0 || p.overcoat.size() < p.overcoatSize)) {
                requestNext(DR_OC_DATA | pageIndex, p.overcoat.size(),
                        p.overcoatSize < 0 ? 0 : p.overcoatSize);
                return;
            }
            pageIndex++;
            spooled = pageIndex;
        }
        extra1 = extra2 = 0;
        if (deviceType == 1) {
            dataRequest = DR_EXECUTE_SPOOL;
        } else {
            beginPrinting();
        }
    }

    private void requestNext(long request, long offset, long total) {
        requests++;
        dataRequest = request;
        extra1 = offset;
        extra2 = Math.max(0, Math.min(chunkSize, total - offset));
    }

    private void beginPrinting() {
        dataRequest = DR_NON;
        status = ST_YELLOW_PRINTING;
        pollsLeft = Math.max(1, printPolls);
        if (errorWhilePrinting != 0) {
            error = errorWhilePrinting;
            errorWhilePrinting = 0;
            paused = true;
        }
    }

    private void finishPrinting() {
        printed = job == null ? 0 : job.size();
        if (job != null) completedJobs.add(job);
        job = null;
        status = ST_PRINT_FINALIZE;
        dataRequest = DR_END_PRINT;
    }

    // ------------------------------------------------------------------ helpers

    private static byte[] reply(byte[] req, int result, byte[] payload) {
        byte[] r = new byte[16 + payload.length];
        r[0] = 'C';
        r[1] = 'P';
        r[2] = 'N';
        r[3] = 'P';
        r[4] = (byte) 0x81;
        r[5] = req[5];
        r[6] = (byte) (result >> 8);
        r[7] = (byte) result;
        r[8] = req[8];
        r[9] = req[9];
        r[10] = req[10];
        r[11] = req[11];
        putBE(r, 12, 4, payload.length);
        System.arraycopy(payload, 0, r, 16, payload.length);
        return r;
    }

    private static byte[] ipOf(String host) {
        try {
            byte[] a = InetAddress.getByName(host).getAddress();
            return a.length == 4 ? a : new byte[4];
        } catch (IOException e) {
            return new byte[4];
        }
    }

    static void putBE(byte[] b, int at, int n, long v) {
        for (int i = 0; i < n; i++) b[at + i] = (byte) (v >> (8 * (n - 1 - i)));
    }

    static long getBE(byte[] b, int at, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) v = (v << 8) | (b[at + i] & 0xFF);
        return v;
    }

    static void putLE(byte[] b, int at, int n, long v) {
        for (int i = 0; i < n; i++) b[at + i] = (byte) (v >> (8 * i));
    }

    static long getLE(byte[] b, int at, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) v |= (long) (b[at + i] & 0xFF) << (8 * i);
        return v;
    }

    /** Runs the stand-in: args = bindHost manufacturer model deviceType(1=CP,2=QX). */
    public static void main(String[] args) throws Exception {
        PrinterStandIn p = new PrinterStandIn(args.length > 0 ? args[0] : "127.0.0.1",
                args.length > 1 ? args[1] : "", args.length > 2 ? args[2] : "STANDIN",
                args.length > 3 ? Integer.parseInt(args[3]) : 2);
        System.out.println("printer stand-in on " + p.bindHost + " udp " + CPNP_PORT
                + " tcp " + p.tcpPort());
        Thread.currentThread().join();
    }
}
