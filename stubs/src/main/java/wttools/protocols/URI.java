// Stand-in for the wttools.protocols client library, which cannot be had here: only the members
// that RemoteConnection calls.
package wttools.protocols;

import java.net.MalformedURLException;
import java.net.URL;

/** An address that the protocol handlers open. */
public class URI {

    private final URL url;

    public URI(String uri) throws MalformedURLException {
        url = new URL(uri);
    }

    public URI(URL url) {
        this.url = url;
    }

    public URL toURL() {
        return url;
    }

    public String toString() {
        return url.toString();
    }
}
