package com.galtaria.webserver.loginrelated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app classes of the BestPay client, as a list finds them. */
@RunWith(RobolectricTestRunner.class)
public class AppClassTest {

    @Test
    public void aClassIsFoundByItsIdNotByItsLevel() {
        AppClass index = appClass("1", "1");
        AppClass more = appClass("2", "1");
        List<AppClass> classes = Arrays.asList(index, more);
        assertEquals(1, classes.indexOf(more));
        assertTrue(appClass("3", null).equals(appClass("3", null)));
    }

    private static AppClass appClass(String id, String level) {
        AppClass appClass = new AppClass();
        appClass.setAppClassId(id);
        appClass.setAppclassLevel(level);
        return appClass;
    }
}
