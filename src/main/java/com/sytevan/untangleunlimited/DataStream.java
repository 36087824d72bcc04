package com.sytevan.untangleunlimited;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataStream {
	protected FileOutputStream out;
	protected FileInputStream in;
	
	int readInt() {
		int value=0;
		try {
			// Little-endian; int addition wraps, so -1 written as four 0xFF bytes reads back as
			// -1.
			value = in.read() + (in.read()<<8) + (in.read()<<16) + (in.read()<<24);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After an IOException the value stays 0.
		return value; 
	}
	
	void writeInt(int x) {
		try {
			// E.g. 0x01020304 is written as bytes 04 03 02 01.
			out.write(x & 0xFF);
			out.write((x>>8) & 0xFF);
			out.write((x>>16) & 0xFF);
			out.write((x>>24) & 0xFF);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	void writeBoolean(boolean value) {
		try {
			if (value)
				out.write(1);
			else
				out.write(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	boolean readBoolean() {
		boolean value = false;
		try {
			// Any nonzero byte reads as true.
			value = (in.read() != 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}
}
