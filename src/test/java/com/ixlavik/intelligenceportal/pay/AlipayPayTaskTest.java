package com.ixlavik.intelligenceportal.pay;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.ixlavik.intelligenceportal.AccountScreens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Alipay pay task the module pages start: the order is paid only through the Alipay stand-in,
    which leaves it unpaid, and an order whose sign is not the expected one is not sent at all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayPayTaskTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    final List<Message> answers = new ArrayList<Message>();
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            answers.add(Message.obtain(msg));
        }
    };

    /** Runs the main looper until the pay thread's answer has arrived. */
    void waitForAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String order(String sign) throws Exception {
        return new JSONObject().put("sign", sign).put("partner", "2088000000000001").put("seller_id", "pay@city.example")
                .put("out_trade_no", "SF202406010001").put("total_fee", "50.40").put("subject", "水费").toString();
    }

    @Test
    public void signedOrderComesBackUnpaid() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AlipayPayTask.create(page, handler, order("s1"), "s1").pay();
        waitForAnswer();
        assertEquals(1, answers.get(0).what);
        assertEquals(4000, answers.get(0).arg1);
        assertEquals("4000", new PayResult((String) answers.get(0).obj).getResultStatus());
    }

    @Test
    public void orderWithAnotherSignIsNotSent() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AlipayPayTask.create(page, handler, order("forged"), "s1").pay();
        waitForAnswer();
        assertEquals(2, answers.get(0).what);
    }
}
