package ch.cydarel.iam.util.graphics;

import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoder of Netpbm images: P3 and P6 colour (PPM), P2 and P5 grey (PGM),
 * plain or raw. Grey samples are copied to red, green and blue; samples are
 * scaled from the file's maxval to 0..255.
 */
public class PPMDecoder extends ImageDecoder
{
    private int type;

    private int width = -1;

    private int height = -1;

    private int maxval;

    public PPMDecoder(InputStream in)
    {
        super(in);
    }

    void readHeader (InputStream in) throws IOException
    {
        if (in.read () != 'P')
        {
            return;
        }
        type = in.read () - '0';
        if (type != 2 && type != 3 && type != 5 && type != 6)
        {
            return;
        }
        int w = readInt (in);
        int h = readInt (in);
        maxval = readInt (in);
        if (w <= 0 || h <= 0 || maxval <= 0)
        {
            return;
        }
        width = w;
        height = h;
    }

    int getWidth ()
    {
        return width;
    }

    int getHeight ()
    {
        return height;
    }

    void readRow (InputStream in, int row, int[] rowPix) throws IOException
    {
        boolean grey = (type == 2 || type == 5);
        for (int col = 0; col < width; col++)
        {
            int r = readSample (in);
            int g = grey ? r : readSample (in);
            int b = grey ? r : readSample (in);
            rowPix[col] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
    }

    void fillRaster (WritableRaster raster) throws IOException
    {
        int[] rowPix = new int[width];
        int[] rgb = new int[3];
        for (int row = 0; row < height; row++)
        {
            readRow (in, row, rowPix);
            for (int col = 0; col < width; col++)
            {
                rgb[0] = (rowPix[col] >> 16) & 0xff;
                rgb[1] = (rowPix[col] >> 8) & 0xff;
                rgb[2] = rowPix[col] & 0xff;
                raster.setPixel (col, row, rgb);
            }
        }
    }

    /**
     * Reads one sample, plain (text) or raw (one or two bytes), scaled to
     * 0..255.
     */
    private int readSample (InputStream in) throws IOException
    {
        int value;
        if (type == 2 || type == 3)
        {
            value = readInt (in);
            if (value < 0)
            {
                throw new IOException ("Unexpected end of image data");
            }
        }
        else
        {
            value = readByte (in);
            if (maxval > 255)
            {
                value = (value << 8) | readByte (in);
            }
        }
        return value * 255 / maxval;
    }

    private int readByte (InputStream in) throws IOException
    {
        int b = in.read ();
        if (b == -1)
        {
            throw new IOException ("Unexpected end of image data");
        }
        return b;
    }

    /**
     * Reads a decimal number in text, skipping white space and comments;
     * returns -1 if there is none. The white space character after it is
     * consumed.
     */
    private int readInt (InputStream in) throws IOException
    {
        int c = in.read ();
        while (c == '#' || Character.isWhitespace ((char) c))
        {
            if (c == '#')
            {
                while (c != '\n' && c != '\r' && c != -1)
                {
                    c = in.read ();
                }
            }
            c = in.read ();
        }
        if (c < '0' || c > '9')
        {
            return -1;
        }
        int value = 0;
        while (c >= '0' && c <= '9')
        {
            value = value * 10 + (c - '0');
            c = in.read ();
        }
        return value;
    }
}
