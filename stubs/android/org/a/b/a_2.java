/* Stand-in for json-simple's JSONArray under the obfuscated name the code uses; hands on to the
   served json-simple (com.googlecode.json-simple). */
package org.a.b;

public class a_2 extends org.json.simple.JSONArray {
    private static final long serialVersionUID = 1L;
}
