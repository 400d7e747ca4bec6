/*
 * isNull is checked first because optString turns a JSON null into the text "null".
 */
package com.belrovex.loveletter.utils;

import org.json.JSONObject;

public class IOUtils {
	// 字段缺失或为 null 时返回空串
	public static String getStringFromJson(JSONObject json, String key) {
		return json.isNull(key) ? "" : json.optString(key, "");
	}
}
