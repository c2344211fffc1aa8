/*
 * Runs a two-page travel screen: the first page plans a transit route between a start and an end
 * place, and the second searches bus lines. Each side of the route is held as a LineNameMatch
 * (startNameMatch, endNameMatch) that is set in four ways: from the current location, from a
 * history entry, by a swap, or by picking a row in the match dialog. Typing in a field can drop
 * that side's match, depending on the isClearStart or isClearEnd flag. A route search needs both
 * matches. When one is missing it first runs loatMatchData, which fills mNameMatchList from the
 * server and from an AMap POI search and then opens the dialog. When both are present it calls the
 * transit service, and the results replace the history list in commonsearchListView.
 * CreateSearchDialog must run before any match search, because it creates the dialog's title and
 * list views.
 */
package com.dorvilix.traffic.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.amap.api.services.route.RouteSearch;
import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.adapter.CommonSearchStationsAdapter;
import com.dorvilix.traffic.app.adapter.LineGridAdapter;
import com.dorvilix.traffic.app.adapter.LineGridStyleTabAdapter;
import com.dorvilix.traffic.app.adapter.MatchAdapter;
import com.dorvilix.traffic.app.adapter.PageItemAdapter;
import com.dorvilix.traffic.app.adapter.SearchLineAdapter;
import com.dorvilix.traffic.app.adapter.SearchLineDriveResultAdapter;
import com.dorvilix.traffic.app.api.SearchClient;
import com.dorvilix.traffic.app.model.HistoryCommonLine;
import com.dorvilix.traffic.app.model.LineNameMatch;
import com.dorvilix.traffic.app.model.LineTransitItem;
import com.dorvilix.traffic.app.util.Base64;
import com.dorvilix.traffic.app.util.ScreenInfo;
import com.dorvilix.traffic.app.util.Utils;
import com.dorvilix.traffic.app.util.widit.GridViewWithHeaderAndFooter;
import com.dorvilix.traffic.app.util.widit.MyRadioButton;
import com.dorvilix.traffic.app.util.widit.SingleLayoutListView;
import com.dorvilix.traffic.app.view.HomeMenuPopupWindow;
import com.dorvilix.traffic.app.vo.BusLine;
import com.dorvilix.traffic.app.vo.CommonPlace;
import com.dorvilix.traffic.app.vo.MDSResult;
import com.dorvilix.traffic.app.vo.TrafficPolicy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the radio-group listener for the two tabs and as the HomeMenuPopupWindow event receiver;
 * most button clicks go to anonymous listeners instead.
 */
public class SmartTrafficMainActivity extends BaseActivity implements OnClickListener,
        OnCheckedChangeListener, HomeMenuPopupWindow.HomeMoreEvent {


    /**
     * Values for matchSelector, which tells loatMatchData which field to read and tells the dialog
     * click which side to fill; -1 means neither side has been chosen yet.
     */
    private static final int MATCH_START = 1;
    private static final int MATCH_END = 2;
    ListView resultListView;
    /**
     * Static, so the values read from the launching intent in initView stay visible to other
     * classes through this class.
     */
    public static String userId;
    public static String deviceId;
    public static String userHeaderImg;
    private Button btRight;
    private TextView tvTitle;
    private TextView title;
    private LayoutInflater mInflater;
    private ViewPager mViewPager;
    private List<View> mViewArray;
    private PageItemAdapter adapter;
    private View viewGoWhere, viewDrive, viewBike, viewBus, viewWhereCar;
    private RadioGroup segmentText;
    private MyRadioButton rbtn1, rbtn2;
    private LinearLayout contentLay;
    private Button searchBtn, deleteBtn;
    private ImageButton btnDeleteBeginAddr, btnDeleteEndAddr, btnSearchBeginAddr, btnSearchEndAddr;
    private ImageButton btnChangePlace, btnGetStartAdress, btnGetEndAdress;
    private TextView searchRidingBtn;
    EditText searchEt, etSearchBegin, etSearchEnd;
    PopupWindow IntentpopupWindow;
    private int screenWidth;
    private String[] specArray;
    private LinearLayout linearLayoutMenu;
    private ProgressBar pro1, pro2, pro3, pro4;
    /**
     * Backing lists handed to the grid adapters; the adapters are built over these same instances.
     */
    private LinkedList<BusLine> commonLines = new LinkedList<BusLine>();
    LinkedList<BusLine> nearLines = new LinkedList<BusLine>();
    LinkedList<BusLine> nearLinesTab = new LinkedList<BusLine>();
    LinkedList<BusLine> searchLines = new LinkedList<BusLine>();
    private LinkedList<CommonPlace> commonSearchPlaces = new LinkedList<CommonPlace>();

    private RelativeLayout linesLay;
    private LinearLayout searchLineResultLay, searchPlaceResultLay;
    private LineGridAdapter lineGridAdapter, searchLineGridAdapter;
    private LineGridStyleTabAdapter lineGridStyleTabAdapter;
    private GridViewWithHeaderAndFooter lineGridview, lineGridviewTab;
    private GridView searchLineGridview;
    private ImageButton viewNearLineStyleBtn, flushNearLineStyleBtn;

    private RelativeLayout goWhereSubLay;
    private SingleLayoutListView searchResultListView, searchResultListViewDrive, searchResultListViewBike;
    private View driveHeader, driveFooter, bikeHeader, bikeFooter;
    LinearLayout deleteCommonSearchLay;
    SingleLayoutListView commonsearchListView;

    private int startflag, stopflag;

    private SearchLineDriveResultAdapter searchLineDriveResultAdapter;
    private SearchLineDriveResultAdapter searchLineBikeResultAdapter;
    /**
     * Route-plan lists for the transit, drive and bike modes.
     */
    private LinkedList<TrafficPolicy> searchGoWhereLines = new LinkedList<TrafficPolicy>();
    private LinkedList<TrafficPolicy> searchGoWhereLinesDrive = new LinkedList<TrafficPolicy>();
    private LinkedList<TrafficPolicy> searchGoWhereLinesBike = new LinkedList<TrafficPolicy>();
    private TextView driveStartNameTv, driveEndNameTv, bikeStartNameTv, bikeEndNameTv;
    private TextView driveDescTv, bikeDescTv;
    private List<TextView> textList = new ArrayList<TextView>();
    private ProgressDialog progressDialog;
    SharedPreferences pushServicepreferences;
    /**
     * When true, the next user edit that changes a non-empty begin text discards startNameMatch
     * once and resets this flag to false. Code that assigns a match sets the flag to false before
     * calling setText, so the watcher keeps that match.
     */
    boolean isClearStart = true;
    boolean isClearEnd = true;

    boolean isGetingNearLine = false;

    private Query startSearchQuery;
    private Query endSearchQuery;
    private LatLonPoint startPoint = null;
    private LatLonPoint endPoint = null;
    private RouteSearch routeSearch;

    private boolean isNotChangeStartEnd = true;
    private boolean isSearchPlaceOne = false;
    private MySearchEndEditTextListener endListener = new MySearchEndEditTextListener();
    private MySearchBeginEditTextListener beginEditListener = new MySearchBeginEditTextListener();

    CommonSearchStationsAdapter commonSearchLineAdapter;
    ArrayList<HistoryCommonLine> mHisCommonLine = new ArrayList<HistoryCommonLine>();

    LineNameMatch startNameMatch, endNameMatch;
    Dialog searchDialog;
    MatchAdapter mMatchAdapter;
    public ArrayList<LineNameMatch> mNameMatchList = new ArrayList<LineNameMatch>();
    private TextView tvSearchTitle;

    int matchSelector = -1;
    /**
     * Sent with the transit request and passed on to GoPlanActivity; a history tap sets it to 1
     * and a pick in the match dialog resets it to 0.
     */
    int isCommonPlace = 0;//0表示未选中常用地点，1为选中常用地点

    /**
     * Transit results shown in commonsearchListView through searchLineResultAdapter.
     */
    ArrayList<LineTransitItem> mLineTransitList = new ArrayList<LineTransitItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(this);
    }

    @Override
    protected int getId() {
        return R.layout.st_activity_smart_traffic_main;
    }

    /**
     * The order matters here. The preferences must exist before initViewWhereCar, because
     * initLinesView reads view_near_line_type from them. The search dialog must exist before any
     * match search. History loading goes last, because its callback fills the already built list
     * view.
     */
    @Override
    protected void initView() {
        // Also supplies the fallback "address" used by the get-location buttons.
        pushServicepreferences = getSharedPreferences(
                "pref_smart_traffic", MODE_PRIVATE);
        pushServicepreferences
                .registerOnSharedPreferenceChangeListener(mListener);
        // getStringExtra returns null when the launching intent lacks the key, so these statics
        // may be null.
        userId = getIntent().getStringExtra("userId");
        deviceId = getIntent().getStringExtra("deviceId");
        userHeaderImg = getIntent().getStringExtra("userHeaderImg");

        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.st_tab_one_name1);
        Button btnLeft = (Button) findViewById(R.id.left_btn);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btRight = (Button) findViewById(R.id.right_btn);
        // Hidden, although addListener still attaches the popup-menu handler to it.
        btRight.setVisibility(View.INVISIBLE);

        mViewPager = (ViewPager) findViewById(R.id.viewPaper);
        mViewArray = new ArrayList<View>();
        mInflater = getLayoutInflater();
        initViewWhereCar();
        initViewGoWhere();
        // The insertion order sets the page indices: 0 is route planning and 1 is line search.
        // onCheckedChanged and XonPageChangeListener both rely on these indices.
        mViewArray.add(viewGoWhere);
        mViewArray.add(viewWhereCar);

        segmentText = (RadioGroup) findViewById(R.id.segment_radio_group);
        rbtn1 = (MyRadioButton) findViewById(R.id.button_one);
        rbtn2 = (MyRadioButton) findViewById(R.id.button_two);
        rbtn1.setChecked(true);

        adapter = new PageItemAdapter(mViewArray);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);

        CreateSearchDialog();
        loadHistCommon();
    }

    @Override
    protected void addListener() {
        segmentText.setOnCheckedChangeListener(this);
        mViewPager.setOnPageChangeListener(new XonPageChangeListener());
        btRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });
    }

    /**
     * Passes this activity as the HomeMoreEvent receiver, so the menu's actions come back to
     * onClickScoreEvent and onClickChangeLineEvent; the menu is shifted 12 px left of the button.
     */
    public void showPopupMenu() {
        new HomeMenuPopupWindow(SmartTrafficMainActivity.this, this, 2)
                .showAsDropDown(btRight, -12, 0);
    }

    /**
     * Shows a blocking progress dialog; hisCommonLineCallback closes it on both success and
     * failure.
     */
    public void loadHistCommon() {
        showProgressDialog("正在加载数据", false);
        SearchClient.getStApiClient().hisCommonPlace(App.getInstance().getCurrentUserBean().getUserId(), hisCommonLineCallback);
    }

    /**
     * Two asynchronous sources feed the same mNameMatchList after it is cleared. The server match
     * result arrives in matchCallback, and the AMap POI result arrives in startPoiListener. Rows
     * are appended in whatever order the replies arrive. With an empty key, for example when
     * matchSelector is still -1, it shows a toast and sends nothing.
     */
    public void loatMatchData() {
        showProgressDialog("正在加载数据", false);
        String key = "";
        switch (matchSelector) {
            case MATCH_START:
                key = etSearchBegin.getText().toString();
                break;
            case MATCH_END:
                key = etSearchEnd.getText().toString();
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(key)) {
            showCenterToast("请输入需要查询的地点");
            return;
        } else {
            mNameMatchList.clear();
            // Longitude goes before latitude here, and the typed key is passed through
            // Base64.encode before it is sent.
            SearchClient.getStApiClient().statMatch(App.getInstance().getLontitude(), App.getInstance().getLatitude(), Base64.encode(key), matchCallback);
            // Requests the first page of POIs, up to 30, with an empty type and the fixed third
            // argument as given.
            Query mquery = new Query(key, "", "025");
            mquery.setPageNum(0);// 设置查第一页
            mquery.setPageSize(30);
            PoiSearch poiSearch = new PoiSearch(this, mquery);
            poiSearch.setOnPoiSearchListener(startPoiListener);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Each call moves the flow forward by one step. With both fields empty it only shows a toast.
     * With no start match it starts the start-match flow and returns, and the user must trigger
     * the search again after picking a row. With a start match but no end match it does the same
     * for the end. Only with both matches does it call transit. Example: the start is still the
     * default location match and the end text is typed but unmatched, so this call opens the
     * end-match dialog.
     */
    public void loatSearhLineData() {
        if (TextUtils.isEmpty(etSearchBegin.getText()) && TextUtils.isEmpty(etSearchEnd.getText())) {
            showCenterToast("请选择正确的起点或终点");
            return;
        }
        if (startNameMatch == null) {
            searchStartPlace();
            return;
        }
        if (endNameMatch == null) {
            searchEndPlace();
            return;
        }
        showProgressDialog("正在加载数据", false);
        // Each side sends its encoded name, flag and coordinates, followed by isCommonPlace;
        // transitCallback closes the progress dialog.
        SearchClient.getStApiClient().transit(App.getInstance().getCurrentUserBean().getUserId(),
                Base64.encode(startNameMatch.getStatName()), startNameMatch.getFlag(),
                startNameMatch.getLon(), startNameMatch.getLat(),
                Base64.encode(endNameMatch.getStatName()), endNameMatch.getFlag(),
                endNameMatch.getLon(), endNameMatch.getLat(), isCommonPlace, transitCallback);
    }

    /**
     * Builds the line-search page. Its content area starts out holding linesLay, which
     * initLinesView must create before the addView call below.
     */
    private void initViewWhereCar() {
        viewWhereCar = mInflater.inflate(R.layout.st_view_where_car, null);
        searchEt = (EditText) viewWhereCar.findViewById(R.id.search_et);
        searchEt.addTextChangedListener(new MyEditTextListener());
        searchBtn = (Button) viewWhereCar.findViewById(R.id.search_btn);
        deleteBtn = (Button) viewWhereCar.findViewById(R.id.delete_btn);
        contentLay = (LinearLayout) viewWhereCar.findViewById(R.id.content_lay);
        initLinesView();
        contentLay.addView(linesLay);

        // 添加事件监听器
        searchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new result layout and adapter over searchLines on every click, then
                // hides the keyboard.
                initSearchLineView();

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0); // 隐藏键盘

            }
        });

        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEt.setText("");
            }
        });

    }

    /**
     * Builds the route page and seeds the start side from the current location. The text watchers
     * are attached only after that seeding, so the setText of the address triggers no clearing.
     */
    private void initViewGoWhere() {
        viewGoWhere = mInflater.inflate(R.layout.st_view_go_where, null);

        tvTitle = (TextView) viewGoWhere.findViewById(R.id.tv_title);
        commonsearchListView = (SingleLayoutListView) viewGoWhere.findViewById(R.id.listviewCommonSearch);
        deleteCommonSearchLay = (LinearLayout) viewGoWhere.findViewById(R.id.delete_btn);
        deleteCommonSearchLay.setVisibility(View.GONE);
        etSearchBegin = (EditText) viewGoWhere.findViewById(R.id.search_begin);
        etSearchEnd = (EditText) viewGoWhere.findViewById(R.id.search_end);
        etSearchBegin.setText(App.getInstance().getAddress());
        // The start match is armed for clearing, so the first real edit of the prefilled address
        // drops the location-based match.
        isClearStart = true;
        startNameMatch = new LineNameMatch();
        // Flag 1 goes with the G-coordinate setters, the same pairing used for POI results and
        // flag-1 history entries.
        startNameMatch.setFlag(1);
        startNameMatch.setGlat(Double.valueOf(App.getInstance().getLatitude()));
        startNameMatch.setGlon(Double.valueOf(App.getInstance().getLontitude()));
        startNameMatch.setStatName(App.getInstance().getAddress());
        btnDeleteBeginAddr = (ImageButton) viewGoWhere.findViewById(R.id.delete_begin_addr_btn);
        btnDeleteEndAddr = (ImageButton) viewGoWhere.findViewById(R.id.delete_end_addr_btn);
        btnSearchBeginAddr = (ImageButton) viewGoWhere.findViewById(R.id.search_begin_addr_btn);
        btnSearchEndAddr = (ImageButton) viewGoWhere.findViewById(R.id.search_end_addr_btn);
        searchRidingBtn = (TextView) viewGoWhere.findViewById(R.id.ib_search_btn);
        btnChangePlace = (ImageButton) viewGoWhere.findViewById(R.id.change_btn);
        btnGetStartAdress = (ImageButton) viewGoWhere.findViewById(R.id.get_address_btn);
        btnGetEndAdress = (ImageButton) viewGoWhere.findViewById(R.id.get_end_address_btn);

        etSearchEnd.addTextChangedListener(endListener);
        etSearchBegin.addTextChangedListener(beginEditListener);
        // Uses the saved "address" preference when the app has no address yet, and shows a toast
        // asking the user to wait for location when both are empty.
        btnGetStartAdress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentAddress = App.getInstance().getAddress();
                if (TextUtils.isEmpty(currentAddress)) {
                    currentAddress = pushServicepreferences.getString("address", "");
                }
                if (currentAddress != null && currentAddress.length() > 0) {
                    // The flag is disarmed before setText, and the new match is assigned after it,
                    // so the watcher triggered by setText cannot leave this side without a match.
                    isClearStart = false;
                    etSearchBegin.setText(currentAddress);
                    startNameMatch = new LineNameMatch();
                    startNameMatch.setFlag(1);
                    startNameMatch.setGlat(Double.valueOf(App.getInstance().getLatitude()));
                    startNameMatch.setGlon(Double.valueOf(App.getInstance().getLontitude()));
                    startNameMatch.setStatName(currentAddress);
                } else {
                    Toast.makeText(SmartTrafficMainActivity.this, "正在定位，请稍等", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnGetEndAdress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentAddress = App.getInstance().getAddress();
                if (TextUtils.isEmpty(currentAddress)) {
                    currentAddress = pushServicepreferences.getString("address", "");
                }
                if (currentAddress != null && currentAddress.length() > 0) {
                    isClearEnd = false;
                    etSearchEnd.setText(currentAddress);
                    endNameMatch = new LineNameMatch();
                    endNameMatch.setFlag(1);
                    endNameMatch.setGlat(Double.valueOf(App.getInstance().getLatitude()));
                    endNameMatch.setGlon(Double.valueOf(App.getInstance().getLontitude()));
                    endNameMatch.setStatName(currentAddress);
                } else {
                    Toast.makeText(SmartTrafficMainActivity.this, "正在定位，请稍等", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnChangePlace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disarming both flags stops the watchers, which fire on the setText calls below,
                // from discarding the swapped matches.
                isClearStart = false;
                isClearEnd = false;
                // The matches swap sides. With both present, their names become the texts.
                // Otherwise the raw texts swap, and any existing match moves with its text.
                LineNameMatch statName = startNameMatch;
                startNameMatch = endNameMatch;
                endNameMatch = statName;
                if (startNameMatch != null && endNameMatch != null) {
                    etSearchBegin.setText(startNameMatch.getStatName());
                    etSearchEnd.setText(endNameMatch.getStatName());
                    return;
                }
                // Example: start "A" has a match and end "B" was typed with no match. After the
                // swap the start has no match and the end holds A's match, and the texts become
                // "B" and "A", so each match stays with its name.
                String startStr = etSearchBegin.getText().toString();
                String endStr = etSearchEnd.getText().toString();
                etSearchBegin.setText(endStr);
                etSearchEnd.setText(startStr);
            }
        });

        // setText("") fires the watcher first. Then the flag is re-armed and the match is cleared
        // here explicitly, whatever the watcher did.
        btnDeleteEndAddr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearchEnd.setText("");
                isClearEnd = true;
                endNameMatch = null;
            }
        });
        btnDeleteBeginAddr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearchBegin.setText("");
                isClearStart = true;
                startNameMatch = null;
            }
        });
        btnSearchBeginAddr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchStartPlace();
            }
        });
        btnSearchEndAddr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEndPlace();
            }
        });

        // Hides the keyboard from both fields before starting the route search.
        searchRidingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearchEnd.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etSearchBegin.getWindowToken(), 0);
                loatSearhLineData();
            }
        });

        // The same list shows either history entries or transit results, depending on which
        // adapter is set. The view's R.id.param_object tag decides the branch.
        commonsearchListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = view.getTag(R.id.param_object);
                if (obj instanceof HistoryCommonLine) {
                    // Both flags are disarmed before the setText calls below, so the watchers keep
                    // the matches built from the history entry.
                    isClearStart = false;
                    isClearEnd = false;
                    isCommonPlace = 1;
                    HistoryCommonLine hisComLine = (HistoryCommonLine) obj;
                    // A flag of 1 stores the coordinates through the G setters, and any other flag
                    // stores them through the S setters. For example, a history start with flag 2
                    // ends up in setSlat and setSlon.
                    if (hisComLine.getStartFlag() == 1) {
                        startNameMatch = new LineNameMatch();
                        startNameMatch.setFlag(hisComLine.getStartFlag());
                        startNameMatch.setGlat(hisComLine.getStartLat());
                        startNameMatch.setGlon(hisComLine.getStartLon());
                        startNameMatch.setStatName(hisComLine.getStartPlace());
                    } else {
                        startNameMatch = new LineNameMatch();
                        startNameMatch.setFlag(hisComLine.getStartFlag());
                        startNameMatch.setSlat(hisComLine.getStartLat());
                        startNameMatch.setSlon(hisComLine.getStartLon());
                        startNameMatch.setStatName(hisComLine.getStartPlace());
                    }
                    if (hisComLine.getEndFlag() == 1) {
                        endNameMatch = new LineNameMatch();
                        endNameMatch.setFlag(hisComLine.getEndFlag());
                        endNameMatch.setGlat(hisComLine.getEndLat());
                        endNameMatch.setGlon(hisComLine.getEndLon());
                        endNameMatch.setStatName(hisComLine.getEndPlace());
                    } else {
                        endNameMatch = new LineNameMatch();
                        endNameMatch.setFlag(hisComLine.getEndFlag());
                        endNameMatch.setSlat(hisComLine.getEndLat());
                        endNameMatch.setSlon(hisComLine.getEndLon());
                        endNameMatch.setStatName(hisComLine.getEndPlace());
                    }
                    if (startNameMatch != null) {
                        etSearchBegin.setText(startNameMatch.getStatName());
                    }
                    if (endNameMatch != null) {
                        etSearchEnd.setText(endNameMatch.getStatName());
                    }
                    // A history tap searches at once, without a separate button press.
                    loatSearhLineData();
                } else if (obj instanceof LineTransitItem) {
                    LineTransitItem item = (LineTransitItem) obj;
                    Intent mIntent = new Intent(SmartTrafficMainActivity.this, GoPlanActivity.class);
                    mIntent.putExtra("DATA", item);
                    mIntent.putExtra("START", startNameMatch);
                    mIntent.putExtra("EMD", endNameMatch);
                    mIntent.putExtra("COMMONPLACE", isCommonPlace);
                    startActivity(mIntent);
                }
            }
        });

        // Asks for confirmation first. Only a successful server reply, in clearHisCallback,
        // empties the local list.
        deleteCommonSearchLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SmartTrafficMainActivity.this).setTitle("清空确认").setMessage("确定清空常用搜索么？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog("正在清空数据！", false);
                        SearchClient.getStApiClient().emptyCommonPlace(App.getInstance().getCurrentUserBean().getUserId(), clearHisCallback);
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
    }

    /**
     * matchSelector is set before the empty check. The dialog title is set here because the same
     * dialog serves both sides.
     */
    final void searchStartPlace() {
        matchSelector = MATCH_START;
        if (TextUtils.isEmpty(etSearchBegin.getText())) {
            Toast.makeText(SmartTrafficMainActivity.this, "请输入起点地址", Toast.LENGTH_LONG).show();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearchBegin.getWindowToken(), 0);
        isSearchPlaceOne = true;
        tvSearchTitle.setText("请选择准确的起点：");
        loatMatchData();
    }

    /**
     * Mirror of searchStartPlace for the end field; the shared dialog gets the end-side title.
     */
    final void searchEndPlace() {
        matchSelector = MATCH_END;
        if (TextUtils.isEmpty(etSearchEnd.getText())) {
            Toast.makeText(SmartTrafficMainActivity.this, "请输入终点地址", Toast.LENGTH_LONG).show();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearchEnd.getWindowToken(), 0);
        isSearchPlaceOne = true;
        tvSearchTitle.setText("请选择准确的终点：");
        loatMatchData();
    }

    /**
     * The stored view_near_line_type chooses the grid style. The default 1 uses the header/footer
     * grid, and any other value switches to the tab-style grid.
     */
    private void initLinesView() {
        linesLay = (RelativeLayout) mInflater.inflate(R.layout.st_view_lines, null);
        linearLayoutMenu = (LinearLayout) linesLay.findViewById(R.id.linearLayoutMenu);
        pro1 = (ProgressBar) linesLay.findViewById(R.id.pro1);
        pro2 = (ProgressBar) linesLay.findViewById(R.id.pro2);
        viewNearLineStyleBtn = (ImageButton) linesLay.findViewById(R.id.view_near_line_type);
        flushNearLineStyleBtn = (ImageButton) linesLay.findViewById(R.id.flush_near_line_type);
        viewNearLineStyleBtn.setVisibility(View.GONE);
        int linetype = pushServicepreferences.getInt("view_near_line_type", 1);
        linesLay.findViewById(R.id.delete_btn);
        lineGridview = (GridViewWithHeaderAndFooter) linesLay.findViewById(R.id.gridview);
        lineGridviewTab = (GridViewWithHeaderAndFooter) linesLay.findViewById(R.id.gridviewtab);

        if (linetype == 1) {
            initNearLineGridView();
        } else {
            initNearLineGridViewTab();
        }
        flushNearLineStyleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The header and footer are added only when absent, so repeated calls do not stack extra rows.
     * The adapter wraps nearLines directly.
     */
    private void initNearLineGridView() {
        if (lineGridview.getHeaderViewCount() == 0) {
            View headerView = mInflater.inflate(
                    R.layout.st_header_footer_line_gridview, null);
            lineGridview.addHeaderView(headerView);
        }
        if (lineGridview.getFooterViewCount() == 0) {
            View footerView = mInflater.inflate(
                    R.layout.st_header_footer_line_gridview, null);
            lineGridview.addFooterView(footerView);
        }
        lineGridAdapter = new LineGridAdapter(SmartTrafficMainActivity.this,
                nearLines);
        lineGridview.setAdapter(lineGridAdapter);

        lineGridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                BusLine nearline = nearLines.get(position - 4);
                if (nearline != null) {
                    IntentpopupWindow.showAsDropDown(view); // 显示在指定控件的下方.
                }
            }
        });
    }

    /**
     * Shows the tab grid and hides the other one. Tapping a line with no up-direction data shows a
     * toast.
     */
    private void initNearLineGridViewTab() {
        lineGridviewTab.setVisibility(View.VISIBLE);
        lineGridview.setVisibility(View.GONE);
        lineGridStyleTabAdapter = new LineGridStyleTabAdapter(this, nearLinesTab);
        lineGridviewTab.setAdapter(lineGridStyleTabAdapter);
        lineGridviewTab.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                BusLine nearline = nearLinesTab.get(position);
                if (nearline != null && null == nearline.getUp()) {
                    Toast.makeText(SmartTrafficMainActivity.this, "该公交车无方向数据", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Inflates a new result layout and a new adapter over the shared searchLines on every call.
     */
    final void initSearchLineView() {
        searchLineResultLay = (LinearLayout) mInflater.inflate(
                R.layout.st_view_search_lines_result, null);
        pro3 = (ProgressBar) searchLineResultLay.findViewById(R.id.pro3);
        searchLineGridview = (GridView) searchLineResultLay.findViewById(R.id.gridview);


        searchLineGridAdapter = new LineGridAdapter(SmartTrafficMainActivity.this, searchLines);
        searchLineGridview.setAdapter(searchLineGridAdapter);

        searchLineGridview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                BusLine searchline = searchLines.get(position);
                if (searchline != null) {
                    IntentpopupWindow.showAsDropDown(view); // 显示在指定控件的下方.
                }
            }

        });
    }

    /**
     * Sets the title, switches the pager page and swaps the pressed and normal icons and
     * backgrounds of the two tabs. XonPageChangeListener does the reverse, so a tab tap moves the
     * pager and a swipe checks the matching tab.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == segmentText) {
            if (checkedId == R.id.button_one) {

                title.setText(R.string.st_tab_one_name1);
                mViewPager.setCurrentItem(0);
                Drawable drawableLeft = getResources().getDrawable(
                        R.drawable.st_tabone_img_p);
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                // must be set first or the icon does not show at its size.
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                        drawableLeft.getMinimumHeight());
                rbtn1.setCompoundDrawables(drawableLeft, null, null, null);
                // Re-applying the same layout params makes the button request a new layout pass
                // after the drawable change.
                LayoutParams ll = rbtn1.getLayoutParams();
                rbtn1.setLayoutParams(ll);
                rbtn1.setBackgroundResource(R.color.st_tab_p);

                Drawable drawableLeft2 = getResources().getDrawable(
                        R.drawable.st_tabtwo_img_n);
                drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth(),
                        drawableLeft2.getMinimumHeight());
                rbtn2.setCompoundDrawables(drawableLeft2, null, null, null);
                LayoutParams ll2 = rbtn2.getLayoutParams();
                rbtn2.setLayoutParams(ll2);
                rbtn2.setBackgroundResource(R.color.st_tab_n);
            } else if (checkedId == R.id.button_two) {
                title.setText(R.string.st_tab_two_name);
                mViewPager.setCurrentItem(1);
                Drawable drawableLeft = getResources().getDrawable(
                        R.drawable.st_tabone_img_n);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                        drawableLeft.getMinimumHeight());
                rbtn1.setCompoundDrawables(drawableLeft, null, null, null);
                LayoutParams ll = rbtn1.getLayoutParams();
                rbtn1.setLayoutParams(ll);
                rbtn1.setBackgroundResource(R.color.st_tab_n);

                Drawable drawableLeft2 = getResources().getDrawable(
                        R.drawable.st_tabtwo_img_p);
                drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth(),
                        drawableLeft2.getMinimumHeight());
                rbtn2.setCompoundDrawables(drawableLeft2, null, null, null);
                LayoutParams ll2 = rbtn2.getLayoutParams();
                rbtn2.setLayoutParams(ll2);
                rbtn2.setBackgroundResource(R.color.st_tab_p);
            }
        }
    }

    /**
     * Rounds to the nearest pixel for positive values. Example: at density 1.5, 15 dp gives 22.5 +
     * 0.5 = 23.0, which truncates to 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Any touch that reaches the activity dismisses the line popup if it is showing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != IntentpopupWindow && IntentpopupWindow.isShowing()) {
            IntentpopupWindow.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Consumes every key by returning true. Back, or any key, while the popup shows only dismisses
     * it. A first, non-repeated back press with no popup finishes the activity. Other keys do
     * nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != IntentpopupWindow && IntentpopupWindow.isShowing()) {
            IntentpopupWindow.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //文字搜索用

    class MyEditTextListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Empty text restores the lines layout and hides the keyboard and the search and
            // delete buttons. Any text shows those buttons.
            if (s != null && s.length() == 0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                searchBtn.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.GONE);
                // The views are removed first because linesLay can have only one parent, and
                // adding it while it is still attached would throw IllegalStateException.
                contentLay.removeAllViews();
                contentLay.addView(linesLay);
            } else {
                searchBtn.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Keeps every POI whose title contains neither of the two station keywords, as a flag-1 match
     * with G coordinates, appended to the list shared with matchCallback. It never opens the
     * dialog itself; matchCallback does.
     */
    private PoiSearch.OnPoiSearchListener startPoiListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiItemDetailSearched(PoiItemDetail detail, int rcode) {
        }

        @Override
        public void onPoiSearched(PoiResult result, int rcode) {
            if (result != null && result.getPois() != null) {
                for (PoiItem item : result.getPois()) {
                    if (!item.getTitle().contains("公交站") && !item.getTitle().contains("地铁站")) {
                        LineNameMatch lineNameMatch = new LineNameMatch();
                        lineNameMatch.setFlag(1);
                        lineNameMatch.setGlat(item.getLatLonPoint().getLatitude());
                        lineNameMatch.setGlon(item.getLatLonPoint().getLongitude());
                        lineNameMatch.setStatName(item.getTitle());
                        mNameMatchList.add(lineNameMatch);
                        mMatchAdapter = new MatchAdapter(SmartTrafficMainActivity.this, mNameMatchList);
                        resultListView.setAdapter(mMatchAdapter);
                        mMatchAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Only changes the heading and hides the clear-history button. The list's adapter stays as it
     * is.
     */
    final void hideCommonLine(String title) {
        tvTitle.setText(title);
        deleteCommonSearchLay.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the history adapter on every call, which replaces any transit results shown in the
     * same list.
     */
    final void showCommonLine() {
        tvTitle.setText("常用搜索");
        deleteCommonSearchLay.setVisibility(View.VISIBLE);
        commonSearchLineAdapter = new CommonSearchStationsAdapter(this, mHisCommonLine);
        commonsearchListView.setAdapter(commonSearchLineAdapter);
        commonSearchLineAdapter.notifyDataSetChanged();
    }

    /**
     * Records the old length so that onTextChanged can tell a real edit from the first character
     * typed into an empty field.
     */
    class MySearchEndEditTextListener implements TextWatcher {
        int beforeTextChangedLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeTextChangedLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: "Park" (4) becomes "Par" (3). The lengths differ and the old length is
            // non-zero, so endPoint is reset and, if armed, endNameMatch is dropped once. Going
            // from "" to "P" or replacing the text with one of equal length clears nothing.
            if (beforeTextChangedLength != s.length() && beforeTextChangedLength != 0 && isNotChangeStartEnd) {
                endPoint = null;
                if (isClearEnd) {
                    endNameMatch = null;
                    isClearEnd = false;
                }
            }
            // Every text change points matchSelector at this side, programmatic setText calls
            // included.
            matchSelector = MATCH_END;
            // Non-empty text hides the history under the transit-plan heading. Empty text brings
            // the history back.
            if (s != null && s.length() > 0) {
                btnDeleteEndAddr.setVisibility(View.VISIBLE);
                btnSearchEndAddr.setVisibility(View.VISIBLE);
                hideCommonLine("换乘方案");
            } else {
                btnDeleteEndAddr.setVisibility(View.GONE);
                btnSearchEndAddr.setVisibility(View.GONE);
                showCommonLine();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Same rules as the end-field watcher, applied to startPoint, startNameMatch and isClearStart,
     * with its own heading when text is present.
     */
    class MySearchBeginEditTextListener implements TextWatcher {
        int beforeTextChangedLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            beforeTextChangedLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (beforeTextChangedLength != s.length() && beforeTextChangedLength != 0 && isNotChangeStartEnd) {
                startPoint = null;
                if (isClearStart) {
                    startNameMatch = null;
                    isClearStart = false;
                }
            }
            matchSelector = MATCH_START;
            if (s != null && s.length() > 0) {
                btnDeleteBeginAddr.setVisibility(View.VISIBLE);
                btnSearchBeginAddr.setVisibility(View.VISIBLE);
                hideCommonLine("常用站点");
            } else {
                btnDeleteBeginAddr.setVisibility(View.GONE);
                btnSearchBeginAddr.setVisibility(View.GONE);
                showCommonLine();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly. Its body
     * ignores every change.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener mListener = new OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        }
    };

    private class XonPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        /**
         * Checks the tab that matches the page the user swiped to, which in turn runs
         * onCheckedChanged.
         */
        @Override
        public void onPageSelected(int pos) {
            switch (pos) {
                case 0:
                    rbtn1.setChecked(true);
                    break;
                case 1:
                    rbtn2.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Creates the shared match dialog once. It is sized to the screen minus 60 dp in each
     * dimension: if Utils.dpToPx returns 180, a 1080 by 1920 screen gives 900 by 1740.
     */
    public void CreateSearchDialog() {
        searchDialog = new Dialog(this, R.style.dialog);
        int zero = Utils.dpToPx(getResources(), 60);
        ScreenInfo screenInfo = new ScreenInfo(this);
        LayoutParams lp = new LayoutParams(screenInfo.getWidth() - zero,
                screenInfo.getHeight() - zero);
        View view = LayoutInflater.from(SmartTrafficMainActivity.this).inflate(R.layout.dialog_gender, null);
        tvSearchTitle = (TextView) view.findViewById(R.id.title);
        resultListView = (ListView) view.findViewById(R.id.resultlist);
        // A pick fills the side named by matchSelector. The match is stored and the flag disarmed
        // before setText, so the watcher keeps it. isCommonPlace drops back to 0 because the place
        // no longer comes from history.
        resultListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isCommonPlace = 0;
                Object obj = view.getTag(R.id.param_object);
                if (matchSelector == MATCH_START) {
                    startNameMatch = (LineNameMatch) obj;
                    isClearStart = false;
                    etSearchBegin.setText(startNameMatch.getStatName());
                } else if (matchSelector == MATCH_END) {
                    endNameMatch = (LineNameMatch) obj;
                    isClearEnd = false;
                    etSearchEnd.setText(endNameMatch.getStatName());
                }

                searchDialog.dismiss();
            }
        });
        // Touching outside closes the dialog without choosing, which leaves the current match
        // unchanged.
        searchDialog.setCanceledOnTouchOutside(true);
        searchDialog.addContentView(view, lp);
    }

    /**
     * Clears only the text. The delete-button listeners in initViewGoWhere also reset the match
     * and flag.
     */
    @Override
    public void onClick(View v) {
        if (v == btnDeleteBeginAddr) {
            etSearchBegin.setText("");
        } else if (v == btnDeleteEndAddr) {
            etSearchEnd.setText("");
        }
    }

    /**
     * The menu's score action closes this screen.
     */
    @Override
    public void onClickScoreEvent() {
        finish();
    }

    @Override
    public void onClickChangeLineEvent() {

    }

    /**
     * Appends the server matches after any POI rows already present, rebuilds the adapter and
     * opens the dialog only if it is not already showing.
     */
    private Callback<ArrayList<LineNameMatch>> matchCallback = new Callback<ArrayList<LineNameMatch>>() {

        @Override
        public void success(ArrayList<LineNameMatch> nameMatchArray, Response response) {
            closeProgressDialog();
            deleteCommonSearchLay.setVisibility(View.GONE);

            mNameMatchList.addAll(nameMatchArray);
            mMatchAdapter = new MatchAdapter(SmartTrafficMainActivity.this, mNameMatchList);
            resultListView.setAdapter(mMatchAdapter);
            mMatchAdapter.notifyDataSetChanged();
            if (searchDialog != null && !searchDialog.isShowing())
                searchDialog.show();
        }

        @Override
        public void failure(RetrofitError error) {
            closeProgressDialog();
            showToast(error.getMessage());
        }
    };

    /**
     * A null reply keeps the old history. Otherwise the list is replaced and shown again under the
     * history heading.
     */
    private retrofit.Callback<ArrayList<HistoryCommonLine>> hisCommonLineCallback = new Callback<ArrayList<HistoryCommonLine>>() {

        @Override
        public void success(ArrayList<HistoryCommonLine> hisCommons, Response response) {
            closeProgressDialog();
            if (hisCommons != null) {
                mHisCommonLine.clear();
                mHisCommonLine.addAll(hisCommons);
                showCommonLine();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            closeProgressDialog();
            showToast(error.getMessage());
        }
    };

    /**
     * Empties the local history only after the server reports success, then refreshes the adapter
     * built in showCommonLine.
     */
    retrofit.Callback<MDSResult> clearHisCallback = new Callback<MDSResult>() {
        @Override
        public void success(MDSResult result, Response response) {
            closeProgressDialog();
            mHisCommonLine.clear();
            commonSearchLineAdapter.notifyDataSetChanged();
            showToast("清除成功！");
        }

        @Override
        public void failure(RetrofitError error) {
            closeProgressDialog();
            showToast(error.getMessage());
        }
    };

    /**
     * A null reply shows an empty result. The new adapter replaces the one on
     * commonsearchListView, so taps there now carry LineTransitItem tags and open GoPlanActivity.
     */
    private retrofit.Callback<ArrayList<LineTransitItem>> transitCallback = new Callback<ArrayList<LineTransitItem>>() {
        @Override
        public void success(ArrayList<LineTransitItem> lineTransitList, Response response) {
            closeProgressDialog();
            hideCommonLine("换乘方案");
            mLineTransitList.clear();
            if (lineTransitList != null) {
                mLineTransitList.addAll(lineTransitList);
            }
            searchLineResultAdapter = new SearchLineAdapter(SmartTrafficMainActivity.this, mLineTransitList);
            commonsearchListView.setAdapter(searchLineResultAdapter);
        }

        @Override
        public void failure(RetrofitError error) {
            closeProgressDialog();
            showToast(error.getMessage());
        }
    };

    SearchLineAdapter searchLineResultAdapter;
}
