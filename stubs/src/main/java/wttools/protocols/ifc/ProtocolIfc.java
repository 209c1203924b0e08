// Stand-in for the wttools.protocols client library, which cannot be had here: only the members
// that RemoteConnection calls.
package wttools.protocols.ifc;

import java.io.IOException;
import java.io.InputStream;

import wttools.protocols.URI;

/** A connection to one URI; the answer is fetched when it is first asked for. */
public interface ProtocolIfc {

    /** Points the connection at a new URI; the next question fetches its answer. */
    void setURI(URI uri);

    void setStreamReadTimeout(int millis);

    /** 1 when the answer was fetched, -1 when the connection failed. */
    int getConnectionResult();

    String getContentType();

    InputStream getInputStream() throws IOException;

    byte[] getContentData() throws IOException;

    void saveContent(String fileName) throws IOException;
}
