/*
 * Handles pull-to-refresh in commonDialog. With a network, it clears the list, shows dialogNo and
 * requests the user's data again. Without one, it stops the refresh indicator and shows a toast.
 */
package com.dalravia.fangxun;

import android.widget.Toast;

import com.dalravia.net.MyDataService;
import com.dalravia.utils.SystemUtils;
import com.dalravia.utils.TispToastFactory;
import com.dalravia.weight.dialog.CommonDialog;

class RefreshListener implements CommonDialog.OnTHRefreshListener {
    final MainActivity mainActivity;

    RefreshListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void onRefresh() {
        if (SystemUtils.checkNetWorkStatus(mainActivity)) {
            mainActivity.commonDialog.setCleanData();
            mainActivity.dialogNo.show();
            MyDataService myDataService = (MyDataService) mainActivity.dataService;
            // On this path the refresh indicator is not reset within this listener.
            myDataService.getLoginCommonInfo(AllData.userId);
        } else {
            if (mainActivity.commonDialog != null) {
                mainActivity.commonDialog.setRefreshing(false);
            }
            Toast toast = TispToastFactory.getToast(mainActivity, mainActivity.getResources().getString(
                    R.string.err_msg_not_network));
            toast.show();
        }
    }
}
