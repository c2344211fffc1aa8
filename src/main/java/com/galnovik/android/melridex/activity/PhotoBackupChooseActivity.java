/*
 * Shows albums in a two-column grid and lets the user tick them: each tap toggles one entry in
 * AlbumAdapter, then the label shows how many albums are now checked.
 */
package com.galnovik.android.melridex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseFragmentActivity;
import com.galnovik.android.melridex.adapter.AlbumAdapter;

import java.util.List;

public class PhotoBackupChooseActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    private AlbumAdapter adapter;
    private GridView gv;
    private TextView tvSelected;
    private View bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_activity_photo_backup_choose);

        bottom = findViewById(R.id.bottom);
        tvSelected = (TextView) findViewById(R.id.tvSelectedPhoto);
        gv = (GridView) findViewById(R.id.gv);
        adapter = new AlbumAdapter(this, 25);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
        gv.setNumColumns(2);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long arg3) {

        // The count is read after the toggle, so the label matches the new selection; the bottom
        // bar appears on the first tap and stays visible even when the count drops back to zero.
        adapter.click(position);

        List<Integer> indexs = adapter.getCheckedIndexs();
        tvSelected.setText(String.format("已选择（%d）相册", indexs.size()));
        bottom.setVisibility(View.VISIBLE);
    }
}
