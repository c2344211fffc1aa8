/*
 * Triple that extends the pair with a third public final field.
 */
package com.dorvilix.traffic.app.util;

public class Tuple3<A, B, C> extends Tuple2<A, B> {
	public final C _3;

	public Tuple3(A a, B b, C c) {
		super(a, b);
		this._3 = c;
	}
}
