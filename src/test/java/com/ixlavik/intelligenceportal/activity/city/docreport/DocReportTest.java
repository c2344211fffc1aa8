package com.ixlavik.intelligenceportal.activity.city.docreport;

import static com.dalravia.Testing.until;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.follow;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.rows;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal.model.city.docreport.MedicCare;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Medical check reports: the tip (no reader installed), the search, the list, a report opened in the reader. */
@RunWith(RobolectricTestRunner.class)
public class DocReportTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signIn() throws Exception {
        MyPages.signIn();
    }

    /** the report file the activity handed to the reader */
    static String opened(Activity screen) throws Exception {
        Intent[] view = new Intent[1];
        until(() -> (view[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals("application/x-cebx", view[0].getType());
        return new String(Files.readAllBytes(new File(view[0].getData().getPath()).toPath()), "UTF-8");
    }

    @Test
    public void aReportFoundByNameAndNumberOpensInTheReader() throws Exception {
        DocReportTipActivity tip = start(DocReportTipActivity.class, new Intent(RuntimeEnvironment.getApplication(), DocReportTipActivity.class));
        tip.findViewById(R.id.check_detail).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        DocReportMainActivity main = follow(tip, DocReportMainActivity.class);
        ((EditText) main.findViewById(R.id.name_report)).setText("张三");
        ((EditText) main.findViewById(R.id.report_num)).setText("TJ20240512");
        main.findViewById(R.id.report_search).performClick();
        DocReportDetailNewActivity list = follow(main, DocReportDetailNewActivity.class);
        ListView reports = list.findViewById(R.id.listRecord);
        until(() -> rows(reports) == 2);
        reports.performItemClick(null, 0, 0);
        assertTrue(opened(list).contains("血常规正常"));
    }

    @Test
    public void aWrongReportNumberFindsNothing() {
        DocReportDetailNewActivity list = start(DocReportDetailNewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DocReportDetailNewActivity.class).putExtra("DOC_NAME", "张三").putExtra("DOC_NUM", "TJ00000000"));
        until(() -> "暂无数据".equals(text(list, R.id.text_tip)));
        assertEquals("未查询到医检报告，请核对姓名和医检单号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theReportScreenOpensTheReportItIsGiven() throws Exception {
        MedicCare care = new com.google.gson.Gson().fromJson("{\"path\": \"/reports/TJ20240601-1.cebx\"}", MedicCare.class);
        DocReportDetailActivity detail = start(DocReportDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DocReportDetailActivity.class).putExtra("medicCare", care));
        assertTrue(opened(detail).contains("总胆固醇偏高"));
    }
}
