/* Stand-in for the obfuscated name of Universal-Image-Loader's FailReason. */
package com.g.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b_2 extends FailReason {
	public b_2(FailReason reason) {
		super(reason.getType(), reason.getCause());
	}
}
