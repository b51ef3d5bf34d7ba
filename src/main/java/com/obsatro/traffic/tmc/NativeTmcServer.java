/*
 * Declares native TMC server calls backed by the tmcserver library, which is loaded once when the
 * class initializes.
 */
package com.obsatro.traffic.tmc;

public class NativeTmcServer {
	private final static String TAG = "NativeTmcServer";
	static {
		try {
			System.loadLibrary("tmcserver");
		} catch(UnsatisfiedLinkError e) {
		}
	}

	public native String getDiagInfo();
	public native void close();
	public native void open(String inputFileName);
	public native boolean process();
}
