/*
 * Form that binds a water account to a family. On create it fetches the company list (task 2938,
 * type "SF") if the network is up, and preselects the first company unless one is already chosen.
 * The user can pick another through FeeChooseCompanyActivity. Submit checks the input and sends
 * bind request 65; a successful bind requests the account list (509), and success on that opens
 * NewWaterListActivity and closes this form. Task 65 is handled only in the five-argument
 * onPostHandle, which receives the server's error text, while 509 and 2938 are handled in the
 * four-argument one.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.water;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.FeeChooseCompanyActivity;
import com.ixlavik.intelligenceportal.model.family.fee.CompanyItem;
import com.ixlavik.intelligenceportal.model.family.fee.CompanyList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewWaterBindActivity extends BaseActivity implements OnClickListener
{

    /**
     * Request code for the company picker, matched in onActivityResult.
     */
    public static final int CHOOSE_COMPANY = 1234;
    private RelativeLayout btnLeft;
    private TextView textTitle;
    private EditText edtAccount;
    private EditText edtUserName;
    private TextView textCompanyName;
    private LinearLayout layoutUserName;
    private RelativeLayout layoutWaterCompany;
    private Button butSubmit;
    /**
     * From the "water_oper" extra; "water_edit" changes only the title and button labels, and the
     * same bind request is sent either way.
     */
    private String operflag;
    /**
     * Null until the company list arrives or the picker returns; submit refuses to proceed while
     * it is null, because sendBindRequest reads it.
     */
    private CompanyItem choosedCompany;
    HttpRequestManager http;
    private String familyId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_bind);
        familyId = getIntent().getStringExtra("familyid");
        operflag = getIntent().getStringExtra("water_oper");
        edtUserName = (EditText) findViewById(R.id.water_username);
        edtAccount = (EditText) findViewById(R.id.water_account);
        textCompanyName = (TextView) findViewById(R.id.water_company);
        layoutUserName = (LinearLayout) findViewById(R.id.water_usernamelayout);
        layoutWaterCompany = (RelativeLayout) findViewById(R.id.water_company_layout);
        // Prefills the card field when the caller passes an "account" extra.
        String account = getIntent().getStringExtra("account");
        if (account != null)
        {
            edtAccount.setText(account);
        }
        butSubmit = (Button) findViewById(R.id.water_submit);
        textTitle = (TextView) findViewById(R.id.text_title);
        if ("water_edit".equals(operflag))
        {
            textTitle.setText("修改帐号");
            butSubmit.setText("确认修改");
        }
        else
        {
            textTitle.setText("添加帐号");
            butSubmit.setText("确认添加");
        }
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        http = new HttpRequestManager(this, mHandler, this);
        butSubmit.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        layoutWaterCompany.setOnClickListener(this);
        // Without a network the company list is never requested, and the tip dialog's OK button
        // closes the form.
        if (NetworkUtils.isNetworkAvailable(this))
        {
            sendCompayListRequest();
        }
        else
        {
            makeDialogTips(getResources().getString(R.string.bind_hasnonettip));
        }
    }

    private void makeDialogTips(String tips)
    {
        // Neither the back key nor a touch outside closes it, so OK is the only way out, and OK
        // also finishes this activity.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        View startDialog = LayoutInflater.from(this).inflate(R.layout.union_tip_window, null);
        // ARGB with alpha 0xb0 (176 of 255), about 69% opaque black behind the tip.
        startDialog.setBackgroundColor(0xb0000000);
        dialog.setContentView(startDialog);
        dialog.setCancelable(false);
        TextView textContent = (TextView) startDialog.findViewById(R.id.textTips);
        RelativeLayout relateOK = (RelativeLayout) startDialog.findViewById(R.id.relateOk);
        textContent.setText(tips);
        relateOK.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                NewWaterBindActivity.this.finish();
            }
        });
        dialog.show();
    }

    private void sendCompayListRequest()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", "SF");
        http.sendEncryptedRequest(2938, map);
        // The popup is dismissed at the top of onPostHandle when the company list answer arrives.
        if (null != mPopupDialog && !mPopupDialog.isShowing())
        {
            mPopupDialog.show();
        }
    }

    private void sendBindRequest(String bandingAccount, String bandingAccountName)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("familyId", familyId);
        // bandingType is 1 and the password is always sent empty.
        map.put("bandingType", 1);
        map.put("bandingAccount", bandingAccount);
        map.put("bandingAccountName", bandingAccountName);
        map.put("bandingPassword", "");
        // Appending "" turns a null field into the text "null" instead of throwing, so every org
        // value is sent as a string.
        map.put("orgCode", choosedCompany.getConfKey() + "");
        map.put("orgName", choosedCompany.getConfName() + "");
        map.put("agentCode", choosedCompany.getConfCode() + "");
        http.sendEncryptedRequest(65, map);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_left:
            finish();
            break;
        case R.id.water_submit:
            String userName = edtUserName.getText().toString();
            String account = edtAccount.getText().toString();
            // Checks run in order: company, then card number, then user name; only the first
            // failure is reported.
            if (choosedCompany == null)
            {
                Toast.makeText(this, "请先选择公司", Toast.LENGTH_SHORT).show();
                return;
            }
            if (account.equals(""))
            {
                Toast.makeText(this, "请输入卡号", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // A user name is required only for company keys "10001" and "10004", the same keys
                // that make the user name row visible in setChoosedCompany; for others the hidden
                // field's text is still sent.
                if (("10001".equals(choosedCompany.getConfKey()) || "10004".equals(choosedCompany
                        .getConfKey())) && userName.equals(""))
                {
                    Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    sendBindRequest(account, userName);
                    // Shown after the bind request is sent and dismissed by whichever onPostHandle
                    // receives the reply.
                    if (null != mPopupDialog && !mPopupDialog.isShowing())
                    {
                        mPopupDialog.show();
                    }
                }
            }

            break;
        case R.id.water_company_layout:
            Intent intent = new Intent(this, FeeChooseCompanyActivity.class);
            // The current choice is passed along, which may be null if the list has not loaded
            // yet.
            intent.putExtra("company", choosedCompany);
            intent.putExtra("type", 1);
            startActivityForResult(intent, CHOOSE_COMPANY);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onPostHandle(int taskId, Object resObj, boolean success,
            int returnCode)
    {
        super.onPostHandle(taskId, resObj, success, returnCode);
        // Dismissed before branching, so every response, successful or not, removes the popup.
        if (null != mPopupDialog && mPopupDialog.isShowing())
        {
            mPopupDialog.dismiss();
        }
        if (success)
        {
            switch (taskId)
            {
            case 509:
                Intent intent = new Intent(this, NewWaterListActivity.class);
                // Started with FLAG_ACTIVITY_BROUGHT_TO_FRONT and the form finishes, so the back
                // key does not return to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("familyid", familyId);
                startActivity(intent);
                finish();
                break;
            case 2938:
                setDataDictionaryConfig(resObj);

                break;
            default:
                break;
            }
        }
        else
        {
            switch (taskId)
            {
            case 2938:
                // If the company list fails there is nothing to choose from, so the tip dialog
                // leads only to closing the form.
                makeDialogTips(getResources().getString(R.string.bind_companylisterrortip));
                break;
            default:
                break;
            }
        }
    }

    private void setDataDictionaryConfig(Object resObj)
    {
        CompanyList datasDictionaryConfig = (CompanyList) resObj;
        List<CompanyItem> mDataItems = datasDictionaryConfig.getConfigEntityList();
        // Preselects only when nothing is chosen yet, so a company picked before the list arrives
        // is kept.
        if (choosedCompany == null)
        {
            setChoosedCompany(mDataItems.get(0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; a cancelled picker leaves the previous company in place.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            case CHOOSE_COMPANY:
                setChoosedCompany((CompanyItem) data.getSerializableExtra("company"));
                break;
            default:
                break;
            }
        }
    }

    private void setChoosedCompany(CompanyItem company)
    {
        choosedCompany = company;
        // The user name row is shown only for these two keys, matching the submit check.
        if ("10001".equals(choosedCompany.getConfKey())
                || "10004".equals(choosedCompany.getConfKey()))
        {
            layoutUserName.setVisibility(View.VISIBLE);
        }
        else
        {
            layoutUserName.setVisibility(View.GONE);
        }
        // The label is updated after the field is assigned, so the text always matches
        // choosedCompany.
        textCompanyName.setText(choosedCompany.getConfName());

    }

    /**
     * Sent after a successful bind; its success, handled in the four-argument onPostHandle, opens
     * the account list.
     */
    private void sendAccountListRequest()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("familyId", familyId);
        http.sendEncryptedRequest(509, map);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        PortalDisplayUtils.setEnabled(true);
    }

    @Override
    protected void onPostHandle(int taskId, Object resObj, boolean success,
            int returnCode, String errorMsg)
    {
        // Delegates to the four-argument base handler without the error text, then dismisses the
        // popup.
        super.onPostHandle(taskId, resObj, success, returnCode);
        if (null != mPopupDialog && mPopupDialog.isShowing())
        {
            mPopupDialog.dismiss();
        }
        if (success)
        {
            switch (taskId)
            {
            case 65:
                Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
                // The form stays open until the account list request (509) succeeds.
                sendAccountListRequest();
                break;
            default:
                break;
            }
        }
        else
        {
            switch (taskId)
            {
            case 65:
                // A null or empty server message falls back to a generic failure toast; otherwise
                // the server's text is shown.
                if (errorMsg == null || "".equals(errorMsg))
                {
                    Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
            }
        }
    }

}
