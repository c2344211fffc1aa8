/* Stand-in for the obfuscated name of Gson's TypeToken: a subclass keeps its type argument, getType()
   gives it to com.c.a.j. */
package com.c.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {
	private final Type type;

	protected a_2() {
		type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public Type getType() {
		return type;
	}
}
