/*
 * Checks that Base64 turns bytes into exact ASCII text and back, covering padded tails, bytes at
 * or above 0x80, rejection of incomplete input and null passing through in both directions.
 */
package cn.lorvirel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64Test {

	/**
	 * Decodes the very output it just encoded, so one call checks both directions against a single
	 * expected string.
	 */
	private static void assertRoundTrip(byte[] data, String text) {
		byte[] encoded = Base64.encode(data);
		assertEquals(text, new String(encoded, StandardCharsets.US_ASCII));
		assertArrayEquals(data, Base64.decode(encoded));
	}

	@Test
	public void encodeAndDecodeWithBothTails() {
		// 16 bytes: five whole groups and a 1-byte tail.
		assertRoundTrip("Lorvirel 工具!".getBytes(StandardCharsets.UTF_8), "TG9ydmlyZWwg5bel5YW3IQ==");
		// Bytes of 0x80 and above, one whole group and a 2-byte tail.
		assertRoundTrip(new byte[] { (byte) 0x80, (byte) 0xff, (byte) 0xfe, 0x00, (byte) 0x9c }, "gP/+AJw=");
	}

	@Test
	public void decodeRejectsIncompleteInputAndPassesNull() {
		try {
			// Five characters do not make a whole group, so decode is expected to throw; reaching
			// the next line means it did not.
			Base64.decode("TWFu=".getBytes(StandardCharsets.US_ASCII));
			throw new AssertionError("no IllegalArgumentException");
		} catch (IllegalArgumentException expected) {
		}
		assertNull(Base64.encode(null));
		assertNull(Base64.decode(null));
	}
}
