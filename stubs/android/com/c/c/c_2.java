/* Stand-in for the obfuscated name of ZXing's WriterException. */
package com.c.c;

public class c_2 extends Exception {
	public c_2(Throwable cause) {
		super(cause);
	}
}
