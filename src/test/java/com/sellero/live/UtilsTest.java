package com.sellero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sellero.live.applications.MyApplications;
import com.sellero.live.utils.CommonUtils;
import com.sellero.live.utils.JsonUtils;
import com.sellero.live.utils.Wifiutils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import tvbox.Device;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * 474000 holds A and an encrypted unnamed entry, and 482000 holds B and a second A, so lookups
	 * of A span both frequencies.
	 */
	private static final String MENU = "{\"status\":0,\"description\":\"success\",\"menu\":["
			+ "{\"timestamp\":\"1642\",\"frequency\":\"474000\",\"submenu\":["
			+ "{\"encrypt\":false,\"name\":\"A\",\"pid\":[1],\"sid\":\"11\"},{\"encrypt\":true,\"name\":\"\",\"pid\":[2],\"sid\":\"12\"}]},"
			+ "{\"timestamp\":\"1642\",\"frequency\":\"482000\",\"submenu\":["
			+ "{\"encrypt\":false,\"name\":\"B\",\"pid\":[3],\"sid\":\"21\"},{\"encrypt\":false,\"name\":\"A\",\"pid\":[4],\"sid\":\"22\"}]}]}";

	@Test
	public void getDate3IsHourAndMinuteInFourDigits() {
		Calendar morning = Calendar.getInstance();
		// Seconds are dropped and single digits padded, so 9:05:59 gives 0905.
		morning.set(2026, Calendar.MARCH, 1, 9, 5, 59);
		assertEquals("0905", CommonUtils.getDate3(morning.getTimeInMillis()));
		morning.set(Calendar.HOUR_OF_DAY, 16);
		morning.set(Calendar.MINUTE, 42);
		assertEquals("1642", CommonUtils.getDate3(morning.getTimeInMillis()));
	}

	@Test
	public void wifiutilsTellsTheBoxNetworkAndFormsAddresses() throws Exception {
		Wifiutils wifi = new Wifiutils(RuntimeEnvironment.getApplication());
		for (String ssid : Arrays.asList("BWSC-1", "NSTV")) {
			Device.connectWifi(ssid, "127.8.0.1");
			wifi.isSpecialWifiName();
			assertTrue(ssid, MyApplications.wifiFlag);
		}
		// The prefix check is case-sensitive and anchored at the start.
		for (String ssid : Arrays.asList("HomeNet", "bwsc-1", "X-BWSC")) {
			Device.connectWifi(ssid, "127.8.0.1");
			wifi.isSpecialWifiName();
			assertFalse(ssid, MyApplications.wifiFlag);
		}
		assertEquals("127.8.0.1", wifi.getGateWay());
		assertEquals("127.8.0.1", Wifiutils.intToString(wifi.getIPAddress()));
		// The first octet sits in the low byte, so 0xFF00000A reads 0A, 00, 00, FF and gives
		// 10.0.0.255.
		assertEquals("10.0.0.255", Wifiutils.intToString(0xFF00000A));
	}

	@Test
	public void getMapToJsonWritesNumbersBareAndTheRestQuoted() {
		// Null and empty maps both give {}. Strings are quoted, while numbers and booleans are
		// written bare, in iteration order.
		assertEquals("{}", JsonUtils.getMapToJson(null));
		assertEquals("{}", JsonUtils.getMapToJson(new HashMap<String, Object>()));
		HashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("timestamp", "1642");
		map.put("port", 2000);
		map.put("encrypt", true);
		assertEquals("{\"timestamp\":\"1642\",\"port\":2000,\"encrypt\":true}", JsonUtils.getMapToJson(map));
	}

	@Test
	public void isMultiRoundsInsideTheBandToTheNearest8000() {
		// Takes thousands: 499 rounds down to 496000 and 500 up to 504000, the nearest multiples
		// of 8000, while the band ends 474 and 826 give 0.
		assertEquals(0, JsonUtils.isMulti(474));
		assertEquals(0, JsonUtils.isMulti(826));
		assertEquals(496000, JsonUtils.isMulti(499));
		assertEquals(504000, JsonUtils.isMulti(500));
	}

	@Test
	public void menuLookups() {
		// Maps each frequency holding the name to that entry's sid, and a name found nowhere gives
		// an empty map.
		Map<String, String> sid = JsonUtils.stringToJSONChangeMapFreSID(MENU, "A");
		assertEquals(2, sid.size());
		assertEquals("11", sid.get("474000"));
		assertEquals("22", sid.get("482000"));
		assertTrue(JsonUtils.stringToJSONChangeMapFreSID(MENU, "C").isEmpty());

		assertEquals(Arrays.asList("A", ""), JsonUtils.frequencyToName(MENU, "474000"));
		assertTrue(JsonUtils.frequencyToName(MENU, "490000").isEmpty());
		// Names come in menu order with repeats and empty names kept, and JSON without a menu
		// gives null.
		assertEquals(Arrays.asList("A", "", "B", "A"), JsonUtils.stringToJSONChangeListName(MENU));
		assertNull(JsonUtils.stringToJSONChangeListName("{}"));
	}

	@Test
	public void stringList2MapGivesTheFrequenciesOfTheListedNames() {
		// For each frequency holding a listed name, returns all of that frequency's names, so B
		// alone selects 482000 with both of its names.
		assertEquals(Collections.singletonMap("482000", Arrays.asList("B", "A")), JsonUtils.stringList2Map(Arrays.asList("B"), MENU));
		assertEquals(2, JsonUtils.stringList2Map(Arrays.asList("A"), MENU).size());
		assertTrue(JsonUtils.stringList2Map(Arrays.asList("C"), MENU).isEmpty());
		assertTrue(JsonUtils.stringList2Map(Collections.<String>emptyList(), MENU).isEmpty());
	}
}
