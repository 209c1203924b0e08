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
import java.util.Vector;

public class TimeParameters extends Parameters {
  /** <code> version </code> contains the version number of this class */
  private final static String version = "$id$";
  /**
   DataFile structure...
   animate flag (true/false)
   significance threshold
   number of bins
   start time
   end time
   a subclass's own parameters, then the common parameters
   */
  private   boolean animate;
  private   double thresh;
  private   double minTime;     //Time Studies
  private   double maxTime;
  private   int numBin;               //Number of bins to compute significance





  /** Empty constructor setting default parameters and creating the instance*/
  public TimeParameters() {
    setDefaultTimeParameters();
  }
  
  /**
   * Constructor reading the timeparameters from a disk file...
   */
  public TimeParameters (File file) throws IOException, FileNotFoundException   {
    StreamTokenizer pst= tokenizer(new BufferedReader(new InputStreamReader(new FileInputStream(file))));
    
    System.out.println("Setting timeparameters from "+file);
    pst.nextToken(); if(pst.sval.equalsIgnoreCase("true")) setAnimate(true); else setAnimate(false);
    pst.nextToken(); setSignificanceThreshold(pst.nval);
    pst.nextToken(); setNumBin((int)pst.nval);
    pst.nextToken(); setStartTime(pst.nval);
    pst.nextToken(); setEndTime(pst.nval);
    readParameters(pst);
    notifyTimeParametersChangedListeners();
  }
  
  /**
   * Constructor to build the parameters directly from arguments ...
   */
  public TimeParameters
    (boolean animate,        // animate flag
    double significanceThreshold,
    int numBin,
    double startTime,      //Time Studies minTime
    double endTime         //Time Studies maxTime 
    ) {
    setAnimate(animate);
    setSignificanceThreshold(significanceThreshold);
    setNumBin(numBin);
    setStartTime(startTime);
    setEndTime(endTime);
    notifyTimeParametersChangedListeners();
  }
  
  
  /**
   * method to describe the parameters for information purposes only
   */  
  public String toString() {
    return "[animate "+getAnimate()+"]\n"+
    "[significance threshold "+getSignificanceThreshold()+"]\n"+
    "[number of bins "+getNumBin()+"]\n"+
    "[start time "+getStartTime()+"]\n"+
    "[end time "+getEndTime()+"]\n";
    
  }   
  
  
  /**
   * Method to set parameters
   */
  public void setTimeParameters
    (boolean animate,        // animate flag
    double significanceThreshold,
    int numBin,
    double startTime,      //Time Studies minTime
    double endTime        //Time Studies maxTime
    ) {
    setAnimate(animate);
    setSignificanceThreshold(significanceThreshold);
    setNumBin(numBin);
    setStartTime(startTime);
    setEndTime(endTime);
    notifyTimeParametersChangedListeners();
  }
  
  /**
   * This method assigns default values to datafield attributes
   */  
  public void setDefaultTimeParameters() {
    setTimeParameters(
      false, // animates
      0.01,  // thresh cuts
      17,    // numBin
      1,     // minTime
      365    // maxTime
      );
    notifyTimeParametersChangedListeners();
  }
  
  public boolean getAnimate()    {
    return animate;
  }
  public void setAnimate(boolean a)  {
    animate = a;
  }

  public double getSignificanceThreshold()  {
    return thresh;
  }
  public void setSignificanceThreshold(double t)  {
    thresh = t;
  }
  
    /** Time Studies and Clustering */
  public int getNumBin()  {
    return numBin;
  }
  public void setNumBin(int b)  {
    numBin = b;
  }
  public double getStartTime()  {
    return minTime;
  }
  public void setStartTime(double t)  {
    minTime = t;
  }
  public double getEndTime()  {
    return maxTime;
  }
  public void setEndTime(double t)  {
    maxTime = t;
  }
  
  public void writeTimeParameters(File file) throws IOException , FileNotFoundException {
    PrintWriter pwOut=new PrintWriter(new BufferedWriter(new OutputStreamWriter( new FileOutputStream(file))));
    pwOut.println(getAnimate());
    pwOut.println(getSignificanceThreshold());
    pwOut.println(getNumBin());
    pwOut.println(getStartTime());
    pwOut.println(getEndTime());
    writeParameters(pwOut, file);
    System.out.println("TimeParameters saved to "+file);
    pwOut.flush();pwOut.close();
  }
  
  
  
  /** .pars files of time methods: the settings above, a subclass's own (readParameters and
   * writeParameters(PrintWriter, File) overridden), then the common ones */
  public void writeParameters(File file) throws IOException, FileNotFoundException {
    writeTimeParameters(file);
  }
  
  /** the bin of a time: NumBin equal bins from StartTime to EndTime, EndTime in the last; -1 outside */
  public int getBin(double t) {
    if (t < getStartTime() || t > getEndTime()) return -1;
    return Math.min(getNumBin() - 1, (int) ((t - getStartTime()) / (getEndTime() - getStartTime()) * getNumBin()));
  }
  
  /** the cases of the records given in each bin; records outside StartTime..EndTime are left out */
  public double[] getCounts(Database data, int[] records) {
    double[] counts = new double[getNumBin()];
    for (int i : records) {
      int b = getBin(data.getTime(i));
      if (b >= 0) counts[b] += data.getCases(i);
    }
    return counts;
  }
  
  // **************************************************************** 
  // Methods to handle TimeParametersChanged notifications events ...
  // ****************************************************************
  /** listener references for allowing notification in cascade for graphics update notification etc...*/
  Vector listeners = new Vector();
  /** This removes a listener from the vector of listeners
  */
  public void removeTimeParametersChangedListener(TimeParametersChangedListener l) {
    listeners.removeElement(l);
  }
  /**
   * This adds a listener to the vector of listeners
   */
  public void addTimeParametersChangedListener(TimeParametersChangedListener l) {
    listeners.addElement(l);
  }
  
  /** This gives notification that the parameters have changed
   * This cascades the events to the inner components 
   */
  public void notifyTimeParametersChangedListeners() {
    Vector v;
    TimeParametersChangedEvent e;
    int k;
    
    e=new  TimeParametersChangedEvent(this);
    synchronized(this) {
      v = (Vector)listeners.clone();
    }
    for (k=0; k < v.size(); k++) {
      ((TimeParametersChangedListener)v.elementAt(k)).TimeParametersChanged(e);
    }
  }
}
