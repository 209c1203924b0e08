/*
 * Holds the settings Random draws its circles from and keeps them in a .pars file. The file
 * constructor reads tokens in the order writeParameters prints them: the animate flag, radMin,
 * radMax, nCircles, then the shared settings, so the two must change together.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;

/**
 * Parameters of Random: the number of circles and the range of their radii.
 */
public class RandomParameters extends Parameters {
  private double radMin;
  private double radMax;
  private int nCircles;
  
  public RandomParameters() {
  }
  
  /** reads the parameters from a .pars file written by writeParameters */
  public RandomParameters(File file) throws IOException {
    StreamTokenizer pst = open(file);
    pst.nextToken(); setAnimate(pst.sval.equalsIgnoreCase("true"));
    pst.nextToken(); setRadMin(pst.nval);
    pst.nextToken(); setRadMax(pst.nval);
    pst.nextToken(); setNCircles((int) pst.nval);
    readParameters(pst);
  }
  
  public void writeParameters(File file) throws IOException {
    PrintWriter pwOut = create(file);
    pwOut.println(getAnimate());
    pwOut.println(getRadMin());
    pwOut.println(getRadMax());
    pwOut.println(getNCircles());
    writeParameters(pwOut, file);
  }
  
  public void setDefaultParameters() {
    // Random takes each radius as radMin plus a uniform fraction in [0, 1) of radMax minus radMin,
    // so these defaults give radii from 500 up to just under 5000.
    setRadMin(500.0);
    setRadMax(5000.0);
    setNCircles(1000);
    super.setDefaultParameters();
  }
  
  public String toString() {
    return
    "[Minimum radius "+getRadMin()+"]\n" +
    "[Maximum radius "+getRadMax()+"]\n" +
    "[Number of circles "+getNCircles()+"]\n" + super.toString();
  }
  
  public double getRadMin() { return radMin; }
  public void setRadMin(double r) { radMin = r; }
  public double getRadMax() { return radMax; }
  public void setRadMax(double r) { radMax = r; }
  public int getNCircles() { return nCircles; }
  public void setNCircles(int n) { nCircles = n; }
}
