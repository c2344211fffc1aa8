/*
 * Builds and sends an email sharing a link. The intent's names/types arrays produce a bullet
 * summary, and url and password go into the message. Recipients are typed in a footer input under
 * the list; domain suggestions are rebuilt on every edit. An address is added from a suggestion or
 * with Enter, only if it is valid and not already listed. The send button builds HTML from the
 * summary, link, code and note, and runs SendEmailOperate with this activity as its finish
 * callback; network responses are forwarded to that operation.
 */
package com.galnovik.android.melridex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.adapter.AutoTextViewAdapter;
import com.galnovik.android.melridex.adapter.LinkEmailAdapter;
import com.galnovik.android.melridex.interf.FinishCallback;
import com.galnovik.android.melridex.operate.SendEmailOperate;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.WaitDialog;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;

public class LinkEmailActivity extends BaseHttpActivity implements TextWatcher,
		View.OnClickListener,FinishCallback {
		
	/**
	 * 链接地址
	 */
	String url;
	/**
	 * 提取码
	 */
	String password;
	/**
	 * 分享内容
	 */
	String content;
	
	/**
	 * 自定义listview
	 */
	private ListView listView;
	/**
	 * 自定义listview的adapter
	 */
	LinkEmailAdapter adapter;
	/**
	 * 邮件后缀（AutoCompleteTextView需要）
	 */
	private final static String [] emailSuffix = {"@qq.com","@163.com","@126.com",
		"@gmail.com","@sina.com","@hotmail.com","@yahoo.cn","@sohu.com",
		"@foxmail.com","@139.com","@yeah.net","@vip.qq.com","@vip.sina.com"};
	
	/**
	 * 自动完成弹出框
	 */
	AutoCompleteTextView autoview;
	/**
	 * 自动完成适配器
	 */
	AutoTextViewAdapter autoAdapter;
	
	/**
	 * 发送邮件操作
	 */
	SendEmailOperate operate;
	
	/**
	 * 等待框
	 */
	private WaitDialog waitDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_link_to_email);
		waitDialog = new WaitDialog(this);
		Intent intent = getIntent();
		// names and types are parallel: types[i] is read for each index of names, and "1" marks a
		// folder.
		String [] names=intent.getStringArrayExtra("names");
		String [] types=intent.getStringArrayExtra("types");
		url=intent.getStringExtra("url");
		password=intent.getStringExtra("password");
		
		//listview的FootView
		View view = getLayoutInflater().inflate(R.layout.lw_edit_text, null);
		autoview = (AutoCompleteTextView) view.findViewById(R.id.lw_edittext);
		//添加自定义提示框的背景
		autoview.setDropDownBackgroundResource(R.drawable.lw_mail_scroll_bg);
		autoAdapter = new AutoTextViewAdapter(this);
		autoview.setAdapter(autoAdapter);
		//出现后缀提示的前一个字符个数
		autoview.setThreshold(2);
		autoview.addTextChangedListener(this);
		autoview.setFocusable(true);
		//自动完成框的监听
		autoview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
				
				//获取选中的邮箱
				String updateLive = ((TextView) v).getText().toString().trim();
				// getPosition >= 0 means the address is already a recipient; otherwise it must
				// pass Utils.isEmail before it is added.
				if(adapter.getPosition(updateLive) >= 0){
					Utils.MessageBox(LinkEmailActivity.this, "联系人已添加");
					return;
				} else if(Utils.isEmail(updateLive)){
					adapter.add(updateLive);
					autoview.setText("");
					//清空下拉框数据
					autoAdapter.mList.clear();
					autoview.dismissDropDown();
				} else{
					Utils.MessageBox(LinkEmailActivity.this, "请输入正确的email格式");
				}
				
			}
		});
		findViewById(R.id.send_share).setOnClickListener(this);
		
		//输入框回车添加邮箱
		autoview.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes Enter and ignores empty input; any other key returns false and is
				// handled normally.
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					String uLive = (((EditText) v).getText().toString().trim());
					if(uLive == null || "".equals(uLive)){
						return true;
					}
					if(adapter.getPosition(uLive) >= 0){
						Utils.MessageBox(LinkEmailActivity.this, "联系人已添加");
						return true;
					} else if(Utils.isEmail(uLive)){
						adapter.add(uLive);
						autoview.setText("");
						autoview.dismissDropDown();
					} else{
						Utils.MessageBox(LinkEmailActivity.this, "请输入正确的email格式");
					}
					
					return true;
				}
				return false;
			}
		});
		
		listView= (ListView) findViewById(R.id.emailList);
		listView.addFooterView(view);
		TextView contentTV=(TextView) findViewById(R.id.contentTV);
		contentTV.setText("");
		ArrayList<String> nameList=new ArrayList<String>();
		// Starts empty; sending does nothing until at least one address has been added.
		adapter=new LinkEmailAdapter(this,nameList);
		listView.setAdapter(adapter);
		
		content=getResources().getString(R.string.lw_link_email_content);
		// Fills the template with the app name and the item count, for example "3" for three
		// names.
		content = String.format(content, getResources().getString(R.string.app_name),String.valueOf(names.length));
		
		for(int i=0;i<names.length;i++){
			String name=names[i];
			if(types[i].equals("1")){
				content=new StringBuilder(content).append("   \u2022  ").append(name)
				.append("(文件夹)").append("\n").toString();
				
			}else{
				content=new StringBuilder(content).append("   \u2022  ").append(name)
				.append("\n").toString();
			}
			
		}
		contentTV.setText(content);
	}
	
	@Override
	public void initMHandler() {

	}

	
	/**
	 * HTML-escapes the summary before turning newlines into <br>, so the added tags are not
	 * escaped. It then adds the link, the extraction code only when password is non-null, the
	 * friend's note and a closing line.
	 */
	public String assemblyContent(String password,String url,String content,String friendNote){
		content=TextUtils.htmlEncode(content).replace("\n", "<br>");
		String encodedUrl = url == null ? null : TextUtils.htmlEncode(url);
		StringBuffer con=new StringBuffer(content);
		con.append("<br>");
		con.append("地址：");
		con.append("<a href='");
		con.append(encodedUrl);
		con.append("' target=\"_blank\">");
		con.append(encodedUrl);
		con.append("</a><br><br>");
		if(password!=null){
			con.append("<br/>提取码:");
			con.append(TextUtils.htmlEncode(password));
			con.append("<br/>");
		}
		con.append("好友附言：“").append(friendNote == null ? null : TextUtils.htmlEncode(friendNote)).append("”");
		con.append("<br/>【示例应用】http://www.sample.example");
		return con.toString();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_share:
			// With no recipients the click has no effect.
			if(adapter.getCount()>0){
				EditText et=(EditText) findViewById(R.id.etMessage);
				String friendNote = et.getText().toString();
				String c=assemblyContent(password, url, content,friendNote);
				
				// A new operation is made for each send, and onResponse forwards replies to the
				// latest one.
				operate=new SendEmailOperate(this, this);
				Bundle param=new Bundle();
				param.putString("content", c);
				String [] la=new String[adapter.getDatas().size()];
				param.putStringArray("emails",adapter.getDatas().toArray(la));
				operate.execute(param);
				
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponse(int resultCode, Bundle req, boolean cancel,
			String url, Object bitmap, MelridexServerException ex) {
		// Before the first send operate is null and replies are dropped.
		if(operate != null){
			operate.onResponse(resultCode, req, cancel, url, bitmap, ex);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit rebuilds the suggestion list from scratch and reopens the dropdown.
		String curText = s.toString();
		//清空下拉框数据
		autoAdapter.mList.clear();
		autoAddEmails(curText);
		autoAdapter.notifyDataSetChanged();
		//下拉框显示
		autoview.showDropDown();
	}

	/**
	 * 根据登录邮箱好后面自动匹配邮件后缀
	 * @param curText	输入邮箱地址
	 */
	private void autoAddEmails(String curText) {
		
		if (curText.length() >0) {
			for(int i = 0; i< emailSuffix.length; i++){
				if(curText.contains("@")){
					String cur = curText.substring(curText.indexOf("@") + 1, curText.length());
					if(emailSuffix[i].contains(cur)){
						String newText = curText.substring(0, curText.indexOf("@")) + emailSuffix[i];
						autoAdapter.mList.add(newText);
					}
				} else {
					String newText = curText + emailSuffix[i];
					autoAdapter.mList.add(newText);
				}
			}
			
		}
	}

	@Override
	public void doFinish() {
		// Called through FinishCallback; uses super.finish() to close the screen.
		super.finish();
	}
}
