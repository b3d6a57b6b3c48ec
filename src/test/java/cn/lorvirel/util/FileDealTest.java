/*
 * Exercises FileDeal's path, text and byte I/O, delete, raw-resource, bitmap, log-file and toast
 * helpers under Robolectric. Each test works in its own JUnit temporary folder, except the log
 * test, which uses a fixed sdcard path and removes its file afterwards. Expected bytes for raw
 * resources are read straight from Resources so they do not depend on FileDeal. A scan of
 * /proc/self/fd checks that reading a file leaves no descriptor open.
 */
package cn.lorvirel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileDealTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Resolves a name inside this test's temporary folder; a name with slashes yields nested
	 * directories that do not exist yet.
	 */
	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	/**
	 * Reads the whole raw resource through the platform API, giving the bytes FileDeal's output is
	 * compared with.
	 */
	private static byte[] rawBytes(Context cntx, int resid) throws Exception {
		try (InputStream in = cntx.getResources().openRawResource(resid)) {
			return in.readAllBytes();
		}
	}

	/**
	 * Reports whether this process still holds a descriptor for the file by comparing each
	 * /proc/self/fd link target with the file's canonical path, which relies on a Linux-style proc
	 * filesystem.
	 */
	private static boolean isOpen(String file) throws Exception {
		String real = new File(file).getCanonicalPath();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				if (Files.readSymbolicLink(fd.toPath()).toString().equals(real)) {
					return true;
				}
			} catch (java.io.IOException e) {
				// That descriptor closed while the list was read.
			}
		}
		return false;
	}

	@Test
	public void createPathAndFileIsAcess() {
		String nested = path("a/b/c");
		// The nested path does not exist yet, so it must not count as accessible.
		assertFalse(FileDeal.FileIsAcess(nested));
		assertTrue(FileDeal.CreatePath(nested));
		assertTrue(new File(nested).isDirectory());
		assertTrue(FileDeal.FileIsAcess(nested));
		// Creating a directory that already exists must still report success.
		assertTrue(FileDeal.CreatePath(nested));
	}

	@Test
	public void getFileNameByUrlJoinsFolderAndLastSegment() {
		String folder = path("img") + "/";
		assertEquals(folder + "x.jpg", FileDeal.getFileNameByUrl(folder, "http://host/pic/x.jpg"));
		assertTrue(new File(folder).isDirectory());
		// A URL with no slash has no last segment, and null is expected.
		assertNull(FileDeal.getFileNameByUrl(folder, "x.jpg"));
	}

	@Test
	public void writeAppendAndReadStrFile() throws Exception {
		String file = path("text.txt");
		FileDeal.WriteFile(file, "第一行 one\n");
		assertEquals("第一行 one\n", FileDeal.ReadStrFile(file));
		// A second write replaces the content rather than appending to it.
		FileDeal.WriteFile(file, "覆盖");
		assertEquals("覆盖", FileDeal.ReadStrFile(file));
		// true opens the stream in append mode; try-with-resources closes it before the file is
		// read back.
		try (java.io.FileOutputStream out = FileDeal.GetFileOutputStream(file, true)) {
			out.write("，追加".getBytes("UTF-8"));
		}
		assertEquals("覆盖，追加", FileDeal.ReadStrFile(file));
		assertNull(FileDeal.ReadStrFile(path("missing.txt")));
	}

	@Test
	public void readByteFile() throws Exception {
		byte[] data = { 0, 1, (byte) 0xff, 0x7f };
		String file = path("data.bin");
		Files.write(new File(file).toPath(), data);
		assertArrayEquals(data, FileDeal.ReadByteFile(file));
		// Reading must leave no descriptor for the file open.
		assertFalse(isOpen(file));
		assertNull(FileDeal.ReadByteFile(path("missing.bin")));
	}

	@Test
	public void delFileAndDelDir() throws Exception {
		File file = tmp.newFile("gone.txt");
		FileDeal.DelFile(file.getPath());
		assertFalse(file.exists());
		// A null path is expected to be ignored without throwing.
		FileDeal.DelFile(null);

		File dir = tmp.newFolder("dir");
		new File(dir, "one").createNewFile();
		new File(dir, "two").createNewFile();
		// The directory still holds two files, so DelDir must remove its contents as well as the
		// directory itself.
		FileDeal.DelDir(dir.getPath());
		assertFalse(dir.exists());
	}

	@Test
	public void writeRawResFileCopiesOnceAndKeepsExisting() throws Exception {
		Context cntx = RuntimeEnvironment.getApplication();
		String target = path("loaderror.html");
		FileDeal.WriteRawResFile(cntx, target, android.R.raw.loaderror);
		byte[] expected = rawBytes(cntx, android.R.raw.loaderror);
		assertTrue(expected.length > 0);
		assertArrayEquals(expected, Files.readAllBytes(new File(target).toPath()));

		// The target already exists, so copying a different resource onto it must leave the first
		// copy unchanged.
		FileDeal.WriteRawResFile(cntx, target, android.R.raw.nodomain);
		assertArrayEquals(expected, Files.readAllBytes(new File(target).toPath()));
	}

	@Test
	public void readStrFileInRawDirDecodesCharset() throws Exception {
		Context cntx = RuntimeEnvironment.getApplication();
		String expected = new String(rawBytes(cntx, android.R.raw.nodomain), "UTF-8");
		assertEquals(expected, FileDeal.ReadStrFileInRawDir(cntx, android.R.raw.nodomain, "UTF-8"));
		// An unknown charset name is expected to give null rather than an exception.
		assertNull(FileDeal.ReadStrFileInRawDir(cntx, android.R.raw.nodomain, "no-such-charset"));
	}

	@Test
	public void writeLogFileAppendsLines() throws Exception {
		// A device has this folder; the test makes it.
		File log = new File("/sdcard/JiKeBuy/jikebuy.log");
		log.getParentFile().mkdirs();
		// The log is appended to, so deleting it first means the assertion sees only this test's
		// two lines.
		log.delete();
		try {
			FileDeal.WriteLogFile("first");
			FileDeal.WriteLogFile("second");
			assertEquals("first\nsecond\n", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
		} finally {
			log.delete();
		}
	}

	@Test
	public void saveBitmapWritesJpeg() {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				// & binds tighter than |, so the colour is opaque alpha over the low 24 bits of
				// x*37*y; for x=2, y=3 that gives 222, i.e. 0xff0000de, and the varied pixels give
				// JPEG quality something to change.
				bitmap.setPixel(x, y, 0xff000000 | (x * 37 * y) & 0xffffff);
			}
		}
		String high = path("high.jpg");
		String low = path("low.jpg");
		FileDeal.SaveBitmap(high, bitmap);
		// The three-argument form takes a JPEG quality; at 10 the file must come out smaller than
		// with the two-argument form.
		FileDeal.SaveBitmap(low, bitmap, 10);

		Bitmap decoded = BitmapFactory.decodeFile(high);
		assertEquals(64, decoded.getWidth());
		assertEquals(48, decoded.getHeight());
		assertTrue(new File(low).length() < new File(high).length());
	}

	@Test
	public void printLogInfoAndShowLogInfoDlg() {
		FileDeal.PrintLogInfo("FileDealTest", "logged");
		// The first entry logged under the tag must be at INFO level and carry the message
		// unchanged.
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("FileDealTest").get(0);
		assertEquals(Log.INFO, item.type);
		assertEquals("logged", item.msg);

		FileDeal.ShowLogInfoDlg(RuntimeEnvironment.getApplication(), "toast text");
		assertEquals("toast text", ShadowToast.getTextOfLatestToast());
	}
}
