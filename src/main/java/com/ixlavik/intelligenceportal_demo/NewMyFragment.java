/*
 * Builds the personal home page: it inflates a fixed layout of service rows, wires every row to
 * one click handler, and fills the rows from network answers that arrive in the two onPostHandle
 * overloads, keyed by integer request type. Almost every step branches on
 * IpApplication.getRealNameState(). Only in state "0" are the person-data rows requested and
 * filled, while showUnloggedState puts back the header used in the other states. A template string
 * is saved in PreferenceStore, or read from an asset when none is saved, and parsed into
 * templateView inside contentLayout. templateView is refreshed with the last 2986 JSON answer.
 * Pull-to-refresh ends only after handleRefresh has recorded every expected request type in
 * pendingResults. EventBus delivers module and config change events between onStart and onStop.
 */
package com.ixlavik.intelligenceportal_demo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.family.HelpActivity;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.ixlavik.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.my.main.FundBalanceEntity;
import com.ixlavik.intelligenceportal.model.my.main.MeNewEntity;
import com.ixlavik.intelligenceportal.model.my.main.NetworkDisk;
import com.ixlavik.intelligenceportal.model.my.main.Unicom;
import com.ixlavik.intelligenceportal.model.my.main.UnicomEntity;
import com.ixlavik.intelligenceportal.model.my.main.YunXiangEntity;
import com.ixlavik.intelligenceportal.model.my.score.QueryScore;
import com.ixlavik.intelligenceportal.model.newmy.NewPersonInfo;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.step.a.StepRecordStore;
import com.ixlavik.intelligenceportal.utils.BitmapUtils;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.ModuleNavigator;
import com.ixlavik.intelligenceportal.utils.NumberFormatter;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal.utils.ReflectiveObjectComparator;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.VerifyLauncher;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;
import com.ixlavik.intelligenceportal.view.RefreshableScrollContent;
import com.ixlavik.intelligenceportal_demo.cardbase.TemplateParser;
import com.ixlavik.intelligenceportal_demo.cardbase.ViewBinder;
import com.ixlavik.intelligenceportal_demo.grid.PreferenceStore;
import com.ixlavik.intelligenceportal_demo.view.ObservableScrollView;
import com.ixlavik.intelligenceportal_gaochun.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的页面模板
 */
public class NewMyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Takes no arguments. All view lookups, requests and the step poller start later, in
     * onCreateView.
     */
    public static NewMyFragment newInstance() {
        return new NewMyFragment();
    }

    // Opens the web page of the given module and records its use
    void openModuleWeb(String moduleKey) {
        // When the key has no module entry, nothing is started and no use is logged. When it has
        // one, the module's URL, display value and key travel as the url, title and key extras.
        CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(moduleKey);
        if (moduleEntity != null) {
            String key = moduleEntity.getKEY();
            String moudleurl = moduleEntity.getMOUDLEURL();
            String value = moduleEntity.getVALUE();
            Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
            intent.putExtra("url", moudleurl);
            intent.putExtra("title", value);
            intent.putExtra("key", key);
            startActivity(intent);
            logUse(key);
        }
    }

    /**
     * Called by greenrobot EventBus on the main thread because of the onEventMainThread name. Red
     * dots are refreshed only while the fragment is attached and a template has been parsed, and a
     * failure there is printed so that the state check and checkAdModule still run.
     */
    public void onEventMainThread(SyncManager.ModuleHolder.ModuleChangedEvent event) {
        try {
            if (this.isAdded() == true && templateView != null) {
                templateView.updateUnreadDots();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Module changes can arrive after data rows were drawn, so in state "2" the header is
        // reset here. checkAdModule then gets another chance to open a pending module key now that
        // the module map may have been filled.
        if ("2".equals(IpApplication.getInstance().getRealNameState())) {
            showUnloggedState();
        }
        checkAdModule();
    }

    @Override
    public void onStart() {
        // Any state other than "0" resets the header before the fragment shows. The register here
        // and the unregister in onStop limit both event handlers to the started period, so they
        // never touch views of a stopped fragment.
        if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
            showUnloggedState();
        }
        EventBus.getDefault().register(this);
        System.out.println("--onStart--");
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        System.out.println("--onStop--");
        super.onStop();
    }

    /**
     * Config changes reapply the reg_user_loc_rate setting in the same way as onCreateView. For
     * example, a value of "30" calls setLocationSpan(30). A value that is not an integer makes
     * Integer.parseInt throw, and this method does not catch it.
     */
    public void onEventMainThread(SyncManager.ConfigHolder.ConfigChangedEvent event) {
        System.out.println("---sysconfigchanged---");
        if ("2".equals(IpApplication.getInstance().getRealNameState())) {
            showUnloggedState();
        }
        SyncManager.getInstance();
        if (IpApplication.configMap.containsKey("reg_user_loc_rate")) {
            int current = (Integer.parseInt(IpApplication.configMap.get(
                    "reg_user_loc_rate").getValue()));
            IpApplication.getInstance().setLocationSpan(current);
        }
    }

    /**
     * Set to true by every click that passes the fast-click guard and set back to false in
     * onResume. Because it is static, every instance of this fragment shares it.
     */
    public static boolean needRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("-----onCreateView---");
        // The host activity must be a BaseActivity or this cast throws. The stored reference is
        // used later for toasts, navigation and the module helpers.
        activity = (BaseActivity) getActivity();
        View v = inflater.inflate(R.layout.new_main_mytemplate, null);
        refreshContent = (RefreshableScrollContent) v.findViewById(R.id.refreshable_view);
        // The refresh listener gets this fragment, so a pull-to-refresh can trigger new requests
        // whose outcomes come back through handleRefresh, which calls finishRefresh.
        refreshContent.setRefreshListener(new RealNameRefreshListener(this), R.layout.new_main_mytemplate);
        healthLayout = (LinearLayout) v.findViewById(R.id.newmy_healthlayout);
        healthLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layouthealthinfo);
        healthInfo = (TextView) v.findViewById(R.id.newmy_healthinfo);

        taxLayout = (LinearLayout) v.findViewById(R.id.newmy_tax_layout);
        taxInfo = (TextView) v.findViewById(R.id.newmy_taxinfo);
        signText = (TextView) v.findViewById(R.id.newmy_sign);

        signInfo = (TextView) v.findViewById(R.id.newmy_signinfo);
        signLayout = (LinearLayout) v.findViewById(R.id.newmy_signlayout);
        levelImage = (ImageView) v.findViewById(R.id.newmy_jifenlevel);
        levelLayout = (LinearLayout) v.findViewById(R.id.newmy_jifenlevellayout);
        greenScoreLayout = (RelativeLayout) v.findViewById(R.id.newmy_greenscorealllayout);
        registInfo = (TextView) v.findViewById(R.id.newmy_registinfo);
        creditLayout = (LinearLayout) v.findViewById(R.id.newmy_creditdocumentlayout);
        unloginLayout = (LinearLayout) v.findViewById(R.id.newmy_layoutunlogin);
        fundLayout = (LinearLayout) v.findViewById(R.id.newmy_fundlayout);
        fundInfo = (TextView) v.findViewById(R.id.newmy_fundinfo);
        fundLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutfundinfo);

        socialLayout = (LinearLayout) v.findViewById(R.id.newmy_sociallayout);
        socialInfo = (TextView) v.findViewById(R.id.newmy_socialinfo);
        socialLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutsocialinfo);

        walletLayout = (LinearLayout) v.findViewById(R.id.newmy_walletlayout);
        walletInfo = (TextView) v.findViewById(R.id.newmy_walletinfo);
        walletLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutwalletinfo);

        managementLayout = (LinearLayout) v.findViewById(R.id.newmy_managementlayout);
        managementInfo = (TextView) v.findViewById(R.id.newmy_managementinfo);
        managementLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutmanagementinfo);
        managementDate = (TextView) v.findViewById(R.id.newmy_managementinfodate);

        waterLayout = (LinearLayout) v.findViewById(R.id.newmy_waterlayout);
        waterTitle = (TextView) v.findViewById(R.id.newmy_watertitle);
        waterInfo = (TextView) v.findViewById(R.id.newmy_waterinfo);
        waterUnit = (TextView) v.findViewById(R.id.newmy_waterunit);
        waterLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutwaterinfo);
        waterAdd = (TextView) v.findViewById(R.id.newmy_wateradd);

        elecLayout = (LinearLayout) v.findViewById(R.id.newmy_eleclayout);
        elecTitle = (TextView) v.findViewById(R.id.newmy_electitle);
        elecInfo = (TextView) v.findViewById(R.id.newmy_elecinfo);
        elecLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutelecinfo);
        elecAdd = (TextView) v.findViewById(R.id.newmy_elecadd);

        gasLayout = (LinearLayout) v.findViewById(R.id.newmy_gaslayout);
        gasTitle = (TextView) v.findViewById(R.id.newmy_gastitle);
        gasInfo = (TextView) v.findViewById(R.id.newmy_gasinfo);
        gasLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutgasinfo);
        gasAdd = (TextView) v.findViewById(R.id.newmy_gasadd);

        mobileLayout = (LinearLayout) v.findViewById(R.id.newmy_mobilelayout);
        mobileInfo = (TextView) v.findViewById(R.id.newmy_mobileinfo);
        mobileLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutmobileinfo);

        licenceLayout = (LinearLayout) v.findViewById(R.id.newmy_licencelayout);
        licenceInfo = (TextView) v.findViewById(R.id.newmy_licenceinfo);
        licenceLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutlicenceinfo);
        breakLayout = (LinearLayout) v.findViewById(R.id.newmy_breaklayout);
        breakInfo = (TextView) v.findViewById(R.id.newmy_breakinfo);
        breakLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutbreakinfo);
        breakAdd = (TextView) v.findViewById(R.id.newmy_breakadd);
        loanLayout = (LinearLayout) v.findViewById(R.id.newmy_loanlayout);
        loanInfo = (TextView) v.findViewById(R.id.newmy_loaninfo);
        loanLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutloaninfo);
        loanAssess = (TextView) v.findViewById(R.id.newmy_loanassess);
        loanArrow = (ImageView) v.findViewById(R.id.newmy_loanarrow);
        loanSpace = (LinearLayout) v.findViewById(R.id.newmy_loanspace);

        stepLayout = (LinearLayout) v.findViewById(R.id.newmy_steplayout);
        stepInfo = (TextView) v.findViewById(R.id.newmy_stepinfo);
        stepLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutstepinfo);
        stepArrow = (ImageView) v.findViewById(R.id.newmy_steparrow);

        sesameLayout = (LinearLayout) v.findViewById(R.id.newmy_sesamelayout);
        sesameInfo = (TextView) v.findViewById(R.id.newmy_sesameinfo);
        sesameLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutsesameinfo);
        sesameAdd = (TextView) v.findViewById(R.id.newmy_sesameadd);
        sesameArrow = (ImageView) v.findViewById(R.id.newmy_sesamearrow);

        libraryCardLayout = (LinearLayout) v.findViewById(R.id.newmy_librarycardlayout);
        libraryCardInfo = (TextView) v.findViewById(R.id.newmy_librarycardinfo);
        libraryCardLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutlibrarycardinfo);

        govServiceLayout = (LinearLayout) v.findViewById(R.id.newmy_govservicelayout);
        govServiceInfo = (TextView) v.findViewById(R.id.newmy_govserviceinfo);
        govServiceLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutgovserviceinfo);

        networkDiskLayout = (LinearLayout) v.findViewById(R.id.newmy_networkdisklayout);
        networkDiskInfo = (TextView) v.findViewById(R.id.newmy_networkdiskinfo);
        networkDiskLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutnetworkdiskinfo);

        scheduleLayout = (LinearLayout) v.findViewById(R.id.newmy_schedulelayout);
        scheduleInfo = (TextView) v.findViewById(R.id.newmy_scheduleinfo);
        scheduleLayoutInfo = (LinearLayout) v.findViewById(R.id.newmy_layoutscheduleinfo);

        loginText = (TextView) v.findViewById(R.id.newmy_login);
        registText = (TextView) v.findViewById(R.id.newmy_regist);
        nameText = (TextView) v.findViewById(R.id.text_name);
        settingButton = (ImageButton) v
                .findViewById(R.id.btn_set);
        shareButton = (ImageButton) v
                .findViewById(R.id.btn_share);
        photoImage = (ImageView) v.findViewById(R.id.img_photo);
        itemTop = (RelativeLayout) v.findViewById(com.dalravia.fangxun.R.id.item_top);
        titleText = (TextView) v.findViewById(R.id.text_title);
        // The title is fixed text and the back button is hidden, because this page is a top-level
        // tab with nothing to go back to.
        titleText.setText("我的家园");
        leftButton = (RelativeLayout) v.findViewById(R.id.btn_left);
        leftButton.setVisibility(View.GONE);

        scrollView = (ObservableScrollView) v.findViewById(R.id.newmy_scroll);
        addLayout1 = (LinearLayout) v.findViewById(R.id.linearAdd1);
        addImage1 = (ImageView) v.findViewById(R.id.imgAdd1);
        addTitle1 = (TextView) v.findViewById(R.id.textAdd1);
        addContent1 = (TextView) v.findViewById(R.id.contentAdd1);
        addArrow1 = (ImageView) v.findViewById(R.id.imgAddarrow1);

        addLayout2 = (LinearLayout) v.findViewById(R.id.linearAdd2);
        addImage2 = (ImageView) v.findViewById(R.id.imgAdd2);
        addTitle2 = (TextView) v.findViewById(R.id.textAdd2);
        addContent2 = (TextView) v.findViewById(R.id.contentAdd2);
        addArrow2 = (ImageView) v.findViewById(R.id.imgAddarrow2);

        contentLayout = (LinearLayout) v.findViewById(R.id.newmy_content);

        ScrollAlphaListener scrollAlphaChangeListener = new ScrollAlphaListener(this);
        // The top bar starts fully transparent. From here on its alpha is driven only by the
        // scroll callbacks that scrollView sends to ScrollAlphaListener.
        itemTop.setAlpha(0);
        scrollView.setScrollViewListener(scrollAlphaChangeListener);

        greenScoreText = (TextView) v.findViewById(R.id.newmy_greenscore);
        // The request types sent through netRequester (2986, 2983, 2969 and 2988) are among the
        // cases matched in the onPostHandle switches below.
        netRequester = new HttpRequestManager(getActivity(), mHandler);
        // This fragment owns a separate Volley queue for level, avatar and module icons, and
        // onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(getActivity());
        File file = new File(userPhotoPath);
        // A photo file that exists but cannot be decoded falls back to the default head drawable.
        // A decodable photo is passed through BitmapUtils.transform before it is shown.
        if (file.exists()) {
            if (BitmapFactoryInstrumentation.decodeFile(userPhotoPath) == null) {
                photoImage
                        .setBackgroundResource(R.drawable.newmy_headunlogin);
            } else {
                photoImage
                        .setImageBitmap(BitmapUtils.transform(BitmapFactoryInstrumentation
                                .decodeFile(userPhotoPath)));
            }
        } else {
            // Without a local photo, only states "0" and "2" reset the image to the default
            // drawable. Any other state leaves the image exactly as the layout inflated it.
            if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                photoImage.setBackgroundDrawable(null);
                photoImage
                        .setBackgroundResource(R.drawable.newmy_headunlogin);
            } else if ("2".equals(IpApplication.getInstance()
                    .getRealNameState())) {
                photoImage.setBackgroundDrawable(null);
                photoImage
                        .setBackgroundResource(R.drawable.newmy_headunlogin);
            }
        }
        // The unlogged header is applied first, whatever the state. The state "0" branch below
        // then undoes part of it by hiding unloginLayout and registInfo and showing the stored
        // nickname.
        showUnloggedState();
        bindClickListeners();
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            unloginLayout.setVisibility(View.GONE);
            registInfo.setVisibility(View.GONE);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(IpApplication.MY_NICKNAME);
            // State "0" sends the full set of person requests. State "2" falls through to
            // requestPersonData as well, but there only the 2988 template request goes out. Other
            // states send nothing here.
            requestPersonData();
        } else if ("2".equals(IpApplication.getInstance().getRealNameState())) {
            showUnloggedState();
            requestPersonData();
        }
        checkAdModule();
        if (IpApplication.configMap.containsKey("reg_user_loc_rate")) {
            int current = (Integer.parseInt(IpApplication.configMap.get(
                    "reg_user_loc_rate").getValue()));
            IpApplication.getInstance().setLocationSpan(current);
        }
        MyNjHelper.getInstance(activity).bind(v);
        stepCounter = new StepRecordStore(activity);
        // stepCounter is assigned before the poller thread starts. updateStepCount can only reach
        // it after stepInfo has been found above.
        workerThread = new Thread(new StepCountPoller(this));
        workerThread.start();
        // On first creation personJson is still null, so in state "0" the template is refreshed
        // with null until a 2986 answer arrives and refreshes it again.
        String originalHtmlTemplate = loadPersonTemplate();
        bindTemplate(originalHtmlTemplate);
        return v;
    }

    /**
     * In state "0", these request types must each report back before a pull-to-refresh ends.
     * handleRefresh also uses this array as the filter that ignores every other request type.
     */
    private int[] personRequestIds = new int[]{2986, 2988};

    /**
     * Outside state "0" a refresh waits only for the template request. 2986 is never sent in those
     * states.
     */
    private int[] personRequestIdsUnlogged = new int[]{2988};

    /**
     * Maps a request type to whether it succeeded during the current pull-to-refresh.
     * requestPersonData replaces the map, and handleRefresh clears it when a required request
     * fails or when no refresh is running.
     */
    private HashMap<Integer, Boolean> pendingResults = new HashMap<Integer, Boolean>();

    /**
     * Trace for state "0" during a refresh: 2988 succeeds and is stored as {2988:true}, but 2986
     * is missing, so the refresh keeps waiting. Then 2986 succeeds, both keys are present, and
     * finishRefresh(true) runs. If 2986 had failed instead, the map is cleared and
     * finishRefresh(false) runs at once.
     */
    private void handleRefresh(int requestType, boolean result) {
        boolean iscontain = false;
        for (int i = 0; i < personRequestIds.length; i++) {
            if (personRequestIds[i] == requestType) {
                iscontain = true;
            }
        }
        // Request types outside personRequestIds, such as 2983, 2969 or 2904, never affect the
        // refresh indicator.
        if (iscontain == false) {
            return;
        }

        // Results from requests sent outside a refresh, for example by onResume, are discarded.
        // This stops them counting toward a pull that starts later.
        if (refreshContent.isRefreshing() == false) {
            pendingResults.clear();
            return;
        }
        System.out.println("---refresh----requesttype---" + requestType + "result:" + result);
        int[] requestIds;
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            requestIds = personRequestIds;
        } else {
            requestIds = personRequestIdsUnlogged;
        }
        pendingResults.put(requestType, result);
        // A failure ends the refresh only if the current state actually waits for that type. In
        // state "2", a failed 2986 passes the first filter but is not in personRequestIdsUnlogged,
        // so it is only recorded.
        if (result == false) {
            boolean needRequest = false;
            for (int i = 0; i < requestIds.length; i++) {
                if (requestIds[i] == requestType) {
                    needRequest = true;
                }
            }
            if (needRequest) {
                pendingResults.clear();
                refreshContent.finishRefresh(false);
                return;
            }
        }
        if (isAllResultsReceived()) {
            refreshContent.finishRefresh(true);
        }
    }

    /**
     * Returns true once every request type the current state expects has any entry, whether true
     * or false. A false entry for a required type never lasts here, because handleRefresh has
     * already cleared the map and ended the refresh.
     */
    private boolean isAllResultsReceived() {
        boolean successful = false;
        int[] requestIds;
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            requestIds = personRequestIds;
        } else {
            requestIds = personRequestIdsUnlogged;
        }
        for (int i = 0; i < requestIds.length; i++) {
            if (pendingResults.containsKey(requestIds[i])) {
                successful = true;
            } else {
                System.out.println("----postResult---false--------"
                        + personRequestIds[i]);
                successful = false;
                return successful;
            }
        }
        return successful;
    }

    /**
     * Every clickable row and header control sends its clicks to onClick, which tells them apart
     * by view id. setUserVisibleHint calls this again in state "2", and each call simply replaces
     * the same listener.
     */
    private void bindClickListeners() {
        photoImage.setOnClickListener(NewMyFragment.this);
        settingButton.setOnClickListener(NewMyFragment.this);
        shareButton.setOnClickListener(NewMyFragment.this);
        loginText.setOnClickListener(NewMyFragment.this);
        registText.setOnClickListener(NewMyFragment.this);
        greenScoreText.setOnClickListener(NewMyFragment.this);
        greenScoreLayout.setOnClickListener(NewMyFragment.this);
        networkDiskLayout.setOnClickListener(NewMyFragment.this);
        nameText.setOnClickListener(NewMyFragment.this);
        healthLayout.setOnClickListener(NewMyFragment.this);
        taxLayout.setOnClickListener(NewMyFragment.this);
        addLayout1.setOnClickListener(NewMyFragment.this);
        addLayout2.setOnClickListener(NewMyFragment.this);
        fundLayout.setOnClickListener(NewMyFragment.this);
        socialLayout.setOnClickListener(NewMyFragment.this);
        walletLayout.setOnClickListener(NewMyFragment.this);
        managementLayout.setOnClickListener(NewMyFragment.this);
        waterLayout.setOnClickListener(NewMyFragment.this);
        elecLayout.setOnClickListener(NewMyFragment.this);
        gasLayout.setOnClickListener(NewMyFragment.this);
        mobileLayout.setOnClickListener(NewMyFragment.this);
        licenceLayout.setOnClickListener(NewMyFragment.this);
        breakLayout.setOnClickListener(NewMyFragment.this);
        loanLayout.setOnClickListener(NewMyFragment.this);
        stepLayout.setOnClickListener(NewMyFragment.this);
        sesameLayout.setOnClickListener(NewMyFragment.this);
        libraryCardLayout.setOnClickListener(NewMyFragment.this);
        govServiceLayout.setOnClickListener(NewMyFragment.this);
        scheduleLayout.setOnClickListener(NewMyFragment.this);
    }

    /**
     * Does nothing before onCreateView has created netRequester. This matters because
     * setUserVisibleHint and onResume can both call it.
     */
    final void requestPersonData() {
        if (netRequester == null) {
            return;
        }
        // A new map drops partial results from an earlier round, so one refresh counts only the
        // answers to the requests sent from here.
        pendingResults = new HashMap<Integer, Boolean>();
        // 2986 is sent only in state "0". This matches personRequestIds versus
        // personRequestIdsUnlogged in handleRefresh, so a refresh outside state "0" waits for 2988
        // alone. 2983 asks for the same person data for the page's own rows, 2969 for the
        // finance products row.
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            Map<String, String> params = new HashMap<String, String>();
            netRequester.sendRequest(2986, params, true);
            netRequester.sendRequest(2983, new HashMap<String, String>(), true);
            Map<String, String> jptParams = new HashMap<String, String>();
            jptParams.put("idNumber", IpApplication.getInstance().getIdNumber());
            netRequester.sendRequest(2969, jptParams, false);
        }
        System.out.println("----sendPersonTemplate------");
        Map<String, String> newParams = new HashMap<String, String>();
        // Sends the version saved with the last stored template. The 2988 branch of onPostHandle
        // saves that version together with the template text.
        newParams.put("templateVer", PreferenceStore.getInstance(getActivity())
                .getString("personversion"));
        netRequester.sendRequest(2988, newParams, false);
    }

    /**
     * A saved template takes priority. A null or empty one falls back to the bundled
     * defaultperson.persontemplate asset. Any exception is printed, and the method returns
     * whatever was read so far, which can be null or empty.
     */
    private String loadPersonTemplate() {
        String originalHtmlTemplate = "";
        try {
            originalHtmlTemplate = PreferenceStore.getInstance(getActivity()).getString(
                    "persontemplate");
            if (originalHtmlTemplate == null || originalHtmlTemplate.equals("")) {
                InputStream is = getActivity().getAssets().open(
                        "defaultperson.persontemplate");
                originalHtmlTemplate = TemplateParser.readTemplate(is);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return originalHtmlTemplate;
    }

    /**
     * Replaces templateView with a fresh parse into contentLayout. Only state "0" fills it from
     * the last 2986 JSON, and red dots are updated in every state. onCreateView calls this, and so
     * does each newer template from 2988.
     */
    private void bindTemplate(String originalHtmlTemplate) {
        templateView = templateParser.parse(getActivity(), contentLayout, originalHtmlTemplate);
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            templateView.refresh(personJson);
        }
        templateView.updateUnreadDots();
    }

    /**
     * Handles the 2986 JSON answer. A null response changes nothing, which is also what the
     * failure path relies on when it passes its response here. The JSON is kept in personJson so
     * that a later template rebind can refresh with it.
     */
    private void setPersonInfoData(Object response) {
        if (response != null) {
            this.personJson = (JSONObject) response;
            if (templateView != null) {
                templateView.refresh(personJson);
            }
            templateView.updateUnreadDots();
            JSONObject currJson = (JSONObject) response;
            JSONObject gRankJson = currJson.optJSONObject("gRankInfo");
            levelLayout.setVisibility(View.VISIBLE);
            registInfo.setVisibility(View.GONE);
            signLayout.setVisibility(View.VISIBLE);
            // Without gRankInfo the level badge is hidden and the sign count reads zero.
            if (gRankJson == null) {
                levelLayout.setVisibility(View.GONE);
                signInfo.setText("可领0次");
            } else {
                String imageUrl = gRankJson.optString("imageUrl");
                String fileName = gRankJson.optString("fileName");
                String aliasName = gRankJson.optString("aliasName");
                String gRankCount = currJson.optString("gRankCount");
                signInfo.setText("可领" + gRankCount + "次");
                if (imageUrl == null || imageUrl.equals("")) {
                    levelLayout.setVisibility(View.GONE);
                } else {
                    // Each level image URL is the base URL, then imageUrl, then one of the letters
                    // A, B, C or W, then aliasName, then .png. For example, imageUrl "r/" and
                    // aliasName "5" give base + "r/A5.png". All four images share one listener,
                    // which receives this fragment, and bitmapMap is emptied first so that it
                    // starts with no bitmaps.
                    String pictureUrlA = ServerConfig.baseUrl + imageUrl + "A"
                            + aliasName + ".png";
                    String pictureUrlB = ServerConfig.baseUrl + imageUrl + "B"
                            + aliasName + ".png";
                    String pictureUrlC = ServerConfig.baseUrl + imageUrl + "C"
                            + aliasName + ".png";
                    String pictureUrlW = ServerConfig.baseUrl + imageUrl + "W"
                            + aliasName + ".png";
                    this.imageUrl = imageUrl;
                    this.aliasName = aliasName;
                    this.fileName = fileName;
                    bitmapMap.clear();
                    LevelImageListener groupListener = new LevelImageListener(this,
                            pictureUrlA, pictureUrlB, pictureUrlC, pictureUrlW);
                    ImageLoader imageLoader = new ImageLoader(requestQueue,
                            CacheManager.getBitmapCacheInstance());
                    imageLoader.get(pictureUrlA, groupListener);
                    imageLoader.get(pictureUrlB, groupListener);
                    imageLoader.get(pictureUrlC, groupListener);
                    imageLoader.get(pictureUrlW, groupListener);
                }
            }

            // The local photo path is rebuilt for the current user id so that the branch below can
            // delete a stale copy.
            userPhotoPath = StoragePaths.registerImagesDir + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
            nameText.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            registInfo.setVisibility(View.GONE);
            nameText.setText(IpApplication.getInstance().getUserName());

            JSONObject personjson = currJson.optJSONObject("person");

            pictureId = personjson.optString("pictureId");

            // With a pictureId, the avatar is fetched through loadpic.jsp. Without one, any cached
            // user.jpg for this user is deleted.
            if (pictureId != null && !"".equals(pictureId)) {
                ImageLoader avatarloader = new ImageLoader(requestQueue,
                        CacheManager.getBitmapCacheInstance());
                avatarloader
                        .get(ServerConfig.baseUrl + "loadpic.jsp?path="
                                + pictureId, new AvatarFileListener(this));
            } else {
                if (userPhotoPath != null && !userPhotoPath.equals("")) {
                    File file = new File(userPhotoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            String totalScore = personjson.optString("totalScore");
            setGreenScore(totalScore);
        }
    }

    /**
     * Fills the score string resource's single format argument. showUnloggedState and the 4114
     * case use "--" when no score is known.
     */
    private void setGreenScore(String totalScore) {
        greenScoreText.setText(getResources().getString(R.string.newmy_greenscoretxt, totalScore));
    }

    /**
     * Handles answers that also carry a status message. Every answer first updates the
     * pull-to-refresh bookkeeping and closes the popup dialog, and only then is its own row
     * updated.
     */
    @Override
    protected void onPostHandle(int requestType, Object response,
                                boolean isSuccess, int statusCode, String statusMessage) {
        super.onPostHandle(requestType, response, isSuccess, statusCode);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            handleRefresh(requestType, true);
            switch (requestType) {
                // statusCode "0" enables the row and shows the add label, keeping the message in
                // sesameMessage. "1" shows the message as info and disables the row, with the
                // arrow made invisible so its space remains. Any other code disables the row and
                // shows a toast.
                case 2966: {
                    JSONObject currJson = (JSONObject) response;
                    String sesameStatus = currJson.optString("statusCode");
                    String statusMsgSesame = currJson.optString("statusMessage");
                    if ("0".equals(sesameStatus)) {
                        sesameMessage = statusMsgSesame;
                        sesameLayout.setEnabled(true);
                        sesameArrow.setVisibility(View.VISIBLE);
                        sesameLayoutInfo.setVisibility(View.GONE);
                        sesameAdd.setVisibility(View.VISIBLE);
                    } else if ("1".equals(sesameStatus)) {
                        sesameInfo.setText(statusMsgSesame);
                        sesameLayout.setEnabled(false);
                        sesameArrow.setVisibility(View.INVISIBLE);
                        sesameLayoutInfo.setVisibility(View.VISIBLE);
                        sesameAdd.setVisibility(View.GONE);
                    } else {
                        sesameLayout.setEnabled(false);
                        sesameArrow.setVisibility(View.VISIBLE);
                        sesameLayoutInfo.setVisibility(View.GONE);
                        sesameAdd.setVisibility(View.GONE);
                        Toast.makeText(activity, "芝麻信息服务请求不成功", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                // The credit text goes through buildFeeText, so its "##" markers choose the orange
                // part. updateLoanState then decides from the module URL whether the row can be
                // tapped.
                case 2967: {
                    JSONObject currJson = (JSONObject) response;
                    String credit = currJson.optString("credit");
                    loanAssess.setVisibility(View.GONE);
                    loanLayoutInfo.setVisibility(View.VISIBLE);
                    loanArrow.setVisibility(View.INVISIBLE);
                    loanInfo.setText(buildFeeText(credit));
                    updateLoanState();
                    break;
                }
                case 2975: {
                    JSONObject trafficJson = (JSONObject) response;
                    setTrafficInfo(trafficJson);
                    break;
                }
                // The profit view is chosen only when customerStatus is "1" and todayProfit is not
                // empty. For example, status "1" with an empty todayProfit still shows maxRate.
                // The maturity date line appears only when a date was sent.
                case 2969: {
                    JSONObject currJson = (JSONObject) response;
                    String todayProfit = currJson.optString("todayProfit");
                    customerStatus = currJson.optString("customerStatus");
                    managementLayoutInfo.setVisibility(View.VISIBLE);
                    if ("1".equals(customerStatus) && !"".equals(todayProfit)) {
                        managementInfo.setText(buildFeeText(currJson.optString("totalProfit")));
                        String billsMaturityDate = currJson.optString("billsMaturityDate");
                        if (billsMaturityDate == null || "".equals(billsMaturityDate)) {
                            managementDate.setVisibility(View.GONE);
                        } else {
                            managementDate.setVisibility(View.VISIBLE);
                            managementDate.setText(buildFeeText(billsMaturityDate));
                        }
                    } else {
                        managementDate.setVisibility(View.GONE);
                        managementInfo.setText(buildFeeText(currJson.optString("maxRate")));
                    }
                    break;
                }
                // Handles the NewPersonInfo answer to 2983, which fills the page's own rows.
                case 2983: {
                    if (response != null) {
                        NewPersonInfo newpersonInfo = (NewPersonInfo) response;
                        // The template takes this answer from 2986, as JSON, which its keys name.
                        // The rows below are refreshed only when the reflective comparison finds a
                        // difference from the last applied personInfo.
                        if (ReflectiveObjectComparator.deepEquals(personInfo, newpersonInfo)) {
                            System.out.println("----personData----notchange---");
                        } else {
                            System.out.println("----personData----changed---");
                            personInfo = newpersonInfo;
                            String sesameStatus = personInfo.getPerson()
                                    .getZmxyData().getStatusCode();
                            String statusMsgSesame = personInfo.getPerson()
                                    .getZmxyData().getStatusMessage();
                            // The same three sesame cases as 2966, except that an unknown code
                            // shows no toast here.
                            if ("0".equals(sesameStatus)) {
                                sesameMessage = statusMsgSesame;
                                sesameLayout.setEnabled(true);
                                sesameArrow.setVisibility(View.VISIBLE);
                                sesameLayoutInfo.setVisibility(View.GONE);
                                sesameAdd.setVisibility(View.VISIBLE);
                            } else if ("1".equals(sesameStatus)) {
                                sesameInfo.setText(statusMsgSesame);
                                sesameLayout.setEnabled(false);
                                sesameArrow.setVisibility(View.INVISIBLE);
                                sesameLayoutInfo.setVisibility(View.VISIBLE);
                                sesameAdd.setVisibility(View.GONE);
                            } else {
                                sesameLayout.setEnabled(false);
                                sesameArrow.setVisibility(View.VISIBLE);
                                sesameLayoutInfo.setVisibility(View.GONE);
                                sesameAdd.setVisibility(View.GONE);
                            }
                            String assess = personInfo.getPerson().getCreditData()
                                    .getCredit();
                            loanAssess.setVisibility(View.GONE);
                            loanLayoutInfo.setVisibility(View.VISIBLE);
                            loanArrow.setVisibility(View.INVISIBLE);
                            loanInfo.setText(buildFeeText(assess));
                            updateLoanState();
                            levelLayout.setVisibility(View.VISIBLE);
                            registInfo.setVisibility(View.GONE);
                            signLayout.setVisibility(View.VISIBLE);
                            // The level badge follows the same rules as setPersonInfoData, but its
                            // four images go to a LevelImageGridListener.
                            if (personInfo.getgRankInfo() == null) {
                                levelLayout.setVisibility(View.GONE);
                                signInfo.setText("可领0次");
                            } else {
                                String imageUrl = personInfo.getgRankInfo()
                                        .getImageUrl();
                                String fileName = personInfo.getgRankInfo()
                                        .getFileName();
                                String aliasName = personInfo.getgRankInfo()
                                        .getAliasName();
                                String gRankCount = personInfo.getgRankCount();
                                signInfo.setText("可领" + gRankCount + "次");
                                if (imageUrl == null || imageUrl.equals("")) {
                                    levelLayout.setVisibility(View.GONE);
                                } else {
                                    String pictureUrlA = ServerConfig.baseUrl
                                            + imageUrl + "A" + aliasName
                                            + ".png";
                                    String pictureUrlB = ServerConfig.baseUrl
                                            + imageUrl + "B" + aliasName
                                            + ".png";
                                    String pictureUrlC = ServerConfig.baseUrl
                                            + imageUrl + "C" + aliasName
                                            + ".png";
                                    String pictureUrlW = ServerConfig.baseUrl
                                            + imageUrl + "W" + aliasName
                                            + ".png";
                                    this.imageUrl = imageUrl;
                                    this.aliasName = aliasName;
                                    this.fileName = fileName;
                                    bitmapMap.clear();
                                    LevelImageGridListener groupListener = new LevelImageGridListener(
                                            this, pictureUrlA, pictureUrlB,
                                            pictureUrlC, pictureUrlW);
                                    ImageLoader imageLoader = new ImageLoader(
                                            requestQueue, CacheManager
                                            .getBitmapCacheInstance());
                                    imageLoader.get(pictureUrlA, groupListener);
                                    imageLoader.get(pictureUrlB, groupListener);
                                    imageLoader.get(pictureUrlC, groupListener);
                                    imageLoader.get(pictureUrlW, groupListener);
                                }
                            }

                            // Each row text from the person answer goes through buildFeeText. The
                            // server marks the highlighted part with "##", and a text without
                            // markers is shown entirely in the detail colour.
                            socialInfo.setText(buildFeeText(newpersonInfo.getPerson().getSocialData()));
                            socialLayoutInfo.setVisibility(View.VISIBLE);

                            fundLayoutInfo.setVisibility(View.VISIBLE);
                            fundInfo.setText(buildFeeText(newpersonInfo.getPerson().getFundData().getFundBalance()));

                            userPhotoPath = StoragePaths.registerImagesDir + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
                            nameText.setVisibility(View.VISIBLE);
                            unloginLayout.setVisibility(View.GONE);
                            registInfo.setVisibility(View.GONE);
                            nameText.setText(IpApplication.getInstance().getUserName());

                            licenceLayoutInfo.setVisibility(View.VISIBLE);

                            licenceInfo.setText(buildFeeText(newpersonInfo.getPerson().getDlicenseData()));

                            breakInfo.setText(buildFeeText(newpersonInfo.getPerson().getPeccancyData()));
                            breakAdd.setVisibility(View.GONE);
                            breakLayoutInfo.setVisibility(View.VISIBLE);
                            breakInfo.setVisibility(View.VISIBLE);
                            pictureId = newpersonInfo.getPerson().getPictureId();
                            // Unlike setPersonInfoData, a missing pictureId here leaves the local
                            // photo file in place.
                            if (pictureId != null && !"".equals(pictureId)) {
                                ImageLoader avatarloader = new ImageLoader(
                                        requestQueue, CacheManager
                                        .getBitmapCacheInstance());
                                avatarloader
                                        .get(ServerConfig.baseUrl
                                                        + "loadpic.jsp?path="
                                                        + pictureId,
                                                new AvatarImageListener(this));
                            }
                            String totalScore = newpersonInfo.getPerson().getTotalScore();
                            setGreenScore(totalScore);
                            mobileInfo.setText(buildFeeText(newpersonInfo.getPerson().getPhoneBill()));
                            mobileLayoutInfo.setVisibility(View.VISIBLE);

                            govServiceInfo.setText(buildFeeText(newpersonInfo.getPerson().getGovService()));
                            govServiceLayoutInfo.setVisibility(View.VISIBLE);

                            libraryCardInfo.setText(buildFeeText(newpersonInfo.getPerson().getLibCard()));

                            libraryCardLayoutInfo.setVisibility(View.VISIBLE);

                            taxInfo.setText(buildFeeText(newpersonInfo.getPerson().getTax()));
                            taxInfo.setVisibility(View.VISIBLE);

                            networkDiskInfo.setText(buildFeeText(newpersonInfo.getPerson().getCloud()));
                            networkDiskLayoutInfo.setVisibility(View.VISIBLE);

                            System.out.println("-----setDataPersonInfo----null--" + personInfo);
                            // The two extra rows, by1 and by2, are filled whether or not their
                            // layouts are currently shown. updateModuleBanners controls their
                            // visibility from the jia_by1 and jia_by2 modules.
                            addContent1.setText(buildFeeText(personInfo.getPerson().getBy1()));
                            addContent1.setVisibility(View.VISIBLE);
                            addContent2.setText(buildFeeText(personInfo.getPerson().getBy2()));
                            addContent2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        System.out.println("-----setDataPersonInfo----null--");
                    }
                    break;
                }
                case 2986:
                    setPersonInfoData(response);
                    break;
                // Only a non-blank templateData counts. The template is saved and rebuilt when no
                // version was stored or the stored one differs. For example, a stored "3" and an
                // answer of "4" cause a rebuild, while an answer of "3" is ignored.
                case 2988: {
                    JSONObject currJson = (JSONObject) response;
                    if (currJson.has("templateData")
                            && !currJson.optString("templateData").trim()
                            .equals("")) {
                        String templateData = currJson
                                .optString("templateData");
                        String version = currJson.optString("version");
                        String persontemplateversion = PreferenceStore
                                .getInstance(getActivity()).getString("personversion");
                        if (persontemplateversion.equals("")
                                || !persontemplateversion.equals(version)) {
                            PreferenceStore.getInstance(getActivity()).putString("personversion",
                                    version);
                            PreferenceStore.getInstance(getActivity()).putString(
                                    "persontemplate", templateData);
                            bindTemplate(templateData);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            // On failure each row falls back to its own empty or disabled form, after the refresh
            // bookkeeping has been updated.
            handleRefresh(requestType, false);
            switch (requestType) {
                // The sesame row keeps the enabled state that matches the add label, which only a
                // statusCode "0" answer makes visible. The server message is shown only when it is
                // not empty.
                case 2966:
                    if (sesameAdd.getVisibility() == View.VISIBLE) {
                        sesameLayout.setEnabled(true);
                    } else {
                        sesameLayout.setEnabled(false);
                    }
                    if (statusMessage != null && !"".equals(statusMessage)) {
                        Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2967:
                    loanAssess.setVisibility(View.GONE);
                    loanLayoutInfo.setVisibility(View.VISIBLE);
                    loanInfo.setText("");
                    updateLoanState();
                    break;
                case 2969:
                    managementDate.setVisibility(View.GONE);
                    managementLayoutInfo.setVisibility(View.GONE);
                    break;
                case 2975:
                    // A null object makes setTrafficInfo show a zero count and hide the level
                    // badge.
                    setTrafficInfo(null);
                    break;
                case 2986:
                    setPersonInfoData(response);
                default:
                    break;
            }
        }
    }

    /**
     * The loan row can be tapped only when the jia_xydk module exists and has a non-empty URL.
     * Otherwise the arrow is made invisible and loanSpace is shown to fill its place.
     */
    private void updateLoanState() {
        CityModuleEntity moduleEntity = IpApplication.getInstance().getModule("jia_xydk");
        if (moduleEntity != null) {
            String url = moduleEntity.getMOUDLEURL();
            if (url == null || "".equals(url)) {
                loanLayout.setEnabled(false);
                loanArrow.setVisibility(View.INVISIBLE);
                loanSpace.setVisibility(View.VISIBLE);
            } else {
                loanLayout.setEnabled(true);
                loanArrow.setVisibility(View.VISIBLE);
                loanSpace.setVisibility(View.GONE);
            }
        } else {
            loanLayout.setEnabled(false);
            loanArrow.setVisibility(View.INVISIBLE);
            loanSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles answers without a status message, for request types 2904 through 4114. Failures in
     * this overload update only the refresh bookkeeping and leave every row as it was.
     */
    @Override
    protected void onPostHandle(int requestType, Object response,
                                boolean isSuccess, int statusCode) {
        super.onPostHandle(requestType, response, isSuccess, statusCode);
        String tagstr = "";
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            handleRefresh(requestType, true);
            switch (requestType) {
                case 2904: {
                    // The social tip shows only when the wosbcx module's NEEDTIP is "1". A missing
                    // module counts as "".
                    CityModuleEntity moduleEntity = IpApplication.moduleMap
                            .get("wosbcx");
                    tagstr = moduleEntity != null ? moduleEntity.getNEEDTIP()
                            : "";
                    if ("1".equals(tagstr)) {
                        socialLayoutInfo.setVisibility(View.VISIBLE);
                    } else {
                        socialLayoutInfo.setVisibility(View.GONE);
                    }
                    JSONObject currJson = (JSONObject) response;
                    // bindStatus is kept for onClick, where "2" turns a tap on the social row into
                    // a toast. An isBind of "0" or "1" enables the row.
                    bindStatus = currJson.optString("isBind");
                    accountId = currJson.optString("accountId");
                    if ("0".equals(bindStatus) || "1".equals(bindStatus)) {
                        socialLayout.setEnabled(true);
                    }

                    if ("0".equals(bindStatus)) {
                        String info = currJson.optString("info");
                        String date = currJson.optString("date");
                        // The "####" marker in info is replaced by date, and the orange span
                        // covers exactly the inserted date. For example, info "ab####cd" with date
                        // "xyz" gives "abxyzcd" with orange on characters 2 to 5.
                        String[] spInfo = info.split("####");
                        String infoDate = info.replaceAll("####", date);
                        SpannableString sp = new SpannableString(infoDate);
                        sp.setSpan(new ForegroundColorSpan(getResources()
                                        .getColor(R.color.newmy_orange)), spInfo[0]
                                        .length(), spInfo[0].length()
                                        + date.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        socialInfo.setText(sp);
                    }
                    break;
                }
                case 2914: {
                    if (response != null) {
                        YunXiangEntity entity = (YunXiangEntity) response;
                        // Updates only when the reflective comparison differs from the last
                        // applied entity. Cloud info shows for status "0", and any other status
                        // clears the text.
                        if (ReflectiveObjectComparator.deepEquals(yunXiangEntity, entity) == false) {
                            yunXiangEntity = entity;
                            if ("0".equals(yunXiangEntity.getNetworkDisk().getStatus())) {
                                setNetworkDiskInfo(yunXiangEntity.getNetworkDisk());
                            } else {
                                setNetworkDiskInfo(null);
                            }
                        }
                    }
                    break;
                }
                case 2915: {
                    if (response != null) {
                        MeNewEntity entity = (MeNewEntity) response;
                        if (ReflectiveObjectComparator.deepEquals(meNewEntity, entity) == false) {
                            meNewEntity = entity;
                            // Adding "" to a null nickname produces the string "null", so a
                            // missing nickname matches neither the empty-string test nor, in
                            // general, the server's user name.
                            if (meNewEntity == null || ("" + IpApplication.MY_NICKNAME).equals(meNewEntity.getMeInfo().getUserName())
                                    || ("" + IpApplication.MY_NICKNAME).equals("")) {
                                userPhotoPath = StoragePaths.registerImagesDir + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
                                nameText.setVisibility(View.VISIBLE);
                                unloginLayout.setVisibility(View.GONE);
                                registInfo.setVisibility(View.GONE);
                                if (meNewEntity.getMeInfo() != null) {
                                    IpApplication.MY_NICKNAME = meNewEntity.getMeInfo().getUserName();
                                    IpApplication.getInstance().setUserName(
                                            IpApplication.MY_NICKNAME);
                                    nameText.setText(meNewEntity.getMeInfo().getUserName());
                                }
                                // An empty integration hides the licence info. Otherwise the
                                // "####" in integrationWords is replaced by the integration value
                                // and coloured.
                                if (meNewEntity.getDlicense().getIntegration().equals("")) {
                                    licenceLayoutInfo.setVisibility(View.GONE);
                                } else {
                                    licenceLayoutInfo.setVisibility(View.VISIBLE);
                                    String integration = meNewEntity.getDlicense().getIntegration();
                                    String integrationWords = meNewEntity.getDlicense().getIntegrationWords();
                                    licenceInfo.setText(buildColoredText(integrationWords, integration));
                                }
                                // An empty count hides breakInfo even when peccancyWords was just
                                // set on it, although the surrounding info layout is made visible.
                                if (meNewEntity.getCount().getCount().equals("")) {
                                    String peccancyWords = meNewEntity.getCount().getPeccancyWords();
                                    if (peccancyWords == null || "".equals(peccancyWords)) {
                                    } else {
                                        breakInfo.setText(peccancyWords);
                                    }
                                    breakInfo.setVisibility(View.GONE);
                                    breakLayoutInfo.setVisibility(View.VISIBLE);
                                } else {
                                    breakAdd.setVisibility(View.GONE);
                                    breakLayoutInfo.setVisibility(View.VISIBLE);
                                    String count = meNewEntity.getCount().getCount();
                                    String peccancyWords = meNewEntity.getCount().getPeccancyWords();
                                    breakInfo.setText(buildColoredText(peccancyWords, count));
                                }
                                pictureId = meNewEntity.getMeInfo().getPictureId();

                                String citizenCardStr = meNewEntity.getMeInfo().getCitizenCard();
                                // Keeps only the last 12 characters as the NFC card number. For
                                // example, "1234567890123456" is stored as "567890123456". A value
                                // shorter than 12 characters stores "".
                                if (!"".equals(citizenCardStr) && (citizenCardStr.length() >= 12)) {
                                    IpApplication.getInstance().setNFCCardNum(citizenCardStr.substring(citizenCardStr.length() - 12));
                                } else {
                                    IpApplication.getInstance().setNFCCardNum("");
                                }
                                IpApplication.getInstance().setIdNumber(meNewEntity.getMeInfo().getIdNumber());
                                if (pictureId != null && !"".equals(pictureId)) {
                                    ImageLoader avatarloader = new ImageLoader(
                                            requestQueue, CacheManager
                                            .getBitmapCacheInstance());
                                    // The avatar URL here is the base URL followed directly by
                                    // pictureId, without the loadpic.jsp prefix that the 2983 and
                                    // 2986 paths use.
                                    avatarloader.get(ServerConfig.baseUrl + pictureId,
                                            new AvatarBitmapListener(this));
                                }
                                setGreenScore(meNewEntity.getTotalScore());
                            }
                        }
                    }
                    break;
                }
                case 2916: {
                    if (response != null) {
                        FundBalanceEntity entity = (FundBalanceEntity) response;
                        // The balance is first stored in IpApplication and then read back. When
                        // the stored balance is empty, the fund info is hidden.
                        if (ReflectiveObjectComparator.deepEquals(entity, fundBalanceEntity) == false) {
                            fundBalanceEntity = entity;
                            IpApplication.getInstance().setFundBalance(
                                    fundBalanceEntity.getFundBalance());
                            if (IpApplication.getInstance().getFundBalance().equals("")) {
                                fundLayoutInfo.setVisibility(View.GONE);
                            } else {
                                fundLayoutInfo.setVisibility(View.VISIBLE);
                                NumberFormatter numformatter = NumberFormatter
                                        .getInstance();
                                String value = numformatter
                                        .formatAmount(IpApplication.getInstance()
                                                .getFundBalance());
                                // For a formatted value "1,234.50", the text "余额 1,234.50 元" has
                                // 13 characters. Characters 0 to 2 take the detail colour, 2 to 12
                                // take orange, which includes the spaces around the amount, and
                                // the final character takes the detail colour again.
                                value = "余额 " + value + " 元";
                                SpannableStringBuilder builder = new SpannableStringBuilder(
                                        value);

                                ForegroundColorSpan bluespan = new ForegroundColorSpan(
                                        getResources()
                                                .getColor(
                                                        R.color.newmy_detailcolor));
                                ForegroundColorSpan orangespan = new ForegroundColorSpan(
                                        getResources()
                                                .getColor(R.color.newmy_orange));
                                ForegroundColorSpan bluespan2 = new ForegroundColorSpan(
                                        getResources()
                                                .getColor(
                                                        R.color.newmy_detailcolor));
                                builder.setSpan(bluespan, 0, 2,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                builder.setSpan(orangespan, 2,
                                        value.length() - 1,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                builder.setSpan(bluespan2, value.length() - 1,
                                        value.length(),
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                fundInfo.setText(builder);
                            }
                        }
                    }
                    break;
                }
                case 2917: {
                    if (response != null) {
                        UnicomEntity entity = (UnicomEntity) response;
                        Unicom unicom = entity.getUnicom();
                        if (unicom != null) {
                            String status = unicom.getStatus();
                            String balance = unicom.getBalance();
                            // Only status "0" shows the balance, as plain text without colour
                            // spans. Any other status, or an answer without unicom data, clears
                            // the row.
                            if ("0".equals(status)) {
                                String value = "余额 " + balance + " 元";
                                mobileInfo.setText(value);
                            } else {
                                mobileInfo.setText("");
                            }
                        } else {
                            mobileInfo.setText("");
                        }
                    }
                    break;
                }
                case 2959: {
                    JSONObject currJson = (JSONObject) response;
                    String key = currJson.optString("key");
                    String tip = currJson.optString("tip");
                    // The key names which row the tip belongs to. Keys other than jiazwfw and
                    // jiajsz are ignored.
                    if ("jiazwfw".equals(key)) {
                        govServiceInfo.setText(PortalDisplayUtils.buildColoredSpan(getActivity(), tip));
                        govServiceLayoutInfo.setVisibility(View.VISIBLE);
                    } else if ("jiajsz".equals(key)) {
                        libraryCardInfo.setText(PortalDisplayUtils.buildColoredSpan(getActivity(), tip));
                        libraryCardLayoutInfo.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 4114: {
                    // A null answer shows "--" instead of a score.
                    QueryScore queryScore = response != null ? (QueryScore) response : null;
                    String totalScore = queryScore != null ? queryScore.getTotalScore() : "--";
                    setGreenScore(totalScore);
                    break;
                }
                default:
                    break;
            }
        } else {
            handleRefresh(requestType, false);
        }

    }

    /**
     * Saves the gas fee in the "##" marker form that buildFeeText splits: prefix, amount, then
     * unit. Outside state "0", or with no data, an empty string is saved instead.
     */
    private void saveGasData() {
        String data = IpApplication.getInstance().getTotalFee(getActivity(),
                "gas_accounts");
        if ("0".equals(IpApplication.getInstance().getRealNameState())
                && !"".equals(data)) {
            PreferenceStore.getInstance(getActivity()).putString("gasdata", "欠费##" + data + "##元");
        } else {
            PreferenceStore.getInstance(getActivity()).putString("gasdata", "");
        }
    }

    /**
     * Data that PortalDisplayUtils.isNumeric rejects is saved between bare "##" markers, with no
     * prefix or unit. Accepted data gets the arrears prefix and the unit. Outside state "0", or
     * with empty data, "" is saved.
     */
    private void saveWaterData() {
        String data = IpApplication.getInstance().getTotalFee(getActivity(),
                "water_accounts");
        if ("0".equals(IpApplication.getInstance().getRealNameState())
                && !PortalDisplayUtils.isNumeric(data) && !"".equals(data)) {
            PreferenceStore.getInstance(getActivity()).putString("waterdata", "##" + data + "##");
        } else if ("0".equals(IpApplication.getInstance().getRealNameState())
                && data != null && !"".equals(data)) {
            PreferenceStore.getInstance(getActivity()).putString("waterdata", "欠费##" + data + "##元");
        } else {
            PreferenceStore.getInstance(getActivity()).putString("waterdata", "");
        }
    }

    /**
     * Same form as the gas entry, with an extra null check on the fee text.
     */
    private void saveElecData() {
        String data = IpApplication.getInstance().getTotalFee(getActivity(),
                "elec_accounts");
        if ("0".equals(IpApplication.getInstance().getRealNameState())
                && data != null && !"".equals(data)) {
            PreferenceStore.getInstance(getActivity()).putString("elecdata", "欠费##" + data + "##元");
        } else {
            PreferenceStore.getInstance(getActivity()).putString("elecdata", "");
        }
    }

    /**
     * A null disk clears only the text and leaves the info layout's visibility as it was.
     */
    private void setNetworkDiskInfo(NetworkDisk cloudOj) {
        if (cloudOj == null) {
            networkDiskInfo.setText("");
        } else {
            String count = cloudOj.getCloudCap();
            String words = cloudOj.getCloudWords();
            SpannableString sp = buildColoredText(words, count);
            networkDiskInfo.setText(sp);
            networkDiskLayoutInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can be called before the view exists, and the getView check skips that case. Steps and
     * module banners are updated whether the page is becoming visible or hidden. Requests and the
     * fee saves happen only when it becomes visible in state "0".
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            updateStepCount();
            updateModuleBanners();
            if (isVisibleToUser
                    && "0".equals(IpApplication.getInstance().getRealNameState())) {
                if (templateView != null) {
                    templateView.refreshTexts();
                }
                refreshContent.setEnabled(true);
                greenScoreLayout.setVisibility(View.VISIBLE);
                requestPersonData();
                saveWaterData();
                saveElecData();
                saveGasData();
            } else if (isVisibleToUser
                    && "2".equals(IpApplication.getInstance().getRealNameState())) {
                // In state "2", pull-to-refresh is turned off and the unlogged header and
                // listeners are applied again.
                refreshContent.setEnabled(false);
                showUnloggedState();
                bindClickListeners();
            }

            // Red dots are redrawn when the template reports that it is not updated or when the
            // application flags an unread count change. The flag is then cleared so that the next
            // visibility change does not redraw again.
            if ((templateView != null && !templateView.isUpdated()) || IpApplication.getInstance().isUnreadCountChanged()) {
                templateView.updateUnreadDots();
                if (IpApplication.getInstance().isUnreadCountChanged()) {
                    IpApplication.getInstance().setUnreadCountChanged(false);
                }
            }

        }
    }

    /**
     * Replaces each "####" in words with num and colours three ranges. For example, "共####条" with
     * "3" becomes "共3条", with characters 0 to 1 in the detail colour, 1 to 2 in orange and 2 to 3
     * in the detail colour. A null argument returns null. A span error is printed, and the text is
     * returned with the spans set so far.
     */
    private SpannableString buildColoredText(String words, String num) {
        if (words == null || num == null) {
            return null;
        }
        String[] numSp = words.split("####");
        String value = words.replaceAll("####", num);
        SpannableString sp = new SpannableString(value);
        try {
            sp.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.newmy_detailcolor)), 0,
                    numSp[0].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.newmy_orange)), numSp[0].length(),
                    numSp[0].length() + num.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.newmy_detailcolor)), numSp[0]
                            .length()
                            + num.length(), sp.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }


    /**
     * Removes the "##" markers and colours prefix, middle and rest. For example, "欠费##12.5##元"
     * becomes "欠费12.5元", with characters 0 to 2 in the detail colour, 2 to 6 in orange and 6 to 7
     * in the detail colour. A text with no markers has no second piece, so only the first span,
     * which covers the whole text, is applied before the caught exception. A null argument returns
     * null.
     */
    private SpannableString buildFeeText(String content) {
        if (content == null) {
            return null;
        }
        String[] strings = content.split("##");
        SpannableString sp = new SpannableString(content.replaceAll("##",
                ""));
        try {
            ForegroundColorSpan bluespan = new ForegroundColorSpan(
                    getResources().getColor(
                            R.color.newmy_detailcolor));
            ForegroundColorSpan orangespan = new ForegroundColorSpan(
                    getResources().getColor(
                            R.color.newmy_orange));
            ForegroundColorSpan bluespan1 = new ForegroundColorSpan(
                    getResources().getColor(
                            R.color.newmy_detailcolor));
            sp.setSpan(
                    bluespan,
                    0,
                    strings[0].length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(
                    orangespan,
                    strings[0].length(),
                    strings[0].length()
                            + strings[1].length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(
                    bluespan1,
                    strings[0].length()
                            + strings[1].length(),
                    sp.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }

    /**
     * Opens the module named by a pending ad key. The key is used only once the module map is
     * filled, and until then it stays pending for later calls. It is cleared before the lookup, so
     * a key that matches no module is dropped without opening anything.
     */
    private void checkAdModule() {
        String key = IpApplication.getInstance().getAdModuleKey();
        System.out.println("---openAdModule0-------" + key);
        if (key != null && !key.equals("") && IpApplication.moduleMap != null && !IpApplication.moduleMap.isEmpty()) {
            IpApplication.getInstance().setAdModuleKey("");
            System.out.println("---openAdModule1-------" + key);
            CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(key);
            if (moduleEntity != null) {
                // CLASSID picks the tab: 城市 selects tab "1", 创客 selects "4", any other value
                // except 工作圈 selects "3", and 工作圈 keeps the current tab. Every module that is
                // found still goes through ModuleSwitcher.
                if ("城市".equals(moduleEntity.getCLASSID())) {
                    IpApplication.getInstance().setTabId("1");
                    NewMainActivity.getInstance().applyPendingTab();
                } else if ("创客".equals(moduleEntity.getCLASSID())) {
                    IpApplication.getInstance().setTabId("4");
                    NewMainActivity.getInstance().applyPendingTab();
                } else if ("工作圈".equals(moduleEntity.getCLASSID())) {
                } else {
                    IpApplication.getInstance().setTabId("3");
                    NewMainActivity.getInstance().applyPendingTab();
                }
                ModuleSwitcher.getInstance().applyPushSwitch(activity, key);
            }
        }
    }

    /**
     * Runs in this order: step count, saved fee strings, module banners, then clearing the display
     * flag and needRefresh, then the data requests, super, the header reset outside state "0", and
     * finally the pending ad module.
     */
    @Override
    public void onResume() {
        updateStepCount();
        saveWaterData();
        saveElecData();
        saveGasData();
        updateModuleBanners();
        if (PortalDisplayUtils.isEnabled()) {
            if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            }
            // The PortalDisplayUtils flag is used only once. When it is set, it is turned off
            // here.
            PortalDisplayUtils.setEnabled(false);
        }
        if (needRefresh) {
            if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            }
            needRefresh = false;
        }
        requestPersonData();
        if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
        }
        super.onResume();
        if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
            showUnloggedState();
        }
        checkAdModule();
    }

    /**
     * Returns before the views exist. Any exception while resetting the header is ignored. Besides
     * hiding the name, it hides the sign and score layouts and sets the score text to "--".
     */
    final void showUnloggedState() {
        if (nameText == null) return;
        try {
            nameText.setVisibility(View.GONE);
            photoImage
                    .setBackgroundResource(R.drawable.newmy_headunlogin);
            unloginLayout.setVisibility(View.VISIBLE);
            registInfo.setVisibility(View.VISIBLE);
            greenScoreText.setText(getResources().getString(R.string.newmy_greenscoretxt, "--"));
            signLayout.setVisibility(View.GONE);
            greenScoreLayout.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Works like the level badge code for 2986, but the count comes from trafficCount and the four
     * images go to a LevelImageTileListener. A null response shows a zero count.
     */
    private void setTrafficInfo(JSONObject response) {
        levelLayout.setVisibility(View.VISIBLE);
        registInfo.setVisibility(View.GONE);
        signLayout.setVisibility(View.VISIBLE);
        if (response == null) {
            levelLayout.setVisibility(View.GONE);
            signInfo.setText("可领0次");
        } else {
            String imageUrl = response.optString("imageUrl");
            String fileName = response.optString("fileName");
            String aliasName = response.optString("aliasName");
            String gRankCount = response.optString("trafficCount");
            signInfo.setText("可领" + gRankCount + "次");
            if (imageUrl == null || imageUrl.equals("")) {
                levelLayout.setVisibility(View.GONE);
            } else {
                String pictureUrlA = ServerConfig.baseUrl + imageUrl + "A"
                        + aliasName + ".png";
                String pictureUrlB = ServerConfig.baseUrl + imageUrl + "B"
                        + aliasName + ".png";
                String pictureUrlC = ServerConfig.baseUrl + imageUrl + "C"
                        + aliasName + ".png";
                String pictureUrlW = ServerConfig.baseUrl + imageUrl + "W"
                        + aliasName + ".png";
                this.imageUrl = imageUrl;
                this.aliasName = aliasName;
                this.fileName = fileName;
                bitmapMap.clear();
                LevelImageTileListener groupListener = new LevelImageTileListener(
                        this, pictureUrlA, pictureUrlB, pictureUrlC,
                        pictureUrlW);
                ImageLoader imageLoader = new ImageLoader(requestQueue,
                        CacheManager.getBitmapCacheInstance());
                imageLoader.get(pictureUrlA, groupListener);
                imageLoader.get(pictureUrlB, groupListener);
                imageLoader.get(pictureUrlC, groupListener);
                imageLoader.get(pictureUrlW, groupListener);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the last one are ignored before any state changes.
        if (ClickGuard.isFastClick()) {
            return;
        }

        // Every accepted tap installs this fragment's verify handler in the application and marks
        // the page for refresh, even when the tap then does nothing.
        IpApplication.getInstance().setVerifyHandler(verifyHandler);
        needRefresh = true;
        switch (v.getId()) {
            // The photo opens the personal center, and the tap then continues through the rest of
            // this method.
            case R.id.img_photo:
                startActivity(new Intent(activity,
                        PersonalCenterActivity.class));
                break;
            default:
                break;
        }

        // State "2" handling: the module key comes from the view's tag, or from a lookup for the
        // library card and government service rows, and the switch below overrides it for known
        // rows.
        if (IpApplication.getInstance().getRealNameState().equals("2")) {
            String moudleKey = "";
            Object obj = v.getTag();
            if (v.getId() == R.id.newmy_librarycardlayout) {
                obj = IpApplication.getInstance().getModule("jiajsz");
            } else if (v.getId() == R.id.newmy_govservicelayout) {
                obj = IpApplication.getInstance().getModule("jiazwfw");
            }
            if (obj != null && obj instanceof CityModuleEntity) {
                CityModuleEntity moduleEntity = (CityModuleEntity) obj;
                moudleKey = moduleEntity.getKEY();
                String moduletitle = moduleEntity.getVALUE();
            }
            switch (v.getId()) {
                // Login first logs the use, clears the test flag and finishes the host activity.
                // It then records loginout=1, stops the XMPP service, closes other activities and
                // opens LoginActivity. The return skips the common dispatch below.
                case R.id.newmy_login:
                    logUse("login");
                    UserPrefs.testEnabled = false;
                    getActivity().finish();
                    getActivity().getSharedPreferences("spName", Context.MODE_PRIVATE).edit().putInt("loginout", 1).commit();
                    IpApplication.getInstance().stopXmppService();
                    IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                    Intent login = new Intent(getActivity(), LoginActivity.class);
                    startActivity(login);
                    return;
                case R.id.newmy_regist:
                    logUse("regist");
                    startActivity(new Intent(activity, RegisterTypeNewActivity.class));
                    return;
                case R.id.newmy_steplayout:
                    logUse("jia_jrbs");
                    moudleKey = "jia_jrbs";
                    break;
                case R.id.newmy_healthlayout:
                    logUse("jiajk");
                    moudleKey = "jiajk";
                    break;
                case R.id.newmy_sesamelayout:
                    logUse("jia_zmxy");
                    moudleKey = "jia_zmxy";
                    break;
                case R.id.linearAdd1:
                    logUse("jia_by1");
                    moudleKey = "jia_by1";
                    break;
                case R.id.newmy_fundlayout:
                    logUse("wogjj");
                    moudleKey = "wogjj";
                    break;
                case R.id.newmy_sociallayout:
                    logUse("wosbcx");
                    moudleKey = "wosbcx";
                    break;
                case R.id.newmy_tax_layout:
                    logUse("jy_grns");
                    moudleKey = "jy_grns";
                    break;
                case R.id.newmy_walletlayout:
                    logUse("wowallet");
                    moudleKey = "wowallet";
                    break;
                case R.id.newmy_loanlayout:
                    logUse("jia_xydk");
                    moudleKey = "jia_xydk";
                    break;
                case R.id.newmy_managementlayout:
                    logUse("jia_jpt");
                    moudleKey = "jia_jpt";
                    break;
                case R.id.linearAdd2:
                    logUse("jia_by2");
                    moudleKey = "jia_by2";
                    break;
                case R.id.newmy_licencelayout:
                    logUse("wojzcx");
                    moudleKey = "wojzcx";
                    break;
                case R.id.newmy_breaklayout:
                    logUse("woclwz");
                    moudleKey = "woclwz";
                    break;
                case R.id.newmy_waterlayout:
                    logUse("jiasfcx");
                    moudleKey = "jiasfcx";
                    break;
                case R.id.newmy_eleclayout:
                    logUse("jiadfcx");
                    moudleKey = "jiadfcx";
                    break;
                case R.id.newmy_gaslayout:
                    logUse("jiarqfcx");
                    moudleKey = "jiarqfcx";
                    break;
                case R.id.newmy_mobilelayout:
                    logUse("wosjzd");
                    moudleKey = "wosjzd";
                    break;
                case R.id.newmy_networkdisklayout:
                    logUse("wosmyx");
                    moudleKey = "wosmyx";
                    break;
                case R.id.newmy_schedulelayout:
                    logUse("wosmrl");
                    moudleKey = "wosmrl";
                    break;

                default:
                    break;
            }
            if ("2".equals(IpApplication.getInstance().getRealNameState()) && !"".equals(moudleKey)) {
                CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(moudleKey);
                if (moduleEntity != null) {
                    // A module that needs a guard opens HelpActivity with its module id and title,
                    // and the return skips the common dispatch below. Modules without a guard
                    // continue to the normal handling.
                    if (moduleEntity.isNeedGuard()) {
                        Intent bindIntent = new Intent(getActivity(), HelpActivity.class);
                        String moduletitle = moduleEntity.getVALUE();
                        bindIntent.putExtra("moduleid", moduleEntity.getMODULEID());
                        bindIntent.putExtra("title", moduletitle);
                        startActivity(bindIntent);
                        return;
                    }
                }
            }
        }

        if (v.getId() == R.id.btn_set) {
            logUse("setting");
            startActivity(new Intent(activity, SettingMainActivity.class));
        } else {
            // The share button initialises sharing with the "jia" key. Its id matches no case in
            // the switch below.
            if (v.getId() == R.id.btn_share) {
                ShareManager.getInstance().initShare(activity, "jia");
            }
            switch (v.getId()) {
                case R.id.text_name:
                    startActivity(new Intent(activity,
                            PersonalCenterActivity.class));
                    break;
                case R.id.newmy_greenscorealllayout:
                    ModuleNavigator.create(activity).openHtmlModule("jia_score");
                    break;
                case R.id.newmy_greenscore:
                    ModuleNavigator.create(activity).openHtmlModule("jia_score");
                    break;
                case R.id.newmy_steplayout:
                    ModuleNavigator.create(activity).openHtmlModule("jia_jrbs");
                    break;
                case R.id.newmy_healthlayout:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "jiajk",
                            R.id.newmy_healthlayout);
                    break;
                case R.id.newmy_sesamelayout:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "jia_zmxy",
                            R.id.newmy_sesamelayout);
                    break;
                case R.id.linearAdd1:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "jia_by1",
                            R.id.linearAdd1);
                    break;
                case R.id.newmy_fundlayout:
                    VerifyLauncher.create(activity).startVerifyWithId(true, "wogjj",
                            R.id.newmy_fundlayout);
                    break;
                case R.id.newmy_sociallayout: {
                    logUse("wosbcx");
                    CityModuleEntity moduleEntity = IpApplication.moduleMap
                            .get("wosbcx");
                    String tagstr = moduleEntity != null ? moduleEntity.getMOUDLETYPE()
                            : "";
                    // A wosbcx module of type "2" starts verification at once. Otherwise the
                    // bindStatus saved from 2904 decides, and a null value, meaning no 2904 answer
                    // yet, also starts verification.
                    if ("2".equals(tagstr)) {
                        VerifyLauncher.create(activity).startVerifyWithId(true, "wosbcx",
                                R.id.newmy_sociallayout);
                        return;
                    }
                    if (!"2".equals(bindStatus)) {
                        VerifyLauncher.create(activity).startVerifyWithId(true, "wosbcx",
                                R.id.newmy_sociallayout);
                    } else {
                        Toast.makeText(activity, "社保暂未绑定 ！", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case R.id.newmy_tax_layout:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "jy_grns",
                            R.id.newmy_tax_layout);
                    break;
                case R.id.newmy_walletlayout:
                    VerifyLauncher.create(activity).startVerifyWithId(true, "wowallet",
                            R.id.newmy_walletlayout);
                    break;
                case R.id.newmy_loanlayout:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "jia_xydk",
                            R.id.newmy_loanlayout);
                    break;
                case R.id.newmy_managementlayout:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "jia_jpt",
                            R.id.newmy_managementlayout);
                    break;
                case R.id.linearAdd2:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "jia_by2",
                            R.id.linearAdd2);
                    break;
                case R.id.newmy_licencelayout:
                    logUse("wojzcx");
                    VerifyLauncher.create(activity).startVerifyWithId(false, "wojzcx",
                            R.id.newmy_licencelayout);
                    break;
                case R.id.newmy_breaklayout:
                    logUse("woclwz");
                    // The violations row starts verification only in state "0". In other states
                    // the tap just logs the use.
                    if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                        VerifyLauncher.create(activity).startVerifyWithId(false, "woclwz",
                                R.id.newmy_breaklayout);
                    }
                    break;
                case R.id.newmy_waterlayout:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "jiasfcx",
                            R.id.newmy_waterlayout);
                    break;
                case R.id.newmy_eleclayout:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "jiadfcx",
                            R.id.newmy_eleclayout);
                    break;
                case R.id.newmy_gaslayout:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "jiarqfcx",
                            R.id.newmy_gaslayout);
                    break;
                case R.id.newmy_mobilelayout:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "wosjzd",
                            R.id.newmy_mobilelayout);
                    break;
                case R.id.newmy_librarycardlayout:
                    // The library card and government service rows start verification only when
                    // their module exists.
                    if (IpApplication.getInstance().getModule("jiajsz") != null) {
                        VerifyLauncher.create(activity).startVerifyWithId(false, "jiajsz",
                                R.id.newmy_librarycardlayout);
                    }
                    break;
                case R.id.newmy_govservicelayout:
                    if (IpApplication.getInstance().getModule("jiazwfw") != null) {
                        VerifyLauncher.create(activity).startVerifyWithId(false, "jiazwfw",
                                R.id.newmy_govservicelayout);
                    }
                    break;
                case R.id.newmy_networkdisklayout:
                    VerifyLauncher.create(activity).startVerifyWithId(true, "wosmyx",
                            R.id.newmy_networkdisklayout);
                    break;
                case R.id.newmy_schedulelayout:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "wosmrl",
                            R.id.newmy_schedulelayout);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        System.out.println("----onDestroyView------");
        workerThread = null;
        // Stopping the Volley queue halts its dispatchers, so level, avatar and icon requests
        // still waiting are not processed after the view is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Does nothing until the view has been created. In state "0" today's count is saved as
     * "todaystep" and a negative count is shown as 0: a reading of -1 saves "-1" but shows "0".
     * Other states make the info invisible while keeping its space.
     */
    final void updateStepCount() {
        try {
            int defaultCount = 0;
            if (stepInfo != null) {
                if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                    stepLayoutInfo.setVisibility(View.VISIBLE);
                    int stepCount = stepCounter.getTodaySteps();
                    if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                        PreferenceStore.getInstance(getActivity()).putString("todaystep", String.valueOf(stepCount));
                    }
                    int shownCount = stepCount >= 0 ? stepCount : defaultCount;
                    stepInfo.setText(String.valueOf(shownCount));
                } else {
                    stepLayoutInfo.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two extra rows follow the jia_by1 and jia_by2 modules. A missing module hides its row
     * entirely, and an existing one shows its icon and display value.
     */
    private void updateModuleBanners() {
        if (addLayout1 != null) {
            CityModuleEntity moduleEntity = IpApplication.getInstance().getModule("jia_by1");
            if (moduleEntity != null) {
                addLayout1.setVisibility(View.VISIBLE);
                loadModuleIcon(addImage1, moduleEntity.getMOUDLEPIC());
                addTitle1.setText(moduleEntity.getVALUE());
            } else {
                addLayout1.setVisibility(View.GONE);
            }
            CityModuleEntity moduleEntity2 = IpApplication.getInstance().getModule("jia_by2");
            if (moduleEntity2 != null) {
                addLayout2.setVisibility(View.VISIBLE);
                loadModuleIcon(addImage2, moduleEntity2.getMOUDLEPIC());
                addTitle2.setText(moduleEntity2.getVALUE());
            } else {
                addLayout2.setVisibility(View.GONE);
            }
        }
    }

    private void loadModuleIcon(ImageView imageView, String picture) {
        if (picture != null && !"".equals(picture)) {
            new ImageLoader(requestQueue, CacheManager.getBitmapCacheInstance())
                    .get(ServerConfig.baseUrl + picture + "@4x.png", new ModuleIconListener(this, imageView));
        }
    }


    // 我的家园
    private LinearLayout healthLayout;
    private LinearLayout taxLayout;
    LinearLayout unloginLayout;
    LinearLayout fundLayout;
    LinearLayout socialLayout;
    LinearLayout walletLayout;
    LinearLayout managementLayout;
    LinearLayout creditLayout;
    LinearLayout waterLayout;
    LinearLayout elecLayout;
    LinearLayout gasLayout;
    LinearLayout mobileLayout;
    LinearLayout licenceLayout;
    LinearLayout breakLayout;
    LinearLayout loanLayout;
    LinearLayout stepLayout;
    LinearLayout sesameLayout;
    LinearLayout libraryCardLayout;
    LinearLayout govServiceLayout;
    LinearLayout networkDiskLayout;
    LinearLayout scheduleLayout;

    private LinearLayout healthLayoutInfo;
    LinearLayout fundLayoutInfo;
    LinearLayout socialLayoutInfo;
    LinearLayout walletLayoutInfo;
    LinearLayout managementLayoutInfo;
    LinearLayout waterLayoutInfo;
    LinearLayout elecLayoutInfo;
    LinearLayout gasLayoutInfo;
    LinearLayout mobileLayoutInfo;
    LinearLayout licenceLayoutInfo;
    LinearLayout breakLayoutInfo;
    LinearLayout loanLayoutInfo;
    LinearLayout stepLayoutInfo;
    LinearLayout sesameLayoutInfo;
    LinearLayout libraryCardLayoutInfo;
    LinearLayout govServiceLayoutInfo;
    LinearLayout networkDiskLayoutInfo;
    LinearLayout scheduleLayoutInfo;

    /*模块的状态信息*/
    private TextView healthInfo;
    private TextView taxInfo;
    private TextView signText;
    private TextView signInfo;
    private TextView registInfo;
    TextView fundInfo;
    TextView socialInfo;
    TextView walletInfo;
    TextView managementInfo;
    TextView managementDate;
    TextView waterTitle;
    TextView waterInfo;
    TextView waterUnit;
    TextView waterAdd;
    TextView elecTitle;
    TextView elecInfo;
    TextView elecAdd;
    TextView gasTitle;
    TextView gasInfo;
    TextView gasAdd;
    TextView mobileInfo;
    TextView licenceInfo;
    TextView breakInfo;
    TextView breakAdd;
    TextView loanInfo;
    TextView loanAssess;
    TextView stepInfo;
    TextView sesameInfo;
    TextView sesameAdd;
    TextView libraryCardInfo;
    TextView govServiceInfo;
    TextView networkDiskInfo;
    TextView scheduleInfo;

    ImageView levelImage;
    LinearLayout levelLayout;
    private LinearLayout signLayout;

    /*模块的箭头标志*/
    ImageView loanArrow;
    LinearLayout loanSpace;
    ImageView stepArrow;
    ImageView sesameArrow;

    private ImageView addImage1;
    private TextView addTitle1;
    private TextView addContent1;
    private ImageView addArrow1;
    private ImageView addImage2;
    private TextView addTitle2;
    private TextView addContent2;
    private ImageView addArrow2;
    StepRecordStore stepCounter;

    ImageButton settingButton;
    ImageButton shareButton;
    TextView loginText;
    TextView registText;
    TextView nameText;
    ImageView photoImage;

    /**
     * The isBind value from the last 2904 answer. It stays null until that answer arrives.
     */
    private String bindStatus;

    private String accountId;

    private RelativeLayout greenScoreLayout;
    RelativeLayout itemTop;
    private TextView titleText;
    private RelativeLayout leftButton;
    TextView greenScoreText;

    ObservableScrollView scrollView;
    private LinearLayout addLayout1;
    private LinearLayout addLayout2;
    private LinearLayout contentLayout;

    /**
     * Emptied each time a new group of four level images is requested. Each image listener
     * receives this fragment.
     */
    Map<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>();
    /**
     * The level badge alias and file name from the most recent rank or traffic answer.
     */
    String aliasName = "";
    String fileName = "";
    private String imageUrl = "";

    BaseActivity activity;

    RequestQueue requestQueue;
    private RefreshableScrollContent refreshContent;
    private TemplateParser templateParser = new TemplateParser();
    /**
     * Installed in IpApplication on every accepted click.
     */
    private Handler verifyHandler = new MyMenuHandler(this);
    String sesameMessage;
    HttpRequestManager netRequester;

    /**
     * Runs the StepCountPoller started in onCreateView.
     */
    Thread workerThread;
    private String customerStatus;
    /**
     * The last 2986 JSON answer. bindTemplate uses it to fill a newly parsed template in state
     * "0".
     */
    private JSONObject personJson;
    /**
     * The last applied 2983 answer. A new answer updates the rows only when the reflective
     * comparison finds a difference from this one.
     */
    NewPersonInfo personInfo;
    private String pictureId;
    /**
     * Starts empty. The data answers set it to the per-user user.jpg path, and the field keeps
     * that path when the view is recreated.
     */
    String userPhotoPath = "";
    /**
     * The last applied answers for 2914, 2915 and 2916, each compared by deepEquals so that an
     * identical answer leaves its rows untouched.
     */
    private YunXiangEntity yunXiangEntity = null;
    private MeNewEntity meNewEntity = null;
    private FundBalanceEntity fundBalanceEntity = null;
    /**
     * Null until bindTemplate first parses a template, and replaced on each later rebind.
     */
    ViewBinder templateView;

    /**
     * Public handler that wraps this fragment in a StepCountHandler.
     */
    public Handler resultHandler = new StepCountHandler(this);
}
