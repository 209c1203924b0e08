// Stand-in for a WMS server, which cannot be had here: it listens on loopback, answers a
// GetCapabilities request with the document it was started with and any other request with a
// service exception.
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WMSStandInServer {

    private final HttpServer server;
    private final byte[] capabilities;

    /** Starts on the given loopback port (0 picks a free one). */
    public WMSStandInServer(byte[] capabilities, int port) throws IOException {
        this.capabilities = capabilities;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The address that queries are appended to. */
    public String getURL() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/wms";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String request = null;
        String query = exchange.getRequestURI().getQuery();
        if (query != null)
            for (String pair : query.split("&"))
                if (pair.regionMatches(true, 0, "REQUEST=", 0, 8)) request = pair.substring(8);
        byte[] body;
        String type;
        if ("GetCapabilities".equals(request) || "capabilities".equals(request)) {
            body = capabilities;
            type = "application/vnd.ogc.wms_xml";
        } else {
            body = ("<?xml version=\"1.0\"?>\n<ServiceExceptionReport version=\"1.1.0\">\n"
                    + "<ServiceException>Request not supported</ServiceException>\n"
                    + "</ServiceExceptionReport>\n").getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.ogc.se_xml";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
