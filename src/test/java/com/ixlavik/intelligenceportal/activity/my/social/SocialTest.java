package com.ixlavik.intelligenceportal.activity.my.social;

import static com.ixlavik.intelligenceportal.activity.my.MyPages.follow;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.rows;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.shown;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.text;
import static com.dalravia.Testing.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal.activity.my.socialInsurance.SocialDetailActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Social insurance: the kinds of the bound account (as the "my" page opens them) and each kind's records. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    static final String ACCOUNT = "SB3201000123";

    @Before
    public void signIn() throws Exception {
        MyPages.signIn();
    }

    SocialMain kinds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialMain.class)
                .putExtra("accountId", ACCOUNT).putExtra("socialBind", "0");
        SocialMain main = start(SocialMain.class, intent);
        LinearLayout items = main.findViewById(R.id.linearItem);
        until(() -> items.getChildCount() == 5);
        return main;
    }

    /** the row of the kind called name, tapped */
    static void tap(Activity main, String name) {
        LinearLayout items = main.findViewById(R.id.linearItem);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (name.equals(((TextView) items.getChildAt(i).findViewById(R.id.textName)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    static ListView records(Activity detail, int list, int rows) {
        ListView view = detail.findViewById(list);
        until(() -> rows(view) == rows);
        return view;
    }

    @Test
    public void kindsAndPensionPayments() {
        SocialMain main = kinds();
        assertEquals("王小明", text(main, R.id.text_username));
        tap(main, "企业养老保险");
        records(follow(main, SocialDetailActivity.class), R.id.list_social_record, 3);
    }

    /** the first row's text in column id, once it starts with prefix */
    static void firstRow(ListView list, int id, String prefix) {
        until(() -> rows(list) > 0 && ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText()
                .toString().startsWith(prefix));
    }

    @Test
    public void residentsMedicalSwitchesToReimbursements() {
        SocialMain main = kinds();
        tap(main, "城镇居民医疗保险");
        ResidentsMedicalDetailActivity detail = follow(main, ResidentsMedicalDetailActivity.class);
        ListView list = records(detail, R.id.listSocialRecord, 2);
        firstRow(list, R.id.txt_one, "2024");
        detail.findViewById(R.id.myswitch_on_button).performClick();
        firstRow(list, R.id.txt_one, "2024-03");
        assertEquals("报销时间", text(detail, R.id.textLeft));
    }

    @Test
    public void landLossPensionShowsTheBalance() {
        SocialMain main = kinds();
        tap(main, "被征地农民养老保险");
        ListView list = records(follow(main, LandEndowmentActivity.class), R.id.listSocialRecord, 1);
        firstRow(list, R.id.txt_two, "21560.00");
    }

    /** a detail screen opened as the kinds page opens it */
    static Activity detail(Class<? extends Activity> screen, String socialType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("accountId", ACCOUNT)
                .putExtra("socialType", socialType);
        return start(screen, intent);
    }

    @Test
    public void residentsPensionStudentsMedicalAndBuildersSchemeShowTheirRecords() {
        firstRow(records(detail(ResidentsEndowmentDetailActivity.class, "8"), R.id.listSocialRecord, 1), R.id.txt_two, "1000.00");
        firstRow(records(detail(CollageMedicalDetailActivity.class, "10"), R.id.listSocialRecord, 1), R.id.txt_three, "400.00");
        firstRow(records(detail(BuildMedicalDetailActivity.class, "11"), R.id.listSocialRecord, 1), R.id.txt_two, "2021-03-01");
    }

    @Test
    public void aKindWithoutRecordsSaysSo() {
        Activity detail = detail(SocialDetailActivity.class, "7");
        until(() -> shown(detail, R.id.no_tip));
        assertEquals("暂无数据", text(detail, R.id.text_tip));
    }

    /** An account the server no longer finds: after the retry the page says so, and its button closes the page. */
    @Test
    public void anAccountNotFoundIsToldAndClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialMain.class)
                .putExtra("accountId", "SB3201000999").putExtra("socialBind", "0");
        SocialMain main = start(SocialMain.class, intent);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("未查询到该社保账户", ((TextView) tip.findViewById(R.id.textTips)).getText().toString());
        tip.findViewById(R.id.btnOk).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anAccountStillBindingIsExplained() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialMain.class)
                .putExtra("accountId", ACCOUNT).putExtra("socialBind", "1");
        start(SocialMain.class, intent);
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.textTips);
        assertTrue(tip.getText().toString().contains("正在为您绑定"));
    }
}
