/* Stand-in for the transit-card reader library's transaction record: time and amount (in fen). */
package cardreader;

import java.util.Date;

public class CardTransaction {
	public Date time;
	public Integer amount;
}
