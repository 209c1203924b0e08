package examples;

import java.io.InputStream;
import java.util.ArrayList;

import stubs.WMSStandInServer;
import uk.ac.ralvinex.ccg.ogc.OGCCapabilities;
import uk.ac.ralvinex.ccg.ogc.OGCConstants;
import uk.ac.ralvinex.ccg.ogc.RemoteConnection;

/**
 * Asks a WMS server for its capabilities in versions 1.1.0 and 1.0.0 and prints the layers, the
 * GetMap formats and the document. With no argument it starts the WMS stand-in on loopback with
 * capabilities.xml; otherwise the argument is the server URL.
 */
public class OGCExample {
    public static void main(String[] args) throws Exception {
        WMSStandInServer standIn = null;
        String server;
        if (args.length > 0) {
            server = args[0];
        } else {
            try (InputStream in = OGCExample.class.getResourceAsStream("/capabilities.xml")) {
                standIn = new WMSStandInServer(in.readAllBytes(), 0);
            }
            server = standIn.getURL();
        }
        try {
            for (String version : new String[] {OGCConstants.VERSION_V110, OGCConstants.VERSION_V100}) {
                RemoteConnection connection = new RemoteConnection(server, null);
                int code = connection.sendQuery(OGCCapabilities.capabilitiesQuery(version));
                // data can be null, for example after a failed connection, so its length is
                // printed only when it is present.
                byte[] data = connection.getByteData();
                System.out.println("Version " + version + ": answer code " + code
                    + (data == null ? "" : ", " + data.length + " bytes"));
                // A service exception or an error only gets its code printed.
                if (code != RemoteConnection.CONTENT_CAPABILITIES) continue;
                OGCCapabilities caps = new OGCCapabilities(connection.getInputStream());
                ArrayList layers = caps.getAvailableLayers();
                System.out.println("Layers:");
                for (Object layer : layers) System.out.println("  " + layer);
                System.out.println("GetMap formats:");
                for (Object format : caps.getAvailableFormats("GetMap")) System.out.println("  " + format);
                // The document is printed after the layer and format lists.
                caps.printCapabilitiesXML(System.out);
                System.out.println();
            }
        } finally {
            if (standIn != null) standIn.stop();
        }
    }
}
