// Stand-in for the services the app talks to, none of which can be reached here: its own REST
// server (Api), the two courier services it calls by absolute URL (carrier lookup by number and
// tracking) and the Aliyun OSS object store it uploads images to. One MockWebServer on localhost
// answers all three from one in-memory Store seeded from seed.json; a second one takes the OSS
// uploads over TLS, with the self-signed certificate in oss-tls.p12.
//
// Pointing the app at it (pointJvmHere does all):
//   wuaizhuishu.api.url = http://localhost:PORT/   (read by ApiClient when it is first loaded)
//   http.proxyHost = localhost, http.proxyPort = PORT  (the fixed http:// courier and OSS hosts)
//   https.proxyHost = localhost, https.proxyPort = TLS_PORT  (the https:// OSS endpoint), with
//   oss-tls.p12 as the trust store and OkHttp's host check as the default one, as on a device
// Run alone: java -cp <test class path> com.sollalix.wuaizhuishu.server.StandInServer [port]
package com.sollalix.wuaizhuishu.server;

import com.sollalix.wuaizhuishu.server.Store.Release;
import com.sollalix.wuaizhuishu.server.Store.Shipment;
import com.sollalix.wuaizhuishu.server.Store.Sts;
import com.sollalix.wuaizhuishu.server.Store.Token;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.conscrypt.Conscrypt;

/**
 * Every request on either socket passes through route while holding the Store's lock. route hands
 * it by host to Api, to the OSS handler or to the courier answers. The test hooks take that same
 * lock to change the shared state between requests. start must run before apiUrl, pointJvmHere or
 * any request, since it creates api.
 */
public final class StandInServer {
    /** The system property ApiClient reads its base URL from. */
    public static final String API_URL_PROPERTY = "wuaizhuishu.api.url";

    private static StandInServer shared;

    private final MockWebServer web = new MockWebServer();
    private final MockWebServer tls = new MockWebServer();
    private final Store db;
    private Api api;

    public StandInServer() throws IOException {
        this(seededStore());
    }

    private StandInServer(Store db) {
        this.db = db;
    }

    private static Store seededStore() throws IOException {
        System.setProperty("java.awt.headless", "true");
        return Store.seeded();
    }

    /**
     * The server of this class loader, started with the seed data and with the JVM pointed at it.
     * ApiClient reads the property only once, so when it already names a free localhost port (an
     * earlier test's server, since shut down) the server listens there.
     */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            StandInServer server = new StandInServer();
            HttpUrl preset = HttpUrl.parse(System.getProperty(API_URL_PROPERTY, ""));
            try {
                server.start(preset != null && "localhost".equals(preset.host()) ? preset.port() : 0);
            } catch (java.net.BindException taken) {
                server = new StandInServer();
                server.start(0);
            }
            server.pointJvmHere();
            shared = server;
        }
        return shared;
    }

    public void start(int port) throws IOException {
        final Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (db) {
                    return route(Request.of(request));
                }
            }
        };
        web.setDispatcher(dispatcher);
        web.start(InetAddress.getByName("localhost"), port);
        // The proxy's CONNECT opens a tunnel, then TLS starts and the requests inside it are served.
        tls.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return "CONNECT".equals(request.getMethod()) ? new MockResponse() : dispatcher.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        tls.useHttps(tlsContext().getSocketFactory(), true);
        tls.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        tls.start(InetAddress.getByName("localhost"), 0);
        api = new Api(db, apiUrl());
    }

    /** The API base URL, such as http://localhost:PORT/. */
    public String apiUrl() {
        return "http://localhost:" + web.getPort() + "/";
    }

    /** Sets the API base URL property and sends plain http to other hosts through this server. */
    public void pointJvmHere() throws IOException {
        System.setProperty(API_URL_PROPERTY, apiUrl());
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(web.getPort()));
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(tls.getPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", TLS_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The JVM's own default host check refuses every host; a device's checks the certificate.
        HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
    }

    private static final String TLS_KEYSTORE = "com/sollalix/wuaizhuishu/server/oss-tls.p12";
    private static final String TLS_PASSWORD = "standin-tls";

    /** The certificate for *.oss-cn-shenzhen.aliyuncs.com and its key, as a file. */
    private static File trustStore() throws IOException {
        File file = File.createTempFile("oss-tls", ".p12");
        file.deleteOnExit();
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(TLS_KEYSTORE)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Conscrypt's TLS, the provider the tests run the app with. */
    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(TLS_KEYSTORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, TLS_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, TLS_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void shutdown() throws IOException {
        web.shutdown();
        tls.shutdown();
    }

    private MockResponse route(Request r) {
        String host = r.url.host();
        if ("localhost".equals(host) || "127.0.0.1".equals(host)) {
            return api.handle(r);
        }
        if (host.endsWith(".aliyuncs.com")) {
            return oss(r);
        }
        if ("www.kuaidi100.com".equals(host) && "/autonumber/auto".equals(r.url.encodedPath())) {
            return answer(200, suggestions(r.query("num")));
        }
        if ("api.kuaidi.com".equals(host) && "/openapi.html".equals(r.url.encodedPath())) {
            return answer(200, tracking(r.query("nu"), r.query("com")));
        }
        return new MockResponse().setResponseCode(502).setBody("No such host here: " + host);
    }

    // ---- courier services ----

    /** The carriers of shipments with this number, else those whose number pattern it matches. */
    private List<Object> suggestions(String number) {
        Set<String> codes = new LinkedHashSet<>();
        for (Shipment s : db.shipments) {
            if (s.number.equals(number)) {
                codes.add(s.carrierCode);
            }
        }
        codes.remove("");
        boolean shipped = !codes.isEmpty();
        for (Map.Entry<String, String> carrier : db.carriers.entrySet()) {
            if (!shipped && number != null && number.matches(carrier.getValue())) {
                codes.add(carrier.getKey());
            }
        }
        List<Object> list = new ArrayList<>();
        for (String code : codes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("comCode", code);
            list.add(m);
        }
        return list;
    }

    /** The courier's log of a number: status 6 once delivered, 1 while on its way, 0 without scans. */
    private Map<String, Object> tracking(String number, String carrier) {
        Map<String, Object> m = new LinkedHashMap<>();
        Shipment s = shipment(number, carrier);
        if (s == null) {
            m.put("success", false);
            m.put("reason", "No such number at this carrier");
            m.put("status", 0);
            return m;
        }
        m.put("success", true);
        m.put("status", s.delivered ? 6 : s.events.isEmpty() ? 0 : 1);
        m.put("data", Api.events(s));
        return m;
    }

    private Shipment shipment(String number, String carrier) {
        for (Shipment s : db.shipments) {
            if (s.number.equals(number) && (carrier == null || s.carrierCode.equals(carrier))) {
                return s;
            }
        }
        return null;
    }

    // ---- OSS ----

    /** PUT stores an object (signed with a live STS key); GET and HEAD serve it to anyone. */
    private MockResponse oss(Request r) {
        String host = r.url.host();
        List<String> segments = r.url.pathSegments();
        String bucket;
        String key;
        if (host.contains(".oss-")) {
            bucket = host.substring(0, host.indexOf(".oss-"));
            key = String.join("/", segments);
        } else {
            bucket = segments.get(0);
            key = String.join("/", segments.subList(1, segments.size()));
        }
        String id = bucket + "/" + key;
        if ("PUT".equals(r.method)) {
            if (!ossAuthorized(r, bucket, key)) {
                // Real OSS names the failure, with InvalidAccessKeyId for an unknown key or
                // SignatureDoesNotMatch for a bad signature, and adds a RequestId to its error
                // body; this stub answers every refusal as AccessDenied.
                return ossError(403, "AccessDenied", "Not signed with a live STS key");
            }
            // Real OSS compares a Content-MD5 header with the body and refuses a mismatch with
            // InvalidDigest; this stub stores the body without that check.
            db.objects.put(id, r.body);
            db.objectTypes.put(id, r.header("Content-Type"));
            return new MockResponse().setResponseCode(200)
                    .addHeader("ETag", "\"" + Api.md5(r.body).toUpperCase(Locale.US) + "\"")
                    .addHeader("x-oss-request-id", db.randomHex(12));
        }
        // GET and HEAD are served with no signature for any bucket; real OSS serves them unsigned
        // only where the bucket or object ACL allows public reads.
        byte[] data = db.objects.get(id);
        if (data == null) {
            return ossError(404, "NoSuchKey", "The specified key does not exist.");
        }
        MockResponse res = new MockResponse().setResponseCode(200)
                .addHeader("Content-Type", db.objectTypes.get(id) != null ? db.objectTypes.get(id) : "application/octet-stream")
                .addHeader("ETag", "\"" + Api.md5(data).toUpperCase(Locale.US) + "\"");
        return "HEAD".equals(r.method) ? res.addHeader("Content-Length", data.length) : res.setBody(new Buffer().write(data));
    }

    /** Signed (OSS signature version 1) with the secret of a live STS key, and carrying its token. */
    private boolean ossAuthorized(Request r, String bucket, String key) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return false;
        }
        Sts sts = db.stsTokens.get(auth.substring(4, auth.indexOf(':')));
        // Real OSS also refuses a request whose Date is more than 15 minutes from its clock, with
        // RequestTimeTooSkewed; this stub only signs the Date and never compares it with the
        // current time.
        if (sts == null || sts.expiration * 1000 <= System.currentTimeMillis()
                || !sts.securityToken.equals(r.header("x-oss-security-token"))) {
            return false;
        }
        Map<String, String> ossHeaders = new TreeMap<>();
        for (String name : r.headers.names()) {
            if (name.toLowerCase(Locale.US).startsWith("x-oss-")) {
                ossHeaders.put(name.toLowerCase(Locale.US), r.header(name).trim());
            }
        }
        StringBuilder toSign = new StringBuilder(r.method).append('\n')
                .append(nonNull(r.header("Content-MD5"))).append('\n')
                .append(nonNull(r.header("Content-Type"))).append('\n')
                .append(nonNull(r.header("Date"))).append('\n');
        for (Map.Entry<String, String> e : ossHeaders.entrySet()) {
            toSign.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        // Real OSS signature version 1 also appends sub-resources from the query, such as acl or
        // uploads, to the signed resource; this stub signs only bucket and key and ignores the
        // query string.
        toSign.append('/').append(bucket).append('/').append(key);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(sts.secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
            return auth.substring(auth.indexOf(':') + 1).equals(signature);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static MockResponse ossError(int status, String code, String message) {
        return new MockResponse().setResponseCode(status).addHeader("Content-Type", "application/xml")
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                        + message + "</Message></Error>");
    }

    // ---- hooks for tests: what happens outside the app ----

    /** How many requests came in over TLS so far (the OSS uploads, each tunnel's CONNECT included). */
    public int tlsRequestCount() {
        return tls.getRequestCount();
    }

    /** The URLs of the requests for this path received since the last call, oldest first. */
    public List<HttpUrl> received(String path) throws InterruptedException {
        List<HttpUrl> urls = new ArrayList<>();
        for (RecordedRequest raw; (raw = web.takeRequest(0, TimeUnit.SECONDS)) != null; ) {
            Request r = Request.of(raw);
            if (path.equals(r.url.encodedPath())) {
                urls.add(r.url);
            }
        }
        return urls;
    }

    /** Time passes: every access token issued so far has expired (refresh tokens still work). */
    public void expireAccessTokens() {
        synchronized (db) {
            for (Token t : db.accessTokens.values()) {
                t.expiresAt = 0;
            }
        }
    }

    /** The courier scans a shipment: a new newest event in its log. */
    public void addTrackingEvent(String trackingNumber, String context) {
        addEvent(trackingNumber, context, false);
    }

    /** The courier's last scan: the shipment is delivered. */
    public void deliver(String trackingNumber, String context) {
        addEvent(trackingNumber, context, true);
    }

    private void addEvent(String trackingNumber, String context, boolean delivered) {
        synchronized (db) {
            Shipment s = shipment(trackingNumber, null);
            if (s == null) {
                throw new IllegalStateException("No shipment with number " + trackingNumber);
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            s.events.add(0, new String[]{f.format(new Date()), context});
            s.delivered |= delivered;
        }
    }

    /**
     * The payment provider's notice that the payment requested for this order went through: the
     * order awaits shipment and its stock is taken. Only for orders the app asked to pay.
     */
    public void paymentNotified(String orderNumber) {
        synchronized (db) {
            api.paymentNotified(orderNumber);
        }
    }

    /** A new app release, its apk stored in the bucket for download. */
    public void publishRelease(int versionCode, String versionName, String notes, boolean force, byte[] apk) {
        synchronized (db) {
            Release r = new Release();
            r.versionCode = versionCode;
            r.versionName = versionName;
            r.notes = notes;
            r.force = force;
            r.apkKey = "release/" + versionName + ".apk";
            db.objects.put(Store.BUCKET + "/" + r.apkKey, apk);
            db.objectTypes.put(Store.BUCKET + "/" + r.apkKey, "application/vnd.android.package-archive");
            db.releases.add(r);
        }
    }

    static MockResponse answer(int status, Object json) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        MockResponse res = new MockResponse().setResponseCode(status).addHeader("Date", f.format(new Date()));
        if (json != null) {
            res.addHeader("Content-Type", "application/json; charset=utf-8").setBody(Store.JSON.toJson(json));
        }
        return res;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-D" + API_URL_PROPERTY + "=" + server.apiUrl()
                + " -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + server.web.getPort());
        Thread.currentThread().join();
    }
}
