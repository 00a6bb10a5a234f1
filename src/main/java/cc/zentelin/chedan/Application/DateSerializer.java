/*
 * Gson serializer that writes each Date as a JSON string in the pattern given at construction.
 * MyApp.objectToJsonDateSerializer registers it for Date and every Date subclass.
 */
package cc.zentelin.chedan.Application;

import android.annotation.SuppressLint;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将日期按照指定的日期格式序列化为json
 * 
 */
class DateSerializer implements JsonSerializer<Date> {

	private final String dateFormat;
	
	DateSerializer(String dateFormat) {
		super();
		this.dateFormat = dateFormat;
	}

	/**
	 * A new SimpleDateFormat is built on each call, so no formatter state is shared between calls.
	 * It uses the default locale and time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public JsonElement serialize(Date src, Type type, JsonSerializationContext jdc) {
		// 日期格式化输出
		SimpleDateFormat dateFormat = new SimpleDateFormat(this.dateFormat);
		String dateFormatAsString = dateFormat.format(src);
		return new JsonPrimitive(dateFormatAsString);
	}
}
