/*
 * Static helpers for files on device storage, raw app resources, logging and toasts. Writers
 * obtain streams through GetFileOutputStream, which creates the file if needed; readers print the
 * stack trace and return null when an I/O step fails, so callers check for null rather than catch.
 * ReadStrFile decodes file bytes as UTF-8 by passing them through convertStr, and bitmaps are
 * compressed to JPEG in memory before the target file is replaced.
 */
package cn.lorvirel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

@SuppressLint("SdCardPath")
public class FileDeal {
	/**
	 * Returns true at once when the path already exists, whether file or directory; otherwise
	 * reports whether mkdirs created it.
	 */
	public static boolean CreatePath(String path) {
		File filePath = new File(path);
		boolean bRel = true;
		if (!FileIsAcess(path)) {
			bRel = filePath.mkdirs();
		}
		return bRel;
	}

	/*
	 * 是否存在
	 */
	public static boolean FileIsAcess(String filename) {
		File saveFile = new File(filename);
		return saveFile.exists();
	}

	public static String getFileNameByUrl(String path, String Url) {
		String filename = null;
		if (CreatePath(path) == true) {
			int index = Url.lastIndexOf("/");
			if (index > -1) {
				String name = Url.substring(index + 1);
				filename = path + name;
			}
		}
		return filename;
	}

	/**
	 * Returns null when the file cannot be created or written or any exception occurs; bApand
	 * chooses appending over truncating.
	 */
	public static FileOutputStream GetFileOutputStream(String filename,boolean bApand) {
		try {
			boolean resul = true;
			File saveFile = new File(filename);
			if (saveFile.exists() == false) {
				resul = saveFile.createNewFile();
			}
			if (resul == true) {
				if (!saveFile.canWrite())
					return null;
				return new FileOutputStream(saveFile,bApand);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 写入文件
	 */
	public static void WriteFile(String filename, String content) {
		// A null resource is allowed in try-with-resources and is not closed; content is encoded
		// with the platform default charset.
		try (FileOutputStream fileout = GetFileOutputStream(filename,false)) {
			if (fileout == null) {
				return;
			}
			fileout.write(content.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies only when the target is missing, so an existing file is never refreshed from the
	 * resource; copying runs in 2048-byte chunks.
	 */
	public static void WriteRawResFile(Context cntx, String filename, int resid) {
		File saveFile = new File(filename);
		if (saveFile.exists() == false) {
			try (InputStream in = cntx.getResources().openRawResource(resid);
					BufferedOutputStream output = new BufferedOutputStream(
							new FileOutputStream(saveFile))) {
				byte[] buffer = new byte[2048];
				int realLength;
				while ((realLength = in.read(buffer)) > 0) {
					output.write(buffer, 0, realLength);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends one line to a fixed log path; opening fails when its directory does not exist.
	 */
	public static void WriteLogFile(String content) {
		String filename = "/sdcard/JiKeBuy/jikebuy.log";
		content += "\n";
		try {
			FileOutputStream fileout = new FileOutputStream(filename, true);
			try (fileout) {
				fileout.write(content.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static String ReadStrFile(String filename) {
		try (FileInputStream filein = new FileInputStream(filename)) {
			StringBuilder build = new StringBuilder();
			int cv;
			// Each byte becomes one char from 0 to 255, matching ISO-8859-1, so convertStr can
			// recover the raw bytes: E4 B8 AD becomes three chars and then the single character
			// those bytes encode in UTF-8.
			while ((cv = filein.read()) != -1) {
				build.append((char) cv);
			}
			return convertStr(build.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * coding names the charset; an unknown name raises UnsupportedEncodingException, an
	 * IOException, so the method returns null.
	 */
	public static String ReadStrFileInRawDir(Context cntx,int resId,String coding) {
		try (InputStream filein = cntx.getResources().openRawResource(resId)) {
			InputStreamReader streamReader = new InputStreamReader(filein, coding);
			StringBuilder build = new StringBuilder();
			int cv;
			while ((cv = streamReader.read()) != -1) {
				build.append((char)cv);
			}
			return build.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 转化string编码方式
	 */
	public static String convertStr(String str) {
		// Re-encodes with ISO-8859-1 to get back one byte per char, then decodes those bytes as
		// UTF-8; returns an empty string if a charset is unsupported.
		String output = "";
		try {
			output = new String(str.getBytes("iso-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return output;
	}

	/*
	 * 读取文件
	 */

	public static byte[] ReadByteFile(String filename) {
		try {
			FileInputStream filein = new FileInputStream(filename);
			try (filein) {
				// The buffer size comes from available() and is filled by a single read call.
				byte[] buffer = new byte[filein.available()];
				filein.read(buffer);
				return buffer;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Ignores null names and missing files; the result of delete is not reported.
	 */
	public static void DelFile(String filename) {
		if (filename != null) {
			File file = new File(filename);
			if (file.exists()) {
				file.delete();
			}
		}
	}
	
	/**
	 * Deletes only direct children; because File.delete refuses non-empty directories, a nested
	 * non-empty folder survives and so does the parent.
	 */
	public static void DelDir(String path) {
		File file = new File(path);
		if (file.exists()) {
			File[] listfile = file.listFiles();
			if (listfile == null) {
				return;
			}
			for (File fl : listfile) {
				fl.delete();
			}
			file.delete();
		}
	}

	public static void PrintLogInfo(String tag, String content) {
		Log.i(tag, content);
	}

	/**
	 * Shows content as a long toast through the application context.
	 */
	public static void ShowLogInfoDlg(Context cntx, String content) {
		Context appCntx = cntx.getApplicationContext();
		Toast.makeText(appCntx, content, Toast.LENGTH_LONG).show();
	}

	/**
	 * 将图片以JPEG格式保存到文件
	 * 
	 * @param path
	 *            文件路径
	 * @param bitmap
	 *            Bitmap对象
	 */
	public static void SaveBitmap(String path, Bitmap bitmap) {
		// Compresses at quality 90 into memory first, so any existing file at path is deleted and
		// recreated only after compression has finished.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
			byte[] photoBytes = baos.toByteArray();
			File aFile = new File(path);
			if (aFile.exists()) {
				aFile.delete();
			}
			aFile.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(aFile)) {
				fos.write(photoBytes);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the two-argument version, but the JPEG quality, 0 to 100, is chosen by the caller.
	 */
	public static void SaveBitmap(String path, Bitmap bitmap, int quality) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			byte[] photoBytes = baos.toByteArray();
			File aFile = new File(path);
			if (aFile.exists()) {
				aFile.delete();
			}
			aFile.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(aFile)) {
				fos.write(photoBytes);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
