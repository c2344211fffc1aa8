/* Stand-in for json-simple's JSONObject under the obfuscated name the code uses; hands on to the
   served json-simple (com.googlecode.json-simple). */
package org.a.b;

public class c_2 extends org.json.simple.JSONObject {
    private static final long serialVersionUID = 1L;
}
