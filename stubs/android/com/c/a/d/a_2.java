/* Stand-in for a second obfuscated name of Gson's TypeToken: the same as com.c.a.c.a_2. */
package com.c.a.d;

public class a_2<T> extends com.c.a.c.a_2<T> {
}
