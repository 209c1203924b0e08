/*
 * Checks RemoteConnection and OGCCapabilities against a WMSStandInServer that is started before
 * each test on a free loopback port and stopped after it. The first test fetches CAPS and reads
 * its layers and GetMap formats, then prints and saves the document. The second test covers a
 * service-exception answer, a server that has been stopped, a document with no layers and an outer
 * layer that has a name.
 */
package uk.ac.ralvinex.ccg.ogc;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.WMSStandInServer;

public class RemoteConnectionTest {
    /**
     * Two named layers sit inside an unnamed outer one. Only roads has an abstract, a bounding box
     * and a legend. The second GetMap format is a MIME type that matches no map format.
     */
    static final String CAPS = "<?xml version=\"1.0\"?><WMT_MS_Capabilities version=\"1.1.0\""
        + " xmlns:xlink=\"http://www.w3.org/1999/xlink\"><Capability><Request><GetMap>"
        + "<Format>image/png</Format><Format>image/x-unknown</Format></GetMap></Request>"
        + "<Layer><Title>top</Title><Layer><Name>roads</Name><Title>Roads</Title><Abstract>All roads</Abstract>"
        + "<LatLonBoundingBox minx=\"1\" miny=\"2\" maxx=\"3\" maxy=\"4\"/><Style><Name>s</Name>"
        + "<LegendURL width=\"10\" height=\"12\"><Format>image/gif</Format>"
        + "<OnlineResource xlink:href=\"http://h/l.gif\"/></LegendURL></Style></Layer>"
        + "<Layer><Name>towns</Name><Title>Towns</Title></Layer></Layer></Capability></WMT_MS_Capabilities>";

    WMSStandInServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, so the address must always come from getURL.
        server = new WMSStandInServer(CAPS.getBytes("UTF-8"), 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void capabilitiesFromServer() throws Exception {
        RemoteConnection c = new RemoteConnection(server.getURL(), null);
        assertEquals(RemoteConnection.CONTENT_CAPABILITIES, c.sendQuery(OGCCapabilities.capabilitiesQuery("1.1.0")));
        OGCCapabilities caps = new OGCCapabilities(c.getInputStream());
        ArrayList layers = caps.getAvailableLayers();
        // The unnamed outer layer, titled top, is expected not to be listed, which leaves only
        // roads and towns.
        assertEquals(2, layers.size());
        // The LegendURL inside the roads style gives width 10, height 12, a format and an href,
        // and toString prints the legend as width x height.
        assertEquals("Layer roads [Roads] bbox 1.0,2.0,3.0,4.0 abstract: All roads legend: 10.0x12.0 image/gif http://h/l.gif",
            layers.get(0).toString());
        // image/png is expected to get token 3, described as PNG; image/x-unknown matches no
        // format and keeps token 0.
        assertEquals("[image/png (PNG, token 3), image/x-unknown (NONE, token 0)]",
            caps.getAvailableFormats("GetMap").toString());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        caps.printCapabilitiesXML(out);
        assertTrue(out.toString("UTF-8").contains("<Name>towns</Name>"));
        File saved = File.createTempFile("caps", ".xml");
        c.saveContent(saved.getPath());
        // saveContent is expected to write exactly the bytes that getByteData returns, and the
        // next line checks that these are CAPS unchanged.
        assertArrayEquals(c.getByteData(), Files.readAllBytes(saved.toPath()));
        assertEquals(CAPS, new String(c.getByteData(), "UTF-8"));
    }

    @Test
    public void otherAnswersAndFailures() throws Exception {
        RemoteConnection c = new RemoteConnection(server.getURL() + "?MAP=x", null);
        assertEquals(RemoteConnection.CONTENT_SE, c.sendQuery("REQUEST=GetMap"));
        String url = server.getURL();
        server.stop();
        // Once the server is stopped, the same URL refuses connections, and sendQuery is expected
        // to return RESPONSE_ERROR instead of throwing.
        assertEquals(RemoteConnection.RESPONSE_ERROR, new RemoteConnection(url, null).sendQuery("REQUEST=GetCapabilities"));
        // A document whose Capability element is empty is expected to give null, not an empty
        // list, for both layers and formats.
        OGCCapabilities noLayers = new OGCCapabilities(new ByteArrayInputStream(
            "<WMT_MS_Capabilities version=\"1.0.0\"><Capability/></WMT_MS_Capabilities>".getBytes()));
        assertNull(noLayers.getAvailableLayers());
        assertNull(noLayers.getAvailableFormats("GetMap"));
        OGCCapabilities nested = new OGCCapabilities(new ByteArrayInputStream(CAPS.replace(
            "<Title>top</Title>", "<Name>all</Name>").getBytes("UTF-8")));
        // Once it has a name, the outer layer is listed first. It has no title, box, abstract or
        // legend, so it prints null strings and 0.0 numbers.
        assertEquals("Layer all [null] bbox 0.0,0.0,0.0,0.0 abstract: null legend: 0.0x0.0 null null",
            nested.getAvailableLayers().get(0).toString());
    }
}
