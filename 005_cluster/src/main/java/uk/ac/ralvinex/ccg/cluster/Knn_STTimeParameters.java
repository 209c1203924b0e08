/*
 * Adds K, the number of neighbours, to the space-time parameters with a default of 5. It writes K
 * to a .pars file and reads it back ahead of the inherited settings.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;

/** SpaceTimeParameters of Knn_ST: K, the number of nearest neighbours. */
public class Knn_STTimeParameters extends SpaceTimeParameters {
  private int k;
  
  public Knn_STTimeParameters() {
    setK(5);
  }
  
  public Knn_STTimeParameters(File file) throws IOException {
    super(file);
  }
  
  protected void readParameters(StreamTokenizer pst) throws IOException {
    // K is read first and cast to int, in the same order writeParameters prints it, so a written
    // file reads back with the same K.
    pst.nextToken(); setK((int) pst.nval);
    super.readParameters(pst);
  }
  
  protected void writeParameters(PrintWriter pwOut, File file) {
    pwOut.println(getK());
    super.writeParameters(pwOut, file);
  }
  
  public String toString() {
    return "[number of neighbours "+getK()+"]\n" + super.toString();
  }
  
  public int getK() { return k; }
  public void setK(int k) { this.k = k; }
}
