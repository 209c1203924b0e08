/*
 * Builds UserGraph applets from xydata text and checks how that text becomes datasets, styles and
 * axis settings. It also checks where painting puts the legend and which y bounds it sets. graphOf
 * hands each applet a proxy stub and runs init, so all parsing is done by the time a test looks.
 */
package xygraph;

import static org.junit.Assert.*;

import java.applet.AppletStub;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

public class UserGraphTest {
    static UserGraph graphOf(String xydata) {
        UserGraph applet = new UserGraph();
        // The proxy returns the text when a call's first argument is xydata, which is how
        // getParameter("xydata") is answered.
        applet.setStub((AppletStub) Proxy.newProxyInstance(AppletStub.class.getClassLoader(),
            new Class[] {AppletStub.class}, (p, m, a) -> "xydata".equals(a[0]) ? xydata : null));
        applet.init();
        return applet;
    }

    @Test
    public void drawsDatasetsWithStylesAndLegend() {
        // Dataset 2 is expected to hold only the point 1 3, so the 9 9 after end adds nothing.
        UserGraph g = graphOf("graphmode bar\ndataset 1\n1 2\n2 4\ndataset 2\n1 3\n"
            + "datastyle 2\npointcolor red\nsetname Ward B\naxis x 1\naxisLabel Day\nend\n9 9\n");
        Dataset d = g.graph.dataset;
        assertEquals(Dataset.BAR_MODE, d.mode);
        assertEquals(2, ((Vector) d.pointSet.elementAt(0)).size());
        assertEquals(1, ((Vector) d.pointSet.elementAt(1)).size());
        // dsStyleAt counts from zero, so datastyle 2 is index 1.
        assertEquals(Color.red, d.dsStyleAt(1).pcolor);
        assertEquals("Ward B", d.dsStyleAt(1).name);
        assertEquals("Day", g.graph.xAxis.axisLabel);
        g.graph.setSize(400, 300);
        g.graph.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
        // After painting at 400 by 300, the legend must have a width and lie within the height.
        assertTrue(g.graph.legend.width > 0 && g.graph.legend.y > 0 && g.graph.legend.y < 300);
    }

    @Test
    public void styleBlockSkipsUnknownPointStyleAndTurnsLineOff() {
        // blob names no known point style, so pstyle stays PSDEFAULT, and line false gives LSNONE.
        UserGraph g = graphOf("dataset 1\n1 1\n2 2\ndatastyle 1\npoint blob 5\nline false\nlinecolor green\nend\n");
        DSStyle s = g.graph.dataset.dsStyleAt(0);
        assertEquals(DSStyle.PSDEFAULT, s.pstyle);
        assertEquals(DSStyle.LSNONE, s.lstyle);
        assertEquals(Color.green, s.lcolor);
    }

    @Test
    public void emptyLinesAreSkippedAndPolygonsHaveTheirSides() {
        // Blank lines inside the data and the style blocks are expected to be skipped without
        // ending either block.
        UserGraph g = graphOf("dataset 1\n1 1\n\n2 2\n\ndatastyle 1\n\npoint septagon 14\nsetname Ward A\n"
            + "datastyle 2\npoint pentagon 14\n\naxis x 1\n\naxisLabel Day\nend\n");
        Dataset d = g.graph.dataset;
        assertEquals(2, ((Vector) d.pointSet.elementAt(0)).size());
        assertEquals("Ward A", d.dsStyleAt(0).name);
        assertEquals("Day", g.graph.xAxis.axisLabel);
        // displayGon draws a polygon of pstyle - PS3GON + 3 sides
        assertEquals(DSStyle.PS7GON, d.dsStyleAt(0).pstyle);
        // A septagon has 7 sides and a pentagon 5, so PS7GON lies 4 past PS3GON.
        assertEquals(7, d.dsStyleAt(0).pstyle - DSStyle.PS3GON + 3);
        assertEquals(5, d.dsStyleAt(1).pstyle - DSStyle.PS3GON + 3);
    }

    @Test
    public void barsOfElevenDataSetsAndBoundsOfNegativeData() {
        String xydata = "graphmode bar\n";
        // Dataset i holds (1, -i) and (2, -(i+1)), so the y values run from -1 down to -12.
        for (int i = 1; i <= 11; i++) xydata += "dataset " + i + "\n1 -" + i + "\n2 -" + (i + 1) + "\n";
        UserGraph g = graphOf(xydata);
        assertEquals(11, g.graph.dataset.pointSet.size());
        g.graph.setSize(400, 300);
        g.graph.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
        // After painting, the y axis bounds are expected to be exactly the data extremes.
        assertEquals(-1, g.graph.yAxis.lgMax, 0);
        assertEquals(-12, g.graph.yAxis.lgMin, 0);
    }
}
