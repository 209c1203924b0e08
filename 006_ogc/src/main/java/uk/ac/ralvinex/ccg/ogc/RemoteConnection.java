package uk.ac.ralvinex.ccg.ogc;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import wttools.protocols.ProtocolFactory;
import wttools.protocols.URI;
import wttools.protocols.ifc.ProtocolIfc;

/**
 * Handles connection to the remote server.
 * Describes a connection to an external server. It is being initialized with 
 * the external url. The input and output streams coordinate information from 
 * the server which is provided from the URL request manner.
 *
 */
public class RemoteConnection {

    /**
     * Fixed at true, so prln always writes to the error stream.
     */
    protected static final boolean DEBUG = true;

    // constants and statuses
    //-----------------------------------------------------------------------------------------

    /**
     * Server responded with some connection problems
     */
    public static final int  RESPONSE_ERROR = -1;

    /**
     * Content of returned data is not of XML type or binary data
     */
    public static final int  CONTENT_UNKNOWN = 0;

    /**
     * Returned data is xml, but while not recognized as another type 
     */
    public static final int  CONTENT_BASIC_XML = 1;

    /**
     * Raw data is xml representing capabilities information
     */
    public static final int  CONTENT_CAPABILITIES = 2;

    /**
     * Result returned from WFS query
     */
    public static final int  CONTENT_GML = 3;

    /**
     * mime type with SLD descriptions
     */
    public static final int  CONTENT_SE = 4;

    /**
     * mime type for HTML-returned data
     */
    public static final int  CONTENT_HTML = 5;

    // Variables and objects
	//----------------------------------------------------------------------------------------

    /**
     * a server URL
     */
    private String server = null;

    /**
     * proxy address; may be null for no proxy
     */
    private String proxy = null;

    /**
     * query URI
     */
    private URI url = null;

    /**
     * protocol connection handler
     */
    private ProtocolIfc connection = null;

    //---------------------------------------------------------------------------------------------

    /**
     * Create an interface to a server. 
     * The format of the server string is as simple as a URL.
     * @param server server url string
     * @param proxy  proxy address
     */

    public RemoteConnection(String server, String proxy) {
        // A null server leaves the field null, and sendQuery then fails with a
        // NullPointerException.
        if (server!=null) {
            this.server = server;
        }
        if (proxy!=null) {
            this.proxy = proxy;
        }
    } //end of constructor RemoteConnection(…)

    /** 
     * Initialize connection through the wttools.protocols.ProtocolFactory. It provides URL 
     * and creates a new protocol object (containing information about 
     * protocol handling of the URL connection). 
     * @param wt_url  uri
     * @throws IOException 
     */

    protected void initConnection(URI wt_url) throws IOException {
        url = wt_url;
        connection = ProtocolFactory.createProtocol( wt_url, true );
        // 60000 ms is a 60 second read timeout, set only when the handler is first created.
        connection.setStreamReadTimeout(60000);
    } // end of  initConnection(..) method

  
    /**
     * Send query to the server, which is designed to receive HTTP queries
     * @param query  query string
     * @return public int  query response code
     * @throws IOException 
     * @throws MalformedURLException 
     */

    public int sendQuery( String query )
    throws IOException, MalformedURLException {
        // A server without "?" gets "?" plus the query; one that already has a query string gets
        // "&" plus the query, so its existing parameters are kept.
        if (server.indexOf('?')==-1)
            url = new URI(server + "?" + query );
        else
            url = new URI(server + "&" + query );
        return sendRequest( new URL(url.toString()) );
    } // end of sendQuery() method


    //---------------------------------------------------------------------------------------------

    /**
     * Sends new request for the URL. Creates the connection on first use,
     * otherwise points the existing connection to the new URL.
     * @param query_url
     * @return response code
     * @throws IOException  for any I/O problems occurring when 
     * initializing connection
     */
    public int sendRequest(URL query_url) throws IOException {
        prln("URL="+query_url.toString());

        // The first request creates the handler and later requests only point it at the new URI.
        if (connection==null)
            initConnection( new URI(query_url) );
        else {
            connection.setURI( new URI(query_url) );
        }
        return identifyResponse( connection );
	} // end of sendRequest() function

    /**
     * Returns opened input stream from the remote server. Returns value of type
     * InputStream class from input stream from server. It is one of a couple 
     * equivalent, overloaded methods for map set outputs. One can get the 
     * returned data object as an InputStream object from here.
     * @return  input stream of data
     * @throws IOException 
     */
    public InputStream getInputStream()
    throws IOException {
        // Null until a request has been sent.
        if (connection != null)
            return connection.getInputStream();
        return null;
    } // end of getInputStream()


    /**
     * Returns the data from the remote server as a byte array. It is one of a 
     * couple equivalent, overloaded methods for map set outputs. One can get the
     * returned data object as a byte[] like this from here.
     * @return byte[]  byte array of data
     * @throws IOException 
     */
    public byte[] getByteData()
    throws IOException {
        if (connection !=null)
            return connection.getContentData();
        return null;
    } // end of getByteData()

    /**
     * Saves the byte data from a recent request to a given file
     * @param fileName target file name
     * @throws IOException 
     */
    public void saveContent( String fileName ) 
      throws IOException 
    {
        // Requires a prior sendQuery or sendRequest; before that the connection is null.
        connection.saveContent(fileName);
    } // end of saveContent(…)


    // method for response identification.
	//-------------------------------------------------------------------
    /**
     * Identifies content of the result data which is in the URL. We get the 
     * mime type from the server and we decide on that.
     * @param conn  Object for identified connection with server
     * @return int 
     * @throws IOException 
     */
    protected int identifyResponse(ProtocolIfc conn) throws IOException {
        String format_string;                    // content-mime string from server
        // Stays -1 when the connection did not succeed.
        int format_code = RESPONSE_ERROR;

        // 1 marks a successful connection
        if ( conn.getConnectionResult() != 1) {
            return format_code;
        }
        // A missing content type counts as unknown content, not as an error.
        if (conn.getContentType() == null) {
            format_code = CONTENT_UNKNOWN;
        } // end of if w/ content-type
        else {
            // The whole lowercased header is compared, so a value carrying parameters such as
            // "text/xml; charset=UTF-8" falls through to CONTENT_UNKNOWN.
            format_string = (conn.getContentType()).toLowerCase();
            if (format_string.equals(OGCConstants.MT_XML_TEXT) || format_string.equals(OGCConstants.MT_XML_OGC_GENERIC)) {
                format_code = CONTENT_BASIC_XML;
            } else
            if (format_string.equals(OGCConstants.MT_XML_CAPABILITIES)) {
                format_code = CONTENT_CAPABILITIES;
            } else
            if (format_string.equals(OGCConstants.MT_XML_GML)) {
                format_code = CONTENT_GML;                
            }  else
            if (format_string.equals(OGCConstants.MT_XML_SE) || format_string.equals(OGCConstants.MT_XML_SE_INIMAGE) || format_string.equals(OGCConstants.MT_XML_SE_BLANK)) {
                format_code = CONTENT_SE;
            } else
            if (format_string.equals(OGCConstants.MT_HTML)) {
                format_code = CONTENT_HTML;
            } // end of else if               
            else
                format_code = CONTENT_UNKNOWN;
        } // end of else
        return format_code;            
    } // end of identifyResponse()


    protected static void prln(String msg) {
        if (DEBUG)  System.err.println(msg);
    } // end of prln()

} // end of RemoteConnection class
