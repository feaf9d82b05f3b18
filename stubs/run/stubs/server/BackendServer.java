// A stand-in for the app's backend server, and for ip-api.com's location lookup (/json) that the app also calls.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers every "operation" the app sends (query string or form body, any host and path) from
 * the event in stubs/data/event.json plus what the app posted since start or reset(). Other GETs
 * are served from the data folder: data/&lt;host&gt;/&lt;path&gt; first, then data/&lt;path&gt;.
 */
public class BackendServer {
    static final String[] PROFILE = {"user_id", "email_id", "user_type", "title", "first_name", "last_name", "gender",
            "date_of_birth", "marital_status", "business_email_id", "landline_ext", "landline_number", "mobile_extention",
            "mobile_number", "address1", "address2", "po_box", "zip_code", "fax_number", "website_add", "company_name",
            "designation", "work_experience", "industry_id", "industry_name", "country_id", "country_name", "state_id",
            "state_name", "city_id", "city_name", "other_city", "photo_url", "qr_code", "badge_number", "badgeprint_name"};
    // favourite type -> array name and id key in getAllData section 4
    static final String[][] FAVS = {{"exhibitor", "xp_exhibitor_favourite", "exhibitor_id"},
            {"service", "xp_services_favourite", "service_id"}, {"session", "xp_session_fav", "session_id"},
            {"speaker", "xp_speaker_fav", "speaker_id"}, {"productCategory", "xp_product_category_fav", "event_category_id"},
            {"news", "xp_news_fav", "news_id"}, {"product", "xp_product_fav", "exhibitor_product_id"}};

    private static HttpServer http;
    private static HttpsServer https;
    private static JSONObject data;   // the shipped event
    private static JSONObject st;     // users, favourites, meetings... learnt since start
    private static Map<String, byte[]> uploads;
    private static long clock;        // stamp of the last change, in seconds
    private static int nextId;

    public static synchronized void start() {
        if (http != null) return;
        try {
            load();
            http = HttpServer.create(new InetSocketAddress(System.getProperty("stubs.bind", "127.0.0.1"), 80), 0);
            https = HttpsServer.create(new InetSocketAddress(System.getProperty("stubs.bind", "127.0.0.1"), 443), 0);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(System.getProperty("stubs.net", dataDir() + "/../net"), "server.p12"))) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(ctx));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", BackendServer::exchange);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        http = null;
        https = null;
    }

    public static synchronized void reset() {
        load();
    }

    /** The organiser sends a notification (the push itself goes through the FCM stand-in); returns its id. */
    public static synchronized String postNotification(String eventId, String title, String message, String userType) {
        try {
            String id = String.valueOf(++nextId);
            arr("notifications").put(new JSONObject().put("user_notification_id", id).put("event_id", eventId)
                    .put("notification_title", title).put("notification_message", message).put("user_type", userType == null ? "" : userType)
                    .put("added_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())).put("ts", tick()));
            return id;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The organiser publishes an event of the data file in the app: getEventId lists it until reset(). */
    public static synchronized void publish(String eventId) {
        JSONObject e = find(d("events"), "event_id", eventId);
        if (e != null) e.remove("published");
    }

    /** What the server holds under this name (checkins, scans, requests, ...), as JSON text, for tests to read. */
    public static synchronized String state(String name) {
        Object o = st.opt(name);   // ad_stats, poll_hits, ... are objects
        return o == null ? "[]" : o.toString();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in on 127.0.0.1:80 and :443, data " + dataDir().getCanonicalPath());
        Thread.currentThread().join();
    }

    static File dataDir() {
        return new File(System.getProperty("stubs.data", "stubs/data"));
    }

    private static synchronized void load() {
        try {
            data = new JSONObject(new String(Files.readAllBytes(new File(dataDir(), "event.json").toPath()), StandardCharsets.UTF_8));
            st = new JSONObject();
            st.put("users", copy(data.getJSONArray("users")));
            st.put("meetings", copy(data.getJSONArray("meetings")));
            st.put("questions", copy(data.getJSONArray("session_qa")));
            st.put("notifications", copy(data.getJSONArray("notifications")));
            uploads = new HashMap<>();
            clock = data.getLong("last_modified_date");
            nextId = 5000;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + new File(dataDir(), "event.json"), e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JSONObject json = null;
            if (body.length > 0 && type.contains("json")) {
                json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            if (host.equals("api.twitter.com")) {
                TwitterServer.exchange(ex, p);
                return;
            }
            if (host.endsWith("facebook.com")) {
                FacebookServer.exchange(ex, p);
                return;
            }
            String op = p.get("operation");
            if (op == null && json != null) op = json.optString("operation", null);
            // Any path on the ip-api.com host gets this JSON reply when no operation is given,
            // while the public service also serves other formats, such as /xml and /csv, on their
            // own paths.
            if (op == null && String.valueOf(ex.getRequestHeaders().getFirst("Host")).startsWith("ip-api.com")) {
                send(ex, 200, "application/json; charset=utf-8", ipLocation(ex).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (op == null && serveFile(ex)) return;
            if (op == null && !ex.getRequestURI().getPath().endsWith(".php")) {
                send(ex, 404, "text/plain", ("not found: " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject out;
            synchronized (BackendServer.class) {
                out = op == null ? fail(1) : answer(op, p, json == null ? new JSONObject() : json);
            }
            if (Boolean.getBoolean("stubs.server.verbose")) System.out.println("[backend] " + op + " " + p + " -> " + out);
            File page = out.has("__error") ? dataFile(host, ex.getRequestURI().getPath()) : null;
            if (page != null) {   // a form posted to its page: the page again, with the error above its fields
                String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
                send(ex, 200, "text/html; charset=utf-8", html.replaceFirst("(<form[^>]*>)", "$1\n<p class=\"error\">" + out.getString("__error") + "</p>")
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (out.has("__location")) {
                ex.getResponseHeaders().add("Location", out.getString("__location"));
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** ip-api.com's /json: the caller's address and where it is, by the table of address prefixes in data/ip-api.json; others have no place. */
    private static JSONObject ipLocation(HttpExchange ex) throws Exception {
        java.net.InetAddress a = ex.getRemoteAddress().getAddress();
        // The caller's address is located by the first prefix in the data folder's table that
        // contains it, not by the public service's geolocation lookup; a success reply carries
        // only status, country, regionName, city and query, without the countryCode, region, zip,
        // lat, lon, timezone, isp, org and as fields the public service also returns.
        for (JSONObject place : list(new JSONArray(new String(Files.readAllBytes(new File(dataDir(), "ip-api.json").toPath()), StandardCharsets.UTF_8)))) {
            String[] net = place.getString("prefix").split("/");
            byte[] n = java.net.InetAddress.getByName(net[0]).getAddress(), b = a.getAddress();
            boolean in = n.length == b.length;
            for (int i = 0; in && i < Integer.parseInt(net[1]); i++) in = ((n[i / 8] ^ b[i / 8]) & (0x80 >> (i % 8))) == 0;
            if (in) return new JSONObject().put("status", "success").put("country", place.getString("country"))
                    .put("regionName", place.getString("region")).put("city", place.getString("city")).put("query", a.getHostAddress());
        }
        // Any address that matches no table entry and is not private is answered with "reserved
        // range", while the public service gives a location for public addresses; only a
        // site-local IPv4 address or an IPv6 address in fc00::/7 gets "private range".
        boolean lan = a.isSiteLocalAddress() || (a.getAddress().length == 16 && (a.getAddress()[0] & 0xfe) == 0xfc);
        return new JSONObject().put("status", "fail").put("message", lan ? "private range" : "reserved range").put("query", a.getHostAddress());
    }

    static boolean serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        byte[] bytes = null;
        synchronized (BackendServer.class) {
            if (uploads.containsKey(path)) bytes = uploads.get(path);
            else if (path.matches("/badge/\\w+\\.pdf")) bytes = badgePdf(path.substring(7, path.length() - 4));
        }
        File f = bytes == null ? dataFile(host, path) : null;
        if (f != null) bytes = Files.readAllBytes(f.toPath());
        if (bytes == null) return false;
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("pdf") ? "application/pdf" : ext.equals("json") ? "application/json" : "text/html; charset=utf-8";
        send(ex, 200, type, bytes);
        return true;
    }

    /** data/&lt;host&gt;/&lt;path&gt; or else data/&lt;path&gt; (index.html for a folder); null when neither is there. */
    private static File dataFile(String host, String path) throws IOException {
        if (path.contains("..")) return null;
        File base = dataDir().getCanonicalFile();
        for (File f : new File[]{new File(new File(base, host), path), new File(base, path)}) {
            if (f.isDirectory()) f = new File(f, "index.html");
            if (f.isFile() && f.getCanonicalPath().startsWith(base.getPath())) return f;
        }
        return null;
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.getResponseHeaders().add("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> p) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {   // a stray '%' in an unencoded value
            return s;
        }
    }

    // ---------------------------------------------------------------- operations

    private static JSONObject answer(String op, Map<String, String> p, JSONObject body) throws Exception {
        String uid = p(p, "user_id", "end_user_id");
        Set<String> ev = ids(p(p, "event_id", "expo_id"));
        long since = num(p(p, "last_modified_date"));
        switch (op) {
            // ---- account
            case "userLogin": return login(p);
            case "registerUser": return register(p);
            case "guestRegister": {
                String dev = p(p, "device_id", "deviceID");
                if (dev.isEmpty()) return fail(1);
                JSONObject g = find(arr("guests"), "device_id", dev);
                if (g == null) arr("guests").put(g = new JSONObject().put("device_id", dev).put("guest_id", "G" + (++nextId)));
                g.put("gcm_regid", p(p, "gcm_regid")).put("device_type", p(p, "device_type"));
                return ok().put("data", copy(g));
            }
            case "forgotPassword": {
                JSONObject u = byEmail(p(p, "email_id"));
                if (p(p, "email_id").isEmpty()) return fail(1);
                if (u == null) return fail(3);
                u.put("password_reset_requested", u.optInt("password_reset_requested") + 1);
                return ok();
            }
            case "changePassword": {
                JSONObject u = user(uid);
                if (uid.isEmpty() || p(p, "new_password").isEmpty()) return fail(1);
                if (u == null) return fail(3);
                if (!passwordMatches(u, p(p, "old_password"))) return fail(8);
                u.put("password", md5(p(p, "new_password")));
                return ok();
            }
            case "updateProfile": return updateProfile(p);
            case "getProfileDetails": {
                JSONObject u = user(uid);
                return uid.isEmpty() ? fail(1) : u == null ? fail(3) : ok().put("data", profile(u));
            }
            case "registerGCMId": {
                JSONObject u = user(uid);
                if (u == null) return fail(uid.isEmpty() ? 1 : 3);
                u.put("gcm_regid", p(p, "gcm_regid"));
                return ok();
            }
            case "setCountryPreferences":
            case "setPreferences": {
                JSONObject u = user(uid);
                if (u == null) return fail(uid.isEmpty() ? 1 : 3);
                String key = op.equals("setPreferences") ? "industry_preferences" : "country_preferences";
                u.put(key, new JSONArray(ids(p(p, op.equals("setPreferences") ? "industry_id" : "country_id"))));
                return ok();
            }
            // ---- reference lists
            case "getCountry": return prefs(ok().put("data", d("countries")), uid, "country_preferences");
            case "getIndustry": return prefs(ok().put("data", d("industries")), uid, "industry_preferences");
            case "getWorkExperience": return ok().put("data", d("work_experience"));
            case "getState": return ok().put("data", where(d("states"), "country_id", p(p, "country_id")));
            case "getCity": return ok().put("data", where(d("cities"), "state_id", p(p, "state_id")));
            // ---- event
            case "getEventId": {
                JSONArray idList = new JSONArray();
                for (JSONObject e : list(d("events"))) {
                    if (e.optString("published").equals("0")) continue;   // not yet in the app
                    if (p(p, "eventCode").isEmpty() || e.optString("event_code").equalsIgnoreCase(p(p, "eventCode"))) {
                        idList.put(e.getString("event_id"));
                    }
                }
                if (idList.length() == 0) return fail(11);
                return ok().put("data", idList).put("login_ui_theme", data.getJSONObject("login_ui_theme"))
                        .put("link", where(d("link"), "event_id", idList));
            }
            case "getCommonTheme": return ok().put("data", data.getJSONObject("common_theme"));
            case "getEventTheme": return ok().put("data", inEvents(d("event_themes"), ev));
            case "getEventDetails":
                return ok().put("data", inEvents(d("events"), ev)).put("latestAppVersion", data.optString("latest_app_version"))
                        .put("last_modified_date", clock);
            case "upcomingExpos": {
                JSONArray out = new JSONArray();
                for (JSONObject e : list(d("events"))) {
                    if (e.optString("end_date").compareTo(LocalDate.now().toString()) >= 0) out.put(expo(e, uid));
                }
                return ok().put("data", out).put("last_modified_date", clock);
            }
            case "userExpos": {
                JSONArray out = new JSONArray();
                for (JSONObject e : list(d("events"))) if (joined(uid, e.getString("event_id"))) out.put(expo(e, uid));
                return ok().put("data", out).put("last_modified_date", clock);
            }
            case "freePreRegistration":
            case "deleteVisitedExpo": {
                String eid = first(ev);
                if (uid.isEmpty() || eid.isEmpty()) return fail(1);
                if (find(d("events"), "event_id", eid) == null) return fail(11);
                boolean join = op.equals("freePreRegistration");
                if (!join && !joined(uid, eid)) return fail(5);
                join(uid, eid, join);
                return ok();
            }
            case "getAllData": return allData(p(p, "section"), uid, ev, since);
            case "getInfoPages": {
                JSONArray pages = newer(inEvents(d("info_pages"), ev), since);
                for (JSONObject o : list(pages)) {   // WebViewCommon takes the page as Base64 HTML
                    o.put("page_content", Base64.getEncoder().encodeToString(o.optString("page_content").getBytes(StandardCharsets.UTF_8)));
                }
                return ok().put("data", pages).put("last_modified_date", clock);
            }
            case "getConstants": return ok().put("data", data.getJSONObject("constants"));
            case "getOrganizerDetails": return ok().put("data", d("organizer"));
            case "getSocialFeedURL": return ok().put("data", inEvents(d("social_feeds"), ev));
            case "getFloorPlan": {
                JSONArray plans = inEvents(d("floor_plans"), ev);
                return ok().put("data", newer(plans, since)).put("last_modified_date", clock)
                        .put("is_floorplan_available", plans.length() > 0 ? "yes" : "no");
            }
            case "getLiveDemoDetails": return ok().put("data", newer(inEvents(d("live_demos"), ev), since)).put("last_modified_date", clock);
            case "getAbstractData":
                return ok().put("xp_abstract_category", newer(inEvents(d("xp_abstract_category"), ev), since))
                        .put("xp_abstract_list", newer(inEvents(d("xp_abstract_list"), ev), since)).put("last_modified_date", clock);
            case "getAdsBanner": return ok().put("data", newer(inEvents(d("ads"), ev), since)).put("last_modified_date", clock);
            case "UpdateAdsImpression": {
                JSONObject stats = obj("ad_stats");
                JSONArray banners = body.optJSONArray("bannerArray");
                if (banners == null) return fail(1);
                for (JSONObject b : list(banners)) {
                    JSONObject s = stats.optJSONObject(b.optString("banner_id"));
                    if (s == null) stats.put(b.optString("banner_id"), s = new JSONObject().put("impressions", 0).put("clicks", 0));
                    s.put("impressions", s.getLong("impressions") + num(b.optString("impression")));
                    s.put("clicks", s.getLong("clicks") + num(b.optString("click")));
                }
                return ok();
            }
            case "getPushNotification": return ok().put("data", notifications(uid, ev, p(p, "user_type"), since)).put("last_modified_date", clock);
            case "addAppAnalytics": {
                if (p(p, "device_id").isEmpty()) return fail(1);
                arr("analytics").put(new JSONObject(p).put("ts", tick()));
                return ok();
            }
            // ---- documents
            case "getExpoDocuments": return ok().put("data", inEvents(d("expo_documents"), ev));
            case "getExibitorExposDocument": {
                JSONArray docs = where(d("exhibitor_documents"), "exhibitor_id", p(p, "exhibitor_id"));
                for (JSONObject o : list(docs)) o.put("exhibitor_event_document_id", o.getString("exhibitor_expo_document_id"));
                return ok().put("data", docs);
            }
            case "getExibitorProductDocument":
            case "getExibitorproductDocs": {
                String pid = p(p, "exhibitor_product_id", "product_id");
                return ok().put("data", pid.isEmpty() ? where(d("product_documents"), "exhibitor_id", p(p, "exhibitor_id"))
                        : where(d("product_documents"), "exhibitor_product_id", pid));
            }
            case "getExhibitor": return ok().put("data", inEvents(d("xp_exhibitor"), ev));
            case "getExibitorProducts": return ok().put("data", where(d("xp_exhibitor_products"), "exhibitor_id", p(p, "exhibitor_id")));
            case "getExibitorCategory": {
                JSONArray cats = inEvents(d("xp_product_category"), ev);
                if (p(p, "exhibitor_id").isEmpty()) return ok().put("data", cats);
                Set<String> mine = new LinkedHashSet<>();
                for (JSONObject m : list(where(d("xp_category_exhibitor_map"), "exhibitor_id", p(p, "exhibitor_id")))) mine.add(m.getString("event_category_id"));
                return ok().put("data", where(cats, "event_category_id", new JSONArray(mine)));
            }
            case "awardEntryFormDownload": {
                if (find(d("xp_abstract_list"), "abstract_id", p(p, "abstract_id")) == null) return fail(1);
                arr("downloads").put(new JSONObject(p).put("ts", tick()));
                return ok();
            }
            // ---- badges, QR, check-in, leads
            case "getVisitorBadge":
            case "getUserBadge": {
                JSONObject u = user(uid);
                if (u == null) return fail(11);
                String url = "https://api.example/badge/" + u.getString("user_id") + ".pdf";
                if (op.equals("getVisitorBadge")) return ok().put("data", new JSONObject().put("badge_pdf_url", url).put("error_msg", ""));
                return ok().put("data", new JSONArray().put(new JSONObject().put("pdf_url", url).put("expo_id", first(ev))));
            }
            case "getQRCodeDetails": return scan(uid, first(ev), p(p, "scannedString"));
            case "UserCheckIn": {   // one badge, or lists of badges and scan modes
                List<String> badges = split(p(p, "badge_number")), modes = split(p(p, "scan_manual"));
                JSONArray done = new JSONArray();
                for (int i = 0; i < badges.size(); i++) {
                    JSONObject u = find(arr("users"), "badge_number", badges.get(i));
                    if (u == null) continue;
                    arr("checkins").put(new JSONObject().put("event_id", first(ev)).put("user_id", uid).put("badge_number", badges.get(i))
                            .put("scan_manual", modes.isEmpty() ? "" : modes.get(Math.min(i, modes.size() - 1)))
                            .put("checked_in_user_id", u.getString("user_id")).put("ts", tick()));
                    done.put(profile(u));
                }
                return done.length() == 0 ? fail(4) : ok().put("data", done);
            }
            case "generateLeads": return lead(p);
            case "getLeadStatus": {
                JSONArray out = new JSONArray();
                for (JSONObject l : list(arr("leads"))) {
                    if (l.getString("user_id").equals(uid) && (ev.isEmpty() || ev.contains(l.getString("event_id"))) && l.getLong("ts") > since) out.put(bare(l));
                }
                return ok().put("data", out).put("last_modified_date", clock);
            }
            // ---- people
            case "getContactList": {
                JSONArray out = new JSONArray();
                for (JSONObject c : list(arr("contacts"))) if (c.getString("user_id").equals(uid)) out.put(contact(c));
                return ok().put("data", out);
            }
            case "addContact":
            case "deleteContactList": return contacts(op.equals("addContact"), uid, p);
            case "getAllDelegates": {
                JSONArray all = new JSONArray();
                for (JSONObject u : list(arr("users"))) {
                    if (!u.getString("user_id").equals(uid) && u.optString("user_type").equals("1")) {
                        JSONObject o = pick(u, "user_id", "title", "first_name", "last_name", "designation", "company_name", "photo_url");
                        all.put(o.put("is_login", u.optString("is_login", "0")).put("status", "1"));
                    }
                }
                return ok().put("data", page(all, p(p, "from_limit"), p(p, "to_limit"))).put("count", all.length()).put("last_modified_date", clock);
            }
            case "getAttendees":
            case "getRequestList": {
                String q = p(p, "searchKeyword").toLowerCase(Locale.US);
                JSONArray all = new JSONArray();
                for (JSONObject u : list(arr("users"))) {
                    String other = u.getString("user_id"), rs = requestStatus(uid, other);
                    String name = (u.optString("first_name") + " " + u.optString("last_name")).trim();
                    if (other.equals(uid) || !u.optString("user_type").equals("1")) continue;
                    if (op.equals("getRequestList") ? !(rs.equals("4") || rs.equals("2"))
                            : !q.isEmpty() && !(name + " " + u.optString("company_name")).toLowerCase(Locale.US).contains(q)) continue;
                    JSONObject o = pick(u, "company_name", "designation", "country_name", "city_name", "photo_url");
                    all.put(o.put("end_user_id", other).put("name", name).put("request_status", rs));
                }
                return ok().put("data", page(all, p(p, "limit_start_val"), p(p, "limit_end_val"))).put("count", all.length());
            }
            case "addRequestAttendees": {
                String to = p(p, "request_receiver_id"), status = p(p, "request_status");
                if (uid.isEmpty() || to.isEmpty() || !status.matches("[123]") || user(to) == null) return fail(1);
                JSONObject r = request(to, uid);   // answering the other user's request
                if (status.equals("1") || r == null) {
                    r = request(uid, to);
                    if (r == null) arr("requests").put(r = new JSONObject().put("from", uid).put("to", to));
                }
                r.put("status", status).put("ts", tick());
                return ok();
            }
            // ---- sessions, Q&A, polls, feedback, meetings
            case "userAttendingSession": {
                String sid = p(p, "session_id");
                if (uid.isEmpty() || find(d("xp_session"), "session_id", sid) == null) return fail(1);
                arr("attend").put(new JSONObject().put("user_id", uid).put("session_id", sid)
                        .put("attending", p(p, "attending_status").equals("1") ? "1" : "0").put("ts", tick()));
                return ok();
            }
            case "AskSessionQuestion": {
                String q = decode(p(p, "question")).trim();   // QNAActivity encodes the question twice
                if (q.isEmpty() || find(d("xp_session"), "session_id", p(p, "session_id")) == null) return fail(2);
                arr("questions").put(new JSONObject().put("user_id", uid).put("event_id", first(ev)).put("session_id", p(p, "session_id"))
                        .put("ask_question", q).put("speaker_reply", "").put("status", "1"));
                return ok();
            }
            case "getSessionAllQA": return ok().put("data", where(arr("questions"), "session_id", p(p, "session_id")));
            case "getPollsQuestion":
            case "orgGetPollsQues": {
                JSONArray out = new JSONArray();
                for (JSONObject q : list(where(d("polls"), "session_id", p(p, "session_id")))) {
                    String qid = q.getString("question_id");
                    boolean hit = obj("poll_hits").has(qid);
                    int answers = answers(qid).size();
                    if (op.equals("orgGetPollsQues")) {
                        out.put(q.put("is_hit_ques", hit ? "1" : "0").put("is_result_available", answers > 0 ? "yes" : "no"));
                    } else if (hit && !answers(qid).containsKey(uid)) {
                        out.put(q);
                    }
                }
                return out.length() == 0 ? fail(11) : ok().put("data", out);
            }
            case "organizerHitPolls": {
                if (find(d("polls"), "question_id", p(p, "question_id")) == null) return fail(1);
                obj("poll_hits").put(p(p, "question_id"), tick());
                return ok();
            }
            case "updatePollQuesAnswer": {
                JSONObject q = find(d("polls"), "question_id", p(p, "question_id"));
                if (q == null || uid.isEmpty() || find(q.getJSONArray("option"), "id", p(p, "answer_id")) == null) return fail(1);
                if (answers(q.getString("question_id")).containsKey(uid)) return fail(3);
                arr("answers").put(new JSONObject().put("user_id", uid).put("question_id", q.getString("question_id")).put("answer_id", p(p, "answer_id")));
                return ok();
            }
            case "orgGetPollResult": {
                JSONObject q = find(d("polls"), "question_id", p(p, "question_id"));
                if (q == null) return fail(2);
                Map<String, String> given = answers(q.getString("question_id"));
                if (given.isEmpty()) return fail(11);
                JSONArray out = new JSONArray();
                for (JSONObject o : list(q.getJSONArray("option"))) {
                    int n = 0;
                    for (String a : given.values()) if (a.equals(o.getString("id"))) n++;
                    out.put(new JSONObject().put("option_id", o.getString("id")).put("count", n)
                            .put("result", String.valueOf(Math.round(100.0 * n / given.size()))));
                }
                return ok().put("data", out).put("voter_count", String.valueOf(given.size()));
            }
            case "feedbackSubmit": {
                if (uid.isEmpty() || p(p, "rating").isEmpty()) return fail(1);
                arr("feedback").put(new JSONObject().put("user_id", uid).put("event_id", first(ev))
                        .put("rating", p(p, "rating")).put("message", p(p, "message")));
                return ok();
            }
            case "getFeedback": return ok().put("data", where(arr("feedback"), "user_id", uid));
            case "SetMeetingWithExhibitor": return setMeeting(uid, first(ev), p);
            case "getExbMeetingList": return ok().put("data", meetings(uid, ev, since)).put("last_modified_date", clock);
            case "syncFavourite":
            case "syncSessionRating":
            case "syncSpeakerRating":
            case "syncSponsorRating":
            case "deleteNotification": return sync(op, uid, ev, p);
            default: return fail(1);
        }
    }

    /** Utils' batch syncs: id lists (action_id, session_id, ...) with a value list (is_favourite, rating). */
    private static JSONObject sync(String op, String uid, Set<String> ev, Map<String, String> p) throws JSONException {
        List<String> ids = split(p(p, "action_id", "session_id", "speaker_id", "sponsor_id", "notification_id"));
        List<String> vals = split(p(p, "is_favourite", "rating"));
        String eid = first(ev), type = op.equals("syncFavourite") ? favType(p(p, "fav_type")) : null;
        if (uid.isEmpty() || ids.isEmpty() || (op.equals("syncFavourite") && type == null)) return fail(1);
        JSONArray out = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i), val = vals.isEmpty() ? "" : vals.get(Math.min(i, vals.size() - 1));
            if (op.equals("syncFavourite")) {
                JSONObject f = null;
                for (JSONObject x : list(arr("favs"))) {
                    if (x.getString("user_id").equals(uid) && x.getString("type").equals(type) && x.getString("id").equals(id)) f = x;
                }
                if (f == null) arr("favs").put(f = new JSONObject().put("user_id", uid).put("type", type).put("id", id));
                f.put("event_id", eid).put("is_favourite", val.equals("0") ? "0" : "1").put("ts", tick());
                out.put(new JSONObject().put("event_id", eid).put("fav_type", type).put("fav_action_id", id).put("is_favourite", f.getString("is_favourite")));
            } else if (op.equals("deleteNotification")) {
                JSONObject mine = obj("notif_state").optJSONObject(uid);
                if (mine == null) obj("notif_state").put(uid, mine = new JSONObject());
                mine.put(id, "deleted");
                out.put(new JSONObject().put("user_notification_id", id).put("isdeleted", "1"));
            } else {
                String kind = op.replace("sync", "").replace("Rating", "").toLowerCase(Locale.US);
                arr("ratings").put(new JSONObject().put("user_id", uid).put("kind", kind).put("id", id).put("event_id", eid)
                        .put("rating", val).put("ts", tick()));
                out.put(rating(kind, id, eid, uid));
            }
        }
        return ok().put("data", out);
    }

    // ---------------------------------------------------------------- account helpers

    private static JSONObject login(Map<String, String> p) throws JSONException {
        String email = p(p, "email_id");
        if (email.isEmpty()) return fail(1);
        JSONObject u = byEmail(email);
        boolean social = !p(p, "login_type").isEmpty() && !p(p, "login_type").equals("1");
        if (social) {
            if (p(p, "profile_id").isEmpty()) return fail(1);
            if (u == null) arr("users").put(u = newUser(email, email.replaceAll("@.*", ""), "", "1"));
            u.put("social_profile_id_" + p(p, "login_type"), p(p, "profile_id"));
        } else {
            if (u == null) return fail(3);
            if (!passwordMatches(u, p(p, "password"))) return fail(2);
        }
        if (u.optString("status").equals("0")) return fail(5);
        u.put("is_login", "1").put("device_id", p(p, "device_id", "deviceID")).put("gcm_regid", p(p, "gcm_regid"));
        for (String eid : ids(p(p, "event_id"))) join(u.getString("user_id"), eid, true);
        return ok().put("data", profile(u));
    }

    private static JSONObject register(Map<String, String> p) throws JSONException {
        String email = p(p, "email_id"), plain = p(p, "plain_password"), pass = p(p, "password");
        String back = p(p, "redirect");
        if (email.isEmpty() || (plain.isEmpty() && pass.isEmpty()) || (!back.isEmpty() && p(p, "name").isEmpty())) {   // the web form asks for a name too
            return back.isEmpty() ? fail(1) : formError("Please fill in every field.");
        }
        if (byEmail(email) != null) return back.isEmpty() ? fail(5) : formError("This e-mail address is already registered.");
        String name = p(p, "name").trim();
        JSONObject u = newUser(email, name.replaceAll("\\s.*", ""), name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : "", "1");
        u.put("password", !plain.isEmpty() ? md5(plain) : pass.matches("[0-9a-fA-F]{32}") ? pass.toLowerCase(Locale.US) : md5(pass));
        arr("users").put(u);
        if (!back.isEmpty()) {
            return redirect(back + "?email_id=" + email + "&password=" + u.getString("password"));
        }
        return ok().put("data", profile(u));
    }

    private static JSONObject updateProfile(Map<String, String> p) throws Exception {
        String uid = p(p, "user_id", "end_user_id");
        JSONObject u = user(uid);
        if (uid.isEmpty()) return fail(1);
        if (u == null) return fail(3);
        for (String k : PROFILE) {
            if (p.containsKey(k) && !k.matches("user_id|email_id|user_type|qr_code|badge_number|photo_url")) u.put(k, p.get(k));
        }
        String[][] coded = {{"gender", "", "Male", "Female", "Other"}, {"marital_status", "", "Single", "Married", "Other"}};
        for (String[] c : coded) {   // XPEditUserProfile sends 0-3 for these
            if (u.optString(c[0]).matches("[0-3]")) u.put(c[0], c[Integer.parseInt(u.optString(c[0])) + 1]);
        }
        if (u.optString("date_of_birth").startsWith("Day")) u.put("date_of_birth", "");
        String name = p(p, "name").trim();
        if (!name.isEmpty() && !p.containsKey("first_name")) {
            u.put("first_name", name.replaceAll("\\s.*", "")).put("last_name", name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : "");
        }
        String photo = p(p, "photo_url", "Photo_Url");
        if (photo.startsWith("http")) {
            u.put("photo_url", photo);
        } else if (!photo.isEmpty()) {
            u.put("photo_url", upload("u" + uid, photo, or(p(p, "photo_extension", "Photo_Extension"), "jpg")));
        }
        names(u, "country_id", "countries", "country_name");
        names(u, "state_id", "states", "state_name");
        names(u, "city_id", "cities", "city_name");
        JSONObject ind = find(d("industries"), "expo_industry_id", u.optString("industry_id"));
        if (ind != null) u.put("industry_name", ind.getString("expo_industry_name"));
        u.put("badgeprint_name", (u.optString("first_name") + " " + u.optString("last_name")).trim());
        return ok().put("data", profile(u));
    }

    private static JSONObject newUser(String email, String first, String last, String type) throws JSONException {
        JSONObject u = new JSONObject();
        for (String k : PROFILE) u.put(k, "");
        String id = String.valueOf(++nextId);
        return u.put("user_id", id).put("email_id", email).put("user_type", type).put("first_name", first).put("last_name", last)
                .put("badge_number", "B" + id).put("qr_code", "U-" + id).put("badgeprint_name", (first + " " + last).trim())
                .put("password", "").put("status", "1");
    }

    private static JSONObject profile(JSONObject u) throws JSONException {
        JSONObject o = pick(u, PROFILE);
        String name = (u.optString("first_name") + " " + u.optString("last_name")).trim();
        o.put("end_user_id", u.getString("user_id")).put("username", u.getString("email_id")).put("name", name);
        if (u.has("exhibitor_id")) o.put("exhibitor_id", u.getString("exhibitor_id"));
        if (u.has("barcode_type")) o.put("barcode_type", u.getJSONArray("barcode_type"));   // badge symbologies the scanner accepts
        return o;
    }

    private static boolean passwordMatches(JSONObject u, String sent) {
        String stored = u.optString("password");
        return !stored.isEmpty() && !sent.isEmpty() && (stored.equalsIgnoreCase(sent) || stored.equalsIgnoreCase(md5(sent)));
    }

    private static JSONObject prefs(JSONObject out, String uid, String key) throws JSONException {
        JSONObject u = user(uid);
        JSONArray mine = u == null ? null : u.optJSONArray(key);
        return out.put("count", out.getJSONArray("data").length()).put("preferences", mine == null ? new JSONArray() : mine);
    }

    private static void names(JSONObject u, String idKey, String list, String nameKey) throws JSONException {
        JSONObject o = find(d(list), idKey, u.optString(idKey));
        if (o != null) u.put(nameKey, o.getString(nameKey));
    }

    private static String upload(String prefix, String base64, String ext) {
        String path = "/uploads/" + prefix + "-" + tick() + "." + ext.replaceAll("\\W", "");
        uploads.put(path, Base64.getMimeDecoder().decode(base64.replace(' ', '+')));
        return "https://expo-host.example" + path;
    }

    // ---------------------------------------------------------------- event data helpers

    private static JSONObject allData(String section, String uid, Set<String> ev, long since) throws JSONException {
        JSONObject out = ok().put("last_modified_date", clock);
        boolean all = section.isEmpty() || section.equals("0");
        if (all || section.equals("1")) {
            for (String k : new String[]{"xp_exhibitor", "xp_exhibitor_products", "xp_product_category", "xp_category_exhibitor_map", "xp_exhibitor_brands"}) {
                out.put(k, newer(inEvents(d(k), ev), since));
            }
            JSONArray visits = new JSONArray();   // an exhibitor counts as visited once the user scanned its QR code
            for (JSONObject x : list(inEvents(d("xp_exhibitor"), ev))) {
                JSONObject scan = null;
                for (JSONObject sc : list(arr("scans"))) {
                    if (sc.getString("user_id").equals(uid) && sc.getString("type").equals("exhibitor") && sc.getString("id").equals(x.getString("exhibitor_id"))) scan = sc;
                }
                if (Math.max(data.getLong("last_modified_date"), scan == null ? 0 : scan.getLong("ts")) <= since) continue;
                // the app keys an exhibitor's favourite by exhibitor_expo_id and reads it back as the exhibitor id
                visits.put(new JSONObject().put("exhibitor_expo_id", x.getString("exhibitor_id"))
                        .put("exhibitor_id", x.getString("exhibitor_id")).put("expo_id", x.getString("event_id")).put("qr_code", x.optString("qr_code"))
                        .put("stall", x.optString("stall_number")).put("hall", x.optString("hall_number"))
                        .put("is_exhibitor_visited", scan == null ? "0" : "1").put("status", "1"));
            }
            out.put("xp_exhibitor_expos", visits);
        }
        if (all || section.equals("2")) {
            JSONArray sessions = new JSONArray();
            for (JSONObject s : list(inEvents(d("xp_session"), ev))) {
                JSONObject a = null;
                for (JSONObject x : list(arr("attend"))) {
                    if (x.getString("user_id").equals(uid) && x.getString("session_id").equals(s.getString("session_id"))) a = x;
                }
                if (Math.max(data.getLong("last_modified_date"), a == null ? 0 : a.getLong("ts")) > since) {
                    sessions.put(s.put("session_attending", a == null ? "0" : a.getString("attending")));
                }
            }
            out.put("xp_session", sessions);
            for (String k : new String[]{"xp_session_categories", "xp_speaker", "xp_session_speaker"}) out.put(k, newer(inEvents(d(k), ev), since));
            out.put("xp_session_rating", ratings("session", uid, ev, since)).put("xp_speaker_rating", ratings("speaker", uid, ev, since));
        }
        if (all || section.equals("3")) {
            for (String k : new String[]{"xp_services", "xp_news", "xp_sponsers"}) out.put(k, newer(inEvents(d(k), ev), since));
            out.put("xp_meetings", meetings(uid, ev, since)).put("xp_sponsor_rating", ratings("sponsor", uid, ev, since));
        }
        if (all || section.equals("4")) {
            for (String[] f : FAVS) {
                JSONArray a = new JSONArray();
                for (JSONObject x : list(arr("favs"))) {
                    if (!x.getString("user_id").equals(uid) || !x.getString("type").equals(f[0]) || x.getLong("ts") <= since
                            || !(ev.isEmpty() || ev.contains(x.getString("event_id")))) continue;
                    JSONObject o = new JSONObject().put("event_id", x.getString("event_id")).put(f[2], x.getString("id"))
                            .put("is_favourite", x.getString("is_favourite"));
                    if (f[0].equals("session")) {
                        JSONObject s = find(d("xp_session"), "session_id", x.getString("id"));
                        o.put("is_pdcourse", s == null ? "No" : s.optString("is_pdcourse"));
                    }
                    a.put(o);
                }
                out.put(f[1], a);
            }
        }
        if (all) {
            JSONArray expos = new JSONArray();
            for (String eid : ev) {
                expos.put(new JSONObject().put("expo_id", eid).put("status", find(d("events"), "event_id", eid) == null ? "0" : "1"));
            }
            out.put("xp_expo", expos);
        }
        return out;
    }

    private static JSONObject expo(JSONObject e, String uid) throws JSONException {
        JSONObject o = copy(e);
        return o.put("is_favourite", "0").put("end_users_expo_id", joined(uid, e.getString("event_id")) ? uid + "-" + e.getString("event_id") : "");
    }

    private static boolean joined(String uid, String eid) {
        JSONObject j = null;
        for (JSONObject x : list(arr("expos"))) if (x.optString("user_id").equals(uid) && x.optString("event_id").equals(eid)) j = x;
        return j != null && j.optString("status").equals("1");
    }

    private static void join(String uid, String eid, boolean in) throws JSONException {
        JSONObject j = null;
        for (JSONObject x : list(arr("expos"))) if (x.getString("user_id").equals(uid) && x.getString("event_id").equals(eid)) j = x;
        if (j == null) arr("expos").put(j = new JSONObject().put("user_id", uid).put("event_id", eid));
        j.put("status", in ? "1" : "0").put("ts", tick());
    }

    private static JSONArray ratings(String kind, String uid, Set<String> ev, long since) throws JSONException {
        Map<String, JSONObject> latest = new LinkedHashMap<>();
        for (JSONObject r : list(arr("ratings"))) {
            if (r.getString("kind").equals(kind) && (ev.isEmpty() || ev.contains(r.getString("event_id")))) latest.put(r.getString("id"), r);
        }
        JSONArray out = new JSONArray();
        for (JSONObject r : latest.values()) if (r.getLong("ts") > since) out.put(rating(kind, r.getString("id"), r.getString("event_id"), uid));
        return out;
    }

    /** The user's latest rating of one item and the average of every user's latest rating. */
    private static JSONObject rating(String kind, String id, String eid, String uid) throws JSONException {
        Map<String, Double> byUser = new HashMap<>();
        for (JSONObject r : list(arr("ratings"))) {
            if (r.getString("kind").equals(kind) && r.getString("id").equals(id)) byUser.put(r.getString("user_id"), parse(r.getString("rating")));
        }
        double sum = 0;
        for (double v : byUser.values()) sum += v;
        Double mine = byUser.get(uid);
        return new JSONObject().put("event_id", eid).put(kind + "_id", id).put("status", "1")
                .put("user_rating", mine == null ? "0" : trim(mine))
                .put("avarage_rating", byUser.isEmpty() ? "0" : String.format(Locale.US, "%.1f", sum / byUser.size()));
    }

    private static JSONArray notifications(String uid, Set<String> ev, String userType, long since) throws JSONException {
        JSONObject mine = obj("notif_state").optJSONObject(uid);
        JSONArray out = new JSONArray();
        for (JSONObject n : list(inEvents(arr("notifications"), ev))) {
            String id = n.getString("user_notification_id");
            if ((mine != null && mine.has(id)) || !(n.optString("user_type").isEmpty() || n.optString("user_type").equals(userType))
                    || n.optLong("ts", data.getLong("last_modified_date")) <= since) continue;
            JSONObject e = find(d("events"), "event_id", n.getString("event_id"));
            String eventName = e == null ? "" : e.optString("event_name");
            n.remove("ts");
            out.put(n.put("notification_id", id).put("title", n.getString("notification_title")).put("message", n.getString("notification_message"))
                    .put("date_timestamp", stamp(n.getString("added_date"))).put("expo_id", n.getString("event_id"))
                    .put("event_name", eventName).put("expo_name", eventName).put("status", "1")
                    .put("is_deleted", "0").put("isdeleted", "0").put("is_read", "0"));
        }
        return out;
    }

    private static JSONObject scan(String uid, String eid, String text) throws JSONException {
        String type = null, id = null;
        for (String[] k : new String[][]{{"xp_exhibitor", "qr_code", "exhibitor", "exhibitor_id"}, {"events", "qr_code", "event", "event_id"}}) {
            JSONObject o = find(d(k[0]), k[1], text);
            if (o != null) {
                type = k[2];
                id = o.getString(k[3]);
            }
        }
        JSONObject u = find(arr("users"), "qr_code", text);
        if (u == null) u = find(arr("users"), "badge_number", text);
        if (u != null) {
            type = "user";
            id = u.getString("user_id");
        }
        if (text.isEmpty()) return fail(1);
        if (type == null) return fail(3);
        if (type.equals("event") && !uid.isEmpty()) join(uid, id, true);
        arr("scans").put(new JSONObject().put("user_id", uid).put("event_id", eid).put("scanned", text).put("type", type).put("id", id).put("ts", tick()));
        return ok().put("data", new JSONObject().put("type", type).put("id", id));
    }

    private static JSONObject lead(Map<String, String> p) throws JSONException {
        String uid = p(p, "user_id"), eid = p(p, "event_id"), badge = p(p, "badge_number");
        JSONObject ex = user(uid);
        if (ex == null || eid.isEmpty() || badge.isEmpty()) return fail(1);
        JSONObject visitor = find(arr("users"), "badge_number", badge);
        if (visitor == null && p(p, "existing_user").equals("1")) {
            return new JSONObject().put("status", 0).put("message", 4).put("data", "Badge " + badge + " is not registered")
                    .put("exhibitor_id", ex.optString("exhibitor_id"));
        }
        JSONObject l = null;
        for (JSONObject x : list(arr("leads"))) {
            if (x.getString("user_id").equals(uid) && x.getString("event_id").equals(eid) && x.getString("badge_number").equals(badge)) l = x;
        }
        if (l == null) {
            arr("leads").put(l = new JSONObject().put("exhibitor_leads_id", String.valueOf(++nextId)).put("user_id", uid).put("event_id", eid)
                    .put("badge_number", badge).put("visited_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
            for (String k : new String[]{"first_name", "last_name", "email_id", "gender", "mobile_number", "landline_number", "landline_ext",
                    "company_name", "designation", "country_name", "city_name", "industry_id", "business_email_id"}) {
                l.put(k, visitor == null ? "" : visitor.optString(k));
            }
            l.put("mobile_ext", visitor == null ? "" : visitor.optString("mobile_extention"));
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().matches("operation|user_id|event_id|userType|securityKey|photo_url|audio_note|photo_extention|audio_note_extension|user_file_extensions") && !e.getValue().equals("null")) {
                l.put(e.getKey(), e.getValue());
            }
        }
        if (p(p, "photo_url").length() > 100) l.put("photo_url", upload("lead" + l.getString("exhibitor_leads_id"), p(p, "photo_url"), "jpg"));
        if (p(p, "audio_note").length() > 100) l.put("audio_note", upload("note" + l.getString("exhibitor_leads_id"), p(p, "audio_note"), "3gp"));
        String name = (l.optString("first_name") + " " + l.optString("last_name")).trim();
        l.put("existing_user", visitor == null ? "0" : "1").put("exhibitor_id", ex.optString("exhibitor_id")).put("name", name)
                .put("exhibitor_end_users_id", visitor == null ? "" : visitor.getString("user_id")).put("lead_status", "1")
                .put("registration_date", l.getString("visited_date")).put("landline_code", l.optString("landline_ext")).put("ts", tick());
        return ok().put("data", bare(l)).put("exhibitor_id", ex.optString("exhibitor_id"));
    }

    private static JSONObject contacts(boolean add, String uid, Map<String, String> p) throws JSONException {
        Set<String> who = ids(p(p, "contact_enduser_id", "contact_user_id", "contacted_user_id", "contact_id", "ids"));
        String type = or(first(ids(p(p, "contact_type", "type"))), "1");
        if (uid.isEmpty() || who.isEmpty()) return fail(1);
        int changed = 0;
        for (String id : who) {
            JSONObject c = null;
            int at = -1;
            JSONArray all = arr("contacts");
            for (int i = 0; i < all.length(); i++) {
                JSONObject x = all.getJSONObject(i);
                if (x.getString("user_id").equals(uid) && x.getString("contact_id").equals(id) && (x.getString("contact_type").equals(type) || !add)) {
                    c = x;
                    at = i;
                }
            }
            if (add && c == null) {
                all.put(new JSONObject().put("user_id", uid).put("contact_id", id).put("contact_type", type).put("event_id", p(p, "event_id", "expo_id")));
                changed++;
            } else if (!add && c != null) {
                all.remove(at);
                changed++;
            }
        }
        return changed == 0 ? fail(5) : ok();
    }

    /** A contact row built from the exhibitor (type 2), speaker (type 4) or user it points at. */
    private static JSONObject contact(JSONObject c) throws JSONException {
        String type = c.getString("contact_type"), id = c.getString("contact_id");
        JSONObject src = type.equals("2") ? find(d("xp_exhibitor"), "exhibitor_id", id)
                : type.equals("4") ? find(d("xp_speaker"), "speaker_id", id) : user(id);
        if (src == null) src = new JSONObject();
        JSONObject o = pick(src, "first_name", "last_name", "email_id", "mobile_number", "mobile_extention", "company_name", "designation",
                "business_email_id", "landline_ext", "landline_number", "country_name", "state_name", "city_name", "photo_url");
        if (type.equals("2")) o.put("photo_url", src.optString("company_logo"));
        return o.put("contacted_user_id", id).put("contact_enduser_id", id).put("contact_type", type)
                .put("name", (o.getString("first_name") + " " + o.getString("last_name")).trim()).put("event_id", c.optString("event_id"));
    }

    private static String requestStatus(String me, String other) {
        JSONObject out = request(me, other), in = request(other, me);
        if (out != null && in != null) return out.optLong("ts") > in.optLong("ts") ? out.optString("status") : inStatus(in);
        return out != null ? out.optString("status") : in != null ? inStatus(in) : "0";
    }

    private static String inStatus(JSONObject in) {
        return in.optString("status").equals("1") ? "4" : in.optString("status");
    }

    private static JSONObject request(String from, String to) {
        for (JSONObject r : list(arr("requests"))) if (r.optString("from").equals(from) && r.optString("to").equals(to)) return r;
        return null;
    }

    private static Map<String, String> answers(String qid) {
        Map<String, String> m = new LinkedHashMap<>();
        for (JSONObject a : list(arr("answers"))) if (a.optString("question_id").equals(qid)) m.put(a.optString("user_id"), a.optString("answer_id"));
        return m;
    }

    private static JSONObject setMeeting(String uid, String eid, Map<String, String> p) throws JSONException {
        String exId = p(p, "exhibitor_id"), date = p(p, "meeting_date"), time = p(p, "meeting_time").trim();
        if (user(uid) == null || eid.isEmpty() || find(d("xp_exhibitor"), "exhibitor_id", exId) == null || date.isEmpty()) return fail(2);
        if (date.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {   // a date column: "2030-3-7" is kept as 2030-03-07
            String[] ymd = date.split("-");
            date = String.format(Locale.US, "%s-%02d-%02d", ymd[0], Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        }
        for (JSONObject m : list(arr("meetings"))) {
            if (m.getString("user_id").equals(uid) && m.getString("exhibitor_id").equals(exId) && m.getString("meeting_date").equals(date)
                    && m.getString("meeting_time").equals(time) && m.getString("status").matches("[12]")) {
                return fail(p.containsKey("end_user_id") ? 11 : 3);
            }
        }
        JSONObject m = new JSONObject().put("meeting_id", String.valueOf(++nextId)).put("event_id", eid).put("user_id", uid).put("exhibitor_id", exId)
                // ExhibitorDetailsFragment encodes the subject twice
                .put("meeting_subject", decode(p(p, "meeting_subject")).trim()).put("meeting_description", p(p, "meeting_description").trim())
                .put("meeting_date", date).put("meeting_time", time).put("meeting_venue", p(p, "meeting_venue")).put("status", "1").put("reason", "")
                .put("ts", tick());
        arr("meetings").put(m);
        return ok().put("data", meeting(m));
    }

    /** An exhibitor user sees the meetings asked of their exhibitor, anyone else the meetings they asked for. */
    private static JSONArray meetings(String uid, Set<String> ev, long since) throws JSONException {
        JSONObject u = user(uid);
        JSONArray out = new JSONArray();
        if (u == null) return out;
        for (JSONObject m : list(arr("meetings"))) {
            boolean mine = u.optString("user_type").equals("2") ? m.getString("exhibitor_id").equals(u.optString("exhibitor_id"))
                    : m.getString("user_id").equals(uid);
            if (mine && (ev.isEmpty() || ev.contains(m.getString("event_id"))) && m.optLong("ts", data.getLong("last_modified_date")) > since) {
                out.put(meeting(m));
            }
        }
        return out;
    }

    private static JSONObject meeting(JSONObject m) throws JSONException {
        JSONObject v = user(m.getString("user_id")), e = find(d("events"), "event_id", m.getString("event_id"));
        JSONObject o = pick(v == null ? new JSONObject() : v, "first_name", "last_name", "email_id", "mobile_extention", "mobile_number");
        for (String k : new String[]{"meeting_id", "event_id", "user_id", "exhibitor_id", "meeting_subject", "meeting_description",
                "meeting_date", "meeting_time", "meeting_venue", "status", "reason"}) {
            o.put(k, m.optString(k));
        }
        return o.put("visitor_photo", v == null ? "" : v.optString("photo_url")).put("event_name", e == null ? "" : e.optString("event_name"));
    }

    private static String favType(String t) {
        String s = t.toLowerCase(Locale.US);
        if (s.contains("categor")) return "productCategory";
        if (s.contains("exhibitor")) return "exhibitor";
        if (s.contains("service")) return "service";
        if (s.contains("session") || s.contains("program") || s.contains("workshop")) return "session";
        if (s.contains("speaker")) return "speaker";
        if (s.contains("news")) return "news";
        if (s.contains("product")) return "product";
        if (s.equals("expo")) return "expo";   // ScannedExpoFragment's event favourite
        return null;
    }

    /** A one-page PDF badge with the user's name, company and badge number. */
    private static byte[] badgePdf(String uid) {
        JSONObject u = user(uid);
        if (u == null) return null;
        String text = "BT /F1 24 Tf 72 700 Td (" + pdfText(u.optString("badgeprint_name")) + ") Tj 0 -32 Td /F1 16 Tf ("
                + pdfText(u.optString("company_name")) + ") Tj 0 -28 Td (Badge " + pdfText(u.optString("badge_number")) + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int at = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String s) {
        return s.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    // ---------------------------------------------------------------- small helpers

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", 1).put("message", 6);
    }

    private static JSONObject fail(int message) throws JSONException {
        return new JSONObject().put("status", 0).put("message", message);
    }

    private static JSONObject redirect(String location) throws JSONException {
        return new JSONObject().put("__location", location);
    }

    /** A web form's error, shown on its page. */
    private static JSONObject formError(String message) throws JSONException {
        return new JSONObject().put("__error", message);
    }

    /** The first non-empty parameter among the names the app uses for one value. */
    private static String p(Map<String, String> p, String... names) {
        for (String n : names) {
            String v = p.get(n);
            if (v != null && !v.trim().isEmpty() && !v.equals("null")) return v.trim();
        }
        return "";
    }

    private static String or(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return "";
    }

    /** "[101, 102]", "101,102" or "101" as a list of values. */
    private static List<String> split(String raw) {
        List<String> out = new ArrayList<>();
        for (String s : raw.replaceAll("[\\[\\]\"]", "").split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static Set<String> ids(String raw) {
        return new LinkedHashSet<>(split(raw));
    }

    private static String first(Set<String> s) {
        return s.isEmpty() ? "" : s.iterator().next();
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String trim(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static long stamp(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /** A new change stamp, later than every earlier one. */
    private static long tick() {
        clock = Math.max(System.currentTimeMillis() / 1000, clock + 1);
        return clock;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray d(String key) {
        JSONArray a = data.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static JSONArray arr(String key) {
        JSONArray a = st.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            try {
                st.put(key, a);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return a;
    }

    private static JSONObject obj(String key) throws JSONException {
        JSONObject o = st.optJSONObject(key);
        if (o == null) st.put(key, o = new JSONObject());
        return o;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }

    private static <T> T copy(T json) throws JSONException {
        @SuppressWarnings("unchecked")
        T t = (T) (json instanceof JSONArray ? new JSONArray(json.toString()) : new JSONObject(json.toString()));
        return t;
    }

    /** A copy without the server's change stamp. */
    private static JSONObject bare(JSONObject o) throws JSONException {
        JSONObject c = copy(o);
        c.remove("ts");
        return c;
    }

    private static JSONObject find(JSONArray a, String key, String value) {
        for (JSONObject o : list(a)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    private static JSONObject user(String id) {
        return id.isEmpty() ? null : find(arr("users"), "user_id", id);
    }

    private static JSONObject byEmail(String email) {
        for (JSONObject u : list(arr("users"))) if (!email.isEmpty() && u.optString("email_id").equalsIgnoreCase(email)) return u;
        return null;
    }

    /** Copies of the rows whose key equals the value (or, for an array, one of its values). */
    private static JSONArray where(JSONArray a, String key, Object value) throws JSONException {
        Set<String> wanted = value instanceof JSONArray ? ids(value.toString()) : ids(String.valueOf(value));
        JSONArray out = new JSONArray();
        for (JSONObject o : list(a)) if (wanted.contains(o.optString(key))) out.put(copy(o));
        return out;
    }

    /** Copies of the rows of the given events; every row when no event is named. */
    private static JSONArray inEvents(JSONArray a, Set<String> ev) throws JSONException {
        return ev.isEmpty() ? copy(a) : where(a, "event_id", new JSONArray(ev));
    }

    /** Shipped rows carry the data file's stamp: they are sent to a client that has none of them yet. */
    private static JSONArray newer(JSONArray a, long since) throws JSONException {
        return data.getLong("last_modified_date") > since ? a : new JSONArray();
    }

    private static JSONArray page(JSONArray a, String from, String to) throws JSONException {
        int start = (int) num(from), end = to.isEmpty() ? a.length() : (int) Math.min(a.length(), start + num(to));
        JSONArray out = new JSONArray();
        for (int i = start; i < end; i++) out.put(a.get(i));
        return out;
    }

    private static JSONObject pick(JSONObject src, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, src.optString(k));
        return o;
    }
}
