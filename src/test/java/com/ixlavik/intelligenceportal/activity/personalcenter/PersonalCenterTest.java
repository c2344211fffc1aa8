package com.ixlavik.intelligenceportal.activity.personalcenter;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    private static void signIn() throws Exception {
        LoginActivity login = AccountScreens.signIn("13900000003", "123456");
        while (org.robolectric.Shadows.shadowOf(login).getNextStartedActivity() != null) {
        }
    }

    /** The signed-in user's centre, from the photo on the "my" page, shows the profile and lists the scan records; the
        real-name page, behind the password, edits the company. */
    @Test
    public void showsProfileRealNameAndScanRecords() throws Exception {
        signIn();
        NewMainActivity main = open(NewMainActivity.class, new Intent());
        click(main, R.id.img_photo);
        PersonalCenterActivity centre = started(main, PersonalCenterActivity.class);
        TextView score = (TextView) centre.findViewById(R.id.textScore);
        android.widget.ImageView code = (android.widget.ImageView) centre.findViewById(R.id.imgCode);
        await(() -> score.length() > 0 && code.getDrawable() != null);
        assertEquals("赵小兰", ((TextView) centre.findViewById(R.id.textName)).getText().toString());
        assertEquals("120分", score.getText().toString());
        assertEquals("普通用户", ((TextView) centre.findViewById(R.id.textAuthor)).getText().toString());

        click(centre, R.id.relateCodeHistory);
        ScanRecordActivity records = next(centre, ScanRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.listViewRecord);
        await(() -> list.getAdapter() != null);
        assertEquals(2 + 1, list.getAdapter().getCount());

        assertEquals(null, confirmWithPassword(centre, R.id.relateCodeShiming, "123456",
                () -> org.robolectric.Shadows.shadowOf(centre).peekNextStartedActivity() != null));
        ShiMingActivity real = next(centre, ShiMingActivity.class);
        TextView company = (TextView) real.findViewById(R.id.textCompany);
        await(() -> company.length() > 0);
        assertEquals("320102199001010037", ((TextView) real.findViewById(R.id.textIDNum)).getText().toString());
        click(real, R.id.relateCompany);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("市图书馆");
        dialog.findViewById(R.id.ok).performClick();
        await(() -> "市图书馆".equals(company.getText().toString()));
        assertEquals("市图书馆", company.getText().toString());
    }

    @Test
    public void scanRecordsNeedASignedInUser() throws Exception {
        com.ixlavik.intelligenceportal.IpApplication.getInstance().setSPData("verifyToken", "unknown");
        ShadowToast.reset();
        ScanRecordActivity records = open(ScanRecordActivity.class, new Intent());
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(((ListView) records.findViewById(R.id.listViewRecord)).getAdapter() == null);
    }
}
