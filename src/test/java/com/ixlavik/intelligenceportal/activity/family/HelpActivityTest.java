package com.ixlavik.intelligenceportal.activity.family;

import static com.ixlavik.intelligenceportal.activity.family.FeeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.components.taptwo.ViewFlow;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help page a module needing real-name shows: its pictures come from the server. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Test
    public void showsTheModulesHelpPictures() throws Exception {
        FeeTesting.login();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                new Intent().putExtra("moduleid", "28").putExtra("title", "实名认证")).setup().get();
        ViewFlow pictures = (ViewFlow) help.findViewById(R.id.city_viewflow);
        waitFor(() -> pictures.getAdapter() != null);
        assertEquals(2, pictures.getAdapter().getCount());
        assertEquals("实名认证", ((TextView) help.findViewById(R.id.text_title)).getText().toString());
    }
}
