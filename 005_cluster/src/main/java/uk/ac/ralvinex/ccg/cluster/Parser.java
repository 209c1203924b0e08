package uk.ac.ralvinex.ccg.cluster;

import java.net.URL;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.SAXException;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML file with the JDK's SAX parser and hands its elements and text to the subclass.
 */
public abstract class Parser {
  
  public abstract void startElement(String name) throws Exception;
  
  public abstract void endElement(String name) throws Exception;
  
  public abstract void charData(char[] ch, int start, int length) throws Exception;
  
  /** parses the document at the url; a failure is reported on System.err */
  public void parseXML(URL url) {
    try {
      SAXParserFactory.newInstance().newSAXParser().parse(url.toString(), new DefaultHandler() {
        public void startElement(String uri, String localName, String qName, Attributes a) throws SAXException {
          try { Parser.this.startElement(qName); } catch (Exception e) { throw new SAXException(e); }
        }
        public void endElement(String uri, String localName, String qName) throws SAXException {
          try { Parser.this.endElement(qName); } catch (Exception e) { throw new SAXException(e); }
        }
        public void characters(char[] ch, int start, int length) throws SAXException {
          try { charData(ch, start, length); } catch (Exception e) { throw new SAXException(e); }
        }
      });
    } catch (Exception e) {
      System.err.println("Error parsing " + url + "\n" + e);
    }
  }
}
