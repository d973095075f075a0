package ch.cydarel.iam.graph.io;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * This class keeps a map of available reader and writer classes.
 * <p>
 * The metadata is stored using the Java standard Preferences API.
 */
public final class GraphFormatsRegistry {

  /**
   * Map of available I/O classes
   */
  private static Map m_readers = new HashMap();
  private static Map m_writers = new HashMap();

  /**
   * Hidden constructor.
   */
  private GraphFormatsRegistry() {
    // intentionally left blank
  }


  /**
   * Adds the available set of reader classes to the local map.
   * <p>
   * In normal usage this method is called to publish to the
   * map of available classes those available by default.
   * @param pPrefs The object containing the class names.
   */
  public static final void addReaders(Preferences pPrefs)
    throws IOException {
    // Each child node of pPrefs is one format, named by the child, and holds the keys class, desc
    // and ext.
    addIoClasses(m_readers, pPrefs);
  }


  /**
   * Adds the available set of writer classes to the local map.
   * @param pPrefs The object containing the class names.
   */
  public static final void addWriters(Preferences pPrefs)
    throws IOException {
    addIoClasses(m_writers, pPrefs);
  }


  /**
   * Return the class for the specified file format.
   * 
   * @param pName name of GraphReader to query
   */
  public static final Class queryReader(String pName) {
    // Returns null for a name that was never registered.
    IoInfo info = (IoInfo) m_readers.get(pName);

    if (info != null) {
      return info.ioClass;
    }

    return null;
  }


  /**
   * Return the class for the specified file format.
   * @param pName name of format to query
   */
  public static final Class queryWriter(String pName) {
    IoInfo info = (IoInfo) m_writers.get(pName);
    if (info != null) {
      return info.ioClass;
    }
    return null;
  }


  /**
   * Return the name for the specified file format.
   * @param pName name of format to query
   */
  public static final String queryWriterDescription(String pName) {
    IoInfo info = (IoInfo) m_writers.get(pName);
    if (info != null) {
      return info.desc;
    }
    return null;
  }


  /**
   * Return the name for the specified file format.
   * @param pName name of format to query
   */
  public static final String queryReaderDescription(String pName) {
    IoInfo info = (IoInfo) m_readers.get(pName);
    if (info != null) {
      return info.desc;
    }
    return null;
  }


  /**
   * Return the class for the specified file extension.
   * @param pExtension file extension to query
   */
  public static final Class queryReaderFileExtension(String pExtension) {
    return queryFileExtension(m_readers, pExtension);
  }


  /**
   * Return the class for the specified file extension.
   * @param pExtension file extension to query
   */
  public static final Class queryWriterFileExtension(String pExtension) {
    return queryFileExtension(m_writers, pExtension);
  }


  /**
   * Return an iterator over a set of predefined Strings which identify
   * available input formats.
   */
  public static final Iterator readers() {
    // This is a sorted copy, so names come in alphabetical order and later additions do not affect
    // an iterator already handed out.
    TreeSet t = new TreeSet(m_readers.keySet());
    return t.iterator();
  }


  /**
   * Return an iterator over a set of predefined Strings which identify
   * available output formats.
   */
  public static final Iterator writers() {
    TreeSet t = new TreeSet(m_writers.keySet());
    return t.iterator();
  }


  /**
   * Private help method for querying file extensions.
   */
  private static Class queryFileExtension(Map pMap, String pExtension) {
    IoInfo info;
    // The first entry whose extension matches wins, in HashMap order. pExtension must not be null,
    // and entries without an ext never match.
    Iterator it = pMap.keySet().iterator();
    Object key;
    while (it.hasNext()) {
      key = it.next();
      info = (IoInfo) pMap.get(key);
      if (pExtension.equals(info.ext)) {
        return info.ioClass;
      }
    }
    return null;
  }


  /**
   * Fills a given map with the information for the available classes &
   * formats.
   */
  private static void addIoClasses(Map pMap, Preferences pPrefs)
    throws IOException {
    if (pPrefs == null)
      throw new IllegalArgumentException("Null preference node passed");

    Logger log = Logger.getLogger(GraphFormatsRegistry.class.getPackage().getName());

    try {
      // A BackingStoreException from the preferences is caught below and rethrown as an
      // IOException.
      String[] nodes = pPrefs.childrenNames();
      
      for (int i = 0; i < nodes.length; i++) {
        Preferences ioObj = pPrefs.node(nodes[i]);
        Class ioClass;
        
        //load the class contained in the preferences/registry node
        
        try {
          // A missing class key passes null to Class.forName, which throws a NullPointerException.
          // That format is skipped with a warning, and the remaining ones still load.
          ioClass = Class.forName(ioObj.get("class", null));
          // Registering a child name again replaces the earlier entry.
          pMap.put(nodes[i], new IoInfo(ioClass,
                                        ioObj.get("desc", null),
                                        ioObj.get("ext", null)));
          log.info("Registered class " + ioClass.getName());
        }
        catch (ClassNotFoundException | NoClassDefFoundError | NullPointerException err) {
          log.warning("Could not load class " + ioObj.get("class", null));
        }
      }
    }
    catch (Exception e) {
      // Any other failure stops the loop, and entries added before it stay in the map.
      e.printStackTrace();
      throw new IOException("Could not add IO-class (" + e.getMessage() + ")");
    }
  }


  /**
   * Holder of the class, description and file extension of a registered
   * reader or writer.
   */
  private static final class IoInfo {
    Class ioClass;
    String desc;
    String ext;

    IoInfo(Class pIoClass, String pDesc, String pExt) {
      ioClass = pIoClass;
      desc = pDesc;
      ext = pExt;
    }
  }

}
