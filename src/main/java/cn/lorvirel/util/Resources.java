/*
 * Looks up a string resource by id through an activity's resources.
 */
package cn.lorvirel.util;

import android.app.Activity;

public class Resources {
	public static String getString(Activity ctx,int id) {
		return ctx.getResources().getString(id);
	}
}
