/*
 * Holds the title, body text, big title and lines of an inbox-style notification, and converts
 * them to and from a JSON object with the keys Title, ContentText, BigTitle and ContentList. The
 * receiver parses both the stored state and each incoming message with ParserJsonString. It then
 * writes the merged state back with GenerateJsonToString.
 */
package com.tencent.moba.push;

import android.util.Log;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class XGPushExtendData {

	private static final String 	TAG = "XGPushExtendData";
	
	public String 					Title			= "";
	public String					ContentText		= "";
	public String					BigTitle		= "";
	/**
	 * Stays null until at least one non-empty line has been parsed or added, so readers check for
	 * null before using it.
	 */
	public LinkedList<String> 		ContentList		= null;
	
	/**
	 * Returns null only when parsing throws a JSONException; a null input is not an error and
	 * yields an object with empty strings.
	 */
	public static XGPushExtendData CreateXGPushExtendDataByJson(String jsonDataStr) {
		XGPushExtendData rst = new XGPushExtendData();
		boolean result = rst.ParserJsonString(jsonDataStr);
		if (!result) {
			rst = null;
		}
		
		return rst;
	}
	
	/**
	 * Overwrites the three strings with optString results, which are empty when a key is absent.
	 * It appends non-empty array entries to ContentList without clearing it, so calling this twice
	 * on one object accumulates lines.
	 */
	public boolean ParserJsonString(String jsonDataStr) {
		try {
			if (jsonDataStr != null && jsonDataStr != "") {
				// 声明JSONTokener，并使用String类型的buffer进行初始化
				JSONTokener jsonParser = new JSONTokener(jsonDataStr);
				// 将It转换为JSONObject
				JSONObject pushJson = (JSONObject) jsonParser.nextValue();
				// 最后就可以像对应的类型获取数据了
				Title 		= pushJson.optString("Title");
				ContentText = pushJson.optString("ContentText");
				BigTitle 	= pushJson.optString("BigTitle");
				
				JSONArray jsonArray = pushJson.optJSONArray("ContentList");
				if (jsonArray != null) {
					for (int index = 0; index < jsonArray.length(); index++) {
						String tempStr = jsonArray.optString(index);
						// Empty entries are dropped, so ["a","","b"] yields two lines.
						if (tempStr != null && !tempStr.isEmpty()) {
							if (ContentList == null) {
								ContentList = new LinkedList<String>();
							}
							ContentList.add(tempStr);
						}
					}
				}
			}
		}
		catch (JSONException e) {
			Log.e(TAG, "ParserJsonString jsonDataStr = " + jsonDataStr + " error = " + e.toString()); 
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public String GenerateJsonToString() {
		Log.i(TAG, "GenerateJsonToString"); 
		String jsonStr = "";
    	try {
			//多条信息拼接
    		JSONObject pushJson = new JSONObject();
	        pushJson.put("Title", Title);
	        pushJson.put("ContentText", ContentText);
	        pushJson.put("BigTitle", BigTitle);
			
	        // The ContentList key is left out when there are no lines, and ParserJsonString reads
	        // that back as a null list.
	        if (ContentList != null && ContentList.size() > 0) {
		        JSONArray contentListJson = new JSONArray();
				for (int index = 0; index < ContentList.size(); index++) {
					contentListJson.put(ContentList.get(index));
				}
		        pushJson.put("ContentList", contentListJson);
	        }
	        jsonStr = pushJson.toString();
        }
		catch (JSONException e) {
			Log.e(TAG, "GenerateJsonToString error = " + e.toString()); 
			e.printStackTrace();
			// The caller stores whatever string comes back, so a failure here persists an empty
			// string.
			return "";
		}
    	
    	return jsonStr;
	}
}
