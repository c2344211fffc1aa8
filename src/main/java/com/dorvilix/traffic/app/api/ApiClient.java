package com.dorvilix.traffic.app.api;

import android.util.Log;

import com.dorvilix.traffic.app.net.NetUtil;
import com.dorvilix.traffic.app.model.BackStationIdInfo;
import com.dorvilix.traffic.app.model.BusInfo;
import com.dorvilix.traffic.app.model.EvaInfo;
import com.dorvilix.traffic.app.model.HistoryCommonLine;
import com.dorvilix.traffic.app.model.LineInfo;
import com.dorvilix.traffic.app.model.LineStatRealInfo;
import com.dorvilix.traffic.app.model.RankingInfo;
import com.dorvilix.traffic.app.model.SearchInfo;
import com.dorvilix.traffic.app.model.StationInfo;
import com.dorvilix.traffic.app.model.TreadInfo;
import com.dorvilix.traffic.app.vo.MDSResult;
import com.dorvilix.traffic.app.vo.Station;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Android的API客户端实用函数。
 * 
 */
public class ApiClient{
	
    // 请求日志标志。
    private static final String TAG = "Retrofit-Android";
    
    // 请求服务。
    private static StApiInterface sStApiService;
    
    /**
     * 设置请求服务。
     * @return StApiInterface 请求服务
     */
    public static StApiInterface getStApiClient() {
        if (sStApiService == null) {
            final String endpoint = NetUtil.HTTP_PREF + "";
			RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(new StGsonConverter())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String log) {
                        Log.i(TAG, log);
                    }
                })
                .build();

            sStApiService = restAdapter.create(StApiInterface.class);
        }

        return sStApiService;
    }
    
    /**
     * API接口类
     */
    public static interface StApiInterface {
    	
    	/**
    	 * 根据站点字符串进行查询。
    	 * 
    	 * @param name 站点名
    	 * @param curLon 当前经度
    	 * @param curLat 当前纬度
    	 * @param cb 回调对象
    	 */
    	@GET("/nameMatch")
    	void getSearchFromStation(@Query("name") String name, @Query("curLon") String curLon, 
    	        @Query("curLat") String curLat, Callback<SearchInfo> cb);
    	
    	/**
    	 * 查询站点或公交。
    	 * 
    	 * @param curLon 当前经度
    	 * @param curLat 当前纬度
    	 * @param name 站点名
    	 * @param cb 回调对象
    	 */
    	@GET("/lineMatch")
        void getLineMatch(@Query("curLon") String curLon, @Query("curLat") String curLat, 
                @Query("name") String name, Callback<LineInfo> cb);
    	
    	/**
    	 * 获取某条线路详细信息。
    	 * 
    	 * @param lineId 线路ID
    	 * @param direct 方向
    	 * @param cb 回调对象
    	 */
    	@GET("/lineDetail")
        void getLineDetailInfo(@Query("lineId") String lineId, @Query("direct") String direct, 
                Callback<LineInfo> cb);
    	
    	/**
    	 * 获取某线路某站点的状态详细信息。
    	 * 
    	 * @param userId 用户ID
    	 * @param lineId 线路ID
    	 * @param direct 方向
    	 * @param statId 站点ID
    	 * @param cb 回调对象
    	 */
    	@GET("/lineStatRealTime")
    	void getLineStatRealTime(@Query("userId") String userId, @Query("lineId") String lineId,
			@Query("direct") int direct, @Query("statId") String statId, Callback<LineStatRealInfo> cb);
    	
    	/**
    	 * 获取某站点到站信息列表。
    	 * 
		 * @param userId 用户ID
		 * @param serialNo 站点流水码
		 * @param statId 站点ID
    	 * @param cb 回调对象
    	 */
    	@GET("/stationRealTime")
        void getStationInfoList(@Query("userId") String userId, @Query("serialNo") String serialNo, 
                @Query("statId") String statId, Callback<List<LineInfo>> cb);

		/**
		 * 获取经过一个站的所有线路信息。
		 * 
		 * @param statId 站点ID
		 * @param cb 回调对象
		 */
		@GET("/stationLines")
		void getStationAboutLines(@Query("statId") String statId, Callback<List<LineInfo>> cb);

    	/**
    	 * 根据经纬度获取附近站点列表。
    	 * 
    	 * @param curLon 当前经度
    	 * @param curLat 当前纬度
    	 * @param cb 回调对象
    	 */
        @GET("/nearStats")
        void getNearStations(@Query("curLon") String curLon, @Query("curLat") String curLat, 
                Callback<List<Station>> cb);
        
        /**
    	 * 根据经纬度获取收藏站点列表。
    	 * 
    	 * @param userId 用户ID
    	 * @param curLon 当前经度
    	 * @param curLat 当前纬度
    	 * @param cb 回调对象
    	 */
        @GET("/myFavoriteStat")
        void getMyFavoriteStat(@Query("userId") String userId,@Query("curLon") String curLon, @Query("curLat") String curLat,
                Callback<List<StationInfo>> cb);
        
        
    	/**
    	 * 根据站点和线路获取线路信息。
    	 * 
    	 * @param statId 站点ID
    	 * @param lineId 线路ID
    	 * @param cb 回调对象
    	 */
        @GET("/statLines")
        void getStatLines(@Query("statId") String statId, @Query("lineId") String lineId,  
                Callback<List<LineInfo>> cb);

    	/**
    	 * 收藏站
    	 * 
    	 * @param lineId 线路ID
    	 * @param statId 站点ID
    	 * @param userId 用户ID
    	 * @param cb 回调对象
    	 */
       @GET("/favoriteStat")
       void favoriteStat(@Query("userId") String userId, @Query("lineId") String lineId, 
    		   @Query("statId") String statId, Callback<MDSResult> cb);
       
       /**
    	 * 删除收藏站
    	 * 
    	 * @param lineId 线路ID
    	 * @param statId 站点ID
    	 * @param userId 用户ID
    	 * @param cb 回调对象
    	 */
       @GET("/removeFavStat")
       void removeFavStat(@Query("userId") String userId, @Query("lineId") String lineId, 
    		   @Query("statId") String statId, Callback<MDSResult> cb);
       
       /**
    	 * 得到收藏站列表
    	 * 
    	 * @param userId 用户ID
    	 * @param curLon 当前经度
    	 * @param curLat 当前纬度
    	 * @param cb 回调对象
    	 */
       @GET("/myFavoriteStat")
       void getCollectList(@Query("userId") String userId,@Query("curLon") String curLon, @Query("curLat") String curLat, Callback<List<Station>> cb);
    	/**
    	 * 提交评价
    	 * 
    	 * @param lineId 线路ID
    	 * @param direct 方向
    	 * @param busno 车牌号
    	 * @param userId 用户ID
    	 * @param curLon 当前经度
    	 * @param curLat 当前纬度
    	 * @param indexIds 评价项ID
    	 * @param indexVals 评分
    	 * @param isShowName
    	 * @param cb 回调对象
    	 */
    	@GET("/evaluate")
    	void doEvaluate(@Query("lineId") String lineId, @Query("direct") String direct, 
    			@Query("equId") String busno, @Query("userId") String userId, @Query("curLon") String curLon, 
    			@Query("curLat") String curLat, @Query("indexIds") String indexIds, @Query("indexVals") String indexVals, 
    			@Query("isShowName") String isShowName, Callback<EvaInfo> cb);
    	
    	/**
    	 * 得到车辆评价信息
    	 * 
    	 * @param userId 用户ID
    	 * @param lineId 线路ID
    	 * @param busno 车牌号
    	 * @param cb 回调对象
    	 */
    	@GET("/equEvaDetail")
    	void getEvaInfoForBus(@Query("userId") String userId, @Query("lineId") String lineId, 
    	        @Query("equId") String busno, Callback<EvaInfo> cb);
    	
    	/**
		 * 获取评价趋势
		 * 
		 * @param lineId
		 * @param busno
		 * @param cb
		 */
		@GET("/equEvaTrend")
		void getBusTrend(@Query("lineId") String lineId,@Query("equId") String busno,Callback<List<TreadInfo>> cb);
		
		/**
		 * 获取评价得分
		 * 
		 * @param lineId
		 * @param busno
		 * @param cb
		 */
		@GET("/equScore")
		void getEquScore(@Query("lineId") String lineId,@Query("equId") String busno,Callback<List<RankingInfo>> cb);
		
		/**
		 * 得到车辆信息
		 * 
		 * @param lineId
		 * @param direct
		 * @param busno
		 * @param cb
		 */
		@GET("/equRealTime")
		void getBusInfo(@Query("lineId") String lineId,@Query("direct") String direct,@Query("equId") String busno,Callback<BusInfo> cb);

		/**
		 * 检查是否已收藏
		 *
		  */
		@GET("/checkFav")
		void checkFav(@Query("userId") String userId,@Query("lineId") String lineId,@Query("statId") String statId,Callback<MDSResult> cb);

		/**
		 * 返程
		 *
		 */
		@GET("/backStat")
		void getBackStat(@Query("lineId") String lineId,@Query("direct") int direct,@Query("statId") String statId,Callback<BackStationIdInfo> cb);

		@GET("/favoriteStat")
		void hisCommonPlace(@Query("userId") String userId, Callback<ArrayList<HistoryCommonLine>> cb);
    }

}
