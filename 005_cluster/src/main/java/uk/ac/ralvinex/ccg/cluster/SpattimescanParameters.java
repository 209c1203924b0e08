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
import java.io.StreamTokenizer;

/**
 * This class extends <code> TimeParameters </code> with the specific
 * parameters for the spatio-temporal scan.
 *
 **/
public class SpattimescanParameters extends TimeParameters {
  
  /** <code> version </code> contains the version number of this class */
  private final static String version="$id$";
  
  private double radMax;
  private double radMin;
  private double radInc;
  private double timeMin;
  private double timeMax;
  private double timeInc;
  private int numRuns;
  
  /** creates a new instance of SpattimescanParameters */
  public SpattimescanParameters() {
    setDefaultParameters();
  }
  /**
   * Constructor reading spattimescan parameters from a disk file...
   * @param file takes as argument a file reference to the file used to set SpatScan parameters.
   * @exception IOException thrown by <code>StreamTokenizer</code>
   * @exception FileNotFoundException thrown by <code>FileInputStream</code>
   */
  public SpattimescanParameters(File file) throws IOException, FileNotFoundException {
    StreamTokenizer pst =
    tokenizer(new BufferedReader(new InputStreamReader( new FileInputStream(file))));
    System.out.println("Setting SpatScan parameters from "+file);
    pst.nextToken(); if( pst.sval.equalsIgnoreCase("true")) setAnimate(true); else setAnimate(false);
    pst.nextToken(); setRadMin(pst.nval);
    pst.nextToken(); setRadMax(pst.nval);
    pst.nextToken(); setRadInc(pst.nval);
    pst.nextToken(); setTimeMin(pst.nval);
    pst.nextToken(); setTimeMax(pst.nval);
    pst.nextToken(); setTimeInc(pst.nval);
    pst.nextToken(); setNumRuns((int)pst.nval);
    pst.nextToken(); setSignificanceThreshold(pst.nval);
    pst.nextToken(); setMinPopSize(pst.nval);
    pst.nextToken(); setMinIncidenceCount(pst.nval);
    pst.nextToken(); setMonteCarloRejectionCount(pst.nval);
    pst.nextToken(); setStatType((int)pst.nval);
    pst.nextToken(); setMinPointCount((int)pst.nval);
    pst.nextToken(); setBootstrapSampleSize((int)pst.nval);
    pst.nextToken(); setMonteCarloSampleSize((int)pst.nval);
    pst.nextToken(); setMultipleTestReruns((int)pst.nval);
  }
  
  /** 
   * Constructor to build the parameters directly from arguments.
   * @param animate specifies if the calculations are animated or not.
   * @param minRad specifies the minimum radius of cylinders
   * @param maxRad specifies the maximum radius of cylinders 
   * @param radInc specifies the incrementation for radius in between <code>minRad</code> and
   * <code>maxRad</code>
   * @param minTime specifies the starting range for the search cylinders temporal axes
   * @param maxTime specifies the ending range for the search cylinders temporal axes
   * @param timeInc specifies the incrementation for the time axis
   * @param numRuns specifies the number of runs
   * @param significanceThreshold specifies the significance threshold
   * @param minPopSize specifies the minimum population size
   * @param minIncidenceCount specifies the minimum number of incidence (cases) per circle
   * @param monteCarloRejectionCount specifies the rejection count for the Monte Carlo test
   * @param statType specifies the type of statistic
   * @param minPointCount specifies the minimum number of points in the circle
   * @param bootstrapSampleSize specifies the sample size for bootstrap
   * @param monteCarloSampleSize specifies the sample size for generating Monte Carlo estimates.
   * @param multipleTestReruns specifies the number of multiple testing re-runs.
   */
  public  SpattimescanParameters(
    boolean animate,
    double minRad, double maxRad, double radInc,
    double minTime, double maxTime, double timeInc, int numRuns,
    double significanceThreshold, double minPopSize,
    double minIncidenceCount, double monteCarloRejectionCount,
    int statType, int minPointCount, int bootstrapSampleSize,
    int monteCarloSampleSize, int multipleTestReruns) {
    setAnimate(animate);
    setRadMin(minRad);
    setRadMax(maxRad);
    setRadInc(radInc);
    setTimeMin(minTime);
    setTimeMax(maxTime);
    setTimeInc(timeInc);
    setNumRuns(numRuns);
    setSignificanceThreshold(significanceThreshold);
    setMinPopSize(minPopSize);
    setMinIncidenceCount(minIncidenceCount);
    setMonteCarloRejectionCount(monteCarloRejectionCount);
    setStatType(statType);
    setMinPointCount(minPointCount);
    setBootstrapSampleSize(bootstrapSampleSize);
    setMonteCarloSampleSize(monteCarloSampleSize);
    setMultipleTestReruns(multipleTestReruns);
  }
  
  /**
   * This method gives a reference to this instance of SpatScanParameters for simulation programs.
   * @return the instance of this class
   */
  public Parameters getParameters() {
    return this;
  }
  
  /**
   * method to describe the parameters for information
   * @return the SpattimescanParameters instance in a String format
   */
  public String toString() {
    return
    "[animate "+getAnimate()+"]\n" +
    "[Minimum radius "+getRadMin()+"]\n" +
    "[Maximum radius "+getRadMax()+"]\n" +
    "[Radius increment "+getRadInc()+"]\n" +
    "[Earliest time "+getTimeMin()+"]\n" +
    "[Latest time "+getTimeMax()+"]\n" +
    "[Time increment "+getTimeInc()+"]\n" +
    "[number of runs "+getNumRuns()+"]\n" +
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
  
  /**
   * Method to set parameters
   * @param animate specifies if the calculations are animated or not.
   * @param minRad specifies the minimum radius of cylinders
   * @param maxRad specifies the maximum radius of cylinders 
   * @param radInc specifies the incrementation for radius in between <code>minRad</code> and
   * <code>maxRad</code>
   * @param minTime specifies the starting range for the search cylinders temporal axes
   * @param maxTime specifies the ending range for the search cylinders temporal axes
   * @param timeInc specifies the incrementation for the time axis
   * @param numRuns specifies the number of runs
   * @param significanceThreshold specifies the significance threshold
   * @param minPopSize specifies the minimum population size
   * @param minIncidenceCount specifies the minimum number of incidence (cases) per circle
   * @param monteCarloRejectionCount specifies the rejection count for the Monte Carlo test
   * @param statType specifies the type of statistic
   * @param minPointCount specifies the minimum number of points in the circle
   * @param bootstrapSampleSize specifies the sample size for bootstrap
   * @param monteCarloSampleSize specifies the sample size for generating Monte Carlo estimates.
   * @param multipleTestReruns specifies the number of multiple testing re-runs.
   */
  public void setParameters(
    boolean animate,
    double minRad, double maxRad, double radInc,
    double minTime, double maxTime, double timeInc, int numRuns,
    double significanceThreshold, double minPopSize,
    double minIncidenceCount, double monteCarloRejectionCount,
    int statType, int minPointCount, int bootstrapSampleSize,
    int monteCarloSampleSize, int multipleTestReruns) {
    setAnimate(animate);
    setRadMin(minRad);
    setRadMax(maxRad);
    setRadInc(radInc);
    setTimeMin(minTime);
    setTimeMax(maxTime);
    setTimeInc(timeInc);
    setNumRuns(numRuns);
    setSignificanceThreshold(significanceThreshold);
    setMinPopSize(minPopSize);
    setMinIncidenceCount(minIncidenceCount);
    setMonteCarloRejectionCount(monteCarloRejectionCount);
    setStatType(statType);
    setMinPointCount(minPointCount);
    setBootstrapSampleSize(bootstrapSampleSize);
    setMonteCarloSampleSize(monteCarloSampleSize);
    setMultipleTestReruns(multipleTestReruns);
  }
  
  /** 
   * This method assigns default values to the class instance.
   */
  public void setDefaultParameters() {
    setRadMin(500.0);
    setRadMax(5000.0);
    setRadInc(500.0);
    setTimeMin(0.0);
    setTimeMax(50.0);
    setTimeInc(10.0);
    setNumRuns(249);
    super.setDefaultParameters();
  }
  
  /**
   * This methods returns the minimum radius
   * @return the minimum radius
   */
  public double getRadMin() {
    return radMin;
  }
  
  /** 
   * This methods sets the minimum radius
   * @param rm the new minimum radius
   */
  public void setRadMin(double rm) {
    this.radMin = rm;
  }
  
  /**
   * This methods returns the maximum radius
   * @return the maximum radius
   */
  public double getRadMax() {
    return radMax;
  }
  
  /** 
   * This methods sets the maximum radius
   * @param rm the new maximum radius
   */
  public void setRadMax(double rm) {
    this.radMax =rm;
  }
  
  /**
   * This methods returns the increment used to vary the radius
   * @return the increment for the radius
   */
  public double getRadInc() {
    return radInc;
  }
  
  /**
   * This methods sets the increment for the radius value
   * @param rint the new increment value
   **/
  public void setRadInc(double rint) {
    radInc=rint;
  }
  
  /**
   * This methods returns the lowest order value for the "time problem"
   * @return low order value
   */
  public double getTimeMin() {
    return timeMin;
  }
  
  /**
   * This methods sets the lowest order value for the "time problem"
   * @param tm the new value
   */
  public void setTimeMin(double tm) {
    this.timeMin =tm;
  }
  
  /**
   * This method returns the highest order value for the "time problem"
   * @return the maximum time value
   */
  public double getTimeMax() {
    return timeMax;
  }
  
  /**
   * This method sets the highest order value for the time problem
   * @param tm the new value.
   */
  public void setTimeMax(double tm) {
    this.timeMax =tm;
  }
  
  /**
   * This method returns the increment value for the time access.
   * @return the time increment.
   */
  public double getTimeInc() {
    return timeInc;
  }
  
  /** 
   * This method sets the increment for the time problem
   * @param tint the increment for the time problem
   */
  public void setTimeInc(double tint) {
    timeInc=tint;
  }
  
   /** getter method for numRuns */
    public int getNumRuns() {return numRuns;}
    
   /** setter method for numRuns */
   public void setNumRuns(int nr) {numRuns=nr;}
    
  /**
   * This method writes the values contained by the instance to the given file.
   * @param file the file reference where the parameters are to be written down.
   */
  public void writeParameters(File file) throws IOException , FileNotFoundException {
    PrintWriter pwOut=
    new PrintWriter(new BufferedWriter(new OutputStreamWriter( new FileOutputStream(file))));
    pwOut.println(getAnimate());
    pwOut.println(getRadMin());
    pwOut.println(getRadMax());
    pwOut.println(getRadInc());
    pwOut.println(getTimeMin());
    pwOut.println(getTimeMax());
    pwOut.println(getTimeInc());
    pwOut.println(getNumRuns());
    pwOut.println(getSignificanceThreshold());
    pwOut.println(getMinPopSize());
    pwOut.println(getMinIncidenceCount());
    pwOut.println(getMonteCarloRejectionCount());
    pwOut.println(getStatType());
    pwOut.println(getMinPointCount());
    pwOut.println(getBootstrapSampleSize());
    pwOut.println(getMonteCarloSampleSize());
    pwOut.println(getMultipleTestReruns());
    System.out.println("Parameters saved to "+file);
    pwOut.flush();pwOut.close();
  }
}
