/*
 * Holds decoded strings as public constants: six single values and six arrays, each filled by a
 * XorStrings call when the class is first initialized. The decoding work is done once, and every
 * later read returns the same String instance. Fields initialize in declaration order. An
 * exception thrown while decoding any one of them would surface as an ExceptionInInitializerError
 * on the first access to any field of the class, not only at the read of the field that failed.
 */
package com.zallador.talsec.security;

/**
 * Strings decoded once when the class is initialized.
 */
public final class EncodedStrings {

	/**
	 * This is the only field decoded with decrypt; the rest go through hexToBytes and then
	 * xorDecode, so moving a field between the two routines changes the form its literal must
	 * take.
	 */
	public static final String defaultValue = XorStrings.decrypt("");
	public static final String keyName = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	/**
	 * keyPrefix and keySuffix are separate constants, and nothing in this class joins them with
	 * keyName, so any concatenation is left to the caller.
	 */
	public static final String keyPrefix = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	public static final String keySuffix = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	public static final String labelText = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	public static final String tagText = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	/**
	 * Three entries; the trailing comma before the closing brace is legal Java and adds no empty
	 * element.
	 */
	public static final String[] rootPaths = {
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			};
	/**
	 * Three entries, decoded in the order listed, so positions stay stable for any code that reads
	 * this array by index.
	 */
	public static final String[] suPaths = {
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			};
	/**
	 * Six entries, decoded eagerly along with the other arrays.
	 */
	public static final String[] productNames = {
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			};
	/**
	 * Sixteen entries, the second-longest array here after packageNames.
	 */
	public static final String[] brandNames = {
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			};
	/**
	 * Twelve entries, filled by the same hexToBytes and xorDecode routine as the other arrays.
	 */
	public static final String[] toolNames = {
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			};
	/**
	 * This is the longest list, and every entry is decoded during class initialization even if
	 * only one is needed later, so each added entry adds to the cost of the first access to any
	 * field.
	 */
	public static final String[] packageNames = {
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
	};
}
