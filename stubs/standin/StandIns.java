/*
 * STAND-IN launcher, not part of the app. Starts the outside HTTP server stand-ins of this folder
 * (contents, firmware, app store, printer log endpoint, log server, cloud-link broker, account) on 127.0.0.1
 * and points the app's settings at them: Constants.BASE_URL, ApplicationLink.firmupServerBaseURL and
 * appStoreBaseURL, BasicCollectDeviceInfoAcceptor.collectBaseUrl and pespBaseUrl,
 * CloudLinkService.baseUrlOverride, account server: CanonIdAuthConfig.accountBaseUrl. Settings are
 * set by reflection, so this class compiles whether or not those app classes are in the build
 * yet; a setting whose class is missing is reported and skipped. main() starts them, prints the
 * base URLs and serves until the process ends.
 */
package standin;

import java.io.IOException;
import java.lang.reflect.Method;

public final class StandIns implements AutoCloseable {

    public final ContentsServer contents;
    public final FirmwareServer firmware;
    public final StoreServer store;
    public final PrinterLogEndpoint printerLog;
    public final LogServer logServer;
    public final CloudLinkServer cloudLink;
    public final AccountServer account;

    public StandIns() throws IOException {
        contents = new ContentsServer();
        firmware = new FirmwareServer();
        store = new StoreServer();
        printerLog = new PrinterLogEndpoint();
        logServer = new LogServer();
        // The broker's Digest account is set here, to what the app sends: its credential arrays are
        // empty (so realm, user and password are empty) and it hashes with SHA-512 whatever the
        // challenge names.
        cloudLink = new CloudLinkServer("", "", "", "SHA-512");
        account = new AccountServer(appClientId());
    }

    private static StandIns shared;

    /**
     * One set per class loader (so per Robolectric sandbox), started on first use and never
     * closed; each call points the app's settings at it again. The app keeps some URLs in
     * singletons once read (ServerContentsService's Retrofit), so tests share these servers.
     */
    public static synchronized StandIns shared() throws IOException {
        if (shared == null) {
            shared = new StandIns();
        }
        shared.pointApp();
        return shared;
    }

    /** Starts all stand-ins and points the app's settings at them. */
    public static StandIns startAndPointApp() throws IOException {
        StandIns s = new StandIns();
        s.pointApp();
        return s;
    }

    public void pointApp() {
        set("jp.co.fenrovex.ic.photolayout.model.serverContents.Constants", "INSTANCE", "setBASE_URL", contents.baseUrl());
        set("jp.co.fenrovex.ic.photolayout.model.application.ApplicationLink", "INSTANCE", "setFirmupServerBaseURL", firmware.baseUrl());
        set("jp.co.fenrovex.ic.photolayout.model.application.ApplicationLink", "INSTANCE", "setAppStoreBaseURL", store.baseUrl());
        set("jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.BasicCollectDeviceInfoAcceptor", "Companion", "setCollectBaseUrl", printerLog.baseUrl());
        set("jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.BasicCollectDeviceInfoAcceptor", "Companion", "setPespBaseUrl", logServer.baseUrl());
        set("jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkService", "Companion", "setBaseUrlOverride", cloudLink.baseUrl());
        set("jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthConfig", "Companion", "setAccountBaseUrl", account.baseUrl());
    }

    /** The app's CanonIdAuthConfig().clientId, the client the account stand-in registers. */
    private static String appClientId() {
        try {
            Class<?> c = Class.forName("jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthConfig");
            return (String) c.getMethod("getClientId").invoke(c.getConstructor().newInstance());
        } catch (ReflectiveOperationException | LinkageError e) {
            System.err.println("stand-ins: cannot read CanonIdAuthConfig.clientId: " + e);
            return "YOUR_CLIENT_ID";
        }
    }

    private static void set(String className, String holderField, String setter, String value) {
        try {
            Class<?> c = Class.forName(className);
            Object holder = c.getField(holderField).get(null);
            Method m = holder.getClass().getMethod(setter, String.class);
            m.invoke(holder, value);
        } catch (ReflectiveOperationException | LinkageError e) {
            System.err.println("stand-ins: cannot set " + className + "." + setter + ": " + e);
        }
    }

    @Override
    public void close() {
        contents.close();
        firmware.close();
        store.close();
        printerLog.close();
        logServer.close();
        cloudLink.close();
        account.close();
    }

    public static void main(String[] args) throws Exception {
        StandIns s = startAndPointApp();
        System.out.println("contents server     " + s.contents.baseUrl() + "  (files in " + s.contents.root() + ")");
        System.out.println("firmware server     " + s.firmware.baseUrl());
        System.out.println("app store           " + s.store.baseUrl());
        System.out.println("printer log (HTTP)  " + s.printerLog.baseUrl());
        System.out.println("log server          " + s.logServer.baseUrl());
        System.out.println("cloud-link broker   " + s.cloudLink.baseUrl());
        System.out.println("account server      " + s.account.baseUrl());
        Thread.currentThread().join();
    }
}
