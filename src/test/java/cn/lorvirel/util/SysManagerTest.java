/*
 * Drives SysManager through Robolectric shadows: registered StatFs figures for data and external
 * storage, a connectivity manager whose networks are switched between connected and disconnected,
 * and a WifiManager holding a WifiInfo with a set MAC. The IP test instead reads the host's real
 * interfaces. It accepts either null or one of the host's own non-loopback addresses, since the
 * result depends on the machine.
 */
package cn.lorvirel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class SysManagerTest {

	@Test
	public void memorySizesInMiBForDataAndSdcard() {
		// Blocks are ShadowStatFs.BLOCK_SIZE (4096) bytes: 1000 blocks is 3.9 MiB, truncated to 3.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 600, 512);
		// 5120 blocks of 4096 bytes are exactly 20 MiB in total, and 2560 available blocks are
		// exactly 10 MiB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 5120, 3000, 2560);
		assertEquals(3, SysManager.getTotalInternalMemorySize(false));
		// 512 available blocks give exactly 2 MiB. The available count, not the free one, must be
		// what is read, since 3000 free sdcard blocks would come to 11 rather than the expected
		// 10.
		assertEquals(2, SysManager.getAvailableInternalMemorySize(false));
		assertEquals(20, SysManager.getTotalInternalMemorySize(true));
		assertEquals(10, SysManager.getAvailableInternalMemorySize(true));
	}

	@Test
	public void networkIsAvailableOnlyWhenOneIsConnected() {
		Context cntx = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(SysManager.networkIsAvailable(cntx));

		// Every network the manager reports is set to disconnected, so a false result cannot come
		// from some default network left connected.
		for (NetworkInfo info : manager.getAllNetworkInfo()) {
			shadowOf(manager).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(SysManager.networkIsAvailable(cntx));
	}

	@Test
	public void getLocalMacAddressReadsWifiConnection() {
		Context cntx = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The MAC is set only on the WifiManager's connection info, so a match shows SysManager
		// reads it from there.
		shadowOf(info).setMacAddress("12:34:56:78:9a:bc");
		shadowOf((WifiManager) cntx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("12:34:56:78:9a:bc", SysManager.getLocalMacAddress(cntx));
	}

	@Test
	public void getLocalIpAddressIsNullOrOwnNonLoopbackAddress() throws Exception {
		String address = SysManager.getLocalIpAddress();
		// null is accepted because the host may have no address the method would pick.
		if (address == null) {
			return;
		}
		List<String> own = new ArrayList<>();
		// Collects every non-loopback address on every host interface, giving the set the returned
		// address must belong to.
		for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress inet : Collections.list(intf.getInetAddresses())) {
				if (!inet.isLoopbackAddress()) {
					own.add(inet.getHostAddress());
				}
			}
		}
		assertTrue(address + " in " + own, own.contains(address));
	}
}
