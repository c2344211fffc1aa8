/*
 * Handles a tap in commonDialog's list. An entry whose hlsStatus is "1" closes both dialogs and
 * shows that camera's marker. Any other entry only shows a toast and leaves the dialogs open.
 */
package com.dalravia.fangxun;

import android.view.View;
import android.widget.AdapterView;

import com.dalravia.fangxun.element.CommonInfo;
import com.dalravia.utils.TispToastFactory;
import com.dalravia.weight.dialog.CommonDialog;

class CommonItemListener implements CommonDialog.CommonItemClickListener {
    final MainActivity mainActivity;

    CommonItemListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void commonItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonInfo bean = (CommonInfo) mainActivity.commonDialog.getAdapter().getItem(position);
        // Only the exact string "1" counts, so "0" or " 1" both fall through to the toast.
        if (bean.getHlsStatus().equals("1")) {
            mainActivity.closeDialog();
            mainActivity.commonDialog.dismiss();
            mainActivity.showCameraMarker(bean);
        }else{
            TispToastFactory.getToast(mainActivity, "该视频不能播放!").show();
        }

    }
}
