package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Graph;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Reader class for the Graph eXchange Language format.
 * 
 */
public class GxlReader
  extends AbstractGraphReader
  implements GraphReader, GxlConstants {

  /**
   * Constructor.
   */
  public GxlReader() {
    super();
  }


  /**
   * Constructor.
   * 
   * @param pFilename name of file to parse
   */
  public GxlReader(String pFilename) {
    super(pFilename);
  }


  /**
   * Reads a graph in GXL format from file.
   * @return the loaded graph
   */
  public Graph read() 
	 throws IOException {

    Reader reader = openInputFile(getFilename());
    try {
      return read(reader);
    }
    finally {
      reader.close();
    }
  }


  /**
   * Reads a graph in GXL format from a specified reader.
   * @param pReader Reader to read from
   * @return the loaded graph
   */
  public Graph read(Reader pReader) 
    throws IOException {
    SAXParserFactory spf = SAXParserFactory.newInstance();
    // The document is validated against its DTD, and errors go to the handler's error method.
    spf.setValidating(true);

    XMLReader xmlReader = null;

    GxlSaxHandler handler = new GxlSaxHandler();
	
    try {
      // external entities are not resolved; the local DTD is still used for validation
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser saxParser = spf.newSAXParser();
      xmlReader = saxParser.getXMLReader();
      xmlReader.setContentHandler(handler);
      xmlReader.setErrorHandler(handler);
      InputSource is = new InputSource(pReader);

      // The DTD is found through the system class loader under the package path, i.e.
      // ch/cydarel/iam/graph/io/gxl1.0.dtd.
      final URL url = ClassLoader.getSystemResource(this.getClass().getPackage()
                                              .getName().replace('.', '/') 
                                              + "/" + GXL_DTD);

      if (url == null) {
        throw new NullPointerException("Could not locate system resource " + GXL_DTD);
      }
      // only the local GXL DTD is read, any other external DTD is left empty
      xmlReader.setEntityResolver(new EntityResolver() {
        public InputSource resolveEntity(String pPublicId, String pSystemId) {
          // Returning null lets the parser open the bundled DTD itself.
          return url.toString().equals(pSystemId) ? null : new InputSource(new StringReader(""));
        }
      });
      // A relative DOCTYPE reference such as gxl1.0.dtd is resolved against this base, so it
      // yields the bundled DTD URL and passes the resolver check.
      is.setSystemId(url.toString());

      xmlReader.parse(is);

    }
    catch (Exception e) {
      throw new IOException("Exception occured: " + e.getMessage());
    }
    // getGraph also resets the ID counter of the element factory.
    return handler.getGraph();
  }

}
