/*
 * Runs the library's file, Base64, bitmap and system helpers as an app would under Robolectric,
 * printing results instead of asserting them. Each file lives in a fresh temporary folder. The
 * folder's path is given a trailing slash because the file names are joined onto it by plain
 * concatenation, both by getFileNameByUrl and for the JPEG path. The folder is deleted at the end.
 */
package cn.lorvirel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tries the library as an app would; run it with mvn -q test -Dtest=Example.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		// The application context is what the network and MAC lookups read their system services
		// from.
		Context cntx = RuntimeEnvironment.getApplication();
		String folder = Files.createTempDirectory("lorvirel").toString() + "/";

		String textFile = FileDeal.getFileNameByUrl(folder, "http://example.invalid/notes/hello.txt");
		FileDeal.WriteFile(textFile, "你好, Lorvirel");
		System.out.println("text file " + textFile + ": " + FileDeal.ReadStrFile(textFile));

		byte[] encoded = Base64.encode("你好, Lorvirel".getBytes(StandardCharsets.UTF_8));
		System.out.println("Base64: " + new String(encoded, StandardCharsets.US_ASCII) + " -> "
				+ new String(Base64.decode(encoded), StandardCharsets.UTF_8));

		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		String jpeg = folder + "blue.jpg";
		FileDeal.SaveBitmap(jpeg, bitmap);
		System.out.println("bitmap " + jpeg + ": " + new File(jpeg).length() + " bytes");

		// false asks about internal data storage and true about the sdcard; both figures come back
		// in whole MiB.
		System.out.println("internal memory: " + SysManager.getAvailableInternalMemorySize(false) + " of "
				+ SysManager.getTotalInternalMemorySize(false) + " MiB free");
		System.out.println("sdcard: " + SysManager.getAvailableInternalMemorySize(true) + " of "
				+ SysManager.getTotalInternalMemorySize(true) + " MiB free");
		System.out.println("network available: " + SysManager.networkIsAvailable(cntx));
		System.out.println("MAC address: " + SysManager.getLocalMacAddress(cntx));
		System.out.println("IP address: " + SysManager.getLocalIpAddress());
		// This runs only if every earlier step succeeded, so a thrown exception leaves the
		// temporary folder on disk.
		FileDeal.DelDir(folder);
	}
}
