package com.sytevan.untangleunlimited;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataStream {
	protected FileOutputStream out;
	protected FileInputStream in;
	
	int readInt() throws IOException {
		int b0 = in.read(), b1 = in.read(), b2 = in.read(), b3 = in.read();
		// read() gives -1 at the end of the file, so a cut-off int fails rather than reads as data.
		if ((b0 | b1 | b2 | b3) < 0)
			throw new EOFException();
		// Little-endian; int addition wraps, so -1 written as four 0xFF bytes reads back as
		// -1.
		return b0 + (b1<<8) + (b2<<16) + (b3<<24);
	}
	
	void writeInt(int x) throws IOException {
		// E.g. 0x01020304 is written as bytes 04 03 02 01.
		out.write(x & 0xFF);
		out.write((x>>8) & 0xFF);
		out.write((x>>16) & 0xFF);
		out.write((x>>24) & 0xFF);
	}
	
	void writeBoolean(boolean value) throws IOException {
		if (value)
			out.write(1);
		else
			out.write(0);
	}
	
	boolean readBoolean() throws IOException {
		int value = in.read();
		if (value < 0)
			throw new EOFException();
		// Any nonzero byte reads as true.
		return value != 0;
	}
}
