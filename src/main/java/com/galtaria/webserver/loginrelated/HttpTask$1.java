package com.galtaria.webserver.loginrelated;

import com.c.a.d.a_2;

import java.util.Map;

// 类型标记：字符串映射
class HttpTask$1 extends a_2<Map<String, String>> {
    final HttpTask outer;

    /**
     * Keeps the enclosing task; the generic superclass argument records Map<String, String>.
     */
    HttpTask$1(HttpTask paramHttpTask) {
        outer = paramHttpTask;
    }
    
}
