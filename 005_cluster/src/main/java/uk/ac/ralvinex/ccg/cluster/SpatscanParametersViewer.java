/*
 * Shows the four Spatscan settings as text fields below the shared rows. setText copies the
 * SpatscanParameters into them, and parseValues copies them back after the superclass's fields, so
 * the parameters must be SpatscanParameters or the casts fail.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.awt.TextField;

/** The viewer of SpatscanParameters. */
public class SpatscanParametersViewer extends ParametersViewer {
  TextField radMinTextField = new TextField(10);
  TextField radMaxTextField = new TextField(10);
  TextField radIncTextField = new TextField(10);
  TextField numRunsTextField = new TextField(10);
  
  public SpatscanParametersViewer(Parameters pars) {
    super(pars);
  }
  
  public void initComponents() {
    super.initComponents();
    addRow("Minimum circle radius", radMinTextField);
    addRow("Maximum circle radius", radMaxTextField);
    addRow("Radius increment", radIncTextField);
    addRow("Number of runs", numRunsTextField);
  }
  
  public void parseValues() {
    super.parseValues();
    SpatscanParameters p = (SpatscanParameters) parameters;
    // Each setter runs as soon as its field parses, so a non-number in a later field throws
    // NumberFormatException after the earlier values have already changed.
    p.setRadMin(Double.parseDouble(radMinTextField.getText()));
    p.setRadMax(Double.parseDouble(radMaxTextField.getText()));
    p.setRadInc(Double.parseDouble(radIncTextField.getText()));
    p.setNumRuns((int) Double.parseDouble(numRunsTextField.getText()));
  }
  
  public void setText() {
    super.setText();
    SpatscanParameters p = (SpatscanParameters) parameters;
    radMinTextField.setText("" + p.getRadMin());
    radMaxTextField.setText("" + p.getRadMax());
    radIncTextField.setText("" + p.getRadInc());
    numRunsTextField.setText("" + p.getNumRuns());
  }
  
}
