/* Stand-in for the obfuscated name of Gson's @SerializedName: the JSON key of a field, read by com.c.a.j. */
package com.c.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b_2 {
	String a();
}
