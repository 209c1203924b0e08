/*
 * Drives a cluster-detection workflow over a loaded database, either interactively through an AWT
 * window of menus or in batch from an XML parameter file. In both modes the steps meet in
 * actionPerformed. A load command fills database and enables the matching family of methods, a
 * method command creates method and takes its parameters object, a test command attaches a
 * significance test, and go runs the method on database. In batch mode loadXML hands the file to
 * the inherited parseXML, and the element callbacks startElement, charData and endElement replay
 * those same commands and fill parameters through casts chosen by the method flags. Element order
 * therefore matters: a method element must open before its parameter values and before a
 * statistical test, and data must be loaded before go.
 */
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import uk.ac.ralvinex.ccg.cluster.BootstrapTest;
import uk.ac.ralvinex.ccg.cluster.Database;
import uk.ac.ralvinex.ccg.cluster.DatabaseViewer;
import uk.ac.ralvinex.ccg.cluster.ECells;
import uk.ac.ralvinex.ccg.cluster.ECellsTimeParameters;
import uk.ac.ralvinex.ccg.cluster.FileFil;
import uk.ac.ralvinex.ccg.cluster.GamParameters;
import uk.ac.ralvinex.ccg.cluster.Gamk;
import uk.ac.ralvinex.ccg.cluster.Grimson;
import uk.ac.ralvinex.ccg.cluster.GrimsonTimeParameters;
import uk.ac.ralvinex.ccg.cluster.Knn;
import uk.ac.ralvinex.ccg.cluster.KnnParameters;
import uk.ac.ralvinex.ccg.cluster.Knn_ST;
import uk.ac.ralvinex.ccg.cluster.Knn_STTimeParameters;
import uk.ac.ralvinex.ccg.cluster.Knox;
import uk.ac.ralvinex.ccg.cluster.KnoxTimeParameters;
import uk.ac.ralvinex.ccg.cluster.Larsen;
import uk.ac.ralvinex.ccg.cluster.LarsenTimeParameters;
import uk.ac.ralvinex.ccg.cluster.Mantel;
import uk.ac.ralvinex.ccg.cluster.MantelTimeParameters;
import uk.ac.ralvinex.ccg.cluster.Method;
import uk.ac.ralvinex.ccg.cluster.MontecarloTest;
import uk.ac.ralvinex.ccg.cluster.Parameters;
import uk.ac.ralvinex.ccg.cluster.Parser;
import uk.ac.ralvinex.ccg.cluster.PoissonTest;
import uk.ac.ralvinex.ccg.cluster.Random;
import uk.ac.ralvinex.ccg.cluster.RandomParameters;
import uk.ac.ralvinex.ccg.cluster.ResViewer;
import uk.ac.ralvinex.ccg.cluster.Results;
import uk.ac.ralvinex.ccg.cluster.Scan;
import uk.ac.ralvinex.ccg.cluster.ScanTimeParameters;
import uk.ac.ralvinex.ccg.cluster.SignificanceTest;
import uk.ac.ralvinex.ccg.cluster.Spatscan;
import uk.ac.ralvinex.ccg.cluster.SpatscanParameters;
import uk.ac.ralvinex.ccg.cluster.Spattimescan;
import uk.ac.ralvinex.ccg.cluster.SpattimescanParameters;
import uk.ac.ralvinex.ccg.cluster.TimeParameters;
import uk.ac.ralvinex.ccg.cluster.TimeSeriesViewer;
import uk.ac.ralvinex.ccg.geotools.GeoRectangle;
import uk.ac.ralvinex.ccg.geotools.ShadeStyle;
import uk.ac.ralvinex.ccg.geotools.ShapefileReader;
import uk.ac.ralvinex.ccg.geotools.Theme;
import uk.ac.ralvinex.ccg.widgets.ProgressBar;

/**
 * Acts as the listener for every menu item it creates and as the XML element handler. Both paths
 * end in actionPerformed, which compares the action command string case-insensitively, so a menu
 * click and an XML element that sends the same command have the same effect.
 */
public class Cluster extends Parser implements ActionListener {

	/**
	 * Starts as the main window holding the message log, but the display commands assign each
	 * newly opened viewer window to this same field. Later calls through frame, such as pack in
	 * loadTextData or the visibility check after go, therefore act on the window opened last.
	 */
	Frame frame;
	GridBagLayout gridBagLayout;
	GridBagConstraints gridBagConstraints;
	TextArea messagesTextArea;
	ProgressBar progressBar;
	
	MenuBar menuBar;
	Menu fileMenu;
	
	Menu selectMenu;
	Menu statstestMenu;
	Menu parametersMenu;
	Menu runMenu;
	Menu displayMenu;
	Menu selectSpatialMenu;
	Menu selectTimeMenu;
	Menu selectSpaceTimeMenu;
	
	MenuItem loadDataFileMenuItem;
	MenuItem loadDatabaseMenuItem;
	MenuItem loadTimeSeriesMenuItem;
	MenuItem quitMenuItem;
	
	MenuItem selectGamMethodMenuItem;
	MenuItem loadShapefileMenuItem;
	MenuItem selectKnnMethodMenuItem;
	MenuItem selectRandomMethodMenuItem;
	MenuItem selectSpatscanMethodMenuItem;
	MenuItem selectScanMethodMenuItem;
	MenuItem selectECellsMethodMenuItem;
	MenuItem selectKnoxMethodMenuItem;
	MenuItem selectMantelMethodMenuItem;
	MenuItem selectKnn_STMethodMenuItem;
	MenuItem selectSpattimescanMethodMenuItem;
	MenuItem selectLarsenMethodMenuItem;
	MenuItem selectGrimsonMethodMenuItem;
	
	MenuItem selectPoisMethodMenuItem;
	MenuItem selectBootMethodMenuItem;
	MenuItem selectMonteMethodMenuItem;
	MenuItem setParametersMenuItem;
	
	MenuItem runMenuItem;
	MenuItem displayDatabaseMenuItem;
	MenuItem displayTimeSeriesMenuItem;
	MenuItem displayResultsMenuItem;
	MenuItem displayGeographicLayerMenuItem;
	
	/**
	 * The method chosen last; each method command replaces it with a fresh instance, and go, the
	 * test commands and set parameters all call through it, so they need a method to have been
	 * selected first.
	 */
	Method method;
	/**
	 * Built from a bbox element's text; it reaches the method only if a method already exists when
	 * the bbox text is read, as nothing in this class applies it later.
	 */
	GeoRectangle searchRectangle = null;
	/**
	 * The current dataset; every load command replaces it with a new Database, and the go command
	 * hands it to the method through setData.
	 */
	Database database;
	DatabaseViewer databaseViewer;
	TimeSeriesViewer timeseriesViewer;
	/**
	 * The test last chosen from the Stats Test menu or XML; selecting a new method does not clear
	 * it, and set parameters passes the current method's parameters to it whenever it is non-null.
	 */
	SignificanceTest significanceTest;
	/**
	 * The object returned by the current method's getParameters. charData casts it to the concrete
	 * type matching the set method flag, so the flag and the method that produced this object must
	 * agree or the cast fails with a ClassCastException.
	 */
	Parameters parameters;
	ResViewer resViewer;
	/**
	 * Geographic layer read by display geographic layer; viewers opened later add it when created,
	 * and viewers already open are given it when it is loaded.
	 */
	Theme theme = null;
	File file;
	
	/**
	 * Created in the constructor and replaced by the load database, load shapefile and load time
	 * series commands, while load data file and display geographic layer reuse whichever dialog is
	 * current and only change its title and filter.
	 */
	FileDialog fileDialog;
	FileFil fileFil;
	
	/**
	 * Codes for XML element names, set into currentElement by setElementType and compared only for
	 * equality, so each must stay distinct; the gaps between groups carry no meaning here.
	 */
	static final int NONE = 0;
	static final int CLUSTER = 1;
	static final int DATA = 2;
	static final int TEXTFILE = 3;
	
	static final int METHOD = 4;
	static final int GAM = 5;
	static final int MINRAD = 6;
	static final int MAXRAD = 7;
	static final int RADSTEP = 8;
	static final int OVERLP = 9;
	
	static final int STATISTIC = 10;
	static final int SIGNIF = 11;
	static final int MINPOP = 12;
	static final int MININC = 13;
	static final int MINPTS = 14;
	static final int STATTYPE = 15;
	static final int POISSON = 16;
	
	static final int KNN = 17;
	static final int RANDOM = 18;
	static final int OUTPUT = 19;
	static final int NEIGHBOURS = 20;
	static final int NOCIRCLES = 21;
	static final int SPATSCAN = 30;
	static final int SCAN = 31;
	static final int ECELLS = 32;
	static final int LARSEN = 33;
	static final int GRIMSON = 34;
	static final int KNOX = 35;
	static final int KNN_ST = 36;
	static final int MANTEL = 37;
	static final int SPATTIMESCAN = 38;
	
	static final int NUMRUNS = 40;
	static final int NUMBIN = 41;
	static final int STARTTIME = 42;
	static final int ENDTIME = 43;
	static final int W = 44;
	static final int FILT_STEP = 45;
	
	static final int HR = 46;
	static final int DELTA = 47;
	static final int TAU = 48;
	static final int K = 49;
	static final int TIMEMIN = 50;
	static final int TIMEMAX = 51;
	static final int TIMEINC = 52;
	
	static final int BOUNDS = 60;
	
	static final int TEXT = 100;
	static final int IMAGE = 101;
	static final int BOOTSTRAP = 102;
	static final int MONTE = 103;
	static final int MAXSAMP = 104;
	static final int SHAPEFILE = 105;
	static final int FILENAME = 106;
	static final int POPCOL = 107;
	static final int CASECOL = 108;
	
	// alternative column format for database from shapefile
	static final int IDCOL = 109;
	
	/**
	 * Code of the element whose start or end tag was seen last; charData dispatches every piece of
	 * non-blank text on it.
	 */
	private  int currentElement = NONE;
	
	// hold which method and test are used
	boolean gam = false;
	/**
	 * These flags, like gam above, are set by startElement and never cleared in this class, so
	 * charData's if-else chains pick the first set flag in their own order; one method per XML
	 * file keeps the flags and the parameters object consistent.
	 */
	boolean knn = false;
	boolean random = false;
	boolean spatscan = false;
	boolean scan = false;
	boolean ecells = false;
	boolean larsen = false;
	boolean grimson = false;
	boolean knox = false;
	boolean knn_st = false;
	boolean mantel = false;
	boolean spattimescan = false;
	boolean bootstrap = false;
	boolean monte = false;
	// set when a shapefile element is read
	boolean shape = false;
	int idcol = -1; // if not used, will remain at this value
	
	/**
	 * Paths taken from FileName, Text and Image element text, each joined to the working
	 * directory. datafile is read when a Textfile or Shapefile element closes, outputfile is
	 * always written by loadXML, and imagefile stays null unless an Image element appears.
	 */
	File datafile = null;
	File outputfile = null;
	File imagefile = null;
	/**
	 * Column names for population and case counts, passed to the shapefile loader when a Shapefile
	 * element closes; they stay empty if the XML gives none.
	 */
	String popcol = "";
	String casecol = "";

	/**
	 * Builds the window and its menus; only the File items and Display Geographic Layer start
	 * enabled. Other items are switched on as the workflow advances. A data load enables one
	 * family of methods, a method choice enables parameters and Go, and a completed run enables
	 * Display Results. The window is not shown here: run shows it for interactive use, and batch
	 * mode never does.
	 */
	public Cluster ( ) {
		
		
		frame = new Frame("Cluster Hunter");
		fileDialog = new FileDialog(frame);
		menuBar = new MenuBar();
		frame.setMenuBar(menuBar);
		
		fileMenu = new Menu("File");
		
		loadDataFileMenuItem = new MenuItem("Load Data File");
		loadDataFileMenuItem.setActionCommand("load data file");
		loadDataFileMenuItem.addActionListener(this);
		fileMenu.add(loadDataFileMenuItem);
		
		loadDatabaseMenuItem = new MenuItem("Load Database");
		loadDatabaseMenuItem.setActionCommand("load database");
		loadDatabaseMenuItem.addActionListener(this);
		fileMenu.add(loadDatabaseMenuItem);
		
		loadShapefileMenuItem = new MenuItem("Load Database from Shapefile");
		loadShapefileMenuItem.setActionCommand("load shapefile");
		loadShapefileMenuItem.addActionListener(this);
		fileMenu.add(loadShapefileMenuItem);
		
		loadTimeSeriesMenuItem = new MenuItem("Load Time Series");
		loadTimeSeriesMenuItem.setActionCommand("load time series");
		loadTimeSeriesMenuItem.addActionListener(this);
		fileMenu.add(loadTimeSeriesMenuItem);
		
		quitMenuItem = new MenuItem("Quit");
		quitMenuItem.setActionCommand("quit");
		quitMenuItem.addActionListener(this);
		fileMenu.add(quitMenuItem);
		
		menuBar.add(fileMenu);
		
		// Methods are grouped by the kind of data they accept. The load commands enable one group
		// at a time, with Spattimescan also enabled alongside the spatial group after data-file
		// and database loads.
		selectMenu = new Menu("Select");
		
		selectSpatialMenu = new Menu("Spatial");
		selectMenu.add(selectSpatialMenu);
		
		selectTimeMenu = new Menu("Time");
		selectMenu.add(selectTimeMenu);
		
		selectSpaceTimeMenu = new Menu("SpaceTime");
		selectMenu.add(selectSpaceTimeMenu);
		
		menuBar.add(selectMenu);
		
		selectGamMethodMenuItem = new MenuItem("Gam");
		selectGamMethodMenuItem.setActionCommand("gam");
		selectGamMethodMenuItem.addActionListener(this);
		selectGamMethodMenuItem.setEnabled(false);
		selectSpatialMenu.add(selectGamMethodMenuItem);
		
		selectKnnMethodMenuItem = new MenuItem("Knn");
		selectKnnMethodMenuItem.setActionCommand("knn");
		selectKnnMethodMenuItem.addActionListener(this);
		selectKnnMethodMenuItem.setEnabled(false);
		selectSpatialMenu.add(selectKnnMethodMenuItem);
		
		selectRandomMethodMenuItem = new MenuItem("Random");
		selectRandomMethodMenuItem.setActionCommand("random");
		selectRandomMethodMenuItem.addActionListener(this);
		selectRandomMethodMenuItem.setEnabled(false);
		selectSpatialMenu.add(selectRandomMethodMenuItem);

		selectSpatscanMethodMenuItem = new MenuItem("Spatial Scan");
		selectSpatscanMethodMenuItem.setActionCommand("spatscan");
		selectSpatscanMethodMenuItem.addActionListener(this);
		selectSpatscanMethodMenuItem.setEnabled(false);
		selectSpatialMenu.add(selectSpatscanMethodMenuItem);

				
		selectScanMethodMenuItem = new MenuItem("Scan");
		selectScanMethodMenuItem.setActionCommand("scan");
		selectScanMethodMenuItem.addActionListener(this);
		selectScanMethodMenuItem.setEnabled(false);
		selectTimeMenu.add(selectScanMethodMenuItem );
		
		selectECellsMethodMenuItem = new MenuItem("Empty Cells");
		selectECellsMethodMenuItem.setActionCommand("ecells");
		selectECellsMethodMenuItem.addActionListener(this);
		selectECellsMethodMenuItem.setEnabled(false);
		selectTimeMenu.add(selectECellsMethodMenuItem );
		
		selectLarsenMethodMenuItem = new MenuItem("Larsen");
		selectLarsenMethodMenuItem.setActionCommand("larsen");
		selectLarsenMethodMenuItem.addActionListener(this);
		selectLarsenMethodMenuItem.setEnabled(false);
		selectTimeMenu.add(selectLarsenMethodMenuItem );
		
		selectGrimsonMethodMenuItem = new MenuItem("Grimson");
		selectGrimsonMethodMenuItem.setActionCommand("grimson");
		selectGrimsonMethodMenuItem.addActionListener(this);
		selectGrimsonMethodMenuItem.setEnabled(false);
		selectTimeMenu.add(selectGrimsonMethodMenuItem );
		
		selectKnoxMethodMenuItem = new MenuItem("Knox");
		selectKnoxMethodMenuItem.setActionCommand("knox");
		selectKnoxMethodMenuItem.addActionListener(this);
		selectKnoxMethodMenuItem.setEnabled(false);
		selectSpaceTimeMenu.add(selectKnoxMethodMenuItem );
		
		selectKnn_STMethodMenuItem = new MenuItem("Knn_ST");
		selectKnn_STMethodMenuItem.setActionCommand("knn_st");
		selectKnn_STMethodMenuItem.addActionListener(this);
		selectKnn_STMethodMenuItem.setEnabled(false);
		selectSpaceTimeMenu.add(selectKnn_STMethodMenuItem );
		
		selectMantelMethodMenuItem = new MenuItem("Mantel");
		selectMantelMethodMenuItem.setActionCommand("mantel");
		selectMantelMethodMenuItem.addActionListener(this);
		selectMantelMethodMenuItem.setEnabled(false);
		selectSpaceTimeMenu.add(selectMantelMethodMenuItem );
		
		selectSpattimescanMethodMenuItem = new MenuItem("Spattimescan");
		selectSpattimescanMethodMenuItem.setActionCommand("spattimescan");
		selectSpattimescanMethodMenuItem.addActionListener(this);
		selectSpattimescanMethodMenuItem.setEnabled(false);
		selectSpaceTimeMenu.add(selectSpattimescanMethodMenuItem );
		
		parametersMenu = new Menu("Parameters");
		
		setParametersMenuItem = new MenuItem("Set Parameters");
		setParametersMenuItem.setActionCommand("set parameters");
		setParametersMenuItem.addActionListener(this);
		setParametersMenuItem.setEnabled(false);
		parametersMenu.add(setParametersMenuItem);
		
		menuBar.add(parametersMenu);
		
		// Test items start disabled and are enabled only by selecting one of the four spatial
		// methods; the time and space-time method commands never enable them.
		statstestMenu = new Menu("Stats Test");
		
		selectPoisMethodMenuItem = new MenuItem("Poisson");
		selectPoisMethodMenuItem.setActionCommand("pois");
		selectPoisMethodMenuItem.addActionListener(this);
		selectPoisMethodMenuItem.setEnabled(false);
		statstestMenu.add(selectPoisMethodMenuItem);
		
		selectBootMethodMenuItem = new MenuItem("Bootstrap");
		selectBootMethodMenuItem.setActionCommand("boot");
		selectBootMethodMenuItem.addActionListener(this);
		selectBootMethodMenuItem.setEnabled(false);
		statstestMenu.add(selectBootMethodMenuItem);
		
		selectMonteMethodMenuItem = new MenuItem("Monte Carlo");
		selectMonteMethodMenuItem.setActionCommand("monte");
		selectMonteMethodMenuItem.addActionListener(this);
		selectMonteMethodMenuItem.setEnabled(false);
		statstestMenu.add(selectMonteMethodMenuItem);
		
		menuBar.add(statstestMenu);
		
		
		runMenu = new Menu("Run");
		
		runMenuItem = new MenuItem("Go");
		runMenuItem.setActionCommand("go");
		runMenuItem.addActionListener(this);
		runMenuItem.setEnabled(false);
		runMenu.add(runMenuItem);
		
		menuBar.add(runMenu);
		
		displayMenu = new Menu("Display");
		
		displayDatabaseMenuItem = new MenuItem("Display Database");
		displayDatabaseMenuItem.setActionCommand("display database");
		displayDatabaseMenuItem.addActionListener(this);
		displayDatabaseMenuItem.setEnabled(false);
		displayMenu.add(displayDatabaseMenuItem);
		
		displayTimeSeriesMenuItem = new MenuItem("Display Time Series");
		displayTimeSeriesMenuItem.setActionCommand("display timeseries");
		displayTimeSeriesMenuItem.addActionListener(this);
		displayTimeSeriesMenuItem.setEnabled(false);
		displayMenu.add(displayTimeSeriesMenuItem);
		
		
		displayResultsMenuItem = new MenuItem("Display Results");
		displayResultsMenuItem.setActionCommand("display results");
		displayResultsMenuItem.addActionListener(this);
		displayResultsMenuItem.setEnabled(false);
		displayMenu.add(displayResultsMenuItem);
		
		// The one Display item enabled from the start, since a geographic layer does not depend on
		// loaded data or results.
		displayGeographicLayerMenuItem = new MenuItem("Display Geographic Layer");
		displayGeographicLayerMenuItem.setActionCommand("display geographic layer");
		displayGeographicLayerMenuItem.addActionListener(this);
		displayMenu.add(displayGeographicLayerMenuItem);
	
		menuBar.add(displayMenu);
		
		// Read-only log of loads, selections, parameters and run progress; it fills the main
		// window.
		messagesTextArea = new TextArea ( "Messages\n");
		messagesTextArea.setEditable(false);
		frame.add(messagesTextArea);
		

		

	}
	
	
	/**
	 * With no arguments it opens the interactive window. With one argument it treats that argument
	 * as an XML parameter file name relative to the working directory and runs in batch. With two
	 * or more arguments it returns without doing anything.
	 */
	public static void main ( String [] args ) {
	  
	  if(args.length == 0) {
	    Cluster c = new Cluster();
	    c.run();
	    return;
	  }
	  
	  if(args.length == 1) {
	    Cluster c = new Cluster();
	    c.loadXML(args[0]);
	    return;
	  }
	}


	/**
	 * Runs one batch job: it parses the named XML file, replays go, then writes the results. The
	 * file name is joined to the working directory, and an unreadable file ends the process with
	 * status 1. After go, zero result circles end the process with status 0 before any output is
	 * written. Otherwise the results are given the database bounds and written as text to
	 * outputfile, and also as a JPEG plus a bounding-box file if an Image element was present. The
	 * process exits at the end, so this method does not return once parsing and the run complete.
	 */
	public void loadXML(String xmlFileName){
		
	  URL url = null; // URL to the parameter file
	  File xmlfile; // File to the xml file
	  String cwd = System.getProperty("user.dir");
	  
	  xmlfile = new File(cwd, xmlFileName);
	  
	  
	  if(!xmlfile.canRead()) {
	    System.out.println("Can not read input file: "+xmlfile.toString());
	    System.exit(1);
	  }
	  
	  try{
	    // File.toURL gives parseXML a URL; a malformed one only prints an error and returns
	    // without running anything.
	    url = xmlfile.toURL();
	  }catch (MalformedURLException me) {
	    // url is malformed exit
	    System.err.println("Bad filename in cluster\n" + me.toString());
	    
	    return;
	  }
	  
	  System.out.println("about to parse "+url.toString());
	  // Parsing fires the element callbacks below, which load data, create the method and fill its
	  // parameters; the go command that follows relies on all of that having happened.
	  parseXML(url);
	  // run the method
	 
	  actionPerformed(new ActionEvent(this,0,"go"));
	  
	  // go has run synchronously by now, so the method's results are complete.
	  Results res = method.getResults();
	  System.out.println("results " + res.getSize() + " circles\n");
	  // With no circles there is nothing to write: the window is disposed and the process exits
	  // with status 0, leaving no text or image file.
	  if (res.getSize() == 0) {
		  System.out.println("No circles found");
		  frame.dispose();
		  System.exit(0);
	  }
	  // Built without a window; here it only renders and writes the output files.
	  resViewer = new ResViewer();
	  
	  res.setBounds(database.getBounds());
	  
	  resViewer.setResults( res, 500.0); 
	  
	  // will always need to write a text file
	  resViewer.writeAscii(outputfile);
	 
	  // if an image has been requested, do it
	  if(imagefile != null){
		  // The bounding box is written beside the image, under the image path plus .bbox, inside
		  // a bbox element. For an image at /work/out.jpg it goes to /work/out.jpg.bbox.
		  resViewer.writeJpeg(imagefile);
		  // need to write a bounding box coordinate file
		  String bboxfile = imagefile.getAbsolutePath()+".bbox";
		  try {
		   
		    // A write failure is only reported on standard error; the process still prints
		    // finished and exits with status 0.
		    FileOutputStream f = new FileOutputStream(bboxfile);
		    PrintWriter p = new PrintWriter(f);
		    
		    p.write("<bbox>\n\t"+resViewer.getRasterBBox()+"\n</bbox>");
		    p.close();
		    
		  }catch(IOException e) {
		    System.err.println("Problem writing image\n"+e.toString());		    
		  }
	  }
	  System.out.println("finished");
	  frame.dispose();
	  System.exit(0);
	}
	
	/**
	 * Maps an XML element name, ignoring case, to one of the codes above. It first resets to NONE,
	 * so any name not listed, such as a wrapper element, leaves NONE and charData ignores its
	 * text. Names are compared whole and are all distinct ignoring case, so at most one test
	 * matches. Some codes, such as METHOD, STATISTIC and OUTPUT, have no case in startElement or
	 * charData and so only mark their element as a container.
	 */
	private void setElementType ( String name ) {
		
		currentElement = NONE;
		if (name.equalsIgnoreCase("Textfile") ) currentElement = TEXTFILE;
		if ( name.equalsIgnoreCase("Method") ) currentElement = METHOD;
		
		if ( name.equalsIgnoreCase("gam") ) currentElement = GAM;
		if ( name.equalsIgnoreCase("knn") ) currentElement = KNN;
		if ( name.equalsIgnoreCase("random") ) currentElement = RANDOM;
		
		
		if ( name.equalsIgnoreCase("MinRadius") ) currentElement = MINRAD;
		if ( name.equalsIgnoreCase("MaxRadius") ) currentElement = MAXRAD;
		if ( name.equalsIgnoreCase("RadiusStep") ) currentElement = RADSTEP;
		
		if ( name.equalsIgnoreCase("Overlap") ) currentElement = OVERLP;
		
		
		if ( name.equalsIgnoreCase("Statistic") ) currentElement = STATISTIC;
		
		if ( name.equalsIgnoreCase("Significance") ) currentElement = SIGNIF;
		
		if ( name.equalsIgnoreCase("MinimumPop") ) currentElement = MINPOP;
		if ( name.equalsIgnoreCase("MinimumIncidence") ) currentElement = MININC;
		if ( name.equalsIgnoreCase("MinimumNumberOfPoints") ) currentElement = MINPTS;
				
 		if ( name.equalsIgnoreCase("StatisticType") ) currentElement = STATTYPE;
 		if ( name.equalsIgnoreCase("MaximumSampleSize") ) currentElement = MAXSAMP;
 		
 		if ( name.equalsIgnoreCase("Poisson") ) currentElement = POISSON;
 		if ( name.equalsIgnoreCase("bootstrap") ) currentElement = BOOTSTRAP;
 		if ( name.equalsIgnoreCase("montecarlo") ) currentElement = MONTE;
 		
 		if ( name.equalsIgnoreCase("Output") ) currentElement = OUTPUT;
 		
 		if ( name.equalsIgnoreCase("Neighbours") ) currentElement = NEIGHBOURS;
 		if ( name.equalsIgnoreCase("Nocircles") ) currentElement = NOCIRCLES;
 		
 		if ( name.equalsIgnoreCase("Spatscan") ) currentElement = SPATSCAN;
 		if ( name.equalsIgnoreCase("Scan") ) currentElement = SCAN;
 		if ( name.equalsIgnoreCase("Ecells") ) currentElement = ECELLS;
 		if ( name.equalsIgnoreCase("Larsen") ) currentElement = LARSEN;
 		if ( name.equalsIgnoreCase("Grimson") ) currentElement = GRIMSON;
 		if ( name.equalsIgnoreCase("Knox") ) currentElement = KNOX;
 		if ( name.equalsIgnoreCase("Knn_st")) currentElement = KNN_ST;
 		if ( name.equalsIgnoreCase("Mantel") ) currentElement = MANTEL;
 		if ( name.equalsIgnoreCase("Spattimescan") ) currentElement = SPATTIMESCAN;
 		
 		if ( name.equalsIgnoreCase("numRuns") ) currentElement = NUMRUNS;
 		if ( name.equalsIgnoreCase("numBin") ) currentElement = NUMBIN;
 		// minTime and maxTime feed the start and end of the four time methods, while timeMin,
 		// timeMax and timeInc below are read only for Spattimescan.
 		if ( name.equalsIgnoreCase("minTime") ) currentElement = STARTTIME;
 		if ( name.equalsIgnoreCase("maxTime") ) currentElement = ENDTIME;
 		if ( name.equalsIgnoreCase("W") ) currentElement = W;
 		if ( name.equalsIgnoreCase("filt_step") ) currentElement = FILT_STEP;
 		
 		if ( name.equalsIgnoreCase("highrisk") ) currentElement = HR;
 		if ( name.equalsIgnoreCase("delta") ) currentElement = DELTA;
 		if ( name.equalsIgnoreCase("tau") ) currentElement = TAU;
 		// K is matched exactly and feeds Knn_ST only; Knn takes its neighbour count from
 		// Neighbours.
 		if ( name.equalsIgnoreCase("K") ) currentElement = K;
 		if ( name.equalsIgnoreCase("timeMin") ) currentElement = TIMEMIN;
 		if ( name.equalsIgnoreCase("timeMax") ) currentElement = TIMEMAX;
 		if ( name.equalsIgnoreCase("timeInc") ) currentElement = TIMEINC;
 		
 		if ( name.equalsIgnoreCase("bbox") ) currentElement = BOUNDS;
 	
 		if ( name.equalsIgnoreCase("Text") ) currentElement = TEXT;
 		if ( name.equalsIgnoreCase("Image") ) currentElement = IMAGE;
 		
 		if ( name.equalsIgnoreCase("Shapefile") ) currentElement = SHAPEFILE;
 		if ( name.equalsIgnoreCase("FileName") ) currentElement = FILENAME;
 		if ( name.equalsIgnoreCase("Population") ) currentElement = POPCOL;
 		if ( name.equalsIgnoreCase("Cases") ) currentElement = CASECOL;
 		
 		if ( name.equalsIgnoreCase("IdColumn") ) currentElement = IDCOL;
 		
	}
	
	
	/**
	 * Called when an element opens. Method elements replay the matching menu command, which
	 * creates the method and takes its parameters object, and only then set the flag that charData
	 * uses to choose the cast. Test elements attach a test to the method that exists at that
	 * moment, so they must come after a method element. A Shapefile element only sets shape here.
	 * Loading waits until it closes, so that its FileName, Population, Cases and IdColumn children
	 * have been read.
	 */
	public void startElement(String name) throws Exception {
	  	setElementType(name);
	 
	  	if (currentElement == CLUSTER ) {
			
		}
		
		
		if (currentElement == GAM) {
			actionPerformed(new ActionEvent(this,0,"gam"));
			gam = true;
		}
		if (currentElement == KNN) {
			actionPerformed(new ActionEvent(this,0,"knn"));
			knn = true;
		}
		if (currentElement == RANDOM) {
			actionPerformed(new ActionEvent(this,0,"random"));
			random = true;
		}
		if (currentElement == SPATSCAN) {
			actionPerformed(new ActionEvent(this,0,"spatscan"));
			spatscan = true;
		}
		
		if (currentElement == SCAN) {
			actionPerformed(new ActionEvent(this,0,"scan"));
			scan = true;
		}
		if (currentElement == ECELLS) {
			actionPerformed(new ActionEvent(this,0,"ecells"));
			ecells = true;
		}
		if (currentElement == LARSEN) {
			actionPerformed(new ActionEvent(this,0,"larsen"));
			larsen = true;
		}
		if (currentElement == GRIMSON) {
			actionPerformed(new ActionEvent(this,0,"grimson"));
			grimson = true;
		}
		
		if (currentElement == KNOX) {
			actionPerformed(new ActionEvent(this,0,"knox"));
			knox = true;
		}
		if (currentElement == KNN_ST) {
			actionPerformed(new ActionEvent(this,0,"knn_st"));
			knn_st = true;
		}
		if (currentElement == MANTEL) {
			actionPerformed(new ActionEvent(this,0,"mantel"));
			mantel = true;
		}
		if (currentElement == SPATTIMESCAN) {
			actionPerformed(new ActionEvent(this,0,"spattimescan"));
			spattimescan = true;
		}
		// actionPerformed accepts Poisson alongside pois, so the XML path and the menu item reach
		// the same block.
		if (currentElement == POISSON) {
			System.out.println("setting Poisson statistic");
			actionPerformed(new ActionEvent(this,0,"poisson"));
		}
		if (currentElement == BOOTSTRAP) {
			bootstrap = true;
			System.out.println("setting bootstrap");
			actionPerformed(new ActionEvent(this,0,"bootstrap"));
		}
		// monte is set before the command runs so a later MaximumSampleSize reaches the Monte
		// Carlo test. The test is given whatever database holds at this moment, so the data
		// element should close before montecarlo opens.
		if (currentElement == MONTE) {
			monte = true;
			System.out.println("setting Monte Carlo statistic");
			actionPerformed(new ActionEvent(this,0,"monte"));
		}
		
		if (currentElement == SHAPEFILE) {
			shape = true;
			System.out.println("reading shapefile");
		}
	
	}
	
	
	/**
	 * Called when an element closes. By then the child elements have set datafile and the column
	 * fields, so the data file named inside a Textfile or Shapefile element is loaded here.
	 */
	public void endElement(String name) throws Exception {
	 	
		setElementType(name);
		
		// Goes through loadTextData, the same path as the Load Data File menu, so the data are
		// converted to rates and the spatial menu items are enabled even in batch mode.
		if (currentElement == TEXTFILE) {
		
			loadTextData(datafile);

		}
		
		if(currentElement == SHAPEFILE) {
		  database = new Database();
		  // idcol stays -1 unless an IdColumn element was read, and that choice picks which loader
		  // overload runs; both take datafile itself rather than the path string the menu path
		  // passes.
		  if(idcol == -1)
		    database.loadShapefile(datafile, popcol, casecol);
		  else
		    database.loadShapefile(datafile, idcol, popcol, casecol);
	
		// Converted to rates as the data-file and menu shapefile loads are; Load Database and Load
		// Time Series do not convert.
		database.convertToRates();
		  
		}
	}
	
	/**
	 * Receives element text and routes it by currentElement. The text is trimmed and blank text is
	 * dropped, so whitespace between tags never reaches the switch. Numbers are read with
	 * Double.parseDouble and truncated by int casts where a setter takes an int, so 10.9 becomes
	 * 10 and 1e3 becomes 1000. A non-number throws NumberFormatException out of this method. Cases
	 * that cast parameters rely on the flag matching the selected method, and shared cases such as
	 * Significance need some method to have been selected already.
	 */
	public void charData(char[] ch,int start,int length) throws Exception {
		
		String value = new String (ch,start,length).trim();
		if ( value.equals (""))return;
		
		switch (currentElement) {
			
		
			// Parsed before any flag is checked, so a non-number fails even when no radius method
			// is selected; with no matching flag the value is dropped.
			case MINRAD: {
				double d = Double.parseDouble (value);
				if (gam) 
					( (GamParameters) parameters ).setRadMin (d);
				else if (random) 
					( (RandomParameters)parameters ).setRadMin (d);
				else if (spatscan)
					( (SpatscanParameters)parameters).setRadMin(d);
				else if (spattimescan)
					( (SpattimescanParameters) parameters ).setRadMin(d);
					// This break follows the whole if-else chain, not just its last branch, so
					// every flag outcome leaves the case here.
					break;
				}
			case MAXRAD: {
				double d = Double.parseDouble (value);
				if (gam) 
					( (GamParameters) parameters ).setRadMax (d);
				else if (random)
					( (RandomParameters)parameters ).setRadMax (d);
				else if (spatscan) 
					( (SpatscanParameters) parameters ).setRadMax (d);
				else if (spattimescan) 
					( (SpattimescanParameters) parameters ).setRadMax(d);
				break;
				}
			// Random has no radius step, so only Gam, Spatscan and Spattimescan take this value.
			case RADSTEP: {
				double d = Double.parseDouble (value);
				if (gam) 
					( (GamParameters) parameters ).setRadInc (d);
				else if (spatscan)
					( (SpatscanParameters) parameters ).setRadInc (d);
				else if (spattimescan)
					( (SpattimescanParameters) parameters ).setRadInc(d);
				break;
				}
			// Only Gam has an overlap setting, and the text is parsed only when gam is set, so a
			// malformed value under another method is ignored.
			case OVERLP: {
				double d;
				if (gam) {	
					d = Double.parseDouble (value);
					( (GamParameters) parameters ).setOverlp (d);
				}
				break;
				}
			// These settings live on the common Parameters type, so they apply to whichever method
			// is current without a cast.
			case SIGNIF:
				{
				double d = Double.parseDouble(value);
				parameters.setSignificanceThreshold(d);
				break;
				}
			
			case MINPOP:
				{
				double d = Double.parseDouble(value);	
				parameters.setMinPopSize(d);
				break;
				}

			case MININC:
				{
				double d = Double.parseDouble(value);	
				parameters.setMinIncidenceCount(d);
				break;
				}
			
			// The minimum point count and statistic type are read as doubles and truncated, so 3.0
			// and 3.7 both give 3.
			case MINPTS:
				{
				double d = Double.parseDouble(value);	
				parameters.setMinPointCount((int)d);
				break;
				}

			case STATTYPE:
				{
				double d = Double.parseDouble(value);
				parameters.setStatType((int)d);
				break;
				}

			// Neighbours serves Knn only; Knn_ST reads its neighbour count from K instead.
			case NEIGHBOURS:
				if (knn) {
					double d= Double.parseDouble(value);
					((KnnParameters)parameters).setK((int)d);
				}
				
				break;
			case NOCIRCLES:
				if (random) {
					double d = Double.parseDouble(value);
					((RandomParameters)parameters).setNCircles((int)d);
				}
				break;
				
			// The number of runs is shared by Spatscan and the space-time methods Knox, Knn_ST,
			// Mantel and Spattimescan; the time methods in the next cases take bin settings
			// instead.
			case NUMRUNS:
				{
				double d= Double.parseDouble(value);
				if (spatscan) {
					((SpatscanParameters)parameters).setNumRuns((int)d);
				} else if(knox) {
					((KnoxTimeParameters) parameters).setNumRuns((int) d);
				} else if(knn_st) {
					((Knn_STTimeParameters) parameters).setNumRuns((int) d);
				} else if(mantel) {
					((MantelTimeParameters) parameters).setNumRuns((int) d);
				} else if(spattimescan) {
					((SpattimescanParameters) parameters).setNumRuns((int) d);
				}
				break;
				}  
			
			// Bin count, start and end are read only by the four time methods Scan, ECells, Larsen
			// and Grimson, and are truncated to ints, so a start of 12.5 becomes 12.
			case NUMBIN:
				{		
				double d= Double.parseDouble(value);
				if(scan) {
					((ScanTimeParameters)parameters).setNumBin((int)d);
				} else if(ecells) {
					((ECellsTimeParameters) parameters).setNumBin((int) d);
				} else if(larsen) {
					((LarsenTimeParameters) parameters).setNumBin((int) d);
				} else if(grimson) {
					((GrimsonTimeParameters) parameters).setNumBin((int) d);
				} 
				break;
				}
			case STARTTIME:
				{				
				double d= Double.parseDouble(value);
				if(scan) {
					((ScanTimeParameters)parameters).setStartTime((int)d);
				} else if(ecells) {
					((ECellsTimeParameters) parameters).setStartTime((int) d);
				} else if(larsen) {
					((LarsenTimeParameters) parameters).setStartTime((int) d);
				} else if(grimson) {
					((GrimsonTimeParameters) parameters).setStartTime((int) d);
				} 
				break;
				}
			case ENDTIME:
				{				
				double d= Double.parseDouble(value);
				if (scan) {
					((ScanTimeParameters) parameters).setEndTime ( (int) d);
				} else if(ecells) {
					((ECellsTimeParameters) parameters).setEndTime ( (int) d);
				} else if(larsen) {
					((LarsenTimeParameters) parameters).setEndTime ( (int) d);
				} else if(grimson) {
					((GrimsonTimeParameters) parameters).setEndTime ( (int) d);
				} 
				break;
				}
			// The W value applies to Scan only.
			case W:
				if (scan) {
					double d= Double.parseDouble(value);
					((ScanTimeParameters)parameters).setW((int)d);
				}
				break;
			
				
			case HR:
				if (grimson) {	
					double d = Double.parseDouble(value);
					((GrimsonTimeParameters)parameters).setHR(d);
				}
				break;
			case DELTA:
				if (knox) {
					double d = Double.parseDouble(value);
					((KnoxTimeParameters)parameters).setDelta((int)d);
				}
				break;
			case TAU:
				if (knox) {
					double d = Double.parseDouble(value);
					((KnoxTimeParameters)parameters).setTau((int)d);
				}	
				break;
			case K:
				if (knn_st) {
					double d = Double.parseDouble(value);
					((Knn_STTimeParameters)parameters).setK((int)d);
				}
				break;
			// Spattimescan keeps its time range as doubles, unlike the int start and end of the
			// time methods above.
			case TIMEMIN:
				if (spattimescan) {
					double d = Double.parseDouble(value);
					((SpattimescanParameters)parameters).setTimeMin(d);
				}
				break;
			case TIMEMAX:
				if (spattimescan) {
					double d = Double.parseDouble(value);
					((SpattimescanParameters)parameters).setTimeMax(d);
				}
				break;
				
			case TIMEINC:
				if (spattimescan) {
					double d = Double.parseDouble(value);
					((SpattimescanParameters)parameters).setTimeInc(d);
				}
				break;
			
			// bounding box should be specified in format xmin, ymin, xmax, ymax
			case BOUNDS: {
				// The four slots start at zero, so missing numbers fall back to 0.0: the text
				// 10,20,110 gives xmax 110 and ymax 0.
				String token = null;
				double[] d = {0.0,0.0,0.0,0.0};
				if(value != null) {
					// Spaces and commas both separate numbers, and runs of them count as one, so
					// "10, 20" and "10,20" read alike; tokens beyond the fourth are ignored by the
					// loop bound.
					StringTokenizer st = new StringTokenizer(value, " ,");
					int i = 0;
					while(st.hasMoreTokens() && i < 4) {
						token = st.nextToken();
						d[i] = Double.parseDouble(token);
						System.out.println(""+i+":"+d[i]);
						i++;
					}
				}
				// Converts corner form to origin plus extent. For 10,20,110,70 the rectangle
				// starts at 10,20 with extents 100 and 50, and a max smaller than its min gives a
				// negative extent.
				searchRectangle = new GeoRectangle(d[0], d[1], d[2]-d[0], d[3]-d[1]);
				// if the method exists, set the search rectangle here
				// (whether it does depends on the order of elements)
				if(method != null) {
					method.setSearch(searchRectangle);
				}
			
				System.out.println("Setting search to "+searchRectangle.toString());
				break;
			}
			// Output and data names are joined to the working directory, so relative names in the
			// XML are taken from where the program was started.
			case TEXT: {
			  outputfile = new File(System.getProperty("user.dir"),value);
			  break;
			}
			case IMAGE: {
			  imagefile = new File(System.getProperty("user.dir"),value);
			  break;
			}
			
			case FILENAME: {
			  datafile = new File(System.getProperty("user.dir"), value);
			  break;
			}
			
			case POPCOL: {
			  popcol = value;
			  break;
			}
			
			case CASECOL: {
			  casecol = value;
			  break;
			}
			
			// Unlike the numeric cases above, the id column is read with Integer.parseInt, so 2.0
			// throws NumberFormatException rather than becoming 2.
			case IDCOL: {
			  idcol = Integer.parseInt(value);
			  break;
			}
			
			// MaximumSampleSize sets both sample sizes when both test flags are set; with neither
			// set it is parsed and dropped.
			case MAXSAMP: 
				{				
				double d= Double.parseDouble(value);
				if (monte) {
					// sets the number of samples for the monte carlo test
					parameters.setMonteCarloSampleSize((int)d);
				}
				if (bootstrap) {
					parameters.setBootstrapSampleSize((int)d);
				}
				break;
				}
 	}
	
	}
	
	/**
	 * Shows the main window for interactive use; the constructor only builds it.
	 */
	public void run ( ) {
	
	    frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * Single dispatcher for menu clicks and for commands sent by the XML handlers and loadXML.
	 * Each command has its own independent if, compared case-insensitively, and no two blocks
	 * accept the same command, so at most one block runs and unknown commands do nothing. Work
	 * runs on the calling thread. For menu clicks that is the AWT event thread, so a long go holds
	 * up the window until the method returns.
	 */
	public void actionPerformed ( ActionEvent e) {
		
		String command = e.getActionCommand();
		
		if (command.equalsIgnoreCase( "quit" ) ) {
			System.exit(0);
		}
		
		if (command.equalsIgnoreCase( "load data file" ) ) {
			
			fileDialog.setTitle("Load data file");
			fileFil = new FileFil(fileDialog,".dat");
			fileDialog.setFilenameFilter(fileFil);
			fileDialog.setVisible(true);
			// getFile returns null when the dialog is cancelled, which leaves the current database
			// untouched.
			if (fileDialog.getFile() == null) return;
			file = new File(fileDialog.getDirectory(), fileDialog.getFile());
			loadTextData(file);
		}
		
		// Reads a .dbc database with Database.load; unlike the other spatial loads it does not
		// call convertToRates.
		if (command.equalsIgnoreCase( "load database" ) ) {
			
			fileDialog = new FileDialog(frame);
			fileDialog.setTitle("Load database");
			fileFil = new FileFil(fileDialog,".dbc");
			fileDialog.setFilenameFilter(fileFil);
			fileDialog.setVisible(true);
			if (fileDialog.getFile() == null) return;
			file = new File(fileDialog.getDirectory(), fileDialog.getFile());
			messagesTextArea.append ( "Loading Database " + file + "\n" );
			
			database = new Database ( );
			database.load ( file );
			messagesTextArea.append ( database.getSize ( ) + " points " + database.getNumberCases ( ) +" cases\n" );
			
			// Enables the four spatial methods and Spattimescan, disables the time and space-time
			// ones and the time-series display; a method chosen before this load stays current.
			displayDatabaseMenuItem.setEnabled(true);
			displayTimeSeriesMenuItem.setEnabled(false);
			selectGamMethodMenuItem.setEnabled(true);
			selectKnnMethodMenuItem.setEnabled(true);
			selectRandomMethodMenuItem.setEnabled(true);
			selectSpatscanMethodMenuItem.setEnabled(true);
			selectScanMethodMenuItem.setEnabled(false);
			selectECellsMethodMenuItem.setEnabled(false);
			selectLarsenMethodMenuItem.setEnabled(false);
			selectGrimsonMethodMenuItem.setEnabled(false);
			selectKnoxMethodMenuItem.setEnabled(false);
			selectKnn_STMethodMenuItem.setEnabled(false);
			selectMantelMethodMenuItem.setEnabled(false);
			selectSpattimescanMethodMenuItem.setEnabled(true);
			
		}
		
		// Loads the chosen shapefile through the loader that takes the frame, then calls
		// loadShapefile, which builds another Database from the same file and replaces this one
		// before setting the menus again.
		if (command.equalsIgnoreCase("load shapefile")) {
		  
		  fileDialog = new FileDialog(frame);
		  fileDialog.setTitle("Load database");
		  fileFil = new FileFil(fileDialog, ".shp");
		  fileDialog.setFilenameFilter(fileFil);
		  fileDialog.setVisible(true);
		  
		  if (fileDialog.getFile() == null) 
		    return;
		  file = new File(fileDialog.getDirectory(), fileDialog.getFile());
		  
		  messagesTextArea.append("Loading Database "+file+"\n");
		  
		  database = new Database();
		  database.loadShapefile(file.toString(), frame);
		  messagesTextArea.append(database.getSize()+" points "+database.getNumberCases() +" cases\n");
 
		 database.convertToRates(); 
		  
		  displayDatabaseMenuItem.setEnabled(true);
		  displayTimeSeriesMenuItem.setEnabled(false);
		  selectGamMethodMenuItem.setEnabled(true);
		  selectKnnMethodMenuItem.setEnabled(true);
		  selectRandomMethodMenuItem.setEnabled(true);
		  selectSpatscanMethodMenuItem.setEnabled(true);
		  selectScanMethodMenuItem.setEnabled(false);
		  selectECellsMethodMenuItem.setEnabled(false);
		  selectLarsenMethodMenuItem.setEnabled(false);
		  selectGrimsonMethodMenuItem.setEnabled(false);
		  selectKnoxMethodMenuItem.setEnabled(false);
		  selectKnn_STMethodMenuItem.setEnabled(false);
		  selectMantelMethodMenuItem.setEnabled(false);
		  // loadShapefile leaves the Spatial Scan and Spattimescan items alone, so the states set
		  // here are the ones that remain.
		  selectSpattimescanMethodMenuItem.setEnabled(false);
		  
		  loadShapefile(file);
		  
		}
		
		// Time series are read with the same loadText call as data files but are not converted to
		// rates, and only the time and space-time methods are enabled.
		if (command.equalsIgnoreCase( "load time series" ) ) {
			
			fileDialog = new FileDialog(frame);
			fileDialog.setTitle("Load time series");
			fileFil = new FileFil(fileDialog,".tim");
			fileDialog.setFilenameFilter(fileFil);
			fileDialog.setVisible(true);
			if (fileDialog.getFile() == null) return;
			file = new File(fileDialog.getDirectory(), fileDialog.getFile());
			messagesTextArea.append ( "Loading time series " + file + "\n" );
			
			database = new Database ( );
			database.loadText ( file );
			messagesTextArea.append ( database.getSize ( ) + " points " + database.getNumberCases ( ) +" cases\n" );
			
			displayDatabaseMenuItem.setEnabled(false);
			// An already open time-series viewer is switched to the new data; an open database
			// viewer is not updated.
			if (timeseriesViewer != null) timeseriesViewer.setDatabase(database);
			selectGamMethodMenuItem.setEnabled(false);
			selectKnnMethodMenuItem.setEnabled(false);
			selectRandomMethodMenuItem.setEnabled(false);
			selectSpatscanMethodMenuItem.setEnabled(false);
			selectScanMethodMenuItem.setEnabled(true);
			selectECellsMethodMenuItem.setEnabled(true);
			selectLarsenMethodMenuItem.setEnabled(true);
			selectGrimsonMethodMenuItem.setEnabled(true);
			selectKnoxMethodMenuItem.setEnabled(true);
			selectKnn_STMethodMenuItem.setEnabled(true);
			selectMantelMethodMenuItem.setEnabled(true);
			selectSpattimescanMethodMenuItem.setEnabled(false);
		}

		// Opens a viewer window for the current database, with the geographic layer if one has
		// been loaded; database must already be set.
		if (command.equalsIgnoreCase("display database")) {
			
			frame = new Frame("DataViewer " + database.getName() ) ;
			
			databaseViewer = new DatabaseViewer(frame);
				
			databaseViewer.setDatabase(database);
			
			if (theme != null) databaseViewer.addGeography(theme);
			
			frame.setMenuBar(databaseViewer.getMenuBar());
			frame.add(databaseViewer);
			frame.pack();
			frame.setVisible(true);
		}
		
		if (command.equalsIgnoreCase("display timeseries")) {
			
			frame = new Frame("TimeSeriesViewer " + database.getName() ) ;
			
			// Casts the current parameters to TimeParameters; the item is enabled only by time and
			// space-time method commands, whose parameters this cast expects.
			timeseriesViewer = new TimeSeriesViewer ( frame,(TimeParameters)parameters );
				
			timeseriesViewer.setDatabase(database);
				
			if (theme != null) timeseriesViewer.addGeography(theme);
			
			frame.setMenuBar(timeseriesViewer.getMenuBar());
			frame.add(timeseriesViewer);
			frame.pack();
			frame.setVisible(true);
		}
		
		// Loads a shapefile as a drawing layer rather than as data and pushes it into each viewer
		// that already exists.
		if (command.equalsIgnoreCase("display geographic layer")) {
			
			fileDialog.setTitle("Load shapefile");
			fileFil = new FileFil(fileDialog,".shp");
			fileDialog.setFilenameFilter(fileFil);
			fileDialog.setVisible(true);
			if (fileDialog.getFile() == null) return;
			file = new File(fileDialog.getDirectory(), fileDialog.getFile());
			System.out.println ( "File = " + file );
			String shp;
			try { 
				// getCanonicalPath can throw IOException, caught below; FileNotFoundException is
				// caught first because it is a subclass of IOException.
				shp = file.getCanonicalPath();
				// ShapefileReader takes the path without its extension. For example,
				// "/data/wards.shp" becomes "/data/wards"; the extension may be in any case.
				int i = shp.toLowerCase().lastIndexOf (".shp");
				shp = shp.substring(0,i);
				theme = ( new ShapefileReader(shp) ).getTheme();
				theme.setStyle(new ShadeStyle(false,true,null,Color.black,true));				
				System.out.println ( "" + theme );
				if (databaseViewer != null) databaseViewer.addGeography(theme);
				if (resViewer != null) resViewer.addGeography(theme);
				if (timeseriesViewer != null) timeseriesViewer.addGeography(theme);
			} catch (FileNotFoundException e2){
				System.err.println ("File not found");
				return;
			} catch (IOException e2) { 
				System.err.println ("File read error");
				return;
			}
		}
		
		// Each method command follows the same steps. It creates the method, moves the asterisk to
		// it within its menu, logs it, takes its parameters and enables what depends on a selected
		// method. The spatial commands also enable the test items, which the time and space-time
		// commands leave as they are.
		if (command.equalsIgnoreCase("gam")) {
			// use the GAM method
			method = new Gamk();
			
			selectGamMethodMenuItem.setLabel("Gam *");
			selectKnnMethodMenuItem.setLabel("Knn");
			selectRandomMethodMenuItem.setLabel("Random");
			selectSpatscanMethodMenuItem.setLabel("Spatial Scan");
			// database may still be null when a method is selected from XML before any data
			// element; string concatenation prints it as null without failing.
			messagesTextArea.append (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			
			// parameters must be refreshed here because charData and the time-series display read
			// this field, not the method, for the current settings.
			parameters = method.getParameters();
			setParametersMenuItem.setEnabled(true);
			selectPoisMethodMenuItem.setEnabled(true);
			selectBootMethodMenuItem.setEnabled(true);
			selectMonteMethodMenuItem.setEnabled(true);
			runMenuItem.setEnabled(true);
		}
		
		if (command.equalsIgnoreCase("knn")) {
			method = new Knn();
			
			selectGamMethodMenuItem.setLabel("Gam");
			selectKnnMethodMenuItem.setLabel("Knn *");
			selectRandomMethodMenuItem.setLabel("Random");
			selectSpatscanMethodMenuItem.setLabel("Spatial Scan");
			messagesTextArea.append (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			
			parameters = method.getParameters();
			setParametersMenuItem.setEnabled(true);
			selectPoisMethodMenuItem.setEnabled(true);
			selectBootMethodMenuItem.setEnabled(true);
			selectMonteMethodMenuItem.setEnabled(true);
			runMenuItem.setEnabled(true);
		}
		
		if (command.equalsIgnoreCase("random")) {
			method = new Random();
			selectGamMethodMenuItem.setLabel("Gam");
			selectKnnMethodMenuItem.setLabel("Knn");
			selectRandomMethodMenuItem.setLabel("Random *");
			selectSpatscanMethodMenuItem.setLabel("Spatial Scan");
			messagesTextArea.append (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			
			parameters = method.getParameters();
			setParametersMenuItem.setEnabled(true);
			selectPoisMethodMenuItem.setEnabled(true);
			selectBootMethodMenuItem.setEnabled(true);
			selectMonteMethodMenuItem.setEnabled(true);
			runMenuItem.setEnabled(true);
		}

		if (command.equalsIgnoreCase("spatscan")) {
			method = new Spatscan();
			selectGamMethodMenuItem.setLabel("Gam");
			selectKnnMethodMenuItem.setLabel("Knn");
			selectRandomMethodMenuItem.setLabel("Random");
			selectSpatscanMethodMenuItem.setLabel("Spatial Scan *");
			messagesTextArea.append (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			
			parameters = method.getParameters();
			setParametersMenuItem.setEnabled(true);
			selectPoisMethodMenuItem.setEnabled(true);
			selectBootMethodMenuItem.setEnabled(true);
			selectMonteMethodMenuItem.setEnabled(true);
			runMenuItem.setEnabled(true);
		}
		
		// Time methods enable the time-series display instead of the test items, and the asterisk
		// moves only among the four time items.
		if (command.equalsIgnoreCase("scan")) {
			method = new Scan();
			selectScanMethodMenuItem.setLabel("Scan *");
			selectECellsMethodMenuItem.setLabel("ECells");
			selectLarsenMethodMenuItem.setLabel("Larsen");
			selectGrimsonMethodMenuItem.setLabel("Grimson");
			messagesTextArea.append (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			
			parameters = method.getParameters();
			setParametersMenuItem.setEnabled(true);
			displayTimeSeriesMenuItem.setEnabled(true);
			runMenuItem.setEnabled(true);
		}
		
		if (command.equalsIgnoreCase("ecells")) {
			method = new ECells();
			selectScanMethodMenuItem.setLabel("Scan");
			selectECellsMethodMenuItem.setLabel("ECells *");
			selectLarsenMethodMenuItem.setLabel("Larsen");
			selectGrimsonMethodMenuItem.setLabel("Grimson");
			messagesTextArea.append (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			
			parameters = method.getParameters();
			setParametersMenuItem.setEnabled(true);
			displayTimeSeriesMenuItem.setEnabled(true);
			runMenuItem.setEnabled(true);
		}
		
		if (command.equalsIgnoreCase("larsen")) {
			method = new Larsen();
			selectScanMethodMenuItem.setLabel("Scan");
			selectECellsMethodMenuItem.setLabel("ECells");
			selectLarsenMethodMenuItem.setLabel("Larsen *");
			selectGrimsonMethodMenuItem.setLabel("Grimson");
			messagesTextArea.append (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			
			parameters = method.getParameters();
			setParametersMenuItem.setEnabled(true);
			displayTimeSeriesMenuItem.setEnabled(true);
			runMenuItem.setEnabled(true);
		}
		
		if (command.equalsIgnoreCase("grimson")) {
			method = new Grimson();
			selectScanMethodMenuItem.setLabel("Scan");
			selectECellsMethodMenuItem.setLabel("ECells");
			selectLarsenMethodMenuItem.setLabel("Larsen");
			selectGrimsonMethodMenuItem.setLabel("Grimson *");
			messagesTextArea.append (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			
			parameters = method.getParameters();
			setParametersMenuItem.setEnabled(true);
			displayTimeSeriesMenuItem.setEnabled(true);
			runMenuItem.setEnabled(true);
		}
		
		if (command.equalsIgnoreCase("knox")) {
			method = new Knox();
			selectKnoxMethodMenuItem.setLabel("Knox *");
			selectKnn_STMethodMenuItem.setLabel("Knn_ST");
			selectMantelMethodMenuItem.setLabel("Mantel");
			// Once any space-time method is chosen, the Spattimescan item carries the label
			// Spatial Time Scan.
			selectSpattimescanMethodMenuItem.setLabel("Spatial Time Scan");
			messagesTextArea.append (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			
			parameters = method.getParameters();
			setParametersMenuItem.setEnabled(true);
			displayTimeSeriesMenuItem.setEnabled(true);
			runMenuItem.setEnabled(true);
		}
		if (command.equalsIgnoreCase("knn_st")) {
			method = new Knn_ST();
			selectKnoxMethodMenuItem.setLabel("Knox");
			selectKnn_STMethodMenuItem.setLabel("Knn_ST *");
			selectMantelMethodMenuItem.setLabel("Mantel");
			selectSpattimescanMethodMenuItem.setLabel("Spatial Time Scan");
			messagesTextArea.append (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			
			parameters = method.getParameters();
			setParametersMenuItem.setEnabled(true);
			displayTimeSeriesMenuItem.setEnabled(true);
			runMenuItem.setEnabled(true);
		}
		if (command.equalsIgnoreCase("mantel")) {
			method = new Mantel();
			selectKnoxMethodMenuItem.setLabel("Knox");
			selectKnn_STMethodMenuItem.setLabel("Knn_ST");
			selectMantelMethodMenuItem.setLabel("Mantel *");
			selectSpattimescanMethodMenuItem.setLabel("Spatial Time Scan");
			messagesTextArea.append (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			
			parameters = method.getParameters();
			setParametersMenuItem.setEnabled(true);
			displayTimeSeriesMenuItem.setEnabled(true);
			runMenuItem.setEnabled(true);
		}
		if (command.equalsIgnoreCase("spattimescan")) {
			method = new Spattimescan();
			selectKnoxMethodMenuItem.setLabel("Knox");
			selectKnn_STMethodMenuItem.setLabel("Knn_ST");
			selectMantelMethodMenuItem.setLabel("Mantel");
			selectSpattimescanMethodMenuItem.setLabel("Spatial Time Scan *");
			messagesTextArea.append (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			
			parameters = method.getParameters();
			setParametersMenuItem.setEnabled(true);
			displayTimeSeriesMenuItem.setEnabled(true);
			runMenuItem.setEnabled(true);
		}
		
		// Each test command replaces the method's test, so a method must already exist. Unlike the
		// other two test blocks, this one does not refresh parameters from the method.
		if (command.equalsIgnoreCase("pois") || command.equalsIgnoreCase("Poisson")) {	
			significanceTest = new PoissonTest();
			method.setSignificanceTest(significanceTest);
			selectPoisMethodMenuItem.setLabel("Poisson *");
			selectBootMethodMenuItem.setLabel("Bootstrap");
			selectMonteMethodMenuItem.setLabel("Monte Carlo");
			messagesTextArea.append (""+method+" "+significanceTest+"\n");
		}
		
		if (command.equalsIgnoreCase("boot") || command.equalsIgnoreCase("bootstrap")) {
			parameters = method.getParameters();
			significanceTest = new BootstrapTest();
			method.setSignificanceTest(significanceTest);
			selectPoisMethodMenuItem.setLabel("Poisson");
			selectBootMethodMenuItem.setLabel("Bootstrap *");
			selectMonteMethodMenuItem.setLabel("Monte Carlo");
			messagesTextArea.append (""+method+" "+significanceTest+"\n");
		}
		
		if (command.equalsIgnoreCase("monte") || command.equalsIgnoreCase("monte carlo")) {
			parameters = method.getParameters();
			// The test is given the database current at this moment, so it should be chosen after
			// the data are loaded.
			significanceTest = new MontecarloTest(database);
			method.setSignificanceTest(significanceTest);
			selectPoisMethodMenuItem.setLabel("Poisson");
			selectBootMethodMenuItem.setLabel("Bootstrap");
			selectMonteMethodMenuItem.setLabel("Monte Carlo *");
			messagesTextArea.append (""+method+" "+significanceTest+"\n");
		}
		
		// Opens the method's own parameters dialog through run, then passes the method's
		// parameters to the current test if one has been chosen, and logs them.
		if (command.equalsIgnoreCase("set parameters")) {
		  
			method.getParametersViewer().run();
			if(significanceTest != null)
			  significanceTest.setParameters(method.getParameters());
			
			messagesTextArea.append ("Set "+method+" Parameters\n"+ method.getParameters() );
		}
		
		// Hands the database to the method, logs the setup, applies any search box drawn in an
		// open database viewer and runs the method before enabling Display Results. A drawn box is
		// set last, after any bbox read from XML.
		if (command.equalsIgnoreCase("go")) {
			
			method.setData ( database);

			messagesTextArea.append (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			messagesTextArea.append ( ""+method+" running\n");
			messagesTextArea.append (""+method+" Parameters\n"+ method.getParameters() );
			
			System.out.println (""+method+" "+ database + " " + method.getSignificanceTest()+"\n");
			System.out.println (""+method+" Parameters\n"+ method.getParameters() );
			
			if (databaseViewer != null) {
				GeoRectangle r = databaseViewer.getSearchBox();
				if (r != null) {
					System.out.println ( "setting search to " + r);
					messagesTextArea.append ( "setting search to " + r + '\n');
					method.setSearch(r);
				}
			}
			// Runs on the calling thread and returns only when the method has finished, so its
			// results can be read right after.
			method.run ( );
			messagesTextArea.append ( "finished " + method.getResults ( ).getSize ( ) + "\n");
		
			// Scrolls the log to its end only when frame is visible; after a display command frame
			// is the viewer window rather than the log window.
			if (frame.isVisible()) messagesTextArea.setCaretPosition(messagesTextArea.getText().length());
			
			displayResultsMenuItem.setEnabled(true);
		}
		
		if (command.equalsIgnoreCase( "display results" ) ) {
			frame = new Frame ( "Results" );
			resViewer = new ResViewer (frame);
			Results results  = method.getResults();
			
			messagesTextArea.append ( "results " + results.getSize ( ) + " circles\n" );
			
			
			// With no circles it returns before showing the new window, but resViewer already
			// holds the new viewer, so a geographic layer loaded later is added to that hidden
			// viewer.
			if (results.getSize ( ) == 0) return;

			resViewer.setResults( results);
			
			if (theme != null) resViewer.addGeography(theme);
			
			frame.add(resViewer);
			frame.setMenuBar(resViewer.getMenuBar());
			frame.pack();
			frame.setVisible(true);
			
		}
	
	}
	
	/**
	 * Shared loader for the Load Data File menu and for a closing Textfile element. It reads the
	 * text file into a fresh Database, converts it to rates and enables the spatial methods and
	 * Spattimescan. It also prints the counts to standard output for batch runs.
	 */
	private void loadTextData ( File file) {
		
		messagesTextArea.append ( "Loading data file " + file + "\n" );
		
		database = new Database ( );
		database.loadText ( file );
		messagesTextArea.append ( database.getSize ( ) + " points " + database.getNumberCases ( ) +" cases\n" );
		System.out.println( database.getSize ( ) + " points " + database.getNumberCases ( ) +" cases\n" );
		database.convertToRates();
		displayDatabaseMenuItem.setEnabled(true);
		displayTimeSeriesMenuItem.setEnabled(false);
		selectGamMethodMenuItem.setEnabled(true);
		selectKnnMethodMenuItem.setEnabled(true);
		selectRandomMethodMenuItem.setEnabled(true);
		selectSpatscanMethodMenuItem.setEnabled(true);
		selectScanMethodMenuItem.setEnabled(false);
		selectECellsMethodMenuItem.setEnabled(false);
		selectLarsenMethodMenuItem.setEnabled(false);
		selectGrimsonMethodMenuItem.setEnabled(false);
		selectKnoxMethodMenuItem.setEnabled(false);
		selectKnn_STMethodMenuItem.setEnabled(false);
		selectMantelMethodMenuItem.setEnabled(false);
		selectSpattimescanMethodMenuItem.setEnabled(true);
		
		// Repacks whatever window frame currently refers to; in batch mode that window is never
		// shown.
		frame.pack();
	}
	
	
	/**
	 * Reads a shapefile, through the loader that takes the frame, into a fresh Database, converts
	 * it to rates and enables the spatial methods apart from Spatial Scan, whose state is left as
	 * the caller set it. The load shapefile command calls it after that command's own load.
	 */
	public void loadShapefile(File file) {
	  
	  database = new Database();
	  database.loadShapefile(file.toString(), frame);
	  messagesTextArea.append(database.getSize()+" points "+database.getNumberCases() +" cases\n" );
	  System.out.println(database.getSize()+" points "+database.getNumberCases() +" cases\n" );
	  database.convertToRates();
	  
		displayDatabaseMenuItem.setEnabled(true);
		displayTimeSeriesMenuItem.setEnabled(false);
		selectGamMethodMenuItem.setEnabled(true);
		selectKnnMethodMenuItem.setEnabled(true);
		selectRandomMethodMenuItem.setEnabled(true);
		selectScanMethodMenuItem.setEnabled(false);
		selectECellsMethodMenuItem.setEnabled(false);
		selectLarsenMethodMenuItem.setEnabled(false);
		selectGrimsonMethodMenuItem.setEnabled(false);
		selectKnoxMethodMenuItem.setEnabled(false);
		selectKnn_STMethodMenuItem.setEnabled(false);
		selectMantelMethodMenuItem.setEnabled(false);
		
	 
	}
}
