/*
 * Keeps one shared copy of server-backed app state (modules, config, home, my-main, weather,
 * login) and runs the request chains that refresh it. Outgoing calls go through two
 * HttpRequestManager clients built with the same handler, and results come back into
 * handleModuleResponse or handleResponse as an operation code, a data object and a success flag.
 * For most result kinds a new state object is built and compared with the cached one, and only on
 * a difference is the cache replaced and an empty change event posted on the default EventBus, so
 * subscribers read the new data through the getters. Some successful responses start the next
 * request: 2821 leads to -1006, then -1012, then 2804 and finally -1013, switching between the two
 * clients. Location upload -1014 leads to -1015, whose data goes to a background InfoUploadTask,
 * and operation 2713 leads to -1016.
 */
package com.ixlavik.intelligenceportal.utils.event;

import android.content.Context;
import android.os.Handler;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.model.WeatherIndexEntity;
import com.ixlavik.intelligenceportal.model.city.config.Config;
import com.ixlavik.intelligenceportal.model.city.config.ConfigList;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleList;
import com.ixlavik.intelligenceportal.model.family.HomeEntity;
import com.ixlavik.intelligenceportal.model.family.HomeListEntity;
import com.ixlavik.intelligenceportal.model.my.main.NewParseMyMain;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationTableVersion;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationTableVersionList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.CrashLogger;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.ReflectiveObjectComparator;
import com.ixlavik.intelligenceportal.utils.event.holder.HomeHolder;
import com.ixlavik.intelligenceportal.utils.event.holder.MyMainHolder;
import com.ixlavik.intelligenceportal_demo.grid.PreferenceStore;
import com.melridex.client.org.json.JSONArray;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each cached state field stays null until its first successful response and is cleared again by
 * reset or onLoginFinished; login info is replaced on every response, while the other states are
 * replaced only when the new data differs.
 */
public final class SyncManager
{
    /**
     * Set lazily by getInstance; the constructor is public, so instances made directly do not
     * replace this one.
     */
    public static SyncManager instance;
    /**
     * A field initializer, so it runs before the constructor body and the handler already exists
     * when both clients are built with it.
     */
    public Handler handler = new SyncHandler(this);
    /**
     * Carries the module, unread-count, push-id, location, version-check and table-download
     * requests; the local table steps -1006, -1012 and -1013 go through dbClient instead.
     */
    HttpRequestManager client;
    private HttpRequestManager dbClient;
    private Context context;

    /**
     * Both clients get the same handler, so results of either client's requests are handed to the
     * same SyncHandler built around this manager.
     */
    public SyncManager(Context context)
    {
        this.context = context;
        client = new HttpRequestManager(context, handler);
        dbClient = new HttpRequestManager(context, handler);
    }

    public static SyncManager getInstance()
    {
        // The first call builds the instance with the application object as its Context; later
        // calls return that same object.
        if (instance == null)
            instance = new SyncManager(IpApplication.getInstance());

        return instance;
    }

    // weather
    private WeatherHolder.WeatherState weatherState;

    public final WeatherHolder.WeatherState getWeatherState()
    {
        return weatherState;
    }

    public final void setWeatherState(WeatherHolder.WeatherState weatherState)
    {
        this.weatherState = weatherState;
    }

    // module
    private ModuleHolder.ModuleState moduleState;

    public final ModuleHolder.ModuleState getModuleState()
    {
        return moduleState;
    }

    /**
     * Has no setter; only the 308 branch of handleResponse writes it.
     */
    private ConfigHolder.ConfigState configState;

    private HomeHolder.HomeState homeState;

    private MyMainHolder.MyMainState myMainState;

    private LoginHolder.LoginInfo loginState;

    /**
     * Clearing moduleState first makes the next 2623 response count as changed, so a
     * ModuleChangedEvent is posted even when the list equals the one held before login. The 2993
     * request has an empty body, and its response fills the unread counts.
     */
    public final void onLoginFinished()
    {
        this.moduleState = null;

        queryModuleList(true);

        HashMap<String, Object> map = new HashMap<String, Object>();
        client.sendRequest(2993, map, false);
        System.out.println("--event-requestloginfinisheddata--");
    }

    /**
     * Same request as reloadModules; moduleState is kept, so an unchanged list posts no event.
     */
    public final void refreshModules()
    {
        queryModuleList(true);
    }

    /**
     * userid is only printed; the request body holds just the push id as channelId.
     */
    public final void uploadJpushId(String userid, String jpushId)
    {
        if (jpushId == null || jpushId.equals(""))
        {
            return;
        }

        String origined = IpApplication.getInstance().getPublicSharedPreference(
                context, "jpush_registionid");
        String jpushIdUploaded = IpApplication.getInstance()
                .getPublicSharedPreference(context, "jpush_registionid_uploaded");

        System.out.println("uploaduserinfo"+origined+"---aaaaaaa-jpushIdUploaded---"+jpushIdUploaded);

        // A "0" flag is written only when a 2935 upload succeeds, so an id already sent is
        // skipped: stored "abc" with flag "0" returns for "abc", but "xyz" is stored and sent.
        if (jpushId.equals(origined) && jpushIdUploaded.equals("0"))
            return;

        // The id is stored and the flag cleared before the request is answered. A failed upload
        // leaves the flag cleared, so the same id is sent again on a later call.
        IpApplication.getInstance().setPublicSharedPreference(context,
                "jpush_registionid_uploaded", "");
        IpApplication.getInstance().setPublicSharedPreference(context,
                "jpush_registionid", jpushId);

        HashMap<String, Object> map = new HashMap<String, Object>();

        map.put("channelId", jpushId);

        System.out.println("-----uploaduserinfo--u"+userid+"c"+jpushId);

        this.client.sendEncryptedRequest(2935, map);
    }

    public final void reloadModules()
    {
        queryModuleList(true);
    }

    /**
     * Coordinates are sent as strings, and uploadtype is "0" while the app is in the foreground
     * and "1" otherwise. A successful -1014 answer starts the -1015 request in handleResponse.
     */
    public final void uploadLocation(double lat, double lng)
    {
        Map<String, Object> body = new HashMap<String, Object>();

        body.put("longitude", String.valueOf(lng));
        body.put("latitude", String.valueOf(lat));
        body.put("userid", IpApplication.getInstance().getUserId_2());
        body.put("moudlekey", "login");
        body.put("uploadtype", IpApplication.getInstance().isAppForeGround() ? "0"
                : "1");
        this.client.sendUrlRequest(-1014, body);

        CrashLogger.logInfo("infoupload", SyncManager.getInstance().getClass(),
                "uploadlocation|" + lat + "|" + lng + "|hasnet:"
                        + (NetworkUtils.hasNetwork(context)) + "|"
                        + IpApplication.getInstance().getUserId_2());
    }

    /**
     * Sends the last stored menuVersion; the 2623 response writes back the version it carries, so
     * the next request sends that newer value. isBlock is passed straight to the client.
     */
    public final void queryModuleList(boolean isBlock)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("menuVersion",
                PreferenceStore.getInstance(context).getString("menuVersion"));

        System.out.println("----QueryModuleList-req--"+PreferenceStore.getInstance(context).getString("menuVersion"));
        this.client.sendRequest(2623, map, isBlock);
    }

    /**
     * Starts the table update chain; the request body is empty and the 2821 answer supplies the
     * version list.
     */
    public final void checkTableVersion()
    {
        ReservationUtil.log("--sendcheckVersion--");
        HashMap<String, Object> map1 = new HashMap<String, Object>();

        client.sendEncryptedRequest(2821, map1);
    }

    /**
     * Clears only the module, home and my-main states; weather, config and login states survive.
     * Failures while clearing the application's module collections are printed and ignored.
     */
    public final void reset()
    {
        this.moduleState = null;
        this.myMainState = null;
        this.homeState = null;
        try
        {
            IpApplication.moduleList.clear();
            IpApplication.moduleMap.clear();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles only a successful 2623; failures and other codes are ignored, so the cached modules
     * stay as they were.
     */
    protected final void handleModuleResponse(int operationCode, Object data,
            boolean isSuccess)
    {
        if (isSuccess)
        {
            switch (operationCode)
            {
                case 2623:

                    CityModuleList moduleList = (CityModuleList) data;
                    // A missing response or list leaves menuVersion and the cached state
                    // untouched.
                    if ((moduleList == null) || (moduleList.getModuleList() == null))
                        return;

                    // The version is stored before the list is compared, so it advances even when
                    // the list turns out unchanged.
                    if (moduleList.getMenuVersion() != null)
                    {
                        System.out.println("----QueryModuleList-v--"+moduleList.getMenuVersion());
                        PreferenceStore.getInstance(context).putString(
                                "menuVersion", moduleList.getMenuVersion());
                    }

                    List<CityModuleEntity> moduleEntityList = moduleList
                            .getModuleList();

                    Map<String, CityModuleEntity> moduleEntityMap = new HashMap<String, CityModuleEntity>();
                    if (moduleEntityList != null)
                    {
                        // drop entries without a key, index the rest by key
                        for (int i = 0; i < moduleEntityList.size(); i++)
                        {
                            if ((moduleEntityList.get(i) == null)
                                    || (moduleEntityList.get(i)
                                            .getKEY() == null)
                                    || (moduleEntityList.get(i) == null))
                            {
                                // Removing shifts later entries left, so stepping i back re-checks
                                // the same index: for [A, null, B], i=1 removes null, i drops to
                                // 0, and the next pass at i=1 sees B.
                                moduleEntityList.remove(i);
                                i--;
                            }
                            else
                            {
                                // With duplicate keys the later entity wins in the map while the
                                // list keeps both.
                                moduleEntityMap.put(
                                        moduleEntityList.get(i).getKEY(),
                                        moduleEntityList.get(i));
                            }
                        }

                        ModuleHolder.ModuleState state = new ModuleHolder.ModuleState();
                        state.moduleList = moduleEntityList;
                        state.moduleMap = moduleEntityMap;

                        // Only the lists are compared; when they are deep-equal the new map is
                        // dropped, and on a difference the list and map are published to
                        // IpApplication before the event is posted.
                        if ((this.moduleState == null) || (!ReflectiveObjectComparator
                            .deepEquals(this.moduleState.moduleList, state.moduleList)))
                        {
                            IpApplication.getInstance().moduleList = moduleEntityList;
                            IpApplication.getInstance().moduleMap = moduleEntityMap;

                            this.moduleState = state;

                            ModuleHolder.ModuleChangedEvent event = new ModuleHolder.ModuleChangedEvent();

                            EventBus.getDefault().post(event);
                        }

                        System.out.println("---querymenulist--");
                    }

                    break;
            }
        }
    }

    /**
     * A success runs the first switch and returns; only failures reach the second switch. Codes
     * that appear in neither switch are ignored.
     */
    protected final void handleResponse(int operationCode, Object data,
            boolean success)
    {
        if (success)
        {
            switch (operationCode)
            {
                // Home list response; the new state is built first and kept only when the
                // comparison below finds a change.
                case 4:
                {
                    HomeListEntity homeList = (HomeListEntity) data;
                    HomeHolder.HomeState newHomeState = new HomeHolder.HomeState();
                    newHomeState.setHome(homeList);
                    HomeHolder.HomeState currentHomeState = this.homeState;

                    // unchanged only when the first home keeps its monitor status and watchers
                    boolean homeUnchanged = false;
                    if (currentHomeState != null
                            && currentHomeState.getHome() != null
                            && newHomeState.getHome() != null
                            && currentHomeState.getHome().getHomes() != null
                            && newHomeState.getHome().getHomes() != null
                            && currentHomeState.getHome().getHomes().size() != 0
                            && newHomeState.getHome().getHomes().size() != 0)
                    {
                        HomeEntity oldHome = currentHomeState.getHome().getHomes().get(0);
                        HomeEntity newHome = newHomeState.getHome().getHomes().get(0);
                        // Prefixing with "" turns each value into a string, so two nulls compare
                        // equal as "null". If either state is missing or either home list is
                        // empty, homeUnchanged stays false and the event is posted.
                        homeUnchanged = ("" + oldHome.getMonitorStatus())
                                .equals("" + newHome.getMonitorStatus())
                                && ("" + oldHome.getGraybeardWatchers())
                                        .equals("" + newHome.getGraybeardWatchers());
                    }

                    if (!homeUnchanged)
                    {
                        this.homeState = newHomeState;
                        EventBus.getDefault().post(new HomeHolder.HomeChangedEvent());
                    }
                    break;
                }
                // Config list response, indexed by key into a fresh map.
                case 308:
                    // parse data to Config
                    ConfigList cList = (ConfigList) data;
                    Map<String, Config> configMap = new HashMap<String, Config>();
                    if (cList.getAllConfig() != null
                            && cList.getAllConfig().size() > 0)
                    {
                        int csize = cList.getAllConfig().size();
                        for (int i = 0; i < csize; i++)
                        {
                            Config config = cList.getAllConfig().get(i);
                            // A null or empty config list gives an empty map; duplicate keys keep
                            // the last Config.
                            configMap.put(config.getKey(), config);
                        }
                    }
                    ConfigHolder.ConfigState newConfigState = new ConfigHolder.ConfigState();
                    newConfigState.configMap = configMap;
                    ConfigHolder.ConfigState currentConfigState = configState;

                    // Defaults to changed, so the first response, or a state with a null map,
                    // always replaces the cache and posts the event.
                    boolean configChanged = true;
                    if (currentConfigState != null
                            && currentConfigState.getConfigMap() != null
                            && newConfigState.getConfigMap() != null)
                    {
                        configChanged = !configsEqual(
                                currentConfigState.getConfigMap(),
                                newConfigState.getConfigMap());
                    }

                    if (configChanged)
                    {
                        // The map is published to IpApplication before the event, so subscribers
                        // that read it there see the new values.
                        IpApplication.configMap = configMap;
                        this.configState = newConfigState;
                        EventBus.getDefault().post(
                                new ConfigHolder.ConfigChangedEvent());
                    }

                    break;
                // My-main response; compared field by field with the cached one.
                case 1024:

                    NewParseMyMain myMain = (NewParseMyMain) data;
                    MyMainHolder.MyMainState newMyMainState = new MyMainHolder.MyMainState();
                    newMyMainState.setMain(myMain);
                    MyMainHolder.MyMainState currentMyMainState = this.myMainState;

                    boolean myMainUnchanged = false;

                    // With no cached state, myMainUnchanged stays false and the first response is
                    // always accepted.
                    if (currentMyMainState != null)
                    {
                        NewParseMyMain m1 = currentMyMainState.getMain();
                        NewParseMyMain m2 = newMyMainState.getMain();

                        if (m1 != null && m2 != null && m1.getMeInfo() != null)
                        {
                            // A different user name is only printed and leaves myMainUnchanged
                            // false, so the new state is stored. With the same name, picture id,
                            // calendar count, fund balance, driving-licence integration, count and
                            // all network-disk fields must match. Social balances are compared
                            // when both sides have social data, and otherwise both must lack it.
                            // Network-disk data missing on either side counts as a change.
                            if (!("" + m1.getMeInfo().getUserName())
                                    .equals("" + m2.getMeInfo().getUserName()))
                            {
                                System.out
                                        .println("--compareusername:----"
                                                + m1.getMeInfo().getUserName() + "||"
                                                + m2.getMeInfo().getUserName());
                            }
                            else if (("" + m1.getMeInfo().getPictureId())
                                    .equals("" + m2.getMeInfo().getPictureId())
                                    && ("" + m1.getCalendarCount())
                                            .equals("" + m2.getCalendarCount())
                                    && ("" + m1.getFund().getFundBalance())
                                            .equals("" + m2.getFund().getFundBalance())
                                    && (m1.getSocial() != null && m2.getSocial() != null
                                            ? ("" + m1.getSocial().getSocialBalance())
                                                    .equals("" + m2.getSocial().getSocialBalance())
                                            : (m1.getSocial() == null && m2.getSocial() == null))
                                    && ("" + m1.getDlicense().getIntegration())
                                            .equals("" + m2.getDlicense().getIntegration())
                                    && m1.getCount().getCount()
                                            .equals(m2.getCount().getCount())
                                    && m1.getNetworkDisk() != null
                                    && m2.getNetworkDisk() != null
                                    && ("" + m1.getNetworkDisk().getStatus())
                                            .equals("" + m2.getNetworkDisk().getStatus())
                                    && ("" + m1.getNetworkDisk().getSize())
                                            .equals("" + m2.getNetworkDisk().getSize())
                                    && ("" + m1.getNetworkDisk().getUsedSize())
                                            .equals("" + m2.getNetworkDisk().getUsedSize())
                                    && ("" + m1.getNetworkDisk().getCloudAlbum())
                                            .equals("" + m2.getNetworkDisk().getCloudAlbum())
                                    && ("" + m1.getNetworkDisk().getContacts())
                                            .equals("" + m2.getNetworkDisk().getContacts())
                                    && ("" + m1.getNetworkDisk().getMedicalReport())
                                            .equals("" + m2.getNetworkDisk().getMedicalReport())
                                    && ("" + m1.getNetworkDisk().getCreditFile())
                                            .equals("" + m2.getNetworkDisk().getCreditFile()))
                            {
                                // Only reached when every compared field matches; the new data is
                                // then dropped and no event is posted.
                                myMainUnchanged = true;
                            }
                        }

                    }

                    if (!myMainUnchanged)
                    {

                        this.myMainState = newMyMainState;

                        MyMainHolder.MyMainChangedEvent event = new MyMainHolder.MyMainChangedEvent();
                        EventBus.getDefault().post(event);
                    }

                    break;
                // Weather response; only the forecast time decides whether it is new.
                case 65539:

                    WeatherIndexEntity weatherIndex = (WeatherIndexEntity) data;
                    WeatherHolder.WeatherState newWeatherState = new WeatherHolder.WeatherState();
                    newWeatherState.setWeather(weatherIndex);
                    WeatherHolder.WeatherState currentWeatherState = weatherState;
                    boolean weatherUnchanged = false;
                    if (currentWeatherState == null
                            || currentWeatherState.getWeather() == null
                            || newWeatherState.getWeather() == null)
                    {
                        weatherUnchanged = false;
                    }
                    else
                    {
                        String time1 = newWeatherState.getWeather()
                                .getForecastTime();
                        String time2 = currentWeatherState.getWeather()
                                .getForecastTime();
                        // A null new time becomes "" so equals can be called; an old null time
                        // never equals "", so new null against old null still counts as a change.
                        if (time1 == null)
                        {
                            time1 = "";
                        }

                        if (time1.equals(time2))
                        {
                            weatherUnchanged = true;
                        }
                    }

                    if (!weatherUnchanged)
                    {

                        this.weatherState = newWeatherState;

                        WeatherHolder.WeatherChangedEvent event = new WeatherHolder.WeatherChangedEvent();
                        EventBus.getDefault().post(event);
                    }
                    // Printed for every weather response, whether or not the state was replaced.
                    System.out.println("--weatherChanged---");
                    break;
                // Login info is not compared; every response replaces loginState and posts
                // LoginChangedEvent. Missing keys read as 0 for resultFlag and as empty strings
                // for the text fields.
                case 37:

                    JSONObject loginfinishedInfo = (JSONObject) data;
                    LoginHolder.LoginInfo info = new LoginHolder.LoginInfo();
                    info.resultFlag = loginfinishedInfo.optInt("resultFlag");
                    info.mobile = loginfinishedInfo.optString("mobile");
                    info.userId = loginfinishedInfo.optString("userId");
                    info.sessionToken = loginfinishedInfo
                            .optString("sessionToken");
                    info.sessionRandom = loginfinishedInfo
                            .optString("sessionRandom");
                    info.loginName = loginfinishedInfo.optString("loginName");
                    info.realNameState = loginfinishedInfo.optString("realNameState");
                    info.squred = loginfinishedInfo.optString("squred");
                    loginState = info;

                    EventBus.getDefault().post(new LoginHolder.LoginChangedEvent());

                    break;
                // Writing "0" marks the stored push id as uploaded, which lets uploadJpushId skip
                // it next time.
                case 2935:
                    System.out.println("-----uploaduserinfo--finsish");
                    IpApplication.getInstance().setPublicSharedPreference(context,
                            "jpush_registionid_uploaded", "0");
                    break;
                // Each key under msgNumber is stored with its value read as a string through
                // setUnreadCount.
                case 2993:
                    JSONObject res = (JSONObject) data;
                    JSONObject nr = res.optJSONObject("msgNumber");
                    Iterator<?> itt = nr.keys();
                    while (itt.hasNext())
                    {
                        String key = itt.next().toString();
                        String value = nr.optString(key);

                        IpApplication.getInstance().setUnreadCount(key, value);
                    }

                    break;

                // Only logged; no state changes.
                case 2708:
                    CrashLogger.logInfo("infoupload", SyncManager.getInstance()
                            .getClass(), "uploadsuccess");
                    break;
                // Location accepted; an empty -1015 request follows, and its response goes to
                // InfoUploadTask.
                case -1014:
                {
                    System.out.println("----infos-add-success--");

                    HashMap<String, Object> map = new HashMap<String, Object>();

                    this.client.sendUrlRequest(-1015, map);
                }
                    break;

                // Sends an empty -1016 request and logs the upload as a success.
                case 2713:
                {

                    System.out.println("----infos--success--");

                    HashMap<String, Object> map = new HashMap<String, Object>();

                    this.client.sendUrlRequest(-1016, map);
                    CrashLogger.logInfo("infoupload",
                            SyncManager.getInstance().getClass(), "uploadsuccess");
                }
                    break;

                // The response data is handled by InfoUploadTask on a new thread, so that work
                // runs off the calling thread.
                case -1015:
                    new Thread(new InfoUploadTask(this, data)).start();
                    break;
                // Version step done; asks dbClient with an empty body for the tables needing an
                // update, answered as -1012.
                case -1006:
                {
                    ReservationUtil.log("getNeedUpdateTables");

                    HashMap<String, Object> map = new HashMap<String, Object>();

                    this.dbClient.sendUrlRequest(-1012, map);
                    break;
                }
                // Builds tableList only for depart, departType and hospital, always in that order,
                // and other names are ignored: ["hospital", "depart", "x"] gives
                // [{"table":"depart"}, {"table":"hospital"}].
                case -1012:
                {
                    ReservationUtil.log("getNeedUpdateTableName" + data);

                    List<String> tables = (List<String>) data;

                    System.out.println("--needUpdateTable--" + tables);

                    Map<String, Object> map1 = new HashMap<String, Object>();

                    JSONArray array = new JSONArray();

                    JSONObject object = new JSONObject();
                    try
                    {
                        if (tables.contains("depart"))
                        {
                            object = new JSONObject();
                            object.put("table", "depart");
                            array.put(object);
                        }

                        if (tables.contains("departType"))
                        {
                            object = new JSONObject();
                            object.put("table", "departType");
                            array.put(object);
                        }

                        if (tables.contains("hospital"))
                        {
                            object = new JSONObject();
                            object.put("table", "hospital");
                            array.put(object);
                        }
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }

                    map1.put("tableList", array);

                    System.out.println("-body--" + map1);

                    // With nothing to fetch, no 2804 request is sent and the chain ends here with
                    // a log message.
                    if (array.length() != 0)
                    {
                        this.client.sendEncryptedRequest(2804, map1);
                        ReservationUtil.log("开始下载数据" + map1);
                    }
                    else
                    {
                        ReservationUtil.log("本地数据已经为最新", true);

                    }
                    break;
                }
                // The downloaded JSON is passed unchanged as sqlJson to dbClient's -1013 request;
                // only a -1013 failure is handled in this class.
                case 2804:
                {
                    ReservationUtil
                            .log("getDataFromNet:size:" + data.toString().length()
                                    + "||");

                    JSONObject re = (JSONObject) data;

                    System.out.println("--startUpdateTable-" + re);

                    Map<String, Object> map1 = new HashMap<String, Object>();

                    map1.put("sqlJson", re);

                    this.dbClient.sendUrlRequest(-1013, map1);

                    break;
                }
                // The server's table version list goes to dbClient as versions for the -1006 step.
                case 2821:
                {

                    ReservationUtil.log("queryTableVerisonsResponse" + data);

                    System.out.println("--getVersions-" + data);

                    ReservationTableVersionList list = (ReservationTableVersionList) data;

                    ArrayList<ReservationTableVersion> listnet = list
                            .getTableList();

                    Map<String, Object> map1 = new HashMap<String, Object>();

                    map1.put("versions", listnet);

                    this.dbClient.sendUrlRequest(-1006, map1);

                }
                    break;
            }

            return;
        }

        // Failures are only logged; no cached state changes and no request is retried.
        switch (operationCode)
        {
            case 2708:
                CrashLogger.logInfo("infoupload", SyncManager.getInstance()
                        .getClass(), "uploadfail");
                break;
            case 2713:
                System.out.println("----infos--fail--");
                break;
            case -1013:
                ReservationUtil.log("预约挂号基础表数据插入失败", true);
                ReservationUtil.logError("预约挂号基础表数据插入失败");
                break;
            case -1012:
                ReservationUtil.log("获取需要插入的表数据失败", true);
                ReservationUtil.logError("获取需要插入的表数据失败");
                break;
            case 2804:
                ReservationUtil.log("下载更新数据失败", true);
                ReservationUtil.logError("下载更新数据失败");
                break;

            case -1006:
                ReservationUtil.log("预约挂号数据表表版本号数据插入失败", true);
                ReservationUtil.logError("预约挂号数据表表版本号数据插入失败");
                break;
            case 2821:
                ReservationUtil.log("检查版本号失败", true);
                ReservationUtil.logError("检查版本号失败");
                break;
            case 2935:
                System.out.println("-----uploaduserinfo--error");
                break;
        }

    }

    /**
     * Checks sizes first, and then requires every old key to be present in the new map, so with
     * equal sizes the two key sets are identical. Values are then compared per key: {a:"1"}
     * against {a:"2"} returns false at key a.
     */
    private static boolean configsEqual(Map<String, Config> oldmap,
            Map<String, Config> nowmap)
    {
        Iterator<String> it1 = oldmap.keySet().iterator();

        if (oldmap.keySet().size() != nowmap.keySet().size())
            return false;

        while (it1.hasNext())
        {
            String key = it1.next();

            if (!(nowmap.containsKey(key)))
                return false;

            // A key mapped to null on both sides counts as equal.
            if (oldmap.get(key) == null && nowmap.get(key) == null)
                continue;

            // An old null Config against a present new one counts as a difference.
            if (oldmap.get(key) == null)
            {
                return false;
            }
            else
            {
                Config o = oldmap.get(key);
                Config n = nowmap.get(key);
                String v1 = o.getValue();
                String v2 = n.getValue();

                // Values compare with equals, so a null value matches only another null value.
                if (v1 != null)
                {
                    if (!v1.equals(v2))
                    {
                        return false;
                    }
                }
                else if (v1 == null && v2 != null)
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Groups the module event with the state it announces; the event carries no data, so
     * subscribers read getModuleState.
     */
    public static final class ModuleHolder
    {
        public static final class ModuleChangedEvent
        {
        }

        /**
         * SyncManager assigns the private fields directly, which Java allows inside the same
         * top-level class.
         */
        public static final class ModuleState
        {
            private Map<String, CityModuleEntity> moduleMap = new HashMap<String, CityModuleEntity>();

            private List<CityModuleEntity> moduleList = new ArrayList<CityModuleEntity>();

            public final Map<String, CityModuleEntity> getModuleMap()
            {
                return moduleMap;
            }
        }
    }

    /**
     * Config event and state; the state's map is the same object that is published to
     * IpApplication.configMap.
     */
    public static final class ConfigHolder
    {
        public static final class ConfigChangedEvent
        {
        }

        public static final class ConfigState
        {
            private Map<String, Config> configMap = new HashMap<String, Config>();

            public final Map<String, Config> getConfigMap()
            {
                return configMap;
            }
        }
    }

    /**
     * Weather event and state; the state only wraps the latest accepted WeatherIndexEntity.
     */
    public static final class WeatherHolder
    {
        public static final class WeatherChangedEvent
        {
        }

        /**
         * Built fresh for each 65539 response and kept only when its forecast time differs.
         */
        public static final class WeatherState
        {
            private WeatherIndexEntity weather;

            public final WeatherIndexEntity getWeather()
            {
                return weather;
            }

            public final void setWeather(WeatherIndexEntity weather)
            {
                this.weather = weather;
            }
        }
    }

    /**
     * Login event and the parsed login fields it announces.
     */
    public static final class LoginHolder
    {

        public static final class LoginChangedEvent
        {
        }

        /**
         * Filled field by field in the 37 branch of handleResponse; no getters are declared on it.
         */
        public static final class LoginInfo
        {
            private int resultFlag;
            private String mobile;
            private String userId;
            private String sessionToken;
            private String sessionRandom;
            private String loginName;
            private String realNameState;
            private String squred;

        }
    }
}
