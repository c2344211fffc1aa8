/*
 * Shows the confirmation screen for a booking picked on the previous screen. The intent's "type",
 * "wait" flag and "order" bundle fill the department, doctor, time and fee cells, and they also
 * set the codes that are later sent to the server. The patient card defaults to the first entry of
 * a JSON card list cached in default shared preferences. A PatYLCardSelectEvent from EventBus can
 * replace that card and refill the name and mobile cells. The static helpers saveAppointment and
 * saveWait check that a card is chosen and then send a save or a wait request, and showPayDialog
 * turns a save response into a payment prompt.
 */
package com.nj.childhospital.ui.order;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetRegylCardBean;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.bean.PatYLCard;
import com.nj.childhospital.bean.RegisterApptSaveBean;
import com.nj.childhospital.bean.RegisterApptSaveParam;
import com.nj.childhospital.bean.RegisterApptWaitBean;
import com.nj.childhospital.bean.RegisterApptWaitParam;
import com.nj.childhospital.model.PatYLCardSelectEvent;
import com.nj.childhospital.model.PaymentEvent;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.JsonUtils;
import com.nj.childhospital.widget.CellLeftRightView;
import com.nj.childhospital.widget.PatYLCardSelectView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAcivity extends CHBaseActivity {
	PatYLCardSelectView patYLCardView;
	CellLeftRightView nameView;
	CellLeftRightView mobileView;
	CellLeftRightView deptView;
	CellLeftRightView docView;
	CellLeftRightView schTimeView;
	CellLeftRightView feeView;
	CellLeftRightView cell7View;
	Button confirmButton;

	/**
	 * These are set only from the "order" bundle, so without that bundle they stay null and are
	 * passed as null to the request builders.
	 */
	String deptCode, docNo, schType, schDate, schTime,periodStart;
	OrderType orderType = OrderType.OrderDept;
	/**
	 * Stays "0" unless the bundle carries WAIT_ID, and it is the last argument of the save
	 * request.
	 */
	String waitId = "0";
	boolean waitMode = false;

	PatYLCard selectedCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is needed for both onEventMainThread handlers to be called, and onDestroy
		// removes it so the bus drops this activity.
		EventBus.getDefault().register(this);

		setContentView(R.layout.ch_order_detail_confirm);

		setActionBarTitle("信息确认");
		initCommon();

		// This replaces the field's default, so a missing extra leaves orderType null, and the
		// tips block then takes the GH_TIPS branch.
		orderType = (OrderType) getIntent().getSerializableExtra("type");
		waitMode = getIntent().getBooleanExtra("wait", false);

		patYLCardView = (PatYLCardSelectView) findViewById(R.id.view_patylcard);
		patYLCardView.setOnClickListener(new PatYLCardClickListener(this));

		nameView = (CellLeftRightView) findViewById(R.id.v_cell1);
		mobileView = (CellLeftRightView) findViewById(R.id.v_cell2);
		deptView = (CellLeftRightView) findViewById(R.id.v_cell3);
		docView = (CellLeftRightView) findViewById(R.id.v_cell4);
		schTimeView = (CellLeftRightView) findViewById(R.id.v_cell5);
		feeView = (CellLeftRightView) findViewById(R.id.v_cell6);
		cell7View = (CellLeftRightView) findViewById(R.id.v_cell7);

		Bundle sch = getIntent().getBundleExtra("order");
		if (sch != null) {
			deptView.setValue(sch.getString("DEPT_NAME"));
			deptCode = sch.getString("DEPT_CODE", "");
			docNo = sch.getString("DOC_NO", "");
			// The doctor cell is hidden when DOC_NO is null or empty. SCHDeptOrderAcivity never
			// puts DOC_NO, so its department bookings hide the cell and docNo becomes "".
			if (TextUtils.isEmpty(sch.getString("DOC_NO"))) {
				docView.setVisibility(View.GONE);
			} else {
				docView.setVisibility(View.VISIBLE);
				docView.setValue(sch.getString("DOC_NAME", ""));
			}
			schType = sch.getString("SCH_TYPE", "");
			schDate = sch.getString("SCH_DATE", "");
			schTime = sch.getString("SCH_TIME", "");
			periodStart = sch.getString("PERIOD_START", "");
			// The three values are joined with tabs. Wait requests from SCHDeptOrderAcivity carry
			// no PERIOD_START, so periodStart is "" and the text ends in a tab.
			schTimeView.setValue(schDate + "\t" + schTime +"\t" + periodStart);
			feeView.setValue("￥" + sch.getString("FEE"));
			// If WAIT_ID is absent, the default argument returns "0", which is the case for both
			// bundles built by SCHDeptOrderAcivity.
			waitId = sch.getString("WAIT_ID", "0");
		}
		confirmButton = (Button) findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));

		Context ctx = getBaseContext();
		List<PatYLCard> cards = new ArrayList<PatYLCard>();
		// The empty default means that with no cached list nothing is parsed and cards stays
		// empty.
		String dataString = PreferenceManager.getDefaultSharedPreferences(ctx)
				.getString(AppDataProvider.getCardCacheKey(ctx), "");
		if (!TextUtils.isEmpty(dataString)) {
			GetRegylCardBean result = JsonUtils.fromJson(dataString,
					GetRegylCardBean.class);
			// A null list leaves cards as the empty ArrayList instead of null, so the size check
			// below is always safe.
			if (result.root.body.list != null) {
				cards = result.root.body.list;
			}
		}

		// The first cached card is preselected. With no cached cards, selectedCard stays null, the
		// name and mobile cells stay blank, and both save helpers stop at the toast.
		if (cards.size() > 0) {
			selectedCard = cards.get(0);
			patYLCardView.setValue(selectedCard.YLCARD_NO);
			fillCardInfo();
		}

		TextView tips = (TextView) findViewById(R.id.txt_tips);
		Hospital hos = AppDataProvider.getHospital(getBaseContext());
		if (hos != null) {
			// Booking types (OrderDept, OredeExpert) show YY_TIPS, and every other type, including
			// null, shows GH_TIPS. Empty tips leave the layout's own text in place.
			if (orderType == OrderType.OrderDept
					|| orderType == OrderType.OredeExpert) {
				if (!TextUtils.isEmpty(hos.YY_TIPS)) {
					tips.setText(hos.YY_TIPS);
				}
			} else {
				if (!TextUtils.isEmpty(hos.GH_TIPS)) {
					tips.setText(hos.GH_TIPS);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus delivers this on the main thread. It changes only selectedCard and the name and
	 * mobile cells.
	 */
	public void onEventMainThread(PatYLCardSelectEvent event) {
		selectedCard = event.patYLCard;
		fillCardInfo();
	}

	/**
	 * The caller must set selectedCard to a non-null card before calling.
	 */
	private void fillCardInfo() {

		nameView.setValue(selectedCard.PAT_NAME);
		mobileView.setValue(selectedCard.MOBILE_NO);
	}

	/**
	 * Static so that listener classes can call it with the activity. It passes the card's id, type
	 * and number with the schedule fields and waitId, and the response is parsed as
	 * RegisterApptSaveBean for ApptSaveCallback.
	 */
	static void saveAppointment(OrderDetailAcivity activity) {
		if (activity.selectedCard == null) {
			Toast.makeText(activity.getBaseContext(), "请选择就诊卡", Toast.LENGTH_SHORT).show();
		} else {
			RegisterApptSaveParam param = RegisterApptSaveParam.build(activity.getBaseContext(),
					activity.selectedCard.PAT_ID, activity.selectedCard.YLCARTD_TYPE,
					activity.selectedCard.YLCARD_NO, activity.deptCode, activity.docNo,
					activity.schDate, activity.schTime, activity.schType,
					activity.periodStart, activity.waitId);
			HttpRequest httpRequest = new HttpRequest.RequestBuilder()
					.setParam(param).setBeanClass(RegisterApptSaveBean.class)
					.setCallback(new ApptSaveCallback(activity, activity)).build();
			activity.execute(httpRequest);
		}
	}

	/**
	 * The wait request sends the patient id and schedule fields only, with no card type, card
	 * number, periodStart or waitId.
	 */
	static void saveWait(OrderDetailAcivity activity) {
		if (activity.selectedCard == null) {
			Toast.makeText(activity.getBaseContext(), "请选择就诊卡", Toast.LENGTH_SHORT).show();
		} else {
			RegisterApptWaitParam param = RegisterApptWaitParam.build(activity.getBaseContext(),
					activity.selectedCard.PAT_ID, activity.deptCode, activity.docNo,
					activity.schDate, activity.schTime, activity.schType);
			HttpRequest httpRequest = new HttpRequest.RequestBuilder()
					.setParam(param).setBeanClass(RegisterApptWaitBean.class)
					.setCallback(new ApptWaitCallback(activity, activity)).build();
			activity.execute(httpRequest);
		}
	}

	static void showPayDialog(OrderDetailAcivity activity, RegisterApptSaveBean bean) {
		// Server-supplied APPT_TIPS take priority. Only when they are empty is the default message
		// built around APPT_ORDER.
		String message = TextUtils.isEmpty(bean.root.body.APPT_TIPS)
				? String.format("您的预约序号为 %s，请在15分钟内完成支付！", bean.root.body.APPT_ORDER)
				: bean.root.body.APPT_TIPS;
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("请确认").setMessage(message)
				.setPositiveButton("去支付", new GoPayClickListener(activity, bean))
				.setNegativeButton("取消", new CancelPayClickListener(activity)).create();
		// The dialog cannot be closed by touching outside it, so the user has to press one of its
		// two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void onEventMainThread(PaymentEvent event) {

		// Only the string "2" hides the confirm button, and after that the screen offers no way to
		// submit again.
		if (event.DEAL_STATES.equals("2")) {
			confirmButton.setVisibility(View.GONE);
		}
	}
}
