/*
 * Handles taps on the city home menu: message.what carries the R.drawable constant of the tapped
 * cell, and each case opens the matching screen, plugin or component of another class. It reads
 * the launching activity, context, plugin manager and selected cell from the CityGroupAdapter it
 * was built with. Almost every case ends by calling adapter.reportVisit and returning. An id that
 * matches no case leaves the handler after only the flag update at the top.
 */
package com.ixlavik.intelligenceportal_demo.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.CityPublicBikeActivity;
import com.ixlavik.intelligenceportal.activity.city.EmergencyTreatmentActivity;
import com.ixlavik.intelligenceportal.activity.city.IdQueryActivity;
import com.ixlavik.intelligenceportal.activity.city.NJZXWebActivity;
import com.ixlavik.intelligenceportal.activity.city.QuerySameNameActivity;
import com.ixlavik.intelligenceportal.activity.city.SiteMonitorHelpActivity;
import com.ixlavik.intelligenceportal.activity.city.blood.BloodRecordMainActivity;
import com.ixlavik.intelligenceportal.activity.city.citymedicine.MedicineMainActivity;
import com.ixlavik.intelligenceportal.activity.city.docreport.DocReportMainActivity;
import com.ixlavik.intelligenceportal.activity.city.docreport.DocReportTipActivity;
import com.ixlavik.intelligenceportal.activity.city.flight.FlightMainActivity;
import com.ixlavik.intelligenceportal.activity.city.newgynj.GynjTabActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationWaitingActivity;
import com.ixlavik.intelligenceportal.activity.family.HelpActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.tool.swipe.SwipeMainActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.ixlavik.zxing.client.android.CaptureActivity;

final class HomeMenuHandler extends Handler {
  final CityGroupAdapter adapter;

  HomeMenuHandler(CityGroupAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void handleMessage(Message message) {
    // This runs before the switch, so the flag is set for every message, including ids that match
    // no case and the early return when no cell is selected.
    IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);

    switch (message.what) {
      case R.drawable.city_cgjk:
        Intent intent;
        adapter.activity.getSupportFragmentManager();
        // If the plugin is installed at PluginLauncher.pluginPath it is loaded through
        // plugManager; otherwise a help screen opens with module id "50" and an empty title.
        if(PluginLauncher.isPluginInstalled("", PluginLauncher.pluginPath))
          adapter.plugManager.loadPlugin(adapter.plugManager, adapter.context, adapter.activity.getSupportFragmentManager(), "SiteMonitor", "", "com.cstor.test.MainActivity", PluginLauncher.pluginPath);
        else {
        	 intent = new Intent(adapter.context, SiteMonitorHelpActivity.class);
             intent.putExtra("moduleid", "50");
             intent.putExtra("title", "");
             adapter.activity.startActivity(intent);
        }
        
        // The visit is reported whichever branch ran above.
        adapter.reportVisit("");
        return;
      case R.drawable.city_qact:
    	  
    	  // Unlike the case above, this loads the plugin with no installed check first.
    	  adapter.plugManager.loadPlugin(adapter.plugManager, adapter.context,
				adapter.activity.getSupportFragmentManager(), "YOG3DNavi_Android_Plugin", "",
				"", "");
		adapter.reportVisit("");
		return;
	
       case R.drawable.reservation://预约就诊
    	   
    	   // Any real-name state other than the string "0", null included, sends the user to the
    	   // help screen instead of booking.
    	   if(!"0".equals(IpApplication.getInstance().getRealNameState())){
    		   Intent intent2 = new Intent(adapter.context, HelpActivity.class);
               // The title falls back to an empty string when moduleMap has no such entry.
               String title = IpApplication.moduleMap.containsKey("") ? IpApplication.moduleMap.get("").getVALUE() : "";
               intent2.putExtra("moduleid", "28");
               intent2.putExtra("title", title);
               adapter.activity.startActivity(intent2);
    	   }else{
    		   // There are three outcomes: the config flag is "1" and alert content exists, so the
    		   // confirm screen gets that text as alertmsg; the flag is "1" with no content, so
    		   // the waiting screen opens; or the flag is absent or any other value, which also
    		   // opens the waiting screen.
    		   if(IpApplication.configMap.containsKey("") && "1".equals(IpApplication.configMap.get("").getValue())){
                   if(IpApplication.configMap.containsKey("yygh_alert_content")){
                       String alertmsg = IpApplication.configMap.get("yygh_alert_content").getValue();
                       Intent intent2 = new Intent(adapter.context, ReservationConfirmActivity.class);
                       intent2.putExtra("alertmsg", alertmsg);
                       adapter.activity.startActivity(intent2);
                   }else {
                       adapter.activity.startActivity(new Intent(adapter.context, ReservationWaitingActivity.class));
                   }
               }else {
                   adapter.activity.startActivity(new Intent(adapter.context, ReservationWaitingActivity.class));
               }
    		   
    		   
    	   }
    	   
    	   adapter.reportVisit("");
		return;
       
	   
      case R.drawable.city_webdefault: {// 原生模块进到web
        // With no selected cell the handler returns before reportVisit, so nothing is recorded.
        if(adapter.selectedTag == null)
          return;
        // This cast assumes selectedTag is a CityMoreGridAdapter.CellHolder, and any other type
        // throws ClassCastException here.
        CityMainName city = ((CityMoreGridAdapter.CellHolder)adapter.selectedTag).city; // 模块信息
        String key = city.getKey(); // 模块key
        String url = city.getMoudleUrl(); // 模块URL
        String title = city.getName(); // 模块名称
        Intent intent2 = new Intent(adapter.context, MoudleWebActivity.class);
        intent2.putExtra("url", url);
        intent2.putExtra("title", title);
        intent2.putExtra("key", key);
        
       adapter.activity.startActivity(intent2);
        // Unlike the other cases, this reports the module's own key, so each web module is
        // recorded separately.
        adapter.reportVisit(key);
      }
        return;
        
        
      case R.drawable.blood_record_btn: //无偿献血
    	  adapter.activity.startActivity(new Intent(adapter.context,BloodRecordMainActivity.class));
    	  adapter.reportVisit("");
    	  return;
    	  
    	  
      // This case and the bare cases below (school_search, trainsearch, telephone, subway,
      // hotconcern) only record the visit and open nothing.
      case R.drawable.bian_tip:
    	  adapter.reportVisit("");
    	  return;
    	  
      case R.drawable.city_hospital://医院查询	 
    	  PluginLauncher.startHospitalPlugin(adapter.context); 	
    	  adapter.reportVisit("");
    	  return;
    	  
      case R.drawable.city_main_road://防汛抗洪
            Intent intentRoad = new Intent();
            // ComponentName built from a Context takes this app's package name, so the named class
            // must be declared in this app's manifest or startActivity throws
            // ActivityNotFoundException. The target receives the current user id and the stored
            // verifyToken.
            intentRoad.setComponent(new ComponentName(adapter.activity, "com.dalravia.fangxun.MainActivity"));
           intentRoad.putExtra("userId", IpApplication.getInstance().getCurrentUserId());
            intentRoad.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
           adapter.activity.startActivity(intentRoad);
    	  adapter.reportVisit("");
		return;

    	  
      case R.drawable.city_main_docreport:
    	  // An unset isNext is first stored as "0" and the tip screen opens; "0" keeps showing the
    	  // tip; any other stored value opens the main report screen. For example, a first tap
    	  // stores "0", and later taps show the tip until some other code stores a different
    	  // value.
    	  String isNext = (String)SettingsPrefs.getSetting(adapter.context, "String", "isNext");
    	  if(TextUtils.isEmpty(isNext)){
    		  SettingsPrefs.putSetting(adapter.context, "isNext", "0");
    		  adapter.activity.startActivity(new Intent(adapter.context,DocReportTipActivity.class));
    	  }else{
    		  if("0".equals(isNext)){
    			  adapter.activity.startActivity(new Intent(adapter.context,DocReportTipActivity.class));  
    		  }else{
    			  adapter.activity.startActivity(new Intent(adapter.context,DocReportMainActivity.class));
    		  }
    	  }
    	  
    	  adapter.reportVisit("");
    	  return;	  
    	  
      case R.drawable.same_name_icon://同名查询
    	  adapter.activity.startActivity(new Intent(adapter.context,QuerySameNameActivity.class));
    	  adapter.reportVisit("");
    	  return;  
    	  
      case R.drawable.school_search:
    	  adapter.reportVisit("");
    	  return;  
    	  
      // Like the city_qact case, this loads through plugManager with no installed check.
      case R.drawable.city_main_3dnavigation:    //  3D导航          	  
             	  
    	  adapter.plugManager.loadPlugin(adapter.plugManager, adapter.context,
				adapter.activity.getSupportFragmentManager(), "", "",
				"", "");
    	  adapter.reportVisit("");
    	  return;
      case R.drawable.city_main_identitycard://身份证信息
    	  adapter.activity.startActivity(new Intent(adapter.context,IdQueryActivity.class));
    	  adapter.reportVisit("");
    	  return;
    	  
      case R.drawable.city_gynj://公园内急
    	  adapter.activity.startActivity(new Intent(adapter.context,GynjTabActivity.class));
    	  adapter.reportVisit("");
    	  return;  
    	  
      case R.drawable.city_main_emergency:
    	  adapter.activity.startActivity(new Intent(adapter.context,EmergencyTreatmentActivity.class));
    	  adapter.reportVisit("");
    	  return;  
      case R.drawable.city_main_gzq:
    	  PluginLauncher.startGzqPlugin(adapter.context);
    	  adapter.reportVisit("");
    	  return;   
      case R.drawable.city_main_trainsearch:
    	  adapter.reportVisit("");
    	  return;
      case R.drawable.city_main_plantsearch://机票查询
    	  adapter.activity.startActivity(new Intent(adapter.context,FlightMainActivity.class));
    	  adapter.reportVisit("");
    	  return;
      case R.drawable.city_main_telephone:
    	  adapter.reportVisit("");
    	  return;
      case R.drawable.city_main_subway:
    	  adapter.reportVisit("");
    	  return;
      case R.drawable.city_main_bicycle://公共自行车
    	  adapter.activity.startActivity(new Intent(adapter.context,CityPublicBikeActivity.class));
    	  adapter.reportVisit("");
    	  return;
      // Same pattern as the flood case above, but it targets a login class and starts from
      // adapter.context rather than the activity.
      case R.drawable.city_main_fxzh://防汛指挥  			
    	  Intent intent5 = new Intent();
          intent5.setComponent(new ComponentName(adapter.context,"com.dalravia.fangxun.FangxunLoginActivity"));
         intent5.putExtra("userId", IpApplication.getInstance().getCurrentUserId());
          intent5.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
         adapter.context.startActivity(intent5);
    	  adapter.reportVisit("");
    	  return;
      case R.drawable.city_main_hotconcern:
    	  adapter.reportVisit("");
    	  return;
      case R.drawable.city_main_societyensure:
    	  adapter.activity.startActivity(new Intent(adapter.context,MedicineMainActivity.class));
      	  adapter.reportVisit("");
      	  return;
      case R.drawable.city_shua://刷一刷
    	  adapter.activity.startActivity(new Intent(adapter.context,SwipeMainActivity.class));
    	  adapter.reportVisit("");
    	  return ;
      case R.drawable.city_scanner:    
    	  // The flag is set before the scanner starts, and the scan is started for a result with
    	  // request code 0, so it comes back to adapter.activity's onActivityResult.
    	  UserPrefs.leavingForOtherApp=true;
        Intent scan = new Intent();
        scan.setClass(adapter.context, CaptureActivity.class);
        scan.putExtra("title", "");
        scan.putExtra("description", "将二维码放框内，即可自动扫描");
        // The text colour comes from the scanner library's own color resource, not from this app's
        // resources.
        scan.putExtra("textcolor", adapter.context.getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_tool));
        adapter.activity.startActivityForResult(scan,0);
        adapter.reportVisit("");
        return ;
        
      case R.drawable.city_trafficsearch://实时路况
    	  Intent intentTraffic = new Intent();
        // This passes the user id, user name, phone number as serialNo and the stored token to a
        // class resolved in this app's package.
        intentTraffic.setComponent(new ComponentName(adapter.context,"com.dorvilix.traffic.app.activity.TrafficSearchActivity"));
        intentTraffic.putExtra("userId", IpApplication.getInstance().getCurrentUserId());
        intentTraffic.putExtra("userName", IpApplication.getInstance().getUserName());
        intentTraffic.putExtra("serialNo", IpApplication.getInstance().getTelPhone());
        intentTraffic.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
      adapter.activity.startActivity(intentTraffic);
        adapter.reportVisit("");
        return;
		
      case R.drawable.city_bmtsweb:
	  Intent busIntent = new Intent(adapter.context,NJZXWebActivity.class);
	  // The URL stays an empty string when configMap has no entry for it, and the web screen is
	  // still started with that value.
	  String busUrl="";
	  if(IpApplication.getInstance().configMap.containsKey("")){
		  busUrl=IpApplication.getInstance().configMap.get("").getValue();
	  }
	  busIntent.putExtra("url",busUrl);
	  busIntent.putExtra("title","");
	  adapter.activity.startActivity(busIntent);
    	  adapter.reportVisit("");    
    	return;
    }
  }
}
