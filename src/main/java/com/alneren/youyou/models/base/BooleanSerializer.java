/*
 * Gson adapter that writes booleans as 1 or 0 and reads them from either a number or a JSON
 * boolean.
 */
package com.alneren.youyou.models.base;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanSerializer implements JsonDeserializer<Boolean>,
		JsonSerializer<Boolean> {
	@Override
	public JsonElement serialize(Boolean aBoolean, Type type,
			JsonSerializationContext jsonSerializationContext) {

		return new JsonPrimitive((aBoolean) ? 1 : 0);
	}

	/**
	 * Tries an integer first, so 1 is true and any other number, such as 0 or 2, is false. If that
	 * throws it falls back to a JSON boolean, and anything still unreadable becomes false instead
	 * of failing the parse.
	 */
	@Override
	public Boolean deserialize(JsonElement json, Type type,
			JsonDeserializationContext jsonDeserializationContext)
			throws JsonParseException {
		boolean flag;

		try {
			flag = json.getAsInt() == 1;
		} catch (Exception e) {
			try {
				flag = json.getAsBoolean();
			} catch (Exception e2) {
				flag = false;
			}
		}

		return flag;
	}
}
