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
        applet.setStub((AppletStub) Proxy.newProxyInstance(AppletStub.class.getClassLoader(),
            new Class[] {AppletStub.class}, (p, m, a) -> "xydata".equals(a[0]) ? xydata : null));
        applet.init();
        return applet;
    }

    @Test
    public void drawsDatasetsWithStylesAndLegend() {
        UserGraph g = graphOf("graphmode bar\ndataset 1\n1 2\n2 4\ndataset 2\n1 3\n"
            + "datastyle 2\npointcolor red\nsetname Ward B\naxis x 1\naxisLabel Day\nend\n9 9\n");
        Dataset d = g.graph.dataset;
        assertEquals(Dataset.BAR_MODE, d.mode);
        assertEquals(2, ((Vector) d.pointSet.elementAt(0)).size());
        assertEquals(1, ((Vector) d.pointSet.elementAt(1)).size());
        assertEquals(Color.red, d.dsStyleAt(1).pcolor);
        assertEquals("Ward B", d.dsStyleAt(1).name);
        assertEquals("Day", g.graph.xAxis.axisLabel);
        g.graph.setSize(400, 300);
        g.graph.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
        assertTrue(g.graph.legend.width > 0 && g.graph.legend.y > 0 && g.graph.legend.y < 300);
    }

    @Test
    public void styleBlockSkipsUnknownPointStyleAndTurnsLineOff() {
        UserGraph g = graphOf("dataset 1\n1 1\n2 2\ndatastyle 1\npoint blob 5\nline false\nlinecolor green\nend\n");
        DSStyle s = g.graph.dataset.dsStyleAt(0);
        assertEquals(DSStyle.PSDEFAULT, s.pstyle);
        assertEquals(DSStyle.LSNONE, s.lstyle);
        assertEquals(Color.green, s.lcolor);
    }
}
