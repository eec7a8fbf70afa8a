/*
 * Writes the little-endian format that CSharpInputStream reads. writeInt and writeShort emit the
 * low byte first. writeUTF emits a two-byte byte count, high byte first, followed by UTF-16 text
 * with each byte pair swapped. The other methods delegate to DataOutputStream unchanged.
 */
package com.telrilin.data;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CSharpOutputStream implements DataOutput {

	DataOutputStream stream;
	
	public CSharpOutputStream(OutputStream out) {
		stream = new DataOutputStream(out);
	}
	
	@Override
	public void writeInt(int v) throws IOException {
		// writeByte keeps only the low 8 bits, so the masks do not change the output. For example,
		// 0x1234 is written as 34 12 00 00.
		stream.writeByte((byte)(v>>>0));
		stream.writeByte((byte)(v>>>8) & 0xFF);
		stream.writeByte((byte)(v>>>16) & 0xFF);
		stream.writeByte((byte)(v>>>24) & 0xFF);
	}
	@Override
	public void writeShort(int v) throws IOException {
		stream.writeByte((v >>> 0));
		stream.writeByte((v >>> 8) & 0xFF);
	}
	
	@Override
	public void writeUTF(String str) throws IOException {
		// Java's "unicode" charset encodes as UTF-16 with a big-endian byte order mark, so the
		// count includes the mark's two bytes. The mark is swapped along with the text, and the
		// reader swaps it back before decoding.
		byte[] data = str.getBytes("unicode");
		int v = data.length;
		// Only the low 16 bits of the byte count are stored.
		stream.writeByte( ( v >>> 8 ) & 0xFF );
		stream.writeByte( ( v >>> 0 ) );

		byte datat;
		for (int i = 0; i < data.length; i+=2) {
			datat = data[i+1];
			data[i+1] = data[i];
			data[i] = datat;
		}

		stream.write(data);
	}
	
	@Override
	public void write(byte[] buffer) throws IOException {
		stream.write(buffer);		
	}
	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		stream.write(buffer, offset, count);
	}
	@Override
	public void write(int oneByte) throws IOException {
		stream.write(oneByte);
	}
	@Override
	public void writeBoolean(boolean val) throws IOException {
		stream.writeBoolean(val);
	}
	@Override
	public void writeByte(int val) throws IOException {
		stream.writeByte(val);
	}
	@Override
	public void writeBytes(String str) throws IOException {
		stream.writeBytes(str);
	}
	@Override
	public void writeChar(int val) throws IOException {
		stream.writeChar(val);
	}
	@Override
	public void writeChars(String str) throws IOException {
		stream.writeChars(str);
	}
	@Override
	public void writeDouble(double val) throws IOException {
		stream.writeDouble(val);
	}
	@Override
	public void writeFloat(float val) throws IOException {
		stream.writeFloat(val);
	}
	@Override
	public void writeLong(long val) throws IOException {
		stream.writeLong(val);
	}

}
