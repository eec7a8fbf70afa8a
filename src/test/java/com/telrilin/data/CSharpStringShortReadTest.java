/*
 * Writes a string and an int with CSharpOutputStream, then reads them back through a stream whose
 * bulk reads return at most 3 bytes per call. The test passes only if readUTF keeps reading until
 * the whole string is in.
 */
package com.telrilin.data;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import org.junit.Test;

public class CSharpStringShortReadTest {
	@Test
	public void stringIsReadWholeFromAStreamThatHandsOutFewBytes() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CSharpOutputStream out = new CSharpOutputStream(bytes);
		out.writeUTF("Werewolf Slayer");
		out.writeInt(7);
		// campaigns.bin is parsed straight from its asset stream, which may return less than asked
		CSharpInputStream in = new CSharpInputStream(new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Caps each bulk read at 3 bytes, so the 15 ASCII characters of the string alone
				// take five such reads.
				return super.read(b, off, Math.min(len, 3));
			}
		});
		assertEquals("Werewolf Slayer", in.readUTF());
		// The int after the string shows that readUTF took exactly the string's bytes, no fewer
		// and no more.
		assertEquals(7, in.readInt());
	}
}
