/*
 * Checks that makeLogTag puts a fixed prefix and an underscore before the class's simple name.
 */
package cn.lorvirel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogUtilTest {

	@Test
	public void makeLogTagPrefixesSimpleName() {
		assertEquals("Androidpn_FileDeal", LogUtil.makeLogTag(FileDeal.class));
	}
}
