/*
 * Holds the Spatscan settings and keeps them in a .pars file. The file constructor reads tokens in
 * the order writeParameters prints them: the animate flag, radMin, radMax, radInc, numRuns, then
 * the shared settings, so any new field must go into both at the same place.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;

/**
 * Parameters of Spatscan: the radii from radMin to radMax by radInc, and the number of replicas
 * that give the p-values.
 */
public class SpatscanParameters extends Parameters {
  private double radMin;
  private double radMax;
  private double radInc;
  private int numRuns;
  
  public SpatscanParameters() {
  }
  
  /** reads the parameters from a .pars file written by writeParameters */
  public SpatscanParameters(File file) throws IOException {
    StreamTokenizer pst = open(file);
    pst.nextToken(); setAnimate(pst.sval.equalsIgnoreCase("true"));
    pst.nextToken(); setRadMin(pst.nval);
    pst.nextToken(); setRadMax(pst.nval);
    pst.nextToken(); setRadInc(pst.nval);
    pst.nextToken(); setNumRuns((int) pst.nval);
    readParameters(pst);
  }
  
  public void writeParameters(File file) throws IOException {
    PrintWriter pwOut = create(file);
    pwOut.println(getAnimate());
    pwOut.println(getRadMin());
    pwOut.println(getRadMax());
    pwOut.println(getRadInc());
    pwOut.println(getNumRuns());
    writeParameters(pwOut, file);
  }
  
  public void setDefaultParameters() {
    // Spatscan passes these three to steps to make the radii it tries around each record.
    setRadMin(500.0);
    setRadMax(5000.0);
    setRadInc(500.0);
    // Spatscan's p-value is (1 + replicas whose largest ratio reaches the circle's) / (1 +
    // replicas), so 249 runs give p-values in steps of 1/250, the smallest being 0.004.
    setNumRuns(249);
    super.setDefaultParameters();
  }
  
  public String toString() {
    return
    "[Minimum radius "+getRadMin()+"]\n" +
    "[Maximum radius "+getRadMax()+"]\n" +
    "[Radius increment "+getRadInc()+"]\n" +
    "[number of runs "+getNumRuns()+"]\n" + super.toString();
  }
  
  public double getRadMin() { return radMin; }
  public void setRadMin(double r) { radMin = r; }
  public double getRadMax() { return radMax; }
  public void setRadMax(double r) { radMax = r; }
  public double getRadInc() { return radInc; }
  public void setRadInc(double r) { radInc = r; }
  public int getNumRuns() { return numRuns; }
  public void setNumRuns(int n) { numRuns = n; }
}
