/*
 * Pairs an output stream with the JSONObject being built for one node. Sub-objects share the
 * parent's stream, so a whole tree writes to one destination.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.io.PackagedIOException;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.WriteSettings;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.json.JSONObject;

/**
 * Json写对象
 */
public class JsonWriteObject
{
	private final OutputStream stream;
	private final JSONObject jsonObject;

	/**
	 * 初始化 JsonWriteObject
	 *
	 * @param stream
	 */
	public JsonWriteObject(final OutputStream stream)
	{
		this.stream = stream;
		this.jsonObject = new JSONObject();
	}

	public final OutputStream getStream()
	{
		return stream;
	}

	public final JSONObject getJsonObject()
	{
		return jsonObject;
	}

	/**
	 * 写入输出流
	 *
	 * @param settings
	 */
	public final void writeToStream(final WriteSettings settings)
	{
		OutputStreamWriter writer = new OutputStreamWriter(stream, settings.getCharSet());
		try
		{
			// Writes the object's JSON text in the settings' charset, then closes the writer,
			// which also closes the underlying stream.
			writer.append(jsonObject.toString());
			writer.flush();
		}
		catch (IOException e)
		{
			throw new PackagedIOException(e);
		}
		finally
		{
			ObjectUtil.closeObject(writer);
		}
	}

	/**
	 * 创建子对象
	 *
	 * @return JsonWriteObject
	 */
	public final JsonWriteObject createSubObject()
	{
		// The child gets a fresh, empty object; it appears in the output only once it is put into
		// a parent's object.
		return new JsonWriteObject(stream);
	}

	/**
	 * 获取对象
	 *
	 * @param writer
	 * @return JSONObject
	 */
	public static JSONObject getObject(final Object writer)
	{
		// The argument must be a JsonWriteObject; anything else fails the cast.
		JsonWriteObject obj = (JsonWriteObject) writer;
		return obj.jsonObject;
	}
}
