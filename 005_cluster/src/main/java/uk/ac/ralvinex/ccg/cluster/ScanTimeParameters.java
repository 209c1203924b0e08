/*
 * Adds the scan window width W to the time settings; W is written and read ahead of them, so
 * readParameters and writeParameters must keep that order.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;

/** TimeParameters of Scan: the width W of its windows, in bins. */
public class ScanTimeParameters extends TimeParameters {
  private int w;
  
  public ScanTimeParameters() {
    // Scan caps W at the number of bins, so W = 3 over 10 bins tries windows starting at bins 0 to
    // 7.
    setW(3);
  }
  
  public ScanTimeParameters(File file) throws IOException {
    super(file);
  }
  
  protected void readParameters(StreamTokenizer pst) throws IOException {
    pst.nextToken(); setW((int) pst.nval);
    super.readParameters(pst);
  }
  
  protected void writeParameters(PrintWriter pwOut, File file) {
    pwOut.println(getW());
    super.writeParameters(pwOut, file);
  }
  
  public String toString() {
    return "[window width "+getW()+"]\n" + super.toString();
  }
  
  public int getW() { return w; }
  public void setW(int w) { this.w = w; }
}
