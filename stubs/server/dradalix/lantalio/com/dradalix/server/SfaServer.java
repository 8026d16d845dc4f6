// Replacement SFAService server for the tests and the launcher, written from the app's side of the
// protocol (guide/protocol.md). It is not the real backend.
package dradalix.lantalio.com.dradalix.server;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The replacement SFAService: an HTTP server on 127.0.0.1 that serves
 * {@code POST /services/sfa/SFAService/<endpoint>} with state seeded from one data file
 * ({@link SfaState} describes the format). Point the app at it with
 * {@code System.setProperty("sfa.server.url", server.url())}.
 *
 * <pre>
 * try (SfaServer server = new SfaServer().start()) {
 *     String base = server.url();                       // http://127.0.0.1:port/services/sfa/
 *     String otp = server.lastOtp(server.distributor().msisdn);  // the "SMS" after a registration
 * }
 * </pre>
 * Endpoint groups register their handlers with {@link #route}; each handler gets the request body
 * and returns the reply. A handler throwing {@link SfaWire.BadRequest} is answered with the plain
 * body "Bad Request" (HTTP 200), as the app expects for an unknown session or device.
 */
public final class SfaServer implements AutoCloseable {
    /** Where the app's server URL points (ApiConfig appends "SFAService/"). */
    public static final String BASE_PATH = "/services/sfa/";
    public static final String SERVICE_PATH = BASE_PATH + "SFAService/";
    /** The data file, relative to the working directory (the project root under Maven). */
    public static final String DEFAULT_DATA_FILE = "stubs/server/sfa-data.json";

    /** One endpoint: the request body (UTF-8) in, the reply out. */
    interface Handler {
        MockResponse handle(String body) throws Exception;
    }

    /** Held so the level set on it stays (java.util.logging keeps loggers weakly). */
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final Path dataFile;
    private SfaState state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final MockWebServer web = new MockWebServer();
    private boolean started;

    /** Seeds from {@code -Dsfa.data.file}, else {@link #DEFAULT_DATA_FILE}. */
    public SfaServer() throws IOException {
        this(Paths.get(System.getProperty("sfa.data.file", DEFAULT_DATA_FILE)));
    }

    public SfaServer(Path dataFile) throws IOException {
        if (!Files.isRegularFile(dataFile))
            throw new IOException("SFAService data file not found: " + dataFile.toAbsolutePath());
        this.dataFile = dataFile;
        reset();
        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
    }

    /** Back to the state of the data file, as if just started (the port stays). */
    public synchronized void reset() throws IOException {
        state = SfaState.load(dataFile);
        routes.clear();
        new SignInEndpoints(state).register(this);
        new ListEndpoints(state).register(this);
        new CollectionEndpoints(state).register(this);
        new WalletPinEndpoints(state).register(this);
        new ReportEndpoints(state).register(this);
        new ConsentEndpoints(state).register(this);
        new TransferEndpoints(state).register(this);
        new FseLockEndpoints(state).register(this);
        new DthEndpoints(state).register(this);
        new StockEndpoints(state).register(this);
        new WhitelistEndpoints(state).register(this);
        new DashboardEndpoints(state).register(this);
    }

    /** Registers the handler of {@code SFAService/<name>}. */
    void route(String name, Handler handler) {
        if (routes.put(name, handler) != null) throw new IllegalStateException("two handlers for " + name);
    }

    /** Starts on a free port of 127.0.0.1. */
    public SfaServer start() throws IOException {
        return start(0);
    }

    /** Starts on the given port of 127.0.0.1 (0 = any free port). */
    public SfaServer start(int port) throws IOException {
        if (started) throw new IllegalStateException("already started");
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serve(request);
            }
        });
        web.start(InetAddress.getByName("127.0.0.1"), port);
        started = true;
        return this;
    }

    /** The value for the system property sfa.server.url: {@code http://127.0.0.1:<port>/services/sfa/}. */
    public String url() {
        if (!started) throw new IllegalStateException("not started");
        return "http://127.0.0.1:" + web.getPort() + BASE_PATH;
    }

    public void shutdown() throws IOException {
        if (started) web.shutdown();
        started = false;
    }

    @Override
    public void close() throws IOException {
        shutdown();
    }

    /** The last OTP "sent by SMS" to this msisdn (also printed as "SMS to <msisdn>: OTP <otp>"), or null. */
    public String lastOtp(String msisdn) {
        synchronized (state) {
            return state.lastOtp(msisdn);
        }
    }

    /** The last other text "sent by SMS" to this msisdn (a wallet PIN from sndPin), or null. */
    public String lastSms(String msisdn) {
        synchronized (state) {
            return state.lastSms(msisdn);
        }
    }

    /** The first distributor of the data file (the one the app signs in as). */
    public SfaState.Distributor distributor() {
        return state.distributors.get(0);
    }

    /** The distributor with this msisdn, or null. */
    public SfaState.Distributor distributor(String msisdn) {
        synchronized (state) {
            return state.byMsisdn(msisdn);
        }
    }

    /** What saveErrorDetails has received so far, oldest first. */
    public List<String> errorReports() {
        synchronized (state) {
            return new ArrayList<>(state.errorReports);
        }
    }

    /** The limits in force (from the data file's "settings"). */
    public SfaState.Settings settings() {
        return state.settings;
    }

    private MockResponse serve(RecordedRequest request) {
        String path = request.getPath() == null ? "" : request.getPath();
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        Handler handler;
        SfaState state;
        synchronized (this) {
            handler = path.startsWith(SERVICE_PATH) ? routes.get(path.substring(SERVICE_PATH.length())) : null;
            state = this.state;
        }
        if (handler == null) return new MockResponse().setResponseCode(404).setBody("Not Found");
        if (!"POST".equals(request.getMethod())) return new MockResponse().setResponseCode(405).setBody("POST only");
        String body = request.getBody().readUtf8();
        synchronized (state) {
            try {
                return handler.handle(body);
            } catch (SfaWire.BadRequest e) {
                System.out.println("SFAService " + path + ": Bad Request (" + e.getMessage() + ")");
                return SfaWire.badRequest();
            } catch (Exception e) {
                System.err.println("SFAService " + path + " failed:");
                e.printStackTrace();
                return new MockResponse().setResponseCode(500).setBody("Internal Server Error");
            }
        }
    }

    /** Runs the server alone: {@code SfaServer [port] } (data file from -Dsfa.data.file or the default). */
    public static void main(String[] args) throws Exception {
        SfaServer server = new SfaServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("SFAService replacement at " + server.url() + " (distributor " + server.distributor().msisdn + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.shutdown();
            } catch (IOException ignored) {
                // exiting anyway
            }
        }));
        Thread.currentThread().join();
    }
}
