// Stand-in for the app's server, which can't be had here. It does the server's work from its own
// data: the book's page list with the pages' real sizes, the pages by name (404 for an unknown
// one), the promoted apps of a type other than the asking package, with icons, and a count of the
// tracked clicks. The app's URLs stay as they are: runs and tests point the JVM's https proxy
// setting at this server (useAsProxy), which answers whatever host is asked. It takes the client's
// CONNECT and ends TLS with a certificate for the app's hosts that it makes at its first start;
// the JVM that uses it as proxy trusts that certificate. Plain http clients may use its port() as
// their proxy.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {
    /** The apps it promotes: id, title, package, type, language. */
    private static final String[][] APPS = {
            {"1", "Urdu Novels", "com.example.urdu_novels", "urdu novel", "urdu"},
            {"2", "Urdu Poetry", "com.example.urdu_poetry", "urdu novel", "urdu"},
            {"3", "Pakistani Urdu Recipes", "com.ElvoLix.Pakistani_Urdu_Recipes", "urdu novel", "urdu"},
            {"4", "English Stories", "com.example.english_stories", "english novel", "english"}};
    public static final int DEFAULT_PAGES = 8;
    /** The hosts that the app's URLs name, which its certificate covers. */
    private static final String HOSTS = "dns:www.apps-vendor.example,dns:www.appmaker.example,dns:books.example";
    private static SSLContext tls;

    private final HttpServer server;
    private final ServerSocket tunnels;
    private final File pages;
    private final Map<String, Integer> clicks = new HashMap<>();

    /**
     * Serves the .jpg pages in the folder, in name order; an empty folder first gets
     * DEFAULT_PAGES placeholder pages, one solid colour each.
     */
    public StandInServer(int port, File pages) throws IOException {
        this.pages = pages;
        pages.mkdirs();
        if (pageFiles().length == 0) {
            for (int i = 0; i < DEFAULT_PAGES; i++) {
                Color colour = Color.getHSBColor(i / (float) DEFAULT_PAGES, 0.35f, 0.95f);
                Files.write(new File(pages, String.format("p%02d.jpg", i + 1)).toPath(), image(colour, 300, 450, "jpg"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        tunnels = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!tunnels.isClosed()) {
                try {
                    Socket client = tunnels.accept();
                    new Thread(() -> tunnel(client)).start();
                } catch (IOException closed) {
                    // stopped
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The port that takes https clients' CONNECT. */
    public int tlsPort() {
        return tunnels.getLocalPort();
    }

    /**
     * Points this JVM's https proxy setting at this server, and trusts its certificate. The app's
     * URLs are all https, so plain http is left unproxied.
     */
    public void useAsProxy() throws IOException {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
    }

    public void stop() {
        server.stop(0);
        try {
            tunnels.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Its key and certificate, made once per JVM with the JDK's keytool, for both ends of TLS. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            File store = new File(Files.createTempDirectory("stand-in-tls").toFile(), "stand-in.p12");
            char[] password = "stand-in".toCharArray();
            try {
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=stand-in", "-ext", "SAN=" + HOSTS, "-storetype", "PKCS12",
                        "-keystore", store.getPath(), "-storepass", "stand-in", "-keypass", "stand-in")
                        .redirectErrorStream(true).start();
                keytool.getInputStream().readAllBytes();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, password);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
                keyManagers.init(keys, password);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
                trustManagers.init(keys);
                tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** Answers an https client's CONNECT, then passes the decrypted requests on to the server. */
    private void tunnel(Socket client) {
        try (Socket plain = new Socket("127.0.0.1", port())) {
            InputStream in = client.getInputStream();
            for (int ends = 0; ends < 4; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                ends = b == "\r\n".charAt(ends % 2) ? ends + 1 : b == '\r' ? 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(client, null, client.getPort(), true);
            secure.setUseClientMode(false);
            Thread upstream = new Thread(() -> pipe(secure, plain));
            upstream.start();
            pipe(plain, secure);
        } catch (IOException ignored) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Copies until either end closes, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
            // closed
        }
        try {
            from.close();
            to.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    public synchronized int clicks(String pkg) {
        return clicks.getOrDefault(pkg, 0);
    }

    private File[] pageFiles() {
        File[] files = pages.listFiles((dir, name) -> name.endsWith(".jpg"));
        Arrays.sort(files);
        return files;
    }

    private static byte[] image(Color colour, int width, int height, String format) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        String action = String.valueOf(form.get("action"));
        byte[] answer = null;
        String type = "application/json";
        if (name.equals("urdu_gaphic_books_process.php") && action.equals("checking")) {
            answer = pageList(form.get("bn")).getBytes(StandardCharsets.UTF_8);
        } else if (path.contains("/URP_data/") && new File(pages, name).isFile()) {
            answer = Files.readAllBytes(new File(pages, name).toPath());
            type = "image/jpeg";
        } else if (name.equals("our_other_apps_process.php") && action.equals("exit_ads")) {
            answer = apps(form.get("type"), form.get("pkg"), exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
        } else if (name.equals("our_other_apps_process.php") && action.equals("adsTracking")) {
            answer = String.valueOf(click(form.get("click"))).getBytes(StandardCharsets.UTF_8);
        } else if (path.contains("/icons/") && name.endsWith(".png")) {
            answer = image(new Color(name.hashCode() | 0xFF404040), 48, 48, "png");
            type = "image/png";
        }
        System.err.println("stand-in server: " + exchange.getRequestMethod() + " "
                + (exchange.getRequestURI().getHost() == null ? "https://" + exchange.getRequestHeaders().getFirst("Host") : "") + exchange.getRequestURI()
                + (form.isEmpty() ? "" : " " + form) + " -> " + (answer == null ? "404" : answer.length + " bytes"));
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        if (answer != null) {
            OutputStream os = exchange.getResponseBody();
            os.write(answer);
            os.close();
        }
        exchange.close();
    }

    private String pageList(String book) {
        if (!"URP".equals(book)) {
            return "!Error! no book " + book;
        }
        StringBuilder json = new StringBuilder("[");
        File[] files = pageFiles();
        for (int i = 0; i < files.length; i++) {
            json.append(i == 0 ? "" : ",").append(String.format("{\"id\":\"%d\",\"fileName\":\"%s\",\"fileSize\":\"%d\"}",
                    i + 1, files[i].getName(), files[i].length()));
        }
        return json.append("]").toString();
    }

    private String apps(String type, String pkg, String host) {
        StringBuilder ads = new StringBuilder();
        for (String[] app : APPS) {
            if (app[3].equals(type) && !app[2].equals(pkg)) {
                ads.append(ads.length() == 0 ? "" : ",").append(String.format(
                        "{\"id\":\"%s\",\"title\":\"%s\",\"pkg_name\":\"%s\",\"icon\":\"https://%s/admin/our_other_apps/icons/%s.png\",\"type\":\"%s\",\"language\":\"%s\"}",
                        app[0], app[1], app[2], host, app[2], app[3], app[4]));
            }
        }
        return "[{\"Title\":\"More apps for you\",\"Ads\":[" + ads + "]}]";
    }

    private synchronized int click(String pkg) {
        clicks.put(pkg, clicks(pkg) + 1);
        return clicks.get(pkg);
    }

    /** Runs on its own: java stubs/server/standin/StandInServer.java [port] [pages folder] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File folder = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("stand-in-pages").toFile();
        StandInServer server = new StandInServer(port, folder);
        System.err.println("stand-in server on 127.0.0.1:" + server.port() + " (http), " + server.tlsPort() + " (https CONNECT), pages in " + folder);
    }
}
