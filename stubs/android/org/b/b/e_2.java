/* Obfuscated name of jsoup's document (org.jsoup.nodes.Document): a(name) finds the elements whose
   class or id is name, and their a() is their text; hands on to the served jsoup. */
package org.b.b;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class e_2 {
	private final Document document;

	public e_2(Document document) {
		this.document = document;
	}

	public Found a(String name) {
		return new Found(document.select("." + name + ", #" + name));
	}

	public static class Found {
		private final Elements elements;

		Found(Elements elements) {
			this.elements = elements;
		}

		public String a() {
			return elements.text();
		}
	}
}
