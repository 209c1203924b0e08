package uk.ac.ralvinex.ccg.cluster;

import java.io.File;
import java.io.IOException;

/** TimeParameters of Larsen, which has no settings of its own. */
public class LarsenTimeParameters extends TimeParameters {
  public LarsenTimeParameters() {
  }
  
  public LarsenTimeParameters(File file) throws IOException {
    super(file);
  }
}
