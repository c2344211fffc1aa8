package com.ixlavik.intelligenceportal.activity.my.traffic;

import static com.ixlavik.intelligenceportal.activity.my.MyPages.rows;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.shown;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static com.dalravia.Testing.until;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal.activity.my.license.BindLicenseActivity;
import com.ixlavik.intelligenceportal.activity.my.license.LicenseListActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Driving licences: binding checks (number and file number, the user's own, once) and the list. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signIn() throws Exception {
        MyPages.signIn();
    }

    static BindLicenseActivity bind(String number, String file) {
        BindLicenseActivity bind = start(BindLicenseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BindLicenseActivity.class));
        ((EditText) bind.findViewById(R.id.bind_driverlicensenum)).setText(number);
        ((EditText) bind.findViewById(R.id.bind_filenumber)).setText(file);
        bind.findViewById(R.id.btn_search).performClick();
        return bind;
    }

    static LicenseListActivity list() {
        return start(LicenseListActivity.class, new Intent(RuntimeEnvironment.getApplication(), LicenseListActivity.class));
    }

    @Test
    public void theUsersOwnLicenceBindsOnceAndIsListed() {
        LicenseListActivity before = list();
        until(() -> shown(before, R.id.no_tip));
        BindLicenseActivity bind = bind("320102198001010011", "320100600123");
        until(bind::isFinishing);
        LicenseListActivity after = list();
        ListView licences = after.findViewById(R.id.list_person);
        until(() -> rows(licences) == 1);
        bind("320102198001010011", "320100600123");
        until(() -> "该驾驶证已绑定".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wrongFileNumbersAndOtherPeoplesLicencesAreRefused() {
        bind("320102198001010011", "320100600999");
        until(() -> "驾驶证号或档案编号有误".equals(ShadowToast.getTextOfLatestToast()));
        bind("320102198502020022", "320100600456");
        until(() -> "只能绑定本人的驾驶证".equals(ShadowToast.getTextOfLatestToast()));
        bind("", "");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("驾驶证号"));
    }
}
