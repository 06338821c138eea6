/*
 * Parses JSON text into a JSONObject, printing the stack trace and returning null when the text is
 * not a valid JSON object.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.toolkit.AssertKit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json工具
 *
 */
public final class JsonUtil
{
	private JsonUtil()
	{

	}

	/**
	 * 从Json内容获取JsonObject对象
	 *
	 * @param jsonData
	 * @return JSONObject，解析失败时返回null
	 */
	public static JSONObject createFromString(final String jsonData)
	{
		// AssertKit rejects empty input before parsing starts.
		AssertKit.notEmpty(jsonData);
		try
		{
			return new JSONObject(jsonData);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

	}
}
