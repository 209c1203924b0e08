// Stand-in for the wttools.protocols client library, which cannot be had here: only the members
// that RemoteConnection calls. HTTP and file: URIs are both opened through java.net.
package wttools.protocols;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import wttools.protocols.ifc.ProtocolIfc;

public class ProtocolFactory {

    /** Makes the handler for a URI; followRedirects is handed to HTTP connections. */
    public static ProtocolIfc createProtocol(URI uri, boolean followRedirects) {
        return new URLProtocol(uri, followRedirects);
    }

    /** Reads the whole answer of a java.net connection once, and serves it from memory. */
    static class URLProtocol implements ProtocolIfc {
        private URI uri;
        private final boolean followRedirects;
        private int timeout = 0;
        private int result = 0; // 0 until fetched
        private String contentType;
        private byte[] content;

        URLProtocol(URI uri, boolean followRedirects) {
            this.uri = uri;
            this.followRedirects = followRedirects;
        }

        public void setURI(URI uri) {
            this.uri = uri;
            result = 0;
            contentType = null;
            content = null;
        }

        public void setStreamReadTimeout(int millis) {
            timeout = millis;
        }

        private void fetch() {
            if (result != 0) return;
            try {
                URLConnection c = uri.toURL().openConnection();
                c.setReadTimeout(timeout);
                if (c instanceof HttpURLConnection)
                    ((HttpURLConnection) c).setInstanceFollowRedirects(followRedirects);
                try (InputStream in = c.getInputStream()) {
                    content = in.readAllBytes();
                }
                contentType = c.getContentType();
                result = 1;
            } catch (IOException e) {
                System.err.println("Connection to " + uri + " failed: " + e);
                result = -1;
            }
        }

        public int getConnectionResult() {
            fetch();
            return result;
        }

        public String getContentType() {
            fetch();
            return contentType;
        }

        public InputStream getInputStream() throws IOException {
            byte[] data = getContentData();
            return data == null ? null : new ByteArrayInputStream(data);
        }

        public byte[] getContentData() throws IOException {
            fetch();
            return content;
        }

        public void saveContent(String fileName) throws IOException {
            byte[] data = getContentData();
            if (data == null) throw new IOException("No content from " + uri);
            try (OutputStream out = new FileOutputStream(fileName)) {
                out.write(data);
            }
        }
    }
}
