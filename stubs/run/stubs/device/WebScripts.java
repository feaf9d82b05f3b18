// Stand-in for the WebView engine's script runner (part of WebPages): it runs no JavaScript, but keeps, in order, the
// scripts (javascript: addresses) the app gives a WebView for its page, so they can be read off the screen; any other
// address is a page for WebPages to load, as often as the app asks for it.
package stubs.device;

import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class WebScripts extends ShadowWebView {
    private final List<String> scripts = new ArrayList<>();
    private String page;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && url.regionMatches(true, 0, "javascript:", 0, 11)) scripts.add(url.substring(11)); else page = url;
        super.loadUrl(url, additionalHttpHeaders);
    }

    /** The scripts given to this WebView since its page loaded. */
    static List<String> of(WebView w) {
        Object s = Shadow.extract(w);
        return s instanceof WebScripts ? ((WebScripts) s).scripts : new ArrayList<>();
    }

    /** The page the app last asked this WebView to load, handed over once; null until the app asks again. */
    static String nextPage(WebView w) {
        Object s = Shadow.extract(w);
        if (!(s instanceof WebScripts)) return null;
        String url = ((WebScripts) s).page;
        ((WebScripts) s).page = null;
        return url;
    }
}
