// Stand-in for the device's WebView engine: loads the pages a WebView is asked for and gives its WebViewClient the calls a device gives.
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Each WebView's current page; loads the app asks for run when the device settles. */
final class WebPages {
    private static final Map<WebView, Object> seenData = new WeakHashMap<>();
    private static final Map<WebView, Object> seenBase = new WeakHashMap<>();
    private static final Map<WebView, Document> pages = new WeakHashMap<>();
    private static final Map<WebView, String> errors = new WeakHashMap<>();

    private WebPages() {
    }

    /** Runs one load the app asked of a WebView under these roots; false when none is waiting. */
    static boolean pump(View... roots) {
        for (WebView w : webViews(roots)) {
            ShadowWebView s = shadowOf(w);
            String url = WebScripts.nextPage(w);
            if (url != null) {
                load(w, url);
                return true;
            }
            ShadowWebView.LoadDataWithBaseURL lb = s.getLastLoadDataWithBaseURL();
            if (lb != null && seenBase.get(w) != lb) {
                seenBase.put(w, lb);
                commit(w, lb.baseUrl == null ? "about:blank" : lb.baseUrl, String.valueOf(lb.data));
                return true;
            }
            // The data is parsed as HTML text whatever mime type and encoding the app passed, so
            // base64 data stays undecoded here, unlike a real WebView, whose loadData decodes it
            // when the encoding is "base64".
            ShadowWebView.LoadData ld = s.getLastLoadData();
            if (ld != null && seenData.get(w) != ld) {
                seenData.put(w, ld);
                commit(w, "about:blank", String.valueOf(ld.data));
                return true;
            }
        }
        return false;
    }

    /** The page a WebView shows: address, text, form fields, buttons and links. */
    static String describe(WebView w) {
        StringBuilder sb = new StringBuilder();
        Document d = pages.get(w);
        if (errors.containsKey(w)) sb.append("    page error: ").append(errors.get(w)).append('\n');
        for (String js : WebScripts.of(w)) sb.append("    script: ").append(js).append('\n');
        if (d == null) return sb.toString();
        sb.append("    page: ").append(d.location()).append('\n');
        String text = d.body() == null ? "" : d.body().text();
        if (!text.isEmpty()) sb.append("    text: \"").append(text.length() > 400 ? text.substring(0, 400) + "..." : text).append("\"\n");
        for (Element e : d.select("input, textarea, select")) {
            String type = e.attr("type");
            if (type.equals("hidden") || type.equals("submit")) continue;
            sb.append("    field ").append(e.attr("name")).append(" [").append(type.isEmpty() ? e.tagName() : type).append(']');
            if (!e.val().isEmpty()) sb.append(" \"").append(type.equals("password") ? "***" : e.val()).append('"');
            sb.append('\n');
        }
        for (Element e : d.select("button, input[type=submit]")) sb.append("    button \"").append(label(e)).append("\"\n");
        for (Element e : d.select("a[href]")) sb.append("    link \"").append(e.text()).append("\"\n");
        return sb.toString();
    }

    /** A person types into the page's field of that name. */
    static boolean type(View root, String name, String text) {
        for (WebView w : webViews(root)) {
            Document d = pages.get(w);
            Element f = d == null ? null : d.selectFirst("[name=" + name + "]");
            if (f != null) {
                if (f.tagName().equals("textarea")) f.text(text); else f.val(text);
                return true;
            }
        }
        return false;
    }

    /** A person taps the page's button or link showing that text. */
    static boolean tap(View root, String shown) {
        for (WebView w : webViews(root)) {
            Document d = pages.get(w);
            if (d == null) continue;
            for (Element b : d.select("button, input[type=submit]")) {
                Element form = b.parent();
                while (form != null && !form.tagName().equals("form")) form = form.parent();
                if (label(b).equalsIgnoreCase(shown) && form != null) {
                    submit(w, form);
                    return true;
                }
            }
            for (Element a : d.select("a[href]")) {
                if (a.text().trim().equalsIgnoreCase(shown)) {
                    navigate(w, a.absUrl("href").isEmpty() ? a.attr("href") : a.absUrl("href"));
                    return true;
                }
            }
        }
        return false;
    }

    private static String label(Element b) {
        return (b.tagName().equals("input") ? b.val() : b.text()).trim();
    }

    private static void submit(WebView w, Element form) {
        StringBuilder q = new StringBuilder();
        for (Element e : form.select("input[name], textarea[name], select[name]")) {
            if (e.attr("type").matches("submit|button|checkbox|radio") && !e.hasAttr("checked")) continue;
            if (q.length() > 0) q.append('&');
            q.append(enc(e.attr("name"))).append('=').append(enc(e.tagName().equals("textarea") ? e.text() : e.val()));
        }
        String action = form.absUrl("action").isEmpty() ? form.ownerDocument().location() : form.absUrl("action");
        if (form.attr("method").equalsIgnoreCase("post")) {
            fetch(w, action, q.toString());
        } else {
            navigate(w, action.replaceAll("\\?.*", "") + "?" + q);
        }
    }

    /** A navigation the page starts (link, GET form) is offered to the app first, as a device does; so is a redirect. */
    private static void navigate(WebView w, String url) {
        if (client(w).shouldOverrideUrlLoading(w, request(url, false, "GET"))) return;
        fetch(w, url, null);
    }

    /**
     * The app's own loadUrl: pages the engine can fetch are loaded without asking the app; an
     * address of another app's scheme (an OAuth callback, a payment result) is offered to the app,
     * as it is when a page leads there.
     */
    private static void load(WebView w, String url) {
        String scheme = String.valueOf(Uri.parse(url).getScheme()).toLowerCase();
        if (scheme.matches("https?|about|file")) {
            fetch(w, url, null);
        } else {
            navigate(w, url);
        }
    }

    private static void fetch(WebView w, String url, String body) {
        WebViewClient c = client(w);
        String scheme = String.valueOf(Uri.parse(url).getScheme()).toLowerCase();
        try {
            if (scheme.equals("about")) {
                commit(w, url, "");
                return;
            }
            if (scheme.equals("file")) {
                String path = Uri.parse(url).getPath();
                try (InputStream in = path.startsWith("/android_asset/")
                        ? RuntimeEnvironment.getApplication().getAssets().open(path.substring(15))
                        : new java.io.FileInputStream(path)) {
                    commit(w, url, new String(read(in), StandardCharsets.UTF_8));
                }
                return;
            }
            if (!scheme.matches("https?")) {
                fail(w, url, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "net::ERR_UNKNOWN_URL_SCHEME");
                return;
            }
            for (int hops = 0; hops < 10; hops++) {
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                con.setInstanceFollowRedirects(false);
                con.setConnectTimeout(10000);
                con.setReadTimeout(20000);
                if (body != null) {
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = con.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = con.getResponseCode();
                String location = con.getHeaderField("Location");
                if (code / 100 == 3 && location != null) {
                    String next = location.matches("^[A-Za-z][A-Za-z0-9+.-]*:.*") ? location : new URL(new URL(url), location).toString();
                    con.disconnect();
                    if (c.shouldOverrideUrlLoading(w, request(next, true, "GET"))) return;
                    if (!next.matches("(?i)^https?:.*")) {
                        fail(w, next, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "net::ERR_UNKNOWN_URL_SCHEME");
                        return;
                    }
                    url = next;
                    body = null;
                    continue;
                }
                // A status of 400 or more shows the error body as the page but gives the client no
                // onReceivedHttpError call, which a real WebView makes; the body is also decoded
                // as UTF-8 whatever charset the response declares, while a real WebView honours
                // the declared charset.
                InputStream in = code >= 400 ? con.getErrorStream() : con.getInputStream();
                commit(w, url, in == null ? "" : new String(read(in), StandardCharsets.UTF_8));
                return;
            }
            fail(w, url, WebViewClient.ERROR_REDIRECT_LOOP, "net::ERR_TOO_MANY_REDIRECTS");
        } catch (java.net.UnknownHostException e) {
            fail(w, url, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED");
        } catch (IOException e) {
            fail(w, url, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_FAILED");
        }
    }

    private static void commit(WebView w, String url, String html) {
        WebScripts.of(w).clear();   // a new page: the scripts given from here on are its own
        client(w).onPageStarted(w, url, null);
        show(w, url, html);
        client(w).onPageFinished(w, url);
    }

    private static void fail(WebView w, String url, final int code, final String what) {
        WebViewClient c = client(w);
        WebScripts.of(w).clear();
        c.onPageStarted(w, url, null);
        // A failed load leaves no page at all in this stub, while a real WebView shows its own
        // error page in its place.
        pages.remove(w);
        errors.put(w, what + " " + url);
        c.onReceivedError(w, request(url, false, "GET"), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return code;
            }

            @Override
            public CharSequence getDescription() {
                return what;
            }
        });
        c.onPageFinished(w, url);
    }

    private static void show(WebView w, String url, String html) {
        errors.remove(w);
        pages.put(w, Jsoup.parse(html, url));
    }

    private static WebViewClient client(WebView w) {
        WebViewClient c = shadowOf(w).getWebViewClient();
        return c == null ? new WebViewClient() : c;
    }

    private static WebResourceRequest request(final String url, final boolean redirect, final String method) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return redirect;
            }

            @Override
            public boolean hasGesture() {
                // Every request that is not a redirect reports a gesture, even the app's own
                // loadUrl of another scheme, while a real WebView reports whether a user gesture
                // actually started the navigation.
                return !redirect;
            }

            @Override
            public String getMethod() {
                return method;
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                // Requests offered to the client carry no headers here, unlike a real WebView's
                // WebResourceRequest, which carries the headers of the request.
                return Collections.emptyMap();
            }
        };
    }

    private static List<WebView> webViews(View... roots) {
        List<WebView> out = new ArrayList<>();
        for (View r : roots) collect(r, out);
        return out;
    }

    private static void collect(View v, List<WebView> out) {
        if (v == null) return;
        if (v instanceof WebView) {
            if (!out.contains(v)) out.add((WebView) v);
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
