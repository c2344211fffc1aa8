/* Stand-in for the phone's SMS inbox (content://sms), which Robolectric lacks: every text the portal
   stand-in sends (RegisterArea.OUTBOX) has arrived on this phone, unread, from the code gateway. Tests
   and the start register it for the authority "sms"; arrive() tells the app's observers of a new text. */
package servers.portal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class SmsInbox extends ContentProvider {

    /** Tells the observers of content://sms that the texts sent so far have arrived. */
    public static void arrive(Context context) {
        context.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean fromGateway = selectionArgs == null || RegisterArea.SMS_SENDER.equals(selectionArgs[0]);
        for (int i = RegisterArea.OUTBOX.size() - 1; fromGateway && i >= 0; i--) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                row[c] = "address".equals(projection[c]) ? RegisterArea.SMS_SENDER
                        : "read".equals(projection[c]) ? "0" : "body".equals(projection[c]) ? RegisterArea.OUTBOX.get(i)[1] : i;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
