package com.telrilin.engine.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

	/**
	 * Closes quietly; a null stream is skipped.
	 */
	public static void close(Closeable c) {
		if ( c != null ) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
