/*
 * Gson type token for Map<String, String> that keeps a reference to its enclosing HttpTask.
 */
package com.galtaria.webserver.loginrelated;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

// 类型标记：字符串映射
class HttpTask$1 extends TypeToken<Map<String, String>> {
    final HttpTask outer;

    HttpTask$1(HttpTask paramHttpTask) {
        outer = paramHttpTask;
    }
    
}
