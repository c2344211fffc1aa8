/*
 * Lets the user walk external storage and pick files to hand back to the calling activity.
 * browseTo lists a directory through Utils.getThumbnailForLocal, prepends an up_one_level row
 * below the root, refills the single adapter and clears the selection. List clicks go up, enter a
 * folder, or toggle a file, and files over the max block size are refused with a dialog. The
 * upload button returns the checked entries as "icon::icon::path" strings in the "data" extra with
 * RESULT_OK.
 */
package com.galnovik.android.melridex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseListActivity;
import com.galnovik.android.melridex.adapter.FileBrowserAdapter;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.model.ThumbnailItem;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.AlterPopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FileBrowserActivity extends BaseListActivity implements android.view.View.OnClickListener {

    private FileBrowserAdapter fileAdpater;
    /**
     * Read once when the class loads; upOneLevel never goes above this directory.
     */
    private static final File ROOT_FILE = Environment.getExternalStorageDirectory();
    private File currentDirectory;
    private Button allBtn;
    private Button uploadBtn;
    MyApplication mApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lw_filebrowser_view);
        init();
    }



    private void init() {
        mApplication = MelridexContext.application;
        // Registers this screen as the application's current activity before the buttons and list
        // are built.
        mApplication.setCurActivity(this);
        mApplication.showSuccessIcon();
        LinearLayout buttonView = (LinearLayout) findViewById(R.id.btn_view);
        buttonView.setVisibility(View.VISIBLE);
        // bt_ok serves as the select-all/invert button and bt_cancel as the upload button, as
        // onClick shows.
        allBtn = (Button) buttonView.findViewById(R.id.bt_ok);
        allBtn.setOnClickListener(this);
        uploadBtn = (Button) buttonView.findViewById(R.id.bt_cancel);
        uploadBtn.setOnClickListener(this);
        currentDirectory = ROOT_FILE;
        browseToRoot();
    }

    private void browseToRoot() {
        browseTo(ROOT_FILE);
    }

    private void upOneLevel() {
        // The current absolute path is compared with ROOT_FILE.getPath(); at the root nothing
        // happens.
        if (!this.currentDirectory.getAbsolutePath().equals(ROOT_FILE.getPath())) {
            browseTo(this.currentDirectory.getParentFile());
        }
    }

    private void browseTo(final File fileOrDirectory) {
        // A path that is not a directory is ignored, so the title, list and buttons stay
        // unchanged.
        if (fileOrDirectory.isDirectory()) {

            ArrayList<Details> contentList = Utils.getThumbnailForLocal(this, fileOrDirectory);
            this.setTitle(fileOrDirectory.getAbsolutePath() + " :: " + this.getString(R.string.filebrowser));
            // currentDirectory is updated before the root comparison, so the up-level row appears
            // only below the root.
            this.currentDirectory = fileOrDirectory;

            if (!this.currentDirectory.getAbsolutePath().equals(ROOT_FILE.getPath())) {
                contentList.add(0, new Details(this.getString(R.string.up_one_level),"retreat"));
            }

            currentView(contentList);
            // The selection is cleared after currentView, which creates the adapter on the first
            // call. Both button labels are then reset.
            fileAdpater.getCheckList().clear();

            allBtn.setText(getString(R.string.upload_all));
            uploadBtn.setText(getString(R.string.upload));

        }
    }

    private void choseFile(Details item, int position) {
        // A file larger than the system's max block shows the limit dialog and is not checked.
        if (item.getSize() > MelridexContext.mSystemInfo.getMaxBlock()) {
            getFaultDialog();
        } else {
            fileAdpater.checked(position);

            // The upload label shows the number of checked entries, for example upload_multi
            // formatted with 3 when three files are checked.
            uploadBtn.setText(String.format(getString(R.string.upload_multi), fileAdpater.getCheckList().size()));
            allBtn.setText(getString(R.string.upload_invert));
        }

    }

    public void getFaultDialog() {

        AlterPopupDialog alertDialog = new AlterPopupDialog(this, getString(R.string.upload_limit),
                getString(R.string.upload_info), AlterPopupDialog.BtnOK);
        alertDialog.show();

    }

    private void currentView(ArrayList<Details> contentList) {
        ListView mListView = getListView();
        // The first call creates and attaches the adapter. Later calls reuse it and replace its
        // rows, so the check list object stays the same.
        if (fileAdpater == null) {
            fileAdpater = new FileBrowserAdapter(this, contentList, R.layout.lw_filebrowser_row);
            mListView.setAdapter(fileAdpater);
            mListView.setFocusableInTouchMode(true);
            mListView.setFocusable(true);

        } else {

            fileAdpater.clear();

            for (Details details : contentList) {
                fileAdpater.add(details);
            }
        }

        fileAdpater.notifyDataSetChanged();

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Details item = fileAdpater.getItem(position);
        if ("back_up_level".equals(item.getIcon())) {
            this.upOneLevel();
        } else if (item.getFileType() == 1) {
            this.browseTo(new File(item.getObjectPath()));
        } else {
            choseFile(item, position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_ok:

            // invertChecked receives the full row count, which includes the up-level row when
            // present.
            fileAdpater.invertChecked(fileAdpater.getCount());

            String upDo = String.format(getString(R.string.upload_multi), fileAdpater.getCheckList().size());
            uploadBtn.setText(upDo);
            allBtn.setText(getString(R.string.upload_invert));
            break;
        case R.id.bt_cancel:
            // upload
            List<String> list = new ArrayList<String>();// icon::icon::path
            // The check list is a map keyed by position. Each checked item contributes its icon
            // twice and then its path.
            Set<Integer> keySet = fileAdpater.getCheckList().keySet();
            for (Integer key : keySet) {
                ThumbnailItem thumbnailItem = fileAdpater.getCheckList().get(key);
                list.add(thumbnailItem.getIcon() + "::" + thumbnailItem.getIcon() + "::"
                        + thumbnailItem.getPath());
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArray("data", list.toArray(new String[list.size()]));
            intent.putExtras(bundle);
            // The result is set before finish. With nothing checked, "data" holds an empty array.
            setResult(RESULT_OK, intent);
            finish();
            break;
        default:
            break;
        }
    }

}
