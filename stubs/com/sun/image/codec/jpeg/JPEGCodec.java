package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Stand-in for the JDK's old com.sun.image.codec.jpeg.JPEGCodec, which later JDKs dropped: it makes
 * an encoder that writes through javax.imageio.
 */
public class JPEGCodec
{
	public static JPEGImageEncoder createJPEGEncoder(OutputStream out)
	{
		return new JPEGImageEncoder(out);
	}
}
