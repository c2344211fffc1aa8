package com.galnovik.android.melridex.activity;

import android.view.View;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.model.Details;

/**
 * The folder picker of a move: like the share-in folder picker, but it answers with the chosen
 * folder's path ("path"), which the move asks for.
 */
public class CloudMoveFileActivity extends CloudFolderBrowserActivity {

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnUploadFolder && getIntent().getSerializableExtra("path") instanceof Details) {
            getIntent().putExtra("path", ((Details) getIntent().getSerializableExtra("path")).getPath());
        }
    }
}
