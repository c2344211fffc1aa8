package com.ixlavik.intelligenceportal.activity.city.weather;

import static com.dalravia.Testing.until;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Weather and air quality as the home page's weather bar opens it. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Test
    public void forecastAirQualityAndOneMonitorsDay() throws Exception {
        MyPages.signIn();
        WeatherActivity weather = start(WeatherActivity.class, new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class));
        ExpandableListView points = weather.findViewById(R.id.point_list);
        until(() -> points.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd")), text(weather, R.id.today_date));
        assertEquals("18°C / 11°C", text(weather, R.id.mt_temperature));
        assertEquals("多云|小雨", text(weather, R.id.today_weather_str) + "|" + text(weather, R.id.mt_weather_str));
        assertTrue(Integer.parseInt(text(weather, R.id.dushu)) > 0);
        assertTrue(!text(weather, R.id.warm_tip).isEmpty());

        // opening a monitor point asks for that point's hours of today
        weather.findViewById(R.id.aqi_data).performClick();
        points.expandGroup(1);
        until(() -> WeatherActivity.dayResultMap.containsKey("1"));
        assertEquals(LocalTime.now().getHour() + 1, WeatherActivity.dayResultMap.get("1").length);

        // two points opened one after the other before their charts come: each keeps its own hours, ending at its reading now
        points.expandGroup(0);
        points.expandGroup(2);
        until(() -> WeatherActivity.dayResultMap.containsKey("0") && WeatherActivity.dayResultMap.containsKey("2"));
        for (int group : new int[] {0, 2}) {
            int[] hours = WeatherActivity.dayResultMap.get("" + group);
            assertEquals(weather.jianceList.get(group).get("jance_num"), "" + hours[hours.length - 1]);
        }
    }
}
