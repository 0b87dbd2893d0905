/*
 * Decodes a fixed set of text values and string tables once, while the class is being initialized,
 * and exposes them as public static fields for other code in the package to read. Single values
 * come either from XorStrings.decrypt or from hexToBytes feeding its bytes into xorDecode, and
 * every array element and named set is built through that second path. Fields are assigned in the
 * order they appear, so an exception thrown by XorStrings during this pass stops initialization:
 * the first access raises ExceptionInInitializerError and every later access fails with
 * NoClassDefFoundError. Entries in namedStringSets pair a decoded name with an array of decoded
 * strings or with null, so readers must check for null before iterating.
 */
package com.zallador.talsec.security;

/**
 * Holds string constants and string tables that are decoded when the class is initialized.
 */
public final class StringConstants {

	/**
	 * Its value comes from a method call, so this is not a compile-time constant: the compiler
	 * does not copy it into callers, and reading it triggers class initialization. It is the only
	 * field here that goes through decrypt rather than xorDecode.
	 */
	public static final String DECODED_TEXT = XorStrings.decrypt("");

	/**
	 * Each of these ten values is made in two steps, with hexToBytes turning the literal into a
	 * byte array and xorDecode turning that array into the string, and all ten are computed during
	 * class initialization, whether or not a caller ever reads them.
	 */
	public static final String HEX_DECODED_TEXT_ONE = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	public static final String HEX_DECODED_TEXT_TWO = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	public static final String HEX_DECODED_TEXT_THREE = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	public static final String HEX_DECODED_TEXT_FOUR = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	public static final String HEX_DECODED_TEXT_FIVE = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	public static final String HEX_DECODED_TEXT_SIX = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	public static final String HEX_DECODED_TEXT_SEVEN = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	public static final String HEX_DECODED_TEXT_EIGHT = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	public static final String HEX_DECODED_TEXT_NINE = XorStrings.xorDecode(XorStrings.hexToBytes(""));
	public static final String HEX_DECODED_TEXT_TEN = XorStrings.xorDecode(XorStrings.hexToBytes(""));

	/**
	 * Holds ten entries. The final modifier fixes only the array reference, so every reader shares
	 * this one array, and a change made to any element is seen by all other code that reads it.
	 */
	public static final String[] firstStrings = {
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes(""))
	};

	/**
	 * Holds five entries, each decoded in the order listed when the class initializes.
	 */
	public static final String[] secondStrings =

			{
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes(""))
			};

	/**
	 * Holds eight entries built the same way as the other tables.
	 */
	public static final String[] thirdStrings =
			{
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes(""))
			};

	/**
	 * Holds nine entries, decoded in the order listed.
	 */
	public static final String[] fourthStrings =
			{
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes(""))
			};

	/**
	 * Holds seven entries, decoded in the order listed.
	 */
	public static final String[] fifthStrings =
			{
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes(""))
			};

	/**
	 * Holds seven entries, the same count as fifthStrings; nothing in this class links the two
	 * arrays by index, so any pairing of their positions is up to the code that reads them.
	 */
	public static final String[] sixthStrings =
			{
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes(""))
			};

	/**
	 * Holds four entries, decoded in the order listed.
	 */
	public static final String[] seventhStrings =
			{
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes("")),
					XorStrings.xorDecode(XorStrings.hexToBytes(""))


			};

	/**
	 * Named string sets; each pairs a name with an array of strings, or with null.
	 */
	public static final NamedStrings[] namedStringSets =
			{
					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), new String[]{
							XorStrings.xorDecode(XorStrings.hexToBytes(""))}),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), new String[]{
							XorStrings.xorDecode(XorStrings.hexToBytes(""))}),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), new String[]{
							XorStrings.xorDecode(XorStrings.hexToBytes(""))}),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), new String[]{
							XorStrings.xorDecode(XorStrings.hexToBytes(""))}),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), new String[]{
							XorStrings.xorDecode(XorStrings.hexToBytes(""))}),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), new String[]{
							XorStrings.xorDecode(XorStrings.hexToBytes(""))}),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), new String[]{
							XorStrings.xorDecode(XorStrings.hexToBytes("")),
							XorStrings.xorDecode(XorStrings.hexToBytes("")),
							XorStrings.xorDecode(XorStrings.hexToBytes(""))}),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), new String[]{
							XorStrings.xorDecode(XorStrings.hexToBytes("")),
							XorStrings.xorDecode(XorStrings.hexToBytes(""))}),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), new String[]{
							XorStrings.xorDecode(XorStrings.hexToBytes("")), XorStrings.xorDecode(XorStrings.hexToBytes("")),
							XorStrings.xorDecode(XorStrings.hexToBytes("")), XorStrings.xorDecode(XorStrings.hexToBytes(""))}),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), new String[]{
							XorStrings.xorDecode(XorStrings.hexToBytes("")),
							XorStrings.xorDecode(XorStrings.hexToBytes("")),
							XorStrings.xorDecode(XorStrings.hexToBytes(""))}),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), new String[]{
							XorStrings.xorDecode(XorStrings.hexToBytes(""))}),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), new String[]{
							XorStrings.xorDecode(XorStrings.hexToBytes("")), XorStrings.xorDecode(XorStrings.hexToBytes("")),
							XorStrings.xorDecode(XorStrings.hexToBytes("")), XorStrings.xorDecode(XorStrings.hexToBytes(""))}),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), new String[]{
							XorStrings.xorDecode(XorStrings.hexToBytes("")), XorStrings.xorDecode(XorStrings.hexToBytes("")),
							XorStrings.xorDecode(XorStrings.hexToBytes("")), XorStrings.xorDecode(XorStrings.hexToBytes("")),
							XorStrings.xorDecode(XorStrings.hexToBytes(""))}),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), null),
					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), null),
					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), null),
					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), null),

					new NamedStrings(XorStrings.xorDecode(XorStrings.hexToBytes("")), null)
			};

	/**
	 * Holds two entries. It is declared after namedStringSets, so it is the last field assigned,
	 * and any code that runs during the earlier initializers and reads it would still see null.
	 */
	public static final String[] eighthStrings = {
			XorStrings.xorDecode(XorStrings.hexToBytes("")),
			XorStrings.xorDecode(XorStrings.hexToBytes(""))
	};
}
