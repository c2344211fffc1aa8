package com.galnovik.android.melridex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseFragmentActivity;
import com.galnovik.android.melridex.adapter.ThumbnailMediaAdapter;
import com.galnovik.android.melridex.model.ThumbnailItem;
import com.galnovik.android.melridex.widget.HeadBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos (flag 2001) or videos of one album (extras: path, flag and data, each item "id::path")
 * to pick for upload; the picked ones go back as "icon::icon::path".
 */
public class GridViewActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ThumbnailMediaAdapter adapter;
    private Button allBtn;
    private Button uploadBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_browser_view);
        int flag = getIntent().getIntExtra("flag", 2001);
        String path = getIntent().getStringExtra("path");
        ((HeadBar) findViewById(R.id.lw_headbar)).getCenterTitleView().setText(
                path == null ? "" : path.substring(path.lastIndexOf('/') + 1));
        String icon = flag == 2001 || flag == 2010 || flag == 2012 ? "bt_jpg" : "bt_avi";
        ArrayList<ThumbnailItem> items = new ArrayList<ThumbnailItem>();
        String[] data = getIntent().getStringArrayExtra("data");
        for (int i = 0; data != null && i < data.length; i++) {
            items.add(new ThumbnailItem(icon, data[i].split("::")[1]));
        }
        adapter = new ThumbnailMediaAdapter(this, items, flag);
        GridView grid = (GridView) findViewById(R.id.view_photos);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        findViewById(R.id.btn_view).setVisibility(View.VISIBLE);
        allBtn = (Button) findViewById(R.id.bt_ok);
        allBtn.setOnClickListener(this);
        uploadBtn = (Button) findViewById(R.id.bt_cancel);
        uploadBtn.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.checked(position);
        uploadBtn.setText(String.format(getString(R.string.upload_multi), adapter.getCheckList().size()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {
            adapter.invertChecked(adapter.getCount());
            uploadBtn.setText(String.format(getString(R.string.upload_multi), adapter.getCheckList().size()));
            allBtn.setText(getString(R.string.upload_invert));
        } else if (v.getId() == R.id.bt_cancel) {
            List<String> picked = new ArrayList<String>();
            for (ThumbnailItem item : adapter.getCheckList().values()) {
                picked.add(item.getIcon() + "::" + item.getIcon() + "::" + item.getPath());
            }
            Intent intent = new Intent();
            intent.putExtra("data", picked.toArray(new String[picked.size()]));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
