/*
 * Keeps one shared list of registered objects and writes each to its own file with Java
 * serialization. getResultContainer lazily creates the single instance and the list, and reads the
 * output directory from the "path" key of the "resDump" bundle, using "./" if that fails. Objects
 * are added with registerVar and written by dumpVars; the list exists only after
 * getResultContainer has run.
 */
package ch.cydarel.iam.util;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ResourceBundle;
import java.util.Vector;

public class ResultContainer {

    private ResultContainer () {
    }

    public static ResultContainer getResultContainer () {
        if ( myContainer == null ) {
            myContainer = new ResultContainer ();
            appVars = new Vector ();
            try {
                ResourceBundle bundle = ResourceBundle.getBundle ("resDump");
                path = bundle.getString ("path");
            }
            catch ( Exception e ) {
                path = "./";
            }
        }
        return myContainer;
    }

    public void registerVar (Object newVar) {
        System.out.println ("Registering variable");
        appVars.addElement (newVar);
    }

    public boolean deregisterVar (Object delVar) {
        // Vector.remove matches with equals and removes only the first matching element.
        return appVars.remove (delVar);
    }

    public Object getVar (int i) {
        return appVars.elementAt (i);
    }

    public void dumpVars () {
        try {
            System.out.println ("Dumping vars....");
            for ( int i = 0; i < appVars.size (); i++ ) {
                Object curVar = appVars.elementAt (i);
                // Path, class name and index are joined with no separator; for example, "./" and a
                // java.util.Date at index 2 give "./java.util.Date2".
                String filnam = new String (new StringBuffer (String.valueOf (path)).append (curVar.getClass ().getName ()).append (i).toString ());
                FileOutputStream fileOut = new FileOutputStream (filnam);
                try {
                    ObjectOutputStream out = new ObjectOutputStream (fileOut);
                    out.writeObject (curVar);
                    out.close ();
                }
                finally {
                    // Closes the file even when writing the object throws.
                    fileOut.close ();
                }
                System.out.println (new StringBuffer ("   Successfull write to: ").append (filnam).toString ());
            }
            System.out.println ("done");
        }
        catch ( Exception ex ) {
            // Any failure ends the loop, but files already written stay on disk.
            System.out.println (new StringBuffer ("Exception while dumping...\n").append (ex).toString ());
            ex.printStackTrace ();
        }
    }

    private static ResultContainer myContainer = null;
    protected static Vector appVars;
    protected static String path;
}
