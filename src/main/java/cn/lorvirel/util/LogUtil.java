/*
 * Builds log tags by prefixing a class's simple name with "Androidpn_".
 */
package cn.lorvirel.util;

public class LogUtil {

	/**
	 * 生成Log的TAG
	 * 
	 * @param cls
	 */
	public static String makeLogTag(Class<?> cls) {
		return "Androidpn_" + cls.getSimpleName();
	}

}
