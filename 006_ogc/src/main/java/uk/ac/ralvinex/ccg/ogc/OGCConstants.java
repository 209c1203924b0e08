package uk.ac.ralvinex.ccg.ogc;

/** 
 * Contains all the constants specific to the OGC standard WMS versions etc.
 * 
 * These are mime types, format specifications, tags, attributes, etc.
 *
 */
public class OGCConstants {

	//---------------------------------------------------------------------------------------------
	// 	WMS Capabilities request v1.1
	//---------------------------------------------------------------------------------------------

	/**
	 * WMS Version 1.1.0
	 */
	public static final String VERSION_V110 = "1.1.0";

	/**
	 * WMS Version 1.1.0 "VERSION" parameter name
	 */
	public static final String PAR_V110_VERSION = "VERSION";

	/**
	 * WMS Version 1.1.0 "SERVICE" parameter name
	 */
	public static final String PAR_V110_SERVICE = "SERVICE";

	/**
	 * WMS Version 1.1.0 "REQUEST" parameter name
	 */
	public static final String PAR_V110_REQUEST = "REQUEST";

	/**
	 * WMS Version 1.1.0 "UPDATESEQUENCE" parameter name
	 */
	public static final String PAR_V110_UPDATESEQUENCE = "UPDATESEQUENCE";

	/**
	 * WMS Version 1.1.0 "SERVICE" parameter value
	 */                       
	public static final String VAL_V110_WMS = "WMS";

	/**
	 * WMS Version 1.1.0 "REQUEST" parameter value
	 */                           
	public static final String VAL_V110_GETCAPABILITIES = "GetCapabilities";

	//---------------------------------------------------------------------------------------------
	// 	WMS Capabilities request v1.0
	//---------------------------------------------------------------------------------------------

	/**
	 * WMS Version 1.0.0
	 */
	public static final String VERSION_V100 = "1.0.0";

	/**
	 * WMS Version 1.0.0 "VERSION" parameter name
	 */
	public static final String PAR_V100_VERSION = "WMTVER";

	/**
	 * WMS Version 1.0.0 "REQUEST" parameter 
	 */
	public static final String PAR_V100_REQUEST = "REQUEST";

	/**
	 * WMS Version 1.0.0 "REQUEST" parameter value
	 */                           
	public static final String VAL_V100_GETCAPABILITIES = "capabilities";

	//---------------------------------------------------------------------------------------------
	// MIME types for popular XML and related outputs
	//---------------------------------------------------------------------------------------------
	/**
	 * MIME type for HTML output
	 */
	public static final String MT_HTML = "text/html";

	/**
	 * MIME type for XML output. 
	 */
	public static final String MT_XML_TEXT = "text/xml";

	/**
	 * MIME type for data specific XML like Capabilities
	 */
	public static final String MT_XML_OGC_GENERIC = "application/xml"; 

	/**
	 * MIME type for XML of WMS capbilities.
	 */
	public static final String MT_XML_CAPABILITIES = "application/vnd.ogc.wms_xml";
                                                               
	/**
	 * MIME type for returned OGC GML data.
	 */
	public static final String MT_XML_GML = "application/vnd.ogc.gml";

	/**
	 * MIME type for acceptable XML based Styled Layer Descriptor
	 */
	public static final String MT_XML_SE = "application/vnd.ogc.se_xml";

	/**
	 * MIME type for acceptable XML based Styled Layer Descriptor with image 
	 */
	public static final String MT_XML_SE_INIMAGE = "application/vnd.ogc.se_inimage";

	/**
	 * MIME type for acceptable XML based Styled Layer Descriptor where no image is
	 * to be provided
	 */
	public static final String MT_XML_SE_BLANK = "application/vnd.ogc.se_blank";


    //---------------------------------------------------------------------------------------------
	// MIME types for popular image outputs (for WMS GetMap requests)
	//---------------------------------------------------------------------------------------------
    
	/**
	 * MAP format token for GIF, Graphics Interchange Format
	 */
	public static final int GIF = 1;

	/**
	 * MAP format token for JPEG
	 */
	public static final int JPEG = 2;

	/**
	 * MAP format token for PNG
	 */
	public static final int PNG = 3;

	/**
	 * MAP format token for TIFF
	 */
	public static final int TIFF = 4;

	/**
	 * MAP format token for GeoTIFF
	 */
	public static final int GeoTIFF = 5;

	/**
	 * MAP format token for PPM = Portable Pixmap
	 */
	public static final int PPM = 6;

	
	/**
	 * MAP format token for WBMP = Wireless Bitmap
	 */
	public static final int WBMP = 7;

	/**
	 * MAP format token for WebCGM
	 */
	public static final int WebCGM = 8;

	/**
	 * MAP format token for SVG.
	 */
	public static final int SVG = 9;

	/**
	 * MAP format token for GML for SLDs.
	 */
	public static final int GML1 = 10;

    /**
	 * MAP format token for GML for WFS.
	 */
	public static final int GML2 = 11;

	/**
	 *  MAP format token for GML, third variant
	 */
	public static final int GML3 = 12;

	/**
	 * MIME types for the map format tokens, indexed by token.
	 */
	public static final String[] MAP_FORMATS = {
			"none", "image/gif", "image/jpeg", "image/png", "image/tiff", "image/???",
			"image/x-portable-pixmap", "image/???", "image/???", "???/???", 
			"application/x-cubestor-gml.1", "application/x-cubestor-gml.2", "application/x-cubestor-gml.3"
	};

	/**
	 * short description of image formats
	 */
	public static final String[] MAP_FORMAT_DESCRIPTION = {
			"NONE", "GIF", "JPEG", "PNG", "TIFF", "GeoTIFF", "PPM", "WBMP",
			"WebCGM", "SVG", "GML1", "GML2", "GML3"
	};
} // end of OGCConstants class
