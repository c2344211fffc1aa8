/* Stand-in for the BestPay order-signature check (a payment service that cannot be had here): no
   order's signature can be confirmed, so every check answers failure and no payment starts. */
package com.ixlavik.intelligenceportal.utils.bestpay;

import java.util.Hashtable;

public final class SignVerifier {

	private SignVerifier() {
	}

	/** Answers "code&message"; "00" would mean the order's MAC checked out. */
	public static String verifySign(Hashtable params) {
		return "01&订单签名无法验证";
	}
}
