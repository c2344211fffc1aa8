/*
 * Runs the city home screen. It builds the views, fills a banner pager, template-driven cards, a
 * module grid and a weather and head area, and sends taps to module pages. On view creation it
 * first shows cached or bundled template and module data. Then requestHomeData sends the template
 * (2987), home data (2985), section (2976) and plugin version (512) requests; the two onPostHandle
 * overrides switch on these same numbers. The fields homeJson, homeInfo, data_list and adapter_2
 * hold what is on screen, so later replies can skip or redo work. onRequestFinished and validate
 * watch the 2985 and 2987 replies to end a pull-to-refresh, and a Timer and a scheduled executor
 * move the banner.
 */
package com.ixlavik.intelligenceportal_demo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.weather.WeatherActivity;
import com.ixlavik.intelligenceportal.activity.family.HelpActivity;
import com.ixlavik.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.model.WeatherIndexEntity;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.city.plug.PlugVersion;
import com.ixlavik.intelligenceportal.model.city.plug.PlugVersionList;
import com.ixlavik.intelligenceportal.model.my.main.MeNewEntity;
import com.ixlavik.intelligenceportal.model.newcity.ArtInfo;
import com.ixlavik.intelligenceportal.model.newcity.BondInfo;
import com.ixlavik.intelligenceportal.model.newcity.HomeInfo;
import com.ixlavik.intelligenceportal.model.newcity.NewsInfo;
import com.ixlavik.intelligenceportal.model.newcity.TransInfo;
import com.ixlavik.intelligenceportal.model.newcity.Weather;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.net.SearchWordFetcher;
import com.ixlavik.intelligenceportal.step.a.StepRecordStore;
import com.ixlavik.intelligenceportal.utils.BitmapProcessor;
import com.ixlavik.intelligenceportal.utils.BitmapUtils;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal.utils.ModuleNavigator;
import com.ixlavik.intelligenceportal.utils.ReflectiveObjectComparator;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.VerifyLauncher;
import com.ixlavik.intelligenceportal.utils.WeatherUtils;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.utils.plug.PlugVersionCache;
import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;
import com.ixlavik.intelligenceportal.view.RefreshableScrollContent;
import com.ixlavik.intelligenceportal_demo.adapter.BannerPagerAdapter;
import com.ixlavik.intelligenceportal_demo.adapter.CityGridAdapter;
import com.ixlavik.intelligenceportal_demo.bean.BannerItem;
import com.ixlavik.intelligenceportal_demo.bean.CityGridItem;
import com.ixlavik.intelligenceportal_demo.cardbase.TemplateParser;
import com.ixlavik.intelligenceportal_demo.cardbase.ViewBinder;
import com.ixlavik.intelligenceportal_demo.grid.PreferenceStore;
import com.ixlavik.intelligenceportal_demo.view.MyScrollView;
import com.ixlavik.intelligenceportal_demo.view.MyViewPage;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.ixlavik.more.MoreActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * City home page: ad banner, template cards, module grid and the weather header.
 */
public class NewCityFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Number of columns in the module grid. sizeGridToContent divides the item count by it to get
     * the row count, rounding up.
     */
    private static final int GRID_COLUMNS = 4;

    /**
     * Delay and period in milliseconds, as Timer.schedule reads them, for the banner task started
     * in onCreateView.
     */
    private static final int DELAY_TIME = 5000;

    /**
     * Fixed section tiles found in onCreateView. Most are matched by view id in onClick, and
     * several open a module by a hard-coded key.
     */
    private RelativeLayout layoutTraffice_park, layout_public_bike, layoutCulture_show,
            layoutCulture_book, layoutCulture_school, layoutWealth_shangzheng,
            layoutWealth_shenzheng, layoutWealth_chuangye, layoutHealth_childhptl, layoutHealth_emergency,
            layoutPublic_volunteer, layoutPublic_corevalue,

            layoutGov_service, layoutGov_hotLine,

            layoutAd;
    private LinearLayout layoutWealth_CreditLoan, layoutHealth_nj;

    private ImageView imgMore, image_weather;
    ImageView imgHead;
    private LinearLayout linearHead, linearSearch;

    private LinearLayout layoutMoreTraffic, layoutMoreCulture, layoutMoreWealth, layoutMoreGovernmentaffairs, layoutMorePublicinterest, layoutMoreHealth;
    /**
     * Colours read in onCreateView and picked by rateColor from the sign of a rate. loanColorOne
     * is used for zero, positive and unparsable values, and loanColorTwo for negative ones.
     */
    private int loanColorOne, loanColorTwo;

    /**
     * Five colours that trafficColor picks by two-wide bands of the traffic index, from the band
     * starting at 0 up to the band starting at 8.
     */
    private int trafficColorOne, trafficColorTwo, trafficColorThree,
            trafficColorFour, trafficColorFive;

    private LinearLayout roadDataLayout;

    /**
     * Sends the numbered requests. It is built with mHandler and the host BaseActivity, and the
     * onPostHandle overrides switch on the same request numbers.
     */
    private HttpRequestManager netRequest;

    /**
     * Volley queue shared by every ImageLoader made here. onCreateView creates it only when it is
     * null, and onDestroy stops it and sets it back to null.
     */
    private RequestQueue mQueue;

    MyViewPage viewPager;

    /**
     * Runs the inner AutoScrollTask at a fixed rate. A new executor is made in each onStart and
     * shut down in onStop.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Banner entries behind the pager. Each setDataBanner call replaces it with a new list, and
     * its size bounds the page index that AutoScrollTask computes.
     */
    private List<BannerItem> data_list;

    private RefreshableScrollContent mContentView;

    /**
     * Request types whose replies end a pull-to-refresh. onRequestFinished picks
     * refreshDataTypes_1 or refreshDataTypes_2 from the real-name state on every reply.
     */
    private int[] refreshDataTypes;

    LinearLayout linearWholeWeather;

    private RelativeLayout layoutTodayStep;

    TextView textTodayStep;

    /**
     * Timer that runs the banner task. The null check in onCreateView schedules it only once, and
     * onDestroy cancels it, purges it and clears the field.
     */
    private Timer adTimer;

    /**
     * Container into which the template parser inflates the card views.
     */
    private LinearLayout mMainTemplate;

    /**
     * Binder that parseTemplate returns for the current cards. It gets each home data object and
     * text refreshes, and it stays null until setModuleView runs.
     */
    ViewBinder moduleController;

    /**
     * Last home data object from a 2985 reply. A card set built later by setModuleView is filled
     * from it at once, so it is null until that reply arrives.
     */
    private JSONObject homeJson;

    private TextView textLKIndex;
    private TextView textTrafficStatus;
    private TextView textWealthShangZIndex;
    private TextView textWealthShangZRate;
    private TextView textWealthShenZIndex;
    private TextView textWealthShenZRate;
    private TextView textWealthCYIndex;
    private TextView textWealthCYRate;
    private TextView textHealthNJNum;
    private TextView textCultureShowTitle;
    private TextView textLoanRate;
    ImageView imgCultureShow;

    private List<CityGridItem> list_grid;

    private Resources resources;

    /**
     * Last HomeInfo shown by setHomeInfo. Each new HomeInfo is compared with it field by field,
     * and an equal one leaves every view as it is.
     */
    HomeInfo homeInfo;

    /**
     * Step store created in onCreateView. refreshStepCount reads today's steps from it.
     */
    StepRecordStore store;

    Thread refreshThread;

    /**
     * Module entries behind the grid, in the same order as the adapter, so onItemClick can read
     * the key at the clicked position.
     */
    List<CityMainName> list_module;

    Activity activity;

    BaseActivity mActivity;

    MyScrollView myScrollView;
    private RelativeLayout mMainTitle;

    private GridView module_gridView;
    /**
     * Grid adapter. The 2987 handler treats a non-null value as "grid already built" and skips
     * rebuilding it from the module list.
     */
    private CityGridAdapter adapter_2;

    TextView textMainSearch;

    private TextView textweather;
    private TextView textPm;
    private TextView textScore;
    private RelativeLayout layout_weather;
    private RelativeLayout layout_AQI;
    private RelativeLayout layout_greenScore;

    /**
     * Turns a template JSON string into card views and returns the ViewBinder that fills them.
     */
    TemplateParser templateReader = new TemplateParser();

    /**
     * Search term that onClick appends, URL-encoded, to the search module's address. It starts as
     * an empty string.
     */
    String searchKeyword = "";

    /**
     * Local path of the stored head picture, built from the storage directory and the user id.
     * loadHeadPicture deletes this file when the server sends no picture id.
     */
    String picturePath = "";

    /**
     * Index of the banner page currently shown
     */
    int currentImg = 0;
    int reserveCount;
    int reserveIndex;

    /**
     * Outcome of each refresh-tracked request since the current pull-to-refresh began, keyed by
     * request type. requestHomeData swaps in an empty map each time it sends the requests.
     */
    private HashMap<Integer, Boolean> refreshResult = new HashMap<Integer, Boolean>();

    /**
     * Both sets hold the template and home data request types, so the real-name state does not
     * change which replies end a refresh.
     */
    private int[] refreshDataTypes_2 = {2985, 2987};
    private int[] refreshDataTypes_1 = {2985, 2987};

    int childPageCount = 0;

    int viewPage_maxHeight = 0;

    /**
     * Banner task for adTimer. It is written with its full package name because, inside this
     * class, the simple name AutoScrollTask means the inner class at the end of the file.
     */
    TimerTask task = new com.ixlavik.intelligenceportal_demo.AutoScrollTask(this);

    /**
     * Set on the application at the start of every tap that onClick handles.
     */
    private Handler verifyHandler = new GridClickHandler(this);

    /**
     * Receives the results of the fetcher started in fetchUserStatus.
     */
    private Handler statusHandler = new KeywordHandler(this);

    /**
     * Target of the empty message that the inner AutoScrollTask sends after it moves currentImg.
     */
    private Handler scrollHandler = new CityPagerHandler(this);

    public Handler handlerRefreshUI = new RefreshHandler(this);

    /**
     * Takes no arguments. The shown code reads all its state from the application object and
     * preferences, not from fragment arguments.
     */
    public static NewCityFragment newInstance() {

        return new NewCityFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is kept both as a plain Activity and as a BaseActivity, so it must be a
        // BaseActivity or this cast throws.
        activity = getActivity();
        mActivity = (BaseActivity) activity;

        netRequest = new HttpRequestManager(
                activity.getApplicationContext(), mHandler, mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated with no parent, so no container layout params are applied to its
        // root.
        View currentView = inflater.inflate(R.layout.new_main_citytemplate, null);

        // The request manager is made again, with the same handler and activity, every time the
        // view is created.
        netRequest = new HttpRequestManager(
                activity.getApplicationContext(), mHandler, mActivity);

        // The queue is created only when the field is null, and onDestroy sets the field back to
        // null after stopping it.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(activity);
        }

        resources = getResources();

        store = new StepRecordStore(activity);

        mContentView = (RefreshableScrollContent) currentView.findViewById(R.id.refreshable_view);

        linearWholeWeather = (LinearLayout) currentView.findViewById(R.id.linearWholeWeather);


        myScrollView = (MyScrollView) currentView.findViewById(R.id.myScrollView);
        module_gridView = (GridView) currentView.findViewById(R.id.newGridView);
        list_grid = new ArrayList<CityGridItem>();
        // Accounts whose role auth value is "0" get the entry with id 4 first and no entry with id
        // 3. All other accounts get ids 0 to 3 in order.
        if("0".equals(IpApplication.getInstance().getIsRoleAuth())){
            list_grid.add(new CityGridItem(4, R.drawable.new_city_grid_item_data, "数据专报"));
            list_grid.add(new CityGridItem(0, R.drawable.new_city_grid_item_traffic, "公交出行"));
            list_grid.add(new CityGridItem(1, R.drawable.new_city_grid_item_yuyue, "预约挂号"));
            list_grid.add(new CityGridItem(2, R.drawable.new_city_grid_item_show, "文化生活"));
        }else{
            list_grid.add(new CityGridItem(0, R.drawable.new_city_grid_item_traffic, "公交出行"));
            list_grid.add(new CityGridItem(1, R.drawable.new_city_grid_item_yuyue, "预约挂号"));
            list_grid.add(new CityGridItem(2, R.drawable.new_city_grid_item_show, "文化生活"));
            list_grid.add(new CityGridItem(3, R.drawable.new_city_grid_item_njzx, "南京资讯"));
        }

        // The grid stays hidden until setDataGrid resolves every key in a module list.
        module_gridView.setVisibility(View.GONE);

        mMainTitle = (RelativeLayout) currentView.findViewById(R.id.relateHead);
        linearHead = (LinearLayout) currentView.findViewById(R.id.linearHead);
        imgHead = (ImageView) currentView.findViewById(R.id.imgHead);

        textMainSearch = (TextView) currentView.findViewById(R.id.textChinaSoSearch);
        imgMore = (ImageView) currentView.findViewById(R.id.imgMore);
        image_weather = (ImageView) currentView.findViewById(R.id.imgWeather);
        textweather = (TextView) currentView.findViewById(R.id.textWether);
        textPm = (TextView) currentView.findViewById(R.id.textPm);
        textScore = (TextView) currentView.findViewById(R.id.textScore);

        layoutTraffice_park = (RelativeLayout) currentView
                .findViewById(R.id.trafficPark);

        layout_public_bike = (RelativeLayout) currentView
                .findViewById(R.id.trafficPublicBike);

        roadDataLayout = (LinearLayout) currentView.findViewById(R.id.trafficRoadData);


        layoutCulture_show = (RelativeLayout) currentView
                .findViewById(R.id.cultureShow);
        layoutCulture_book = (RelativeLayout) currentView
                .findViewById(R.id.cultureBook);
        layoutCulture_school = (RelativeLayout) currentView
                .findViewById(R.id.cultureSchool);

        layoutWealth_shangzheng = (RelativeLayout) currentView
                .findViewById(R.id.wealthShangzheng);
        layoutWealth_shenzheng = (RelativeLayout) currentView
                .findViewById(R.id.wealthShenzheng);
        layoutWealth_chuangye = (RelativeLayout) currentView
                .findViewById(R.id.wealthChuangye);

        layoutWealth_CreditLoan = (LinearLayout) currentView
                .findViewById(R.id.wealthCreditLoan);
        layoutHealth_nj = (LinearLayout) currentView.findViewById(R.id.healthNj);
        textHealthNJNum = (TextView) currentView.findViewById(R.id.healthNjNum);
        layoutHealth_childhptl = (RelativeLayout) currentView
                .findViewById(R.id.healthChildHosptial);
        layoutHealth_emergency = (RelativeLayout) currentView
                .findViewById(R.id.healthEmergency);

        layoutPublic_volunteer = (RelativeLayout) currentView
                .findViewById(R.id.publicVolunteer);
        layoutPublic_corevalue = (RelativeLayout) currentView
                .findViewById(R.id.publicCoreValue);

        layoutGov_service = (RelativeLayout) currentView
                .findViewById(R.id.govService);
        layoutGov_hotLine = (RelativeLayout) currentView
                .findViewById(R.id.govHotLine);

        viewPager = (MyViewPage) currentView.findViewById(R.id.viewPagerAd);


        viewPager.setId(R.id.viewPagerAd);


        layoutAd = (RelativeLayout) currentView.findViewById(R.id.relateAd);

        layout_weather = (RelativeLayout) currentView
                .findViewById(R.id.relateWeather);
        layout_AQI = (RelativeLayout) currentView.findViewById(R.id.relateAQI);
        layout_greenScore = (RelativeLayout) currentView
                .findViewById(R.id.relateGreenScore);

        linearSearch = (LinearLayout) currentView.findViewById(R.id.linearSearch);
        textLKIndex = (TextView) currentView.findViewById(R.id.trafficLKIndex);
        textTrafficStatus = (TextView) currentView
                .findViewById(R.id.trafficStatus);

        textWealthShangZIndex = (TextView) currentView
                .findViewById(R.id.wealthShangZIndex);
        textWealthShangZRate = (TextView) currentView
                .findViewById(R.id.wealthShangZRate);

        textWealthShenZIndex = (TextView) currentView
                .findViewById(R.id.wealthShenZIndex);
        textWealthShenZRate = (TextView) currentView
                .findViewById(R.id.wealthShenZRate);

        textWealthCYIndex = (TextView) currentView
                .findViewById(R.id.wealthCYIndex);
        textWealthCYRate = (TextView) currentView
                .findViewById(R.id.wealthCYRate);

        imgCultureShow = (ImageView) currentView
                .findViewById(R.id.cultureShowImg);
        textCultureShowTitle = (TextView) currentView
                .findViewById(R.id.cultureShowTitle);

        layoutTodayStep = (RelativeLayout) currentView
                .findViewById(R.id.relateTodayStep);
        textTodayStep = (TextView) currentView
                .findViewById(R.id.textTodayStep);
        textLoanRate = (TextView) currentView
                .findViewById(R.id.textLoanRate);

        layoutMoreTraffic = (LinearLayout) currentView
                .findViewById(R.id.moreTraffic);
        layoutMoreHealth = (LinearLayout) currentView
                .findViewById(R.id.moreHealth);
        layoutMoreCulture = (LinearLayout) currentView
                .findViewById(R.id.moreCulture);
        layoutMoreWealth = (LinearLayout) currentView
                .findViewById(R.id.moreWealth);
        layoutMoreGovernmentaffairs = (LinearLayout) currentView
                .findViewById(R.id.moreGovernmentaffairs);
        layoutMorePublicinterest = (LinearLayout) currentView
                .findViewById(R.id.morePublicinterest);

        mMainTemplate = (LinearLayout) currentView.findViewById(R.id.templatecontent);




        // Colours are read once for each view creation, and trafficColor and rateColor choose
        // among them.
        loanColorOne = resources.getColor(R.color.new_city_wealth_red);
        loanColorTwo = resources.getColor(R.color.new_city_wealth_green);

        trafficColorOne = resources.getColor(R.color.new_city_traffic_one);
        trafficColorTwo = resources.getColor(R.color.new_city_traffic_two);
        trafficColorThree = resources.getColor(R.color.new_city_traffic_three);
        trafficColorFour = resources.getColor(R.color.new_city_traffic_four);
        trafficColorFive = resources.getColor(R.color.new_city_traffic_five);
        // Called with null so the ad area gets its banner height and an empty adapter before any
        // data arrives.
        setDataBanner(null);

        module_gridView.setOnItemClickListener(this);


        imgMore.setOnClickListener(this);

        linearHead.setOnClickListener(this);
        layout_greenScore.setOnClickListener(this);
        linearSearch.setOnClickListener(this);

        layoutTodayStep.setOnClickListener(this);
        layout_weather.setOnClickListener(this);
        layout_AQI.setOnClickListener(this);
        layoutMoreTraffic.setOnClickListener(this);
        layoutMoreHealth.setOnClickListener(this);
        layoutMoreCulture.setOnClickListener(this);
        layoutMoreWealth.setOnClickListener(this);
        layoutMoreGovernmentaffairs.setOnClickListener(this);
        layoutMorePublicinterest.setOnClickListener(this);

        mContentView.setEnabled(true);
        // The refresh ends in onRequestFinished, which calls finishRefresh once the tracked
        // replies have arrived or one has failed.
        mContentView.setOnRefreshListener(new RefreshListener(this), R.layout.new_main_city);

        // Runs off the main thread after a one-second sleep, because getHeight reports zero until
        // a layout pass has run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                measureWeatherHeight();
            }
        }).start();

        // The stored picture is shown only when the file exists, the real-name state is "0" and
        // the file decodes. If the file is missing and the state is "0" or "2", the default head
        // is set; any other state leaves the image as it was laid out.
        picturePath = StoragePaths.registerImagesDir + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
        File filetest = new File(picturePath);

        if (filetest.exists()) {
            if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                Bitmap bitmapUser = null;
                bitmapUser = BitmapFactoryInstrumentation.decodeFile(picturePath);
                if (bitmapUser == null) {
                    imgHead.setBackgroundResource(R.drawable.newmy_headunlogin);
                } else {
                    imgHead.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapFactoryInstrumentation.decodeFile(picturePath)));
                }
            } else {
                imgHead.setBackgroundDrawable(null);
                imgHead.setBackgroundResource(R.drawable.newmy_headunlogin);
            }

        } else {
            if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                imgHead.setBackgroundDrawable(null);
                imgHead.setBackgroundResource(R.drawable.newmy_headunlogin);
            } else if ("2".equals(IpApplication.getInstance().getRealNameState())) {
                imgHead.setBackgroundDrawable(null);
                imgHead.setBackgroundResource(R.drawable.newmy_headunlogin);
            }
        }

        myScrollView
                .setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        myScrollView.setFocusable(true);
        myScrollView.setFocusableInTouchMode(true);
        myScrollView.setOnTouchListener(new NewCityFragmentTouchListener(this));


        // Scheduled once: the first run comes after DELAY_TIME ms and then one every DELAY_TIME
        // ms, on a daemon timer thread, so the timer does not keep the process alive.
        if (adTimer == null) {
            adTimer = new Timer(true);
            adTimer.schedule(task, DELAY_TIME, DELAY_TIME);
        }


        MyHealthServiceManager.getInstance(mActivity).bind(currentView);

        // Starts the background poll. onDestroy sets this field to null.
        refreshThread = new Thread(new PollRunnable(this));
        refreshThread.start();


        // Builds the cards and grid from cached preferences, or from bundled assets on first use,
        // so the page has content before any network reply.
        this.setModuleView(loadHomeTemplate(), getCachedModules());

        return currentView;
    }

    /**
     * @return the module list cached in preferences
     */
    private JSONArray getCachedModules() {
        // Returns null when the stored "homemodule" text is missing or does not parse, and
        // setDataGrid then hides the grid.
        JSONArray moduleList = null;
        try {
            moduleList = JSONArrayInstrumentation.init(PreferenceStore.getInstance(
                    getActivity()).getString("homemodule"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moduleList;
    }

    /**
     * Returns the cached home template, or the bundled default one when none is cached.
     */
    private String loadHomeTemplate() {
        // Begins with the cached template. When that is null or empty, the bundled template and
        // module list are read from assets: isGaoChun selects its own files, and the isPuKou case
        // and the remaining case read the same two files.
        String strJsonTemplate = "";
        try {
            strJsonTemplate = PreferenceStore.getInstance(getActivity()).getString(
                    "hometemplate");

            if (strJsonTemplate == null || strJsonTemplate.equals("")) {

                String modules;
                if (IpApplication.getInstance().isGaoChun()) {
                    strJsonTemplate = TemplateParser
                            .readStream(getActivity().getAssets().open(
                                    "defaulthome_gaochun.hometemplate"));
                    modules = TemplateParser.readStream(getActivity()
                            .getAssets().open(
                                    "defaulthomemodule_gaochun.hometemplate"));
                } else if (IpApplication.getInstance().isPuKou()) {
                    strJsonTemplate = TemplateParser
                            .readStream(getActivity().getAssets().open(
                                    "defaulthome.hometemplate"));
                    modules = TemplateParser.readStream(getActivity()
                            .getAssets().open(
                                    "defaulthomemodule.hometemplate"));

                } else {
                    strJsonTemplate = TemplateParser
                            .readStream(getActivity().getAssets().open(
                                    "defaulthome.hometemplate"));
                    modules = TemplateParser.readStream(getActivity()
                            .getAssets().open(
                                    "defaulthomemodule.hometemplate"));
                }


                // Both parses only check the text, and their results are dropped. If either
                // throws, the catch skips storing the module list, but the template string already
                // read is still returned.
                JSONObjectInstrumentation.init(strJsonTemplate);
                JSONArrayInstrumentation.init(modules);

                // Only the module list is cached here. The template is read from assets again on
                // each call until a 2987 reply stores "hometemplate".
                PreferenceStore.getInstance(getActivity()).putString("homemodule",
                        modules.toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strJsonTemplate;
    }

    /**
     * Carousel module
     */
    private void setDataBanner(JSONArray array) {

        // The cast needs layoutAd to sit inside a LinearLayout. Its height is set from
        // BitmapProcessor's banner height every time the banner data is replaced.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutAd
                .getLayoutParams();
        linearParams.height = BitmapProcessor.getInstance(mActivity).getBannerHeight();
        layoutAd.setLayoutParams(linearParams);

        // Each entry takes its image URL from "androidImg" and its key from "key"; the callers
        // build these objects from news items. A null array gives an empty list and a pager with
        // no pages.
        data_list = new ArrayList<BannerItem>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                BannerItem item = new BannerItem();
                JSONObject obj = array.optJSONObject(i);
                item.setImageUrl(obj.optString("androidImg"));
                item.setKey(obj.optString("key"));

                data_list.add(item);
            }
        }
        BannerPagerAdapter adapter = new BannerPagerAdapter(mActivity, data_list);


        viewPager.setAdapter(adapter);

    }

    /**
     * Sets the grid height to the sum of one measured view per row; each row's view is the item at
     * the same index as the row, measured without limits. For example, 6 items in 4 columns give 6
     * % 4 = 2, which is not zero, so 6 / 4 + 1 = 2 rows.
     */
    private static void sizeGridToContent(GridView gridView, CityGridAdapter adapter,
                                          int count) {
        int totalRows = (count % GRID_COLUMNS != 0) ? (count / GRID_COLUMNS + 1)
                : (count / GRID_COLUMNS);
        int totalHeight = 0;
        for (int rowIndex = 0; rowIndex < totalRows; rowIndex++) {
            View rowView = adapter.getView(rowIndex, null, gridView);
            rowView.measure(0, 0);
            totalHeight += rowView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.height = totalHeight;
        gridView.setLayoutParams(layoutParams);
    }

    /**
     * Data-driven grid: Handle clicks on the data template modules
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Only the module grid is handled. position indexes list_module, which setDataGrid fills
        // in the adapter's order, so both must come from the same build.
        switch (parent.getId()) {
            case R.id.newGridView:
                ModuleSwitcher.getInstance();
                ModuleSwitcher.toggleModulePush((BaseActivity) getActivity(),
                        this.list_module.get(position).getKey(), parent.getId());

                break;

            default:
                break;
        }

    }

    /**
     * Click Event
     */
    @Override
    public void onClick(View v) {


        // A tap that ClickGuard reports as too fast is dropped before any state changes.
        if (ClickGuard.isFastClick()) {
            return;
        }

        IpApplication.getInstance().setVerifyHandler(verifyHandler);
        String verifyKey = "";
        // The first pass handles taps that act the same in every real-name state. Each "more"
        // button opens NewMoreActivity with a section flag: 1 traffic, 2 culture, 3 wealth, 4
        // health, 5 public interest, 6 government affairs. Fixed tiles open their module by key.
        switch (v.getId()) {


            case R.id.moreCulture: {
                Intent mIntent = new Intent(getActivity(), NewMoreActivity.class);
                mIntent.putExtra("moduelFlag", "2");
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            }
            // openModule does nothing for a key the application does not know, so a tile for a
            // missing module is silent.
            case R.id.cultureShow: {
                openModule("cs_kyc");
                break;
            }
            case R.id.cultureSchool: {
                openModule("cs_smxt");
                break;
            }

            case R.id.moreGovernmentaffairs: {
                Intent mIntent = new Intent(getActivity(), NewMoreActivity.class);
                mIntent.putExtra("moduelFlag", "6");
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            }

            case R.id.linearHead:
                startActivity(new Intent(activity, PersonalCenterActivity.class));
                break;


            case R.id.linearSearch:
                // Each module entry whose key is "cs_chinaso" starts the web page, with the
                // encoded search term appended after "&keys=". If there is no such entry, the tap
                // does nothing.
                for (int i = 0; i < IpApplication.moduleList.size(); i++) {
                    if ("cs_chinaso".equals(IpApplication.moduleList.get(i).getKEY())) {
                        Intent intent = new Intent(getActivity(),
                                MoudleWebActivity.class);
                        intent.putExtra(
                                "url",
                                IpApplication.moduleList.get(i).getMOUDLEURL()
                                        + "&keys=" + URLEncoder.encode(searchKeyword));
                        intent.putExtra("title", "中国搜索");
                        intent.putExtra("key", "cs_chinaso");
                        startActivity(intent);
                    }
                }
                break;

            case R.id.imgMore:
                Intent mainMoreIntent = new Intent(getActivity(),
                        MoreActivity.class);
                startActivity(mainMoreIntent);

                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;


            case R.id.moreHealth: {
                Intent mIntent = new Intent(getActivity(), NewMoreActivity.class);
                mIntent.putExtra("moduelFlag", "4");
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            }



            case R.id.publicVolunteer:
                openModule("cs_zyz");
                break;
            case R.id.publicCoreValue:
                openModule("cs_hxjzg1");
                break;

            case R.id.morePublicinterest: {
                Intent mIntent = new Intent(getActivity(), NewMoreActivity.class);
                mIntent.putExtra("moduelFlag", "5");
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            }
            case R.id.trafficPublicBike:
                // The bike module opens only when its type is "2". Its use is logged either way,
                // even when the module is missing.
                CityModuleEntity entity_1 = IpApplication.getInstance().getModule("cs_zxc1");
                if (entity_1 != null) {
                    String moduleType = entity_1.getMOUDLETYPE();
                    // html
                    if ("2".equals(moduleType)) {
                        openModule("cs_zxc1");
                    }
                }
                logUse("cs_zxc1");
                break;

            case R.id.trafficRoadData:
                // Two-argument ComponentName with a Context takes the package name from that
                // context, so the class name is resolved inside this app. The user id and the
                // stored "verifyToken" go with the intent.
                Intent bjIntent = new Intent();
                bjIntent.setComponent(new ComponentName(getActivity(), "com.dalravia.fangxun.MainActivity"));
                bjIntent.putExtra("userId", IpApplication.getInstance().getUserId_2());
                bjIntent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
                startActivity(bjIntent);
                logUse("cssslk");
                break;

            case R.id.moreTraffic: {
                Intent mIntent = new Intent(getActivity(), NewMoreActivity.class);
                mIntent.putExtra("moduelFlag", "1");
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);

                break;

            }

            case R.id.trafficPark:

                openModule("ios_park");


                break;


            case R.id.moreWealth: {
                Intent mIntent = new Intent(getActivity(), NewMoreActivity.class);
                mIntent.putExtra("moduelFlag", "3");
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;

            }

            case R.id.wealthShangzheng:
                openModule("cs_shang");
                break;
            case R.id.wealthShenzheng:
                openModule("cs_shen");
                break;
            case R.id.wealthChuangye:
                openModule("cs_gem");
                break;

            // Both the weather area and the AQI area open WeatherActivity.
            case R.id.relateWeather:
            case R.id.relateAQI:
                startActivity(new Intent(activity, WeatherActivity.class));
                break;



            default:
                break;
        }

        // Second pass: when the real-name state is "0", restricted tiles open directly or through
        // VerifyLauncher, which gets the module key and the tile's view id.
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {

            switch (v.getId()) {
                case R.id.cultureBook:
                    openModule("csjltsg");
                    break;
                case R.id.govService: {

                    VerifyLauncher.create(activity).startVerifyWithId(false, "jiazwfw",
                            R.id.govService);
                    break;
                }
                case R.id.govHotLine:
                    openModule("cs_12345");
                    break;
                case R.id.healthNj:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "cs_jknj",
                            R.id.healthNj);
                    break;
                case R.id.healthChildHosptial:
                    VerifyLauncher.create(activity).startVerifyWithId(false, "cs_gcyy",
                            R.id.healthChildHosptial);
                    break;
                case R.id.healthEmergency:
                    openModule("jiajk");
                    break;

                case R.id.wealthCreditLoan:

                    VerifyLauncher.create(activity).startVerifyWithId(false, "jia_xydk",
                            R.id.wealthCreditLoan);
                    break;
                case R.id.relateGreenScore:
                    ModuleNavigator.create(mActivity).openModule("jia_score", null, null, null);
                    break;
                case R.id.relateTodayStep:
                    ModuleNavigator.create(mActivity).openModule("jia_jrbs", null, null, null);
                    break;
                default:
                    break;
            }

        } else {
            // In other states, the key first comes from a CityModuleEntity tag on the tapped view,
            // if it has one, and then known tiles override it. Only state "2" acts on the key. For
            // example, in state "2" a tap on the hotline tile gives "cs_12345"; a guarded module
            // opens HelpActivity with its id and title, and any other module goes to openModule.
            Object object = v.getTag();
            if (object != null) {
                verifyKey = "";
                if (object instanceof CityModuleEntity) {
                    verifyKey = ((CityModuleEntity) object).getKEY();

                }

            } else {
                verifyKey = "";
            }

            switch (v.getId()) {

                case R.id.cultureBook:
                    // The book and credit tiles log their use in every state other than "0",
                    // before the state "2" check.
                    logUse("csjltsg");
                    verifyKey = "csjltsg";
                    break;
                case R.id.govService: {
                    verifyKey = "jiazwfw";
                    break;
                }
                case R.id.govHotLine:
                    verifyKey = "cs_12345";
                    break;
                case R.id.healthNj:
                    verifyKey = "cs_jknj";
                    break;
                case R.id.healthChildHosptial:
                    verifyKey = "cs_gcyy";
                    break;
                case R.id.healthEmergency:
                    verifyKey = "jiajk";
                    break;

                case R.id.wealthCreditLoan:

                    logUse("jia_xydk");
                    verifyKey = "jia_xydk";
                    break;
                case R.id.relateTodayStep:
                    verifyKey = "jia_jrbs";
                    break;
                default:
                    break;
            }

            if ("2".equals(IpApplication.getInstance().getRealNameState())
                    && !verifyKey.equals("")) {

                CityModuleEntity entity = IpApplication.getInstance().getModule(verifyKey);
                if (entity != null && entity.isNeedGuard()) {
                    Intent intent = new Intent(getActivity(), HelpActivity.class);
                    String title = entity.getVALUE();
                    intent.putExtra("moduleid", entity.getMODULEID());
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else {
                    openModule(verifyKey);
                }
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // Each resume sends the home requests and the status fetch again, so the page reloads
        // whenever it comes back to the foreground.
        requestHomeData();
        fetchUserStatus();
        // Users not in real-name state "0" get a placeholder score and the default head image on
        // every resume.
        if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
            textScore.setText("- -");
            imgHead.setBackgroundResource(R.drawable.new_city_head);

        }

        // The step text is read from the local store again each time.
        refreshStepCount();
    }

    @Override
    protected void onPostHandle(int typeAction, Object result, boolean isSuccess,
                                int id) {
        super.onPostHandle(typeAction, result, isSuccess, id);

        // The popup is closed and refresh tracking is updated before the reply is read, for both
        // success and failure.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        onRequestFinished(typeAction, isSuccess);
        if (isSuccess) {
            switch (typeAction) {



                // Plugin versions go into PlugVersionCache keyed by versionPlug, and a repeated
                // key keeps the later entry.
                case 512:

                    LogUtil.debug("onPostHandle", String.valueOf(result));

                    PlugVersionList mList = (PlugVersionList) result;

                    List<PlugVersion> newList = mList.getPlugList();
                    int size = newList.size();

                    for (int i = 0; i < size; i++) {
                        PlugVersion version = newList.get(i);

                        PlugVersionCache.versions.put(version
                                .getVersionPlug(), version);
                    }
                    break;

                case 2915: {
                    if (result != null) {

                        MeNewEntity entity = (MeNewEntity) result;
                        if (entity.getMeInfo() != null) {
                            // The nickname is stored both in the static field and on the
                            // application object.
                            IpApplication.MY_NICKNAME = entity.getMeInfo()
                                    .getUserName();
                            IpApplication.getInstance().setUserName(
                                    IpApplication.MY_NICKNAME);
                        }

                        // picturePath is rebuilt from the current user id, so a later
                        // loadHeadPicture works on this user's file.
                        picturePath = StoragePaths.registerImagesDir + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";

                        if (entity.getMeInfo() == null) {
                            break;
                        }

                        String image = entity.getMeInfo().getPictureId();
                        String nfcStr = entity.getMeInfo().getCitizenCard();

                        // Only the last 12 characters of the card number are kept; for example, a
                        // 16-character value keeps characters 5 to 16. A null value, an empty one
                        // or one shorter than 12 characters stores "".
                        if (nfcStr != null && !"".equals(nfcStr) && nfcStr.length() >= 12) {
                            String nfcStrTail = nfcStr.substring(nfcStr.length() - 12);
                            IpApplication.getInstance().setNFCCardNum(nfcStrTail);
                        } else {
                            IpApplication.getInstance().setNFCCardNum("");
                        }

                        IpApplication.getInstance().setIdNumber(entity.getMeInfo().getIdNumber());

                        if (image != null && !"".equals(image)) {

                            // The head picture is fetched from BASE_URL joined with the picture
                            // id, through the shared queue and bitmap cache, and
                            // DefaultHeadImageListener receives the result.
                            ImageLoader imageLoader = new ImageLoader(mQueue,
                                    CacheManager.getBitmapCacheInstance());
                            String path = ServerConfig.BASE_URL + image;
                            imageLoader.get(path, new DefaultHeadImageListener(this));
                        }

                    }
                    break;
                }

                case 65539:


                    // The weather is written to SyncManager and read back, so the screen shows the
                    // same state that other readers of SyncManager see.
                    WeatherIndexEntity entity = (WeatherIndexEntity) result;

                    SyncManager.WeatherHolder.WeatherState state = new SyncManager.WeatherHolder.WeatherState();
                    state.setWeather(entity);
                    SyncManager.getInstance().setWeatherState(state);
                    WeatherIndexEntity entity_w = SyncManager.getInstance().getWeatherState().getWeather();


                    if (entity_w != null) {

                        WeatherUtils.getInstance();
                        image_weather.setImageResource(WeatherUtils.getWeatherIconRes("" + entity_w.getCode()));

                        // Shown as night temperature, then day temperature; for example, "12" and
                        // "20" give "12°-20°". If either is empty, "- -" is shown instead.
                        if (!"".equals(entity_w.getNightTemper()) && !"".equals(entity_w.getDayTemper())) {
                            textweather.setText(entity_w.getNightTemper() + "°" + "-" + entity_w.getDayTemper() + "°");
                        } else {
                            textweather.setText("- -");
                        }

                        if (!"".equals(entity_w.getAqi())) {
                            textPm.setText(entity_w.getAqi());
                        } else {
                            textPm.setText("- -");
                        }

                    }



                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Shows the home data, skipping the update when it equals the data already shown.
     */
    private void setHomeInfo(Object result) {
        // A null result sets every section to its placeholder and the culture picture to the
        // bundled default.
        if (result == null) {
            textLKIndex.setText("- -");
            textTrafficStatus.setText("");
            textHealthNJNum.setText("- -");
            textWealthShangZIndex.setText("- -");
            textWealthShangZRate.setText("- -");
            textWealthShenZIndex.setText("- -");
            textWealthShenZRate.setText("- -");
            textWealthCYIndex.setText("- -");
            textWealthCYRate.setText("- -");
            textCultureShowTitle.setText("");
            textLoanRate.setText("- -");
            imgCultureShow.setImageResource(R.drawable.new_city_culture_pic);
        } else {
            HomeInfo info = (HomeInfo) result;
            // An equal object skips the whole update, including the banner, head picture and
            // weather.
            if (ReflectiveObjectComparator.deepEquals(homeInfo, info)) {
                System.out.println("----homeInfo----notchange---");
            } else {
                System.out.println("----homeInfo----changed---");
                homeInfo = info;
                // Runs for every changed info, so a changed reply with no picture id deletes the
                // local head picture.
                loadHeadPicture(info.getPictureId());
                TransInfo transInfo = homeInfo.getTransInfo();
                String trafficLiveIndex = transInfo.getTrafficIndex();
                String trafficStatus = transInfo.getTrafficRate();
                String helthOrderIndex = homeInfo.getHosOrder();
                List<BondInfo> bondInfo = homeInfo.getBondInfo();
                ArtInfo artInfo = homeInfo.getArtInfo();
                String showImg = artInfo.getImgUrl();
                String showText = artInfo.getTitle();
                String loanRate = homeInfo.getCreditRate();
                List<NewsInfo> newsInfo = homeInfo.getNewsInfo();
                String shangRate;
                String shangTitle;
                String shenRate;
                String shenTitle;
                String chuangRate;
                String chuangTitle;
                // A non-empty bond list is read at indices 0, 1 and 2 for the shang, shen and
                // chuang rows, so it must hold at least three entries. A null or empty list shows
                // "- -" in all six fields.
                if (bondInfo != null && bondInfo.size() > 0) {
                    shangTitle = bondInfo.get(0).getIndex();
                    shangRate = bondInfo.get(0).getRate();
                    shenTitle = bondInfo.get(1).getIndex();
                    shenRate = bondInfo.get(1).getRate();
                    chuangTitle = bondInfo.get(2).getIndex();
                    chuangRate = bondInfo.get(2).getRate();
                } else {
                    shangRate = "- -";
                    shangTitle = "- -";
                    shenRate = "- -";
                    shenTitle = "- -";
                    chuangRate = "- -";
                    chuangTitle = "- -";
                }
                // News items become banner objects with the same "androidImg" and "key" fields
                // that setDataBanner reads. Without a news list, the banner keeps its current
                // pages.
                if (newsInfo != null) {
                    JSONArray bannerArray = new JSONArray();
                    for (int i = 0; i < newsInfo.size(); i++) {
                        JSONObject item = new JSONObject();
                        try {
                            item.put("androidImg", newsInfo.get(i).getImgUrl());
                            item.put("key", newsInfo.get(i).getNewsId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        bannerArray.put(item);
                    }
                    setDataBanner(bannerArray);
                }
                textLKIndex.setText(trafficLiveIndex);
                textTrafficStatus.setText(trafficStatus);
                // The traffic index chooses the colour for both the index text and the status
                // text, and each bond's rate colours both its name and its rate.
                textLKIndex.setTextColor(trafficColor(trafficLiveIndex));
                textTrafficStatus.setTextColor(trafficColor(trafficLiveIndex));
                textHealthNJNum.setText(helthOrderIndex);
                textWealthShangZIndex.setText(shangTitle);
                textWealthShangZRate.setText(shangRate);
                textWealthShenZIndex.setText(shenTitle);
                textWealthShenZRate.setText(shenRate);
                textWealthCYIndex.setText(chuangTitle);
                textWealthCYRate.setText(chuangRate);
                textWealthShangZIndex.setTextColor(rateColor(shangRate));
                textWealthShangZRate.setTextColor(rateColor(shangRate));
                textWealthShenZIndex.setTextColor(rateColor(shenRate));
                textWealthShenZRate.setTextColor(rateColor(shenRate));
                textWealthCYIndex.setTextColor(rateColor(chuangRate));
                textWealthCYRate.setTextColor(rateColor(chuangRate));
                textCultureShowTitle.setText(showText);
                loadCultureImage(showImg);
                textLoanRate.setText(loanRate);
                // Weather is shown only when present, with the same icon and formatting as the
                // 65539 reply.
                Weather weather = homeInfo.getWeather();
                if (weather != null) {
                    WeatherUtils.getInstance();
                    image_weather.setImageResource(WeatherUtils.getWeatherIconRes("" + weather.getCode()));
                    if (!"".equals(weather.getNightTemper()) && !"".equals(weather.getDayTemper())) {
                        textweather.setText(weather.getNightTemper() + "°" + "-" + weather.getDayTemper() + "°");
                    } else {
                        textweather.setText("- -");
                    }
                    if (!"".equals(weather.getAqi())) {
                        textPm.setText(weather.getAqi());
                    } else {
                        textPm.setText("- -");
                    }
                }
            }
        }
    }

    @Override
    protected void onPostHandle(int typeAction, Object result, boolean isSuccess,
                                int id, String tag) {
        super.onPostHandle(typeAction, result, isSuccess, id, tag);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        onRequestFinished(typeAction, isSuccess);
        if (isSuccess) {


            switch (typeAction) {

                case 2976: {
                    JSONObject homedata = (JSONObject) result;


                    // optString returns "" for missing fields, so a missing value shows as empty
                    // text, not as the "- -" placeholder.
                    String trafficLiveIndex = homedata.optString("trafficIndex");
                    String trafficStatus = homedata.optString("trafficRate");
                    String helthOrderIndex = homedata.optString("reservationIndex");
                    JSONArray stockArray = homedata.optJSONArray("stockIndex");
                    JSONObject showIndex = homedata.optJSONObject("showIndex");
                    String showImg = showIndex.optString("imgUrl");
                    String showText = showIndex.optString("title");
                    String loanRate = homedata.optString("creditRate");
                    // The banner is replaced only when "new_list" is present; otherwise the
                    // current pages stay.
                    JSONArray bannerArray = homedata.optJSONArray("new_list");

                    String shangTitle = "- -";
                    String shangRate = "- -";
                    String shenTitle = "- -";
                    String shenRate = "- -";
                    String chuangTitle = "- -";
                    String chuangRate = "- -";
                    if (stockArray != null) {
                        // When the stock array exists, it is read at indices 0, 1 and 2, in the
                        // same order as the bond list in setHomeInfo.
                        shangTitle = stockArray.optJSONObject(0).optString("index");
                        shangRate = stockArray.optJSONObject(0).optString("rate");
                        shenTitle = stockArray.optJSONObject(1).optString("index");
                        shenRate = stockArray.optJSONObject(1).optString("rate");
                        chuangTitle = stockArray.optJSONObject(2).optString("index");
                        chuangRate = stockArray.optJSONObject(2).optString("rate");
                    }

                    if (bannerArray != null) {
                        this.setDataBanner(bannerArray);
                    }


                    textLKIndex.setText(trafficLiveIndex);
                    textTrafficStatus.setText(trafficStatus);
                    textLKIndex
                            .setTextColor(trafficColor(trafficLiveIndex));
                    textTrafficStatus.setTextColor(trafficColor(trafficLiveIndex));
                    textHealthNJNum.setText(helthOrderIndex);
                    textWealthShangZIndex.setText(shangTitle);
                    textWealthShangZRate.setText(shangRate);
                    textWealthShenZIndex.setText(shenTitle);
                    textWealthShenZRate.setText(shenRate);
                    textWealthCYIndex.setText(chuangTitle);
                    textWealthCYRate.setText(chuangRate);

                    textWealthShangZIndex.setTextColor(rateColor(shangRate));
                    textWealthShangZRate.setTextColor(rateColor(shangRate));
                    textWealthShenZIndex.setTextColor(rateColor(shenRate));
                    textWealthShenZRate.setTextColor(rateColor(shenRate));
                    textWealthCYIndex.setTextColor(rateColor(chuangRate));
                    textWealthCYRate.setTextColor(rateColor(chuangRate));

                    textCultureShowTitle.setText(showText);
                    loadCultureImage(showImg);


                    textLoanRate.setText(loanRate);


                    break;
                }

                case 2982:
                    // Type 2982 passes its result to setHomeInfo.
                    setHomeInfo(result);
                    break;

                case 2985: {
                    // Stored even when null and then passed to the current cards. A card set built
                    // later gets it through setModuleView.
                    homeJson = (JSONObject) result;
                    if (moduleController != null) {
                        moduleController.refresh(homeJson);
                    }
                    if (result != null) {
                        JSONObject homeObj = (JSONObject) result;
                        loadHeadPicture(homeObj.optString("pictureId"));
                        JSONArray newsArray = homeObj.optJSONArray("newsInfo");
                        // The banner is replaced even when "newsInfo" is missing, which leaves an
                        // empty pager. setHomeInfo, by contrast, keeps the old pages in that case.
                        JSONArray bannerArray = new JSONArray();
                        if (newsArray != null) {
                            for (int i = 0; i < newsArray.length(); i++) {
                                try {
                                    JSONObject news = newsArray.getJSONObject(i);
                                    JSONObject item = new JSONObject();
                                    item.put("androidImg", news.optString("imgUrl"));
                                    item.put("key", news.optString("newsId"));
                                    bannerArray.put(item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        setDataBanner(bannerArray);
                        JSONObject weather = homeObj.optJSONObject("weather");
                        if (weather != null) {
                            WeatherUtils.getInstance();
                            // The weather code becomes an icon through WeatherUtils, and the
                            // temperature and AQI texts follow the same rules as the other weather
                            // replies.
                            image_weather.setImageResource(WeatherUtils.getWeatherIconRes("" + weather.optString("code")));
                            if (!"".equals(weather.optString("nightTemper"))
                                    && !"".equals(weather.optString("dayTemper"))) {
                                textweather.setText(weather.optString("nightTemper") + "°" + "-"
                                        + weather.optString("dayTemper") + "°");
                            } else {
                                textweather.setText("- -");
                            }
                            if (!"".equals(weather.optString("aqi"))) {
                                textPm.setText(weather.optString("aqi"));
                            } else {
                                textPm.setText("- -");
                            }
                        }
                    }
                    break;
                }

                case 2987: {
                    JSONObject templateObj = (JSONObject) result;
                    // A template reply counts only when both "templateData" and "moduleList" are
                    // present and not blank after trimming.
                    if (templateObj.has("templateData") && !templateObj.optString("templateData").trim().equals("")
                            && templateObj.has("moduleList") && !templateObj.optString("moduleList").trim().equals("")) {
                        String templateData = templateObj.optString("templateData");
                        String version = templateObj.optString("version");
                        JSONArray moduleList = templateObj.optJSONArray("moduleList");
                        String storedVersion = PreferenceStore.getInstance(getActivity()).getString("homeversion");
                        // Same template version as cached: only build the grid if it is not built yet
                        if (!storedVersion.equals("") && storedVersion.equals(version)) {
                            if (adapter_2 == null) {
                                setDataGrid(moduleList);
                            }
                            break;
                        }
                        // A new version replaces the cached version, template and module list,
                        // which loadHomeTemplate and getCachedModules read next time; then the
                        // cards and the grid are rebuilt.
                        PreferenceStore.getInstance(getActivity()).putString("homeversion", version);
                        PreferenceStore.getInstance(getActivity()).putString("hometemplate", templateData);
                        PreferenceStore.getInstance(getActivity())
                                .putString("homemodule",
                                        !(moduleList instanceof JSONArray) ? moduleList.toString()
                                                : JSONArrayInstrumentation.toString(moduleList));
                        setModuleView(templateData, moduleList);
                        break;
                    }
                    // An incomplete reply keeps the current page and builds the grid from the
                    // cache only when none exists yet.
                    if (adapter_2 == null) {
                        setDataGrid(getCachedModules());
                    }
                    break;
                }

                default:
                    break;
            }
        } else {
            switch (typeAction) {

                // A failed section reply resets its texts and the culture picture to placeholders.
                case 2976: {
                    textLKIndex.setText("- -");
                    textTrafficStatus.setText("");
                    textHealthNJNum.setText("- -");
                    textWealthShangZIndex.setText("- -");
                    textWealthShangZRate.setText("- -");
                    textWealthShenZIndex.setText("- -");
                    textWealthShenZRate.setText("- -");
                    textWealthCYIndex.setText("- -");
                    textWealthCYRate.setText("- -");
                    textCultureShowTitle.setText("");
                    textLoanRate.setText("- -");

                    imgCultureShow.setImageResource(R.drawable.new_city_culture_pic);

                    break;
                }

                case 2982:
                    // On failure, type 2982 also passes its result to setHomeInfo, and a null
                    // result there shows the placeholders.
                    setHomeInfo(result);
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * A null or empty URL shows the bundled culture picture. Otherwise the image is loaded through
     * the shared queue and bitmap cache, and CultureImageListener receives it.
     */
    private void loadCultureImage(String imgUrl) {
        if (imgUrl != null && !"".equals(imgUrl)) {
            new ImageLoader(mQueue, CacheManager.getBitmapCacheInstance()).get(imgUrl, new CultureImageListener(this));
        } else {
            imgCultureShow.setImageResource(R.drawable.new_city_culture_pic);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        refreshThread = null;

        // Stopping the queue and cancelling the timer end the work these objects run. Both fields
        // are set to null so that onCreateView can create new ones.
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }

        if (adTimer != null) {
            adTimer.cancel();
            adTimer.purge();
            adTimer = null;
        }
    }

    private void fetchUserStatus() {
        // A new fetcher starts on each call, and its results arrive on statusHandler.
        SearchWordFetcher fetcher = new SearchWordFetcher(statusHandler);
        fetcher.start();
    }

    /**
     * Looks the module up by key in the application's module list. An unknown key does nothing; a
     * known one opens its URL in MoudleWebActivity with its title and key and logs the use.
     */
    final void openModule(String key) {
        CityModuleEntity moduleEntity_moudle = IpApplication.getInstance().getModule(key);

        if (moduleEntity_moudle != null) {
            String modulekey = moduleEntity_moudle.getKEY();
            String url = moduleEntity_moudle.getMOUDLEURL();
            String title = moduleEntity_moudle.getVALUE();
            Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("key", modulekey);
            startActivity(intent);
            logUse(modulekey);
        }
    }

    /**
     * EventBus calls this on the main thread while the fragment is registered, which is between
     * onStart and onStop. The isAdded check keeps getActivity, which getCachedModules needs, from
     * being used on a detached fragment.
     */
    public void onEventMainThread(SyncManager.ModuleHolder.ModuleChangedEvent msg) {
        System.out.println("--event-modulelistchanged--");
        try {
            if (isAdded()) {

                this.setDataGrid(getCachedModules());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setModuleView(String strJsonTemplate, JSONArray moduleList) {
        // The template JSON is turned into cards inside mMainTemplate, and they are filled with
        // the last home data, which is null before the first 2985 reply.
        moduleController = templateReader.parseTemplate(getActivity(),
                mMainTemplate, strJsonTemplate);

        moduleController.refresh(homeJson);
        setDataGrid(moduleList);
    }


    /**
     * Builds the module grid from the given module keys.
     *
     * @param moduleList
     */
    private void setDataGrid(JSONArray moduleList) {


        try {
            // A null list hides the grid. Any exception while building it is printed and ignored.
            if (moduleList != null) {
                list_module = new ArrayList<CityMainName>();
                System.out.println("----setDataGrid--" + moduleList);
                for (int i = 0; i < moduleList.length(); i++) {
                    String key = moduleList.optString(i);
                    String moduleKey = "";
                    String title = "";
                    // Every key must resolve to a module. The first unknown key hides the grid and
                    // returns without making a new adapter; for example, keys "a", "b", "x" with
                    // "x" missing show no grid.
                    CityModuleEntity entity = IpApplication.getInstance().getModule(key);
                    if (entity != null) {
                        moduleKey = entity.getKEY();
                        title = entity.getVALUE();
                        CityMainName item = new CityMainName(moduleKey,
                                R.drawable.city_webdefault, title);
                        item.setMoudleUrl(entity.getMOUDLEURL());
                        item.setMoudlePicUrl(entity.getMOUDLEPIC());
                        item.setMoudleType(entity.getMOUDLETYPE());
                        item.setCityClassid(entity.getCITYCLASSID());
                        list_module.add(item);
                    } else {

                        module_gridView.setVisibility(View.GONE);
                        return;
                    }

                }

                // The adapter is built only after every key has resolved, so the key count equals
                // the number of entries used to size the grid.
                adapter_2 = new CityGridAdapter(getActivity(), list_module);

                module_gridView.setAdapter(adapter_2);
                module_gridView.setVisibility(View.VISIBLE);
                sizeGridToContent(module_gridView, adapter_2,
                        moduleList.length());

            } else {
                module_gridView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Each start makes a new executor. Shutting it down in onStop stops later periodic runs,
        // so no ticks arrive while the fragment is stopped.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Execute every 3s
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 3, 3,
                TimeUnit.SECONDS);
        // While registered, onEventMainThread receives module-change events, until onStop
        // unregisters.
        EventBus.getDefault().register(this);

        super.onStart();
    }

    @Override
    public void onStop() {

        scheduler.shutdown();

        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // Reload the page data when it becomes visible
        if (netRequest != null && image_weather != null
                && isVisibleToUser == true) {
            // The outer check skips hints that arrive before onCreate and onCreateView have set
            // netRequest and image_weather. A page that becomes visible refreshes its card texts
            // and then repeats the work of onResume.
            if (moduleController != null) {

                moduleController.refreshTexts();
            }
            requestHomeData();
            fetchUserStatus();
            if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
                textScore.setText("- -");
                imgHead.setBackgroundResource(R.drawable.new_city_head);

            }

            refreshStepCount();
        }

    }

    // Request the home template and the home page data
    final void requestHomeData() {
        // A fresh map drops the results of any earlier refresh round.
        refreshResult = new HashMap<Integer, Boolean>();
        boolean verified = "0".equals(IpApplication.getInstance().getRealNameState());
        Map<String, String> netRequestMap = new HashMap<String, String>();

        // The cached template version is sent with the 2987 request. A reply carrying the same
        // version only builds the grid, and only if it does not exist yet.
        netRequestMap.put("templateVer", PreferenceStore.getInstance(getActivity())
                .getString("homeversion"));

        netRequest.sendRequest(2987, netRequestMap, false);

        HashMap<String, String> homeDataMap = new HashMap<String, String>();
        netRequest.sendRequest(2985, homeDataMap, true);
        // 下方栏目(路况指数、文化、财富、健康)的数据(2976)
        netRequest.sendRequest(2976, new HashMap<String, String>(), true);

        // 插件版本(512): the reply fills PlugVersionCache, which the plug-in download prompt reads
        HashMap<String, String> plugMap = new HashMap<String, String>();
        plugMap.put("versionPlug", "");
        netRequest.sendRequest(512, plugMap, true);
    }

    /**
     * Records refresh-tracked replies while a pull-to-refresh runs. For example, if 2987 succeeds
     * first, the map is {2987=true} and validate fails because 2985 is missing; when 2985
     * succeeds, both are present and the refresh ends with success. A tracked reply that fails
     * clears the map and ends the refresh with failure at once.
     */
    private void onRequestFinished(int type, boolean success) {
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            refreshDataTypes = refreshDataTypes_1;
        } else {
            refreshDataTypes = refreshDataTypes_2;
        }
        boolean isNeedRefresh = false;
        for (int i = 0; i < refreshDataTypes.length; i++) {
            // Whether this request is one of the pull-to-refresh requests
            if (refreshDataTypes[i] == type) {
                isNeedRefresh = true;
            }
        }
        if (isNeedRefresh) {
            if (!mContentView.isRefreshing()) {
                // No refresh in progress: forget any collected results
                refreshResult.clear();
            } else {
                System.out.println("---refresh----requesttype---"
                        + type + "result:" + success);
                refreshResult.put(type, success);

                if (success == false) {
                    for (int i = 0; i < refreshDataTypes.length; i++) {
                        if (refreshDataTypes[i] == type) {
                            refreshResult.clear();
                            mContentView.finishRefresh(false);
                            return;
                        }
                    }
                }
                if (validate()) {
                    // All requests have been completed. Stop the refresh action.
                    mContentView.finishRefresh(true);
                }
            }
        }

    }

    /**
     * whether all requests have been completed
     */
    private boolean validate() {
        // Returns true once every tracked type has an entry, whatever its value. Failed entries do
        // not stay, because a failure clears the map.
        for (int i = 0; i < refreshDataTypes.length; i++) {
            if (!refreshResult.containsKey(refreshDataTypes[i])) {
                System.out.println("----postResult---false--------"
                        + refreshDataTypes[i]);
                return false;
            }
        }
        return true;
    }

    /**
     * Maps the traffic index to a colour in bands two wide; for example, "5.3" lies from 4 up to 6
     * and gets trafficColorThree. Values below 0, values of 10 or more, and text that does not
     * parse get trafficColorOne.
     */
    private int trafficColor(String int_in) {

        int color_string = trafficColorOne;
        double num = 0;
        try {

            num = Double.parseDouble(int_in);

            if (num >= 0 && num < 2) {

            } else if (num >= 2 && num < 4) {
                color_string = trafficColorTwo;
            } else if (num >= 4 && num < 6) {
                color_string = trafficColorThree;
            } else if (num >= 6 && num < 8) {
                color_string = trafficColorFour;
            } else if (num >= 8 && num < 10) {
                color_string = trafficColorFive;
            }

        } catch (NumberFormatException e) {
            color_string = trafficColorOne;
        }

        return color_string;

    }

    /**
     * The sign of the rate picks the colour. Only the text before the first "%" is parsed, so
     * "-1.25%" gives -1.25 and loanColorTwo, while "0.8" gives loanColorOne; text such as "- -"
     * fails to parse and gets loanColorOne.
     */
    private int rateColor(String rate) {
        int color_string = loanColorOne;
        double num = 0;

        try {

            if (rate.contains("%")) {
                String s[] = rate.split("%");

                num = Double.parseDouble(s[0]);
            } else {
                num = Double.parseDouble(rate);
            }

            if (num >= 0) {
                color_string = loanColorOne;
            } else {
                color_string = loanColorTwo;
            }

        } catch (NumberFormatException e) {
            color_string = loanColorOne;
        }

        return color_string;

    }

    /**
     * A negative step count from the store is shown as 0. Exceptions from the store are printed,
     * and the text stays as it was.
     */
    final void refreshStepCount() {
        try {
            if (textTodayStep != null) {
                int steps = store.getTodaySteps();
                int shown = steps < 0 ? 0 : steps;
                textTodayStep.setText(String.valueOf(shown));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int measureWeatherHeight() {

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int height = 0;

        // Read on the background thread after the sleep, so the height is the one after the first
        // layout.
        height = linearWholeWeather.getHeight();

        System.out.println("weatherheight = " + height);

        return height;
    }

    /**
     * Loads the user's head picture, or deletes the stored one when there is no picture id.
     */
    private void loadHeadPicture(String pictureId) {
        // With a picture id, the image is loaded from the server's loadpic.jsp path and
        // UserHeadImageListener receives it. Without an id, the stored local picture is deleted,
        // so onCreateView falls back to the default head next time.
        if (pictureId != null && !"".equals(pictureId)) {
            new ImageLoader(mQueue, CacheManager.getBitmapCacheInstance())
                    .get(ServerConfig.BASE_URL + "loadpic.jsp?path=" + pictureId, new UserHeadImageListener(this));
        } else if (picturePath != null && !picturePath.equals("")) {
            File file = new File(picturePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Runs on the scheduler thread. It only moves currentImg and sends a message, and
     * scrollHandler updates the pager. With 3 banner pages and currentImg at 2, the next index is
     * (2 + 1) % 3 = 0.
     */
    private final class AutoScrollTask implements Runnable {

        @Override
        public final void run() {
            // Locks on viewPager, so this index update does not interleave with other code that
            // synchronises on the same pager.
            synchronized (viewPager) {

                System.out.println("currentItem: " + currentImg);

                // With no banner pages, the index stays where it is and no message is sent; the
                // check also avoids taking a remainder by zero.
                if (data_list != null && data_list.size() > 0) {
                    currentImg = (currentImg + 1) % data_list.size();
                    scrollHandler.obtainMessage().sendToTarget();
                }

            }
        }
    }

}
