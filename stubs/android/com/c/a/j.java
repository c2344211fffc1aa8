/* Stand-in for the obfuscated name of Gson (com.google.gson.Gson): hands on to the served Gson, with
   the obfuscated @SerializedName (com.c.a.a.b_2) as its field naming. */
package com.c.a;

import java.lang.reflect.Type;

import com.c.a.a.b_2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class j {
	private final Gson gson = new GsonBuilder().setFieldNamingStrategy(f -> {
		b_2 name = f.getAnnotation(b_2.class);
		return name != null ? name.a() : f.getName();
	}).create();

	public <T> T a(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	public <T> T a(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public String a(Object src) {
		return gson.toJson(src);
	}
}
