/*
 * Shows one file picked from a serialized list passed in the intent, choosing one of three
 * layouts: a swipeable image pager when the file has a thumbnail, a bare screen that at once opens
 * or downloads office and PDF files, or a fallback screen with a summary and local-open buttons.
 * Taps toggle the header and bottom toolbar, and buttons hand work to operations taken from the
 * DetailOperateFactory singleton, which is reset and bound to this activity in onCreate and again
 * in onResume. Results come back through onResponse, which routes each action code to its
 * operation and then dismisses both wait dialogs. currentDetails is the shared state every
 * operation acts on, and the pager replaces it as the page changes.
 */
package com.galnovik.android.melridex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.adapter.image.ImagePagerAdapter;
import com.galnovik.android.melridex.interf.WaitOperateCallback;
import com.galnovik.android.melridex.interf.WaitProgressOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.LinkOperate;
import com.galnovik.android.melridex.operate.factory.DetailOperateFactory;
import com.galnovik.android.melridex.util.FileTypeUtils;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.HackyViewPager;
import com.galnovik.android.melridex.widget.HeadBar;
import com.galnovik.android.melridex.widget.WaitDialog;
import com.galnovik.android.melridex.widget.load.WaitProgressDialog;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CloudFileDetailActivity extends OperateBaseActivity implements View.OnClickListener,
    WaitOperateCallback, WaitProgressOperateCallback, PhotoViewAttacher.OnPhotoTapListener {

    WaitDialog                                     waitDialog;
    WaitProgressDialog                             waitProgressDialog;
    HeadBar                                        headBar;
    /**
     * Flipped only by a tap handled in onClick; onPhotoTap reads the views' visibility instead and
     * leaves this flag alone.
     */
    private boolean                                display         = true;
    private View                                   bottomTools;
    /**
     * Read from the intent, default true; when false the toolbar is made INVISIBLE rather than
     * VISIBLE, so it keeps its layout space but cannot be seen.
     */
    private boolean                                showBottomTools = true;
    /**
     * Starts as an index into listDetails; imageInit rewrites it into an index into the list of
     * files that have thumbnails.
     */
    private int                                    index           = 0;
    /**
     * The file every button action works on; set in onCreate and replaced in onPageSelected when
     * the pager moves.
     */
    Details                                        currentDetails;
    private List<Details>                          listDetails;

    protected BroadcastReceiver                    downloadReceiver = new DownloadBroadReceiver();

    public class DownloadBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.galnovik.android.downloading")) {
                // A broadcast without an action extra falls back to 13, so it takes the
                // progress-update branch below.
                Integer action = intent.getIntExtra("action", 13);
                if (action == 42) {
                    String path = intent.getStringExtra("path");
                    // Action 42 forwards the broadcast path to the continue-download operation
                    // instead of touching the dialog.
                    DetailOperateFactory.getInstance().getContinueDownloadOperate().onProgress(path);
                } else if (action == 40 || action == 41 || action == 13) {
                    // The progress value comes from currentDetails, not from the intent, so the
                    // dialog shows whatever progress the current file object holds.
                    waitProgressDialog.setProgress(currentDetails.getProgress());
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galnovik.android.downloading");
        // Registered here and unregistered in onPause, so progress broadcasts reach the dialog
        // only while the activity is in the foreground.
        registerReceiver(downloadReceiver, filter);
        // Resetting and rebinding on every resume makes the factory's operations report to this
        // instance, with the activity passed for both parameters.
        DetailOperateFactory.getInstance().destory();
        DetailOperateFactory.getInstance().setParams(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound before the layout is chosen because failedOpenFileInit and officeEdit call factory
        // operations during onCreate.
        DetailOperateFactory.getInstance().destory();
        DetailOperateFactory.getInstance().setParams(this, this);
        // Unchecked cast: the "files" extra must be a serializable List of Details.
        listDetails = (List<Details>) getIntent().getSerializableExtra("files");
        showBottomTools = getIntent().getBooleanExtra("showBottomTools", true);
        index = getIntent().getIntExtra("index", 0);
        // A missing or empty list shows a message and closes; the return keeps the code below from
        // running with no file.
        if (listDetails == null || listDetails.size() == 0) {
            Utils.MessageBox(this, "需要展示的信息不存在");
            finish();
            return;
        }
        // Example: with three files and index 3, no element exists, so a message is shown and the
        // activity closes.
        if (index >= listDetails.size()) {
            Utils.MessageBox(this, "展示对象在路上走丢了....");
            finish();
            return;
        }
        currentDetails = listDetails.get(index);
        // The thumbnail check comes first, so any file with a thumbnail gets the pager even if it
        // is also an office or PDF file.
        if (currentDetails.isThumbExists()) {
            imageInit();
        } else if (FileTypeUtils.checkCanOfficeEdit(currentDetails.getName())
            || FileTypeUtils.checkIsPdf(currentDetails.getName())) {
            // The layout must be set before officeEdit starts opening or downloading.
            openFileInit();
            officeEdit(currentDetails);
        } else {
            // 未打开文件，暂时提示
            failedOpenFileInit();
        }
        // The dialogs are created only after the chosen layout has been set up.
        waitDialog = new WaitDialog(this);
        waitProgressDialog = new WaitProgressDialog(this);
        headBar = (HeadBar) findViewById(R.id.lw_headbar);
        headBar.getCenterTitleView().setText(currentDetails.getName());
        // Any failure here, including a layout without the icon view, is swallowed inside setIcon.
        setIcon();
    }

    @Override
    public void finish() {
        // The null check covers a finish called from onCreate before currentDetails is assigned;
        // otherwise the file's status is set to 7 on leaving.
        if (currentDetails != null) {
            currentDetails.setStatus(7);
        }
        // The factory is reset on every exit, whatever path led here.
        DetailOperateFactory.getInstance().destory();
        super.finish();
    }

    public void imageInit() {
        setContentView(R.layout.lw_activity_cloud_file_detail);
        // Final so the page-change listener below can read it.
        final List<Details> list = new ArrayList<Details>();
        // 只保留有缩略图的文件，并相应修正当前索引
        for (int i = 0; i < listDetails.size(); i++) {
            Details details = listDetails.get(i);
            if (details.isThumbExists()) {
                list.add(details);
            } else if (index > i) {
                index--;
            }
        }
        HackyViewPager mPager = (HackyViewPager) findViewById(R.id.lw_img_detail);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(CloudFileDetailActivity.this, list);
        mAdapter.setOnPhotoTapListener(this);
        mPager.setAdapter(mAdapter);
        // The page is set before the listener is attached, so onPageSelected does not fire for the
        // first page; currentDetails already refers to that file from onCreate.
        mPager.setCurrentItem(index);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The position indexes the filtered list, not listDetails.
                currentDetails = list.get(position);
                headBar.getCenterTitleView().setText(currentDetails.getName());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bottomTools = findViewById(R.id.lw_img_detail_bottomtools);
        if (!showBottomTools) {
            bottomTools.setVisibility(View.INVISIBLE);
        }
        bottomTools.findViewById(R.id.btnBottomDelete).setOnClickListener(this);
        bottomTools.findViewById(R.id.btnBottomLink).setOnClickListener(this);
        bottomTools.findViewById(R.id.btnBottomDownload).setOnClickListener(this);
        bottomTools.findViewById(R.id.btnBottomSetWallpaper).setOnClickListener(this);
        bottomTools.findViewById(R.id.btnBottomViewArtwork).setOnClickListener(this);
    }

    /**
     * Hides the toolbar, both buttons, the description and the summary, leaving only the icon
     * while officeEdit opens or downloads the file.
     */
    public void openFileInit() {
        setContentView(R.layout.lw_failed_open_file);
        bottomTools = findViewById(R.id.lw_img_detail_failed_bottomtools);
        bottomTools.setVisibility(View.GONE);
        findViewById(R.id.continueDownload).setVisibility(View.GONE);
        findViewById(R.id.localOpen).setVisibility(View.GONE);
        findViewById(R.id.file_not_open_des).setVisibility(View.GONE);
        findViewById(R.id.icon).setVisibility(View.VISIBLE);
        findViewById(R.id.summary).setVisibility(View.GONE);
        findViewById(R.id.localOpen).setOnClickListener(this);
        findViewById(R.id.continueDownload).setOnClickListener(this);
    }

    /**
     * Fallback for files that are neither previewable images nor office or PDF files.
     */
    public void failedOpenFileInit() {
        setContentView(R.layout.lw_failed_open_file);
        bottomTools = findViewById(R.id.lw_img_detail_failed_bottomtools);
        bottomTools.findViewById(R.id.btnBottomLink).setOnClickListener(this);
        bottomTools.findViewById(R.id.btnBottomLocalOpen).setOnClickListener(this);
        bottomTools.findViewById(R.id.btnBottomDelete).setOnClickListener(this);
        if (!showBottomTools) {
            bottomTools.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.continueDownload).setOnClickListener(this);
        findViewById(R.id.localOpen).setOnClickListener(this);
        // The local-open operation sets the button state for the current file.
        DetailOperateFactory.getInstance().getLocalOpenOperate().setButtonState(currentDetails);
        // A null or empty summary shows the file-type icon; otherwise the summary text replaces
        // it.
        if (currentDetails.getSummary() == null || "".equals(currentDetails.getSummary())) {
            findViewById(R.id.icon).setVisibility(View.VISIBLE);
            findViewById(R.id.summary).setVisibility(View.GONE);
        } else {
            findViewById(R.id.icon).setVisibility(View.GONE);
            findViewById(R.id.summary).setVisibility(View.VISIBLE);
            TextView contentTV = (TextView) findViewById(R.id.contentTV);
            contentTV.setText(currentDetails.getSummary());
        }
    }

    public void setIcon() {
        // Picks the icon resource from the file type and name; on any exception the icon is left
        // as it was.
        try {
            ((ImageView) findViewById(R.id.icon)).setImageResource(Utils.getResItByFileName(this,
                currentDetails.getFileType(), currentDetails.getName()));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // This toggle uses the display flag; showing again restores the toolbar as INVISIBLE or
        // VISIBLE according to showBottomTools.
        if (id == R.id.lw_img_detail) {
            display = !display;
            if (display) {
                headBar.setVisibility(View.VISIBLE);
                if (!showBottomTools) {
                    bottomTools.setVisibility(View.INVISIBLE);
                } else {
                    bottomTools.setVisibility(View.VISIBLE);
                }
            } else {
                headBar.setVisibility(View.GONE);
                bottomTools.setVisibility(View.GONE);
            }
        } else if (id == R.id.btnBottomLink) {
            // Link and delete operations take a list, so the single current file is wrapped in
            // one.
            List<Details> selectList = new ArrayList<Details>();
            selectList.add(currentDetails);
            LinkOperate linkOperate = DetailOperateFactory.getInstance().getLinkOperate();
            linkOperate.show();
            linkOperate.setDetails(selectList);
        } else if (id == R.id.btnBottomDelete) {
            List<Details> selectList = new ArrayList<Details>();
            selectList.add(currentDetails);
            DetailOperateFactory.getInstance().getDeleteOperate().startFileDelete(selectList);
        } else if (id == R.id.btnBottomDownload) {
            // Downloading needs both network and storage; without a network a message is shown,
            // and without storage this method simply returns.
            if (Utils.hasNoNet(this)) {
                Utils.MessageBox(this, this.getResources().getString(R.string.nonet));
                return;
            }
            if (Utils.hasNoSdcard(this)) {
                return;
            }
            // Shown before the download starts; the receiver updates its progress and onResponse
            // dismisses it.
            waitProgressDialog.show();
            List<Details> selectList = new ArrayList<Details>();
            selectList.add(currentDetails);
            // Action 13 matches case 13 in onResponse and the receiver's progress branch.
            DetailOperateFactory.getInstance().getDownloadFileOperate().setAction(13);
            DetailOperateFactory.getInstance().getDownloadFileOperate().startDownLoad(selectList);
        } else if (id == R.id.btnBottomViewArtwork) {
            DetailOperateFactory.getInstance().getViewArtworkOperate().viewArtwork(currentDetails);
        } else if (id == R.id.btnBottomSetWallpaper) {
            DetailOperateFactory.getInstance().getSetWallpaperOperate().executeWallpaper(
                (currentDetails));
        } else if (id == R.id.localOpen
            || id == R.id.btnBottomLocalOpen) {
            DetailOperateFactory.getInstance().getLocalOpenOperate().open(
                currentDetails);
        } else if (id == R.id.continueDownload) {
            DetailOperateFactory.getInstance().getContinueDownloadOperate().download(
                currentDetails);
        }
    }

    @Override
    public void onResponse(int action, Bundle resultData, boolean isSuccess,
        String inputString, Object object, MelridexServerException e) {

        // The action code picks which operation handles the result; after a delete result the
        // screen closes whether or not isSuccess is true.
        switch (action) {
            case 13:
                DetailOperateFactory.getInstance().getDownloadFileOperate().onResponse(
                    action, resultData, isSuccess, inputString, object, e);
                break;
            case 16:
                DetailOperateFactory.getInstance().getDeleteOperate().onResponse(
                    action, resultData, isSuccess, inputString, object, e);
                finish();
                break;
            case 40:
                DetailOperateFactory.getInstance().getViewArtworkOperate().onResponse(
                    action, resultData, isSuccess, inputString, object, e);
                break;
            case 41:
                DetailOperateFactory.getInstance().getSetWallpaperOperate().onResponse(
                    action, resultData, isSuccess, inputString, object, e);
                break;

            // Eight different codes all go to the link operation.
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 51:
                DetailOperateFactory.getInstance().getLinkOperate().onResponse(action,
                    resultData, isSuccess, inputString, object, e);
                break;
            case 42:
                // setDetails is chained before onResponse so the continue-download operation
                // handles the result for the current file.
                DetailOperateFactory.getInstance().getContinueDownloadOperate().setDetails(
                    currentDetails)
                    .onResponse(action, resultData, isSuccess, inputString, object, e);
                break;
            default:
                break;
        }
        // Both dialogs are dismissed after every action, including codes that match no case.
        waitDialog.dismiss();
        waitProgressDialog.dismiss();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Toggles from the views' actual state and does not change the display flag used in
        // onClick.
        if (headBar.getVisibility() == View.VISIBLE) {
            headBar.setVisibility(View.GONE);
        } else {
            headBar.setVisibility(View.VISIBLE);
        }
        // INVISIBLE counts as shown, so a toolbar hidden by showBottomTools goes to GONE on one
        // tap and back to INVISIBLE on the next.
        if (bottomTools.getVisibility() != View.GONE) {
            bottomTools.setVisibility(View.GONE);
        } else {
            if (!showBottomTools) {
                bottomTools.setVisibility(View.INVISIBLE);
            } else {
                bottomTools.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public WaitDialog getWaitDialog() {
        // Exposes the dialog through WaitOperateCallback; it stays null until onCreate has created
        // it.
        return waitDialog;
    }

    @Override
    public WaitProgressDialog getWaitProgressDialog() {
        // Exposes the progress dialog through WaitProgressOperateCallback, with the same null
        // window as getWaitDialog.
        return waitProgressDialog;
    }

    /**
     * 本地文件存在则直接打开，否则先下载
     */
    public void officeEdit(Details details) {
        // Called from onCreate with currentDetails, so the path checked and the file opened or
        // downloaded are the same object. A null path or missing local file leads to a download.
        String path = details.getObjectPath();
        if (path == null || !new File(path).exists()) {
            DetailOperateFactory.getInstance().getContinueDownloadOperate().download(currentDetails);
        } else {
            DetailOperateFactory.getInstance().getLocalOpenOperate().open(currentDetails);
        }
    }
}
