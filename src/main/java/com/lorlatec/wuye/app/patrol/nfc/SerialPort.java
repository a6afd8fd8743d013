/*
 * Wraps a native serial device. The static block loads the devapi and nfc libraries before any
 * native call. The constructor asks native open for a descriptor for the given port and baud rate,
 * wraps it in input and output streams, and throws IOException when no descriptor comes back.
 */
package com.lorlatec.wuye.app.patrol.nfc;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
	
	static {
		System.loadLibrary("devapi");
		System.loadLibrary("nfc");
	}

	private FileInputStream inputStream;
	private FileOutputStream outputStream;
	private FileDescriptor fileDescriptor;
	private boolean opened = false; 
	
	public SerialPort(int port, int baudrate, int flags) throws SecurityException, IOException{
		fileDescriptor = open(port, baudrate);
		if(fileDescriptor != null){
			// Both streams share one descriptor, so reads and writes go to the same device.
			inputStream = new FileInputStream(fileDescriptor);
			outputStream = new FileOutputStream(fileDescriptor);
		}else{
			throw new IOException();
		}
	}
	
	private native static FileDescriptor open(int port, int baudrate);
	
	public InputStream getInputStream() {
		return inputStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}
	
	public native void poweOn();
}
