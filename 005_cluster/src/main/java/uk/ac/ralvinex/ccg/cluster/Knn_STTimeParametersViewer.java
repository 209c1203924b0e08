/*
 * Puts a Number of neighbours field under the space-time parameter rows. setText and parseValues
 * move K between that field and the parameters.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.awt.TextField;

/** The viewer of Knn_STTimeParameters. */
public class Knn_STTimeParametersViewer extends SpaceTimeParametersViewer {
  TextField kTextField = new TextField(10);
  
  public Knn_STTimeParametersViewer(Parameters pars) {
    super(pars);
  }
  
  public void initComponents() {
    super.initComponents();
    addRow("Number of neighbours", kTextField);
  }
  
  public void parseValues() {
    // A decimal entry is cast to int, which cuts it toward zero, so 4.6 gives K of 4.
    super.parseValues();
    ((Knn_STTimeParameters) parameters).setK((int) Double.parseDouble(kTextField.getText()));
  }
  
  public void setText() {
    super.setText();
    kTextField.setText("" + ((Knn_STTimeParameters) parameters).getK());
  }
}
