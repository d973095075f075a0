package ch.cydarel.iam.util.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class PPMDecoderTest {

	private static BufferedImage decode(byte[] pData) throws IOException {
		return new PPMDecoder(new ByteArrayInputStream(pData)).decodeAsBufferedImage();
	}

	private static byte[] raw(String pHeader, int[] pSamples) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The header is ASCII, so its byte count equals its length.
		out.write(pHeader.getBytes(), 0, pHeader.length());
		for (int i = 0; i < pSamples.length; i++) {
			// write(int) stores the low 8 bits, one byte per sample.
			out.write(pSamples[i]);
		}
		return out.toByteArray();
	}

	@Test
	public void decodesColourAndGreyPlainAndRaw() throws IOException {
		// P6 raw colour, comment in the header
		BufferedImage img = decode(raw("P6\n# made by hand\n2 1\n255\n", new int[] {255, 0, 0, 0, 128, 255}));
		assertEquals(2, img.getWidth());
		assertEquals(1, img.getHeight());
		// The alpha byte is masked off before comparing colours.
		assertEquals(0xff0000, img.getRGB(0, 0) & 0xffffff);
		assertEquals(0x0080ff, img.getRGB(1, 0) & 0xffffff);

		// P3 plain colour, samples scaled from maxval 15
		img = decode("P3 1 2 15\n15 0 0\n0 15 0\n".getBytes());
		assertEquals(0xff0000, img.getRGB(0, 0) & 0xffffff);
		assertEquals(0x00ff00, img.getRGB(0, 1) & 0xffffff);

		// P2 plain grey: copied to red, green and blue
		img = decode("P2\n# grey\n2 1\n4\n0 2\n".getBytes());
		assertEquals(0x000000, img.getRGB(0, 0) & 0xffffff);
		// 2 of maxval 4 scales to 2*255/4 = 127.5, truncated to 0x7f.
		assertEquals(0x7f7f7f, img.getRGB(1, 0) & 0xffffff);

		// P5 raw grey
		img = decode(raw("P5 1 1 255\n", new int[] {200}));
		// The sample 200 is 0xc8, copied to all three channels.
		assertEquals(0xc8c8c8, img.getRGB(0, 0) & 0xffffff);

		// a header that can't be read gives no image
		assertNull(decode("P7 2 2 255\n".getBytes()));
		assertNull(decode("GIF89a".getBytes()));

		// rows cut short are an error
		try {
			// A 2x1 P6 image needs six samples, but only one is given.
			new PPMDecoder(new ByteArrayInputStream(raw("P6 2 1 255\n", new int[] {255}))).readImage();
			org.junit.Assert.fail("short rows read");
		} catch (IOException e) {
			assertEquals("Unexpected end of image data", e.getMessage());
		}
	}
}
