package com.cytetor.util;

/**
 * A Base64 decode tool
 * 
 */
public final class Base642 {

	/**
	 * parse array
	 */
	private static final byte[] DECODE_TABLE = new byte[128];

	private static final char[] ENCODE_TABLE = new char[64];

	static {
		// init table value to -1
		for (int i = 0; i < 128; i++) {
			DECODE_TABLE[i] = -1;
		}

		// 65-90 --> 0-25 (26 in total)
		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}

		// 97-122 --> 26-51 (26 in total)
		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}

		// 48-57 --> 52-61 (10 in total)
		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}

		// 43 --> 62
		DECODE_TABLE['+'] = 62;

		// 47 --> 63
		DECODE_TABLE['/'] = 63;

		// encode table
		// 0--25 --> 65-90
		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}

		// 26--51 --> 97-122
		for (int i = 26; i <= 51; i++) {
			ENCODE_TABLE[i] = (char) (('a' + 0) + (i - 26));
		}

		// 52--61 --> 48-57
		for (int i = 52; i <= 61; i++) {
			ENCODE_TABLE[i] = (char) (('0' + 0) + (i - 52));
		}

		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * check whether white space
	 * 
	 * @param value target char
	 * @return whether white space value
	 */
	private static boolean isWhitespace(final char value) {
		return value == ' ' || value == '\r' || value == '\n' || value == '\t';
	}

	/**
	 * compact white spaces in char array
	 * 
	 * @param value value char array
	 * @return return non w space's size
	 */
	private static int compactWhitespace(final char[] value) {
		int flushes = 0;
		if (value != null) {
			for (char ch : value) {
				// pick up char value
				if (!isWhitespace(ch)) {
					value[flushes++] = ch;
				}
			}
		}

		return flushes;
	}

	/**
	 * A isChar test
	 * 
	 * @param value validate char
	 * @return value is available
	 */
	private static boolean isBase64Char(final char value) {
		return value < 128 && DECODE_TABLE[value] != -1;
	}

	/**
	 * A padding char test
	 * 
	 * @param value validate char
	 * @return value is padding
	 */
	private static boolean isPadding(final char value) {
		return value == '=';
	}

	/**
	 * Translates the specified string, which is encoded in Base64, into a byte
	 * sequence.
	 * 
	 * @param b64 A Base64 fill String
	 * @return Byte sequence with the decoding result
	 */
	public static byte[] decode(final String b64) {
		byte[] out = null;
		if (b64 != null) {
			final char[] ref = b64.toCharArray();

			int srcLen = compactWhitespace(ref);
			if (srcLen % 4 == 0) {
				srcLen /= 4;

				if (srcLen == 0) {
					out = new byte[0];
				} else {
					int dstIdx = 0;
					int chIdx = 0;

					char char1;
					char char2;
					char char3;
					char char4;

					byte byte1;
					byte byte2;
					byte byte3;
					byte byte4;

					byte[] dstArray = new byte[srcLen * 3];
					for (int i = 0; i < srcLen - 1; i++) {
						char1 = ref[chIdx++];

						if (!isBase64Char(char1)) {
							return null;
						}

						char2 = ref[chIdx++];
						if (!isBase64Char(char2)) {
							return null;
						}

						char3 = ref[chIdx++];
						if (!isBase64Char(char3)) {
							return null;
						}

						char4 = ref[chIdx++];
						if (!isBase64Char(char4)) {
							return null;
						}

						byte1 = DECODE_TABLE[char1];
						byte2 = DECODE_TABLE[char2];
						byte3 = DECODE_TABLE[char3];
						byte4 = DECODE_TABLE[char4];

						dstArray[dstIdx++] = (byte) ((byte1 << 2) | (byte2 >> 4));
						dstArray[dstIdx++] = (byte) (((byte2 & 0xf) << 4)
								| ((byte3 >> 2) & 0xf));
						dstArray[dstIdx++] = (byte) ((byte3 << 6) | byte4);
					}
					char1 = ref[chIdx++];

					if (isBase64Char(char1)) {
						char2 = ref[chIdx++];
						if (isBase64Char(char2)) {
							byte1 = DECODE_TABLE[char1];
							byte2 = DECODE_TABLE[char2];

							char3 = ref[chIdx++];
							char4 = ref[chIdx++];
							if (isBase64Char(char3) && isBase64Char(char4)) {
								byte3 = DECODE_TABLE[char3];
								byte4 = DECODE_TABLE[char4];
								dstArray[dstIdx++] = (byte) ((byte1 << 2) | (byte2 >> 4));
								dstArray[dstIdx++] = (byte) (((byte2 & 0xf) << 4)
										| ((byte3 >> 2) & 0xf));
								dstArray[dstIdx++] = (byte) ((byte3 << 6) | byte4);

								out = dstArray;
							} else if (isPadding(char3) && isPadding(char4)) {
								if ((byte2 & 0xf) == 0) {

									out = new byte[(srcLen - 1) * 3 + 1];
									System.arraycopy(dstArray, 0, out, 0,
											(srcLen - 1) * 3);
									out[dstIdx] = (byte) ((byte1 << 2) | (byte2 >> 4));
								}
							} else if (isBase64Char(char3) && isPadding(char4)) {
								byte3 = DECODE_TABLE[char3];
								if ((byte3 & 0x3) == 0) {

									out = new byte[(srcLen - 1) * 3 + 2];
									System.arraycopy(dstArray, 0, out, 0,
											(srcLen - 1) * 3);
									out[dstIdx++] = (byte) ((byte1 << 2) | (byte2 >> 4));
									out[dstIdx] = (byte) (((byte2 & 0xf) << 4)
											| ((byte3 >> 2) & 0xf));
								}
							}
						}
					}
				}
			}
		}

		// return value
		return out;
	}
}
