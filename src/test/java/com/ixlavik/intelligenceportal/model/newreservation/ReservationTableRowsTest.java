package com.ixlavik.intelligenceportal.model.newreservation;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlavik.intelligenceportal.AccountScreens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A row of the hospital table data (request 2804) is stored by the SQL that toSql gives. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTableRowsTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Test
    public void hospitalRowIsStoredAsGiven() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE T_ZNMH_HOSPITAL (ID, HOSCODE, HOSNAME, HOSTYPE, HOSTRAFFIC, HOSFLAG, FORCEPAY,"
                + " FETCHTIME, IMGURL, SUPPLYTIME, STOPTIME, RESCYCLE, CANCELTIME, LONGITUDE, LATITUDE,"
                + " HOSSEQUE INTEGER, ISSEG)");
        ReservationHospital hospital = new ReservationHospital();
        // A name with a quote, and a row that ends early: the missing ISSEG is stored as NULL.
        hospital.fromDataList(null, "7###H01###St. Mary's###1###Bus 5###1###0###8:00###img.png"
                + "###7###16###7###2###118.78###32.04###3");
        db.execSQL(hospital.toSql());

        Cursor cursor = db.rawQuery("SELECT HOSNAME, HOSSEQUE, LATITUDE, ISSEG FROM T_ZNMH_HOSPITAL", null);
        cursor.moveToFirst();
        assertEquals("St. Mary's", cursor.getString(0));
        assertEquals(3, cursor.getInt(1));
        assertEquals("32.04", cursor.getString(2));
        assertEquals(true, cursor.isNull(3));
        assertEquals(1, cursor.getCount());
    }
}
