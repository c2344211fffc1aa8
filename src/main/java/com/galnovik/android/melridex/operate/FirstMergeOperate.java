/*
 * Shows a centered popup that asks whether contacts should be recovered or merged before a sync,
 * and passes the choice to ContactsActivity. The popup is built in the constructor, and show
 * displays it. On a recover or merge click, the option is set on the activity and the click is
 * replayed as a click on the button view given to the constructor.
 */
package com.galnovik.android.melridex.operate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.ContactsActivity;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.widget.PopupDialog;
import com.galnovik.android.melridex.widget.WaitDialog;

import java.util.List;

@SuppressLint("StringFormatMatches")
public class FirstMergeOperate implements View.OnClickListener {
    private Context cxt;
    private View    prentBtnView;

    public Context getCxt() {
        return cxt;
    }

    PopupDialog      syncPopupWindow;
    View             syncView;
    WaitDialog       waitDialog;

    /**
     * btnview is the view passed to the activity's onClick once recover or merge is chosen.
     */
    public FirstMergeOperate(Context context, View btnview) {
        cxt = context;
        prentBtnView = btnview;
        initSharePopup();
    }

    /**
     * 初始化同步确认弹窗
     */
    public PopupWindow initSharePopup() {
        syncPopupWindow = new PopupDialog(getCxt(), R.layout.lw_popup_sync_confirm_pop);
        syncPopupWindow.setAutoHide();
        syncView = syncPopupWindow.getView();
        syncView.findViewById(R.id.lw_pop_item_contact_recover).setOnClickListener(this);
        syncView.findViewById(R.id.lw_pop_item_contact_merge).setOnClickListener(this);
        syncView.findViewById(R.id.lw_pop_item_contact_cancel).setOnClickListener(this);
        waitDialog = new WaitDialog(cxt);
        return syncPopupWindow;
    }

    public void show() {
        syncPopupWindow.showAtLocation(syncView, Gravity.CENTER, 0, 0);
    }

    List<Details> listsDetails;
    String[]      types;
    String[]      names;

    @Override
    public void onClick(View clickedView) {
        ContactsActivity activity = null;
        // When the context is not a ContactsActivity, clicks do nothing and the popup is not
        // dismissed.
        if (cxt != null && cxt instanceof ContactsActivity) {
            activity = ContactsActivity.class.cast(cxt);
        }
        if (activity != null) {
            boolean isonclick = true;
            if (clickedView.getId() == R.id.lw_pop_item_contact_recover) {
                // The option is set before the activity's onClick is called, so that handler runs
                // with the option already in place.
                activity.setOption(true);
            } else if (clickedView.getId() == R.id.lw_pop_item_contact_merge) {
                activity.setOption(false);
            } else if (clickedView.getId() == R.id.lw_pop_item_contact_cancel) {
                // Cancel only closes the popup and does not notify the activity.
                isonclick = false;
            }
            if (isonclick) {
                activity.onClick(prentBtnView);
            }
            syncPopupWindow.dismiss();
        }
    }
}
