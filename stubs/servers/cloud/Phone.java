/* The phone that the start and the tests give the app (install() sets it up for the running app). Its
   own data, which Robolectric has no providers for: the media library (content://media, photos and
   videos), the SMS box (content://sms), where the texts that the stand-in servers send (SmsGateway)
   arrive, the contact book (content://com.android.contacts) and the mobile network's access point
   (content://telephony/carriers/preferapn); each is a ContentProvider over an SQLite database of its
   own, and photo(), sms() and contact() put data in. The contact book keeps raw contacts and their
   data rows, as Android does, and shows them through the contacts, phones, emails and data views the
   cloud's contact sync reads. Beside them, what every phone has and Robolectric leaves out: an SD
   card with room on it, a location fix, the manifest's permissions granted, Wi-Fi and NFC on. */
package servers.cloud;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import servers.SmsGateway;

import static org.robolectric.Shadows.shadowOf;

public class Phone {

    /**
     * Gives the running app the phone: its providers (they start empty), the texts sent to it from
     * now on, an SD card with room on it, a location fix at the setting phone.location ("latitude,
     * longitude", by default the point in Nanjing that baidu.location gives), the manifest's permissions
     * (the app targets an SDK before runtime permissions, so a phone grants them at install), Wi-Fi
     * connected and NFC on. A phone has these before any app starts (the app looks its NFC adapter up
     * once, and fixes its folders on the card once): the manifest's Application in the start and the
     * tests (TestIpApplication) installs it before the app's own onCreate.
     */
    public static void install() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        Robolectric.setupContentProvider(Sms.class, "sms");
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Robolectric.setupContentProvider(Carriers.class, "telephony");
        Application app = RuntimeEnvironment.getApplication();
        // a text arrives unread five seconds after it was sent (the screen that asked for it is open
        // by then), stored on the main thread as the phone's messaging app does
        Handler main = new Handler(Looper.getMainLooper());
        SmsGateway.connect(text -> main.postDelayed(() -> sms(text[0], text[2], System.currentTimeMillis(), 1, 0), 5000));
        // the graphics library is set up before the app's threads decode pictures, as a phone's is at
        // boot (native graphics set their JNI references up on first use, which threads racing to it break)
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile("stubs/servers/cloud/west_lake.jpg", bounds);
        // the SD card: one folder for every phone of the run, as the app fixes its folders on the card
        // once (StoragePaths); each new phone's is empty
        File card = new File("target/sdcard").getAbsoluteFile();
        empty(card);
        card.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        String[] position = System.getProperty("phone.location", "32.0603,118.7969").split(",");
        at(Double.parseDouble(position[0].trim()), Double.parseDouble(position[1].trim()));
        ConnectivityManager networks = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(networks).setActiveNetworkInfo(wifi);
        // each network has its name, as a phone's have
        for (NetworkInfo network : networks.getAllNetworkInfo()) {
            if (network.getTypeName() == null) {
                ReflectionHelpers.setField(network, "mTypeName",
                        network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            }
        }
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    /**
     * Deletes the files in the folder and its folders. The folders stay: the app's state, which the
     * sandbox keeps from one test to the next, may still watch them (a backup's album).
     */
    private static void empty(File folder) {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                empty(files[i]);
            } else {
                files[i].delete();
            }
        }
    }

    /** A phone in use (the start's): the contacts, texts and camera photos of phone.txt beside this file. */
    public static void fill() throws Exception {
        for (String line : Files.readAllLines(Paths.get("stubs/servers/cloud/phone.txt"))) {
            String[] f = line.split("\\|");
            if (f[0].equals("contact")) {
                contact(f[1], f[2].split(","));
            } else if (f[0].equals("text")) {
                sms(f[1], f[2], System.currentTimeMillis(), 1);
            } else if (f[0].equals("photo")) {
                File file = new File(Environment.getExternalStorageDirectory(), f[1]);
                file.getParentFile().mkdirs();
                Files.copy(Paths.get("stubs/servers/cloud", f[2]), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                photo(file);
            }
        }
    }

    /** Puts the phone at the position: its GPS and network providers' last fix. */
    public static void at(double latitude, double longitude) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(20);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).setLastKnownLocation(provider, fix);
        }
    }

    /** A photo on the phone: the file, and its row in the media library (the album is its folder). */
    public static Uri photo(File file) {
        return media("images", file, "image/jpeg");
    }

    /** A video on the phone, as photo() puts a photo. */
    public static void video(File file) {
        media("video", file, "video/mp4");
    }

    private static Uri media(String table, File file, String mime) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", file.getName());
        v.put("title", file.getName());
        v.put("_size", file.length());
        v.put("mime_type", mime);
        v.put("bucket_id", String.valueOf(file.getParentFile().getAbsolutePath().toLowerCase().hashCode()));
        v.put("bucket_display_name", file.getParentFile().getName());
        v.put("date_added", file.lastModified() / 1000);
        v.put("date_modified", file.lastModified() / 1000);
        v.put("datetaken", file.lastModified());
        return resolver().insert(Uri.parse("content://media/external/" + table + "/media"), v);
    }

    /** A message in the SMS box (type 1 received, 2 sent), read. */
    public static void sms(String address, String body, long date, int type) {
        sms(address, body, date, type, 1);
    }

    private static void sms(String address, String body, long date, int type, int read) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("date", date);
        v.put("type", type);
        v.put("read", read);
        resolver().insert(Uri.parse("content://sms"), v);
    }

    /** The messages in the SMS box, each "address|body|date|type", oldest first. */
    public static List<String> messages() {
        List<String> list = new ArrayList<String>();
        try (Cursor c = resolver().query(Uri.parse("content://sms"), new String[] {"address", "body", "date", "type"},
                null, null, "date ASC")) {
            while (c.moveToNext()) {
                list.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getLong(2) + "|" + c.getInt(3));
            }
        }
        return list;
    }

    /** A contact in the contact book: a name and its phone numbers (mobile). */
    public static long contact(String name, String... phones) {
        ContentValues raw = new ContentValues();
        long id = ContentUris.parseId(resolver().insert(Uri.parse("content://com.android.contacts/raw_contacts"), raw));
        ContentValues n = new ContentValues();
        n.put("raw_contact_id", id);
        n.put("mimetype", "vnd.android.cursor.item/name");
        n.put("data1", name);
        n.put("data2", name);
        resolver().insert(Uri.parse("content://com.android.contacts/data"), n);
        for (String phone : phones) {
            ContentValues p = new ContentValues();
            p.put("raw_contact_id", id);
            p.put("mimetype", "vnd.android.cursor.item/phone_v2");
            p.put("data1", phone);
            p.put("data2", 2);
            resolver().insert(Uri.parse("content://com.android.contacts/data"), p);
        }
        return id;
    }

    /** The contact book, each contact "name:phone,phone" (phones in the order kept), by name. */
    public static List<String> contacts() {
        List<String> list = new ArrayList<String>();
        try (Cursor c = resolver().query(Uri.parse("content://com.android.contacts/contacts"),
                new String[] {"_id", "display_name"}, null, null, "display_name ASC")) {
            while (c.moveToNext()) {
                StringBuilder s = new StringBuilder(String.valueOf(c.getString(1))).append(':');
                try (Cursor p = resolver().query(Uri.parse("content://com.android.contacts/data/phones"),
                        new String[] {"data1"}, "contact_id=?", new String[] {c.getString(0)}, "_id ASC")) {
                    boolean first = true;
                    while (p.moveToNext()) {
                        s.append(first ? "" : ",").append(p.getString(0));
                        first = false;
                    }
                }
                list.add(s.toString());
            }
        }
        return list;
    }

    private static android.content.ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    // ---- the providers -------------------------------------------------------------------

    /** A provider over its own in-memory database; the first path segment (or the mapping) names the table. */
    abstract static class Store extends ContentProvider {
        SQLiteDatabase db;

        abstract String[] schema();

        /** The table or view a URI reads, and the row id it names (or -1). */
        abstract String table(Uri uri, boolean write);

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String sql : schema()) {
                db.execSQL(sql);
            }
            return true;
        }

        static long rowId(Uri uri) {
            String last = uri.getLastPathSegment();
            return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
        }

        static String where(Uri uri, String selection) {
            long id = rowId(uri);
            if (id < 0) {
                return selection;
            }
            String byId = "_id=" + id;
            return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String table = table(uri, false);
            if (table == null) {
                return null;
            }
            return db.query(table, projection, where(uri, selection), args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // an empty row still gets its id
            long id = db.insert(table(uri, true), "_id", values == null ? new ContentValues() : values);
            return id < 0 ? null : ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri, true), where(uri, selection), args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri, true), values, where(uri, selection), args);
        }

        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
                throws OperationApplicationException {
            db.beginTransaction();
            try {
                ContentProviderResult[] results = super.applyBatch(operations);
                db.setTransactionSuccessful();
                return results;
            } finally {
                db.endTransaction();
            }
        }
    }

    public static class Media extends Store {
        private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, "
                + "title TEXT, _size INTEGER, mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT, "
                + "date_added INTEGER, date_modified INTEGER, datetaken INTEGER, latitude REAL, longitude REAL, "
                + "orientation INTEGER DEFAULT 0, duration INTEGER DEFAULT 0)";

        @Override
        String[] schema() {
            return new String[] {"CREATE TABLE images" + COLUMNS, "CREATE TABLE video" + COLUMNS,
                    "CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, image_id INTEGER, "
                            + "video_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)"};
        }

        @Override
        String table(Uri uri, boolean write) {
            // content://media/external/images/media[/id], .../video/media, .../images/thumbnails
            List<String> p = uri.getPathSegments();
            if (p.size() >= 3 && "thumbnails".equals(p.get(2))) {
                return "thumbnails";
            }
            return p.size() >= 2 && "video".equals(p.get(1)) ? "video" : p.size() >= 2 && "images".equals(p.get(1))
                    ? "images" : null;
        }

        /** A file scanned into the library (Android does so with a file a screen hands to another app). */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            if (!"scan_file".equals(method)) {
                return null;
            }
            File file = new File(arg);
            boolean video = file.getName().toLowerCase().matches(".*\\.(mp4|3gp)");
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(android.content.Intent.EXTRA_STREAM,
                    media(video ? "video" : "images", file, video ? "video/mp4" : "image/jpeg"));
            return out;
        }
    }

    public static class Sms extends Store {
        @Override
        String[] schema() {
            return new String[] {"CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER DEFAULT 1, "
                    + "address TEXT, person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, "
                    + "read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, "
                    + "subject TEXT, body TEXT, service_center TEXT, locked INTEGER DEFAULT 0, seen INTEGER DEFAULT 1)"};
        }

        @Override
        String table(Uri uri, boolean write) {
            return "sms";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // content://sms/inbox and content://sms/sent are the received and the sent messages
            String box = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
            if ("inbox".equals(box) || "sent".equals(box)) {
                String type = "type=" + ("inbox".equals(box) ? 1 : 2);
                selection = selection == null || selection.isEmpty() ? type : "(" + selection + ") AND " + type;
                uri = Uri.parse("content://sms");
            }
            return super.query(uri, projection, selection, args, sort);
        }

        /** A message stored is told to the observers of the box, as Android's messaging provider does. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri row = super.insert(uri, values);
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }
    }

    public static class Contacts extends Store {
        @Override
        String[] schema() {
            return new String[] {
                "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, "
                        + "deleted INTEGER DEFAULT 0, version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 1, "
                        + "account_name TEXT, account_type TEXT, sourceid TEXT, aggregation_mode INTEGER DEFAULT 0, "
                        + "starred INTEGER DEFAULT 0)",
                // a raw contact is its own contact (no joining of accounts)
                "CREATE TRIGGER raw_contact_is_a_contact AFTER INSERT ON raw_contacts BEGIN "
                        + "UPDATE raw_contacts SET contact_id = NEW._id WHERE _id = NEW._id AND contact_id IS NULL; END",
                "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, "
                        + "is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0, "
                        + "data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, "
                        + "data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT, data15 BLOB)",
                // a changed data row makes its raw contact newer, as Android counts versions
                "CREATE TRIGGER data_changes_version AFTER UPDATE ON data BEGIN "
                        + "UPDATE raw_contacts SET version = version + 1, dirty = 1 WHERE _id = NEW.raw_contact_id; END",
                "CREATE TRIGGER data_added_version AFTER INSERT ON data BEGIN "
                        + "UPDATE raw_contacts SET version = version + 1, dirty = 1 WHERE _id = NEW.raw_contact_id; END",
                "CREATE VIEW data_view AS SELECT d.*, d._id AS data_id, r.contact_id AS contact_id, r.version AS version, "
                        + "r.deleted AS deleted, r.account_name AS account_name, r.account_type AS account_type, "
                        + "r.sourceid AS sourceid, r.starred AS starred, "
                        + "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = d.raw_contact_id AND "
                        + "n.mimetype = 'vnd.android.cursor.item/name') AS display_name "
                        + "FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id WHERE r.deleted = 0",
                "CREATE VIEW contacts_view AS SELECT r.contact_id AS _id, r.contact_id AS name_raw_contact_id, "
                        + "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = r._id AND "
                        + "n.mimetype = 'vnd.android.cursor.item/name') AS display_name, "
                        + "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = r._id AND "
                        + "n.mimetype = 'vnd.android.cursor.item/name') AS display_name_alt, "
                        + "(SELECT COUNT(*) > 0 FROM data p WHERE p.raw_contact_id = r._id AND "
                        + "p.mimetype = 'vnd.android.cursor.item/phone_v2') AS has_phone_number, "
                        + "r.contact_id AS lookup, r.starred AS starred, 0 AS times_contacted, "
                        + "0 AS last_time_contacted, NULL AS photo_id, NULL AS custom_ringtone, 0 AS in_visible_group, "
                        + "r.version AS version FROM raw_contacts r WHERE r.deleted = 0"};
        }

        @Override
        String table(Uri uri, boolean write) {
            List<String> p = uri.getPathSegments();
            String first = p.isEmpty() ? "" : p.get(0);
            if ("raw_contacts".equals(first)) {
                return "raw_contacts";
            }
            if ("contacts".equals(first)) {
                return write ? "raw_contacts" : "contacts_view";
            }
            if ("data".equals(first)) {
                return write ? "data" : "data_view";
            }
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> p = uri.getPathSegments();
            // data/phones and data/emails are the data rows of one kind
            if (p.size() >= 2 && "data".equals(p.get(0)) && ("phones".equals(p.get(1)) || "emails".equals(p.get(1)))) {
                String kind = "mimetype='vnd.android.cursor.item/" + ("phones".equals(p.get(1)) ? "phone_v2" : "email_v2") + "'";
                selection = selection == null || selection.isEmpty() ? kind : "(" + selection + ") AND " + kind;
                uri = Uri.parse("content://com.android.contacts/data"
                        + (p.size() >= 3 && p.get(2).matches("\\d+") ? "/" + p.get(2) : ""));
            }
            return super.query(uri, projection, selection, args, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri row = super.insert(uri, values);
            if (row != null && "data".equals(table(uri, true)) && (values == null || !values.containsKey("data1"))) {
                displayName("_id=" + ContentUris.parseId(row));
            }
            return row;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            if (!"data".equals(table(uri, true))) {
                return super.update(uri, values, selection, args);
            }
            // the rows are named before the update, which may change what selects them
            List<Long> ids = new ArrayList<Long>();
            try (Cursor c = db.query("data", new String[] {"_id"}, where(uri, selection), args, null, null, null)) {
                while (c.moveToNext()) {
                    ids.add(c.getLong(0));
                }
            }
            int n = super.update(uri, values, selection, args);
            if (values != null && !values.containsKey("data1")) {
                for (long id : ids) {
                    displayName("_id=" + id);
                }
            }
            return n;
        }

        /**
         * A name row written in parts (given data2, family data3, middle data5) gets its display
         * name (data1) from them, as Android's contact book does: family name first for Chinese
         * names, given name first otherwise.
         */
        private void displayName(String where) {
            try (Cursor c = db.query("data", new String[] {"_id", "data2", "data3", "data5"},
                    where + " AND mimetype='vnd.android.cursor.item/name'", null, null, null, null)) {
                while (c.moveToNext()) {
                    String given = c.isNull(1) ? "" : c.getString(1);
                    String family = c.isNull(2) ? "" : c.getString(2);
                    String middle = c.isNull(3) ? "" : c.getString(3);
                    if (given.isEmpty() && family.isEmpty() && middle.isEmpty()) {
                        continue;
                    }
                    boolean cjk = (family + middle + given).codePoints().anyMatch(ch -> ch >= 0x2E80);
                    String name = cjk ? family + middle + given
                            : (given + " " + middle + " " + family).trim().replaceAll(" +", " ");
                    ContentValues v = new ContentValues();
                    v.put("data1", name);
                    db.update("data", v, "_id=" + c.getLong(0), null);
                }
            }
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<String> p = uri.getPathSegments();
            String first = p.isEmpty() ? "" : p.get(0);
            if ("contacts".equals(first) || "raw_contacts".equals(first)) {
                // a contact goes with its data rows
                String where = where(uri, "contacts".equals(first) && selection != null
                        ? selection.replace("_id", "contact_id") : selection);
                db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts"
                        + (where == null || where.isEmpty() ? "" : " WHERE " + where) + ")", args == null ? new Object[0] : args);
                return db.delete("raw_contacts", where, args);
            }
            return super.delete(uri, selection, args);
        }
    }

    public static class Carriers extends Store {
        @Override
        String[] schema() {
            return new String[] {"CREATE TABLE carriers (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, apn TEXT, "
                    + "user TEXT, proxy TEXT, port TEXT, current INTEGER)",
                "INSERT INTO carriers (name, apn, user, current) VALUES ('China Mobile', 'cmnet', '', 1)"};
        }

        @Override
        String table(Uri uri, boolean write) {
            return "carriers";
        }
    }
}
