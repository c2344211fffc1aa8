package com.ixlavik.intelligenceportal.pay;

import android.content.DialogInterface;

/**
 * 支付参数不全的提示框"确定": 关闭发起支付的页面
 */
final class AlertOkListener implements DialogInterface.OnClickListener {
    final AlipayPayTask task;

    AlertOkListener(AlipayPayTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.finish();
    }
}
