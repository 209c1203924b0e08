/*
 * Carries the high risk count HR on top of the time parameters, holding it, writing it to and
 * reading it from a .pars file, and showing it in toString.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;

/** TimeParameters of Grimson: HR, the count at which a bin is marked as high risk. */
public class GrimsonTimeParameters extends TimeParameters {
  private double hr;
  
  public GrimsonTimeParameters() {
    setHR(2.0);
  }
  
  public GrimsonTimeParameters(File file) throws IOException {
    super(file);
  }
  
  protected void readParameters(StreamTokenizer pst) throws IOException {
    // HR is read before the inherited values, in the same order writeParameters prints them, so a
    // saved file reads back unchanged.
    pst.nextToken(); setHR(pst.nval);
    super.readParameters(pst);
  }
  
  protected void writeParameters(PrintWriter pwOut, File file) {
    pwOut.println(getHR());
    super.writeParameters(pwOut, file);
  }
  
  public String toString() {
    return "[high risk count "+getHR()+"]\n" + super.toString();
  }
  
  public double getHR() { return hr; }
  public void setHR(double hr) { this.hr = hr; }
}
