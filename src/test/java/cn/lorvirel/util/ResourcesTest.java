/*
 * Builds a started Activity with Robolectric and checks that Resources.getString returns the
 * platform string for an id through it.
 */
package cn.lorvirel.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void getStringReadsActivityString() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("OK", Resources.getString(activity, android.R.string.ok));
	}
}
