package com.dorvilix.traffic.app.api;

import android.util.Log;

import com.dorvilix.traffic.app.net.NetUtil;
import com.dorvilix.traffic.app.model.ApiBike;
import com.dorvilix.traffic.app.model.HistoryCommonLine;
import com.dorvilix.traffic.app.model.LineNameMatch;
import com.dorvilix.traffic.app.model.LineTransitItem;
import com.dorvilix.traffic.app.vo.MDSResult;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

public class SearchClient {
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
            final String endpoint = NetUtil.HTTP_GO_PREF + "";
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
    	 * 查找步行的线路方案。
    	 * @param userId 用户ID
    	 * @param startPlace 起始站点名称
    	 * @param startFlag 起始地点标志
    	 * @param startLon 起始经度
    	 * @param startLat 起始纬度
    	 * @param endPlace 终点站点名称
    	 * @param endFlag 终点地点标志
    	 * @param endLon 终点经度
    	 * @param endLat 终点纬度
    	 * @param isCommonPlace 是否常用地点
    	 * @param cb 回调对象
    	 */
    	@GET("/foot")
    	void foot(@Query("userId")String userId,@Query("startPlace")String startPlace,
                    @Query("startFlag")int startFlag, @Query("startLon")double startLon,
                    @Query("startLat")double startLat,@Query("endPlace")String endPlace,
                    @Query("endFlag")int endFlag, @Query("endLon")double endLon,
                    @Query("endLat")double endLat, @Query("isCommonPlace")int isCommonPlace,
                    Callback<ApiBike> cb);
    	
    	/**
    	 * 查找搭乘公交的线路方案。
    	 * @param userId 用户ID
    	 * @param startPlace 起始站点名称
    	 * @param startFlag 起始地点标志
    	 * @param startLon 起始经度
    	 * @param startLat 起始纬度
    	 * @param endPlace 终点站点名称
    	 * @param endFlag 终点地点标志
    	 * @param endLon 终点经度
    	 * @param endLat 终点纬度
    	 * @param isCommonPlace 是否常用地点
    	 * @param cb 回调对象
    	 */
    	@GET("/transit")
        void transit(@Query("userId") String userId, @Query("startPlace") String startPlace, 
                @Query("startFlag") int startFlag, @Query("startLon") double startLon, 
                @Query("startLat") double startLat, @Query("endPlace") String endPlace, 
                @Query("endFlag") int endFlag, @Query("endLon") double endLon,  
                @Query("endLat") double endLat, @Query("isCommonPlace") int isCommonPlace, 
                Callback<ArrayList<LineTransitItem>> cb);
    	
    	/**
    	 * 查找站点名称。
    	 * @param curLon 当前经度
    	 * @param curLat 当前纬度
    	 * @param name 搜索名称
    	 * @param cb 回调对象
    	 */
    	@GET("/statMatch")
        void statMatch(@Query("curLon") String curLon, @Query("curLat") String curLat,
        		   @Query("name") String name, Callback<ArrayList<LineNameMatch>> cb);
    	
    	/**
    	 * 历史常用地点搜索
    	 * 
    	 * @param userId 用户ID
    	 * @param cb 回调对象
    	 */
    	@GET("/commonPlace")
    	void hisCommonPlace(@Query("userId") String userId, Callback<ArrayList<HistoryCommonLine>> cb);
    	
    	/**
    	 * 清空常用地点。
    	 * @param userId 用户ID
    	 * @param cb 回调对象
    	 */
       @GET("/emptyCommonPlace")
       void emptyCommonPlace(@Query("userId") String userId,Callback<MDSResult> cb);
       
    }

}
