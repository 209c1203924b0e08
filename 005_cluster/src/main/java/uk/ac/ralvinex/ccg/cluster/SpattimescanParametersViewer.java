package uk.ac.ralvinex.ccg.cluster;

import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This simple class exists for the sole purpose of running the GUI
 * for the Circle Spatio Temporal Scan parameter setting.
 */
public class SpattimescanParametersViewer extends ParametersViewer
  implements ActionListener {
  
  /** The top level parameter container */
  Container spattimescanParametersContainer;
  
  /** This creates a textfield used to display minimum radius */
  TextField radMinTextField
    = new TextField(""+((SpattimescanParameters)parameters).getRadMin());
  
  /** This creates a textfield used to display maximum radius */
  TextField radMaxTextField=
    new TextField(""+((SpattimescanParameters)parameters).getRadMax());
  
  /** This creates a textfield used to display radius increment */
  TextField radIncTextField =
    new TextField(""+((SpattimescanParameters)parameters).getRadInc());
  
  /** This creates a textfield used to display the lowest order for time */
  TextField timeMinTextField =
    new TextField(""+((SpattimescanParameters)parameters).getTimeMin());
  
  /** This creates a textfield used to display the highest order for time */
  TextField timeMaxTextField =
    new TextField(""+((SpattimescanParameters)parameters).getTimeMax());
  
  /** This creates a textfield used to display time increment */
  TextField timeIncTextField =
    new TextField(""+((SpattimescanParameters)parameters).getTimeInc());
  
  /** This creates a textfield used to display the number of runs */
  TextField numRunsTextField=
    new TextField(""+((SpattimescanParameters)parameters).getNumRuns());
  
  /** Values parsed from the textfields */
  Double radMin;
  Double radMax;
  Double radInc;
  Double timeMin;
  Double timeMax;
  Double timeInc;
  Double numRuns;
  
  /**
   * Constructor receiving a parameter setting class
   * The parameters are set from the <paramref>pars</paramref>
   **/
  public SpattimescanParametersViewer(Parameters pars) {
    super(pars);
  }
  
  /** Entry point showing the viewer with default parameters */
  public static void main(String args[])throws IOException, FileNotFoundException {
    SpattimescanParametersViewer spattimescanParametersViewer =
    new SpattimescanParametersViewer(new SpattimescanParameters());
    spattimescanParametersViewer.run();
  }
  
  /** method to initiate component and display */
  public void run() {
    initComponents();
    setDisplay();
  }
  
  /** This method constructs and initializes the spatio-temporal scan parameter components */
  public void initComponents() {
    super.initComponents();
    
    // Top Container
    spattimescanParametersContainer=new Container();
    spattimescanParametersContainer.setLayout(gridBagLayout);
    
    // Minimum circle radius
    label=new Label("Minimum circle radius");
    gridBagConstraints.anchor=GridBagConstraints.EAST;
    gridBagConstraints.gridwidth=GridBagConstraints.RELATIVE;
    gridBagLayout.setConstraints(label,gridBagConstraints);
    spattimescanParametersContainer.add(label);
    radMinTextField.setText(""+((SpattimescanParameters)parameters).getRadMin());
    gridBagConstraints.anchor=GridBagConstraints.WEST;
    gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(radMinTextField,gridBagConstraints);
    spattimescanParametersContainer.add(radMinTextField);
    
    // Maximum circle radius
    label=new Label("Maximum circle radius");
    gridBagConstraints.anchor=GridBagConstraints.EAST;
    gridBagConstraints.gridwidth=GridBagConstraints.RELATIVE;
    gridBagLayout.setConstraints(label,gridBagConstraints);
    spattimescanParametersContainer.add(label);
    radMaxTextField.setText(""+((SpattimescanParameters)parameters).getRadMax());
    gridBagConstraints.anchor=GridBagConstraints.WEST;
    gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(radMaxTextField,gridBagConstraints);
    spattimescanParametersContainer.add(radMaxTextField);
    
    // Radius Increment
    label=new Label("Radius Increment");
    gridBagConstraints.anchor=GridBagConstraints.EAST;
    gridBagConstraints.gridwidth=GridBagConstraints.RELATIVE;
    gridBagLayout.setConstraints(label,gridBagConstraints);
    spattimescanParametersContainer.add(label);
    radIncTextField.setText(""+((SpattimescanParameters)parameters).getRadInc());
    gridBagConstraints.anchor=GridBagConstraints.WEST;
    gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(radIncTextField,gridBagConstraints);
    spattimescanParametersContainer.add(radIncTextField);
    
    // Earliest time
    label=new Label("Earliest time");
    gridBagConstraints.anchor=GridBagConstraints.EAST;
    gridBagConstraints.gridwidth=GridBagConstraints.RELATIVE;
    gridBagLayout.setConstraints(label,gridBagConstraints);
    spattimescanParametersContainer.add(label);
    timeMinTextField.setText(""+((SpattimescanParameters)parameters).getTimeMin());
    gridBagConstraints.anchor=GridBagConstraints.WEST;
    gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(timeMinTextField,gridBagConstraints);
    spattimescanParametersContainer.add(timeMinTextField);
    
    // Latest time
    label=new Label("Latest time");
    gridBagConstraints.anchor=GridBagConstraints.EAST;
    gridBagConstraints.gridwidth=GridBagConstraints.RELATIVE;
    gridBagLayout.setConstraints(label,gridBagConstraints);
    spattimescanParametersContainer.add(label);
    timeMaxTextField.setText(""+((SpattimescanParameters)parameters).getTimeMax());
    gridBagConstraints.anchor=GridBagConstraints.WEST;
    gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(timeMaxTextField,gridBagConstraints);
    spattimescanParametersContainer.add(timeMaxTextField);
    
    // Time Increment
    label=new Label("Time Increment ");
    gridBagConstraints.anchor=GridBagConstraints.EAST;
    gridBagConstraints.gridwidth=GridBagConstraints.RELATIVE;
    gridBagLayout.setConstraints(label,gridBagConstraints);
    spattimescanParametersContainer.add(label);
    timeIncTextField.setText(""+((SpattimescanParameters)parameters).getTimeInc());
    gridBagConstraints.anchor=GridBagConstraints.WEST;
    gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(timeIncTextField,gridBagConstraints);
    spattimescanParametersContainer.add(timeIncTextField);
    
    // Number of runs
    label=new Label("Number of Runs");
    gridBagConstraints.anchor=GridBagConstraints.EAST;
    gridBagConstraints.gridwidth=GridBagConstraints.RELATIVE;
    gridBagLayout.setConstraints(label,gridBagConstraints);
    spattimescanParametersContainer.add(label);
    numRunsTextField.setText(""+((SpattimescanParameters)parameters).getNumRuns());
    gridBagConstraints.anchor=GridBagConstraints.WEST;
    gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(numRunsTextField,gridBagConstraints);
    spattimescanParametersContainer.add(numRunsTextField);
    
  } // end of initComponents()
  
  /** This method adds all top containers to the frame */
  public void setDisplay() {
    super.setDisplay();
    // non-logical layout of diferent containers takes place here.
    gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(spattimescanParametersContainer,gridBagConstraints);
    frame.add(spattimescanParametersContainer,frame.getComponentCount());
    frame.pack();
  } // end of setDisplay method
  
  /** This method converts textfield strings to double and int values */
  public void parseValues() {
    super.parseValues();
    // Conversions on Parameter class fields ->  parameters and creation of double numbers out of textfields
    radMin= new Double(radMinTextField.getText());
    ((SpattimescanParameters)parameters).setRadMin(radMin.doubleValue());
    radMax= new Double(radMaxTextField.getText());
    ((SpattimescanParameters)parameters).setRadMax(radMax.doubleValue());
    radInc=new Double(radIncTextField.getText());
    ((SpattimescanParameters)parameters).setRadInc(radInc.doubleValue());
    timeMin= new Double(timeMinTextField.getText());
    ((SpattimescanParameters)parameters).setTimeMin(timeMin.doubleValue());
    timeMax= new Double(timeMaxTextField.getText());
    ((SpattimescanParameters)parameters).setTimeMax(timeMax.doubleValue());
    timeInc=new Double(timeIncTextField.getText());
    ((SpattimescanParameters)parameters).setTimeInc(timeInc.doubleValue());
    numRuns= new Double(numRunsTextField.getText());
    ((SpattimescanParameters)parameters).setNumRuns((int)numRuns.doubleValue());
  } // end of parseValues()
  
  /** This method transfers the data contained in the Parameter Object onto the TextFields */
  public void setText() {
    super.setText();
    radMinTextField.setText(""+((SpattimescanParameters)parameters).getRadMin());
    radMaxTextField.setText(""+((SpattimescanParameters)parameters).getRadMax());
    radIncTextField.setText(""+((SpattimescanParameters)parameters).getRadInc());
    timeMinTextField.setText(""+((SpattimescanParameters)parameters).getTimeMin());
    // Beware not to regenerate the components.
    timeMaxTextField.setText(""+((SpattimescanParameters)parameters).getTimeMax());
    timeIncTextField.setText(""+((SpattimescanParameters)parameters).getTimeInc());
    numRunsTextField.setText(""+((SpattimescanParameters)parameters).getNumRuns());
  }
  
  /**
   * action listener allows to execute actions associated with button push
   * based on the name of the buttons !
   * @param ae the object that contains the name of the button pushed
   */
  public void actionPerformed(ActionEvent ae) {
    // load file name when load File button pushed
    if(ae.getActionCommand().equals("load parameters")){
      System.out.println("Load Parameters File");
      FileDialog fileDialog
        = new FileDialog(frame);
      FileFil fileFilter
        = new FileFil(fileDialog,".pars");
      fileDialog.setTitle(
        "Load Spat Scan Parameters File");
      fileDialog.setFilenameFilter(fileFilter);
      fileDialog.setVisible(true);
      fileDialog.dispose();
      if(fileDialog.getFile()==null){
        return;
      }
      else {// operate on file selected by button.
        File file=new File(fileDialog.getDirectory(),
          fileDialog.getFile());
        try{
          parameters = new SpattimescanParameters(file);
          setText();
          parseValues();
        } // end of try
        catch(IOException e){
          System.err.println("Error loading file "+e);
          return;
        }
      }
    } // end of if load parameters file
    else
      super.actionPerformed(ae);
  }// end of actionPerformed
} // end of class SpattimescanParametersViewer
