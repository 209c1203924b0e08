package uk.ac.ralvinex.ccg.cluster;

import java.io.File;
import java.io.IOException;

/** TimeParameters of ECells, which has no settings of its own. */
public class ECellsTimeParameters extends TimeParameters {
  public ECellsTimeParameters() {
  }
  
  public ECellsTimeParameters(File file) throws IOException {
    super(file);
  }
}
