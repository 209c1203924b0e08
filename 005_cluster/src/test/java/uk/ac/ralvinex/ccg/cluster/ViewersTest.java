/*
 * Drives the parameter viewers through AWT. Helpers read the numbers a Parameters object prints,
 * fill and read every text field of a frame, and press buttons by label while a background thread
 * answers any file dialog. The tests check that apply, save, load and close round trip the values
 * for the four spatial methods and for the Spattimescan viewer started from main.
 */
package uk.ac.ralvinex.ccg.cluster;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.*;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViewersTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** the numbers a parameters object lists in its toString, sorted */
  static List<Double> numbers(Parameters p) {
    List<Double> l = new ArrayList<Double>();
    // Every value printed as " value]" is counted, and sorting lets the list be compared with the
    // fields whatever their order.
    Matcher m = Pattern.compile(" ([-0-9.E]+)\\]").matcher(p.toString());
    while (m.find()) l.add(Double.valueOf(m.group(1)));
    Collections.sort(l);
    return l;
  }

  /** the text fields of a window */
  static List<TextField> fields(Container c, List<TextField> l) {
    // The walk descends depth first into containers, so text fields nested inside panels are found
    // too.
    for (Component k : c.getComponents())
      if (k instanceof TextField) l.add((TextField) k); else if (k instanceof Container) fields((Container) k, l);
    return l;
  }

  static List<Double> shown(Frame f) {
    List<Double> l = new ArrayList<Double>();
    // A field that does not hold a number makes Double.valueOf throw.
    for (TextField t : fields(f, new ArrayList<TextField>())) l.add(Double.valueOf(t.getText()));
    Collections.sort(l);
    return l;
  }

  static void fill(Frame f, String s) {
    for (TextField t : fields(f, new ArrayList<TextField>())) t.setText(s);
  }

  /**
   * presses a button of the window; a file dialog it opens is answered with the file, once it has been
   * up for a moment (one hidden while it opens can block), and again while it shows until the press returns
   */
  static void press(Frame f, String command, File answer) {
    java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
    // The helper polls every 50 ms until done is set after dispatchEvent returns, so it can answer
    // each file dialog the press opens.
    if (answer != null) new Thread(() -> {
      try {
        while (!done.get()) {
          for (Window w : Window.getWindows())
            if (w instanceof FileDialog && w.isShowing()) {
              Thread.sleep(300);
              ((FileDialog) w).setDirectory(answer.getParent());
              ((FileDialog) w).setFile(answer.getName());
              // Hiding the dialog once its directory and file are set is how it is answered.
              w.setVisible(false);
            }
          Thread.sleep(50);
        }
      } catch (InterruptedException e) { }
    }).start();
    // Every child of the frame's first component is cast to Button, and only the one whose label
    // equals the command gets the event.
    for (Component b : ((Container) f.getComponent(0)).getComponents())
      if (((Button) b).getLabel().equals(command)) b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, command));
    done.set(true);
  }

  @Test public void methodViewersApplySaveAndLoad() throws Exception {
    for (Method m : new Method[] {new Gamk(), new Knn(), new Random(), new Spatscan()}) {
      Parameters first = m.getParameters();
      m.getParametersViewer().run();
      Frame f = m.getParametersViewer().frame;
      assertTrue(f.isShowing());
      assertEquals(m.toString(), numbers(first), shown(f));
      fill(f, "3");
      press(f, "apply", null);
      assertEquals(Collections.nCopies(numbers(first).size(), 3.0), numbers(m.getParameters()));
      File pars = new File(tmp.getRoot(), m + ".pars");
      press(f, "save parameters", pars);
      fill(f, "4");
      press(f, "apply", null);
      press(f, "load parameters", pars);
      assertNotSame(first, m.getParameters());
      assertEquals(first.getClass(), m.getParameters().getClass());
      assertEquals(Collections.nCopies(numbers(first).size(), 3.0), numbers(m.getParameters()));
      assertEquals(numbers(m.getParameters()), shown(f));
      press(f, "close", null);
      assertFalse(f.isShowing());
    }
  }

  @Test public void spattimescanViewerMainLoadsPars() throws Exception {
    SpattimescanParametersViewer.main(new String[0]);
    Frame f = null;
    // main shows its own frame, so the last showing frame is taken as the viewer.
    for (Frame k : Frame.getFrames()) if (k.isShowing()) f = k;
    assertEquals(numbers(new SpattimescanParameters()), shown(f));
    // Loading a file written from these distinct values must show exactly those values in the
    // fields.
    SpattimescanParameters p = new SpattimescanParameters(false, 1, 2, 3, 4, 5, 6, 7, 0.5, 8, 9, 10, 11, 12, 13, 14, 15);
    File pars = tmp.newFile("st.pars");
    p.writeParameters(pars);
    press(f, "load parameters", pars);
    assertEquals(numbers(p), shown(f));
    f.dispose();
  }
}
