/*
 * Holds the Knox limits Delta (space) and Tau (time) as ints on top of the space-time parameters,
 * with defaults of 1000 and 10. Both are written to and read from a .pars file before the
 * inherited settings.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;

/** SpaceTimeParameters of Knox: a pair is close when nearer than Delta in space and Tau in time. */
public class KnoxTimeParameters extends SpaceTimeParameters {
  /**
   * Both limits are whole numbers, because readParameters casts the value it reads, so 1500.7 in a
   * file becomes 1500.
   */
  private int delta;
  private int tau;
  
  public KnoxTimeParameters() {
    setDelta(1000);
    setTau(10);
  }
  
  public KnoxTimeParameters(File file) throws IOException {
    super(file);
  }
  
  protected void readParameters(StreamTokenizer pst) throws IOException {
    // Delta is read, then Tau, the same order writeParameters uses; changing one order without the
    // other swaps the two on reload.
    pst.nextToken(); setDelta((int) pst.nval);
    pst.nextToken(); setTau((int) pst.nval);
    super.readParameters(pst);
  }
  
  protected void writeParameters(PrintWriter pwOut, File file) {
    pwOut.println(getDelta());
    pwOut.println(getTau());
    super.writeParameters(pwOut, file);
  }
  
  public String toString() {
    return "[delta "+getDelta()+"]\n" + "[tau "+getTau()+"]\n" + super.toString();
  }
  
  public int getDelta() { return delta; }
  public void setDelta(int d) { delta = d; }
  public int getTau() { return tau; }
  public void setTau(int t) { tau = t; }
}
