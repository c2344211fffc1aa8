package com.ixlavik.intelligenceportal.activity.city.newgynj;

import static com.ixlavik.intelligenceportal.activity.city.CityTesting.waitFor;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal.net.InfoUploadThread;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The photo community: its tabs, and a photo chosen, described and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class GynjTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signIn() throws Exception {
        MyPages.signIn();
    }

    @Test
    public void tabsAndUploadNeedsARealName() {
        GynjTabActivity tabs = start(GynjTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), GynjTabActivity.class));
        tabs.findViewById(R.id.gynj_bottom_search).performClick();
        waitFor(() -> tabs.findViewById(R.id.gynj_content_search).getVisibility() == View.VISIBLE
                && GynjSearchFragment.getInstance() != null);
        tabs.onBackPressed();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.gynj_content_main).getVisibility());
        // a user who has not verified his real name
        IpApplication.getInstance().setRealNameState("1");
        tabs.findViewById(R.id.gynj_bottom_upload).performClick();
        assertEquals("请先登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textcontent)).getText().toString());
    }

    /** Chooses a photo on the upload screen, describes it and sends it; returns once it was taken. */
    static void upload(GynjUploadActivity upload, String description) throws Exception {
        File photo = new File(StoragePaths.imageFilePath);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        choose(upload, photo);

        ((EditText) upload.findViewById(R.id.edit_content)).setText(description);
        upload.findViewById(R.id.btn_done).performClick();
        waitFor(() -> {
            Intent next = shadowOf(upload).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && GynjUploadSuccessActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** Chooses the photo from the album on the upload screen. */
    static void choose(GynjUploadActivity upload, File photo) {
        upload.findViewById(R.id.relateupload).performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chooser.getContentView().findViewById(R.id.linear_album).performClick();
        Intent album = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
    }

    /** A portrait photo stored sideways with an EXIF turn of 90 degrees is uploaded upright. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes and encodes files for real
    public void aPhotoTurnedByItsExifIsUploadedUpright() throws Exception {
        File photo = new File(new File(StoragePaths.imageFilePath).getParentFile(), "portrait.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        choose(start(GynjUploadActivity.class, new Intent(RuntimeEnvironment.getApplication(), GynjUploadActivity.class)), photo);
        // the file the upload sends
        Bitmap sent = BitmapFactory.decodeFile(StoragePaths.imageFilePath);
        assertEquals("30x40", sent.getWidth() + "x" + sent.getHeight());
    }

    @Test
    public void aPhotoChosenAndDescribedIsUploaded() throws Exception {
        IpApplication.getInstance().setRealNameState("0");
        GynjUploadActivity upload = start(GynjUploadActivity.class, new Intent(RuntimeEnvironment.getApplication(), GynjUploadActivity.class));
        upload.findViewById(R.id.btn_done).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        upload(upload, "玄武湖的早晨");
    }

    /** The 12345 service answers the description with an error status: the upload's thread reports the
        failure once, with its toast, and ends without failing. */
    @Test
    public void aDescriptionTheServiceRefusesIsReportedOnce() throws Exception {
        List<Integer> heard = new CopyOnWriteArrayList<>();
        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                heard.add(msg.what);
            }
        };
        String service = System.getProperty("gynj.upload");
        System.setProperty("gynj.upload", service.replace("UploadServlet", "NoServlet"));
        InfoUploadThread upload = new InfoUploadThread(RuntimeEnvironment.getApplication(), screen,
                InfoUploadThread.TEXT_UPLOAD_CODE, "information", "{\"imageName\":\"a.jpg\"}", null);
        System.setProperty("gynj.upload", service);
        List<Throwable> failed = new CopyOnWriteArrayList<>();
        upload.setUncaughtExceptionHandler((thread, e) -> failed.add(e));
        upload.start();
        upload.join(20000);
        waitFor(() -> ShadowToast.getLatestToast() != null || !failed.isEmpty());
        assertEquals(Collections.emptyList(), failed);
        assertEquals(Arrays.asList(4), heard);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    /** Sharing the picture a page shows: the 12345 service describes it, then the share panel opens. */
    @Test
    public void aPictureSharedIsDescribedByTheService() throws Exception {
        IpApplication.getInstance().setRealNameState("0");
        upload(start(GynjUploadActivity.class, new Intent(RuntimeEnvironment.getApplication(), GynjUploadActivity.class)), "中山陵的秋天");
        String name = servers.portal.GynjUpload.works.get(servers.portal.GynjUpload.works.size() - 1).getString("imageName");
        GynjTabActivity tabs = start(GynjTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), GynjTabActivity.class));
        View main = tabs.findViewById(R.id.gynj_content_main);
        ((WebView) main.findViewById(R.id.gynj_web)).loadUrl("http://www.nj.gov.cn/lightnj/show.html?type=jpg&id=" + name);
        main.findViewById(com.dalravia.fangxun.R.id.btn_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gynj_popshare).performClick();
        // the share panel: a list of the platforms
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        assertEquals("微信好友", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
    }
}
