// Stand-in for the device's HTTP stack where the JVM's differs from Android's: a streaming mode set on a request that sends no body is not used.
package stubs.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;

/**
 * http(s) connections keep their settings until they connect and then hand them to the JVM's own
 * connection; a chunked or fixed length mode goes with them only when the request sends a body
 * (the JVM would turn a GET with one into a refused POST, Android leaves it out).
 */
final class HttpStack {
    private HttpStack() {
    }

    /** Once per JVM: URL takes one handler factory. */
    static synchronized void install() {
        try {
            // Made before the factory is set, so these keep the JVM's handlers; new URL(jvm, spec)
            // with the same protocol takes the context's handler, so openConnection reaches the
            // JVM's connection, not this factory again.
            final URL http = new URL("http://localhost/"), https = new URL("https://localhost/");   // with the JVM's handlers
            // Only http and https are wrapped; for other protocols the factory gives null and URL
            // uses the JVM's own handler.
            URL.setURLStreamHandlerFactory(p -> p.equals("http") ? new Handler(http, 80) : p.equals("https") ? new Handler(https, 443) : null);
        } catch (Error | IOException e) {
            // set already, by an earlier sandbox's copy of this class
        }
    }

    private static final class Handler extends URLStreamHandler {
        private final URL jvm;
        private final int port;

        Handler(URL jvm, int port) {
            this.jvm = jvm;
            this.port = port;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return wrap(u, (HttpURLConnection) new URL(jvm, u.toString()).openConnection());
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
            return wrap(u, (HttpURLConnection) new URL(jvm, u.toString()).openConnection(p));
        }

        @Override
        protected int getDefaultPort() {
            return port;
        }

        private static URLConnection wrap(URL u, HttpURLConnection c) {
            return c instanceof HttpsURLConnection ? new Https(u, (HttpsURLConnection) c) : new Http(u, c);
        }
    }

    /** The address a connection ended at (after redirects), opened by this stack again. */
    private static URL ours(URL u) {
        try {
            // Parsed again, the address gets this stack's handler from the factory.
            return new URL(u.toString());
        } catch (java.net.MalformedURLException e) {
            return u;
        }
    }

    /** The settings made so far go to the JVM's connection. */
    private static void copy(HttpURLConnection from, HttpURLConnection to, long fixedLength, int chunkLength) throws IOException {
        to.setDoInput(from.getDoInput());
        to.setDoOutput(from.getDoOutput());
        to.setAllowUserInteraction(from.getAllowUserInteraction());
        to.setUseCaches(from.getUseCaches());
        to.setIfModifiedSince(from.getIfModifiedSince());
        to.setConnectTimeout(from.getConnectTimeout());
        to.setReadTimeout(from.getReadTimeout());
        to.setInstanceFollowRedirects(from.getInstanceFollowRedirects());
        to.setRequestMethod(from.getRequestMethod());
        if (from.getDoOutput() && fixedLength != -1) to.setFixedLengthStreamingMode(fixedLength);
        else if (from.getDoOutput() && chunkLength != -1) to.setChunkedStreamingMode(chunkLength);
        for (Map.Entry<String, List<String>> h : from.getRequestProperties().entrySet()) {
            for (String v : h.getValue()) to.addRequestProperty(h.getKey(), v);
        }
    }

    private static final class Http extends HttpURLConnection {
        private final HttpURLConnection d;
        private boolean copied;

        Http(URL u, HttpURLConnection d) {
            super(u);
            this.d = d;
        }

        private HttpURLConnection open() throws IOException {
            if (!copied) {
                // Settings reach the JVM's connection once, at the first call that needs it,
                // header getters included; connected then turns true, so the inherited setters
                // refuse later changes.
                copy(this, d, fixedContentLengthLong != -1 ? fixedContentLengthLong : fixedContentLength, chunkLength);
                copied = connected = true;
            }
            return d;
        }

        @Override public void connect() throws IOException { open().connect(); }
        @Override public void disconnect() { d.disconnect(); }
        @Override public boolean usingProxy() { return copied && d.usingProxy(); }
        @Override public URL getURL() { return copied ? ours(d.getURL()) : url; }
        @Override public InputStream getInputStream() throws IOException { return open().getInputStream(); }
        @Override public OutputStream getOutputStream() throws IOException { return open().getOutputStream(); }
        @Override public InputStream getErrorStream() { return copied ? d.getErrorStream() : null; }
        @Override public int getResponseCode() throws IOException { return open().getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return open().getResponseMessage(); }
        @Override public String getHeaderField(String name) { return opened() ? d.getHeaderField(name) : null; }
        @Override public String getHeaderField(int n) { return opened() ? d.getHeaderField(n) : null; }
        @Override public String getHeaderFieldKey(int n) { return opened() ? d.getHeaderFieldKey(n) : null; }
        @Override public Map<String, List<String>> getHeaderFields() { return opened() ? d.getHeaderFields() : super.getHeaderFields(); }
        @Override public String toString() { return d.toString(); }

        private boolean opened() {
            try {
                open();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private static final class Https extends HttpsURLConnection {
        private final HttpsURLConnection d;
        private boolean copied;

        Https(URL u, HttpsURLConnection d) {
            super(u);
            this.d = d;
        }

        private HttpsURLConnection open() throws IOException {
            if (!copied) {
                copy(this, d, fixedContentLengthLong != -1 ? fixedContentLengthLong : fixedContentLength, chunkLength);
                // Copied only here, so an SSL socket factory or hostname verifier set on this
                // wrapper after it opened no longer reaches the JVM connection.
                d.setSSLSocketFactory(getSSLSocketFactory());
                d.setHostnameVerifier(getHostnameVerifier());
                copied = connected = true;
            }
            return d;
        }

        @Override public void connect() throws IOException { open().connect(); }
        @Override public void disconnect() { d.disconnect(); }
        @Override public boolean usingProxy() { return copied && d.usingProxy(); }
        @Override public URL getURL() { return copied ? ours(d.getURL()) : url; }
        @Override public InputStream getInputStream() throws IOException { return open().getInputStream(); }
        @Override public OutputStream getOutputStream() throws IOException { return open().getOutputStream(); }
        @Override public InputStream getErrorStream() { return copied ? d.getErrorStream() : null; }
        @Override public int getResponseCode() throws IOException { return open().getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return open().getResponseMessage(); }
        @Override public String getHeaderField(String name) { return opened() ? d.getHeaderField(name) : null; }
        @Override public String getHeaderField(int n) { return opened() ? d.getHeaderField(n) : null; }
        @Override public String getHeaderFieldKey(int n) { return opened() ? d.getHeaderFieldKey(n) : null; }
        @Override public Map<String, List<String>> getHeaderFields() { return opened() ? d.getHeaderFields() : super.getHeaderFields(); }
        @Override public String getCipherSuite() { return d.getCipherSuite(); }
        @Override public Certificate[] getLocalCertificates() { return d.getLocalCertificates(); }
        @Override public Certificate[] getServerCertificates() throws javax.net.ssl.SSLPeerUnverifiedException { return d.getServerCertificates(); }
        @Override public String toString() { return d.toString(); }

        private boolean opened() {
            try {
                open();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
