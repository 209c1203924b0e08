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
 * Main GUI menu for Cluster application.
 */
public class Cluster  extends Parser implements ActionListener {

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

   Method method;
   GeoRectangle searchRectangle = null;
   Database database;

   DatabaseViewer databaseViewer;
   TimeSeriesViewer timeseriesViewer;
   SignificanceTest significanceTest;
   Parameters parameters;
   ResViewer resViewer;
   Theme theme = null;

   File file;
   FileDialog fileDialog;
   FileFil fileFil;

   static final int NONE=0,
                    CLUSTER=1,
                    DATA=2,
                    TEXTFILE=3,
                    METHOD=4,
                    GAM=5,
                    MINRAD=6,
                    MAXRAD=7,
                    RADSTEP=8,
                    OVERLP=9,
                    STATISTIC=10,
                    SIGNIF=11,
                    MINPOP=12,
                    MININC=13,
                    MINPTS=14,
                    STATTYPE=15,
                    POISSON=16,
                    KNN=17,
                    RANDOM=18,
                    OUTPUT=19,
                    BOUNDS=50,
                    NEIGHBOURS=20,
                    NOCIRCLES=21,
                    // things that these take as type
                    TEXT=100,
                    IMAGE=101,
                    BOOTSTRAP=102,
                    MONTE=103,
                    MAXSAMP=104,
                    SHAPEFILE=105,
                    FILENAME=106,
                    POPCOL=107,
                    CASECOL=108,
                    IDCOL=109;
   private int currentElement=0;
   boolean gam=false,knn=false,random=false,bootstrap=false,monte=false;
   boolean shape=false;
   int idcol=-1;
   File datafile=null, outputfile=null, imagefile=null;
   String popcol="", casecol="";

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
         displayDatabaseMenuItem= new MenuItem("Display Database");
         displayDatabaseMenuItem.setActionCommand("display database");
         displayDatabaseMenuItem.addActionListener(this);
         displayDatabaseMenuItem.setEnabled(false);
         displayMenu.add(displayDatabaseMenuItem);
         displayTimeSeriesMenuItem = new MenuItem("Display Time Series");
         displayTimeSeriesMenuItem.setActionCommand("display timeseries");
         displayTimeSeriesMenuItem.addActionListener(this);
         displayTimeSeriesMenuItem.setEnabled(false);
         displayMenu.add(displayTimeSeriesMenuItem);
         displayResultsMenuItem= new MenuItem("Display Results");
         displayResultsMenuItem.setActionCommand("display results");
         displayResultsMenuItem.addActionListener(this);
         displayResultsMenuItem.setEnabled(false);
         displayMenu.add(displayResultsMenuItem);
         displayGeographicLayerMenuItem= new MenuItem("Display Geographic Layer");
         displayGeographicLayerMenuItem.setActionCommand("display geographic layer");
         displayGeographicLayerMenuItem.addActionListener(this);
         displayMenu.add(displayGeographicLayerMenuItem);
         menuBar.add(displayMenu);

      messagesTextArea = new TextArea("Messages\n");
         messagesTextArea.setEditable(false);
         frame.add(messagesTextArea);


   }

   static public void main(String [] Args) {
      if (Args.length == 0) {
         Cluster cluster = new Cluster();
         cluster.run();
      }
      if (Args.length == 1) {
         Cluster cluster = new Cluster();
         cluster.loadXML(Args[0]);
      }
   }

   // try to do the whole thing based on an XML file
   public void loadXML(String filename) {
      File f = new File(System.getProperty("user.dir"),filename);
      if (!f.canRead()) {
         System.out.println("Can not read input file: "+f.toString());
         System.exit(1);
      }
      URL url = null;
      try {
         url = f.toURL();
      } catch (MalformedURLException e) {
         System.err.println("Bad filename in cluster\n"+e.toString());
         return;
      }
      System.out.println("about to parse "+url.toString());
      this.parseXML(url);
      // now do something with it
      ActionEvent ae = new ActionEvent(this,0,"go");
      actionPerformed(ae);
      Results r = method.getResults();
      System.out.println("results "+(String.valueOf(r.getSize()))+" circles\n");
      if (r.getSize()==0) {
         System.out.println("No circles found");
         frame.dispose();
         System.exit(0);
      }
      resViewer = new ResViewer();
      r.setBounds(database.getBounds());
      resViewer.setResults(r,500.);
      resViewer.writeAscii(outputfile);
      if (imagefile != null) {
         resViewer.writeJpeg(imagefile);
         String bboxFileName = imagefile.getAbsolutePath()+".bbox";
         try {
            FileOutputStream fout = new FileOutputStream(bboxFileName);
            PrintWriter out = new PrintWriter(fout);
            out.write("<bbox>\n\t"+resViewer.getRasterBBox()+"\n</bbox>");
            out.close();
         } catch (IOException ioe) {
            System.err.println("Problem writing image\n"+ioe.toString());
         }
      }
      System.out.println("finished");
      frame.dispose();
      System.exit(0);
   }
   
   private void setElementType(String name) {
      currentElement = NONE;
      if (name.equalsIgnoreCase("Textfile"))
         currentElement=TEXTFILE;
      if (name.equalsIgnoreCase("Method"))
         currentElement=METHOD;
      if (name.equalsIgnoreCase("gam")) 
         currentElement=GAM;
      if (name.equalsIgnoreCase("knn")) 
         currentElement=KNN;
      if (name.equalsIgnoreCase("random")) 
         currentElement=RANDOM;
      if (name.equalsIgnoreCase("MinRadius")) 
         currentElement=MINRAD;
     if (name.equalsIgnoreCase("MaxRadius")) 
         currentElement=MAXRAD;
      if (name.equalsIgnoreCase("RadiusStep")) 
         currentElement=RADSTEP;
      if (name.equalsIgnoreCase("Overlap")) 
         currentElement=OVERLP;
      if (name.equalsIgnoreCase("Statistic"))
         currentElement=STATISTIC;
      if (name.equalsIgnoreCase("Significance"))
         currentElement=SIGNIF;
      if (name.equalsIgnoreCase("MinimumPop"))
         currentElement=MINPOP;
      if (name.equalsIgnoreCase("MinimumIncidence"))
         currentElement=MININC;
      if (name.equalsIgnoreCase("MinimumNumberOfPoints"))
         currentElement=MINPTS;
      if (name.equalsIgnoreCase("StatisticType"))
         currentElement=STATTYPE;
      if (name.equalsIgnoreCase("MaximumSampleSize"))
         currentElement=MAXSAMP;
      if (name.equalsIgnoreCase("Poisson"))
         currentElement=POISSON;
      if (name.equalsIgnoreCase("bootstrap"))
         currentElement=BOOTSTRAP;
      if (name.equalsIgnoreCase("montecarlo"))
         currentElement=MONTE;
      if (name.equalsIgnoreCase("Output"))
         currentElement=OUTPUT;
      if (name.equalsIgnoreCase("Neighbours"))
         currentElement=NEIGHBOURS;
      if (name.equalsIgnoreCase("Nocircles"))
         currentElement=NOCIRCLES;
      if (name.equalsIgnoreCase("bbox"))
         currentElement=BOUNDS;
      // Output options
      if (name.equalsIgnoreCase("Text")) 
         currentElement=TEXT;
      if (name.equalsIgnoreCase("Image")) 
         currentElement=IMAGE;
      // Parameters for loading shapefiles
      if (name.equalsIgnoreCase("Shapefile")) 
         currentElement=SHAPEFILE;
      if (name.equalsIgnoreCase("FileName")) 
         currentElement=FILENAME;
      if (name.equalsIgnoreCase("Population")) 
         currentElement=POPCOL;
      if (name.equalsIgnoreCase("Cases")) 
         currentElement=CASECOL;
      if (name.equalsIgnoreCase("IdColumn")) 
         currentElement=IDCOL;
   }

   public void startElement(String name) throws Exception {
      setElementType(name);
      if (currentElement==CLUSTER) {
      }
      if (currentElement==GAM) {
         ActionEvent a = new ActionEvent(this,0,"gam");
         actionPerformed(a);
         gam=true;
      }
      if (currentElement==KNN) {
         ActionEvent a = new ActionEvent(this,0,"knn");
         actionPerformed(a);
         knn=true;
      }
      if (currentElement==RANDOM) {
         ActionEvent a = new ActionEvent(this,0,"random");
         actionPerformed(a);
         random=true;
      }
      if (currentElement==POISSON) {
         System.out.println("setting Poisson statistic");
         ActionEvent a = new ActionEvent(this,0,"poisson");
         actionPerformed(a);
      }
      if (currentElement==BOOTSTRAP) {
         bootstrap=true;
         System.out.println("setting bootstrap");
         ActionEvent a = new ActionEvent(this,0,"bootstrap");
         actionPerformed(a);
      }
      if (currentElement==MONTE) {
         monte=true;
         System.out.println("setting Monte Carlo statistic");
         ActionEvent a = new ActionEvent(this,0,"monte");
         actionPerformed(a);
      }
      if (currentElement==SHAPEFILE) {
         shape=true;
         System.out.println("reading shapefile");
      }
   }

   public void endElement(String name) throws Exception {
      setElementType(name);
      if (currentElement==TEXTFILE) {
         // load in the data
         loadTextData(datafile);
      }
      if (currentElement==SHAPEFILE) {
         database = new Database();
         if (idcol == -1) {
            database.loadShapefile(datafile,popcol,casecol);
         } else {
            database.loadShapefile(datafile,idcol,popcol,casecol);
         }
         database.convertToRates();
      }
   }

   public void charData(char[] ch,int start,int length) throws Exception {
      String text = new String(ch,start,length).trim();
      if (text.equals("")) {
         return;
      }
      switch (currentElement) {
         case NONE:
            break;
         case MINRAD:
            double rm = Double.parseDouble(text);
            if (gam == true) {
               ((GamParameters)parameters).setRadMin(rm);
            } else if (random) {
               ((RandomParameters)parameters).setRadMin(rm);
            }
            break;
         case MAXRAD:
            rm = Double.parseDouble(text);
            if (gam == true) {
               ((GamParameters)parameters).setRadMax(rm);
            } else if (random) {
               ((RandomParameters)parameters).setRadMax(rm);
            }
            break;
         case RADSTEP:
            if (gam == true) {
               rm = Double.parseDouble(text);
               ((GamParameters)parameters).setRadInc(rm);
            }
            break;
         case OVERLP:
            if (gam == true) {
               rm = Double.parseDouble(text);
               ((GamParameters)parameters).setOverlp(rm);
            }
            break;
         case SIGNIF:
            rm = Double.parseDouble(text);
            parameters.setSignificanceThreshold(rm);
            break;
         case MINPOP:
            rm = Double.parseDouble(text);
            parameters.setMinPopSize(rm);
            break;
         case MININC:
            rm = Double.parseDouble(text);
            parameters.setMinIncidenceCount(rm);
            break;
         case MINPTS:
            rm = Double.parseDouble(text);
            parameters.setMinPointCount((int)rm);
            break;
         case STATTYPE:
            rm = Double.parseDouble(text);
            parameters.setStatType((int)rm);
            break;
         case MAXSAMP:
            rm = Double.parseDouble(text);
            if (monte) {
               parameters.setMonteCarloSampleSize((int)rm);
            }
            if (bootstrap == true) {
               parameters.setBootstrapSampleSize((int)rm);
            }
            break;
         case NEIGHBOURS:
            if (knn==true) {
               rm = Double.parseDouble(text);
               ((KnnParameters)parameters).setK((int)rm);
            }
            break;
         case NOCIRCLES:
            if (random==true) {
               rm = Double.parseDouble(text);
               ((RandomParameters)parameters).setNCircles((int)rm);
            }
            break;
         case OUTPUT:
            break;
         case TEXT:
            outputfile = new File(System.getProperty("user.dir"),text);
            break;
         case IMAGE:
            imagefile = new File(System.getProperty("user.dir"),text);
            break;
         case BOOTSTRAP:
            break;
         case MONTE:
            break;
         case FILENAME:
             datafile = new File(System.getProperty("user.dir"),text);
             break;
         case POPCOL:
             popcol = text;
             break;
         case CASECOL:
             casecol = text;
             break;
         case IDCOL:
             idcol = Integer.parseInt(text);
             break;
         case BOUNDS:
            // expecting four doubles separated by commas or spaces
            StringTokenizer st = new StringTokenizer(text," ,");
            double [] d = new double[4];
            int i = 0;
            while (st.hasMoreTokens() && i < 4) {
               d[i] = Double.parseDouble(st.nextToken());
               System.out.println(""+i+":"+d[i]);
               i++;
            }
            searchRectangle = new GeoRectangle(d[0],d[1],d[2]-d[0],d[3]-d[1]);
            if (method != null) {
               method.setSearch(searchRectangle);
            }
            System.out.println("Setting search to "+searchRectangle.toString());
            break;
      }
   }

   public void run() {
      frame.pack();
      frame.setVisible(true);
   }

   public void actionPerformed(ActionEvent ae) {
      String ac = ae.getActionCommand();
      if (ac.equalsIgnoreCase("quit")) {
         System.exit(0);
      }
      if (ac.equalsIgnoreCase("load data file")) {
         frame = new Frame();
         fileDialog.setTitle("Load data file");
         fileFil = new FileFil(fileDialog,".dat");
         fileDialog.setFilenameFilter(fileFil);
         fileDialog.setVisible(true);
         if (fileDialog.getFile() == null) {
            return ;
         }
         file = new File(fileDialog.getDirectory(),fileDialog.getFile());
         loadTextData(file);
      }
      if (ac.equalsIgnoreCase("load database")) {
         frame = new Frame();
         fileDialog = new FileDialog(frame);
         fileDialog.setTitle("Load database");
         fileFil = new FileFil(fileDialog,".dbc");
         fileDialog.setFilenameFilter(fileFil);
         fileDialog.setVisible(true);
         if (fileDialog.getFile() == null) {
            return ;
         }
         file = new File(fileDialog.getDirectory(),fileDialog.getFile());
         messagesTextArea.append("Loading Database "+file+"\n");
         database = new Database();
         database.load(file);
         messagesTextArea.append(database.getSize()+" points "+database.getNumberCases()+" cases\n");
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
      if (ac.equalsIgnoreCase("load shapefile")) {
         fileDialog = new FileDialog(frame);
         fileDialog.setTitle("Load database");
         fileFil = new FileFil(fileDialog,".shp");
         fileDialog.setFilenameFilter(fileFil);
         fileDialog.setVisible(true);
         if (fileDialog.getFile() == null) {
            return ;
         }
         file = new File(fileDialog.getDirectory(),fileDialog.getFile());
         messagesTextArea.append("Loading Database "+file+"\n");
         database = new Database();
         database.loadShapefile(file.toString(),frame);
         messagesTextArea.append(database.getSize()+" points "+database.getNumberCases()+" cases\n");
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
         loadShapefile(file);
      }
      if (ac.equalsIgnoreCase("load time series")) {
         frame = new Frame();
         fileDialog = new FileDialog(frame);
         fileDialog.setTitle("Load time series");
         fileFil = new FileFil(fileDialog,".tim");
         fileDialog.setFilenameFilter(fileFil);
         fileDialog.setVisible(true);
         if (fileDialog.getFile() == null) {
            return ;
         }
         file = new File(fileDialog.getDirectory(),fileDialog.getFile());
         messagesTextArea.append("Loading time series "+file+"\n");
         database = new Database();
         database.loadText(file);
         messagesTextArea.append(database.getSize()+" points "+database.getNumberCases()+" cases\n");
         displayDatabaseMenuItem.setEnabled(false);
         if (timeseriesViewer != null) {
            timeseriesViewer.setDatabase(database);
         }     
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
      if (ac.equalsIgnoreCase("display database")) {
         frame = new Frame("DataViewer "+database.getName());
         databaseViewer = new DatabaseViewer(frame);
         databaseViewer.setDatabase(database);
         if (theme != null) {
            databaseViewer.addGeography(theme);
         }
         frame.setMenuBar(databaseViewer.getMenuBar());
         frame.add(databaseViewer);
         frame.pack();
         frame.setVisible(true);
      }
      if (ac.equalsIgnoreCase("display timeseries")) {
         frame = new Frame("TimeSeriesViewer "+database.getName());
         timeseriesViewer = new TimeSeriesViewer(frame,(TimeParameters)parameters);
         timeseriesViewer.setDatabase(database);
         if (theme != null) {
            timeseriesViewer.addGeography(theme);
         }
         frame.setMenuBar(timeseriesViewer.getMenuBar());
         frame.add(timeseriesViewer);
         frame.pack();
         frame.setVisible(true);
      }
      if (ac.equalsIgnoreCase("display geographic layer")) {
         fileDialog.setTitle("Load shapefile");
         fileFil = new FileFil(fileDialog,".shp");
         fileDialog.setFilenameFilter(fileFil);
         fileDialog.setVisible(true);
         if (fileDialog.getFile() == null) {
            return ;
         }
         file = new File(fileDialog.getDirectory(),fileDialog.getFile());
         System.out.println("File = "+file);
         try {
            String filename = file.getCanonicalPath();
            int extension = filename.lastIndexOf(".shp");
            ShapefileReader sr = new ShapefileReader(filename.substring(0,extension));
            // at the moment will just load shadeable boundaries
            theme =  sr.getTheme();
            theme.setStyle(new ShadeStyle(false,true,null,Color.black,true));
            System.out.println(""+theme);
            if (databaseViewer != null) {
                databaseViewer.addGeography(theme);
            }
            if (resViewer != null) {
                resViewer.addGeography(theme);
            }
         } catch (FileNotFoundException e) {
         } catch (IOException e) {
            System.err.println("File read error");
            return;
         }
      }
      if (ac.equalsIgnoreCase("gam")) {
         method = new Gamk();
         selectGamMethodMenuItem.setLabel("Gam *");
         selectKnnMethodMenuItem.setLabel("Knn");
         selectRandomMethodMenuItem.setLabel("Random");
         selectSpatscanMethodMenuItem.setLabel("Spatial Scan");
         selectSpatscanMethodMenuItem.setLabel("Spatial Scan");
         messagesTextArea.append(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         parameters = method.getParameters();
         setParametersMenuItem.setEnabled(true);
         selectPoisMethodMenuItem.setEnabled(true);
         selectBootMethodMenuItem.setEnabled(true);
         selectMonteMethodMenuItem.setEnabled(true);
         runMenuItem.setEnabled(true);
      }
      if (ac.equalsIgnoreCase("knn")) {
         method = new Knn();
         selectGamMethodMenuItem.setLabel("Gam");
         selectKnnMethodMenuItem.setLabel("Knn *");
         selectRandomMethodMenuItem.setLabel("Random");
         selectSpatscanMethodMenuItem.setLabel("Spatial Scan");
         messagesTextArea.append(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         parameters = method.getParameters();
         setParametersMenuItem.setEnabled(true);
         selectPoisMethodMenuItem.setEnabled(true);
         selectBootMethodMenuItem.setEnabled(true);
         selectMonteMethodMenuItem.setEnabled(true);
         runMenuItem.setEnabled(true);
      }
      if (ac.equalsIgnoreCase("random")) {
         method = new Random();
         selectGamMethodMenuItem.setLabel("Gam");
         selectKnnMethodMenuItem.setLabel("Knn");
         selectRandomMethodMenuItem.setLabel("Random *");
         selectSpatscanMethodMenuItem.setLabel("Spatial Scan");
         messagesTextArea.append(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         parameters = method.getParameters();
         setParametersMenuItem.setEnabled(true);
         selectPoisMethodMenuItem.setEnabled(true);
         selectBootMethodMenuItem.setEnabled(true);
         selectMonteMethodMenuItem.setEnabled(true);
         runMenuItem.setEnabled(true);
      }
     if (ac.equalsIgnoreCase("spatscan")) {
         method = new Spatscan();
         selectGamMethodMenuItem.setLabel("Gam");
         selectKnnMethodMenuItem.setLabel("Knn");
         selectRandomMethodMenuItem.setLabel("Random");
         selectSpatscanMethodMenuItem.setLabel("Spatial Scan *");
         messagesTextArea.append(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         parameters = method.getParameters();
         setParametersMenuItem.setEnabled(true);
         selectPoisMethodMenuItem.setEnabled(true);
         selectBootMethodMenuItem.setEnabled(true);
         selectMonteMethodMenuItem.setEnabled(true);
         runMenuItem.setEnabled(true);
      }
      if (ac.equalsIgnoreCase("scan")) {
         method = new Scan();
         selectScanMethodMenuItem.setLabel("Scan *");
         selectECellsMethodMenuItem.setLabel("ECells");
         selectLarsenMethodMenuItem.setLabel("Larsen");
         selectGrimsonMethodMenuItem.setLabel("Grimson");
         messagesTextArea.append(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         parameters = method.getParameters();
         setParametersMenuItem.setEnabled(true);
         displayTimeSeriesMenuItem.setEnabled(true);
         runMenuItem.setEnabled(true);
      }
      if (ac.equalsIgnoreCase("ecells")) {
         method = new ECells();
         selectScanMethodMenuItem.setLabel("Scan");
         selectECellsMethodMenuItem.setLabel("ECells *");
         selectLarsenMethodMenuItem.setLabel("Larsen");
         selectGrimsonMethodMenuItem.setLabel("Grimson");
         messagesTextArea.append(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         parameters = method.getParameters();
         setParametersMenuItem.setEnabled(true);
         displayTimeSeriesMenuItem.setEnabled(true);
         runMenuItem.setEnabled(true);
      }
      if (ac.equalsIgnoreCase("larsen")) {
         method = new Larsen();
         selectScanMethodMenuItem.setLabel("Scan");
         selectECellsMethodMenuItem.setLabel("ECells");
         selectLarsenMethodMenuItem.setLabel("Larsen *");
         selectGrimsonMethodMenuItem.setLabel("Grimson");
         messagesTextArea.append(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         parameters = method.getParameters();
         setParametersMenuItem.setEnabled(true);
         displayTimeSeriesMenuItem.setEnabled(true);
         runMenuItem.setEnabled(true);
      }
      if (ac.equalsIgnoreCase("grimson")) {
         method = new Grimson();
         selectScanMethodMenuItem.setLabel("Scan");
         selectECellsMethodMenuItem.setLabel("ECells");
         selectLarsenMethodMenuItem.setLabel("Larsen");
         selectGrimsonMethodMenuItem.setLabel("Grimson *");
         messagesTextArea.append(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         parameters = method.getParameters();
         setParametersMenuItem.setEnabled(true);
         displayTimeSeriesMenuItem.setEnabled(true);
         runMenuItem.setEnabled(true);
      }
      if (ac.equalsIgnoreCase("knox")) {
         method = new Knox();
         selectKnoxMethodMenuItem.setLabel("Knox *");
         selectKnn_STMethodMenuItem.setLabel("Knn_ST");
         selectMantelMethodMenuItem.setLabel("Mantel");
         selectSpattimescanMethodMenuItem.setLabel("Spatial Time Scan");
         messagesTextArea.append(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         parameters = method.getParameters();
         setParametersMenuItem.setEnabled(true);
         displayTimeSeriesMenuItem.setEnabled(true);
         runMenuItem.setEnabled(true);
      }
      if (ac.equalsIgnoreCase("knn_st")) {
         method = new Knn_ST();
         selectKnoxMethodMenuItem.setLabel("Knox");
         selectKnn_STMethodMenuItem.setLabel("Knn_ST *");
         selectMantelMethodMenuItem.setLabel("Mantel");
         selectSpattimescanMethodMenuItem.setLabel("Spatial Time Scan");
         messagesTextArea.append(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         parameters = method.getParameters();
         setParametersMenuItem.setEnabled(true);
         displayTimeSeriesMenuItem.setEnabled(true);
          runMenuItem.setEnabled(true);
      }
      if (ac.equalsIgnoreCase("mantel")) {
         method = new Mantel();
         selectKnoxMethodMenuItem.setLabel("Knox");
         selectKnn_STMethodMenuItem.setLabel("Knn_ST");
         selectMantelMethodMenuItem.setLabel("Mantel *");
         selectSpattimescanMethodMenuItem.setLabel("Spatial Time Scan");
         messagesTextArea.append(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         parameters = method.getParameters();
         setParametersMenuItem.setEnabled(true);
         displayTimeSeriesMenuItem.setEnabled(true);
         runMenuItem.setEnabled(true);
      }
      if (ac.equalsIgnoreCase("spattimescan")) {
         method = new Spattimescan();
         selectKnoxMethodMenuItem.setLabel("Knox");
         selectKnn_STMethodMenuItem.setLabel("Knn_ST");
         selectMantelMethodMenuItem.setLabel("Mantel");
         selectSpattimescanMethodMenuItem.setLabel("Spatial Time Scan *");
         messagesTextArea.append(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         parameters = method.getParameters();
         setParametersMenuItem.setEnabled(true);
         displayTimeSeriesMenuItem.setEnabled(true);
          runMenuItem.setEnabled(true);
      }
      if (ac.equalsIgnoreCase("pois") || ac.equalsIgnoreCase("Poisson")) {
         significanceTest = new PoissonTest();
         method.setSignificanceTest(significanceTest);
      selectPoisMethodMenuItem.setLabel("Poisson *");
         selectBootMethodMenuItem.setLabel("Bootstrap");
         selectMonteMethodMenuItem.setLabel("Monte Carlo");
         messagesTextArea.append(""+method+" "+significanceTest+"\n");
      }
      if (ac.equalsIgnoreCase("boot") || ac.equalsIgnoreCase("bootstrap")) {
      parameters = method.getParameters();
         significanceTest = new BootstrapTest();
         method.setSignificanceTest(significanceTest);
             selectPoisMethodMenuItem.setLabel("Poisson");
         selectBootMethodMenuItem.setLabel("Bootstrap *");
         selectMonteMethodMenuItem.setLabel("Monte Carlo");
         messagesTextArea.append(""+method+" "+significanceTest+"\n");
      }
      if (ac.equalsIgnoreCase("monte") || ac.equalsIgnoreCase("monte carlo")) {
                  parameters = method.getParameters();
         significanceTest = new MontecarloTest(database);
         method.setSignificanceTest(significanceTest);
             selectPoisMethodMenuItem.setLabel("Poisson");
         selectBootMethodMenuItem.setLabel("Bootstrap");
         selectMonteMethodMenuItem.setLabel("Monte Carlo *");
         messagesTextArea.append(""+method+" "+significanceTest+"\n");
      }
      if (ac.equalsIgnoreCase("set parameters")) {
         method.getParametersViewer().run();
         if (significanceTest != null) {
             significanceTest.setParameters(method.getParameters());
         }
         messagesTextArea.append("Set "+method+" Parameters\n"+method.getParameters());
      }
      if (ac.equalsIgnoreCase("go")) {
         // pass the database to the method
         method.setData(database);
         messagesTextArea.append(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         messagesTextArea.append(""+method+" running\n");
         messagesTextArea.append(""+method+" Parameters\n"+method.getParameters());
         System.out.println(""+method+" "+database+" "+method.getSignificanceTest()+"\n");
         System.out.println(""+method+" Parameters\n"+method.getParameters());
         // check if we set a rectangular search area with the viewer
         if (databaseViewer != null) {
            GeoRectangle testBounds = databaseViewer.getSearchBox();
            if (testBounds != null) {
               System.out.println("setting search to "+testBounds);
               messagesTextArea.append("setting search to "+testBounds+"\n");
               method.setSearch(testBounds);
            }
         }
         new Thread(method);
        method.run();
         messagesTextArea.append("finished "+method.getResults().getSize()+"\n");
         if (frame.isVisible()) {
            messagesTextArea.setCaretPosition(messagesTextArea.getText().length());
         }
       displayResultsMenuItem.setEnabled(true);
      }
      if (ac.equalsIgnoreCase("display results")) {
         frame = new Frame("Results");
         resViewer = new ResViewer(frame);
         
         Results r = method.getResults();
            messagesTextArea.append("results "+(String.valueOf(r.getSize()))+" circles\n");
         if (r.getSize()==0) {
            return;
         }
         resViewer.setResults(r);
         if (theme != null) {
            resViewer.addGeography(theme);
         }
         frame.add(resViewer);
         frame.setMenuBar(resViewer.getMenuBar());
         frame.pack();
         frame.setVisible(true);
       }
   }

   private void loadTextData(File file) {
      messagesTextArea.append("Loading data file "+file+"\n");
      database = new Database();
      database.loadText(file);
      messagesTextArea.append(database.getSize()+" points "+database.getNumberCases()+" cases\n");
      System.out.println(database.getSize()+" points "+database.getNumberCases()+" cases\n");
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
   
   public void loadShapefile(File shapefile)
   {
         database = new Database();
     database.loadShapefile(shapefile.toString(),frame);
      messagesTextArea.append(database.getSize()+" points "+database.getNumberCases()+" cases\n");
      System.out.println(database.getSize()+" points "+database.getNumberCases()+" cases\n");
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
