package uk.ac.ralvinex.ccg.cluster;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

/**
 * The window that shows the common parameters, with buttons to load a .pars file, save one, apply the
 * fields to the parameters and close. The constructor only stores the parameters; run() builds and
 * shows the window. A subclass adds its own fields to parametersContainer in initComponents (or in
 * a container of its own added in setDisplay), and extends setText and parseValues.
 */
public class ParametersViewer implements ActionListener {
  
  protected Parameters parameters;
  protected Frame frame;
  protected GridBagLayout gridBagLayout;
  protected GridBagConstraints gridBagConstraints;
  protected Label label;
  /** holds the common fields, one row each */
  protected Container parametersContainer;
  Container buttonsContainer;
  
  Checkbox animateCheckbox = new Checkbox("Animate");
  TextField significanceThresholdTextField = new TextField(10);
  TextField minPopSizeTextField = new TextField(10);
  TextField minIncidenceCountTextField = new TextField(10);
  TextField monteCarloRejectionCountTextField = new TextField(10);
  TextField statTypeTextField = new TextField(10);
  TextField minPointCountTextField = new TextField(10);
  TextField bootstrapSampleSizeTextField = new TextField(10);
  TextField monteCarloSampleSizeTextField = new TextField(10);
  TextField multipleTestRerunsTextField = new TextField(10);
  
  public ParametersViewer(Parameters pars) {
    parameters = pars;
  }
  
  /** the parameters shown, replaced by a loaded .pars file */
  public Parameters getParameters() {
    return parameters;
  }
  
  /** builds and shows the window */
  public void run() {
    initComponents();
    setDisplay();
  }
  
  /** builds the frame, the buttons and the common fields */
  public void initComponents() {
    frame = new Frame("Parameters");
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { frame.dispose(); }
    });
    gridBagLayout = new GridBagLayout();
    gridBagConstraints = new GridBagConstraints();
    buttonsContainer = new Container();
    buttonsContainer.setLayout(new FlowLayout());
    String[] commands = {"load parameters", "save parameters", "apply", "close"};
    for (int i = 0; i < commands.length; i++) {
      Button button = new Button(commands[i]);
      button.addActionListener(this);
      buttonsContainer.add(button);
    }
    parametersContainer = new Container();
    parametersContainer.setLayout(gridBagLayout);
    addRow("", animateCheckbox);
    addRow("Significance threshold", significanceThresholdTextField);
    addRow("Minimum population size", minPopSizeTextField);
    addRow("Minimum incidence count", minIncidenceCountTextField);
    addRow("Monte Carlo rejection count", monteCarloRejectionCountTextField);
    addRow("Statistic type", statTypeTextField);
    addRow("Minimum point count", minPointCountTextField);
    addRow("Bootstrap sample size", bootstrapSampleSizeTextField);
    addRow("Monte Carlo sample size", monteCarloSampleSizeTextField);
    addRow("Multiple testing re-runs", multipleTestRerunsTextField);
    setText();
  }
  
  /** adds a labelled field as a row of parametersContainer */
  protected void addRow(String name, Component field) {
    label = new Label(name);
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagLayout.setConstraints(label, gridBagConstraints);
    parametersContainer.add(label);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(field, gridBagConstraints);
    parametersContainer.add(field);
  }
  
  /** adds the buttons and the fields to the frame and shows it */
  public void setDisplay() {
    frame.setLayout(gridBagLayout);
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(buttonsContainer, gridBagConstraints);
    frame.add(buttonsContainer);
    gridBagLayout.setConstraints(parametersContainer, gridBagConstraints);
    frame.add(parametersContainer);
    frame.pack();
    frame.setVisible(true);
  }
  
  /** sets the parameters from the fields */
  public void parseValues() {
    parameters.setAnimate(animateCheckbox.getState());
    parameters.setSignificanceThreshold(Double.parseDouble(significanceThresholdTextField.getText()));
    parameters.setMinPopSize(Double.parseDouble(minPopSizeTextField.getText()));
    parameters.setMinIncidenceCount(Double.parseDouble(minIncidenceCountTextField.getText()));
    parameters.setMonteCarloRejectionCount(Double.parseDouble(monteCarloRejectionCountTextField.getText()));
    parameters.setStatType((int) Double.parseDouble(statTypeTextField.getText()));
    parameters.setMinPointCount((int) Double.parseDouble(minPointCountTextField.getText()));
    parameters.setBootstrapSampleSize((int) Double.parseDouble(bootstrapSampleSizeTextField.getText()));
    parameters.setMonteCarloSampleSize((int) Double.parseDouble(monteCarloSampleSizeTextField.getText()));
    parameters.setMultipleTestReruns((int) Double.parseDouble(multipleTestRerunsTextField.getText()));
  }
  
  /** shows the parameters in the fields */
  public void setText() {
    animateCheckbox.setState(parameters.getAnimate());
    significanceThresholdTextField.setText("" + parameters.getSignificanceThreshold());
    minPopSizeTextField.setText("" + parameters.getMinPopSize());
    minIncidenceCountTextField.setText("" + parameters.getMinIncidenceCount());
    monteCarloRejectionCountTextField.setText("" + parameters.getMonteCarloRejectionCount());
    statTypeTextField.setText("" + parameters.getStatType());
    minPointCountTextField.setText("" + parameters.getMinPointCount());
    bootstrapSampleSizeTextField.setText("" + parameters.getBootstrapSampleSize());
    monteCarloSampleSizeTextField.setText("" + parameters.getMonteCarloSampleSize());
    multipleTestRerunsTextField.setText("" + parameters.getMultipleTestReruns());
  }
  
  /** reads a .pars file into new parameters of the class shown, through its (File) constructor */
  protected Parameters readParameters(File file) throws IOException {
    try {
      return parameters.getClass().getConstructor(File.class).newInstance(file);
    } catch (ReflectiveOperationException e) {
      throw new IOException(e.getCause());
    }
  }
  
  /** "load parameters", "save parameters", "apply" and "close" */
  public void actionPerformed(ActionEvent ae) {
    String command = ae.getActionCommand();
    if (command.equals("apply")) parseValues();
    if (command.equals("close")) frame.dispose();
    if (command.equals("load parameters") || command.equals("save parameters")) {
      boolean load = command.equals("load parameters");
      FileDialog fileDialog = new FileDialog(frame, load ? "Load Parameters File" : "Save Parameters File",
        load ? FileDialog.LOAD : FileDialog.SAVE);
      fileDialog.setFilenameFilter(new FileFil(fileDialog, ".pars"));
      fileDialog.setVisible(true);
      if (fileDialog.getFile() == null) return;
      File file = new File(fileDialog.getDirectory(), fileDialog.getFile());
      try {
        if (load) {
          parameters = readParameters(file);
          setText();
        } else {
          parseValues();
          parameters.writeParameters(file);
        }
      } catch (IOException e) {
        System.err.println("Error with file " + e);
      }
    }
  }
}
