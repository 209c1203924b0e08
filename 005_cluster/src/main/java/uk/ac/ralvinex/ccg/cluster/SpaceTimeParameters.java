/*
 * Adds NumRuns to the time settings: the number of random time permutations among which
 * SpaceTimeMethod ranks its statistic. It is written and read ahead of the time settings, in the
 * same order both ways.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;

/** TimeParameters of the permutation tests Knox, Knn_ST and Mantel: NumRuns, the number of permutations. */
public class SpaceTimeParameters extends TimeParameters {
  private int numRuns;
  
  public SpaceTimeParameters() {
    // With 249 runs, the p-value (1 + runs reaching the statistic) / (1 + runs) is at least 1/250
    // = 0.004.
    setNumRuns(249);
  }
  
  public SpaceTimeParameters(File file) throws IOException {
    super(file);
  }
  
  protected void readParameters(StreamTokenizer pst) throws IOException {
    pst.nextToken(); setNumRuns((int) pst.nval);
    super.readParameters(pst);
  }
  
  protected void writeParameters(PrintWriter pwOut, File file) {
    pwOut.println(getNumRuns());
    super.writeParameters(pwOut, file);
  }
  
  public String toString() {
    return "[number of runs "+getNumRuns()+"]\n" + super.toString();
  }
  
  public int getNumRuns() { return numRuns; }
  public void setNumRuns(int n) { numRuns = n; }
}
