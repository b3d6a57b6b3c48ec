/*
 * Reports device storage space, network connectivity and local addresses through Android system
 * services and java.net interfaces. The storage methods read StatFs for the data directory or,
 * when isSdcard is true, external storage, and return whole megabytes; the network methods return
 * false or null when the information is unavailable.
 */
package cn.lorvirel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class SysManager {

	/**
	 * Block count times block size, truncated by integer division: 1000 free blocks of 4096 bytes
	 * are 4,096,000 bytes, which yields 3 MB.
	 */
	public static long getAvailableInternalMemorySize(boolean isSdcard) {
		File path = Environment.getDataDirectory();
		if (isSdcard) {
			path = Environment.getExternalStorageDirectory();
		}
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize/1024/1024;
	}
	
	/**
	 * Same conversion as above, but over every block on the volume, free or used.
	 */
	public static long getTotalInternalMemorySize(boolean isSdcard) {
		File path = Environment.getDataDirectory();
		if (isSdcard) {
			path = Environment.getExternalStorageDirectory();
		}
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize / 1024/1024;
	}
	
	/* 
	  * To check whether network is availiable 
	  */  
	public static boolean networkIsAvailable(Context cntx) {
		// True as soon as any reported network is CONNECTED; a missing connectivity service also
		// shows a toast.
		if (cntx == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			Toast.makeText(cntx, "网络manager为空", Toast.LENGTH_LONG).show();
			return false;
		}
		NetworkInfo[] networkinfoList = manager.getAllNetworkInfo();
		if (networkinfoList == null || networkinfoList.length == 0) {
			return false;
		}
		for (NetworkInfo networkInfo : networkinfoList) {
			if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
				return true;
			}
		}
		return false;
	}  
	
	/**  
	 * 获取本机Mac地址 
	 * @param cntx
	 * @return
	 */  
	public static String getLocalMacAddress(Context cntx) {  
		// Reads the MAC from the current Wi-Fi connection info.
		WifiManager wifi = (WifiManager) cntx.getSystemService(Context.WIFI_SERVICE);   
		WifiInfo info = wifi.getConnectionInfo();   
		return info.getMacAddress();   
	}  
	  
	/**
	 * Returns the first non-loopback address of the first interface that has one, which may be
	 * IPv6; null when none exists or listing the interfaces fails.
	 */
	public static String getLocalIpAddress() { 
	    try { 
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) { 
	            NetworkInterface intf = en.nextElement(); 
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();enumIpAddr.hasMoreElements();) { 
	                InetAddress inetAddress = enumIpAddr.nextElement(); 
	                 if (!inetAddress.isLoopbackAddress()) { 
	                    return inetAddress.getHostAddress(); 
	                } 
	            } 
	        } 
	    } catch (SocketException ex){ 
	        Log.e("WifiPreference IpAddress", ex.toString()); 
	    } 
	    return null; 
	}
	
}
