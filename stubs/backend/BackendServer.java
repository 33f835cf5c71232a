// STAND-IN: the backend servers that the app names (see the class comment below and the README).
package backend;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.BufferedInputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.JarURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * STAND-IN for the app's backend servers (every host the code names: *.example, m.suning.com).
 * Not a real service: one small HTTP server on loopback, its state in memory.
 *
 * Start (tests, and the program's start command): {@code BackendServer.start()} — idempotent; it also
 *   (re)points the JVM at the stand-in: http.proxyHost/https.proxyHost = 127.0.0.1 and the proxy ports
 *   are set to it, so OkHttp/Retrofit and HttpURLConnection reach it with the code's URLs unchanged.
 *   https comes as CONNECT; the stand-in answers with TLS under a certificate it makes for that host,
 *   signed by its own CA, which javax.net.ssl.trustStore (a file it writes at start) trusts.
 *   A host that no endpoint names is refused (403): nothing reaches a real host.
 * Endpoints: add your own file stubs/backend/XxxEndpoints.java, a public class whose name ends in
 *   "Endpoints", implementing {@link Endpoints}; it is found on the class path at start and at reset.
 *   In register(server) call {@code server.on("POST", "api.example", "/v1/user/follow", r -> ...)};
 *   host "*.x.example" and a path ending in "*" match by suffix/prefix. A handler returns a Response,
 *   a String (sent as JSON text), byte[], or any object (sent as Gson JSON); throw
 *   {@code new Refused(code, msg)} to refuse. Handlers run one at a time (under the server's lock).
 * State: keep it in fields of your Endpoints object; {@code BackendServer.get(XxxEndpoints.class)}
 *   gives the live one; {@code BackendServer.reset()} (call it in @Before) makes all of them anew.
 * Accounts: {@link AccountEndpoints} holds them: {@code get(AccountEndpoints.class).add("name", "nick")};
 *   in a handler, {@code r.signedUser()} checks the RequestParamsBuilder signature and the token
 *   (kugouid/userid + clienttoken/token) and gives the Account, or refuses; {@code r.user(id, token)}.
 * Signing a user in from a test: {@code SignIn.as(account)} (com.zaltatro.common.useraccount.SignIn in
 *   src/test/java) drives the app's own login path: login screen, agreement box, one-key login through
 *   the main music app stand-in (stubs/musicapp), token exchange and account login. Then
 *   EnvironmentUtils.getUserId()/getClientToken() are that account's, and r.signedUser() accepts them.
 */
public class BackendServer {

    /** An area's endpoints; see the header. */
    public interface Endpoints {
        void register(BackendServer server);
    }

    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** Thrown by a handler (or Request.user) to refuse a request with an HTTP status. */
    public static class Refused extends RuntimeException {
        public final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Response {
        public final int code;
        public final String type;
        public final byte[] body;

        public Response(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Response json(Object value) {
            String text = value instanceof String ? (String) value : new Gson().toJson(value);
            return new Response(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static class Request {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String param(String name) {
            return query.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String body() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The form fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            Map<String, String> map = new LinkedHashMap<>();
            parseQuery(body(), map);
            return map;
        }

        /** Refuses (403) unless the query's signature is the one the app's RequestParamsBuilder makes. */
        public void checkSigned() {
            String signature = query.get("signature");
            Map<String, String> params = new TreeMap<>(query);
            params.remove("signature");
            if (signature == null || !signature.equals(sign(params, body()))) {
                throw new Refused(403, "bad signature");
            }
        }

        /** The held account with this id and token, or Refused (401). */
        public Account user(String id, String token) {
            Account account = server.accounts().find(id);
            if (account == null || account.token == null || !account.token.equals(token)) {
                throw new Refused(401, "not signed in");
            }
            return account;
        }

        /** The user named by kugouid (or userid) and clienttoken (or token) in the query. */
        public Account user() {
            String id = query.containsKey("kugouid") ? query.get("kugouid") : query.get("userid");
            String token = query.containsKey("clienttoken") ? query.get("clienttoken") : query.get("token");
            return user(id, token);
        }

        public Account signedUser() {
            checkSigned();
            return user();
        }
    }

    /** The key the app's RequestParamsBuilder signs with. */
    static final String SIGN_KEY = "pw_app_sign_key";

    static String sign(Map<String, String> sortedParams, String body) {
        StringBuilder text = new StringBuilder(SIGN_KEY);
        for (Map.Entry<String, String> e : sortedParams.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        text.append(body == null ? "" : body).append(SIGN_KEY);
        return md5(text.toString());
    }

    /** The MD5 digest of the text, as 32 lowercase hex characters. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Route {
        final String method, host, path;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.handler = handler;
        }

        boolean hostMatches(String h) {
            return host.startsWith("*.") ? h.endsWith(host.substring(1)) : host.equalsIgnoreCase(h);
        }

        boolean matches(String m, String h, String p) {
            return (method.equals("*") || method.equalsIgnoreCase(m)) && hostMatches(h)
                    && (path.endsWith("*") ? p.startsWith(path.substring(0, path.length() - 1)) : path.equals(p));
        }
    }

    private static BackendServer server;

    private final ServerSocket socket;
    private final List<Route> routes = new ArrayList<>();
    private final Map<Class<?>, Endpoints> modules = new LinkedHashMap<>();
    private final Map<String, SSLContext> tls = new ConcurrentHashMap<>();
    private final KeyPair caKeys;
    private final X509Certificate caCert;
    private final KeyPair hostKeys;
    private final File trustStore;

    private BackendServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        caKeys = generator.generateKeyPair();
        hostKeys = generator.generateKeyPair();
        caCert = certificate("PW stand-in CA", null, caKeys.getPublic().getEncoded(), caKeys.getPrivate());
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stand-in-ca", caCert);
        trustStore = File.createTempFile("backend-trust", ".p12");
        trustStore.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustStore)) {
            store.store(out, "changeit".toCharArray());
        }
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "backend-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the stand-in once and points the JVM's http(s) traffic at it; see the header. */
    public static synchronized void start() {
        try {
            if (server == null) {
                server = new BackendServer();
                server.load();
            }
            String port = String.valueOf(server.socket.getLocalPort());
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", port);
            }
            System.setProperty("http.nonProxyHosts", "");
            System.setProperty("javax.net.ssl.trustStore", server.trustStore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init((KeyStore) null);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, trust.getTrustManagers(), null);
            SSLContext.setDefault(client);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** Drops all state: every Endpoints object is made anew. */
    public static synchronized void reset() {
        start();
        server.load();
    }

    public static <T extends Endpoints> T get(Class<T> type) {
        if (server == null) {
            start();
        }
        synchronized (server) {
            return type.cast(server.modules.get(type));
        }
    }

    AccountEndpoints accounts() {
        return (AccountEndpoints) modules.get(AccountEndpoints.class);
    }

    public synchronized void on(String method, String host, String path, Handler handler) {
        routes.add(new Route(method, host, path, handler));
    }

    private synchronized void load() {
        routes.clear();
        modules.clear();
        try {
            for (String name : endpointClasses()) {
                Class<?> type = Class.forName(name, true, BackendServer.class.getClassLoader());
                if (Endpoints.class.isAssignableFrom(type) && !type.isInterface()) {
                    modules.put(type, (Endpoints) type.getDeclaredConstructor().newInstance());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (Endpoints module : modules.values()) {
            module.register(this);
        }
    }

    /** backend.*Endpoints classes on the class path (folders or jars). */
    private static List<String> endpointClasses() throws IOException {
        List<String> names = new ArrayList<>();
        Enumeration<URL> dirs = BackendServer.class.getClassLoader().getResources("backend");
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            List<String> files = new ArrayList<>();
            if (url.getProtocol().equals("file")) {
                String[] list = new File(URI.create(url.toString())).list();
                if (list != null) Collections.addAll(files, list);
            } else if (url.getProtocol().equals("jar")) {
                for (Enumeration<JarEntry> e = ((JarURLConnection) url.openConnection()).getJarFile().entries(); e.hasMoreElements(); ) {
                    String entry = e.nextElement().getName();
                    if (entry.startsWith("backend/") && entry.indexOf('/', 8) < 0) files.add(entry.substring(8));
                }
            }
            for (String file : files) {
                if (file.endsWith("Endpoints.class") && !names.contains("backend." + file.replace(".class", ""))) {
                    names.add("backend." + file.replace(".class", ""));
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    private synchronized boolean knows(String host) {
        for (Route route : routes) {
            if (route.hostMatches(host)) return true;
        }
        return false;
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(() -> serveConnection(client), "backend-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveConnection(Socket client) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            String line = readLine(in);
            if (line != null && line.startsWith("CONNECT ")) {
                String host = line.split(" ")[1].replaceAll(":\\d+$", "");
                while (!readLine(in).isEmpty()) {
                    // headers of the CONNECT request
                }
                OutputStream out = s.getOutputStream();
                if (!knows(host)) {
                    out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) tlsFor(host).getSocketFactory().createSocket(s, host, s.getPort(), true);
                ssl.setUseClientMode(false);
                serveRequests(null, new BufferedInputStream(ssl.getInputStream()), ssl.getOutputStream(), host);
            } else {
                serveRequests(line, new BufferedInputStream(in), s.getOutputStream(), null);
            }
        } catch (Exception e) {
            // the client went away, or its TLS handshake failed
        }
    }

    private void serveRequests(String first, InputStream in, OutputStream out, String tunnelHost) throws Exception {
        String line = first != null ? first : readLine(in);
        while (line != null && !line.isEmpty()) {
            Request r = new Request();
            String[] parts = line.split(" ");
            r.method = parts[0];
            String target = parts[1];
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            URI uri = URI.create(target.startsWith("/") ? "http://" + (tunnelHost != null ? tunnelHost : r.header("host")) + target : target);
            r.host = uri.getHost();
            r.path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            parseQuery(uri.getRawQuery(), r.query);
            r.body = readBody(in, r);
            Response response = dispatch(r);
            String head = "HTTP/1.1 " + response.code + " " + (response.code == 200 ? "OK" : "Error") + "\r\n"
                    + "Content-Type: " + response.type + "\r\nContent-Length: " + response.body.length + "\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(response.body);
            out.flush();
            if ("close".equalsIgnoreCase(r.header("connection"))) return;
            line = readLine(in);
        }
    }

    private Response dispatch(Request r) {
        Route found = null;
        synchronized (this) {
            for (Route route : routes) {
                if (route.matches(r.method, r.host, r.path)) {
                    found = route;
                    break;
                }
            }
            if (found == null) {
                return error(knows(r.host) ? 404 : 403, (knows(r.host) ? "no endpoint " : "unknown host ") + r.host + r.path);
            }
            try {
                Object result = found.handler.handle(r);
                if (result instanceof Response) return (Response) result;
                if (result instanceof byte[]) return new Response(200, "application/octet-stream", (byte[]) result);
                return Response.json(result == null ? "" : result);
            } catch (Refused e) {
                return error(e.code, e.getMessage());
            } catch (Exception e) {
                return error(500, String.valueOf(e));
            }
        }
    }

    private static Response error(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", 0);
        body.put("error_code", code);
        body.put("error", message);
        Response json = Response.json(body);
        return new Response(code, json.type, json.body);
    }

    private static byte[] readBody(InputStream in, Request r) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
            for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                 size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            readLine(in);
        } else if (r.header("content-length") != null) {
            body.write(in.readNBytes(Integer.parseInt(r.header("content-length"))));
        }
        return body.toByteArray();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.append((char) c);
        }
        return c == -1 && line.length() == 0 ? null : line.toString();
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- TLS: a certificate per host, signed by the stand-in's CA ----

    private SSLContext tlsFor(String host) {
        return tls.computeIfAbsent(host, h -> {
            try {
                X509Certificate cert = certificate(h, h, hostKeys.getPublic().getEncoded(), caKeys.getPrivate());
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(null, null);
                keys.setKeyEntry("host", hostKeys.getPrivate(), "changeit".toCharArray(), new Certificate[]{cert, caCert});
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(keys, "changeit".toCharArray());
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(factory.getKeyManagers(), null, null);
                return context;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static final byte[] ECDSA_SHA256 = {0x30, 0x0a, 0x06, 0x08, 0x2a, (byte) 0x86, 0x48, (byte) 0xce, 0x3d, 0x04, 0x03, 0x02};
    private static final byte[] OID_CN = {0x06, 0x03, 0x55, 0x04, 0x03};
    private static final byte[] OID_SAN = {0x06, 0x03, 0x55, 0x1d, 0x11};
    private static final byte[] OID_BASIC = {0x06, 0x03, 0x55, 0x1d, 0x13};

    /** An X.509 v3 certificate: a CA (dnsName null, self-issued) or a host's, signed with the CA key. */
    private X509Certificate certificate(String cn, String dnsName, byte[] publicKey, PrivateKey signer) throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, der(0x17, utc.format(new Date(now - 86400000L)).getBytes(StandardCharsets.US_ASCII)),
                der(0x17, utc.format(new Date(now + 3650L * 86400000L)).getBytes(StandardCharsets.US_ASCII)));
        byte[] extension = dnsName == null
                ? der(0x30, OID_BASIC, new byte[]{0x01, 0x01, (byte) 0xff}, der(0x04, der(0x30, new byte[]{0x01, 0x01, (byte) 0xff})))
                : der(0x30, OID_SAN, der(0x04, der(0x30, der(0x82, dnsName.getBytes(StandardCharsets.US_ASCII)))));
        byte[] tbs = der(0x30, new byte[]{(byte) 0xa0, 0x03, 0x02, 0x01, 0x02},
                der(0x02, BigInteger.valueOf(now).multiply(BigInteger.valueOf(1000)).add(BigInteger.valueOf(cn.hashCode() & 0xffff)).toByteArray()),
                ECDSA_SHA256, name(dnsName == null ? cn : "PW stand-in CA"), validity, name(cn), publicKey,
                der(0xa3, der(0x30, extension)));
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(signer);
        signature.update(tbs);
        byte[] sig = signature.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        byte[] cert = der(0x30, tbs, ECDSA_SHA256, der(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(cert));
    }

    private static byte[] name(String cn) {
        return der(0x30, der(0x31, der(0x30, OID_CN, der(0x0c, cn.getBytes(StandardCharsets.UTF_8)))));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) content.writeBytes(part);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.size();
        if (length < 128) {
            out.write(length);
        } else {
            byte[] len = BigInteger.valueOf(length).toByteArray();
            int skip = len[0] == 0 ? 1 : 0;
            out.write(0x80 | (len.length - skip));
            out.write(len, skip, len.length - skip);
        }
        out.writeBytes(content.toByteArray());
        return out.toByteArray();
    }
}
