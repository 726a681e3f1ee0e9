/*
 * Stand-in for the app's control service, which can't be had here: the analytics collector and the
 * kernel offer. It is an HTTPS server on this machine that takes what the analytics client POSTs,
 * keeps each request for reading back, and answers with the settings it was given; it offers the
 * kernel it was given (GET kernel: its revision, size, SHA-256 and signature, or 204 without one)
 * and serves that payload (GET payload), the .xz of a zip of the given files, signed by a key of
 * its own. Its key pair is made by
 * keytool in the build (collector.p12 on the test class path).
 */
package collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZ;
import org.tukaani.xz.XZOutputStream;

public final class AnalyticsCollector implements AutoCloseable {
    /** One request as it arrived. */
    public static final class Request {
        public final String path;
        public final String eventId;
        public final String body;

        Request(String path, String eventId, String body) {
            this.path = path;
            this.eventId = eventId;
            this.body = body;
        }
    }

    private static final char[] PASSWORD = "collector".toCharArray();

    private final HttpsServer server;
    private final KeyStore keys;
    private final List<Request> received = new ArrayList<>();
    private int status = 200;
    private String settings = "";
    private byte[] payload;
    private String offer;

    public AnalyticsCollector() throws Exception {
        keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = AnalyticsCollector.class.getResourceAsStream("/collector.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the client as its control service. */
    public String url() {
        return "https://localhost:" + server.getAddress().getPort() + "/control/";
    }

    /** A TLS context that trusts this collector, as an app's trust store would. */
    public SSLContext clientContext() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(null, trust.getTrustManagers(), null);
        return tls;
    }

    /** The status the next requests get; a request answered with an error is not kept. */
    public synchronized void setStatus(int status) {
        this.status = status;
    }

    /** The settings JSON the collector answers with. */
    public synchronized void setSettings(String settings) {
        this.settings = settings;
    }

    /**
     * Offers a kernel made of files; corrupt serves a payload whose last byte differs from the
     * one the offer's hash is taken of.
     */
    public synchronized void offerKernel(String revision, Map<String, byte[]> files, boolean corrupt) throws Exception {
        byte[] bytes = payload(files);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(generator.generateKeyPair().getPrivate());
        signer.update(bytes);
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            hash.append(String.format("%02x", b));
        }
        offer = new JSONObject().put("revision", revision).put("size", bytes.length).put("payload", "payload")
                .put("sha256", hash.toString()).put("signature", Base64.getEncoder().encodeToString(signer.sign()))
                .toString();
        payload = bytes.clone();
        if (corrupt) {
            payload[payload.length - 1] ^= 1;
        }
    }

    /** A kernel payload: the .xz (CRC64, one LZMA2 block) of a zip of files. */
    public static byte[] payload(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
            }
        }
        ByteArrayOutputStream xz = new ByteArrayOutputStream();
        try (XZOutputStream out = new XZOutputStream(xz, new LZMA2Options(), XZ.CHECK_CRC64)) {
            out.write(zipped.toByteArray());
        }
        return xz.toByteArray();
    }

    /** Waits until count requests were kept, and returns them all. */
    public synchronized List<Request> await(int count, long timeoutMillis) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        while (received.size() < count && System.nanoTime() < end) {
            wait(Math.max(1, TimeUnit.NANOSECONDS.toMillis(end - System.nanoTime())));
        }
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            answerKernel(exchange);
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int answerStatus;
        byte[] answer;
        synchronized (this) {
            answerStatus = "POST".equals(exchange.getRequestMethod()) ? status : 405;
            answer = answerStatus == 200 ? settings.getBytes(StandardCharsets.UTF_8) : new byte[0];
            if (answerStatus == 200) {
                received.add(new Request(exchange.getRequestURI().getPath(),
                        exchange.getRequestHeaders().getFirst("X-Event-Id"), body));
                notifyAll();
            }
        }
        exchange.sendResponseHeaders(answerStatus, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private void answerKernel(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        synchronized (this) {
            answer = path.endsWith("/kernel") && offer != null ? offer.getBytes(StandardCharsets.UTF_8)
                    : path.endsWith("/payload") ? payload : null;
        }
        exchange.sendResponseHeaders(answer == null ? 204 : 200, answer == null ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer != null) {
                out.write(answer);
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
