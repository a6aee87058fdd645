// Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the app's JSON calls from state it keeps (see Api) and serves what the replies point at.
//
// Addresses (ROOT = baseUrl(), "http://127.0.0.1:PORT/"); the paths other than api/, img/ and storage/ are the
// ones the app's string resources name under its own web host:
//   ROOT api/<path>                      the app's JSON POSTs; the system property hermes.api.url = ROOT + "api/"
//                                        is what MpthWebServicesManager reads in place of its production base.
//   ROOT img/<kind>/<name>.png           placeholder posters, banners, campaign/SVOD/ad images (solid colour)
//   ROOT storage/content/<movie>/<clip>/<res>/<delivery>/<lang>/index.m3u8 (+ seg<N>.ts)   HLS playlist
//   ROOT storage/content/<movie>/<clip>/caption(<lang>).xml, .../subtitle/<image>.png     subtitles
//   ROOT speedtest/file.bin              fixed-size file for the speed test (any query string), sent chunked
//   ROOT about, privacy, terms, contact, faq                                             info pages
//   ROOT verify?email=..&verify=..       the verification mail's link, opened in a browser
//   ROOT payment/AppAuth (POST member_id, key), payment/checkout, payment/gateway,
//   ROOT payment/Credit/PaysbuyMobileReturn, payment/Error/AppauthExpired                 billing page
// The billing page answers unpaid: its gateway returns status=FALSE unless a test called setOrderPaid. Its links and
// redirects are host-relative, so they stay under the host the app names (webView_payment, web_view_appauth).
//
// Start: Backend.start() (one per class loader; port from system property hermes.backend.port, default 0 =
// ephemeral) or java stub.backend.Backend [port].
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves the app over a loopback HttpServer with one handler that dispatches on the request path.
 * Bodies under api/ go to an Api object as JSON calls. Replies under img/ and storage/ are
 * generated per request: solid-colour PNGs, an HLS playlist with one entry per ten-second segment
 * of the clip, and timed caption XML. Payment and info paths return small HTML pages or redirects.
 * The Api and its Catalogue are the shared state: the api, payment and verify paths and the test
 * accessors lock the instance around it, and reset swaps in a fresh Api. A RuntimeException during
 * a request becomes a 500 naming it.
 */
public class Backend {
    public static final String API_URL_PROPERTY = "hermes.api.url";
    public static final String PORT_PROPERTY = "hermes.backend.port";
    static final int SPEED_TEST_BYTES = 512 * 1024;
    static final int SEGMENT_SECONDS = 10;

    private static Backend shared;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String root;
    private Api api;

    /** The one server of this class loader, started on first call; also sets hermes.api.url to it. */
    public static synchronized Backend start() {
        if (shared == null) {
            shared = new Backend(Integer.getInteger(PORT_PROPERTY, 0));
            System.setProperty(API_URL_PROPERTY, shared.apiUrl());
        }
        return shared;
    }

    public Backend(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        api = new Api(Catalogue.load(), root);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty(PORT_PROPERTY, args[0]);
        Backend b = start();
        System.out.println("Backend stand-in listening: " + b.baseUrl() + "  (app: -D" + API_URL_PROPERTY + "=" + b.apiUrl() + ")");
    }

    // ---------------------------------------------------------------- public API for tests

    public String baseUrl() {
        return root;
    }

    public String apiUrl() {
        return root + "api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (Backend.class) {
            if (shared == this) shared = null;
        }
    }

    /** Forgets all state and reloads the data file (members, credit and rules as shipped). */
    public synchronized void reset() {
        api = new Api(Catalogue.load(), root);
    }

    public synchronized Api.Member member(String email) {
        return api.memberByEmail(email);
    }

    public synchronized Api.Mail lastMail(String email) {
        Api.Member m = api.memberByEmail(email);
        return m == null ? null : m.lastMail;
    }

    /** The code of the last verification mail sent to this member, or null. */
    public synchronized String lastVerificationCode(String email) {
        Api.Mail mail = lastMail(email);
        return mail != null && "verification".equals(mail.kind) ? mail.code : null;
    }

    /** The link of the last verification mail: the data file's verification_link + "?email=..&verify=..", a deep link
     *  into the app (which reads both query values); ROOT verify takes the same query in a browser. */
    public synchronized String lastVerificationLink(String email) {
        Api.Mail mail = lastMail(email);
        return mail != null && "verification".equals(mail.kind) ? mail.link : null;
    }

    public synchronized long creditBalance(String email) {
        Api.Member m = api.memberByEmail(email);
        return m == null ? 0 : api.balance(m.id, "credit");
    }

    public synchronized int bookmark(String email, long movieId, String clipType) {
        Api.Member m = api.memberByEmail(email);
        Integer t = m == null ? null : api.bookmarks.get(m.id + "|" + movieId + "|" + clipType);
        return t == null ? 0 : t;
    }

    /** The newest order made on the billing page, or -1. */
    public synchronized long lastOrderRef() {
        long ref = -1;
        for (long r : api.orders.keySet()) ref = r;
        return ref;
    }

    /** The billing gateway's confirmation: marks the order paid and grants its credit or subscription. */
    public synchronized boolean setOrderPaid(long orderRef) {
        return api.setOrderPaid(orderRef);
    }

    /** config/getAppConfig: force update below minVersionCode, update offered below latestVersionCode,
     *  geolocation block when the caller's country is in blockedCountries. */
    public synchronized void setConfigRules(int minVersionCode, int latestVersionCode, String... blockedCountries) {
        api.cat.config.minVersionCode = minVersionCode;
        api.cat.config.latestVersionCode = latestVersionCode;
        api.cat.config.blockedCountries = new java.util.ArrayList<String>(java.util.Arrays.asList(blockedCountries));
    }

    /** The country the stand-in places callers in (a real service would look up the caller's address). */
    public synchronized void setCallerCountry(String country) {
        api.cat.config.callerCountry = country;
    }

    /** Moves the stand-in's clock forward (rental windows, expiries, play sessions). */
    public synchronized void advanceTime(long millis) {
        api.clockOffset += millis;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                String reply;
                synchronized (this) {
                    reply = api.call(path.substring(5), new String(body, StandardCharsets.UTF_8)).toString();
                }
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path));
            } else if (path.startsWith("/storage/content/")) {
                storage(ex, path.substring("/storage/content/".length()).split("/"));
            } else if (path.equals("/speedtest/file.bin")) {
                // Chunked, with no Content-Length, as a server streams a large file.
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(new byte[SPEED_TEST_BYTES]);
            } else if (path.startsWith("/payment/")) {
                synchronized (this) {
                    pay(ex, path.substring(9), form(ex.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8)));
                }
            } else if (path.equals("/verify")) {
                Map<String, String> q = form(ex.getRequestURI().getRawQuery(), "");
                com.google.gson.JsonObject reply;
                synchronized (this) {
                    reply = api.call("member/verifyAccount", Api.obj("email", q.get("email"), "verification_key", q.get("verify")).toString());
                }
                String text = reply.has("response") ? Api.str(reply.getAsJsonObject("response"), "display_message") : Api.str(reply, "message");
                send(ex, 200, "text/html; charset=utf-8", html("Verify account", "<p>" + text + "</p>"));
            } else if (path.lastIndexOf('/') == 0) {
                info(ex, path.substring(1));
            } else {
                send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        send(ex, 302, "text/html; charset=utf-8", html("Redirect", "<a href=\"" + location + "\">Continue</a>"));
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** Query and form fields, form body last. */
    private static Map<String, String> form(String query, String body) {
        Map<String, String> map = new HashMap<String, String>();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    // ---------------------------------------------------------------- images, video, subtitles, pages

    private byte[] image(String path) {
        String[] parts = path.substring(5, path.length() - 4).split("/");
        String kind = parts[0], name = parts.length > 1 ? parts[1] : "";
        String colour = null;
        int w = 160, h = 90;
        Catalogue cat = api.cat;
        if (kind.equals("poster")) {
            Catalogue.Movie m = cat.movie(leadingNumber(name));
            colour = m == null ? null : m.colour;
            if (name.endsWith("_v")) { w = 120; h = 180; }
        } else if (kind.equals("banner")) {
            for (Catalogue.Banner b : cat.banners) if (b.id == leadingNumber(name)) colour = b.colour;
            w = 320; h = 120;
        } else if (kind.equals("campaign")) {
            Catalogue.Campaign c = cat.campaign(leadingNumber(name));
            colour = c == null ? null : c.colour;
        } else if (kind.equals("svod")) {
            Catalogue.SvodPackage p = cat.svodPackage(leadingNumber(name));
            colour = p == null ? null : p.colour;
            w = 120; h = 180;
        } else if (kind.equals("ad")) {
            for (Catalogue.Advertisement a : cat.advertisements) if (a.adKey.equals(name)) colour = a.colour;
            w = 300; h = 250;
        }
        int rgb = colour != null ? Integer.parseInt(colour.substring(1), 16) : (name.hashCode() & 0x7f7f7f);
        return png(w, h, rgb);
    }

    private static long leadingNumber(String s) {
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
        return i == 0 ? -1 : Long.parseLong(s.substring(0, i));
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24); b[at + 1] = (byte) (v >>> 16); b[at + 2] = (byte) (v >>> 8); b[at + 3] = (byte) v;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = new byte[8];
        putInt(head, 0, data.length);
        System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, head, 4, 4);
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(data, 0, data.length);
        byte[] tail = new byte[4];
        putInt(tail, 0, (int) crc.getValue());
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(tail, 0, 4);
    }

    /** content/<movie>/<clip>/<res>/<delivery>/<lang>/<file> and content/<movie>/<clip>/caption(..).xml|subtitle/<img>. */
    private void storage(HttpExchange ex, String[] p) throws IOException {
        Catalogue.Movie m;
        synchronized (this) {
            m = p.length > 2 ? api.cat.movie(leadingNumber(p[0])) : null;
        }
        if (m == null || m.clipSeconds(p[1]) <= 0) {
            send(ex, 404, "text/plain", "No such clip".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long seconds = m.clipSeconds(p[1]);
        String last = p[p.length - 1];
        if (p.length == 3 && last.startsWith("caption(") && last.endsWith(").xml")) {
            String lang = last.substring(8, last.length() - 5);
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<tt><body><div>\n");
            for (int i = 0, t = 5; i < 12 && t + 4 <= seconds; i++, t += 10) {
                xml.append(String.format("<p begin=\"%02d:%02d:%02d\" end=\"%02d:%02d:%02d\">%s_%04d.png</p>\n",
                        t / 3600, t / 60 % 60, t % 60, (t + 4) / 3600, (t + 4) / 60 % 60, (t + 4) % 60, lang, i + 1));
            }
            send(ex, 200, "application/xml; charset=utf-8", xml.append("</div></body></tt>\n").toString().getBytes(StandardCharsets.UTF_8));
        } else if (p.length == 4 && p[2].equals("subtitle") && last.endsWith(".png")) {
            send(ex, 200, "image/png", png(240, 40, 0x808080 | (last.hashCode() & 0x7f7f7f))); // a light colour of its own per line
        } else if (p.length == 6 && last.endsWith(".m3u8")) {
            StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                    + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (long t = 0, n = 0; t < seconds; t += SEGMENT_SECONDS, n++) {
                list.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, seconds - t)).append(".0,\nseg").append(n).append(".ts\n");
            }
            send(ex, 200, "application/vnd.apple.mpegurl", list.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
        } else if (p.length == 6 && last.startsWith("seg") && last.endsWith(".ts")) {
            byte[] ts = new byte[188 * 16];
            for (int i = 0; i < ts.length; i += 188) {
                ts[i] = 0x47; ts[i + 1] = 0x1f; ts[i + 2] = (byte) 0xff; ts[i + 3] = 0x10;
                java.util.Arrays.fill(ts, i + 4, i + 188, (byte) 0xff);
            }
            send(ex, 200, "video/mp2t", ts);
        } else {
            send(ex, 404, "text/plain", "No such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void info(HttpExchange ex, String page) throws IOException {
        Catalogue cat = api.cat;
        String title = page.isEmpty() ? "" : Character.toUpperCase(page.charAt(0)) + page.substring(1);
        if (page.equals("faq")) {
            StringBuilder sb = new StringBuilder();
            for (Catalogue.Faq f : cat.faq) sb.append("<h3>").append(f.question).append("</h3><p>").append(f.answer).append("</p>");
            send(ex, 200, "text/html; charset=utf-8", html("FAQ", sb.toString()));
        } else if (cat.pages.containsKey(page)) {
            send(ex, 200, "text/html; charset=utf-8", html(title, "<p>" + cat.pages.get(page) + "</p>"));
        } else {
            send(ex, 404, "text/html; charset=utf-8", html("Not found", "<p>No page " + page + "</p>"));
        }
    }

    // ---------------------------------------------------------------- billing page

    private void pay(HttpExchange ex, String page, Map<String, String> f) throws IOException {
        String returnUrl = "/payment/Credit/PaysbuyMobileReturn";
        if (page.equalsIgnoreCase("AppAuth") || page.equals("checkout")) {
            Api.AppAuth a = api.appAuth(Api.num(Api.toJson(f), "member_id", 0), f.get("key"));
            if (a == null) {
                redirect(ex, "/payment/Error/AppauthExpired");
                return;
            }
            if (page.equalsIgnoreCase("AppAuth")) {
                StringBuilder sb = new StringBuilder("<ul>");
                boolean svod = "SVOD".equalsIgnoreCase(a.action);
                if (svod) {
                    for (Catalogue.SvodPackage p : api.cat.svodPackages) sb.append(item(a, p.id, p.name + " (" + p.days + " days)", p.price));
                } else {
                    for (Catalogue.CreditPackage p : api.cat.creditPackages) sb.append(item(a, p.id, p.name, p.price));
                }
                send(ex, 200, "text/html; charset=utf-8", html(svod ? "Subscribe" : "Buy credits", sb.append("</ul>").toString()));
                return;
            }
            Api.Order o = api.createOrder(a, Api.num(Api.toJson(f), "item", -1));
            if (o == null) {
                send(ex, 404, "text/html; charset=utf-8", html("Not found", "<p>No such item.</p>"));
                return;
            }
            send(ex, 200, "text/html; charset=utf-8", html("Order " + o.ref, "<p>" + o.itemName + ": " + o.amount + " "
                    + api.cat.currency + "</p><a id=\"pay\" href=\"/payment/gateway?order=" + o.ref + "\">Pay</a>"));
        } else if (page.equals("gateway")) {
            Api.Order o = api.orders.get(Api.num(Api.toJson(f), "order", -1));
            if (o == null) {
                redirect(ex, returnUrl + "?status=FALSE");
            } else if (!o.paid) {
                redirect(ex, returnUrl + "?status=FALSE&order_id=" + o.ref);
            } else {
                redirect(ex, returnUrl + "?status=TRUE&order_id=" + o.ref + "&date=" + Api.enc(Api.dateTime(api.now()))
                        + "&amount=" + o.amount + "&currency=" + api.cat.currency);
            }
        } else if (page.equals("Credit/PaysbuyMobileReturn")) {
            boolean paid = "TRUE".equalsIgnoreCase(f.get("status"));
            send(ex, 200, "text/html; charset=utf-8", html(paid ? "Payment complete" : "Payment not completed",
                    "<p>Order " + f.get("order_id") + "</p>"));
        } else if (page.equals("Error/AppauthExpired")) {
            send(ex, 200, "text/html; charset=utf-8", html("Session expired", "<p>Please go back and try again.</p>"));
        } else {
            send(ex, 404, "text/html; charset=utf-8", html("Not found", "<p>No page " + page + "</p>"));
        }
    }

    private String item(Api.AppAuth a, long id, String name, long price) {
        return "<li><a href=\"/payment/checkout?member_id=" + a.memberId + "&key=" + a.key + "&item=" + id + "\">"
                + name + " - " + price + " " + api.cat.currency + "</a></li>";
    }
}
