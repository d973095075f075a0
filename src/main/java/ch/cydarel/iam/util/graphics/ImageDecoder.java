/*
 * Decodes an image from the input stream through abstract hooks that a subclass supplies. Both
 * paths first call readHeader and then take the size from getWidth and getHeight, where -1 marks a
 * failure and sets err. decodeAsBufferedImage builds an RGB image and lets the subclass fill its
 * raster. readImage reads the pixels row by row into an int array, flagging each finished row, and
 * on an IOException it clears that state before rethrowing.
 */
package ch.cydarel.iam.util.graphics;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public abstract class ImageDecoder
{
    protected InputStream in;

    private int width;

    private int height;

    /**
     * Has one flag per row, set to true once readRow has filled that row of rgbPixels.
     */
    private boolean[] rowsRead;

    /**
     * Indexed as [row][column], with height rows of width ints each.
     */
    private int[][] rgbPixels;

    private boolean startedRead = false;

    private boolean gotSize = false;

    private boolean err = false;

    private boolean producing = false;

    private Vector consumers = new Vector();

    private final static ColorModel model = ColorModel.getRGBdefault();

    public ImageDecoder(InputStream in)
    {
        this.in = in;
    }

    /**
     * The size getters are read only after readHeader has consumed the header.
     */
    abstract void readHeader (InputStream in) throws IOException;
    abstract int getWidth ();
    abstract int getHeight ();
    abstract void readRow (InputStream in, int row, int[] rowPix) throws IOException;
    abstract void fillRaster (WritableRaster raster) throws IOException;

    public BufferedImage decodeAsBufferedImage () throws IOException
    {
        BufferedImage result = null;

        readHeader (in);
        width = getWidth ();
        height = getHeight ();
        // If either dimension is -1, no image is built and the method returns null.
        if (width == -1 || height == -1)
        {
            err = true;
        }
        else
        {
            result = new BufferedImage (width, height, BufferedImage.TYPE_INT_RGB);
            fillRaster (result.getRaster ());
        }

        return result;
    }

    void readImage () throws IOException
    {
        try
        {
            readHeader (in);
            width = getWidth ();
            height = getHeight ();
            if (width == -1 || height == -1)
            {
                err = true;
            }
            else
            {
                rowsRead = new boolean[height];
                for (int row = 0; row < height; row++)
                {
                    rowsRead[row] = false;
                }

                gotSize = true;

                rgbPixels = new int[height][width];
                for (int row = 0; row < height; row++)
                {
                    // readRow fills the row array in place.
                    readRow (in, row, rgbPixels[row]);
                    rowsRead[row] = true;
                }
            }
        }
        catch (IOException e)
        {
            // Drops the size and any partly read rows before rethrowing.
            err = true;
            width = -1;
            height = -1;
            rowsRead = null;
            rgbPixels = null;
            throw e;
        }
    }
}
