package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the JDK's old com.sun.image.codec.jpeg.JPEGImageEncoder: it hands the image on to
 * javax.imageio.ImageIO as a JPEG.
 */
public class JPEGImageEncoder
{
	private OutputStream out;

	JPEGImageEncoder(OutputStream out)
	{
		this.out = out;
	}

	public void encode(BufferedImage image) throws IOException
	{
		ImageIO.write(image, "jpg", out);
	}
}
