/*
 * Holds Gam's four settings on top of the shared Parameters and saves them to a file.
 * writeParameters prints animate, radMin, radMax, radInc and overlp one per line, then the
 * inherited part. The File constructor reads the tokens back in that same order, so the two must
 * change together.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;

/**
 * Parameters of Gam: the radii from radMin to radMax by radInc, and the share of their diameter
 * by which neighbouring circles overlap.
 */
public class GamParameters extends Parameters {
  private double radMin;
  private double radMax;
  private double radInc;
  private double overlp;
  
  public GamParameters() {
  }
  
  /** reads the parameters from a .pars file written by writeParameters */
  public GamParameters(File file) throws IOException {
    StreamTokenizer pst = open(file);
    // Animate is read as a word; anything other than "true" in any case gives false.
    pst.nextToken(); setAnimate(pst.sval.equalsIgnoreCase("true"));
    pst.nextToken(); setRadMin(pst.nval);
    pst.nextToken(); setRadMax(pst.nval);
    pst.nextToken(); setRadInc(pst.nval);
    pst.nextToken(); setOverlp(pst.nval);
    // The remaining tokens are read by Parameters, in the order its writeParameters wrote them.
    readParameters(pst);
  }
  
  public void writeParameters(File file) throws IOException {
    PrintWriter pwOut = create(file);
    pwOut.println(getAnimate());
    pwOut.println(getRadMin());
    pwOut.println(getRadMax());
    pwOut.println(getRadInc());
    pwOut.println(getOverlp());
    writeParameters(pwOut, file);
  }
  
  public void setDefaultParameters() {
    // Radii run from 500 to 5000 in steps of 500.
    setRadMin(500.0);
    setRadMax(5000.0);
    setRadInc(500.0);
    // With Gamk's grid step of 2r(1-overlap), 0.5 puts circle centres one radius apart, for
    // example 500 apart for radius 500.
    setOverlp(0.5);
    super.setDefaultParameters();
  }
  
  public String toString() {
    return
    "[Minimum radius "+getRadMin()+"]\n" +
    "[Maximum radius "+getRadMax()+"]\n" +
    "[Radius increment "+getRadInc()+"]\n" +
    "[Overlap "+getOverlp()+"]\n" + super.toString();
  }
  
  public double getRadMin() { return radMin; }
  public void setRadMin(double r) { radMin = r; }
  public double getRadMax() { return radMax; }
  public void setRadMax(double r) { radMax = r; }
  public double getRadInc() { return radInc; }
  public void setRadInc(double r) { radInc = r; }
  public double getOverlp() { return overlp; }
  public void setOverlp(double o) { overlp = o; }
}
