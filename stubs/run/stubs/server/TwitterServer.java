// A stand-in for Twitter's API server (api.twitter.com): the OAuth sign-in, the app-only token and the user timeline the app calls, from stubs/data/twitter.json.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Request tokens, verifiers and access tokens live while the server runs; the accounts and tweets come from the data file. */
final class TwitterServer {
    private static final Map<String, String> callbacks = new HashMap<>();   // request token -> its callback
    private static final Map<String, String> signedIn = new HashMap<>();    // access or bearer token -> user id ("" for the app)
    private static int next;

    private TwitterServer() {
    }

    static synchronized void exchange(HttpExchange ex, Map<String, String> p) throws IOException, JSONException {
        Map<String, String> oauth = oauthHeader(ex);
        for (Map.Entry<String, String> e : p.entrySet()) if (e.getKey().startsWith("oauth_")) oauth.putIfAbsent(e.getKey(), e.getValue());   // or in the form
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(BackendServer.dataDir(), "twitter.json").toPath()), StandardCharsets.UTF_8));
        switch (ex.getRequestURI().getPath()) {
            case "/oauth/request_token": {
                // Only the presence of the consumer key and callback is checked here; the OAuth
                // signature is never verified, whereas Twitter rejects a request whose signature
                // does not match.
                if (!oauth.containsKey("oauth_consumer_key") || !oauth.containsKey("oauth_callback")) break;
                String token = "rt" + (++next);
                callbacks.put(token, oauth.get("oauth_callback"));
                form(ex, "oauth_token=" + token + "&oauth_token_secret=rs" + next + "&oauth_callback_confirmed=true");
                return;
            }
            case "/oauth/authenticate":
            case "/oauth/authorize": {
                String token = p.get("oauth_token"), callback = callbacks.get(token);
                if (callback == null) break;
                // Instead of a sign-in form, this page offers one link per account in the data
                // file, so no password is asked for, unlike Twitter.
                StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign in</title></head><body>"
                        + "<h2>Sign in to Twitter</h2><p>The app asks to use your account.</p>");
                JSONArray users = data.getJSONArray("users");
                for (int i = 0; i < users.length(); i++) {
                    JSONObject u = users.getJSONObject(i);
                    page.append("<p><a href=\"").append(callback).append("?oauth_token=").append(token).append("&amp;oauth_verifier=v")
                            .append(token.substring(2)).append('-').append(u.getString("id_str")).append("\">Sign in as @")
                            .append(u.getString("screen_name")).append("</a></p>");
                }
                page.append("<p><a href=\"").append(callback).append("?denied=").append(token).append("\">Cancel</a></p></body></html>");
                BackendServer.send(ex, 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "/oauth/access_token": {
                String token = String.valueOf(oauth.get("oauth_token")), verifier = String.valueOf(oauth.get("oauth_verifier"));
                if (!callbacks.containsKey(token) || !verifier.startsWith("v" + token.substring(2) + "-")) break;
                JSONObject u = user(data, "id_str", verifier.substring(verifier.indexOf('-') + 1));
                if (u == null) break;
                callbacks.remove(token);
                String access = u.getString("id_str") + "-at" + (++next);
                signedIn.put(access, u.getString("id_str"));
                form(ex, "oauth_token=" + access + "&oauth_token_secret=as" + next + "&user_id=" + u.getString("id_str")
                        + "&screen_name=" + URLEncoder.encode(u.getString("screen_name"), "UTF-8"));
                return;
            }
            case "/oauth2/token": {
                // Any Basic header is accepted here without checking the consumer key and secret
                // inside it, which Twitter verifies before issuing a bearer token.
                if (!auth.startsWith("Basic ") || !"client_credentials".equals(p.get("grant_type"))) {
                    json(ex, 403, error(99, "Unable to verify your credentials"));
                    return;
                }
                String bearer = "bt" + (++next);
                signedIn.put(bearer, "");
                json(ex, 200, new JSONObject().put("token_type", "bearer").put("access_token", bearer).toString());
                return;
            }
            case "/1.1/users/show.json":
            case "/1.1/statuses/user_timeline.json": {
                String token = auth.startsWith("Bearer ") ? auth.substring(7) : String.valueOf(oauth.get("oauth_token"));
                // Only the token is looked up here; the request signature is not checked, unlike
                // Twitter.
                if (!signedIn.containsKey(token)) {
                    json(ex, 401, error(89, "Invalid or expired token."));
                    return;
                }
                JSONObject u = p.containsKey("user_id") ? user(data, "id_str", p.get("user_id")) : user(data, "screen_name", p.get("screen_name"));
                if (u == null) {
                    json(ex, 404, error(50, "User not found."));
                    return;
                }
                if (ex.getRequestURI().getPath().startsWith("/1.1/users")) {
                    json(ex, 200, profile(u).toString());
                    return;
                }
                // Every tweet of the user is returned, and parameters such as count, since_id and
                // max_id are ignored here, whereas Twitter applies them.
                JSONArray tweets = data.getJSONArray("tweets"), out = new JSONArray();
                for (int i = 0; i < tweets.length(); i++) {
                    JSONObject t = tweets.getJSONObject(i);
                    if (t.getString("screen_name").equalsIgnoreCase(u.getString("screen_name"))) {
                        out.put(new JSONObject().put("id", Long.parseLong(t.getString("id_str"))).put("id_str", t.getString("id_str"))
                                .put("text", t.getString("text")).put("created_at", t.getString("created_at")).put("user", profile(u)));
                    }
                }
                json(ex, 200, out.toString());
                return;
            }
            default:
                json(ex, 404, error(34, "Sorry, that page does not exist."));
                return;
        }
        json(ex, 401, error(32, "Could not authenticate you."));
    }

    private static JSONObject user(JSONObject data, String key, String value) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString(key).equalsIgnoreCase(String.valueOf(value))) return users.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject profile(JSONObject u) throws JSONException {
        return new JSONObject(u.toString()).put("id", Long.parseLong(u.getString("id_str")));
    }

    /** The oauth_* parameters of an "Authorization: OAuth k="v", ..." header, decoded. */
    private static Map<String, String> oauthHeader(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("OAuth ")) return out;
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(h);
        while (m.find()) out.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
        return out;
    }

    private static String error(int code, String message) throws JSONException {
        return new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("code", code).put("message", message))).toString();
    }

    private static void json(HttpExchange ex, int code, String body) throws IOException {
        BackendServer.send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void form(HttpExchange ex, String body) throws IOException {
        BackendServer.send(ex, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
