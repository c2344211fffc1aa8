package com.galnovik.android.melridex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galnovik.android.melridex.activity.CloudFileActivity;
import com.galnovik.android.melridex.activity.CloudTabActivity;
import com.galnovik.android.melridex.activity.EntryActivity;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.MyService;
import com.galnovik.android.melridex.model.DeviceInfo;
import com.galnovik.android.melridex.operate.factory.DialogFactory;
import com.galnovik.android.melridex.model.ServerInfo;
import com.galnovik.android.melridex.model.SystemInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The cloud module from the screens the portal opens, against the stand-in cloud server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudTest {

    @BeforeClass
    public static void servers() throws Exception {
        // the cloud's own stand-in only: the others need parts of the app this test does not use
        servers.cloud.CloudServer.start();
    }

    /**
     * Each test is a fresh start of the app's process (its static state included), and, as
     * Android does, binding the module's service hands out the running service's binder.
     */
    @Before
    public void host() throws Exception {
        servers.cloud.CloudServer.reset();
        servers.cloud.Phone.install();
        MelridexContext.SystemInitialized = false;
        MelridexContext.mApi = null;
        MelridexContext.userType = -1;
        MelridexContext.mDevice = new DeviceInfo();
        MelridexContext.mServerInfo = new ServerInfo();
        MelridexContext.mSystemInfo = new SystemInfo();
        String m = "com.galnovik.android.melridex.";
        for (String single : new String[] {"db.EboxDB#sInstance", "activity.UploadActivity#_instance",
                "task.images.BackupRealtime#instance", "task.images.BackUpTask#running", "operate.contact.ContactStatus#instance",
                "operate.factory.ShareOperateFactory#instance", "operate.factory.SettingOperateFactory#instance",
                "operate.factory.AutobackupImageOperateFactory#instance", "operate.factory.DialogFactory#instance",
                "operate.factory.ContactsOperateFactory#instance", "operate.factory.MoveOperateFactory#instance",
                "operate.factory.SearchOperateFactory#instance", "operate.factory.DetailOperateFactory#instance",
                "operate.upload.RunningList#_instance=", "common.LocalNavigation#instance="}) {
            String[] at = single.split("#");
            boolean made = at[1].endsWith("=");
            Class<?> c = Class.forName(m + at[0]);
            java.lang.reflect.Field f = c.getDeclaredField(made ? at[1].substring(0, at[1].length() - 1) : at[1]);
            f.setAccessible(true);
            java.lang.reflect.Constructor<?> make = made ? c.getDeclaredConstructor() : null;
            if (make != null) {
                make.setAccessible(true);
            }
            f.set(null, made ? make.newInstance() : null);
        }
        Application app = RuntimeEnvironment.getApplication();
        MyService service = Robolectric.buildService(MyService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
                service.onBind(null));
    }

    /** Runs the main thread, its clock going on, until the condition holds (answers come from the stand-in server). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The extras the portal's "my cloud" entry sends. */
    static Intent portal(Class<?> screen, String user, String userType) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userid", user)
                .putExtra("deviceid", "dev-1").putExtra("userType", userType).putExtra("sessionToken", "t-" + user)
                .putExtra("sessionRandom", "r-" + user).putExtra("token", "v-" + user);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheSpaceUsedAndTheCounts() throws Exception {
        EntryActivity home = Robolectric.buildActivity(EntryActivity.class, portal(EntryActivity.class, "u1001", "1"))
                .setup().get();
        await(() -> !text(home, R.id.filesCount).startsWith("0"));
        assertEquals("5个", text(home, R.id.filesCount));
        assertEquals("1个", text(home, R.id.backupImageCount));
        assertEquals("1条", text(home, R.id.backupSmsCount));
        assertEquals("2条", text(home, R.id.backupContactCount));
        assertEquals("1个", text(home, R.id.lw_SharesCount));
        assertEquals(View.GONE, home.findViewById(R.id.lw_watermark).getVisibility());
    }

    @Test
    public void visitorIsNotAuthorized() throws Exception {
        EntryActivity home = Robolectric.buildActivity(EntryActivity.class, portal(EntryActivity.class, "u1003", "2"))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.lw_watermark).getVisibility());
        assertEquals(home.getString(R.string.authorization_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeStaysWhenTheCloudRefusesTheSignIn() throws Exception {
        // the portal vouches for its user with its session; without one the cloud refuses him
        EntryActivity home = Robolectric.buildActivity(EntryActivity.class, portal(EntryActivity.class, "u1001", "1")
                .putExtra("sessionToken", "").putExtra("sessionRandom", "")).setup().get();
        // the refusal comes back within two seconds
        long answered = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > answered);
        assertTrue(!MelridexContext.mApi.getSession().isLinked());
        assertEquals("0", text(home, R.id.filesCount));
    }

    /** The home, signed in and counted. */
    static EntryActivity home() throws Exception {
        EntryActivity home = Robolectric.buildActivity(EntryActivity.class, portal(EntryActivity.class, "u1001", "1"))
                .setup().get();
        await(() -> !text(home, R.id.filesCount).startsWith("0"));
        return home;
    }

    /**
     * The cloud files screen as "my cloud" opens it: the tab screen, and its file list tab.
     * Robolectric does not run the activities a TabActivity hosts, so the list is started here
     * with the tab screen as its parent, as the tab host would.
     */
    static CloudTabActivity tabs;

    static CloudFileActivity files() throws Exception {
        EntryActivity home = home();
        home.findViewById(R.id.btnGotoCloud).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CloudTabActivity.class.getName(), next.getComponent().getClassName());
        tabs = Robolectric.buildActivity(CloudTabActivity.class, next).setup().get();
        org.robolectric.android.controller.ActivityController<CloudFileActivity> list =
                Robolectric.buildActivity(CloudFileActivity.class, new Intent(tabs, CloudFileActivity.class));
        shadowOf(list.get()).setParent(tabs);
        CloudFileActivity files = list.setup().get();
        await(() -> files.getAdapter().getCount() > 0);
        return files;
    }

    /** The names the list shows, in order. */
    static java.util.List<String> names(CloudFileActivity files) {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            names.add(files.getAdapter().getItem(i).getName());
        }
        return names;
    }

    @Test
    public void cloudFilesListTheRootFolderThenAFolder() throws Exception {
        CloudFileActivity files = files();
        assertEquals(java.util.Arrays.asList("应用数据", "我的文档", "西湖.jpg"), names(files));
        assertEquals("1个文件", text(files, R.id.tvFileCount));
        assertEquals("2个文件夹", text(files, R.id.tvDirCount));
        files.toggleSelected(1);
        await(() -> files.getAdapter().getCount() > 0);
        assertEquals(java.util.Arrays.asList("readme.txt", "会议纪要.txt"), names(files));
        assertEquals("我的文档", ((TextView) files.findViewById(R.id.lw_head_text_center)).getText().toString());
    }

    /** A field the test reads as the screen has it (fields the code keeps to its own package). */
    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // the field is further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Opens the folder 应用数据 in a folder picker, and waits for its four folders. */
    static void openAppData(android.widget.AdapterView.OnItemClickListener picker,
            Callable<? extends android.widget.ArrayAdapter<com.galnovik.android.melridex.model.Details>> list) throws Exception {
        await(() -> list.call().getCount() > 0);
        int at = -1;
        for (int i = 0; i < list.call().getCount(); i++) {
            if ("应用数据".equals(list.call().getItem(i).getName())) {
                at = i;
            }
        }
        assertTrue(at >= 0);
        // the list's first row is its pull-to-refresh header
        picker.onItemClick(null, null, at + 1, 0);
        await(() -> list.call().getCount() == 4);
    }

    /** The last screen the app started for a result (the record, newest first, is the whole app's). */
    static org.robolectric.shadows.ShadowActivity.IntentForResult forResult(android.app.Activity from) {
        org.robolectric.shadows.ShadowActivity.IntentForResult last = shadowOf(from).getNextStartedActivityForResult();
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
            // older starts
        }
        return last;
    }

    /** The screen the app started last, which must be this one (the record, newest first, is the whole app's). */
    static Intent started(Class<?> screen) {
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // older starts
        }
        assertEquals(screen.getName(), last == null ? null : last.getComponent().getClassName());
        return last;
    }

    /**
     * Hands what a picker screen chose back to the hosted screen that asked for it under this
     * request code (on a phone the tab screen passes the answer on to it).
     */
    static void picked(android.app.Activity asking, int request, android.app.Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(asking).callOnActivityResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** What the popup an operation keeps in this field shows (it must be showing). */
    static View popup(Object operation, String name) throws Exception {
        android.widget.PopupWindow popup = (android.widget.PopupWindow) field(operation, name);
        assertTrue(name + " shows", popup.isShowing());
        return popup.getContentView();
    }

    /** The upload menu of the tab screen, opened by its upload button. */
    static View uploadMenu() throws Exception {
        tabs.findViewById(R.id.radioUpload).performClick();
        return popup(field(tabs, "uploadDialog"), "popupWindow");
    }

    @Test
    public void folderIsCreatedFromTheUploadMenu() throws Exception {
        CloudFileActivity files = files();
        uploadMenu().findViewById(R.id.btnCreateNewFolder).performClick();
        View dialog = popup(DialogFactory.getInstance().getCreateFolderOperate(), "popupDialog");
        ((android.widget.EditText) dialog.findViewById(R.id.lw_textFileName)).setText("照片");
        dialog.findViewById(R.id.lw_btn_ok).performClick();
        await(() -> names(files).contains("照片"));
        assertEquals(files.getString(R.string.createdir_success), ShadowToast.getTextOfLatestToast());
        assertTrue(servers.cloud.CloudServer.exists("u1001", "/照片"));
        assertEquals("3个文件夹", text(files, R.id.tvDirCount));
    }

    @Test
    public void fileIsPickedAndUploaded() throws Exception {
        java.io.File local = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "notes.txt");
        java.nio.file.Files.write(local.toPath(), "带到云端的笔记".getBytes("UTF-8"));
        CloudFileActivity files = files();
        uploadMenu().findViewById(R.id.btnUploadAll).performClick();
        Intent pick = started(com.galnovik.android.melridex.activity.FileBrowserActivity.class);
        com.galnovik.android.melridex.activity.FileBrowserActivity browser = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.FileBrowserActivity.class, pick).setup().get();
        android.widget.ListView rows = browser.getListView();
        int at = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("notes.txt".equals(((com.galnovik.android.melridex.model.Details) rows.getAdapter().getItem(i)).getName())) {
                at = i;
            }
        }
        assertTrue("the file is listed", at >= 0);
        shadowOf(rows).performItemClick(at);
        browser.findViewById(R.id.bt_cancel).performClick();
        picked(files, 2000, browser);
        await(() -> names(files).contains("notes.txt") && servers.cloud.CloudServer.exists("u1001", "/notes.txt"));
        assertEquals("带到云端的笔记", new String(servers.cloud.CloudServer.file("u1001", "/notes.txt"), "UTF-8"));
    }

    @Test
    public void photoPickedFromTheGalleryIsUploaded() throws Exception {
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0004.jpg");
        photo.getParentFile().mkdirs();
        java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/servers/cloud/west_lake.jpg"), photo.toPath());
        servers.cloud.Phone.photo(photo);
        CloudFileActivity files = files();
        uploadMenu().findViewById(R.id.btnUploadImge).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = forResult(files);
        assertEquals(2001, pick.requestCode);
        com.galnovik.android.melridex.activity.GridViewFolderActivity albums = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.GridViewFolderActivity.class, pick.intent).setup().get();
        shadowOf((android.widget.GridView) albums.findViewById(R.id.view_photos)).performItemClick(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult album = forResult(albums);
        com.galnovik.android.melridex.activity.GridViewActivity photos = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.GridViewActivity.class, album.intent).setup().get();
        shadowOf((android.widget.GridView) photos.findViewById(R.id.view_photos)).performItemClick(0);
        photos.findViewById(R.id.bt_cancel).performClick();
        shadowOf(albums).receiveResult(album.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        picked(files, 2001, albums);
        await(() -> names(files).contains("IMG_0004.jpg"));
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(photo.toPath()),
                servers.cloud.CloudServer.file("u1001", "/IMG_0004.jpg")));
    }

    /** The gallery picker with the start's graphics (the photos decoded for real): the album with its thumbnails. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void galleryPickerShowsTheAlbumsThumbnails() throws Exception {
        java.io.File camera = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (int i = 1; i <= 3; i++) {
            java.io.File photo = new java.io.File(camera, "IMG_000" + i + ".jpg");
            java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/servers/cloud/west_lake.jpg"), photo.toPath());
            servers.cloud.Phone.photo(photo);
        }
        CloudFileActivity files = files();
        uploadMenu().findViewById(R.id.btnUploadImge).performClick();
        com.galnovik.android.melridex.activity.GridViewFolderActivity albums = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.GridViewFolderActivity.class, forResult(files).intent).setup().get();
        android.widget.GridView grid = (android.widget.GridView) albums.findViewById(R.id.view_photos);
        com.galnovik.android.melridex.model.ThumbnailFolder album = (com.galnovik.android.melridex.model.ThumbnailFolder) grid.getAdapter().getItem(0);
        await(() -> album.icon[2] != null);
        assertEquals("3", text(albums, R.id.folder_title_num));
    }

    /** The row of the list showing this name. */
    static int row(CloudFileActivity files, String name) {
        int at = names(files).indexOf(name);
        assertTrue(name + " is listed", at >= 0);
        return at;
    }

    /** Taps a button of the row (the buttons a swipe shows: download, link, rename, move, delete). */
    static void rowButton(CloudFileActivity files, String name, int button) {
        int at = row(files, name);
        android.widget.ListView list = (android.widget.ListView) files.findViewById(R.id.lv)
                .findViewById(android.R.id.list);
        View view = files.getAdapter().getView(at, null, list != null ? list : new android.widget.ListView(files));
        view.findViewById(button).performClick();
    }

    /** What the popup shown last shows (it must be showing). */
    static View latestPopup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return popup.getContentView();
    }

    /** The folder 我的文档 of user u1001, listed. */
    static CloudFileActivity documents() throws Exception {
        CloudFileActivity files = files();
        files.toggleSelected(row(files, "我的文档"));
        await(() -> names(files).contains("readme.txt"));
        return files;
    }

    @Test
    public void fileIsDownloadedToTheSdCard() throws Exception {
        CloudFileActivity files = documents();
        rowButton(files, "readme.txt", R.id.btnListDownload);
        await(() -> files.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
        java.io.File local = new java.io.File(MelridexContext.mSystemInfo.getUserSdPath(), "我的文档/readme.txt");
        assertEquals("云存储使用说明：上传、下载、共享文件。", new String(java.nio.file.Files.readAllBytes(local.toPath()), "UTF-8"));
    }

    @Test
    public void documentWithoutAnOfficeAppOffersToInstallOne() throws Exception {
        CloudFileActivity files = documents();
        files.toggleSelected(row(files, "readme.txt"));
        android.widget.ListView apps = (android.widget.ListView) latestPopup().findViewById(R.id.openList);
        assertEquals(1, apps.getAdapter().getCount());
        apps.getAdapter().getView(0, null, apps).findViewById(R.id.soft_down).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getDataString(), install.getDataString().endsWith(".apk"));
        // no detail screen: the document cannot be shown without the app
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void photoIsViewedInFullInAnotherApp() throws Exception {
        com.galnovik.android.melridex.activity.CloudFileDetailActivity viewer = viewer();
        viewer.findViewById(R.id.btnBottomViewArtwork).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("image/*", view.getType());
        assertTrue(java.util.Arrays.equals(servers.cloud.CloudServer.file("u1001", "/西湖.jpg"),
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(view.getData().getPath()))));
    }

    @Test
    public void fileIsRenamed() throws Exception {
        CloudFileActivity files = documents();
        rowButton(files, "readme.txt", R.id.btnListRename);
        View dialog = popup(DialogFactory.getInstance().getRenameOperate(), "popupDialog");
        // a file's name is edited without its suffix, which stays
        assertEquals("readme", ((android.widget.EditText) dialog.findViewById(R.id.lw_textFileName)).getText().toString());
        ((android.widget.EditText) dialog.findViewById(R.id.lw_textFileName)).setText("说明");
        dialog.findViewById(R.id.lw_btn_ok).performClick();
        await(() -> names(files).contains("说明.txt"));
        assertTrue(servers.cloud.CloudServer.exists("u1001", "/我的文档/说明.txt"));
        assertTrue(!servers.cloud.CloudServer.exists("u1001", "/我的文档/readme.txt"));
        assertTrue(!names(files).contains("readme.txt"));
    }

    @Test
    public void fileIsDeletedAfterTheConfirmation() throws Exception {
        CloudFileActivity files = documents();
        rowButton(files, "readme.txt", R.id.btnListDelete);
        latestPopup().findViewById(R.id.lw_btn_ok).performClick();
        await(() -> !names(files).contains("readme.txt"));
        await(() -> !servers.cloud.CloudServer.exists("u1001", "/我的文档/readme.txt"));
        assertEquals(java.util.Arrays.asList("会议纪要.txt"), names(files));
    }

    @Test
    public void fileIsMovedToTheFolderPicked() throws Exception {
        CloudFileActivity files = documents();
        rowButton(files, "readme.txt", R.id.btnListMove);
        Intent pick = started(com.galnovik.android.melridex.activity.CloudMoveFileActivity.class);
        com.galnovik.android.melridex.activity.CloudMoveFileActivity folders = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.CloudMoveFileActivity.class, pick).setup().get();
        openAppData(folders, () -> folders.getAdapter());
        folders.findViewById(R.id.btnUploadFolder).performClick();
        picked(files, 2014, folders);
        await(() -> servers.cloud.CloudServer.exists("u1001", "/应用数据/readme.txt"));
        await(() -> !names(files).contains("readme.txt"));
        assertTrue(!servers.cloud.CloudServer.exists("u1001", "/我的文档/readme.txt"));
        assertEquals(files.getString(R.string.move_success), ShadowToast.getTextOfLatestToast());
    }

    /** The names a page of the app data screen lists. */
    static java.util.List<String> page(com.galnovik.android.melridex.activity.CloudAppdataActivity appdata, int page) {
        com.galnovik.android.melridex.adapter.NewsAdapter list = (com.galnovik.android.melridex.adapter.NewsAdapter)
                ((com.galnovik.android.melridex.adapter.NewsPagerAdapter) appdata.getAdapter()).getItem(page);
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(list.getItem(i).getName());
        }
        return names;
    }

    @Test
    public void appDataOpensOnTheMedicalReportsThePortalAsksFor() throws Exception {
        Intent intent = portal(com.galnovik.android.melridex.activity.CloudAppdataActivity.class, "u1001", "1")
                .putExtra("infokey", R.id.lw_report_contener).putExtra("isAppdata", 1);
        com.galnovik.android.melridex.activity.CloudAppdataActivity appdata = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.CloudAppdataActivity.class, intent).setup().get();
        await(() -> !page(appdata, 1).isEmpty());
        assertEquals(java.util.Arrays.asList("2023体检报告.txt"), page(appdata, 1));
        assertEquals(appdata.getString(R.string.lw_appdata_1), text(appdata, R.id.lw_head_text_center));
        assertEquals(1, ((android.support.v4.view.ViewPager) appdata.findViewById(R.id.pager)).getCurrentItem());
    }

    /** A screen the home opens with this button (the home's start of it is checked). */
    static <T extends android.app.Activity> T fromHome(int button, Class<T> screen) throws Exception {
        EntryActivity home = home();
        home.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    @Test
    public void smsBoxIsBackedUp() throws Exception {
        servers.cloud.Phone.sms("95588", "您的账户收入1000元。", 1700000100000L, 1);
        servers.cloud.Phone.sms("13900000001", "晚上七点见。", 1700000200000L, 2);
        com.galnovik.android.melridex.activity.SmsSyncActivity sms =
                fromHome(R.id.btnSmsSync, com.galnovik.android.melridex.activity.SmsSyncActivity.class);
        sms.findViewById(R.id.sms_back_up).performClick();
        await(() -> "备份成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(java.util.Arrays.asList("您的账户收入1000元。", "晚上七点见。"), servers.cloud.CloudServer.smsBodies("u1001"));
    }

    @Test
    public void smsBoxIsRestoredFromTheCloud() throws Exception {
        servers.cloud.Phone.sms("95588", "您的账户收入1000元。", 1700000100000L, 1);
        com.galnovik.android.melridex.activity.SmsSyncActivity sms =
                fromHome(R.id.btnSmsSync, com.galnovik.android.melridex.activity.SmsSyncActivity.class);
        sms.findViewById(R.id.sms_resolve).performClick();
        await(() -> "恢复成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(java.util.Arrays.asList("10086|您的话费余额为50元。|1700000000000|1",
                "95588|您的账户收入1000元。|1700000100000|1"), servers.cloud.Phone.messages());
    }

    /** Chooses the phone's only album on the backup screen (the album picker asked for under this code). */
    static void chooseTheOnlyAlbum(android.app.Activity backup, int request) {
        backup.findViewById(R.id.btnChoosePhoto).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = forResult(backup);
        assertEquals(request, pick.requestCode);
        com.galnovik.android.melridex.activity.GridViewFolderActivity albums = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.GridViewFolderActivity.class, pick.intent).setup().get();
        android.widget.GridView grid = (android.widget.GridView) albums.findViewById(R.id.view_photos);
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        albums.findViewById(R.id.bt_cancel).performClick();
        assertTrue(albums.isFinishing());
        shadowOf(backup).receiveResult(pick.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
    }

    @Test
    public void cameraAlbumIsBackedUpOnceChosen() throws Exception {
        java.io.File camera = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        java.io.File photo = new java.io.File(camera, "IMG_0001.jpg");
        java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/servers/cloud/west_lake.jpg"), photo.toPath());
        servers.cloud.Phone.photo(photo);
        com.galnovik.android.melridex.activity.PhotoBackupActivity backup = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.PhotoBackupActivity.class,
                portal(com.galnovik.android.melridex.activity.PhotoBackupActivity.class, "u1001", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        backup.findViewById(R.id.switchAutobackup).performClick();
        assertEquals(View.VISIBLE, backup.findViewById(R.id.btnChoosePhoto).getVisibility());
        chooseTheOnlyAlbum(backup, 2010);
        await(() -> !servers.cloud.CloudServer.find("u1001", "IMG_0001.jpg").isEmpty());
        // under the phone's folder, by album
        String path = "/来自-手机" + android.os.Build.MODEL + "/图片/Camera/IMG_0001.jpg";
        assertEquals(java.util.Arrays.asList(path), servers.cloud.CloudServer.find("u1001", "IMG_0001.jpg"));
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(photo.toPath()),
                servers.cloud.CloudServer.file("u1001", path)));
    }

    @Test
    public void videoAlbumIsBackedUpFromTheHome() throws Exception {
        java.io.File camera = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Video");
        camera.mkdirs();
        java.io.File video = new java.io.File(camera, "VID_0001.mp4");
        java.nio.file.Files.write(video.toPath(), "a short film".getBytes("UTF-8"));
        servers.cloud.Phone.video(video);
        com.galnovik.android.melridex.activity.VideoBackUpActivity backup =
                fromHome(R.id.btnVideoSync, com.galnovik.android.melridex.activity.VideoBackUpActivity.class);
        backup.findViewById(R.id.switchAutobackup).performClick();
        chooseTheOnlyAlbum(backup, 2011);
        String path = "/来自-手机" + android.os.Build.MODEL + "/视频/Video/VID_0001.mp4";
        await(() -> servers.cloud.CloudServer.exists("u1001", path));
        assertEquals("a short film", new String(servers.cloud.CloudServer.file("u1001", path), "UTF-8"));
        await(() -> text(backup, R.id.lw_backup_total_count).endsWith("1"));
        assertEquals(0, com.galnovik.android.melridex.util.BackupUtils.getVideoNeedBackCount(backup));
    }

    @Test
    public void documentsAreFilteredAndSortedByName() throws Exception {
        CloudFileActivity files = files();
        files.findViewById(R.id.lw_head_btn_center).performClick();
        popup(DialogFactory.getInstance().getFilterOperate(), "allPopupWindow").findViewById(R.id.pop_item_document)
                .performClick();
        await(() -> names(files).size() == 4);
        assertEquals("云端文档", ((TextView) files.findViewById(R.id.lw_head_text_center)).getText().toString());
        assertEquals(java.util.Arrays.asList("2023体检报告.txt", "readme.txt", "会议纪要.txt", "信用报告.txt"), names(files));
        files.findViewById(R.id.btnSort).performClick();
        popup(DialogFactory.getInstance().getSortListOperate(), "sortPopupWindow").findViewById(R.id.btnSortWithName)
                .performClick();
        await(() -> names(files).size() == 4);
        assertEquals(java.util.Arrays.asList("信用报告.txt", "会议纪要.txt", "readme.txt", "2023体检报告.txt"), names(files));
    }

    /** The viewer of the photo 西湖.jpg, opened from the file list. */
    static com.galnovik.android.melridex.activity.CloudFileDetailActivity viewer() throws Exception {
        CloudFileActivity files = files();
        files.toggleSelected(row(files, "西湖.jpg"));
        return Robolectric.buildActivity(com.galnovik.android.melridex.activity.CloudFileDetailActivity.class,
                started(com.galnovik.android.melridex.activity.CloudFileDetailActivity.class)).setup().get();
    }

    @Test
    public void photoInTheViewerBecomesTheWallpaper() throws Exception {
        com.galnovik.android.melridex.activity.CloudFileDetailActivity viewer = viewer();
        viewer.findViewById(R.id.btnBottomSetWallpaper).performClick();
        await(() -> "设置壁纸成功".equals(ShadowToast.getTextOfLatestToast()));
        android.app.WallpaperManager wallpaper = android.app.WallpaperManager.getInstance(viewer);
        assertTrue(shadowOf(wallpaper).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null);
    }

    @Test
    public void photoInTheViewerIsDownloaded() throws Exception {
        com.galnovik.android.melridex.activity.CloudFileDetailActivity viewer = viewer();
        viewer.findViewById(R.id.btnBottomDownload).performClick();
        await(() -> viewer.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
        java.io.File local = new java.io.File(MelridexContext.mSystemInfo.getUserSdPath(), "西湖.jpg");
        assertTrue(java.util.Arrays.equals(servers.cloud.CloudServer.file("u1001", "/西湖.jpg"),
                java.nio.file.Files.readAllBytes(local.toPath())));
    }

    @Test
    public void publicLinkIsSentByText() throws Exception {
        CloudFileActivity files = documents();
        rowButton(files, "readme.txt", R.id.btnListLink);
        latestPopup().findViewById(R.id.share_sms).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        String[] link = sms.getStringExtra("sms_body").replaceAll("^.*?(http\\S*)$", "$1").split(",提取码:");
        assertEquals("云存储使用说明：上传、下载、共享文件。", get(link[0] + "?password=" + link[1]));
    }

    @Test
    public void publicLinkIsShownAsAQrCode() throws Exception {
        CloudFileActivity files = documents();
        rowButton(files, "readme.txt", R.id.btnListLink);
        View menu = latestPopup();
        menu.findViewById(R.id.qrcode).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() != menu);
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) latestPopup()
                .findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        // the code is drawn clean, so it is read as a pure code (a search for it in the picture misses now and then)
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String[] link = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(code.getWidth(),
                        code.getHeight(), pixels))), java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, true))
                .getText().split("\n提取码：");
        assertEquals("云存储使用说明：上传、下载、共享文件。", get(link[0] + "?password=" + link[1]));
    }

    @Test
    public void publicLinkIsSharedOnWeibo() throws Exception {
        com.galnovik.android.melridex.activity.ShareWeiboActivity weibo = fromLinkMenu(R.id.share_sinaweibo,
                com.galnovik.android.melridex.activity.ShareWeiboActivity.class);
        assertEquals("分享到新浪微博", text(weibo, R.id.share_to_weibo));
        assertTrue(text(weibo, R.id.content).contains("/s/"));
        weibo.findViewById(R.id.send_share).performClick();
        await(() -> "分享到新浪微博成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(weibo.isFinishing());
    }

    @Test
    public void downloadWithoutRoomWaitsInTheTransferList() throws Exception {
        CloudFileActivity files = documents();
        // the SD card is full
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100, 0, 0);
        rowButton(files, "readme.txt", R.id.btnListDownload);
        assertEquals(files.getString(R.string.sdcard_small), ShadowToast.getTextOfLatestToast());
        tabs.findViewById(R.id.radioTransfer).performClick();
        org.robolectric.android.controller.ActivityController<com.galnovik.android.melridex.activity.TransferActivity> tab =
                Robolectric.buildActivity(com.galnovik.android.melridex.activity.TransferActivity.class,
                        new Intent(tabs, com.galnovik.android.melridex.activity.TransferActivity.class));
        shadowOf(tab.get()).setParent(tabs);
        com.galnovik.android.melridex.activity.TransferActivity transfer = tab.setup().get();
        android.widget.ListView downloads = (android.widget.ListView) transfer.findViewById(R.id.pager).findViewById(R.id.lv);
        assertEquals(1, downloads.getAdapter().getCount());
        View row = downloads.getAdapter().getView(0, null, downloads);
        assertEquals("readme.txt", ((TextView) row.findViewById(R.id.tvListTitle)).getText().toString());
        assertEquals(0, servers.cloud.CloudServer.sent("u1001"));
    }

    /**
     * Taking a photo asks Android for the screen in front and the portal's application for its
     * instance. On a phone that is the tab screen, whose current tab the code then takes; Robolectric
     * does not run the tab's activity, so the file list itself is reported in front.
     */
    @Test
    @Config(application = com.ixlavik.intelligenceportal.TestIpApplication.class)
    public void brokenUploadOfACameraPhotoResumesWhereItStopped() throws Exception {
        CloudFileActivity files = files();
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(tabs, CloudFileActivity.class);
        shadowOf((android.app.ActivityManager) tabs.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Arrays.asList(task));
        uploadMenu().findViewById(R.id.btnPhotograph).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = forResult(files);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app takes the photo into the place it was given
        byte[] data = new byte[MelridexContext.mSystemInfo.getBlockSize() * 2 + 1000];
        new java.util.Random(7).nextBytes(data);
        android.net.Uri place = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.File photo;
        try (android.database.Cursor row = files.getContentResolver().query(place, new String[] {"_data"}, null, null, null)) {
            row.moveToFirst();
            photo = new java.io.File(row.getString(0));
        }
        java.nio.file.Files.write(photo.toPath(), data);
        String path = "/" + photo.getName();
        // the first block went up before the line broke
        MelridexContext.mApi.uploadChunk(com.galnovik.android.melridex.util.Utils.getMd5(path),
                java.util.Arrays.copyOf(data, MelridexContext.mSystemInfo.getBlockSize()), 0);
        shadowOf(files).callOnActivityResult(2003, android.app.Activity.RESULT_OK, null);
        await(() -> names(files).contains(photo.getName()));
        assertTrue(java.util.Arrays.equals(data, servers.cloud.CloudServer.file("u1001", path)));
    }

    @Test
    public void brokenDownloadFetchesOnlyWhatIsMissing() throws Exception {
        CloudFileActivity files = documents();
        byte[] whole = servers.cloud.CloudServer.file("u1001", "/我的文档/会议纪要.txt");
        // the first 20 bytes came before the line broke: kept in the temporary file, and counted
        String path = "/我的文档/会议纪要.txt";
        java.io.File part = new java.io.File(MelridexContext.mSystemInfo.getTmpFilePath()
                + files.getAdapter().getItem(row(files, "会议纪要.txt")).getHash());
        part.getParentFile().mkdirs();
        java.nio.file.Files.write(part.toPath(), java.util.Arrays.copyOf(whole, 20));
        MelridexContext.application.setProValue(com.galnovik.android.melridex.util.Utils.getMd5(path), 20);
        rowButton(files, "会议纪要.txt", R.id.btnListDownload);
        await(() -> files.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
        java.io.File local = new java.io.File(MelridexContext.mSystemInfo.getUserSdPath(), "我的文档/会议纪要.txt");
        assertTrue(java.util.Arrays.equals(whole, java.nio.file.Files.readAllBytes(local.toPath())));
        assertEquals(whole.length - 20, servers.cloud.CloudServer.sent("u1001"));
    }

    /** The members screen of the shared folder /我的文档, from "my shares". */
    static com.galnovik.android.melridex.activity.CloudShareUsersActivity documentsMembers() throws Exception {
        com.galnovik.android.melridex.activity.MyShareActivity shares =
                fromHome(R.id.btnMyShare, com.galnovik.android.melridex.activity.MyShareActivity.class);
        await(() -> shares.getAdapter().getCount() == 1);
        // the list's first row is its pull-to-refresh header
        shares.onItemClick(null, null, 1, 0);
        com.galnovik.android.melridex.activity.CloudShareUsersActivity users = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.CloudShareUsersActivity.class,
                started(com.galnovik.android.melridex.activity.CloudShareUsersActivity.class)).setup().get();
        android.widget.ListView list = (android.widget.ListView) users.findViewById(R.id.userList);
        await(() -> list.getAdapter().getCount() == 1);
        return users;
    }

    @Test
    public void shareWithAnUnknownUserIsRefused() throws Exception {
        com.galnovik.android.melridex.activity.CloudShareUsersActivity users = documentsMembers();
        android.widget.EditText who = (android.widget.EditText) users.findViewById(R.id.userInputText);
        who.requestFocus();
        shadowOf(users).setCurrentFocus(who);
        who.setText("nobody");
        users.findViewById(R.id.shareSubmit).performClick();
        await(() -> "不存在此用户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((android.widget.ListView) users.findViewById(R.id.userList)).getAdapter().getCount());
        assertEquals(java.util.Arrays.asList("u1002"), servers.cloud.CloudServer.sharedWith("u1001", "/我的文档"));
    }

    @Test
    public void shareIsDisbandedByItsOwner() throws Exception {
        com.galnovik.android.melridex.activity.CloudShareUsersActivity users = documentsMembers();
        users.findViewById(R.id.disShare).performClick();
        await(() -> "成功解散该共享".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(users.isFinishing());
        assertTrue(servers.cloud.CloudServer.sharedWith("u1001", "/我的文档").isEmpty());
    }

    @Test
    public void cancelOnMyShareReturnsToTheShareListAndKeepsIt() throws Exception {
        com.galnovik.android.melridex.activity.CloudShareUsersActivity users = documentsMembers();
        users.findViewById(R.id.btCancel).performClick();
        assertTrue(users.isFinishing());
        assertEquals(java.util.Arrays.asList("u1002"), servers.cloud.CloudServer.sharedWith("u1001", "/我的文档"));
    }

    @Test
    public void shareRowShowsItsCheckInMultiSelect() throws Exception {
        com.galnovik.android.melridex.activity.MyShareActivity shares =
                fromHome(R.id.btnMyShare, com.galnovik.android.melridex.activity.MyShareActivity.class);
        await(() -> shares.getAdapter().getCount() == 1);
        shares.getAdapter().toggleMutliMode();
        shares.getAdapter().toggleSelected(0);
        android.widget.ImageView check = (android.widget.ImageView) shares.getAdapter()
                .getView(0, null, new android.widget.FrameLayout(shares)).findViewById(R.id.imgListPhoto);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals(R.drawable.lw_small_editable_mode_checked_tag, shadowOf(check.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void memberLeavesAFolderSharedWithThem() throws Exception {
        com.galnovik.android.melridex.activity.CloudBeShareUserActivity shared = sharedWithMe();
        assertEquals("/我的文档", text(shared, R.id.sharePath));
        shared.findViewById(R.id.cancel_share).performClick();
        await(() -> "退出共享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shared.isFinishing());
        assertTrue(servers.cloud.CloudServer.sharedWith("u1001", "/我的文档").isEmpty());
    }

    @Test
    public void cancelOnASharedFolderClosesItAndKeepsTheShare() throws Exception {
        com.galnovik.android.melridex.activity.CloudBeShareUserActivity shared = sharedWithMe();
        shared.findViewById(R.id.btCancel).performClick();
        assertTrue(shared.isFinishing());
        assertEquals(java.util.Arrays.asList("u1002"), servers.cloud.CloudServer.sharedWith("u1001", "/我的文档"));
    }

    /** u1002's folder shared by u1001, opened from the cloud home's 我的共享 */
    private com.galnovik.android.melridex.activity.CloudBeShareUserActivity sharedWithMe() throws Exception {
        EntryActivity home = Robolectric.buildActivity(EntryActivity.class, portal(EntryActivity.class, "u1002", "1"))
                .setup().get();
        await(() -> !text(home, R.id.filesCount).startsWith("0"));
        home.findViewById(R.id.btnMyShare).performClick();
        com.galnovik.android.melridex.activity.MyShareActivity shares = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.MyShareActivity.class,
                started(com.galnovik.android.melridex.activity.MyShareActivity.class)).setup().get();
        await(() -> shares.getAdapter().getCount() == 1);
        shares.onItemClick(null, null, 1, 0);
        return Robolectric.buildActivity(com.galnovik.android.melridex.activity.CloudBeShareUserActivity.class,
                started(com.galnovik.android.melridex.activity.CloudBeShareUserActivity.class)).setup().get();
    }

    @Test
    public void contactBookIsPutBackToAnEarlierVersion() throws Exception {
        com.galnovik.android.melridex.activity.ContactsActivity contacts = contactsWithWangWu();
        contacts.findViewById(R.id.lw_head_btn_right).performClick();
        latestPopup().findViewById(R.id.wayBack).performClick();
        com.galnovik.android.melridex.activity.WayBackActivity versions = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.WayBackActivity.class,
                started(com.galnovik.android.melridex.activity.WayBackActivity.class)).setup().get();
        await(() -> versions.getAdapter().getCount() == 2);
        View version = versions.getAdapter().getView(1, null, new android.widget.ListView(versions));
        assertEquals("HUAWEI P30", ((TextView) version.findViewById(R.id.lw_way_back_item_device_view)).getText().toString());
        assertEquals("2", ((TextView) version.findViewById(R.id.lw_way_back_item_upload_count)).getText().toString());
        version.findViewById(R.id.lw_way_back_reback_btn).performClick();
        await(() -> "还原到指定版本成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(java.util.Arrays.asList("张三:13900000001", "李四:13900000002"), sortedContacts());
        syncOver();
    }

    @Test
    public void photoSharedFromTheGalleryGoesToTheFolderPicked() throws Exception {
        home();
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0002.jpg");
        photo.getParentFile().mkdirs();
        java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/servers/cloud/west_lake.jpg"), photo.toPath());
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, servers.cloud.Phone.photo(photo));
        send.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0)
                .activityInfo.getComponentName());
        com.galnovik.android.melridex.activity.ShareActivity share = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.ShareActivity.class, send).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = forResult(share);
        assertEquals(2014, pick.requestCode);
        com.galnovik.android.melridex.activity.CloudFolderBrowserActivity folders = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.CloudFolderBrowserActivity.class, pick.intent).setup().get();
        openAppData(folders, () -> folders.getAdapter());
        folders.findViewById(R.id.btnUploadFolder).performClick();
        shadowOf(share).receiveResult(pick.intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        await(() -> share.isFinishing());
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(photo.toPath()),
                servers.cloud.CloudServer.file("u1001", "/应用数据/IMG_0002.jpg")));
    }

    @Test
    public void shareEndsWhenTheFolderBrowserIsLeftWithoutAFolder() throws Exception {
        home();
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0004.jpg");
        photo.getParentFile().mkdirs();
        java.nio.file.Files.write(photo.toPath(), new byte[10]);
        com.galnovik.android.melridex.activity.ShareActivity share = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.ShareActivity.class, new Intent(Intent.ACTION_SEND)
                        .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(photo))).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = forResult(share);
        com.galnovik.android.melridex.activity.CloudFolderBrowserActivity folders = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.CloudFolderBrowserActivity.class, pick.intent).setup().get();
        await(() -> folders.getAdapter().getCount() > 0);
        folders.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(folders.isFinishing());
        shadowOf(share).receiveResult(pick.intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        assertTrue(share.isFinishing());
    }

    /** A photo of the camera album shared from another app, behind the portal's authorisation of the phone's user. */
    static com.galnovik.android.melridex.activity.ShareActivity unsignedShare(String name) throws Exception {
        MelridexContext.userType = 1;
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        photo.getParentFile().mkdirs();
        java.nio.file.Files.write(photo.toPath(), new byte[10]);
        return Robolectric.buildActivity(com.galnovik.android.melridex.activity.ShareActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(photo))).setup().get();
    }

    /**
     * A file shared from another app while no cloud account is kept on the phone: the share asks
     * for a login first. The test begins behind the portal's authorisation of the phone's user
     * (what its entries hand the cloud as userType).
     */
    static com.galnovik.android.melridex.activity.LoginActivity loginForAShare() throws Exception {
        unsignedShare("IMG_0003.jpg");
        Intent login = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (com.galnovik.android.melridex.activity.LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                login = next;
            }
        }
        assertTrue("the login screen opens", login != null);
        return Robolectric.buildActivity(com.galnovik.android.melridex.activity.LoginActivity.class, login).setup().get();
    }

    @Test
    public void loginSignsInOnTheServerChosen() throws Exception {
        com.galnovik.android.melridex.activity.LoginActivity login = loginForAShare();
        ((android.widget.EditText) login.findViewById(R.id.edit_name)).setText("u1002");
        ((android.widget.EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("输入服务器地址后才能登录", ShadowToast.getTextOfLatestToast());
        ((com.galnovik.android.melridex.widget.HeadBar) login.findViewById(R.id.lw_headbar)).getRightItem().performClick();
        com.galnovik.android.melridex.activity.LoginChooseSeerverActivity servers = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.LoginChooseSeerverActivity.class,
                started(com.galnovik.android.melridex.activity.LoginChooseSeerverActivity.class)).setup().get();
        ((android.widget.EditText) servers.findViewById(R.id.addserver_edt)).setText(System.getProperty("melridex.server"));
        servers.findViewById(R.id.clear_btn).performClick();
        shadowOf((android.widget.ListView) servers.findViewById(R.id.lw_address_list)).performItemClick(0);
        assertTrue(servers.isFinishing());
        login.findViewById(R.id.btn_login).performClick();
        await(() -> login.isFinishing());
        Intent home = started(EntryActivity.class);
        assertEquals("u1002", home.getStringExtra("userid"));
    }

    /** Back on the login a share asked for ends the share: no login again, no second folder browser. */
    @Test
    public void shareEndsWhenItsLoginIsLeft() throws Exception {
        com.galnovik.android.melridex.activity.ShareActivity share = unsignedShare("IMG_0005.jpg");
        org.robolectric.shadows.ShadowActivity.IntentForResult login = null;
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = shadowOf(share).getNextStartedActivityForResult()) != null; ) {
            login = next.requestCode == 2020 ? next : login;
        }
        com.galnovik.android.melridex.activity.LoginActivity screen = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.LoginActivity.class, login.intent).setup().get();
        screen.onBackPressed();
        shadowOf(share).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(null, shadowOf(share).getNextStartedActivityForResult());
        assertTrue(share.isFinishing());
    }

    @Test
    public void accountIsRegisteredOnceItsNameIsFree() throws Exception {
        // the server's info, as the splash screen asks it: it offers registration
        new com.galnovik.android.melridex.runnables.ServerRunnable(RuntimeEnvironment.getApplication(),
                new com.galnovik.android.melridex.bean.ServerBean("1", System.getProperty("melridex.server")));
        com.galnovik.android.melridex.activity.LoginActivity login = loginForAShare();
        // the server chosen on the login screen
        MelridexContext.mServerInfo.setUrl(System.getProperty("melridex.server"));
        assertTrue(login.findViewById(R.id.text_register).isShown());
        login.findViewById(R.id.text_register).performClick();
        com.galnovik.android.melridex.activity.CloudRegisterActivity register = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.CloudRegisterActivity.class,
                started(com.galnovik.android.melridex.activity.CloudRegisterActivity.class)).setup().get();
        ((android.widget.EditText) register.findViewById(R.id.username)).setText("u1001");
        ((android.widget.EditText) register.findViewById(R.id.password)).setText("abc123");
        ((android.widget.EditText) register.findViewById(R.id.repassword)).setText("abc123");
        ((android.widget.CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.btn_submit).performClick();
        await(() -> "用户名已经存在".equals(ShadowToast.getTextOfLatestToast()));
        ((android.widget.EditText) register.findViewById(R.id.username)).setText("zhaomin");
        register.findViewById(R.id.btn_submit).performClick();
        await(() -> "注册成功，赶紧登录体验吧！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abc123", servers.cloud.CloudServer.password("zhaomin"));
    }

    @Test
    public void backedUpPhotosAreListed() throws Exception {
        com.galnovik.android.melridex.activity.PhotoBackupActivity backup = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.PhotoBackupActivity.class,
                portal(com.galnovik.android.melridex.activity.PhotoBackupActivity.class, "u1001", "1")).setup().get();
        await(() -> text(backup, R.id.lw_backup_total_count).endsWith("1"));
        backup.findViewById(R.id.lw_btn_view_videos).performClick();
        com.galnovik.android.melridex.activity.BackupViewActivity photos = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.BackupViewActivity.class,
                started(com.galnovik.android.melridex.activity.BackupViewActivity.class)).setup().get();
        await(() -> photos.getAdapter().getCount() > 0);
        assertEquals("西湖.jpg", photos.getAdapter().getItem(0).getName());
        assertEquals(1, photos.getAdapter().getCount());
    }

    /** A pull lists the backed-up videos again, when there are none as when one has come since. */
    @Test
    public void backedUpVideosAreListedAgainOnAPull() throws Exception {
        com.galnovik.android.melridex.activity.VideoBackUpActivity backup =
                fromHome(R.id.btnVideoSync, com.galnovik.android.melridex.activity.VideoBackUpActivity.class);
        backup.findViewById(R.id.lw_btn_view_videos).performClick();
        com.galnovik.android.melridex.activity.BackupViewActivity videos = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.BackupViewActivity.class,
                started(com.galnovik.android.melridex.activity.BackupViewActivity.class)).setup().get();
        await(() -> videos.findViewById(R.id.lw_back_view_progressbar).getVisibility() == View.GONE);
        videos.lv.setRefreshing();
        await(() -> !videos.lv.isRefreshing());
        MelridexContext.mApi.move("/西湖.jpg", "/西湖.mp4");
        videos.lv.setRefreshing();
        await(() -> !videos.lv.isRefreshing());
        assertEquals(1, videos.getAdapter().getCount());
        assertEquals("西湖.mp4", videos.getAdapter().getItem(0).getName());
    }

    /** Waits for the contact sync's own thread to end (it goes on a little after the screen says done). */
    static void syncOver() throws Exception {
        await(() -> !com.galnovik.android.melridex.operate.contact.ContactStatus.getInstance().isSyncContactIng());
    }

    /**
     * The contacts screen as the portal opens it, the phone holding 王五 (the cloud holds 张三 and
     * 李四), once it has counted both books.
     */
    static com.galnovik.android.melridex.activity.ContactsActivity contactsWithWangWu() throws Exception {
        servers.cloud.Phone.contact("王五", "13700000003");
        com.galnovik.android.melridex.activity.ContactsActivity contacts = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.ContactsActivity.class,
                portal(com.galnovik.android.melridex.activity.ContactsActivity.class, "u1001", "1")).setup().get();
        await(() -> "2".equals(text(contacts, R.id.remote_contacts_count)));
        return contacts;
    }

    @Test
    public void contactBookIsMergedWithTheCloudOnTheFirstSync() throws Exception {
        com.galnovik.android.melridex.activity.ContactsActivity contacts = contactsWithWangWu();
        assertEquals("1", text(contacts, R.id.local_contacts_count));
        contacts.findViewById(R.id.contact_sync).performClick();
        latestPopup().findViewById(R.id.lw_pop_item_contact_merge).performClick();
        await(() -> "通讯录同步完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(java.util.Arrays.asList("张三:13900000001", "李四:13900000002", "王五:13700000003"),
                sortedContacts());
        await(() -> "3".equals(text(contacts, R.id.remote_contacts_count)));
        assertEquals("3", text(contacts, R.id.local_contacts_count));
        syncOver();
    }

    /** The phone's contact book, by name in the order of the code points. */
    static java.util.List<String> sortedContacts() {
        java.util.List<String> list = new java.util.ArrayList<String>(servers.cloud.Phone.contacts());
        java.util.Collections.sort(list);
        return list;
    }

    /** Searches the cloud from the file list's search box, by name or by what the files say. */
    static com.galnovik.android.melridex.adapter.CloudFileAdapter search(String words, int how) throws Exception {
        CloudFileActivity files = files();
        files.findViewById(R.id.textSearch).performClick();
        android.app.Dialog box = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) box.findViewById(R.id.search_edt)).setText(words);
        box.findViewById(how).performClick();
        Intent next = started(com.galnovik.android.melridex.activity.CloudSearchActivity.class);
        assertEquals(words, next.getStringExtra("query"));
        com.galnovik.android.melridex.activity.CloudSearchActivity found = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.CloudSearchActivity.class, next).setup().get();
        await(() -> text(found, R.id.searching_text).endsWith("个结果"));
        return (com.galnovik.android.melridex.adapter.CloudFileAdapter) field(found, "adapter");
    }

    static java.util.List<String> paths(android.widget.ArrayAdapter<com.galnovik.android.melridex.model.Details> list) {
        java.util.List<String> paths = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            paths.add(list.getItem(i).getPath());
        }
        java.util.Collections.sort(paths);
        return paths;
    }

    @Test
    public void filesAreFoundByName() throws Exception {
        assertEquals(java.util.Arrays.asList("/我的文档/会议纪要.txt"), paths(search("会议", R.id.searchByFileName)));
    }

    @Test
    public void filesAreFoundByWhatTheySay() throws Exception {
        assertEquals(java.util.Arrays.asList("/我的文档/readme.txt", "/我的文档/会议纪要.txt"),
                paths(search("云存储", R.id.searchByFullContent)));
    }

    /** What the address gives (a GET), as text. */
    static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void publicLinkIsCopiedWithItsExtractionCode() throws Exception {
        CloudFileActivity files = documents();
        rowButton(files, "readme.txt", R.id.btnListLink);
        latestPopup().findViewById(R.id.share_copy_url).performClick();
        await(() -> files.getString(R.string.share_copy_url_success).equals(ShadowToast.getTextOfLatestToast()));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) files
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String[] copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString().split(",提取码:");
        assertEquals("云存储使用说明：上传、下载、共享文件。", get(copied[0] + "?password=" + copied[1]));
    }

    /** The screen an item of the link menu of readme.txt opens once the link is made. */
    static <T extends android.app.Activity> T fromLinkMenu(int item, Class<T> screen) throws Exception {
        CloudFileActivity files = documents();
        rowButton(files, "readme.txt", R.id.btnListLink);
        latestPopup().findViewById(item).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    @Test
    public void publicLinkIsMailed() throws Exception {
        com.galnovik.android.melridex.activity.LinkEmailActivity mail = fromLinkMenu(R.id.share_email,
                com.galnovik.android.melridex.activity.LinkEmailActivity.class);
        android.widget.EditText to = (android.widget.EditText) field(mail, "autoview");
        to.setText("lihong@example.com");
        to.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        ((android.widget.EditText) mail.findViewById(R.id.etMessage)).setText("会上用的说明");
        mail.findViewById(R.id.send_share).performClick();
        await(() -> !servers.cloud.CloudServer.mails().isEmpty());
        String[] sent = servers.cloud.CloudServer.mails().get(0);
        assertEquals("lihong@example.com", sent[1]);
        assertTrue(sent[2], sent[2].contains("会上用的说明") && sent[2].contains("/s/"));
    }

    @Test
    public void folderIsSharedWithAnotherUser() throws Exception {
        com.galnovik.android.melridex.activity.MyShareActivity shares =
                fromHome(R.id.btnMyShare, com.galnovik.android.melridex.activity.MyShareActivity.class);
        await(() -> shares.getAdapter().getCount() == 1);
        assertEquals("/我的文档", shares.getAdapter().getItem(0).path);
        shares.findViewById(R.id.lw_head_btn_right).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = forResult(shares);
        com.galnovik.android.melridex.activity.CloudShareSelectActivity folders = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.CloudShareSelectActivity.class, pick.intent).setup().get();
        openAppData(folders, () -> folders.getAdapter());
        folders.findViewById(R.id.btnSelect).performClick();
        shadowOf(shares).receiveResult(pick.intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        com.galnovik.android.melridex.activity.CloudShareUsersActivity users = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.CloudShareUsersActivity.class,
                started(com.galnovik.android.melridex.activity.CloudShareUsersActivity.class)).setup().get();
        assertEquals("/应用数据", text(users, R.id.sharePath));
        android.widget.EditText who = (android.widget.EditText) users.findViewById(R.id.userInputText);
        // the user taps the field (Robolectric keeps the screen's focus in its shadow)
        who.requestFocus();
        shadowOf(users).setCurrentFocus(who);
        who.setText("u1002");
        users.findViewById(R.id.shareSubmit).performClick();
        await(() -> "共享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(java.util.Arrays.asList("u1002"), servers.cloud.CloudServer.sharedWith("u1001", "/应用数据"));
    }

    /**
     * A screen the settings screen opens. Nothing in the portal's entries shows the settings (the
     * home's top right button is hidden), so after the home has signed in, they are opened directly.
     */
    static <T extends android.app.Activity> T fromSettings(int item, Class<T> screen) throws Exception {
        settings().findViewById(item).performClick();
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    static com.galnovik.android.melridex.activity.CloudSettingActivity settings() throws Exception {
        home();
        return Robolectric.buildActivity(com.galnovik.android.melridex.activity.CloudSettingActivity.class).setup().get();
    }

    @Test
    public void accountDetailsShowTheSignedInUser() throws Exception {
        com.galnovik.android.melridex.activity.CloudAccountDetailsActivity account = fromSettings(R.id.lw_setting_account,
                com.galnovik.android.melridex.activity.CloudAccountDetailsActivity.class);
        assertEquals("王小明", text(account, R.id.lw_nick_name_text));
        assertEquals("13800000001", text(account, R.id.lw_phone_text));
        assertEquals("wangxm@example.com", text(account, R.id.lw_mail_text));
    }

    @Test
    public void aboutLeadsToTheUserAgreement() throws Exception {
        com.galnovik.android.melridex.activity.CloudAboutActivity about = fromSettings(R.id.lw_about_manage,
                com.galnovik.android.melridex.activity.CloudAboutActivity.class);
        assertTrue(text(about, R.id.app_info).endsWith("1.0"));
        about.findViewById(R.id.lw_agreement).performClick();
        started(com.galnovik.android.melridex.activity.CloudAgreementActivity.class);
    }

    @Test
    public void cacheClearingDeletesTheDownloadedFilesOnly() throws Exception {
        com.galnovik.android.melridex.activity.CloudSettingActivity settings = settings();
        java.io.File downloaded = new java.io.File(MelridexContext.mSystemInfo.getUserSdPath(), "我的文档/readme.txt");
        java.io.File part = new java.io.File(MelridexContext.mSystemInfo.getTmpFilePath(), "1a2b3c");
        for (java.io.File f : new java.io.File[] {downloaded, part}) {
            f.getParentFile().mkdirs();
            java.nio.file.Files.write(f.toPath(), new byte[5000]);
        }
        settings = Robolectric.buildActivity(com.galnovik.android.melridex.activity.CloudSettingActivity.class).setup().get();
        com.galnovik.android.melridex.activity.CloudSettingActivity shown = settings;
        await(() -> !"".equals(text(shown, R.id.lw_temp_tv)) && !"0KB".equals(text(shown, R.id.lw_temp_tv)));
        settings.findViewById(R.id.lw_clear_temp).performClick();
        latestPopup().findViewById(R.id.lw_btn_ok).performClick();
        await(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0KB", text(settings, R.id.lw_temp_tv));
        assertTrue(!downloaded.exists());
        // the module's own data (a download's part) stays
        assertTrue(part.isFile());
    }

    @Test
    public void newerClientIsOfferedDownloadedAndInstalled() throws Exception {
        settings().findViewById(R.id.lw_update_version).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("发现新版本 1.2", ((TextView) latestPopup().findViewById(R.id.lw_pop_title)).getText().toString());
        latestPopup().findViewById(R.id.lw_btn_ok).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/servers/cloud/android-1.2.apk")),
                java.nio.file.Files.readAllBytes(new java.io.File(install.getData().getPath()).toPath())));
    }

    @Test
    public void passwordIsChangedOnlyWithTheCurrentOne() throws Exception {
        com.galnovik.android.melridex.activity.CloudModifyPasswordActivity change = fromSettings(R.id.lw_modify_password,
                com.galnovik.android.melridex.activity.CloudModifyPasswordActivity.class);
        ((android.widget.EditText) change.findViewById(R.id.current_psw)).setText("111111");
        ((android.widget.EditText) change.findViewById(R.id.new_psw)).setText("abc12345");
        ((android.widget.EditText) change.findViewById(R.id.confirm_new_psw)).setText("abc12345");
        change.findViewById(R.id.btn_feedback).performClick();
        await(() -> "原始密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", servers.cloud.CloudServer.password("u1001"));
        ((android.widget.EditText) change.findViewById(R.id.current_psw)).setText("123456");
        change.findViewById(R.id.btn_feedback).performClick();
        await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abc12345", servers.cloud.CloudServer.password("u1001"));
        assertTrue(change.isFinishing());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        com.galnovik.android.melridex.activity.CloudFeedbackActivity feedback = fromSettings(R.id.lw_feedback_manage,
                com.galnovik.android.melridex.activity.CloudFeedbackActivity.class);
        ((android.widget.EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望支持文件夹下载");
        feedback.findViewById(R.id.btn_feedback).performClick();
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        await(() -> !servers.cloud.CloudServer.feedback("u1001").isEmpty());
        assertEquals(java.util.Arrays.asList("希望支持文件夹下载"), servers.cloud.CloudServer.feedback("u1001"));
    }

    @Test
    public void photoOpensInTheViewer() throws Exception {
        CloudFileActivity files = files();
        files.toggleSelected(row(files, "西湖.jpg"));
        Intent next = started(com.galnovik.android.melridex.activity.CloudFileDetailActivity.class);
        com.galnovik.android.melridex.activity.CloudFileDetailActivity viewer = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.CloudFileDetailActivity.class, next).setup().get();
        assertEquals("西湖.jpg", text(viewer, R.id.lw_head_text_center));
        android.view.ViewGroup pages = (android.view.ViewGroup) viewer.findViewById(R.id.lw_img_detail);
        await(() -> pages.getChildCount() > 0
                && ((android.widget.ImageView) pages.getChildAt(0)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        assertTrue(shown.getWidth() > 0);
    }

    @Test
    public void cloudContactBookReplacesThePhones() throws Exception {
        com.galnovik.android.melridex.activity.ContactsActivity contacts = contactsWithWangWu();
        contacts.findViewById(R.id.lw_head_btn_right).performClick();
        latestPopup().findViewById(R.id.coverPhone).performClick();
        latestPopup().findViewById(R.id.lw_btn_ok).performClick();
        await(() -> "通讯录同步完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(java.util.Arrays.asList("张三:13900000001", "李四:13900000002"), sortedContacts());
        await(() -> "2".equals(text(contacts, R.id.local_contacts_count)));
        syncOver();
    }

    @Test
    public void phoneContactBookReplacesTheClouds() throws Exception {
        com.galnovik.android.melridex.activity.ContactsActivity contacts = contactsWithWangWu();
        contacts.findViewById(R.id.lw_head_btn_right).performClick();
        latestPopup().findViewById(R.id.coverCloud).performClick();
        await(() -> "通讯录同步完成".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> "1".equals(text(contacts, R.id.remote_contacts_count)));
        assertEquals(java.util.Arrays.asList("王五:13700000003"), sortedContacts());
        syncOver();
    }

    @Test
    public void smsBackupIsDeletedFromTheHistory() throws Exception {
        com.galnovik.android.melridex.activity.SmsSyncActivity sms =
                fromHome(R.id.btnSmsSync, com.galnovik.android.melridex.activity.SmsSyncActivity.class);
        sms.findViewById(R.id.lw_sms_history).performClick();
        com.galnovik.android.melridex.activity.SmsBackupHistoryActivity history = Robolectric.buildActivity(
                com.galnovik.android.melridex.activity.SmsBackupHistoryActivity.class,
                started(com.galnovik.android.melridex.activity.SmsBackupHistoryActivity.class)).setup().get();
        android.widget.ListView list = (android.widget.ListView) history.findViewById(R.id.lw_list_view);
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("HUAWEI P30", ((TextView) row.findViewById(R.id.sms_model)).getText().toString());
        row.findViewById(R.id.sms_delete).performClick();
        latestPopup().findViewById(R.id.lw_btn_ok).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        assertTrue(servers.cloud.CloudServer.smsBodies("u1001").isEmpty());
    }

    @Test
    public void userIsTakenOffAShare() throws Exception {
        android.widget.ListView list = (android.widget.ListView) documentsMembers().findViewById(R.id.userList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.cancelShare).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("共享成功"));
        assertTrue(servers.cloud.CloudServer.sharedWith("u1001", "/我的文档").isEmpty());
    }
}
