/*
 * Edits GamParameters through four text fields added after the inherited rows. setText fills the
 * fields from the parameters, and parseValues writes them back. Each of these first runs the
 * superclass's part.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.awt.TextField;

/** The viewer of GamParameters. */
public class GamParametersViewer extends ParametersViewer {
  TextField radMinTextField = new TextField(10);
  TextField radMaxTextField = new TextField(10);
  TextField radIncTextField = new TextField(10);
  TextField overlpTextField = new TextField(10);
  
  public GamParametersViewer(Parameters pars) {
    super(pars);
  }
  
  public void initComponents() {
    super.initComponents();
    addRow("Minimum circle radius", radMinTextField);
    addRow("Maximum circle radius", radMaxTextField);
    addRow("Radius increment", radIncTextField);
    addRow("Overlap", overlpTextField);
  }
  
  public void parseValues() {
    super.parseValues();
    // The viewer must be built with a GamParameters, or this cast throws ClassCastException.
    GamParameters p = (GamParameters) parameters;
    // parseDouble throws NumberFormatException on text that is not a number, and any fields parsed
    // before it have already been set.
    p.setRadMin(Double.parseDouble(radMinTextField.getText()));
    p.setRadMax(Double.parseDouble(radMaxTextField.getText()));
    p.setRadInc(Double.parseDouble(radIncTextField.getText()));
    p.setOverlp(Double.parseDouble(overlpTextField.getText()));
  }
  
  public void setText() {
    super.setText();
    GamParameters p = (GamParameters) parameters;
    // Uses Double's string form, which parseValues reads back to the same value.
    radMinTextField.setText("" + p.getRadMin());
    radMaxTextField.setText("" + p.getRadMax());
    radIncTextField.setText("" + p.getRadInc());
    overlpTextField.setText("" + p.getOverlp());
  }
  
}
