package com.ixlavik.intelligenceportal.activity.tool.swipe;

import static com.ixlavik.intelligenceportal.activity.city.CityTesting.waitFor;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Transit card reading: the prompt, and a card tapped on the phone (the reader is a device stand-in that reads none). */
@RunWith(RobolectricTestRunner.class)
public class SwipeTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Test
    public void withoutNfcTheServiceSaysSo() {
        // a phone without NFC: its NFC service has no adapter
        ReflectionHelpers.setField(RuntimeEnvironment.getApplication().getSystemService(Context.NFC_SERVICE), "mAdapter", null);
        SwipeMainActivity main = start(SwipeMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), SwipeMainActivity.class));
        assertEquals("您的手机不支持NFC功能", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textTips)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void onAPhoneWithNfcTheServiceWaitsForACard() throws Exception {
        SwipeMainActivity main = start(SwipeMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), SwipeMainActivity.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textOpen).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // the title stands out from its bar, as the other screens' titles do
        TextView title = (TextView) main.findViewById(R.id.text_title);
        int bar = ((ColorDrawable) ((View) title.getParent()).getBackground()).getColor();
        assertTrue(Math.abs(Color.luminance(bar) - Color.luminance(title.getCurrentTextColor())) > 0.4f);
    }

    @Test
    public void aTappedCardShowsItsOwnerAndTheReadersFailure() throws Exception {
        MyPages.signIn();
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setNfcCard("3100888888");
        SwipeDetailActivity card = start(SwipeDetailActivity.class,
                new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).setClass(RuntimeEnvironment.getApplication(), SwipeDetailActivity.class));
        waitFor(() -> "暂无数据".equals(text(card, R.id.textMoney)) && "王小明".equals(text(card, R.id.textName)));
    }
}
