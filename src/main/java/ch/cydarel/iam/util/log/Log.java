package ch.cydarel.iam.util.log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is used to perform the logging activity
 * tasks of an application
 */

public class Log
{
    /**
     * Severity index
     */
    public static final int SEV_DEBUG = 1;
    /**
     * Powers of two. trace does not use these values; it takes the label strings below.
     */
    public static final int SEV_WARN =  2;
    public static final int SEV_ERROR = 4;
    public static final int SEV_FATAL = 8;

    private static final String STR_SEV_DEBUG = "DEBUG";
    private static final String STR_SEV_WARN = "WARNING";
    private static final String STR_SEV_ERROR = "ERROR";
    private static final String STR_SEV_FATAL = "FATAL";

    /**
     * Until a destination is set, log lines go to System.out and dumps to System.err.
     */
    private static PrintStream	s_destinationStream = System.out;
    private static PrintStream  s_dumpStream = System.err;

    private static boolean s_outputPackageName = true;
    private static boolean s_outputTimeStamp = true;

    /**
     * Sets the output destination
     *
     * @param pstrFile output file name ("" means the standard output)
     */
    public static void setOutputDestination( String pstrFile )
    {
        s_destinationStream = setOutputStream( pstrFile, s_destinationStream );
    }

    /**
     * Sets the dump destination
     *
     * @param pstrFile dump file name ("" means the standard output)
     */
    public static void setDumpDestination( String pstrFile )
    {
        s_dumpStream = setOutputStream( pstrFile, s_dumpStream );
        // The header is written even when the file cannot be opened and the earlier stream is
        // kept.
        s_dumpStream.println("<?xml version=\"1.0\"?>");
        s_dumpStream.println("<logbook>");
        s_dumpStream.flush();
    }

    /**
     * Utility method to assure that the XML file is correctly closed
     */
    public static void closeDumpDestination(){
      // Call only after the last dumpObject, since the stream is closed here.
      s_dumpStream.println("</logbook>");
      s_dumpStream.close();
    }

    /**
     * Adds an information string to the log with no classs/method info
     *
     * @param strMsg the info message
     */
    public static void info( String strMsg )
    {
        String strTime = "";
        if ( s_outputTimeStamp )
            strTime = new StringBuffer( "[" ).append( getTimeStamp() ).append( "] " ).toString();
        s_destinationStream.println( new StringBuffer( strTime ).append( strMsg ).toString() );
        s_destinationStream.flush();
    }

    /**
     * Adds a debug string to the log
     *
     * @param obj the actual object
     * @param strMethod the actual method
     * @param strMsg the debug message
     */
    public static void debug( Object obj, String strMethod, String strMsg )
    {
        trace( STR_SEV_DEBUG, obj, strMethod, strMsg );
    }

    /**
     * Adds a warning string to the log
     *
     * @param obj the actual object
     * @param strMethod the actual method
     * @param strMsg the info message
     */
    public static void warn( Object obj, String strMethod, String strMsg )
    {
        trace( STR_SEV_WARN, obj, strMethod, strMsg );
    }

    /**
     * Adds an error string to the log
     *
     * @param obj the actual object
     * @param strMethod the actual method
     * @param strMsg the info message
     */
    public static void error( Object obj, String strMethod, String strMsg )
    {
        trace( STR_SEV_ERROR, obj, strMethod, strMsg );
    }

    /**
     * Adds a fatal error string to the log
     *
     * @param obj the actual object
     * @param strMethod the actual method
     * @param strMsg the info message
     */
    public static void fatal( Object obj, String strMethod, String strMsg )
    {
        trace( STR_SEV_FATAL, obj, strMethod, strMsg );
    }

    /**
     * If set to TRUE, it adds message timestamp
     *
     * @param outputTimeStamp the value of the timestamp option
     */
    public static void setOutputTimeStamp( boolean outputTimeStamp )
    {
        s_outputTimeStamp = outputTimeStamp;
    }

    /**
     * If set to TRUE, it adds the object's package name to
     * the class name
     *
     * @param outputPackageName the value of the package name option
     */
    public static void setOutputPackageName( boolean outputPackageName )
    {
        s_outputPackageName = outputPackageName;
    }

    /**
     * Dumps an object to the logfile
     *
     * @param pObject the object to be dumped
     */
    public static void dumpObject( Object pObject )
    {
        s_dumpStream.println( new StringBuffer( "<log timestamp=\"" ).append( getTimeStamp() ).append("\">").toString() );
        // pObject must not be null: getClass would throw. The type text has the form "class
        // a.b.Foo".
        s_dumpStream.println( new StringBuffer( "<object type=\"" ).append( pObject.getClass() ).append("\">").toString() );
        s_dumpStream.println( pObject );
        s_dumpStream.println( "</object></log>" );
        s_dumpStream.flush();
    }

    /**
     * Gets the current time
     *
     * @return the string containing the timestamp
     */
    private static synchronized String getTimeStamp()
    {
        return( s_timeStamp.format( new Date() ) );
    }

    private static void trace( String strSev, Object object, String strMethod, String strMsg )
    {
        String strTime = "";
        // A null object is logged as "???" rather than failing.
        String strPackageClass = (object == null ? "???" : object.getClass().getName());
        if ( s_outputTimeStamp )
            strTime = new StringBuffer( getTimeStamp() ).append( " " ).toString();
        if ( !s_outputPackageName )
        {
            int lastIndex = strPackageClass.lastIndexOf( '.' );
            // The package is stripped only when a dot exists and is not the last character.
            // Example: "a.b.Foo" becomes "Foo".
            if ( ( lastIndex > -1 ) && ( lastIndex < strPackageClass.length() - 1 ) )
                strPackageClass = strPackageClass.substring( lastIndex + 1 );
        }
        // Example with timestamps off: "[WARNING] Foo.run: msg". With them on, the timestamp and a
        // space come before the severity inside the brackets.
        s_destinationStream.println( new StringBuffer( "[" ).append( strTime ).append( strSev ).append( "] " ).append( strPackageClass ).append( "." ).append( strMethod ).append( ": " ).append( strMsg ).toString() );
        s_destinationStream.flush();
    }

    /**
     * Sets the stream to be used for log output
     *
     * @param pstrStreamName stream name ("" means the standard output)
     * @param pStream actual stream to be configured (destination or dump)
     */
    private static PrintStream setOutputStream( String pstrStreamName, PrintStream pStream )
    {
        // A null name throws here. An empty name means System.out for both streams, so an empty
        // dump name moves dumps off System.err.
        if ( pstrStreamName.equals( "" ) )
        {
            // The standard streams are never closed; only file streams are closed before being
            // replaced.
            if ( pStream != System.out && pStream != System.err )
                pStream.close();
            return System.out;
        }
        else
        {
            FileOutputStream fileoutputstream = null;
            try
            {
                // An existing file is truncated. A file that cannot be opened raises
                // FileNotFoundException, an IOException.
                fileoutputstream = new FileOutputStream( pstrStreamName );
            }
            catch ( IOException oException )
            {
                System.err.print( new StringBuffer( "Could not open file: " ).append( pstrStreamName ).toString() );
                return pStream; // the stream set before stays
            }
            // The new file is opened before the old stream is closed, so a failed open leaves the
            // old stream working.
            if ( pStream != System.out && pStream != System.err )
                pStream.close();
            return new PrintStream( fileoutputstream );
        }
  }

    private static final SimpleDateFormat s_timeStamp = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
}
