/*
 * Runs the home screen, made of a grid of eight fixed menu entries, a header that shows either a
 * login prompt or the user's name and phone, and a title that names the selected hospital. Login
 * details arrive as intent extras. A real user id triggers a user-info sync request, while an
 * empty or "0000" id wipes the stored login key and regpatId. The cached hospital list fills the
 * title at once, and a silent request then fetches the list again. EventBus registration lasts
 * from onCreate to onDestroy, and each ValidNumEvent in that time sends a valid-number request.
 */
package com.nj.childhospital.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetHospitalBean;
import com.nj.childhospital.bean.GetHospitalParam;
import com.nj.childhospital.bean.GetValidNumBean;
import com.nj.childhospital.bean.GetValidNumParam;
import com.nj.childhospital.bean.GetreistermynjBean;
import com.nj.childhospital.bean.GetreistermynjParam;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.model.UserData;
import com.nj.childhospital.model.ValidNumEvent;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.network.RequestManager;
import com.nj.childhospital.util.AppDataProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CHMainActivity extends CHBaseActivity {
    GridView gridView;
    MenuAdapter menuAdapter;

    ViewSwitcher viewSwitcher;
    TextView nameView;
    TextView phoneView;

    TextView naviTitle;

    ListPopupWindow hospitalPopup;
    /**
     * Filled from the "userid", "idcard", "name" and "phone" extras only for a real user id;
     * otherwise it stays a fresh UserData with unset fields.
     */
    UserData userData;


    @Override
    public final void initViews() {
        super.initViews();

        nameView = (TextView) findViewById(R.id.txt_name);
        phoneView = (TextView) findViewById(R.id.txt_phone);

        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(itemClickListener);
    }

    // Returns true and prompts the user when nobody is logged in yet
    boolean checkNotLogin() {
        boolean isLogin = AppDataProvider.isLogin(getBaseContext());
        if (!isLogin) {
            Toast.makeText(getBaseContext(), "请先点击登录", Toast.LENGTH_SHORT).show();
        }
        return !isLogin;
    }

    // Returns true and prompts the user when no hospital is selected yet or the selected hospital
    // has not enabled the given function
    boolean checkFunctionDisabled(String function) {
        boolean disabled = false;
        Hospital hospital = AppDataProvider.getSelectedHospital(getBaseContext());
        if (hospital == null) {
            Toast.makeText(getBaseContext(), "请选择医院", Toast.LENGTH_SHORT).show();
            return true;
        }
        // An empty FUN_ENABLED enables every function; otherwise a substring test decides, e.g.
        // FUN_ENABLED "1,2,3" with function "2" counts as enabled.
        String enabledFunctions = hospital.FUN_ENABLED;
        if (!TextUtils.isEmpty(enabledFunctions) && !enabledFunctions.contains(function)) {
            Toast.makeText(getBaseContext(), "该医院暂未开通此功能！", Toast.LENGTH_SHORT).show();
            disabled = true;
        }
        return disabled;
    }

    /**
     * Built during construction, before any lifecycle call, so it is already non-null when
     * initViews attaches it to the grid.
     */
    AdapterView.OnItemClickListener itemClickListener = new MainMenuClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_activity_chmain);

        // Pairs with the unregister in onDestroy; while registered, EventBus calls
        // onEventMainThread for each posted ValidNumEvent.
        EventBus.getDefault().register(this);

        RequestManager.init(getApplicationContext());

        menuAdapter = new MenuAdapter();
        // gridView is assigned only in initViews, so initViews must have run before this line or
        // setAdapter throws NullPointerException.
        gridView.setAdapter(menuAdapter);


        ImageLoader.getInstance()
                .init(new ImageLoaderConfiguration.Builder(getApplicationContext()).build());


        Bundle data = getIntent().getExtras();
        userData = new UserData();

        // With no extras at all, neither branch runs: the header keeps its layout default and the
        // stored login preferences are left untouched.
        if (data != null) {
            String userId = data.getString("userid");
            // An empty or "0000" user id counts as logged out; for example, userid "0000" takes
            // the else branch and clears the saved login.
            if (!TextUtils.isEmpty(userId) && !"0000".equals(userId)) {
                userData.UserId = data.getString("userid");
                userData.SFZ_NO = data.getString("idcard");
                userData.PAT_NAME = data.getString("name");
                userData.MOBILE_NO = data.getString("phone");

                // Child 1 is the logged-in header; the name and phone shown are the same strings
                // just copied into userData.
                viewSwitcher.setDisplayedChild(1);
                nameView.setText(userData.PAT_NAME);
                phoneView.setText(userData.MOBILE_NO);


                // Arguments go in the order user id, mobile, an empty string, name, then the
                // "idcard" value; the callback shows a loading message while the sync runs.
                addRequest(new HttpRequest.Builder().param(GetreistermynjParam.build(userData.UserId, userData.MOBILE_NO, "", userData.PAT_NAME, userData.SFZ_NO))
                        .bean(GetreistermynjBean.class)
                        .callback(new SyncUserInfoCallback(this, this).loading("同步个人信息中...")).build());
            } else {
                viewSwitcher.setDisplayedChild(0);

                Context context = getBaseContext();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Both values are overwritten with empty strings rather than removed, and commit
                // writes them synchronously before onCreate goes on.
                editor.putString(AppDataProvider.getLoginKey(context), "");
                editor.putString("regpatId", "");
                editor.commit();
            }
        }

        findViewById(R.id.v_login).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.v_haslogin).setOnClickListener(new UserInfoClickListener(this));

        // Showing the stored list first sets the title before the network answers; the request
        // below then fetches the list again, marked silent.
        List<Hospital> hospitals = AppDataProvider.getHospitals(getBaseContext());
        showHospitals(hospitals);

        GetHospitalParam getHospitalParam = GetHospitalParam.build(getBaseContext(), "", "");
        addRequest(new HttpRequest.Builder().param(getHospitalParam).bean(GetHospitalBean.class)
                .callback(new HospitalListCallback(this, this).silent()).build());
    }

    @Override
    public void onBackPressed() {
        // A back press closes an open hospital popup first and leaves the screen only when no
        // popup is showing.
        if (hospitalPopup != null && hospitalPopup.isShowing()) {
            hospitalPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus finds this method by its onEventMainThread name and delivers each ValidNumEvent on
     * the UI thread; the event's content is not read.
     */
    public void onEventMainThread(ValidNumEvent event) {
        loadValidNum();
    }

    /**
     * Sends a GetValidNum request built with "1" and a silent ValidNumCallback; the reply is
     * handled entirely in that callback.
     */
    final void loadValidNum() {
        addRequest(new HttpRequest.Builder().param(GetValidNumParam.build(getBaseContext(), "1")).bean(GetValidNumBean.class)
                .callback(new ValidNumCallback(this, this).silent()).build());
    }

    void showHospitals(List<Hospital> hospitals) {
        // An empty list returns before naviTitle is looked up, so the title text is not changed
        // and naviTitle stays unassigned if no earlier call set it.
        if (hospitals.isEmpty()) {
            return;
        }

        naviTitle = (TextView) findViewById(R.id.navi_title);
        // Only two or more hospitals get the down arrow and a popup chooser; with exactly one, the
        // drawables are cleared and no click listener is set here.
        if (hospitals.size() > 1) {
            naviTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ch_navi_ic_down, 0);

            // Each call with more than one hospital creates a new modal popup and replaces any
            // earlier one held in hospitalPopup.
            hospitalPopup = new ListPopupWindow(getBaseContext());
            hospitalPopup.setModal(true);
            naviTitle.setClickable(true);
            naviTitle.setOnClickListener(new HospitalTitleClickListener(this));

            HospitalAdapter adapter = new HospitalAdapter(hospitals, hospitalPopup);
            hospitalPopup.setAdapter(adapter);
            hospitalPopup.setAnchorView(findViewById(R.id.navi_layout));
            // Width and height are read once the window is laid out; called from onCreate, before
            // layout, both would still be 0.
            final ListPopupWindow popup = hospitalPopup;
            naviTitle.post(new Runnable() {
                @Override
                public void run() {
                    popup.setWidth(getWindow().getDecorView().getWidth());
                    popup.setHeight(findViewById(R.id.layout_body).getMeasuredHeight());
                }
            });

            hospitalPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            hospitalPopup.setOnItemClickListener(new HospitalSelectListener(this));
            hospitalPopup.setOnDismissListener(new HospitalPopupDismissListener(this));
        } else {
            naviTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The title follows the stored selection, not the list passed in, so a selected hospital's
        // name shows even if that hospital is absent from hospitals.
        Hospital currentHospital = AppDataProvider.getSelectedHospital(getBaseContext());
        if (currentHospital != null) {
            naviTitle.setText(currentHospital.HOS_NAME);
        } else {
            naviTitle.setText("请选择医院");
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes to that list appear after the next
     * notifyDataSetChanged.
     */
    final class HospitalAdapter extends BaseAdapter {
        List<Hospital> hospitals = new ArrayList<>();
        ListPopupWindow popup;

        public HospitalAdapter(List<Hospital> hospitals, ListPopupWindow popup) {
            super();
            this.hospitals = hospitals;
            this.popup = popup;
        }

        @Override
        public final int getCount() {
            return hospitals.size();
        }

        @Override
        public final Object getItem(int position) {
            return getHospital(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        private Hospital getHospital(int index) {
            return hospitals.get(index);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            TextView textView = null;

            // A fresh row stores its TextView as the tag so that a recycled row can skip
            // findViewById.
            if (view == null) {
                view = LayoutInflater.from(getBaseContext()).inflate(R.layout.ch_view_popselect_item, null);
                textView = (TextView) view.findViewById(R.id.text);
                view.setTag(textView);
            } else {
                textView = (TextView) view.getTag();
            }

            Hospital hospital = getHospital(position);
            textView.setText(hospital.HOS_NAME);

            // The row checked in the popup's own ListView gets the app colour, and every other row
            // is set to white, which also clears colour left on a recycled view.
            if (popup.getListView().isItemChecked(position)) {
                textView.setBackgroundColor(getResources().getColor(R.color.ch_common_color));
            } else {
                textView.setBackgroundColor(Color.WHITE);
            }
            return view;
        }
    }


    /**
     * Supplies the fixed home menu entries in insertion order, so a position is both the index in
     * items and the item id.
     */
    final class MenuAdapter extends BaseAdapter {
        List<MenuItem> items = new ArrayList<>();

        public MenuAdapter() {
            items.add(new MenuItem(R.drawable.ch_menu_yuyueguahao, R.string.ch_yuyueguahao, R.string.ch_yuyueguahao_tip));
            items.add(new MenuItem(R.drawable.ch_menu_wodekahao, R.string.ch_wodekahao, R.string.ch_wodekahao_tip));
            items.add(new MenuItem(R.drawable.ch_menu_zaixianzhifu, R.string.ch_zaixianzhifu, R.string.ch_zaixianzhifu_tip));

            items.add(new MenuItem(R.drawable.ch_menu_zhuyuan, R.string.ch_zhuyuan, R.string.ch_zhuyuan_tip));
            items.add(new MenuItem(R.drawable.ch_menu_jiluchaxun, R.string.ch_jiluchaxun, R.string.ch_jiluchaxun_tip));
            items.add(new MenuItem(R.drawable.ch_menu_shishijiaohao, R.string.ch_shishijiaohao, R.string.ch_shishijiaohao_tip));
            items.add(new MenuItem(R.drawable.ch_menu_daoyifuwu, R.string.ch_daoyifuwu, R.string.ch_daoyifuwu_tip));
            items.add(new MenuItem(R.drawable.ch_menu_xinxigonggao, R.string.ch_gengduo, R.string.ch_gengduo_tip));
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return getMenuItem(position);
        }

        @Override
        public final boolean isEnabled(int position) {
            MenuItem item = getMenuItem(position);
            return item == null ? false : super.isEnabled(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        private MenuItem getMenuItem(int index) {
            return items.get(index);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            ViewHolder holder = null;

            if (view == null) {
                view = LayoutInflater.from(CHMainActivity.this).inflate(R.layout.ch_main_griditem, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            MenuItem menuItem = getMenuItem(position);
            if (menuItem != null) {
                holder.icon.setImageResource(menuItem.iconRes);
                holder.title.setText(menuItem.titleRes);
                holder.tip.setText(menuItem.tipRes);

                // A count of 0 hides the badge, and any nonzero count shows it, on a red circle
                // for the ch_menu_yuyueguahao icon and a green one for ch_menu_wodekahao; other
                // icons leave the badge background as it is.
                if (menuItem.count == 0) {
                    holder.count.setVisibility(View.GONE);
                } else {
                    holder.count.setVisibility(View.VISIBLE);
                    holder.count.setText(String.valueOf(menuItem.count));

                    if (menuItem.iconRes == R.drawable.ch_menu_yuyueguahao) {
                        holder.count.setBackgroundResource(R.drawable.ch_circle_red);
                    } else if (menuItem.iconRes == R.drawable.ch_menu_wodekahao) {
                        holder.count.setBackgroundResource(R.drawable.ch_circle_green);
                    }
                }
            }
            return view;
        }

        /**
         * Caches the four child views of one grid cell so that rebinding a recycled cell needs no
         * lookups.
         */
        final class ViewHolder {
            ImageView icon;
            TextView title;
            TextView tip;
            TextView count;

            ViewHolder(View view) {
                icon = (ImageView) view.findViewById(R.id.image_icon);
                title = (TextView) view.findViewById(R.id.txt_title);
                tip = (TextView) view.findViewById(R.id.txt_tip);
                count = (TextView) view.findViewById(R.id.txt_count);
            }
        }
    }

    /**
     * count starts at 0, which keeps the badge hidden in getView until it is set to a nonzero
     * value.
     */
    final class MenuItem {
        public int iconRes;
        public int titleRes;
        public int tipRes;
        public int count;

        public MenuItem(int iconRes, int titleRes, int tipRes) {
            super();
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.tipRes = tipRes;
            this.count = 0;
        }
    }
}
