package ch.cydarel.iam.util.graphics;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Document;

/**
 * A Graphics2D that records what is painted on it as an SVG document, which
 * {@link #close()} writes to a stream. The drawing is done by Batik's
 * SVGGraphics2D.
 */
public class SVGGraphics extends SVGGraphics2D
{
    private static final String SVG_NS = "http://www.w3.org/2000/svg";

    private PrintStream out;

    private SVGGraphics (Document document, PrintStream out)
    {
        super (document);
        this.out = out;
    }

    /**
     * Creates an SVG graphics whose canvas has the size of the given
     * component and which writes to the given stream when closed.
     *
     * @return the graphics, or <tt>null</tt> when it cannot be made
     */
    public static SVGGraphics create (PrintStream out, Component component)
    {
        try
        {
            Document document = GenericDOMImplementation.getDOMImplementation ()
                .createDocument (SVG_NS, "svg", null);
            SVGGraphics svg = new SVGGraphics (document, out);
            svg.setSVGCanvasSize (new Dimension (component.getSize ()));
            return svg;
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /**
     * Writes the SVG document to the stream and closes it.
     */
    public void close () throws IOException
    {
        Writer writer = new OutputStreamWriter (out, "UTF-8");
        stream (writer, true);
        writer.close ();
    }
}
