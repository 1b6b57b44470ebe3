package com.valdavik.util;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONObject;

/**
 * Conversions between JSON objects, lists and the tables and strings sent to the server.
 */
public class altDataTransform {

	/**
	 * Each key of the object mapped to its value as a String; never null.
	 */
	public static Hashtable getHashtableByJSONObject(JSONObject json) {
		Hashtable table = new Hashtable();
		// A missing or JSON-null object gives an empty table, so callers never need a null check.
		if (json == null || json.isNullObject())
			return table;
		Iterator keys = json.keys();
		while (keys.hasNext()) {
			String key = (String)keys.next();
			// getString turns non-string values into their text form, so every value in the table
			// is a String.
			table.put(key, json.getString(key));
		}
		return table;
	}

	/**
	 * The integers joined by "," with no spaces; an empty or null list gives "".
	 */
	public static String getStringByIntArr(List<Integer> values) {
		StringBuffer sb = new StringBuffer();
		// A null list returns before the loop, and an empty list never enters it; both give "".
		// Example: [1, 2, 3] gives "1,2,3".
		if (values == null)
			return "";
		for (int i = 0; i < values.size(); i++) {
			if (i > 0)
				sb.append(",");
			sb.append(values.get(i));
		}
		return sb.toString();
	}
}
