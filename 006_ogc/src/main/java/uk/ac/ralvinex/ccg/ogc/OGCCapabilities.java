package uk.ac.ralvinex.ccg.ogc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;

/**
 * Stores the results of a capabilities document.
 *
 */
public class OGCCapabilities {
	/**
	 * Set only by parseCapabilities from a non-null stream; while it is null, getAvailableLayers
	 * and getAvailableFormats return null.
	 */
	private Document doc = null;
	private String capa_version = null;

	private int parseWarnings = 0;
	
	private int parseErrors = 0;
	
	private int parseFatalErrors = 0;

	/**
	 * Construct object from the capabilities stream
	 * @param in  capabilites stream
	 * @throws Exception 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public OGCCapabilities(InputStream in) throws IOException, SAXException, Exception {
		// A null stream is accepted and leaves the object with no document and no version, without
		// an exception.
		parseCapabilities(in);
	} // end of Capabilities() constr

	
	/**
	 * Resetting 
	 *
	 */
	public void initialize() {
		// Nothing in this class calls this; a later parseCapabilities replaces the document and
		// version but leaves the three counters adding up across parses.
		doc = null;
		capa_version = null;

		parseWarnings = 0;
		parseErrors = 0;
		parseFatalErrors = 0;
	} // end of initialize()
		
	/**
	 * Parse capabilities stream
	 * @param in stream
	 * @throws Exception 
	 */
	public void parseCapabilities(InputStream in) throws Exception {
	    
		// A null stream changes nothing, so any earlier document and version stay in place.
		if (in != null) {
			CapabilitiesParser parser = new CapabilitiesParser();
			// A fatal parse error is rethrown by the handler, so the exception leaves here with
			// the old document and version kept. The caller's stream is closed either way.
			try {
				doc = parser.parse(in);
				System.out.println("Finished reading/parsing capabilities");
			} finally {
				in.close();
			}
			
			try {  // try to set the capabilities version number
				// getAttributeNode returns null when the root has no version attribute; the
				// NullPointerException from getValue is how that case ends up as a null version.
				Attr versionAttr = doc.getDocumentElement().getAttributeNode(OGCXMLConstants.ATT_VERSION);
				capa_version = versionAttr.getValue();
			} 
			catch (NullPointerException exc) {
				capa_version = null;
			}
					
		} // end of if
	} // end of parseCapabilities()

	
	/**
	 * Creates list of layers (WMS maps). Only elements of Element.ELEMENT_NODE 
	 * type are taken into consideration.  These are then turned into objects
	 * of type <code>ExternalWMSLayer</code>. The latter are then bundled into 
	 * an ArrayList and returned by this method.
	 * @return ArrayList of objects of type ExternalWMSLayer or null if no layers are found
	 */
	public ArrayList getAvailableLayers() {
		if (doc != null) {
			// get all bits of the doc labeled "Layer"
			NodeList layerNodes = doc.getElementsByTagName(OGCXMLConstants.TAG_LAYER);
			System.out.println("OGC Cap: " + layerNodes.getLength() + " layers");
			// getElementsByTagName lists every Layer at any depth in document order, so nested
			// layers come out flat after their parent. No Layer at all gives null, while Layers
			// without a usable name give an empty list.
			if (layerNodes.getLength() > 0) {
				ArrayList layers = new ArrayList();
				// run through the nodes
				for (int i = 0; i < layerNodes.getLength(); i++) {
					Node n = layerNodes.item(i);
					System.out.println(""+i+" "+n+" "+n.getNodeType());
					// only Node.ELEMENT_NODE objects are allowed
					if (n.getNodeType()==Node.ELEMENT_NODE) {
						// take the attribute queryable
						String queryable = ((Element)n).getAttribute(OGCXMLConstants.ATT_QUERYABLE);
						System.out.println("\t"+queryable);
						// create a series of initialized local(!) variables
						String layer_abstract=null; 
						double ll_maxx=0, 
							   ll_maxy=0, 
							   ll_minx=0, 
							   ll_miny=0;
						double layer_sld_maxscale=0, 
							   layer_sld_minscale=0;
						String	layer_sld_url=null;
						double	layer_legend_height=0, 
								layer_legend_width=0;
						String	layer_legend_url=null, 
								layer_legend_format=null;
						// now start reading the file. Let's take the name, title, and abstract
						String layer_name = getSubtagText(n,OGCXMLConstants.TAG_NAME);
						String layer_title = getSubtagText(n,OGCXMLConstants.TAG_TITLE);
						layer_abstract = getSubtagText(n,OGCXMLConstants.TAG_ABSTRACT);
						System.out.println("\t"+layer_name+" "+layer_title+" "+layer_abstract);
						// take the bounding box
						Node n_b = getFirstSubnodeByTagName(n,OGCXMLConstants.TAG_LAT_LON_BB);
						// A missing attribute reads as "" and fails parseDouble, and a missing box
						// fails on the null node; either way all four values go back to 0, even
						// ones already parsed.
						try {
							System.out.println("ll_maxx:" +
								((Element) n_b).getAttribute(OGCXMLConstants.ATT_MAXX)
							);
					
							// todo: really should check here if this worked
							ll_maxx = Double.parseDouble( 
									((Element) n_b).getAttribute(OGCXMLConstants.ATT_MAXX) 
							);
							ll_maxy = Double.parseDouble( 
									((Element) n_b).getAttribute(OGCXMLConstants.ATT_MAXY) );
							ll_minx = Double.parseDouble(
									((Element) n_b).getAttribute(OGCXMLConstants.ATT_MINX) );
							ll_miny = Double.parseDouble(
									((Element) n_b).getAttribute(OGCXMLConstants.ATT_MINY) );
						} // end of try
						catch (Exception exc) {
							// missing or unreadable bounding box: fall back to zero
							ll_maxx = 0;
							ll_maxy = 0;
							ll_minx = 0;
							ll_miny = 0;
						}
						// take the "style"
						Node n_st = getFirstSubnodeByTagName(n,OGCXMLConstants.TAG_STYLE);
						String layer_style_name = getSubtagText(n_st,OGCXMLConstants.TAG_NAME);
						String layer_style_title = getSubtagText(n_st,OGCXMLConstants.TAG_TITLE);
					
						// take the legend
						Node n_legend = getFirstSubnodeByTagName(n_st,OGCXMLConstants.TAG_LEGEND_URL);
						try {
							// Integer.parseInt rejects a size such as "20.5", which also resets
							// both values to 0.
							layer_legend_height = Integer.parseInt(
									((Element)n_legend).getAttribute(OGCXMLConstants.ATT_HEIGHT)
							);
							layer_legend_width = Integer.parseInt(
									((Element)n_legend).getAttribute(OGCXMLConstants.ATT_WIDTH) 
							);
						} 
						catch (Exception exc) {
							// missing or unreadable legend size: fall back to zero
							layer_legend_height = 0;
							layer_legend_width = 0;
						}
						// When there is no LegendURL these lookups get null, so the format is null
						// and the URL stays null.
						layer_legend_format = getSubtagText(n_legend,OGCXMLConstants.TAG_FORMAT);
						Node n_res = getFirstSubnodeByTagName(n_legend,OGCXMLConstants.TAG_ONLINE_RES);
						if (n_res !=null) {
							// getAttribute matches the qualified name, so the link is found only
							// when its prefix is literally "xlink"; an absent attribute gives "".
							layer_legend_url = ((Element) n_res).getAttribute(OGCXMLConstants.ATT_XLNK_HREF);                
						} // end of if
                
						//create object based on that information: First the layer, then set bounding 
						//box, legend and abstract
						if (layer_name != null && !layer_name.equals("")) {
							ExternalWMSLayer layer = new ExternalWMSLayer( 
									layer_name, layer_title,  ll_maxx, ll_maxy, ll_minx, ll_miny
							);
							layer.setLayerAbstract(layer_abstract);
							layer.setLayerLegend( layer_legend_height, layer_legend_width, 
									layer_legend_format, layer_legend_url);
							layers.add(layer);
						} // end of if
					} // end of if
					else System.out.println("not a Node.ELEMENT_NODE");
				} // end of for 
				
				return layers;
			} // end of if w/ capability
			else System.out.println("No layers found");
		} // end of if w/ doc != null
		System.out.println("OGC Cap - Doc == null");
		return null;
	} // end of getAvailableLayers()

	

	/**
	 * Constructs a list of WMS formats listed in the capabilities document
	 * for the given request. For instance PNG or JPEG. 
	 * @see uk.ac.ralvinex.ccg.ogc.OGCConstants#MT_HTML
	 * @see uk.ac.ralvinex.ccg.ogc.OGCConstants#MT_XML_CAPABILITIES
	 * @param request  request type (like output format, etc.)
	 * @return  ArrayList of objects from WMSFormat describing the output 
	 *   formats needed 
	 * @see WMSFormat
	 */
	public ArrayList getAvailableFormats(String request) {
		if (doc != null) {
			System.out.println("Asking for "+request+" formats");
			// The request is used as an element name, for example "GetMap"; every such element
			// anywhere in the document contributes.
			NodeList requestNodes = doc.getElementsByTagName(request);
			if (requestNodes.getLength() > 0) {
				ArrayList formats = new ArrayList();
				for (int i = 0; i < requestNodes.getLength(); i++) {
					Node requestNode = requestNodes.item(i);
					NodeList children = requestNode.getChildNodes();
					// see if List not null
					if (children != null) {
						// Only direct children named Format count, and the same format listed
						// twice is added twice.
						for (int j = 0; j < children.getLength(); j++) {
							Node child = children.item(j);
							if (child.getNodeName().equals(OGCXMLConstants.TAG_FORMAT)) {
								// The text is not trimmed, so a format of only whitespace is still
								// added.
								String mimeType = getTagText(child);
								// now check if there is something
								if ((mimeType != null) && (!mimeType.equals("")))
									formats.add(new WMSFormat(mimeType));
							} // end of if
						} // end of for 
					} // end of if
				} // end of for
				return formats;
			} // end of if
			else System.out.println("No format nodes");
		} // end of if
		// Null when there is no document or no element of that name.
		return null;
	} // end of getAvailableFormats()

	
	/**
	 * Returns version of capabilities document
	 * @return capabilities document version
	 */
	String getCapabilitiesVersion() {
		return capa_version;
	} // end of getCapabilitiesVersion()


	/**
	 * Retrieves for a given document node (arg1) the first subnode hit 
	 * (e.g. only one) by the XML document nodes branch tag name (arg2)
	 *
	 * @param doc_node node to be searched
	 * @param sub_token subtree name to search for
	 * @return Node  result node in tree
	 */
	protected Node getFirstSubnodeByTagName(Node doc_node, String sub_token) {
		Node result_node = null;

		if (doc_node != null) {
			// Only direct children are searched, so a layer without its own Style or
			// LatLonBoundingBox does not take one from a nested layer.
			NodeList children = doc_node.getChildNodes();

			for (int i = 0; i < children.getLength() && result_node == null; i++)
				if (children.item(i).getNodeName().equals(sub_token))
					result_node = children.item(i);
		} // end of if
	        
		return result_node;
	} // end of getFirstSubnodeByTagName()


	/**
	 * Extracts arbitrary Node (arg1) text
	 * @param doc_node node under consideration
	 * @return String  The text between <token> and </token>
	 */

	protected String getTagText(Node doc_node) {
		String tag_text = null;
		if (doc_node != null) {

			Node t = doc_node.getFirstChild();
			// Only the first child is read: a leading comment or CDATA section gives null, and
			// text split over several nodes gives its first piece.
			if (t != null && t.getNodeType() == Node.TEXT_NODE) {
				tag_text = ((Text) t).getData();
			} // end of if
		} // end of if
	        
		return tag_text;
	} // end of getTagText()


	/**
	 * Searches Node structure for a node (and its data) with token name (argument 2)
	 * @param  doc_node node to search
	 * @param  token searching token
	 * @return String   matching token
	 */
	protected String getSubtagText(Node doc_node, String token) {
		String tag_text = null;

		if (doc_node != null) {
			NodeList children = doc_node.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				// As in getFirstSubnodeByTagName, only direct children are checked; a match whose
				// first child is not text is passed over and the search goes on.
				if (children.item(i).getNodeName().equals(token)) {
					Node t = children.item(i).getFirstChild();
					if (t != null && t.getNodeType() == Node.TEXT_NODE) {
						tag_text = ((Text) t).getData();
						return tag_text;
					} // end of if
				} // end of if
			} // end of for
		} // end of if

		return tag_text;
	} // end of getSubtagText()


	/**
	 * This function creates a readable XML-version of the document. Returns to the 
	 * specified outputstream. 
	 * @param out  outputstream for writing XML
	 */
	public void printCapabilitiesXML(OutputStream out) {
		try {
			// Output is indented by 2 spaces, wrapped at 80 columns and starts with an XML
			// declaration.
			OutputFormat format = new OutputFormat();
			format.setIndenting(true);
			format.setIndent(2);
			format.setLineWidth(80);
			format.setMethod("xml");
			format.setOmitXMLDeclaration(false);
			XMLSerializer serializer = new XMLSerializer( out, format );
			serializer.serialize( doc );
		} // end of try
		catch (IOException ioe) {
			ioe.printStackTrace();
		} // end of catch
	} // end of printCapabilitiesXML()

	
	/**
	 * This function returns a string which holds the correct capabilities query.
	 * 
	 * @param version  version number
	 * @return String request string
	 */
	public static String capabilitiesQuery(String version) {
		System.err.println("Version string request "+version);
		// "1.1.0" gives "VERSION=1.1.0&SERVICE=WMS&REQUEST=GetCapabilities&UPDATESEQUENCE=0" and
		// "1.0.0" gives "WMTVER=1.0.0&REQUEST=capabilities"; other versions give null and a null
		// version throws. No "?" is added here.
		if (version.equals(OGCConstants.VERSION_V110)) {
			return OGCConstants.PAR_V110_VERSION + "="+version+"&" +
				OGCConstants.PAR_V110_SERVICE + "=" + OGCConstants.VAL_V110_WMS + "&" + 
				OGCConstants.PAR_V110_REQUEST + "=" + OGCConstants.VAL_V110_GETCAPABILITIES + "&" + 
				OGCConstants.PAR_V110_UPDATESEQUENCE + "=0";
		} // end of if
		if (version.equals(OGCConstants.VERSION_V100)) {
			return OGCConstants.PAR_V100_VERSION + "="+version+"&" +
            		   OGCConstants.PAR_V100_REQUEST + "=" + OGCConstants.VAL_V100_GETCAPABILITIES;
		} // end of if
		else
			return null;
	} // end of capabilitiesQuery()

	
	/**
	 * Print a string to the error stream
	 * @param msg  string for printing
	 */
	protected void prln(String msg) {
		System.err.println(msg);
	} // end of prln()
	

	
	// Nested classes
	/**
	 *  Wraps the DOM parser to report on parsing 
	 *  errors
	 */
	class CapabilitiesParser
	implements ErrorHandler {
	    // so that we can examine capabilities XML from URL connections
		private DOMParser parser;

		public CapabilitiesParser() {
			parser = new DOMParser();

			try {
				// All features share one try block, so if one call throws, the ones after it are
				// never set.
				parser.setFeature("http://xml.org/sax/features/validation", false);
				parser.setFeature("http://apache.org/xml/features/validation/schema",false);
				parser.setFeature("http://apache.org/xml/features/validation/dynamic",false);
				parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking",false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar",false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
				// do not resolve external entities from remote documents
				parser.setFeature("http://xml.org/sax/features/external-general-entities",false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			} catch (SAXException e) {
				prln("error in setting up parser feature");
			} 
			// With this handler, warnings and errors go to the outer object's counters and parsing
			// carries on; only a fatal error stops it.
			parser.setErrorHandler(this);
		} // end of Capabilities.CapabilitiesParser()

		public Document parse(String systemId) throws Exception {
			parser.parse(systemId);
			System.out.println("Cap Parsed");
			return parser.getDocument();
		} // end of parse()

		/**
		 * The same DOMParser is reused, and getDocument returns the document built by this call.
		 */
		public Document parse(InputStream in) throws Exception {
			parser.parse(new InputSource(in));
			return parser.getDocument();
		} // end of parse()
    
		public void setFeature(String featureId, boolean state)
		throws SAXNotRecognizedException, SAXNotSupportedException {
			try {
				parser.setFeature(featureId, state);
			} catch (SAXException e) {
				prln("error in setting up parser feature");
	
			}
		} // end of setFeature()
		/**
		 * Logs warning for the parser
		 * @param ex  XML parse exception
		 */
		public void warning(SAXParseException ex) {
			parseWarnings += 1;
			prln("[Warning] "+getLocationString(ex)+": "+ex.getMessage());
		} // end of warning()
    
		/**
		 * Logs error for the parser
		 * @param ex  XML parse exception
		 */
		public void error(SAXParseException ex) {
			parseErrors += 1;
			prln("[Error] "+getLocationString(ex)+": "+ex.getMessage());
		} // end of error()
    
		/**
		 * Logs fatal error for the parser
		 * @param ex  XML parse exception
		 */
		public void fatalError(SAXParseException ex) throws SAXException {
			// Rethrowing ends the parse and carries the exception out of parse().
			parseFatalErrors += 1;
			prln("[Fatal Error] "+getLocationString(ex)+": "+ex.getMessage());
			throw ex;
		} // end of fatalError()
    
		private String getLocationString(SAXParseException ex) {
			StringBuffer str = new StringBuffer();

			// A system id ending in "/caps.xml" at line 12, column 5 gives "caps.xml:12:5"; with
			// no system id it is ":12:5".
			String systemId = ex.getSystemId();
			if (systemId != null) {
				int index = systemId.lastIndexOf('/');
				if (index != -1) 
					systemId = systemId.substring(index + 1);
				str.append(systemId);
			} // end of if
			str.append(':');
			str.append(ex.getLineNumber());
			str.append(':');
			str.append(ex.getColumnNumber());

			return str.toString();
		} // end of getLocationString()
	} // end of CapabilitiesParser class

} // end of OGCCapabilities class
