package com.ixlavik.intelligenceportal.activity.my.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal_gaochun.R;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mobile bill: the bill page is asked for with the user's number in the encrypted query. */
@RunWith(RobolectricTestRunner.class)
public class MobileBillTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Test
    public void theBillPageIsAskedForTheUser() throws Exception {
        MyPages.signIn();
        MobileBillActivity bill = MyPages.start(MobileBillActivity.class, new Intent(RuntimeEnvironment.getApplication(), MobileBillActivity.class));
        String url = shadowOf((WebView) bill.findViewById(R.id.webview)).getLastLoadedUrl();
        String query = url.substring(url.indexOf('?') + 1);
        byte[] sealed = new byte[query.length() / 2];
        for (int i = 0; i < sealed.length; i++) {
            sealed[i] = (byte) Integer.parseInt(query.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("CIPHER_KEY_PLACEHOLDER".getBytes())));
        assertEquals("sn=u1001&mobile=13800000001", new String(des.doFinal(sealed)));
        assertEquals("http://www.bill-portal.example:8080/unicombill/index.action", url.substring(0, url.indexOf('?')));
    }
}
