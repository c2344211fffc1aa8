/*
 * Loads the gas accounts bound to the family passed in the "familyid" extra with request 156 on
 * every resume, then routes by how many come back. Exactly one account opens NewGasActivity
 * directly, none opens NewGasBindActivity, and in both cases this screen closes; two or more are
 * listed through GasAccountAdapter and reveal the operate button. The operate dialog switches the
 * adapter's mode or opens the bind screen. onPostHandle handles the list load and task 67, whose
 * success triggers a reload, and it dismisses the shared popup dialog.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.gas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.family.water.GasAccountAdapter;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasItem;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasItemList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewGasListActivity extends BaseActivity
{
    private TextView textTitle;
    private RelativeLayout btnLeft;
    private RelativeLayout btnRight;
    private LinearLayout gasContent;
    private ListView gasAccountList;
    String familyId;
    /**
     * Created only when a load returns two or more accounts, so it stays null for the single and
     * empty cases.
     */
    GasAccountAdapter adapter;
    private HttpRequestManager http;
    /**
     * Replaced on every successful load of task 156.
     */
    private List<GasItem> gasItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gas_accountlist);
        gasContent = (LinearLayout) findViewById(R.id.gas_content);
        // Stays invisible until a multi-account list is shown; a failed load reads this visibility
        // to decide whether to close the screen.
        gasContent.setVisibility(View.INVISIBLE);
        http = new HttpRequestManager(this, mHandler, this);
        gasAccountList = (ListView) findViewById(R.id.gas_accoutlist);
        familyId = getIntent().getStringExtra("familyid");
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        btnRight = (RelativeLayout) findViewById(com.dalravia.fangxun.R.id.btn_right);
        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText(getResources().getString(R.string.gas_title));
        btnLeft.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        btnRight.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                showOperateDialog();
            }
        });
        // Hidden until setData builds the adapter, so the operate dialog, whose mode choices call
        // adapter.setMode, can only be opened once adapter is non-null.
        btnRight.setVisibility(View.GONE);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("familyId", familyId);
        // Sent on every resume, so coming back from the bind screen reloads the list; this path
        // uses sendRequest with true, while the reload after a delete uses sendEncryptedRequest
        // and shows the popup itself.
        http.sendRequest(156, map, true);
    }

    private void sendGasRequest()
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("familyId", familyId);
        http.sendEncryptedRequest(156, map);
        // Shows the popup only if it exists and is not already up; onPostHandle dismisses it when
        // the answer arrives.
        if (null != mPopupDialog && !mPopupDialog.isShowing())
        {
            mPopupDialog.show();
        }

    }

    @Override
    protected void onPostHandle(int taskId, Object resObj, boolean success,
            int returnCode)
    {

        super.onPostHandle(taskId, resObj, success, returnCode);
        if (success)
        {
            switch (taskId)
            {
            case 156:
                setData(resObj);
                break;
            // Task 67 is never sent from this class; on success it shows a toast and reloads,
            // returning early so the popup stays until the list arrives.
            case 67:
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                sendGasRequest();
                return;
            default:
                break;
            }
        }
        else
        {
            switch (taskId)
            {
            case 156:
                // If a list is already on screen, a failed refresh keeps it; a failure before any
                // list appeared leaves nothing to show, so the screen closes.
                if (gasContent.getVisibility() != View.VISIBLE)
                {
                    finish();
                }
                break;
            case 67:
                Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
            default:
                break;
            }
        }
        // Runs after every response, whether it succeeded or failed, except a successful delete,
        // whose reload keeps the popup showing until the list arrives.
        if (null != mPopupDialog && mPopupDialog.isShowing())
        {
            mPopupDialog.dismiss();
        }
    }

    public void showOperateDialog()
    {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.gas_operate,
                null);
        // A translucent, title-less dialog used as an action sheet with its own window animation.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(layout);
        dialog.getWindow().setWindowAnimations(R.style.mystyle);
        LinearLayout gasEdit = (LinearLayout) dialog.findViewById(R.id.gas_edit);
        LinearLayout gasDel = (LinearLayout) dialog.findViewById(R.id.gas_del);
        LinearLayout gasAdd = (LinearLayout) dialog.findViewById(R.id.gas_add);
        LinearLayout gasCancel = (LinearLayout) dialog
                .findViewById(R.id.gas_cancel);
        OnClickListener listener = new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Dismissed first, so each choice closes the sheet before it takes effect.
                dialog.dismiss();
                switch (v.getId())
                {
                // The chosen mode is handed to the adapter: 1 for edit, 2 for delete and 0 for
                // cancel.
                case R.id.gas_edit:
                    adapter.setMode(1);
                    break;
                case R.id.gas_del:
                    adapter.setMode(2);
                    break;
                case R.id.gas_add:
                    // This screen is not finished, so returning from the bind screen triggers
                    // onResume and a fresh load.
                    Intent intent=new Intent(NewGasListActivity.this, NewGasBindActivity.class);
                    intent.putExtra("familyid", familyId);
                    startActivity(intent);
                    break;
                case R.id.gas_cancel:
                    adapter.setMode(0);
                default:
                    break;
                }
            }
        };

        gasEdit.setOnClickListener(listener);
        gasDel.setOnClickListener(listener);
        gasAdd.setOnClickListener(listener);
        gasCancel.setOnClickListener(listener);
        dialog.show();
    }

    private void setData(Object object)
    {

        // Assumes the response object for task 156 is a GasItemList.
        gasItemList = ((GasItemList) object).getGasList();
        // Every item's bandingAccount is collected in list order and stored under "gas_accounts"
        // before the count is checked, so each branch below sees the saved list.
        List<String> accounts = new ArrayList<String>();
        for (int i = 0; i < gasItemList.size(); i++)
        {
            accounts.add(gasItemList.get(i).getBandingAccount());
        }
        IpApplication.getInstance().setAccounts(accounts, "gas_accounts");
        // For example, a list of one item skips the list screen; its id, bandingAccount and
        // bandingPassword go into PortalDisplayUtils before NewGasActivity starts, and then this
        // screen finishes.
        if (gasItemList.size() == 1)
        {
            // 直接跳转至单列表界面
            Intent intent = new Intent(this, NewGasActivity.class);
            intent.putExtra("gasitem", gasItemList.get(0));
            PortalDisplayUtils.setAccountId(gasItemList.get(0).getId());
            PortalDisplayUtils.setAppToken(gasItemList.get(0).getBandingAccount());
            PortalDisplayUtils.setDeviceId(gasItemList.get(0).getBandingPassword());
            startActivity(intent);
            finish();
        }
        else if (gasItemList.size() > 0)
        {
            gasContent.setVisibility(View.VISIBLE);
            // The adapter gets this activity's request manager, so requests it sends use the same
            // manager as this screen.
            adapter = new GasAccountAdapter(this, gasItemList, http);
            gasAccountList.setAdapter(adapter);
            btnRight.setVisibility(View.VISIBLE);
        }
        else
        {
            // 跳转至燃气帐号绑定界面
            Intent intent = new Intent(this, NewGasBindActivity.class);
            intent.putExtra("familyid", familyId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs after the base teardown on every exit path, including the finish() calls after a
        // redirect.
        PortalDisplayUtils.setEnabled(true);
    }

}
