/*
 * Converts bytes to and from standard Base64 text with '=' padding, working on byte arrays rather
 * than strings. encode packs each three input bytes into a 24-bit int and emits four ENCODE_TABLE
 * symbols, padding a one- or two-byte tail. decode sizes its output from the trailing '=' count,
 * then reverses the packing through DECODE_TABLE. Both tables are filled in the static
 * initializer, which class loading runs before either method.
 */
package cn.lorvirel.util;

public final class Base64 {

	/**
	 * Maps an ASCII code to its 6-bit value; entries left unset, including '=', read as 0, so
	 * padding contributes zero bits when decoded.
	 */
	private static final byte[] DECODE_TABLE = new byte[128];
	/**
	 * The index is the 6-bit value and the entry is the output symbol, e.g. index 26 is 'a'.
	 */
	private static final byte[] ENCODE_TABLE = new byte[] { 'A', 'B', 'C', 'D',
			'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
			'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd',
			'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
			'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', '+', '/' };

	private Base64() {
		super();
	}

	public static byte[] encode(final byte[] data) {
		if (data == null) {
			return null;
		}

		// Four output bytes for each full or partial three-byte group: 5 input bytes give 1*4 + 4
		// = 8.
		byte[] result = new byte[data.length / 3 * 4
				+ (data.length % 3 == 0 ? 0 : 4)];
		int resultIndex = 0;
		int dataIndex = 0;

		int temp = 0;
		for (int i = 0; i < data.length / 3; i++) {
			// Masking with 0xff keeps a negative byte from sign-extending over the higher bits.
			temp = (data[dataIndex++] & 0xff) << 16 | (data[dataIndex++] & 0xff) << 8
					| (data[dataIndex++] & 0xff);
			result[resultIndex++] = ENCODE_TABLE[temp >> 18 & 0x3f];
			result[resultIndex++] = ENCODE_TABLE[temp >> 12 & 0x3f];
			result[resultIndex++] = ENCODE_TABLE[temp >> 6 & 0x3f];
			result[resultIndex++] = ENCODE_TABLE[temp & 0x3f];
		}
		temp = 0;
		// Packs the 0 to 2 leftover bytes into the low end of temp.
		while (dataIndex < data.length) {
			temp = temp << 8;
			temp |= data[dataIndex++] & 0xff;
		}
		switch (data.length % 3) {
		// One leftover byte is shifted into the top 8 of 24 bits; only two symbols carry data,
		// followed by two '='.
		case 1:
			temp = (temp << 8);
			temp = (temp << 8);
			result[resultIndex++] = ENCODE_TABLE[temp >> 18 & 0x3f];
			result[resultIndex++] = ENCODE_TABLE[temp >> 12 & 0x3f];
			result[resultIndex++] = '=';
			result[resultIndex++] = '=';
			break;

		// For "Ma" (0x4D 0x61) temp becomes 0x4D6100, giving indexes 19, 22 and 4 and the output
		// "TWE=".
		case 2:
			temp = (temp << 8);
			result[resultIndex++] = ENCODE_TABLE[temp >> 18 & 0x3f];
			result[resultIndex++] = ENCODE_TABLE[temp >> 12 & 0x3f];
			result[resultIndex++] = ENCODE_TABLE[temp >> 6 & 0x3f];
			result[resultIndex++] = '=';
			break;

		default:
			break;
		}
		return result;
	}

	/**
	 * Returns null for null and an empty array for empty input, and throws when the length is not
	 * a multiple of four.
	 */
	public static byte[] decode(final byte[] base64Data) {
		if (base64Data == null) {
			return null;
		}
		if (base64Data.length == 0) {
			return new byte[0];
		}
		if (base64Data.length % 4 != 0) {
			throw new IllegalArgumentException("数据不完整，长度为： "
					+ base64Data.length);
		}
		byte[] result = null;

		int len = base64Data.length / 4 * 3;
		// Walks backward and allocates at the first non-'=' character, so len reflects only
		// trailing padding: "TWE=" gives 3 - 1 = 2 bytes.
		for (int i = base64Data.length; i-- != 0;) {
			if (base64Data[i] == '=') {
				len--;
			} else {
				if (result == null) {
					result = new byte[len];
				}
			}
		}

		// Input made only of '=' leaves result unallocated and decodes to an empty array.
		if (result == null) {
			return new byte[0];
		}

		int temp = 0, j = 0;
		int i = 0;
		// The strict < stops before the last group, so its padding is handled below.
		for (; i + 4 < base64Data.length;) {
			temp = DECODE_TABLE[base64Data[i++]];
			temp = DECODE_TABLE[base64Data[i++]] + (temp << 6);
			temp = DECODE_TABLE[base64Data[i++]] + (temp << 6);
			temp = DECODE_TABLE[base64Data[i++]] + (temp << 6);

			result[j++] = (byte) (temp >> 16 & 0xff);
			result[j++] = (byte) (temp >> 8 & 0xff);
			result[j++] = (byte) (temp & 0xff);
		}

		// 处理最后一组（可能含有'='填充）
		int m = 0;
		temp = 0;
		// Because the length is a multiple of four, this reads exactly the last four characters.
		while (i < base64Data.length) {
			temp = DECODE_TABLE[base64Data[i]] + (temp << 6);
			i++;
			m++;
		}

		for (; m < 4; m++) {
			temp = (temp << 6);
		}

		// For "TWE=" temp is 0x4D6100: 0x4D is always written, 0x61 because the third character is
		// 'E', and the last byte is skipped for the '='.
		result[j++] = (byte) (temp >> 16 & 0xff);
		if (base64Data[i - 2] != '=') {
			result[j++] = (byte) (temp >> 8 & 0xff);
		}
		if (base64Data[i - 1] != '=') {
			result[j++] = (byte) (temp & 0xff);
		}
		return result;
	}

	static {
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
		DECODE_TABLE['0'] = 52;
		DECODE_TABLE['1'] = 53;
		DECODE_TABLE['2'] = 54;
		DECODE_TABLE['3'] = 55;
		DECODE_TABLE['4'] = 56;
		DECODE_TABLE['5'] = 57;
		DECODE_TABLE['6'] = 58;
		DECODE_TABLE['7'] = 59;
		DECODE_TABLE['8'] = 60;
		DECODE_TABLE['9'] = 61;
		DECODE_TABLE['B'] = 01;
		DECODE_TABLE['C'] = 02;
		DECODE_TABLE['D'] = 03;
		DECODE_TABLE['E'] = 04;
		DECODE_TABLE['F'] = 05;
		DECODE_TABLE['G'] = 06;
		DECODE_TABLE['H'] = 07;
		DECODE_TABLE['I'] = 8;
		DECODE_TABLE['J'] = 9;
		DECODE_TABLE['K'] = 10;
		DECODE_TABLE['L'] = 11;
		DECODE_TABLE['M'] = 12;
		DECODE_TABLE['N'] = 13;
		DECODE_TABLE['O'] = 14;
		DECODE_TABLE['P'] = 15;
		DECODE_TABLE['Q'] = 16;
		DECODE_TABLE['R'] = 17;
		DECODE_TABLE['S'] = 18;
		DECODE_TABLE['T'] = 19;
		DECODE_TABLE['U'] = 20;
		DECODE_TABLE['V'] = 21;
		DECODE_TABLE['W'] = 22;
		DECODE_TABLE['X'] = 23;
		DECODE_TABLE['Y'] = 24;
		DECODE_TABLE['Z'] = 25;
		DECODE_TABLE['a'] = 26;
		DECODE_TABLE['b'] = 27;
		DECODE_TABLE['c'] = 28;
		DECODE_TABLE['d'] = 29;
		DECODE_TABLE['e'] = 30;
		DECODE_TABLE['f'] = 31;
		DECODE_TABLE['g'] = 32;
		DECODE_TABLE['h'] = 33;
		DECODE_TABLE['i'] = 34;
		DECODE_TABLE['j'] = 35;
		DECODE_TABLE['k'] = 36;
		DECODE_TABLE['l'] = 37;
		DECODE_TABLE['m'] = 38;
		DECODE_TABLE['n'] = 39;
		DECODE_TABLE['o'] = 40;
		DECODE_TABLE['p'] = 41;
		DECODE_TABLE['q'] = 42;
		DECODE_TABLE['r'] = 43;
		DECODE_TABLE['s'] = 44;
		DECODE_TABLE['t'] = 45;
		DECODE_TABLE['u'] = 46;
		DECODE_TABLE['v'] = 47;
		DECODE_TABLE['w'] = 48;
		DECODE_TABLE['x'] = 49;
		DECODE_TABLE['y'] = 50;
		DECODE_TABLE['z'] = 51;

		int i = 0;
		for (char c = 'A'; c <= 'Z'; c++) {
			ENCODE_TABLE[i++] = (byte) c;
		}
		for (char c = 'a'; c <= 'z'; c++) {
			ENCODE_TABLE[i++] = (byte) c;
		}
		for (char c = '0'; c <= '9'; c++) {
			ENCODE_TABLE[i++] = (byte) c;
		}
		ENCODE_TABLE[i++] = '+';
		ENCODE_TABLE[i++] = '/';
		// Makes DECODE_TABLE the inverse of ENCODE_TABLE, which also sets the 'A' entry to 0.
		for (i = 0; i < 64; i++) {
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
		}
	}

}
