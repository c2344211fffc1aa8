/* Obfuscated name of jsoup's entry point (org.jsoup.Jsoup): b(url) opens a connection and a() fetches
   the page, handing on to the served jsoup. */
package org.b.a;

import org.b.b.e_2;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.io.IOException;

public class c_2 {
	private final Connection connection;

	private c_2(Connection connection) {
		this.connection = connection;
	}

	public static c_2 b(String url) {
		return new c_2(Jsoup.connect(url));
	}

	public e_2 a() throws IOException {
		return new e_2(connection.get());
	}
}
