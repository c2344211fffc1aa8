/*
 * Toggles the common list from btnCommon. It first always hides the info window and the common
 * markers. When switched on, it clears the other two toggles, empties commonDialog and requests
 * the user's data, provided a user id is set and the network is up. If either is missing, it shows
 * a toast and switches itself back off.
 */
package com.dalravia.fangxun;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalravia.net.MyDataService;
import com.dalravia.utils.SystemUtils;
import com.dalravia.utils.TispToastFactory;

class CommonClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    CommonClickListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.m_isShowCommon = mainActivity.btnCommon.isChecked();
        mainActivity.mBaiduMap.hideInfoWindow();
        mainActivity.showCommon(false);
        if (mainActivity.m_isShowCommon) {
            mainActivity.btnAnchor.setChecked(false);
            mainActivity.btnAnchor.callOnClick();
            mainActivity.btnCamera.setChecked(false);
            mainActivity.btnCamera.callOnClick();

            mainActivity.commonDialog.setCleanData();
            //如果没有登录
            if (TextUtils.isEmpty(AllData.userId) || AllData.userId.trim().equals("")
                    || AllData.userId.trim().equals("null")) {
                // Reached when the user id is empty, only spaces, or the literal text "null".
                Toast toast = TispToastFactory.getToast(mainActivity, mainActivity.getResources().getString(
                        R.string.err_msg_get_camera_detail_out));
                toast.show();
                // Unchecking the button and calling callOnClick re-runs btnCommon's click handler
                // with the button unchecked, so the shown state follows the button.
                mainActivity.btnCommon.setChecked(false);
                mainActivity.btnCommon.callOnClick();
                return;
            } else {
                if (SystemUtils.checkNetWorkStatus(mainActivity)) {
                    // The progress dialog is shown before the request and is not dismissed
                    // anywhere in this listener.
                    mainActivity.dialog.show();
                    MyDataService myDataService = (MyDataService) mainActivity.dataService;
                    myDataService.getLoginCommonInfo(AllData.userId);
                } else {
                    Toast toast = TispToastFactory.getToast(mainActivity, mainActivity.getResources().getString(
                            R.string.err_msg_not_network));
                    toast.show();
                    mainActivity.btnCommon.setChecked(false);
                    mainActivity.btnCommon.callOnClick();
                }
            }
        } else {
            mainActivity.mBaiduMap.hideInfoWindow();
            mainActivity.showCommon(false);
        }
    }
}
