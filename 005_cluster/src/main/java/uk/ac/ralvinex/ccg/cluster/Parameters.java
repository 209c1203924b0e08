package uk.ac.ralvinex.ccg.cluster;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * The settings common to all methods. A subclass adds its own and writes them to its .pars file
 * between the animate flag and these common settings, as SpattimescanParameters does.
 */
public class Parameters {
  private boolean animate;
  private double significanceThreshold;
  private double minPopSize;
  private double minIncidenceCount;
  private double monteCarloRejectionCount;
  private int statType;
  private int minPointCount;
  private int bootstrapSampleSize;
  private int monteCarloSampleSize;
  private int multipleTestReruns;
  
  /** creates the parameters with their default values */
  public Parameters() {
    setDefaultParameters();
  }
  
  /** opens a .pars file for reading */
  protected static StreamTokenizer open(File file) throws FileNotFoundException {
    System.out.println("Setting parameters from " + file);
    return tokenizer(new BufferedReader(new InputStreamReader(new FileInputStream(file))));
  }
  
  /**
   * reads the values of a .pars file; a value that is a number comes as TT_NUMBER with its nval,
   * also in the form 1.0E-4 that println gives a double below 0.001
   */
  protected static StreamTokenizer tokenizer(Reader reader) {
    StreamTokenizer pst = new StreamTokenizer(reader) {
      public int nextToken() throws IOException {
        if (super.nextToken() == TT_WORD) {
          try { nval = Double.parseDouble(sval); ttype = TT_NUMBER; } catch (NumberFormatException e) { }
        }
        return ttype;
      }
    };
    pst.resetSyntax();
    pst.wordChars(33, 255);
    pst.whitespaceChars(0, 32);
    return pst;
  }
  
  /** reads the common settings that follow the animate flag and a subclass's own settings */
  protected void readParameters(StreamTokenizer pst) throws IOException {
    pst.nextToken(); setSignificanceThreshold(pst.nval);
    pst.nextToken(); setMinPopSize(pst.nval);
    pst.nextToken(); setMinIncidenceCount(pst.nval);
    pst.nextToken(); setMonteCarloRejectionCount(pst.nval);
    pst.nextToken(); setStatType((int) pst.nval);
    pst.nextToken(); setMinPointCount((int) pst.nval);
    pst.nextToken(); setBootstrapSampleSize((int) pst.nval);
    pst.nextToken(); setMonteCarloSampleSize((int) pst.nval);
    pst.nextToken(); setMultipleTestReruns((int) pst.nval);
  }
  
  /** opens a .pars file for writing */
  protected static PrintWriter create(File file) throws FileNotFoundException {
    return new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file))));
  }
  
  /** writes the common settings after a subclass's own settings and closes the file */
  protected void writeParameters(PrintWriter pwOut, File file) {
    pwOut.println(getSignificanceThreshold());
    pwOut.println(getMinPopSize());
    pwOut.println(getMinIncidenceCount());
    pwOut.println(getMonteCarloRejectionCount());
    pwOut.println(getStatType());
    pwOut.println(getMinPointCount());
    pwOut.println(getBootstrapSampleSize());
    pwOut.println(getMonteCarloSampleSize());
    pwOut.println(getMultipleTestReruns());
    System.out.println("Parameters saved to " + file);
    pwOut.flush(); pwOut.close();
  }
  
  /** writes the parameters to a .pars file, one value a line */
  public void writeParameters(File file) throws IOException, FileNotFoundException {
    PrintWriter pwOut = create(file);
    pwOut.println(getAnimate());
    writeParameters(pwOut, file);
  }
  
  public void setDefaultParameters() {
    setAnimate(false);
    setSignificanceThreshold(0.01);
    setMinPopSize(0.0);
    setMinIncidenceCount(2.0);
    setMonteCarloRejectionCount(10.0);
    setStatType(0);
    setMinPointCount(1);
    setBootstrapSampleSize(999);
    setMonteCarloSampleSize(999);
    setMultipleTestReruns(0);
  }
  
  public String toString() {
    return
    "[animate "+getAnimate()+"]\n" +
    "[significance threshold "+getSignificanceThreshold()+"]\n" +
    "[minimum population size "+getMinPopSize()+"]\n" +
    "[minimum incidence count "+getMinIncidenceCount()+"]\n" +
    "[rejection count for Monte Carlo test "+getMonteCarloRejectionCount()+"]\n" +
    "[type of statistic "+getStatType()+"]\n" +
    "[minimum point count "+getMinPointCount()+"]\n" +
    "[sample size for bootstrap "+getBootstrapSampleSize()+"]\n" +
    "[integer Monte Carlo sample size "+getMonteCarloSampleSize()+"]\n" +
    "[number of multiple testing re-runs "+getMultipleTestReruns()+"]\n";
  }
  
  public boolean getAnimate() { return animate; }
  public void setAnimate(boolean a) { animate = a; }
  public double getSignificanceThreshold() { return significanceThreshold; }
  public void setSignificanceThreshold(double t) { significanceThreshold = t; }
  public double getMinPopSize() { return minPopSize; }
  public void setMinPopSize(double m) { minPopSize = m; }
  public double getMinIncidenceCount() { return minIncidenceCount; }
  public void setMinIncidenceCount(double m) { minIncidenceCount = m; }
  public double getMonteCarloRejectionCount() { return monteCarloRejectionCount; }
  public void setMonteCarloRejectionCount(double r) { monteCarloRejectionCount = r; }
  public int getStatType() { return statType; }
  public void setStatType(int t) { statType = t; }
  public int getMinPointCount() { return minPointCount; }
  public void setMinPointCount(int m) { minPointCount = m; }
  public int getBootstrapSampleSize() { return bootstrapSampleSize; }
  public void setBootstrapSampleSize(int s) { bootstrapSampleSize = s; }
  public int getMonteCarloSampleSize() { return monteCarloSampleSize; }
  public void setMonteCarloSampleSize(int s) { monteCarloSampleSize = s; }
  public int getMultipleTestReruns() { return multipleTestReruns; }
  public void setMultipleTestReruns(int r) { multipleTestReruns = r; }
}
