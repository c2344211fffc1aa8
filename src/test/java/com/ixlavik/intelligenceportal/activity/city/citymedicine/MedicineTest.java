package com.ixlavik.intelligenceportal.activity.city.citymedicine;

import static com.dalravia.Testing.until;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.follow;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.rows;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Medicine prices: the hot list, a search, a medicine's page; long results page by five. */
@RunWith(RobolectricTestRunner.class)
public class MedicineTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signIn() throws Exception {
        MyPages.signIn();
    }

    /** a tap after the screens' half-second guard against double taps */
    static void press(android.view.View button) throws InterruptedException {
        Thread.sleep(600);
        button.performClick();
    }

    MedicineMainActivity main() {
        MedicineMainActivity main = start(MedicineMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MedicineMainActivity.class));
        ListView hot = main.findViewById(R.id.list_medicine);
        until(() -> rows(hot) == 15);
        return main;
    }

    @Test
    public void searchAMedicineAndOpenIt() throws Exception {
        MedicineMainActivity main = main();
        ((EditText) main.findViewById(R.id.medicine_search_edit)).setText("阿莫西林");
        press(main.findViewById(R.id.medicine_search_btn));
        MedicineSearchActivity search = follow(main, MedicineSearchActivity.class);
        ListView found = search.findViewById(R.id.medical_detail);
        until(() -> rows(found) == 2);
        assertEquals("共找到2条结果", text(search, R.id.search_result_tv));
        found.performItemClick(null, 0, 0);
        MedicineDetailActivity detail = follow(search, MedicineDetailActivity.class);
        assertEquals("阿莫西林胶囊", text(detail, R.id.commodity_name));
        assertEquals("0%", text(detail, R.id.self_pay));
    }

    @Test
    public void manyResultsLoadFiveAtATime() throws Exception {
        MedicineSearchActivity search = start(MedicineSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedicineSearchActivity.class).putExtra("name", "维生素"));
        ListView found = search.findViewById(R.id.medical_detail);
        until(() -> rows(found) == 5);
        press(search.findViewById(R.id.bt_load));
        until(() -> rows(found) == 6);
    }

    /** An own share of 0.29 reads 29%, not the 28% that cutting 28.999... would give. */
    @Test
    public void theOwnShareIsShownInWholePercent() throws Exception {
        MedicineSearchActivity search = start(MedicineSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedicineSearchActivity.class).putExtra("name", "阿司匹林"));
        ListView found = search.findViewById(R.id.medical_detail);
        until(() -> rows(found) == 1);
        TextView share = found.getAdapter().getView(0, null, found).findViewById(R.id.self_pay);
        assertEquals("29%", share.getText().toString());
    }

    /** A tap on the "more" row beside its button opens nothing and leaves the results as they are. */
    @Test
    public void tappingTheMoreRowBesideItsButtonKeepsTheResults() throws Exception {
        MedicineSearchActivity search = start(MedicineSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedicineSearchActivity.class).putExtra("name", "维生素"));
        ListView found = search.findViewById(R.id.medical_detail);
        until(() -> rows(found) == 5);
        found.performItemClick(null, 5, 0);
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(5, rows(found));
    }

    @Test
    public void aOneLetterSearchIsRefused() throws Exception {
        MedicineMainActivity main = main();
        ((EditText) main.findViewById(R.id.medicine_search_edit)).setText("阿");
        press(main.findViewById(R.id.medicine_search_btn));
        assertEquals("请输入两个以上字符！", ShadowToast.getTextOfLatestToast());
    }
}
