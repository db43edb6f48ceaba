package backend;

import com.dorletra.helper.AES;
import com.dorletra.helper.ReVEncode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: an HTTP server on 127.0.0.1 with the data in memory
 * ({@link Store}, seeded from stubs/backend/seed.json).
 * <p>
 * Encrypted endpoints: POST /api/champapi.aspx (old channel keys), /api/nchampapi.aspx and
 * /api/myshop.aspx (new channel keys). The body is the AES text, either raw or as a form field.
 * It is decrypted with the channel's request key (the other channel's key is tried as well, as one
 * screen posts old-key text to the new endpoint), ReVEncode.reDecode'd and split into
 * "method=NAME&k=v...", then handed to the {@link Handler} registered for NAME. The reply text is
 * ReVEncode.reEnc'd and AES-encrypted with the response key that pairs with the request key used.
 * Plain paths are served by {@link RestHandler}s registered per path prefix.
 * <p>
 * Start: {@code java -cp <classes + gson> backend.StubServer [port]} (default 8077), then run the
 * app with {@code -Ddorletra.server=http://127.0.0.1:<port>/api/}. Tests: {@code StubServer s =
 * StubServer.start(0); ... s.getBaseUrl() ... s.getStore() ... s.stop();}
 */
public class StubServer {

    /** The server's areas. Adding an area is one line here. */
    private static Area[] areas() {
        return new Area[]{
                new StartMethods(),
                new AccountMethods(),
                new DashboardMethods(),
                new ReportMethods(),
                new OfferMethods(),
                new ShopMethods(),
                new TicketMethods(),
                new RechargeAppMethods(),
                new WallMethods(),
                new SurveyMethods(),
        };
    }

    public static final int DEFAULT_PORT = 8077;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Registry registry = new Registry();

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        for (Area area : areas()) {
            area.register(registry);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/champapi.aspx", ex -> serveEncrypted(ex, Channel.OLD));
        server.createContext("/api/nchampapi.aspx", ex -> serveEncrypted(ex, Channel.NEW));
        server.createContext("/api/myshop.aspx", ex -> serveEncrypted(ex, Channel.NEW));
        for (Map.Entry<String, RestHandler> e : registry.restPaths().entrySet()) {
            final RestHandler handler = e.getValue();
            server.createContext(e.getKey(), ex -> serveRest(ex, handler));
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server with a fresh store from seed.json; port 0 picks a free port. */
    public static StubServer start(int port) {
        return start(port, Store.load());
    }

    public static StubServer start(int port, Store store) {
        try {
            return new StubServer(port, store);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the app's "dorletra.server" setting: http://127.0.0.1:PORT/api/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public Store getStore() {
        return store;
    }

    public Registry getRegistry() {
        return registry;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        System.out.println("Stub backend on " + s.getBaseUrl() + " (" + s.registry.methods().size()
                + " methods); run the app with -Ddorletra.server=" + s.getBaseUrl());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    // ---------------------------------------------------------------- encrypted endpoints

    private void serveEncrypted(HttpExchange ex, Channel channel) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=UTF-8", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Decoded decoded = decode(body, type, channel);
            if (decoded == null) {
                log(channel, "?", "unreadable request body (" + body.length() + " chars)");
                send(ex, 400, "text/plain; charset=UTF-8", "cannot decrypt request".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(decoded.plain, decoded.keys, ex.getRequestURI().getPath(), store, baseUrl(ex));
            String reply;
            Handler handler = registry.handler(call.method);
            if (handler == null) {
                log(channel, call.method, "unknown method");
                reply = Xml.status("001", "Unknown method " + call.method);
            } else {
                try {
                    synchronized (store) {
                        reply = handler.handle(call);
                    }
                } catch (Exception e) {
                    log(channel, call.method, "handler failed: " + e);
                    e.printStackTrace();
                    reply = Xml.status("005", "Server error, please try again later");
                }
            }
            String out = AES.encrypt(decoded.keys.responseKey, ReVEncode.reEnc(reply));
            send(ex, 200, "text/plain; charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", "server error".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Decoded {
        final String plain;
        final Channel keys;

        Decoded(String plain, Channel keys) {
            this.plain = plain;
            this.keys = keys;
        }
    }

    /**
     * Finds the AES text (the raw body, or a form field's value) and the channel keys that open
     * it. A candidate counts when it decrypts and decodes to text containing "method=".
     */
    private static Decoded decode(String body, String contentType, Channel channel) {
        List<String> candidates = new ArrayList<>();
        boolean form = contentType != null && contentType.toLowerCase().contains("x-www-form-urlencoded");
        if (!form) {
            candidates.add(body);
        }
        if (body.contains("=") && body.indexOf('=') < body.length() - 3) {
            for (String value : RestCall.decodeForm(body).values()) {
                candidates.add(value);
            }
        }
        if (form) {
            candidates.add(body);
        }
        Channel[] order = channel == Channel.OLD
                ? new Channel[]{Channel.OLD, Channel.NEW} : new Channel[]{Channel.NEW, Channel.OLD};
        for (String candidate : candidates) {
            for (Channel keys : order) {
                try {
                    String plain = ReVEncode.reDecode(AES.decrypt(keys.requestKey, candidate.trim()));
                    if (plain.contains("method=")) {
                        return new Decoded(plain, keys);
                    }
                } catch (Exception ignored) {
                    // not this candidate or not this key
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- plain paths

    private void serveRest(HttpExchange ex, RestHandler handler) throws IOException {
        RestReply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            RestCall call = new RestCall(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body, store, baseUrl(ex));
            synchronized (store) {
                reply = handler.handle(call);
            }
            if (reply == null) {
                reply = RestReply.notFound();
            }
        } catch (Exception e) {
            System.err.println("[stub] " + ex.getRequestURI() + " failed: " + e);
            e.printStackTrace();
            reply = RestReply.text(500, "server error");
        }
        send(ex, reply.status, reply.contentType, reply.body);
    }

    // ---------------------------------------------------------------- helpers

    private static String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return "http://" + host + "/api/";
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static void log(Channel channel, String method, String message) {
        System.err.println("[stub] " + channel + " " + method + ": " + message);
    }
}
