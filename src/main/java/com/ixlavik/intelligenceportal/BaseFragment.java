package com.ixlavik.intelligenceportal;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.ixlavik.intelligenceportal.model.BaseParseResponse;
import com.ixlavik.intelligenceportal.model.ParseResponse;
import com.ixlavik.intelligenceportal.model.ParseResponse1;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.view.ProgressMessageDialog;
import com.ixlavik.intelligenceportal_extends.TokenOper;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面基类: 结果按请求类型交给五个参数的onPostHandle(连同服务器信息)或四个参数的onPostHandle;
 * 五个参数的默认交给四个参数的
 */
public class BaseFragment extends Fragment {

	public Handler mHandler = new FragmentResponseHandler(this);
	public Dialog mPopupDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPopupDialog = new ProgressMessageDialog(getActivity());
		mPopupDialog.setCanceledOnTouchOutside(false);
	}

	protected void onPostHandle(int requestType, Object result, boolean isSuccess, int errorCode,
			String errorMessage) {
		onPostHandle(requestType, result, isSuccess, errorCode);
	}

	protected void onPostHandle(int requestType, Object result, boolean isSuccess, int errorCode) {
	}

	/** 重新加载页面数据 */
	public void refresh() {
	}

	/**
	 * 记录栏目的使用(请求157)
	 */
	public final void logUse(String moduleKey) {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).logUse(moduleKey);
		} else if (getActivity() != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("visitPath", moduleKey);
			params.put("loginStatus", "2".equals(IpApplication.getInstance().getRealNameState()) ? "1" : "0");
			new HttpRequestManager(getActivity(), mHandler).sendEncryptedRequest(157, params);
		}
	}

	/**
	 * 解析请求结果, 检查token后交给页面
	 */
	static final class FragmentResponseHandler extends Handler {
		final BaseFragment fragment;

		FragmentResponseHandler(BaseFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			if (fragment.getActivity() == null) {
				return;
			}
			int requestType = msg.what;
			if (requestType < 0) {
				fragment.onPostHandle(requestType, msg.obj, msg.obj != null, msg.obj != null ? 0 : -20001);
				return;
			}
			boolean fromCache = msg.getData().getBoolean("fromcache");
			TokenOper token = TokenOper.getInstnce(fragment.getActivity(), this, requestType);
			if (msg.obj instanceof ParseResponse1) {
				ParseResponse1 response = (ParseResponse1) msg.obj;
				int status = response.getHeader().getRetStatus();
				if (!token.checkTokenValid(status, response.getHeader().getRetMessage(), fromCache)) {
					deliver(requestType, response.getBody(), status == 0, status,
							response.getHeader().getRetMessage());
				}
				return;
			}
			ParseResponse response;
			try {
				response = new BaseParseResponse().parseResponse(msg.obj);
			} catch (Exception e) {
				e.printStackTrace();
				deliver(requestType, "", false, -10001, "");
				return;
			}
			int status = response.getHeader().getRetStatus();
			String message = response.getHeader().getRetMessage();
			if (!token.checkTokenValid(status, message, fromCache)) {
				deliver(requestType, response.getBody(), status == 0, status, message);
			}
		}

		private void deliver(int requestType, Object result, boolean isSuccess, int status, String message) {
			switch (requestType) {
			// 页面在五个参数的onPostHandle里处理的类型
			case 2623:
			case 2945:
			case 2966:
			case 2967:
			case 2969:
			case 2974:
			case 2975:
			case 2976:
			case 2982:
			case 2983:
			case 2985:
			case 2986:
			case 2987:
			case 2988:
			case 1000004:
			case 1000005:
				fragment.onPostHandle(requestType, result, isSuccess, status, message);
				break;
			default:
				fragment.onPostHandle(requestType, result, isSuccess, status);
				break;
			}
		}
	}
}
