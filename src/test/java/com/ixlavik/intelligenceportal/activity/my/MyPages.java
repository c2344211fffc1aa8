package com.ixlavik.intelligenceportal.activity.my;

import static com.dalravia.Testing.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.BaseParseResponse;
import com.ixlavik.intelligenceportal.model.login.LoginUtils;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;

import examples.MD5;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

/** What the tests of the "my" services share: the stand-in servers with fresh records, a signed-in user, waiting. */
public final class MyPages {
    private MyPages() {
    }

    /** Starts the stand-ins, seeds the "my" records again and signs in 王小明 (request 37, as the login screen does). */
    public static void signIn() throws Exception {
        servers.Servers.startAll();
        servers.portal.MyArea.reset();
        final Object[] answer = new Object[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = msg.obj == null ? "" : msg.obj;
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", "13800000001");
        params.put("password", MD5.getMD5ForSso("123456"));
        params.put("loginType", "1");
        new HttpRequestManager(IpApplication.getInstance(), handler).sendEncryptedRequest(37, params);
        until(() -> answer[0] != null);
        LoginUtils.saveLoginStatus(IpApplication.getInstance(), new BaseParseResponse().parseResponse(answer[0]).getBody());
        IpApplication.MY_NICKNAME = "王小明";
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, started in turn. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + next);
        }
        return start(screen, next);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** rows of a list without its footers */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
    }
}
