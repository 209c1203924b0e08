package uk.ac.ralvinex.ccg.ogc;

/**
 * Stores the XML parameters for the capabilities document
 *
 */
public class OGCXMLConstants {

	//---------------------------------------------------------------------------------------------
	// WMS Capabilities XML tags, attributes, etc.
	//---------------------------------------------------------------------------------------------

	/**
	 * top-level application tag of `capabilities' document
	 */
	public static final String TAG_ROOT = "WMT_MS_Capabilities";

	/**
	 * `Service' tag of `capabilities' document
	 */
	public static final String TAG_SERVICE = "Service";

	/**
	 * `Capability' tag of `capabilities' document
	 */

	public static final String TAG_CAPABILITY = "Capability";

	/**
	 * "Name" tag for identification of object
	 */
	public static final String TAG_NAME = "Name";

	/**
	 * "Title" tag t describe the object (for human reading)
	 */
	public static final String TAG_TITLE = "Title";

	/**
	 * "Abstract" descriptive content 
	 */
	public static final String TAG_ABSTRACT = "Abstract";

	/**
	 * "OnlineResource" tag where the url attribute should be used for 
	 * URL references to. Mapping into XLink Namespace
	 * @see uk.ac.ralvinex.ccg.ogc.OGCXMLConstants#ATT_XLNK_HREF
	 */
	public static final String TAG_RESOURCE = "OnlineResource";

	/**
	 *  "Layer" tag
	 */
	public static final String TAG_LAYER = "Layer";

	/**
	 * "Format" tag
	 */
	public static final String TAG_FORMAT = "Format";

	/**
	 * LatLonBoundingBox tag
	 */
	public static final String TAG_LAT_LON_BB = "LatLonBoundingBox";

	/**
	 * Style tag, describing a layer to be added
	 */
	public static final String TAG_STYLE = "Style";

	/**
	 * Style-Legend URL
	 */
	public static final String TAG_LEGEND_URL = "LegendURL";

	/**
	 * OnlineResource tag for Style-legend URL
	 */
	public static final String TAG_ONLINE_RES = "OnlineResource";

	// Attribute tags
	// ----------------------------------------------------------------------------------------------

	/**
	 * version attribute
	 */
	public static final String ATT_VERSION = "version";

	/**
	 * queryable tag
	 */
	public static final String ATT_QUERYABLE = "queryable";

	/**
	 * maxx tag
	 */
	public static final String ATT_MAXX = "maxx";

	/**
	 * maxy tag
	 */
	public static final String ATT_MAXY = "maxy";

	/**
	 * minx tag
	 */
	public static final String ATT_MINX = "minx";

	/**
	 * miny tag
	 */
	public static final String ATT_MINY = "miny";

	/**
	 * height tag
	 */
	public static final String ATT_HEIGHT = "height";

	/**
	 * width tag
	 */
	public static final String ATT_WIDTH = "width";

	/**
	 * link reference tag for XLink connection with its target
	 */
	public static final String ATT_XLNK_HREF =  "xlink:href";

} // OGCXMLConstants class
