package uk.ac.ralvinex.ccg.cluster;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;

/**
 * Parameters of Knn: the number K of nearest neighbours each circle reaches.
 */
public class KnnParameters extends Parameters {
  private int k;
  
  public KnnParameters() {
  }
  
  /** reads the parameters from a .pars file written by writeParameters */
  public KnnParameters(File file) throws IOException {
    StreamTokenizer pst = open(file);
    pst.nextToken(); setAnimate(pst.sval.equalsIgnoreCase("true"));
    pst.nextToken(); setK((int) pst.nval);
    readParameters(pst);
  }
  
  public void writeParameters(File file) throws IOException {
    PrintWriter pwOut = create(file);
    pwOut.println(getAnimate());
    pwOut.println(getK());
    writeParameters(pwOut, file);
  }
  
  public void setDefaultParameters() {
    setK(10);
    super.setDefaultParameters();
  }
  
  public String toString() {
    return "[Nearest neighbours "+getK()+"]\n" + super.toString();
  }
  
  public int getK() { return k; }
  public void setK(int k) { this.k = k; }
}
