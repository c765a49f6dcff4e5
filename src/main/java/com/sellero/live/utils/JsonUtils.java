/*
 * Parses a channel-list JSON string with Gson into ProgrammerInfo, whose menus carry a frequency
 * and submenus carrying a name, a sid and an encrypt flag. It reshapes that data into name lists,
 * frequency-to-names maps, name-to-frequency maps and frequency-to-sid maps. Every method that
 * takes the raw string parses it again on each call. Nearly all of them expect menu and every
 * submenu list to be non-null. The class also snaps integer frequencies to an 8000 grid and writes
 * a flat map as JSON text.
 */
package com.sellero.live.utils;

import android.util.Log;

import com.sellero.live.bean.ProgrammerInfo;
import com.sellero.live.bean.ProgrammerInfo.Menu;
import com.sellero.live.bean.ProgrammerInfo.SubMenu;
import com.sellero.live.constants.Constants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static String TAG = "JsonUtils";	
	public JsonUtils(){
	}
	/**
	 * Only logs the parsed fields and always returns null. It needs integer "status" and string
	 * "description" keys; if they are missing, the JSONException is caught. Gson errors and a null
	 * menu are not caught.
	 */
	public static String  stringToJSON(String str_json){
		try {

			Gson gson = new Gson();
			ProgrammerInfo proInfo =gson.fromJson(str_json, ProgrammerInfo.class);
			Log.i(TAG,"proInfo.menu.size():"+proInfo.menu.size());
			for (Menu	m : proInfo.menu) {
				Log.i(TAG,"m.frequency:"+m.frequency);
				Log.i(TAG,"m.timestamp:"+m.timestamp);
				for (SubMenu submenu : m.submenu) {
					Log.i(TAG, "submenu:"+submenu.name);
				}
			}

			// The new Menu is not read from the JSON, so this log shows Menu's default field
			// values.
			Menu menu = new Menu();
			Log.i(TAG, " proInfo.status:"+proInfo.status+
					"--proInfo.description:"+proInfo.description+
					"--menu.frequency:"+menu.frequency+
					"--menu.timestamp:"+menu.timestamp);



			JSONObject dataJson = new JSONObject(str_json);
			Log.i(TAG, String.valueOf(dataJson.getInt("status")));
			Log.i(TAG, String.valueOf(dataJson.getString("description")));



		} catch (JSONException e) {
			e.printStackTrace();

		}
		return null;
	}

	//表Name关联表的FREQUENCY，获得指定FREQUENCY的Name
	public static List<String> frequencyToName(String str_json,String fre) { 
		// Collects the names of every submenu under menus whose frequency string equals fre, in
		// order and with duplicates; fre "474" gathers the names from each menu with frequency
		// "474".
		List<String> list = new ArrayList<String>();
		Gson gson = new Gson();
		ProgrammerInfo proInfo =gson.fromJson(str_json, ProgrammerInfo.class);
		Log.i(TAG,"proInfo.menu.size():"+proInfo.menu.size());
		for (Menu	m : proInfo.menu) {
			for (SubMenu submenu : m.submenu) {
				if(fre.equals(m.frequency)){
					list.add(submenu.name);
				}
			}	
		}
		Log.i(TAG,"nameList.size:"+list.size());
		return list;	
	}


	public static List<String>  stringToJSONChangeListName(String str_json){
		try {
			// Names come out menu by menu, then submenu by submenu; any exception, such as a null
			// parse result, is caught and yields null.
			List<String> list = new ArrayList<String>();
			Gson gson = new Gson();
			ProgrammerInfo proInfo =gson.fromJson(str_json, ProgrammerInfo.class);
			Log.i(TAG,"proInfo.menu.size():"+proInfo.menu.size());
			for (Menu	m : proInfo.menu) {
				Log.i(TAG,"m.frequency:"+m.frequency);
				Log.i(TAG,"m.timestamp:"+m.timestamp);
				for (SubMenu submenu : m.submenu) {
					Log.i(TAG, "submenu:"+submenu.name);
					list.add(submenu.name);
				}
			}	
			Log.i(TAG,"nameList.size:"+list.size());
			return list;	
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}
	public static List<String>  programmerInfoToListName(ProgrammerInfo proInfo){
		try {
			// Same name list as stringToJSONChangeListName, built from an already parsed object,
			// so callers can skip a second parse.
			List<String> list = new ArrayList<String>();
			Log.i(TAG,"proInfo.menu.size():"+proInfo.menu.size());
			for (Menu	m : proInfo.menu) {
				Log.i(TAG,"m.frequency:"+m.frequency);
				Log.i(TAG,"m.timestamp:"+m.timestamp);
				for (SubMenu submenu : m.submenu) {
					Log.i(TAG, "submenu:"+submenu.name);
					list.add(submenu.name);
				}
			}	
			Log.i(TAG,"nameList.size:"+list.size());
			return list;	
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}


	public static List<Boolean>  stringToJSONChangeListEncrypt(String str_json){
		try {
			List<Boolean> list = new ArrayList<Boolean>();
			Gson gson = new Gson();
			ProgrammerInfo proInfo =gson.fromJson(str_json, ProgrammerInfo.class);
			for (Menu	m : proInfo.menu) {
				for (SubMenu submenu : m.submenu) {
					Log.i(TAG, "submenu:encrypt"+submenu.encrypt);
					// Only true values are added, so the list's size counts the encrypted
					// submenus, and its positions do not line up with the name list.
					if(submenu.encrypt){
						list.add(submenu.encrypt);
					}
				}
			}


			return list;	
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * 功能，将前后两个同步，将frequency在前面，Name在后面
	 */
	public static Map<String,List<String>> stringList2Map(List<String> stringList,String str_json){
		//存放回出数据的Map
		Log.d(TAG, "FREQUENCY=s : ");
		// The result holds the entries of string2Map that list one of the names. Names ["A"]
		// against {"1":["A"],"2":["B"]} return the entry "1", while ["C"] returns an empty map.
		Map<String,List<String>> StringListMap = new HashMap<String,List<String>>();
		//用来遍历的数据
		Map<String,List<String>> stringMap = string2Map(str_json);
		// A key is put again for each name it contains; this rewrites the same list object, so
		// duplicates do not change the result.
		Set<String> set =stringMap.keySet();

		for (String s : stringList) {
			Log.d(TAG, "FREQUENCY=s : "+s);

			for (String key : set) {

				List<String>	slist = stringMap.get(key);
				if(slist.contains(s)){
					Log.d(TAG, "FREQUENCY=s  if : "+s);
					StringListMap.put(key, slist);
				}
			}

		}
		return StringListMap;
	}



	public static Map<String, List<String>> string2Map(String str_json){
		// Gives one entry per menu keyed by frequency; when two menus share a frequency, the later
		// menu's names replace the earlier ones.
		Map<String, List<String>> freName = new HashMap<String, List<String>>();
		Gson gson = new Gson();
		ProgrammerInfo proInfo =gson.fromJson(str_json, ProgrammerInfo.class);
		for (Menu	m : proInfo.menu) {
			List<String> list = new ArrayList<String>();
			for (SubMenu submenu : m.submenu) {
				list.add(submenu.name);
				Log.i(TAG,"m.frequency:-wp"+m.frequency);
				Log.i(TAG, "submenu:-wp"+submenu.name);
			}	
			freName.put(m.frequency, list);
		}
		return freName;	
	}
	public static Map<String, String>  stringToJSONChangeMap(String str_json){
		try {

			Map<String, String> map = new HashMap<String, String>();
			Gson gson = new Gson();
			ProgrammerInfo proInfo =gson.fromJson(str_json, ProgrammerInfo.class);
			Log.i(TAG,"proInfo.menu.size():"+proInfo.menu.size());
			for (Menu	m : proInfo.menu) {
				Log.i(TAG,"m.frequency:"+m.frequency);
				Log.i(TAG,"m.timestamp:"+m.timestamp);
				for (SubMenu submenu : m.submenu) {
					Log.i(TAG, "submenu:"+submenu.name);
					// A name listed under several menus keeps the frequency of the last menu that
					// lists it.
					map.put(submenu.name, m.frequency);
				}
			}	

			// The parsed object is discarded; this line only makes invalid JSON end in the catch
			// and return null, while Gson errors are not caught.
			JSONObject dataJson = new JSONObject(str_json);
			return map;	
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return null;
	}

	public static Map<String, String>  stringToJSONChangeMapFreSID(String str_json,String name){
		try {

			Map<String, String> map = new HashMap<String, String>();
			Gson gson = new Gson();
			ProgrammerInfo proInfo =gson.fromJson(str_json, ProgrammerInfo.class);
			Log.i(TAG,"proInfo.menu.size():"+proInfo.menu.size());
			for (Menu	m : proInfo.menu) {
				for (SubMenu submenu : m.submenu) {
					Log.i(TAG, "submenu:"+submenu.name);
					// The break leaves only the inner loop, so every menu is still searched, and
					// each gets at most one frequency-to-sid entry for the first matching name. A
					// submenu with a null name throws here.
					if(submenu.name.equals(name)){
						map.put(m.frequency, submenu.sid);
						break;
					}
				}
			}	

			JSONObject dataJson = new JSONObject(str_json);
			return map;	
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return null;
	}

	//获得整的Frequency
	public static int isMulti(int frequency) {
		int twBegin = Constants.FREQUENCY_MIN;
		int twEnd = Constants.FREQUENCY_MAX;
		int oldfreuency = frequency * Constants.UNIT_KHZ_1000;
		// The input is scaled by 1000 and must lie strictly between 474000 and 826000, so
		// frequencies 475 to 825 pass and anything else returns 0. The result is the nearest
		// multiple of 8000: 499 becomes 496000, and 500 rounds up to 504000.
		if (oldfreuency <= twBegin || oldfreuency >= twEnd) {
			return 0;
		}
		int Frequency = oldfreuency / 8000;
		if (oldfreuency % 8000 < 4000) {
			oldfreuency = 8000 * Frequency;

		} else {
			oldfreuency = (Frequency + 1) * 8000;
			if (oldfreuency > twEnd) {
				oldfreuency = twEnd;
			}
		}

		return oldfreuency;
	}

	public static String getMapToJson(HashMap<String, Object> map){
		// A null or empty map gives "{}"; otherwise each entry becomes "key":value followed by a
		// comma, and the last comma is cut off. For a→1 and b→"x" this gives {"a":1,"b":"x"}, in
		// HashMap iteration order.
		String string = "";
		if (map == null) {
			string = "{}";
		} else if (map.size() == 0) {
			string = "{}";
		} else {
			Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
			string = "{";
			while (iter.hasNext()) {
				Map.Entry<String, Object> entry = iter.next();
				String key = entry.getKey();
				Object val = entry.getValue();
				string += "\"" + key + "\":";
				string += getObject(val) + ",";

			}
			string = string.substring(0, string.lastIndexOf(","));
			string += "}";
		}
		return string.trim();
	}
	public static String getObject(Object val) {
		// Integer, Long, Double, Float and Boolean values are written bare. Anything else, null
		// included, is its string form in quotes, so null becomes "null" with quotes and a nested
		// map becomes its quoted toString.
		if (val instanceof Integer) {
			return String.valueOf(val);
		} else if (val instanceof Long) {
			return String.valueOf(val);
		} else if (val instanceof Double) {
			return String.valueOf(val);
		} else if (val instanceof Float) {
			return String.valueOf(val);
		} else if (val instanceof Boolean) {
			return String.valueOf(val);
		} else {
			String string = "\"" + val + "\"";
			return string;
		}
	}
}
