// A stand-in for Facebook's servers (m.facebook.com's login dialog, graph.facebook.com's /me and profile pictures), from stubs/data/facebook.json;
// other pages (www.facebook.com's) are files in stubs/data, served as BackendServer serves its own.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Login requests and access tokens live while the server runs; the accounts come from the data file. */
final class FacebookServer {
    private static final Map<String, Map<String, String>> requests = new HashMap<>();   // login request -> its redirect_uri, state, scope
    private static final Map<String, String> signedIn = new HashMap<>();                // access token -> user id
    private static int next;

    private FacebookServer() {
    }

    static synchronized void exchange(HttpExchange ex, Map<String, String> p) throws IOException, JSONException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath().replaceFirst("^/v\\d+\\.\\d+/", "/");   // the Graph API version
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(BackendServer.dataDir(), "facebook.json").toPath()), StandardCharsets.UTF_8));
        if (!host.equals("graph.facebook.com")) {
            switch (path) {
                case "/dialog/oauth": {
                    String redirect = p.get("redirect_uri");
                    // Only the presence of client_id is checked here; Facebook also checks that
                    // the app id exists and that redirect_uri is one the app allows.
                    if (redirect == null || !p.containsKey("client_id") || !String.valueOf(p.get("response_type")).contains("token")) break;
                    String id = "rq" + (++next);
                    Map<String, String> rq = new HashMap<>();
                    rq.put("redirect_uri", redirect);
                    rq.put("state", p.get("state"));
                    rq.put("scope", p.containsKey("scope") ? p.get("scope") : "public_profile");
                    requests.put(id, rq);
                    String base = ex.getRequestURI().getPath();
                    StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Log in</title></head><body>"
                            + "<h2>Log in with Facebook</h2><p>The app asks for: " + rq.get("scope") + "</p>");
                    JSONArray users = data.getJSONArray("users");
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject u = users.getJSONObject(i);
                        page.append("<p><a href=\"").append(base).append("/confirm?display=touch&amp;request=").append(id).append("&amp;account=")
                                .append(u.getString("id")).append("\">Continue as ").append(u.getString("name")).append("</a></p>");
                    }
                    page.append("<p><a href=\"").append(base).append("/cancel?display=touch&amp;request=").append(id).append("\">Cancel</a></p></body></html>");
                    BackendServer.send(ex, 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                case "/dialog/oauth/confirm": {
                    Map<String, String> rq = requests.get(String.valueOf(p.get("request")));
                    JSONObject u = user(data, p.get("account"));
                    if (rq == null || u == null) break;
                    requests.remove(p.get("request"));
                    String token = "fbat" + (++next);
                    signedIn.put(token, u.getString("id"));
                    long now = System.currentTimeMillis() / 1000;
                    // unsigned (the stand-in holds no app secret); base64 as the SDK decodes it
                    String signedRequest = "." + Base64.getEncoder().withoutPadding().encodeToString(new JSONObject().put("algorithm", "HMAC-SHA256")
                            .put("issued_at", now).put("user_id", u.getString("id")).toString().getBytes(StandardCharsets.UTF_8));
                    // Every requested scope is reported as granted, and this server never expires
                    // the token, whereas Facebook lets the user decline permissions and expires
                    // tokens.
                    redirect(ex, rq.get("redirect_uri") + "#access_token=" + enc(token) + "&data_access_expiration_time=" + (now + 7776000)
                            + "&expires_in=5184000&granted_scopes=" + enc(rq.get("scope")) + "&denied_scopes=&signed_request=" + enc(signedRequest)
                            + (rq.get("state") == null ? "" : "&state=" + enc(rq.get("state"))));
                    return;
                }
                case "/dialog/oauth/cancel": {
                    Map<String, String> rq = requests.remove(String.valueOf(p.get("request")));
                    if (rq == null) break;
                    redirect(ex, rq.get("redirect_uri") + "?error=access_denied&error_code=200&error_description=Permissions+error&error_reason=user_denied"
                            + (rq.get("state") == null ? "" : "&state=" + enc(rq.get("state"))) + "#_=_");
                    return;
                }
                default:
                    if (BackendServer.serveFile(ex)) return;
                    BackendServer.send(ex, 404, "text/html; charset=utf-8",
                            "<!DOCTYPE html><html><body><h2>This page isn't available</h2></body></html>".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            BackendServer.send(ex, 400, "text/html; charset=utf-8",
                    "<!DOCTYPE html><html><body><h2>Sorry, something went wrong.</h2></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/me")) {
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            String token = p.containsKey("access_token") ? p.get("access_token") : auth.replaceFirst("^(OAuth|Bearer) ", "");
            JSONObject u = user(data, signedIn.get(token));
            if (u == null) {
                json(ex, 400, error("Invalid OAuth access token.", "OAuthException", 190));
                return;
            }
            JSONObject out = new JSONObject();
            for (String f : (p.containsKey("fields") ? p.get("fields") : "id,name").split(",")) {
                f = f.trim();
                // Facebook answers a field the node type does not have with an error instead of
                // dropping it.
                if (u.has(f) && !f.equals("picture_file")) out.put(f, u.get(f));   // a field the account has not is left out
            }
            json(ex, 200, out.toString());
            return;
        }
        Matcher m = Pattern.compile("/(\\d+)/picture").matcher(path);
        JSONObject u = m.matches() ? user(data, m.group(1)) : null;
        if (u != null) {
            File f = new File(BackendServer.dataDir(), u.getString("picture_file"));
            // The image bytes are sent directly, whereas Facebook by default answers with a
            // redirect to the image.
            BackendServer.send(ex, 200, f.getName().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f.toPath()));
            return;
        }
        json(ex, 400, error("Unsupported " + ex.getRequestMethod().toLowerCase() + " request. Object with ID '" + path.replaceAll("^/([^/]*).*", "$1")
                + "' does not exist, cannot be loaded due to missing permissions, or does not support this operation.", "GraphMethodException", 100));
    }

    private static JSONObject user(JSONObject data, String id) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("id").equals(id)) return users.getJSONObject(i);
        }
        return null;
    }

    private static String error(String message, String type, int code) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("message", message).put("type", type).put("code", code)).toString();
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().add("Location", location);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private static void json(HttpExchange ex, int code, String body) throws IOException {
        BackendServer.send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
