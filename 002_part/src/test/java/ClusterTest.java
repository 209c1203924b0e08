import static org.junit.Assert.*;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The older copy of the program, on the shapefile in 001_part/sample/. */
public class ClusterTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void geographicLayerChosenWithUpperCaseExtension() throws Exception {
    File dir = tmp.getRoot();
    // as on a file system that ignores case: the name chosen and the files differ in case
    for (String name : new String[] {"wards.shp", "wards.dbf", "wards.SHP"})
      Files.copy(new File("../001_part/sample", name.toLowerCase()).toPath(), new File(dir, name).toPath());
    Cluster c = new Cluster();
    c.fileDialog = new FileDialog(c.frame) {
      public void setVisible(boolean b) { setDirectory(dir.getPath()); setFile("wards.SHP"); }
    };
    c.actionPerformed(new ActionEvent(c, 0, "display geographic layer"));
    assertNotNull(c.theme);
    c.frame.dispose();
  }
}
