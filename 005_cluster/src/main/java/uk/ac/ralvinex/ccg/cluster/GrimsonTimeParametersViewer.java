/*
 * Adds a High risk count field below the inherited time parameter rows. setText fills it from the
 * parameters' HR, and parseValues writes it back.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.awt.TextField;

/** The viewer of GrimsonTimeParameters. */
public class GrimsonTimeParametersViewer extends TimeParametersViewer {
  TextField hrTextField = new TextField(10);
  
  public GrimsonTimeParametersViewer(Parameters pars) {
    super(pars);
  }
  
  public void initComponents() {
    super.initComponents();
    addRow("High risk count", hrTextField);
  }
  
  public void parseValues() {
    // The inherited fields are parsed first, then HR. Text that is not a number throws
    // NumberFormatException from Double.parseDouble.
    super.parseValues();
    ((GrimsonTimeParameters) parameters).setHR(Double.parseDouble(hrTextField.getText()));
  }
  
  public void setText() {
    super.setText();
    hrTextField.setText("" + ((GrimsonTimeParameters) parameters).getHR());
  }
}
