/*
 * Runs cluster-detection analyses over a loaded point or area database, either through an AWT menu
 * window or in batch from an XML job file. Every menu action, and every XML element that selects a
 * method or test, becomes an action-command string handled by actionPerformed. Both modes
 * therefore share one path and one set of fields: database, method, parameters, significanceTest,
 * theme and the open viewers. The menus keep the user to the needed order by enabling items step
 * by step: load data, pick a method, optionally pick a significance test and set parameters, press
 * Go, then display results. In batch mode startElement, endElement and charData turn XML elements
 * into those same commands and parameter values, and loadXML then runs the method and writes text,
 * image and bounding-box files.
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
import uk.ac.ralvinex.ccg.cluster.FileFil;
import uk.ac.ralvinex.ccg.cluster.GamParameters;
import uk.ac.ralvinex.ccg.cluster.Gamk;
import uk.ac.ralvinex.ccg.cluster.Grimson;
import uk.ac.ralvinex.ccg.cluster.Knn;
import uk.ac.ralvinex.ccg.cluster.KnnParameters;
import uk.ac.ralvinex.ccg.cluster.Knn_ST;
import uk.ac.ralvinex.ccg.cluster.Knox;
import uk.ac.ralvinex.ccg.cluster.Larsen;
import uk.ac.ralvinex.ccg.cluster.Mantel;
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
import uk.ac.ralvinex.ccg.cluster.SignificanceTest;
import uk.ac.ralvinex.ccg.cluster.Spatscan;
import uk.ac.ralvinex.ccg.cluster.Spattimescan;
import uk.ac.ralvinex.ccg.cluster.TimeParameters;
import uk.ac.ralvinex.ccg.cluster.TimeSeriesViewer;
import uk.ac.ralvinex.ccg.geotools.GeoRectangle;
import uk.ac.ralvinex.ccg.geotools.ShadeStyle;
import uk.ac.ralvinex.ccg.geotools.ShapefileReader;
import uk.ac.ralvinex.ccg.geotools.Theme;
import uk.ac.ralvinex.ccg.widgets.ProgressBar;

/**
 * Inherits parseXML from Parser and is the single ActionListener for every menu item, receiving
 * its own menu events.
 */
public class Cluster extends Parser implements ActionListener {

  /**
   * Main window. The display commands reassign this field to each new viewer window, so later
   * dialogs, frame.pack and the visibility test in the Go branch all use the most recently opened
   * frame.
   */
  Frame frame;
  GridBagLayout gridBagLayout;
  GridBagConstraints gridBagConstraints;
  /**
   * Log shown in the main window; loads, selections and runs append lines here even in batch mode,
   * where the window is never shown.
   */
  TextArea messagesTextArea;
  ProgressBar progressBar;
  MenuBar menuBar;
  Menu fileMenu, selectMenu, statstestMenu, parametersMenu, runMenu,
      displayMenu, selectSpatialMenu, selectTimeMenu, selectSpaceTimeMenu;
  MenuItem loadDataFileMenuItem, loadDatabaseMenuItem,
      loadTimeSeriesMenuItem, quitMenuItem, selectGamMethodMenuItem,
      loadShapefileMenuItem, selectKnnMethodMenuItem,
      selectRandomMethodMenuItem, selectSpatscanMethodMenuItem,
      selectScanMethodMenuItem, selectECellsMethodMenuItem,
      selectKnoxMethodMenuItem, selectMantelMethodMenuItem,
      selectKnn_STMethodMenuItem, selectSpattimescanMethodMenuItem,
      selectLarsenMethodMenuItem, selectGrimsonMethodMenuItem,
      selectPoisMethodMenuItem, selectBootMethodMenuItem,
      selectMonteMethodMenuItem, setParametersMenuItem, runMenuItem,
      displayDatabaseMenuItem, displayTimeSeriesMenuItem,
      displayResultsMenuItem, displayGeographicLayerMenuItem;

  /**
   * Cluster-finding algorithm chosen last. Each selection command replaces it with a fresh
   * instance, and the test, parameter and Go commands dereference it, so they require a selection
   * first.
   */
  Method method;
  /**
   * Search area read from a bbox element in batch mode; it is handed to the method only if a
   * method exists when the element is read.
   */
  GeoRectangle searchRectangle = null;
  Database database;
  DatabaseViewer databaseViewer;
  TimeSeriesViewer timeseriesViewer;
  SignificanceTest significanceTest;
  /**
   * Parameter object taken from the current method at selection time, and again on bootstrap or
   * Monte Carlo; charData casts it to the subclass that matches the gam, knn or random flag.
   */
  Parameters parameters;
  ResViewer resViewer;
  /**
   * Shapefile layer loaded by the geographic-layer command, kept so that viewers opened afterwards
   * receive it too.
   */
  Theme theme = null;

  File file;
  FileDialog fileDialog;
  FileFil fileFil;

  /**
   * Element codes for currentElement; only their distinctness matters, since setElementType
   * assigns them from tag names and charData switches on them.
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
  static final int BOUNDS = 50;
  static final int NEIGHBOURS = 20;
  static final int NOCIRCLES = 21;
  static final int TEXT = 100;
  static final int IMAGE = 101;
  static final int BOOTSTRAP = 102;
  static final int MONTE = 103;
  static final int MAXSAMP = 104;
  static final int SHAPEFILE = 105;
  static final int FILENAME = 106;
  static final int POPCOL = 107;
  static final int CASECOL = 108;
  static final int IDCOL = 109;

  /**
   * Code of the most recently started or ended element. It survives an end tag, so text that
   * follows a closing tag is tested against that element.
   */
  private int currentElement = NONE;
  /**
   * Set when the gam, knn or random element starts and never cleared, these choose which
   * Parameters subclass charData casts to; bootstrap and monte choose which sample size a
   * MaximumSampleSize element sets.
   */
  boolean gam = false;
  boolean knn = false;
  boolean random = false;
  boolean bootstrap = false;
  boolean monte = false;
  boolean shape = false;
  /**
   * Column index for shapefile identifiers; -1 means no IdColumn element was seen, which selects
   * the loadShapefile overload without an index.
   */
  int idcol = -1;
  /**
   * Files named in the XML job, each resolved against the working directory; outputfile receives
   * the ASCII results and imagefile, if given, the JPEG plus its .bbox companion.
   */
  File datafile = null;
  File outputfile = null;
  File imagefile = null;
  String popcol = "";
  String casecol = "";

  /**
   * Builds the main window: a menu bar of File, Select (with Spatial, Time and SpaceTime
   * submenus), Parameters, Stats Test, Run and Display, with this object as every item's listener.
   * Only the four load items, Quit and Display Geographic Layer start enabled. The rest are
   * switched on by loading data or selecting a method, which keeps the user to the order the
   * commands depend on.
   */
  public Cluster() {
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

    selectMenu = new Menu("Select");
    selectSpatialMenu = new Menu("Spatial");
    selectMenu.add(selectSpatialMenu);
    selectTimeMenu = new Menu("Time");
    selectMenu.add(selectTimeMenu);
    selectSpaceTimeMenu = new Menu("SpaceTime");
    selectMenu.add(selectSpaceTimeMenu);

    menuBar.add(selectMenu);

    // Each method item carries a lowercase action command that actionPerformed matches ignoring
    // case; the XML path sends the same strings for gam, knn and random.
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
    selectTimeMenu.add(selectScanMethodMenuItem);

		selectECellsMethodMenuItem = new MenuItem("Empty Cells");
    selectECellsMethodMenuItem.setActionCommand("ecells");
    selectECellsMethodMenuItem.addActionListener(this);
    selectECellsMethodMenuItem.setEnabled(false);
    selectTimeMenu.add(selectECellsMethodMenuItem);

		selectLarsenMethodMenuItem = new MenuItem("Larsen");
    selectLarsenMethodMenuItem.setActionCommand("larsen");
    selectLarsenMethodMenuItem.addActionListener(this);
    selectLarsenMethodMenuItem.setEnabled(false);
    selectTimeMenu.add(selectLarsenMethodMenuItem);

		selectGrimsonMethodMenuItem = new MenuItem("Grimson");
    selectGrimsonMethodMenuItem.setActionCommand("grimson");
    selectGrimsonMethodMenuItem.addActionListener(this);
    selectGrimsonMethodMenuItem.setEnabled(false);
    selectTimeMenu.add(selectGrimsonMethodMenuItem);

    selectKnoxMethodMenuItem = new MenuItem("Knox");
    selectKnoxMethodMenuItem.setActionCommand("knox");
    selectKnoxMethodMenuItem.addActionListener(this);
    selectKnoxMethodMenuItem.setEnabled(false);
    selectSpaceTimeMenu.add(selectKnoxMethodMenuItem);

    selectKnn_STMethodMenuItem = new MenuItem("Knn_ST");
    selectKnn_STMethodMenuItem.setActionCommand("knn_st");
    selectKnn_STMethodMenuItem.addActionListener(this);
    selectKnn_STMethodMenuItem.setEnabled(false);
    selectSpaceTimeMenu.add(selectKnn_STMethodMenuItem);

    selectMantelMethodMenuItem = new MenuItem("Mantel");
    selectMantelMethodMenuItem.setActionCommand("mantel");
    selectMantelMethodMenuItem.addActionListener(this);
    selectMantelMethodMenuItem.setEnabled(false);
    selectSpaceTimeMenu.add(selectMantelMethodMenuItem);

    selectSpattimescanMethodMenuItem = new MenuItem("Spattimescan");
    selectSpattimescanMethodMenuItem.setActionCommand("spattimescan");
    selectSpattimescanMethodMenuItem.addActionListener(this);
    selectSpattimescanMethodMenuItem.setEnabled(false);
    selectSpaceTimeMenu.add(selectSpattimescanMethodMenuItem);

    parametersMenu = new Menu("Parameters");
    setParametersMenuItem = new MenuItem("Set Parameters");
    setParametersMenuItem.setActionCommand("set parameters");
    setParametersMenuItem.addActionListener(this);
    setParametersMenuItem.setEnabled(false);
    parametersMenu.add(setParametersMenuItem);

    menuBar.add(parametersMenu);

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
    displayDatabaseMenuItem.setActionCommand(
        "display database");
    displayDatabaseMenuItem.addActionListener(this);
    displayDatabaseMenuItem.setEnabled(false);
    displayMenu.add(displayDatabaseMenuItem);

    displayTimeSeriesMenuItem = new MenuItem("Display Time Series");
    displayTimeSeriesMenuItem.setActionCommand(
        "display timeseries");
    displayTimeSeriesMenuItem.addActionListener(this);
    displayTimeSeriesMenuItem.setEnabled(false);
    displayMenu.add(displayTimeSeriesMenuItem);

    displayResultsMenuItem = new MenuItem("Display Results");
    displayResultsMenuItem.setActionCommand("display results");
    displayResultsMenuItem.addActionListener(this);
    displayResultsMenuItem.setEnabled(false);
    displayMenu.add(displayResultsMenuItem);

    displayGeographicLayerMenuItem = new MenuItem(
        "Display Geographic Layer");
    displayGeographicLayerMenuItem.setActionCommand(
        "display geographic layer");
    displayGeographicLayerMenuItem.addActionListener(this);
    displayMenu.add(displayGeographicLayerMenuItem);

    menuBar.add(displayMenu);

    // The text area is the only component placed in the frame; run packs and shows it.
    messagesTextArea = new TextArea("Messages\n");
    messagesTextArea.setEditable(false);
    frame.add(messagesTextArea);
  }

  /**
   * With no arguments the GUI is shown. With exactly one argument, the name of an XML job file,
   * the analysis runs without showing the window and loadXML exits the JVM. With two or more
   * arguments nothing happens.
   */
  public static void main(String args[]) {

		if(args.length==0) {
    	Cluster cluster = new Cluster();
    	cluster.run();
		}

    if(args.length==1) {

			Cluster cluster = new Cluster();
			// The constructor still builds the hidden window, because actionPerformed and
			// loadTextData write to its menu items and text area.
			cluster.loadXML(args[0]);
			return;
		}

  }

	/**
	 * Runs one job end to end: resolve the file against the working directory, parse it so its
	 * elements choose data, method and test, trigger Go, then write results. Apart from a
	 * malformed URL, which returns, it finishes with System.exit: status 1 for an unreadable file,
	 * and 0 after writing output or finding no circles.
	 */
	public void loadXML(String xmlFileName) {
		File xmlfile = new File(System.getProperty("user.dir"), xmlFileName);
    if(!xmlfile.canRead()) {
      System.out.println("Can not read input file: "+xmlfile.toString());
      System.exit(1);
    }
    URL url = null;
    try {
      url = xmlfile.toURL();
		} catch(MalformedURLException me) {
			System.err.println("Bad filename in cluster\n"+me.toString());
			return;
		}
    System.out.println("about to parse "+url.toString());
    // After parsing, database, method and parameters hold whatever the job's elements set; the Go
    // command below needs both a method and a database from them.
    parseXML(url);

	  // Reuses the GUI Go branch, so batch and interactive runs share the same setData, search-box
	  // and run sequence; since this window is never shown, the caret update there is skipped.
	  actionPerformed(new ActionEvent(this, 0, "go"));

  	Results results = method.getResults();
		System.out.println("results "+results.getSize()+" circles\n");
		// An empty result disposes the hidden window and exits with status 0 before any output
		// file is written.
		if(results.getSize() == 0) {
			System.out.println("No circles found");
			frame.dispose();
			System.exit(0);
		}
		// The no-argument ResViewer is used only to render files; its bounds come from the whole
		// database rather than from any search box.
		resViewer = new ResViewer();
		results.setBounds(database.getBounds());
		resViewer.setResults(results, 500.0);
	  // Writes the circle list to the file named by the job's Text element.
	  resViewer.writeAscii(outputfile);
		if(imagefile != null) {
			resViewer.writeJpeg(imagefile);
			// The bounding box goes in a sibling file named by appending .bbox, so out/map.jpg
			// gives out/map.jpg.bbox, holding one bbox element around the text from getRasterBBox.
			String bboxfile = imagefile.getAbsolutePath()+".bbox";
			try {
				FileOutputStream ostream = new FileOutputStream(bboxfile);
				PrintWriter fout = new PrintWriter(ostream);
				fout.write("<bbox>\n\t" +resViewer.getRasterBBox()+"\n</bbox>");
				fout.close();
			} catch(IOException ie) {
				System.err.println("Problem writing image\n"+ie.toString());
			}
		}
		System.out.println("finished");

    frame.dispose();
    System.exit(0);
	}

  //======================================================== parse XML
  private void setElementType(String type) {
    // Resets to NONE first, so an unknown tag leaves NONE and charData's switch ignores its text.
    // Tags match ignoring case, so MINRADIUS and minradius both give MINRAD.
    currentElement = NONE;
    if(type.equalsIgnoreCase("Textfile"))	currentElement = TEXTFILE;
    if(type.equalsIgnoreCase("Method"))		currentElement = METHOD;
    if(type.equalsIgnoreCase("gam"))			currentElement = GAM;
    if(type.equalsIgnoreCase("knn"))			currentElement = KNN;
    if(type.equalsIgnoreCase("random"))			currentElement = RANDOM;
    if(type.equalsIgnoreCase("MinRadius"))	currentElement = MINRAD;
    if(type.equalsIgnoreCase("MaxRadius"))	currentElement = MAXRAD;
    if(type.equalsIgnoreCase("RadiusStep"))	currentElement = RADSTEP;
    if(type.equalsIgnoreCase("Overlap"))		currentElement = OVERLP;
    if(type.equalsIgnoreCase("Statistic"))	currentElement = STATISTIC;
    if(type.equalsIgnoreCase("Significance"))	currentElement = SIGNIF;
    if(type.equalsIgnoreCase("MinimumPop"))	currentElement = MINPOP;
    if(type.equalsIgnoreCase("MinimumIncidence"))	currentElement = MININC;
    if(type.equalsIgnoreCase("MinimumNumberOfPoints"))	currentElement = MINPTS;
    if(type.equalsIgnoreCase("StatisticType"))	currentElement = STATTYPE;
    if(type.equalsIgnoreCase("MaximumSampleSize"))	currentElement = MAXSAMP;
    if(type.equalsIgnoreCase("Poisson"))	 	currentElement = POISSON;
    if(type.equalsIgnoreCase("bootstrap"))	 	currentElement = BOOTSTRAP;
    if(type.equalsIgnoreCase("montecarlo"))	 	currentElement = MONTE;
    if(type.equalsIgnoreCase("Output"))	  currentElement = OUTPUT;
    if(type.equalsIgnoreCase("Neighbours"))	 	currentElement = NEIGHBOURS;
    if(type.equalsIgnoreCase("Nocircles"))	 	currentElement = NOCIRCLES;
    if(type.equalsIgnoreCase("bbox"))	  currentElement = BOUNDS;
    if(type.equalsIgnoreCase("Text"))	  currentElement = TEXT;
    if(type.equalsIgnoreCase("Image"))	  currentElement = IMAGE;
    if(type.equalsIgnoreCase("Shapefile"))	  currentElement = SHAPEFILE;
    if(type.equalsIgnoreCase("FileName"))	  currentElement = FILENAME;
    if(type.equalsIgnoreCase("Population"))	  currentElement = POPCOL;
    if(type.equalsIgnoreCase("Cases"))	  currentElement = CASECOL;
    if(type.equalsIgnoreCase("IdColumn"))	  currentElement = IDCOL;
  }

  /**
   * Handles an opening tag. The gam, knn and random elements select the method through the same
   * commands as the menu and raise their flag. The Poisson, bootstrap and montecarlo elements
   * install a significance test by calling method.setSignificanceTest, so they must come after the
   * method element. Parameter values are handled in charData, not here.
   */
  public void startElement(String startName)  throws Exception {
    setElementType(startName);
    if(currentElement == CLUSTER) {
    }
    if(currentElement == GAM) {
  	  // Sending the command replaces method and parameters, so this element must come before any
  	  // MinRadius, Neighbours or similar value it governs.
  	  actionPerformed(new ActionEvent(this,0, "gam"));
      gam = true;
    }
    if(currentElement == KNN) {
  	  actionPerformed(new ActionEvent(this,0, "knn"));
      knn = true;
    }
    if(currentElement == RANDOM) {
  	  actionPerformed(new ActionEvent(this,0, "random"));
      random = true;
    }
    if(currentElement == POISSON) {
System.out.println("setting Poisson statistic" );
  	  actionPerformed(new ActionEvent(this,0, "poisson"));
    }
    // The bootstrap and monte flags decide which sample size MaximumSampleSize sets; both may be
    // raised, in which case one value goes to both.
    if(currentElement == BOOTSTRAP) {
      bootstrap = true;
System.out.println("setting bootstrap" );
  	  actionPerformed(new ActionEvent(this,0, "bootstrap"));
    }
    if(currentElement == MONTE) {
      monte = true;
System.out.println("setting Monte Carlo statistic" );
  	  actionPerformed(new ActionEvent(this,0, "monte"));
    }
    if(currentElement == SHAPEFILE){
      shape = true;
System.out.println("reading shapefile");
    }
  }
  /**
   * Closing tags trigger loading, because only then have the FileName, Population, Cases and
   * IdColumn texts inside the element been read. It also leaves currentElement set to the closing
   * tag's code.
   */
  public void endElement(String endName) throws Exception {
    setElementType(endName);
    if(currentElement == TEXTFILE){
      // Loads the text file named by the FileName element and enables the spatial menu items, just
      // as the Load Data File menu does.
      loadTextData(datafile);
    }
    if(currentElement == SHAPEFILE){
      database = new Database();
			// An IdColumn element selects the overload that takes a column index; otherwise -1
			// remains and the overload without one is used. Rates are converted in both cases, as
			// loadTextData also does.
			if(idcol==-1) {
				database.loadShapefile(datafile, popcol, casecol );
			} else {
      	database.loadShapefile(datafile, idcol, popcol, casecol );
			}
			database.convertToRates();
    }
  }

  /**
   * Receives the text inside the current element. Trimming and dropping empty text matters because
   * currentElement stays set after an end tag, so whitespace between tags would otherwise reach
   * the parsers below and throw. Numbers are parsed as double even for integer settings and then
   * truncated: "7.9" for Neighbours gives k = 7. A non-numeric value throws NumberFormatException
   * out of this method.
   */
  public void charData(char[] ch,int start,int length) throws Exception {
    String text = new String(ch,start, length).trim();
    if(text.equals("")) return;
    switch(currentElement) {
      case MINRAD:
        double d = Double.parseDouble(text);
				// Radius settings exist only on Gam and Random parameters; with neither flag
				// raised the value is parsed and dropped. Gam wins if both flags were raised.
				if(gam) {
        	((GamParameters)parameters).setRadMin(d);
				} else if(random) {
        	((RandomParameters)parameters).setRadMin(d);
				}
        break;
      case MAXRAD:
        d = Double.parseDouble(text);
				if(gam) {
        	((GamParameters)parameters).setRadMax(d);
				} else if(random) {
        	((RandomParameters)parameters).setRadMax(d);
				}
        break;
      case RADSTEP:
				if(gam) {
        	d = Double.parseDouble(text);
        	((GamParameters)parameters).setRadInc(d);
				}
        break;
      case OVERLP:
				if(gam) {
        	d = Double.parseDouble(text);
        	((GamParameters)parameters).setOverlp(d);
				}
        break;
      // Significance, minimum population, incidence, point count and statistic type go through the
      // base Parameters type, so they apply to whichever method was selected; one must have been
      // selected before these elements.
      case SIGNIF:
        d = Double.parseDouble(text);
        parameters.setSignificanceThreshold(d);
        break;
      case MINPOP:
        d = Double.parseDouble(text);
        parameters.setMinPopSize(d);
        break;
      case MININC:
        d = Double.parseDouble(text);
        parameters.setMinIncidenceCount(d);
        break;
      case MINPTS:
        d = Double.parseDouble(text);
        parameters.setMinPointCount((int)d);
        break;
      case STATTYPE:
        d = Double.parseDouble(text);
        parameters.setStatType((int)d);
        break;
      case NEIGHBOURS:
				if(knn) {
        	d = Double.parseDouble(text);
        	((KnnParameters)parameters).setK((int)d);
				}
        break;
      case NOCIRCLES:
				if(random) {
        	d = Double.parseDouble(text);
        	((RandomParameters)parameters).setNCircles((int)d);
				}
        break;
      case BOUNDS:
        // xmin, ymin, xmax, ymax separated by spaces or commas
        StringTokenizer st = new StringTokenizer(text, " ,");
				double xyminmax [] = new double[4];
				int i=0;
				// Reads at most four numbers. Extra tokens are ignored, and missing ones stay 0.0
				// from the array's initialisation.
				while(st.hasMoreTokens() && i< 4) {
					xyminmax[i] = Double.parseDouble(st.nextToken());
					System.out.println(""+i+":"+xyminmax[i]);
					i++;
				}
		    // Converts the corners to an origin plus size: "10,20 110,70" gives x 10, y 20, width
		    // 100 and height 50.
		    searchRectangle = new GeoRectangle(
		      xyminmax[0], xyminmax[1],
		      xyminmax[2]-xyminmax[0], xyminmax[3]-xyminmax[1]);
				// Applied at once only if a method is already chosen. In Go a search box from a
				// database viewer would override it, but in batch mode no viewer exists.
				if(method != null )method.setSearch(searchRectangle);
System.out.println("Setting search to " + searchRectangle.toString());
        break;
      case TEXT:
				// Text, Image and FileName values are resolved against the JVM's working
				// directory, like the job file itself.
				outputfile =new File(System.getProperty("user.dir"), text);
				break;
			case MAXSAMP:
        d = Double.parseDouble(text);
				// One value sets both sample sizes when both bootstrap and montecarlo elements
				// appeared earlier.
				if(monte) parameters.setMonteCarloSampleSize((int)d);
				if(bootstrap) parameters.setBootstrapSampleSize((int)d);
				break;
      case IMAGE:
					imagefile  =new File(System.getProperty("user.dir"), text);
				break;
			case FILENAME:
				datafile  =new File(System.getProperty("user.dir"), text);
				break;
			case POPCOL:
				popcol = text;
				break;
			case CASECOL:
				casecol = text;
				break;
			case IDCOL:
				// Unlike the other numeric values this is parsed as an int, so "2.0" throws
				// NumberFormatException.
				idcol = Integer.parseInt(text);
				break;
    }
  }

  //============================================================================ run

  public void run() {
    // Sizes the window to the text area and shows it; all later work happens through menu events.
    frame.pack();
    frame.setVisible(true);
  }

  //======================================================= actionPerformed

  public void actionPerformed(ActionEvent event) {
    // Each command is tested by its own if rather than else-if, and matching ignores case. No two
    // branches share a string, so at most one branch runs. A cancelled file dialog returns early.
    // Commands that use method assume a selection has been made, which the GUI enforces by keeping
    // those items disabled until then.
    String command = event.getActionCommand();
    if(command.equalsIgnoreCase("quit")) System.exit(0);
    if(command.equalsIgnoreCase("load data file")){
      // This branch reuses the existing fileDialog.
      fileDialog.setTitle("Load data file");
      fileFil = new FileFil(fileDialog,".dat");
      fileDialog.setFilenameFilter(fileFil);
      fileDialog.setVisible(true);
      // FileDialog.getFile returns null when the user cancels, leaving database and menus
      // unchanged.
      if(fileDialog.getFile() == null) return;
      file = new File(fileDialog.getDirectory(),fileDialog.getFile());
	loadTextData(file);

    }

//--------------------------------------------------------- Load Database

    if(command.equalsIgnoreCase("load database")){
      // A fresh dialog is built on the current frame field, which may by now be a viewer window.
      fileDialog = new FileDialog(frame);
      fileDialog.setTitle("Load database");
      fileFil = new FileFil(fileDialog,".dbc");
      fileDialog.setFilenameFilter(fileFil);
      fileDialog.setVisible(true);
      if(fileDialog.getFile() == null) return;
      file = new File(fileDialog.getDirectory(),fileDialog.getFile());
      messagesTextArea.append("Loading Database "+file+"\n");
      database = new Database();
      // Databases in .dbc form are not converted to rates here, unlike text data and shapefiles.
      database.load(file);
      messagesTextArea.append(
          database.getSize()+" points "+database.getNumberCases()+" cases\n");
      // Enables the spatial methods and Spatial Time Scan, and disables the time and space-time
      // methods, which only loading a time series enables.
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
    if(command.equalsIgnoreCase("load shapefile")){
      fileDialog = new FileDialog(frame);
      fileDialog.setTitle("Load database");
      fileFil = new FileFil(fileDialog,".shp");
      fileDialog.setFilenameFilter(fileFil);
      fileDialog.setVisible(true);
      if(fileDialog.getFile() == null) return;
      file = new File(fileDialog.getDirectory(),fileDialog.getFile());
      messagesTextArea.append("Loading Database "+file+"\n");
      database = new Database();
      // The frame is passed to the database loader, and rates are converted after the counts are
      // logged.
      database.loadShapefile(file.toString(), frame);
      messagesTextArea.append(
          database.getSize()+" points "+database.getNumberCases()+" cases\n");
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
      selectSpattimescanMethodMenuItem.setEnabled(false);
    	// loadShapefile then builds another Database from the same file, so the field ends up
    	// holding that instance; it leaves Spatial Scan enabled and Spattimescan disabled as set
    	// just above.
    	loadShapefile(file);
    }

//-------------------------------------------------------- Load Time Series

    if(command.equalsIgnoreCase("load time series")) {
      fileDialog = new FileDialog(frame);
      fileDialog.setTitle("Load time series");
      fileFil = new FileFil(fileDialog,".tim");
      fileDialog.setFilenameFilter(fileFil);
      fileDialog.setVisible(true);
      if(fileDialog.getFile() == null) return;
      file = new File(fileDialog.getDirectory(),fileDialog.getFile());
      messagesTextArea.append("Loading time series "+file+"\n");
      database = new Database();
      // Time series are loaded with loadText and, unlike in loadTextData, are not converted to
      // rates.
      database.loadText(file);
      messagesTextArea.append(
          database.getSize()+" points "+database.getNumberCases()+" cases\n");
      displayDatabaseMenuItem.setEnabled(false);
			// An open time-series viewer is pointed at the new database, while the database viewer
			// item is disabled instead.
			if(timeseriesViewer != null) {
      	timeseriesViewer.setDatabase(database);
			}
      // Switches the selectable methods to the time and space-time groups, except Spatial Time
      // Scan.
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

//--------------------------------------------------------- Display Database

    if(command.equalsIgnoreCase("display database")) {
      // The new viewer window replaces the frame field; the viewer kept in databaseViewer is later
      // asked for a search box by Go.
      frame = new Frame("DataViewer "+database.getName());
      databaseViewer = new DatabaseViewer(frame);
      databaseViewer.setDatabase(database);
      if(theme != null) {
        databaseViewer.addGeography(theme);
      }
      frame.setMenuBar(databaseViewer.getMenuBar());
      frame.add(databaseViewer);
      frame.pack();
      frame.setVisible(true);

//------------------------------------------------------ Display Time Series
    }

    if(command.equalsIgnoreCase("display timeseries")) {
      frame = new Frame("TimeSeriesViewer "+database.getName());
      // The cast throws ClassCastException unless the current method's parameters are
      // TimeParameters; the item is enabled only when a Scan, ECells, Larsen, Grimson, Knox,
      // Knn_ST, Mantel or Spattimescan method is selected.
      timeseriesViewer = new TimeSeriesViewer(frame, (TimeParameters)parameters);
      timeseriesViewer.setDatabase(database);
      if(theme != null) {
        timeseriesViewer.addGeography(theme);
      }
      frame.setMenuBar(timeseriesViewer.getMenuBar());
      frame.add(timeseriesViewer);
      frame.pack();
      frame.setVisible(true);

//------------------------------------------- Display Geographic Layer (shapefile)
    }

    // Reuses the existing dialog. The loaded layer is added to every viewer open now and stored in
    // theme for viewers opened later.
    if(command.equalsIgnoreCase("display geographic layer")) {
      fileDialog.setTitle("Load shapefile");
      fileFil = new FileFil(fileDialog,".shp");
      fileDialog.setFilenameFilter(fileFil);
      fileDialog.setVisible(true);
      if(fileDialog.getFile() == null) return;
      file = new File(fileDialog.getDirectory(),fileDialog.getFile());
      System.out.println("File = "+file);
      String shapefile;
      try {
        shapefile = file.getCanonicalPath();
        // ShapefileReader is given the path without its extension: "/d/roads.shp" becomes
        // "/d/roads". The search for ".shp" ignores case.
        int p = shapefile.toLowerCase().lastIndexOf(".shp");
        theme = (new ShapefileReader(shapefile.substring(0,p))).getTheme();
        // theme keeps only the latest layer, so viewers opened later receive just that one.
        theme.setStyle(new ShadeStyle(false,true,null,Color.black, true));
        System.out.println(""+theme);
        if(databaseViewer != null) {
          databaseViewer.addGeography(theme);
        }
        if(resViewer != null) {
          resViewer.addGeography(theme);
        }
        if(timeseriesViewer != null) {
          timeseriesViewer.addGeography(theme);
        }
      }
      catch (FileNotFoundException ex) {
        System.err.println("File not found");
        return;
      }
      catch (IOException ex) {
        System.err.println("File read error");
        return;
      }
    }

//------------------------------------------------------- Gam

    if(command.equalsIgnoreCase("gam")) {
      // Each selection makes a fresh method. The significanceTest field still refers to any
      // earlier test, but that test is not installed on the new method. The star marks the chosen
      // item within the spatial group only.
      method = new Gamk();
      selectGamMethodMenuItem.setLabel("Gam *");
      selectKnnMethodMenuItem.setLabel("Knn");
      selectRandomMethodMenuItem.setLabel("Random");
      selectSpatscanMethodMenuItem.setLabel("Spatial Scan");
      messagesTextArea.append(method+" "+database+" "+method.getSignificanceTest()+"\n");
      // parameters is refreshed from the new method, so charData and the Set Parameters step work
      // on this method's settings.
      parameters = method.getParameters();
      setParametersMenuItem.setEnabled(true);
      // Only the spatial selections enable the Stats Test items; the time and space-time
      // selections enable the time-series display instead.
      selectPoisMethodMenuItem.setEnabled(true);
      selectBootMethodMenuItem.setEnabled(true);
      selectMonteMethodMenuItem.setEnabled(true);
      runMenuItem.setEnabled(true);

//------------------------------------------------------------- Knn Method
    }

    if(command.equalsIgnoreCase("knn")) {
      // Its parameters are what a Neighbours element casts to KnnParameters when the knn flag is
      // raised.
      method = new Knn();
      selectGamMethodMenuItem.setLabel("Gam");
      selectKnnMethodMenuItem.setLabel("Knn *");
      selectRandomMethodMenuItem.setLabel("Random");
      selectSpatscanMethodMenuItem.setLabel("Spatial Scan");
      messagesTextArea.append(method+" "+database+" "+method.getSignificanceTest()+"\n");
      parameters = method.getParameters();
      setParametersMenuItem.setEnabled(true);
      selectPoisMethodMenuItem.setEnabled(true);
      selectBootMethodMenuItem.setEnabled(true);
      selectMonteMethodMenuItem.setEnabled(true);
      runMenuItem.setEnabled(true);
    }

//------------------------------------------------------------- Random Method

    if(command.equalsIgnoreCase("random")) {
      // Its parameters are what charData casts to RandomParameters for radius and circle-count
      // elements when the random flag is raised.
      method = new Random();
      selectGamMethodMenuItem.setLabel("Gam");
      selectKnnMethodMenuItem.setLabel("Knn");
      selectRandomMethodMenuItem.setLabel("Random *");
      selectSpatscanMethodMenuItem.setLabel("Spatial Scan");
      messagesTextArea.append(method+" "+database+" "+method.getSignificanceTest()+"\n");
      parameters = method.getParameters();
      setParametersMenuItem.setEnabled(true);
      selectPoisMethodMenuItem.setEnabled(true);
      selectBootMethodMenuItem.setEnabled(true);
      selectMonteMethodMenuItem.setEnabled(true);
      runMenuItem.setEnabled(true);
    }

//------------------------------------------------------------- Spatial Scan Method

    if(command.equalsIgnoreCase("spatscan")) {
      method = new Spatscan();
      selectGamMethodMenuItem.setLabel("Gam");
      selectKnnMethodMenuItem.setLabel("Knn");
      selectRandomMethodMenuItem.setLabel("Random");
      selectSpatscanMethodMenuItem.setLabel("Spatial Scan *");
      messagesTextArea.append(method+" "+database+" "+method.getSignificanceTest()+"\n");
      parameters = method.getParameters();
      setParametersMenuItem.setEnabled(true);
      selectPoisMethodMenuItem.setEnabled(true);
      selectBootMethodMenuItem.setEnabled(true);
      selectMonteMethodMenuItem.setEnabled(true);
      runMenuItem.setEnabled(true);
    }

//------------------------------------------------------------- Scan Method

    if(command.equalsIgnoreCase("scan")) {
      // Time methods mark their star within the Scan, ECells, Larsen and Grimson group; the first
      // selection also relabels Empty Cells as ECells.
      method = new Scan();
		  selectScanMethodMenuItem.setLabel("Scan *");
      selectECellsMethodMenuItem.setLabel("ECells");
      selectLarsenMethodMenuItem.setLabel("Larsen");
      selectGrimsonMethodMenuItem.setLabel("Grimson");
      messagesTextArea.append(method+" "+database+" "+method.getSignificanceTest()+"\n");
      parameters = method.getParameters();
      setParametersMenuItem.setEnabled(true);
      displayTimeSeriesMenuItem.setEnabled(true);
      runMenuItem.setEnabled(true);
    }

//------------------------------------------------------------- Empty Cells Method

    if(command.equalsIgnoreCase("ecells")) {
      method = new ECells();
      selectScanMethodMenuItem.setLabel("Scan");
		  selectECellsMethodMenuItem.setLabel("ECells *");
      selectLarsenMethodMenuItem.setLabel("Larsen");
      selectGrimsonMethodMenuItem.setLabel("Grimson");
      messagesTextArea.append(method+" "+database+" "+method.getSignificanceTest()+"\n");
      parameters = method.getParameters();
      setParametersMenuItem.setEnabled(true);
      displayTimeSeriesMenuItem.setEnabled(true);
      runMenuItem.setEnabled(true);
    }

//------------------------------------------------------------- Larsen Method

    if(command.equalsIgnoreCase("larsen")) {
      method = new Larsen();
      selectScanMethodMenuItem.setLabel("Scan");
      selectECellsMethodMenuItem.setLabel("ECells");
      selectLarsenMethodMenuItem.setLabel("Larsen *");
      selectGrimsonMethodMenuItem.setLabel("Grimson");
      messagesTextArea.append(method+" "+database+" "+method.getSignificanceTest()+"\n");
      parameters = method.getParameters();
      setParametersMenuItem.setEnabled(true);
      displayTimeSeriesMenuItem.setEnabled(true);
      runMenuItem.setEnabled(true);
    }

//------------------------------------------------------------- Grimson Method

    if(command.equalsIgnoreCase("grimson")) {
      method = new Grimson();
      selectScanMethodMenuItem.setLabel("Scan");
      selectECellsMethodMenuItem.setLabel("ECells");
      selectLarsenMethodMenuItem.setLabel("Larsen");
      selectGrimsonMethodMenuItem.setLabel("Grimson *");
      messagesTextArea.append(method+" "+database+" "+method.getSignificanceTest()+"\n");
      parameters = method.getParameters();
      setParametersMenuItem.setEnabled(true);
      displayTimeSeriesMenuItem.setEnabled(true);
      runMenuItem.setEnabled(true);
    }

//------------------------------------------------------------- Knox Method

    if(command.equalsIgnoreCase("knox")) {
      // Space-time selections mark their star within Knox, Knn_ST, Mantel and Spatial Time Scan;
      // the last item is relabelled from Spattimescan on the first selection.
      method = new Knox();
      selectKnoxMethodMenuItem.setLabel("Knox *");
      selectKnn_STMethodMenuItem.setLabel("Knn_ST");
      selectMantelMethodMenuItem.setLabel("Mantel");
      selectSpattimescanMethodMenuItem.setLabel("Spatial Time Scan");
      messagesTextArea.append(method+" "+database+" "+method.getSignificanceTest()+"\n");
      parameters = method.getParameters();
      setParametersMenuItem.setEnabled(true);
      displayTimeSeriesMenuItem.setEnabled(true);
      runMenuItem.setEnabled(true);
    }

//------------------------------------------------------------- Knn_ST Method

    if(command.equalsIgnoreCase("knn_st")) {
      method = new Knn_ST();
      selectKnoxMethodMenuItem.setLabel("Knox");
      selectKnn_STMethodMenuItem.setLabel("Knn_ST *");
      selectMantelMethodMenuItem.setLabel("Mantel");
      selectSpattimescanMethodMenuItem.setLabel("Spatial Time Scan");
      messagesTextArea.append(method+" "+database+" "+method.getSignificanceTest()+"\n");
      parameters = method.getParameters();
      setParametersMenuItem.setEnabled(true);
      displayTimeSeriesMenuItem.setEnabled(true);
      runMenuItem.setEnabled(true);
    }

//------------------------------------------------------------- Mantel Method

    if(command.equalsIgnoreCase("mantel")) {
      method = new Mantel();
      selectKnoxMethodMenuItem.setLabel("Knox");
      selectKnn_STMethodMenuItem.setLabel("Knn_ST");
      selectMantelMethodMenuItem.setLabel("Mantel *");
      selectSpattimescanMethodMenuItem.setLabel("Spatial Time Scan");
      messagesTextArea.append(method+" "+database+" "+method.getSignificanceTest()+"\n");
      parameters = method.getParameters();
      setParametersMenuItem.setEnabled(true);
      displayTimeSeriesMenuItem.setEnabled(true);
      runMenuItem.setEnabled(true);
    }

//------------------------------------------------------------- Spatial Time Scan Method

    if(command.equalsIgnoreCase("spattimescan")) {
      method = new Spattimescan();
      selectKnoxMethodMenuItem.setLabel("Knox");
      selectKnn_STMethodMenuItem.setLabel("Knn_ST");
      selectMantelMethodMenuItem.setLabel("Mantel");
      selectSpattimescanMethodMenuItem.setLabel("Spatial Time Scan *");
      messagesTextArea.append(method+" "+database+" "+method.getSignificanceTest()+"\n");
      parameters = method.getParameters();
      setParametersMenuItem.setEnabled(true);
      displayTimeSeriesMenuItem.setEnabled(true);
      runMenuItem.setEnabled(true);
    }

//-------------------------------------------------------------- Pois Statistic

    if(command.equalsIgnoreCase("pois") || command.equalsIgnoreCase("Poisson")) {
      // Requires a selected method. The test is installed on it and kept in significanceTest for
      // the Set Parameters step. The branch accepts both the menu's pois and the XML path's
      // Poisson.
      significanceTest = new PoissonTest();
      method.setSignificanceTest(significanceTest);
      selectPoisMethodMenuItem.setLabel("Poisson *");
      selectBootMethodMenuItem.setLabel("Bootstrap");
      selectMonteMethodMenuItem.setLabel("Monte Carlo");
      messagesTextArea.append(method+" "+significanceTest+"\n");
    }

//--------------------------------------------------------------- Bootstrap Test

    if(command.equalsIgnoreCase("boot") || command.equalsIgnoreCase("bootstrap")) {
      // parameters is re-read from the method before the test is made, so later charData writes go
      // to the current method's object.
      parameters = method.getParameters();
      significanceTest = new BootstrapTest();
      method.setSignificanceTest(significanceTest);
      selectPoisMethodMenuItem.setLabel("Poisson");
      selectBootMethodMenuItem.setLabel("Bootstrap *");
      selectMonteMethodMenuItem.setLabel("Monte Carlo");
      messagesTextArea.append(method+" "+significanceTest+"\n");

//--------------------------------------------------------- Monte Carlo Test

    }

    if(command.equalsIgnoreCase("monte") || command.equalsIgnoreCase("monte carlo")) {
      parameters = method.getParameters();
      // The Monte Carlo test is built with the database current at this moment, so data must be
      // loaded first; loading other data afterwards does not change the object this test was
      // given.
      significanceTest = new MontecarloTest(database);
      method.setSignificanceTest(significanceTest);
      selectPoisMethodMenuItem.setLabel("Poisson");
      selectBootMethodMenuItem.setLabel("Bootstrap");
      selectMonteMethodMenuItem.setLabel("Monte Carlo *");
      messagesTextArea.append(method+" "+significanceTest+"\n");
    }

//-------------------------------------------------- Set Parameters

    if(command.equalsIgnoreCase("set parameters")) {
      // Opens the method's parameter viewer, then passes the method's parameters to a test chosen
      // earlier; without a test that step is skipped.
      method.getParametersViewer().run();
      if(significanceTest != null) significanceTest.setParameters(method.getParameters());
      messagesTextArea.append("Set "+method+" Parameters\n"+method.getParameters());
    }

//------------------------------------------------------ Run test

    if(command.equalsIgnoreCase("go")) {
      // Data is set just before running, so a database loaded after the method was selected is
      // still used. A search box drawn in a database viewer, if there is one, is applied over any
      // earlier search.
      method.setData(database);
      messagesTextArea.append(method+" "+database+" "+method.getSignificanceTest()+"\n");
      messagesTextArea.append(method+" running\n");
      messagesTextArea.append(method+" Parameters\n"+method.getParameters());

      System.out.println(method+" "+database+" "+method.getSignificanceTest()+"\n");
      System.out.println(method+" Parameters\n"+method.getParameters());

			if(databaseViewer != null)  {
				GeoRectangle box = databaseViewer.getSearchBox();
				if(box != null ) {
      		System.out.println("setting search to "+box);
					messagesTextArea.append("setting search to "+box+"\n");
        	method.setSearch(box);
				}
			}
      // After the run, results are read back through getResults, here and also by Display Results
      // and loadXML.
      method.run();
      messagesTextArea.append("finished "+method.getResults().getSize()+"\n");
      // The caret moves to the end only when the current frame is visible; in batch mode it never
      // is.
      if(frame.isVisible()) messagesTextArea.setCaretPosition(
          messagesTextArea.getText().length());
      displayResultsMenuItem.setEnabled(true);

//----------------------------------------------------------- Display Results
    }

    if(command.equalsIgnoreCase("display results")){
      // The frame is created before the empty check, so with zero circles a window is built but
      // never shown.
      frame = new Frame("Results");
      resViewer = new ResViewer(frame);
      Results results = method.getResults();
      messagesTextArea.append("results "+results.getSize()+" circles\n");
      if(results.getSize() == 0) return;
      resViewer.setResults(results);
      if(theme != null) {
        resViewer.addGeography(theme);
      }
      frame.add(resViewer);
      frame.setMenuBar(resViewer.getMenuBar());
      frame.pack();
      frame.setVisible(true);
    }
  }



  /**
   * Shared by the Load Data File menu and the Textfile XML element. It replaces the database,
   * converts counts to rates, and enables the spatial methods plus Spatial Time Scan. The datafile
   * parameter hides the field of the same name, and frame.pack resizes whichever window the frame
   * field now refers to.
   */
  private void loadTextData(File datafile) {
      messagesTextArea.append("Loading data file "+datafile+"\n");
      database = new Database();
      database.loadText(datafile);
      messagesTextArea.append(
          database.getSize()+" points "+database.getNumberCases()+" cases\n");
      System.out.println(
          database.getSize()+" points "+database.getNumberCases()+" cases\n");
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
      frame.pack();

   }
  /**
   * Loads a shapefile into a fresh database, passing the frame to the loader, then converts to
   * rates. It enables the Gam, Knn and Random items and disables the time and space-time groups,
   * leaving Spatial Scan and Spatial Time Scan as they were.
   */
  public void loadShapefile(File file){
      database = new Database();
      database.loadShapefile(file.toString(), frame);
      messagesTextArea.append(
          database.getSize()+" points "+database.getNumberCases()+" cases\n");
      System.out.println(
          database.getSize()+" points "+database.getNumberCases()+" cases\n");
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
