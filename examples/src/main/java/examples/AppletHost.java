package examples;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import xygraph.UserGraph;

/**
 * Does the applet viewer's part for UserGraph: a window holding the applet, whose stub hands it
 * the xydata parameter read from the file named on the command line.
 */
public class AppletHost {
    public static void main(String[] args) throws Exception {
        String xydata = Files.readString(Path.of(args[0]));
        UserGraph applet = new UserGraph();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return name.equals("xydata") ? xydata : null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        Frame frame = new Frame("UserGraph " + args[0]);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { System.exit(0); }
        });
        frame.add(applet);
        applet.init();
        applet.start();
        frame.setSize(600, 450);
        frame.setVisible(true);
    }
}
