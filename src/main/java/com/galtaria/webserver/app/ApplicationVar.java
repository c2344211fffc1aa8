/*
 * Holds a process-wide singleton with session key, product number and location values, caching
 * each in a static field and reading from the default SharedPreferences when the cache is empty.
 * The nested listener receives location updates, stores them as a latitude,longitude string, and
 * persists that string to preferences.
 */
package com.galtaria.webserver.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class ApplicationVar {
	/**
	 * Created lazily by getInstance; the constructor is also public, so extra instances can exist
	 * alongside this one.
	 */
	private static ApplicationVar sApplicationVar;
	private Context appContext;
	private SharedPreferences pref; 
	private final static String SESSIONKEY="bestpay_sessionkey";
	private final static String PRODUCTNO="bestpay_productno";
	private final static String LOCATION="bestpay_location";
	
	
	private static String productNo="";//商品编号变量
	private static String location="";//位置信息
	private static String sessionKey="";//session最后一次保存的值
	public MyLocationListener mMyLocationListener;
	
	private String locationinfo="";
	
	
	
	
	
	public static ApplicationVar getInstance(Context context) { 
        if (sApplicationVar == null) { 
        	sApplicationVar = new ApplicationVar(context); 
        } 
        return sApplicationVar; 
    } 
	
	public ApplicationVar(Context context) { 
		// Keeps the application context, not the caller's context, because the instance lives for
		// the whole process.
		this.appContext = context.getApplicationContext();	
		onCreate();
	} 


	public void onCreate() { 
	    pref = PreferenceManager.getDefaultSharedPreferences(appContext);
	    mMyLocationListener = new MyLocationListener(); 
	} 

	public String getSessionkey(){
		String key = null;
		// An empty string means not cached: the value is then read from preferences and cached. A
		// non-empty value is never reread. The same scheme is used for the product number and the
		// location.
		if("".equals(sessionKey)){
			key = pref.getString(SESSIONKEY, "");//sessionKey值
			sessionKey=key;
		}else{
			key = sessionKey;

		}
		return key ;
	}

	
	
	/**
	 * 获取商品编号变量
	 */
	public String getProductno(Context context){
		String pNo = null;
		if("".equals(productNo)){
			pNo = pref.getString(PRODUCTNO, "");//商品编号
			productNo=pNo;
		}else{
			pNo = productNo;
		}
		return pNo;
	}
	
	/**
	 * 获取位置信息
	 */
	public String getLocation(Context context){
		String locai= null;
		if("".equals(location)){
			locai = pref.getString(LOCATION, "");//位置信息
			location=locai;
		}else{
			locai = location;
		}
		return locai;
	}
	
	/**
	 * 获取纬度,经度
	 */
	public String getLocationinfo() {
		return locationinfo;
	}
	
	/**	
	 * 设置纬度,经度并保存
	 * @param locationinfo
	 */
	public void setLocationinfo(String locationinfo) {
		
		this.locationinfo = locationinfo;
		// commit writes synchronously; the value goes under a key that none of this class's
		// getters read back.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
		editor.putString("latitudeAndlontitude", locationinfo); 
		editor.commit();
	}
	
	public void setLocation(String location) {
		// Updates only the in-memory cache; preferences are not written, so the value is lost when
		// the process ends.
		ApplicationVar.location = location;
	}


	
	public void setProductNo(String productNo) {
		ApplicationVar.productNo = productNo;
	}
	
	/**
	 * 保存sessionKey
	 * @param key
	 */
	public void setSessionKey( String key){
		// Setting an empty key makes the next getSessionkey reload from preferences.
		sessionKey = key;
	}
	
	/**
	 * 定位SDK监听函数
	 */
		public class MyLocationListener implements BDLocationListener {

		    @Override
		    public void onReceiveLocation(BDLocation location) {
		        //Receive Location 
		    	locationinfo=location.getLatitude()+","+location.getLongitude();
		    	
		    	// For latitude 39.9 and longitude 116.4 this stores "39.9,116.4" both in memory
		    	// and in preferences.
		    	setLocationinfo(location.getLatitude()+","+location.getLongitude());
		        StringBuffer sb = new StringBuffer(256);
		        sb.append("time : ");
		        sb.append(location.getTime());
		        sb.append("\nerror code : ");
		        sb.append(location.getLocType());
		        sb.append("\nlatitude : ");
		        sb.append(location.getLatitude());
		        sb.append("\nlontitude : ");
		        sb.append(location.getLongitude());
		        sb.append("\nradius : ");
		        sb.append(location.getRadius());
		        // GPS fixes add speed, satellite count, direction and address; network fixes add
		        // address and operator instead.
		        if (location.getLocType() == BDLocation.TypeGpsLocation){
		        	sb.append("\nspeed : ");
		        	sb.append(location.getSpeed());
		            sb.append("\nsatellite : ");
		            sb.append(location.getSatelliteNumber());
		            sb.append("\ndirection : ");
		            sb.append("\naddr : ");
		            sb.append(location.getAddrStr());
		            sb.append(location.getDirection());
		        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
		            sb.append("\naddr : ");
		            sb.append(location.getAddrStr());
		            //运营商信息
		            sb.append("\noperationers : ");
		            sb.append(location.getOperators());
		        }
		        
		    }
		}

		
}
