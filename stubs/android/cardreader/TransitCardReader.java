/* Stand-in for the NFC transit-card reader library (a device): no card can be read here, so a read
   fails with its reason, no card number and no transactions, and the online balance answers -9998
   (a failure other than the network). */
package cardreader;

import android.nfc.Tag;

import java.util.ArrayList;

public class TransitCardReader {
	/** seconds to wait for the card */
	public int timeout;
	private final String error = "无法读取交通卡";

	public TransitCardReader(Tag tag) {
	}

	public boolean isSuccess() {
		return false;
	}

	public String getErrorMessage() {
		return error;
	}

	public String getCardNumber() {
		return "";
	}

	public double getBalance() {
		return 0;
	}

	public ArrayList<CardTransaction> getTransactions() {
		return new ArrayList<CardTransaction>();
	}

	public int getAccountBalance(String password) {
		return -9998;
	}
}
