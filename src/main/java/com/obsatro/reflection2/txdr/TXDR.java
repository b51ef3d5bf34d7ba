/*
 * Holds the value ranges of 8, 16, 32 and 64 bit signed and unsigned integers, the 2^n moduli for
 * each width, and the integer codes for false and true.
 */
package com.obsatro.reflection2.txdr;

import java.math.BigInteger;

public class TXDR {
	public final static long UINT32_MIN = 0;
	public final static long UINT32_MAX = 0xFFFFFFFFl;
	
	/**
	 * Sign-extended hex for -2^31, which is -2147483648; INT16_MIN and INT8_MIN likewise equal
	 * -32768 and -128.
	 */
	public final static long INT32_MIN = 0xFFFFFFFF80000000l;
	public final static long INT32_MAX = 0x7FFFFFFFl;

	/**
	 * Equals 4294967296, which is too large for an int, so it is a long.
	 */
	public final static long TWO_EXP_32 = (1l << 32);
	
	public final static int UINT16_MIN = 0;
	public final static int UINT16_MAX = 0xFFFF;
	public final static int INT16_MIN = 0xFFFF8000;
	public final static int INT16_MAX = 0x7FFF;

	public final static int TWO_EXP_16 = (1 << 16);

	public final static int UINT8_MIN = 0;
	public final static int UINT8_MAX = 0xFF;
	public final static int INT8_MIN = 0xFFFFFF80;
	public final static int INT8_MAX = 0x7F;
	
	public final static int TWO_EXP_8 = (1 << 8);
	
	// The unsigned 64-bit maximum does not fit in a long, so it is held as a BigInteger.
	public final static long UINT64_MIN = 0;
	public final static BigInteger UINT64_MAX = new BigInteger("18446744073709551615");
	public final static long INT64_MIN = Long.MIN_VALUE;
	public final static long INT64_MAX = Long.MAX_VALUE;

	/**
	 * Equals UINT64_MAX + 1, which is 2^64.
	 */
	public final static BigInteger TWO_EXP_64 = new BigInteger("18446744073709551616");

	public final static int BOOL_FALSE = 0;
	public final static int BOOL_TRUE = 1;
	
}
