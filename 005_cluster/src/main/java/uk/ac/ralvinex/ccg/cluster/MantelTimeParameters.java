package uk.ac.ralvinex.ccg.cluster;

import java.io.File;
import java.io.IOException;

/** SpaceTimeParameters of Mantel, which has no settings of its own. */
public class MantelTimeParameters extends SpaceTimeParameters {
  public MantelTimeParameters() {
  }
  
  public MantelTimeParameters(File file) throws IOException {
    super(file);
  }
}
