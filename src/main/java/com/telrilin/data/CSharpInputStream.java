/*
 * Adapts a DataInputStream to a little-endian data format. readInt and readShort assemble their
 * bytes low byte first. readUTF reads a two-byte length, high byte first, followed by UTF-16 text
 * whose byte pairs it swaps before decoding. The remaining methods delegate unchanged and so read
 * big-endian. It is the reading counterpart of CSharpOutputStream.
 */
package com.telrilin.data;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CSharpInputStream implements DataInput {

	DataInputStream dataInputStream = null;
	
	public CSharpInputStream( InputStream in ) {
		dataInputStream = new DataInputStream(in);
	}
	
	// little-endian short
	public short  readShort() throws IOException {
		// Example: bytes 0x34 then 0x12 give 0x1234.
		return (short)((((int)dataInputStream.readByte() & 0xFF)) + (((int)dataInputStream.readByte() & 0xFF)<<8));
	}

	@Override
	public String readUTF() throws IOException {

		{
			// The length counts bytes, not characters, and is stored high byte first, unlike
			// readInt. For example, 0x00 0x06 means six bytes, which is three UTF-16 units. An odd
			// length makes the swap loop index past the array and throw
			// ArrayIndexOutOfBoundsException.
			int s = ((((int)dataInputStream.readByte()) & 0xFF)<<8)+(((int)dataInputStream.readByte()) & 0xFF);

			byte datat;
			byte[] data = new byte[s];
			dataInputStream.readFully(data);

			// swap byte order of each UTF-16 unit
			for (int i = 0; i < data.length; i+=2) {
				datat = data[i+1];
				data[i+1] = data[i];
				data[i] = datat;
			}


			// Java's "unicode" charset is UTF-16, which assumes big-endian order unless a byte
			// order mark says otherwise, so the swapped pairs decode correctly.
			return new String(data,"unicode");

		}


	}

	@Override
	public int readInt() throws IOException {
		// Example: bytes 01 00 00 00 give 1, and bytes FF FF FF FF give -1.
		return (((int)dataInputStream.readByte() & 0xFF)<<0) + (((int)dataInputStream.readByte() & 0xFF) <<8) + (((int)dataInputStream.readByte() & 0xFF)<<16) + (((int)dataInputStream.readByte() & 0xFF)<<24);
	}

	@Override
	public boolean readBoolean() throws IOException {
		return dataInputStream.readBoolean();
	}

	@Override
	public byte readByte() throws IOException {
		return dataInputStream.readByte();
	}

	@Override
	public char readChar() throws IOException {
		return dataInputStream.readChar();
	}

	@Override
	public double readDouble() throws IOException {
		return dataInputStream.readDouble();
	}

	@Override
	public float readFloat() throws IOException {
		return dataInputStream.readFloat();
	}

	@Override
	public void readFully(byte[] buffer) throws IOException {
		dataInputStream.readFully(buffer);
	}

	@Override
	public void readFully(byte[] buffer, int offset, int count) throws IOException {
		dataInputStream.readFully(buffer, offset, count);		
	}

	@Override
	public String readLine() throws IOException {
		return dataInputStream.readLine();
	}

	@Override
	public long readLong() throws IOException {
		return dataInputStream.readLong();
	}

	@Override
	public int readUnsignedByte() throws IOException {
		return dataInputStream.readUnsignedByte();
	}

	@Override
	public int readUnsignedShort() throws IOException {
		return dataInputStream.readUnsignedShort();
	}

	@Override
	public int skipBytes(int count) throws IOException {
		// Delegates to skip, which may move fewer bytes than requested; the actual count is
		// returned.
		return (int)dataInputStream.skip(count);
	}
	
	/**
	 * CardPool subtracts this value from the total data length to find the byte offset of each
	 * entry.
	 */
	public int available() throws IOException {
		return dataInputStream.available();
	}

	public int skip(int count) throws IOException {
		return (int)dataInputStream.skip(count);
	}
	
}
