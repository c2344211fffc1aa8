/*
 * Builds the list of entries shown in the city channel. A fixed catalogue of built-in entries
 * (key, drawable, display name) is made from the Context's resources. It is then filtered and
 * ordered by IpApplication.moduleList: for each module whose CLASSID is "城市", the built-in entry
 * with the same key is kept, its name is replaced by the module VALUE when one is given, and the
 * picture URL and city class id are copied onto it. Modules with MOUDLETYPE "2" also yield a
 * separate web entry. The result follows moduleList order, and the method returns null when no
 * Context or resources are available.
 */
package com.ixlavik.intelligenceportal.utils.city;

import android.content.Context;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 城市频道条目数据提供类
 *
 */
public final class CityMainProvider {

    /**
     * Created lazily by getInstance; every other member of the class is static, so the instance
     * carries no state.
     */
    private static CityMainProvider instance;

    public static CityMainProvider getInstance() {
        if (instance == null) {
            instance = new CityMainProvider();
        }
        return instance;
    }

    /**
     * 获取城市频道条目数据
     * @param context
     * @return 条目数据集合
     */
    public static List<CityMainName> getCityMainNames(Context context) {
        // Stays null unless the catalogue was built, so callers get null rather than an empty list
        // when context or its resources are missing.
        List<CityMainName> cityMainNameList = null;
        // Collects the kept entries in the order their modules appear in moduleList, not in
        // catalogue order.
        List<CityMainName> cityMainList = new ArrayList<CityMainName>();
        List<CityMainName> cityList = null;
        if (context != null && context.getResources() != null) {
            // The catalogue only supplies candidates: an entry appears in the result only if some
            // city module has exactly the same KEY. Entries with literal names can still be
            // renamed by a module VALUE.
            cityList = new ArrayList<CityMainName>();
            //0.热点关注
            cityList.add(new CityMainName(
                    "csrdgz",
                    R.drawable.city_main_hotconcern,
                    context.getResources().getString(R.string.city_main_hotconcern)));      
            //1.市民热线	
            cityList.add(new CityMainName(
                    "csbmrx",
                    R.drawable.city_main_telephone,
                    context.getResources().getString(R.string.city_main_telephone)));
            
            //2.便民提示	
            cityList.add(new CityMainName(
                    "csbmts",
                    R.drawable.bian_tip,
                    context.getResources().getString(R.string.city_main_bianmin_tip)));
            //3.学校查询	
            cityList.add(new CityMainName(
                    "csxqcx",
                    R.drawable.school_search,
                    context.getResources().getString(R.string.city_main_school)));
            
            //4.航班查询
            cityList.add(new CityMainName(
                    "cshbcx",
                    R.drawable.city_main_plantsearch, context
                            .getResources().getString(R.string.city_main_plantsearch)));
            
            //5.火车查询	
            cityList.add(new CityMainName(
                    "cshc", R.drawable.city_main_trainsearch,
                    context.getResources().getString(R.string.city_main_trainsearch)));
            //6.地铁查询	
            cityList.add(new CityMainName(
                    "csdt", R.drawable.city_main_subway,
                    context.getResources().getString(R.string.city_main_subway)));
           //7.自行车	
            cityList.add(new CityMainName(
                    "cszxc", R.drawable.city_main_bicycle,
                    context.getResources().getString(R.string.city_main_bicycle)));
            
            //8.身份证查询	
            cityList.add(new CityMainName(
                    "cssfzcx",
                    R.drawable.city_main_identitycard,
                    context.getResources().getString(R.string.city_main_identitycard)));
            
            // 9.同名查询
            cityList.add(new CityMainName(
                    "cstmcx", R.drawable.same_name_icon, context.getResources().getString(R.string.city_main_same_name_query)));
            
            // 10.献血记录
            cityList.add(new CityMainName(
            		"csxxue", R.drawable.blood_record_btn, context.getResources().getString(R.string.blood_record)));
                    
            
            //11.社会保障	
            cityList.add(new CityMainName(
                    "csybyp", R.drawable.city_main_societyensure,
                    context.getResources().getString(R.string.city_main_societyensure)));
            
            //12.实时路况	
             cityList.add(new CityMainName(
                     "cssslk", R.drawable.city_main_road, "实时路况"));
             
             //13.医检报告
             cityList.add(new CityMainName(
                     "csxjbg", R.drawable.city_main_docreport, "医检报告"));
             //14 预约挂号
             cityList.add(new CityMainName(
            		 "yyghnew",
                     R.drawable.reservation, context.getResources()
                             .getString(R.string.reservation)));	
             //15急救电话	
             cityList.add(new CityMainName(
                     "cs120",
                     R.drawable.city_main_emergency,
                     context.getResources().getString(
                             R.string.emergency_treatment)));
             //16.云柜
             cityList.add(new CityMainName(
                     "csyg", R.drawable.cloudcab, "云柜"));

             //17.扫一扫
             cityList.add(new CityMainName(
                     "gjshao", R.drawable.city_scanner, "扫一扫"));

             //18.刷一刷
             cityList.add(new CityMainName(
                     "gjsha", R.drawable.city_shua, "刷一刷"));

             //19.听一听
             cityList.add(new CityMainName(
                     "gjting", R.drawable.city_ting, "听一听"));

             //20.场馆监控
             cityList.add(new CityMainName(
                     "yogcgjk", R.drawable.city_cgjk, "场馆监控"));
             
             //21.畅游南京
             cityList.add(new CityMainName(
                     "csiytx", R.drawable.city_iytx, "畅游南京"));
            
             //22.城市资讯
             cityList.add(new CityMainName(
                     "csbmtsweb", R.drawable.city_bmtsweb, "城市资讯"));
             
            //23.光影南京
             cityList.add(new CityMainName(
                     "csgynj", R.drawable.city_gynj, "光影南京"));
            
            //24.公交出行
             cityList.add(new CityMainName(
                     "cs_gjcx", R.drawable.city_trafficsearch, "公交出行"));
             
             //25.软博会
            cityList.add(new CityMainName(
                    "cs_rbh", R.drawable.city_rbh, "软博会"));

            //26.移动医疗
           cityList.add(new CityMainName(
                   "cs_etyy", R.drawable.city_hospital, "移动医疗"));
            
            //27.防汛指挥
           cityList.add(new CityMainName(
                   "cs_flood", R.drawable.city_main_fxzh, "防汛指挥"));

          //28.工作圈
          cityList.add(new CityMainName(
                  "cs_gzq", R.drawable.city_main_gzq, "工作圈"));
          }
				
		if (cityList != null) {
			 // Each module can add up to two entries: the matched catalogue entry, and a web entry
			 // when its type is "2". For example, a "城市" module with KEY "csrdgz" and MOUDLETYPE
			 // "2" adds both the hot-concern entry and a city_webdefault entry.
			 for (int i = 0; i < IpApplication.moduleList.size(); i++) {
	                if ("城市".equals(IpApplication.moduleList.get(i).getCLASSID())){
	                    for (int j = 0; j < cityList.size(); j++) {
	                        // The first catalogue entry whose key equals the module KEY is taken,
	                        // and the break stops the search there.
	                        if (IpApplication.moduleList.get(i).getKEY()
	                                .equals(cityList.get(j).getKey())) {
	                        	// The catalogue object itself is modified and added, not a copy,
	                        	// so a key listed twice in moduleList adds the same object twice
	                        	// and both copies carry the last module's values.
	                        	CityMainName cityMainName = cityList.get(j);
	                        	CityModuleEntity moduleEntity = IpApplication.moduleList
	                                    .get(i);
	                            // A null or empty VALUE keeps the catalogue name, whether that
	                            // came from a string resource or a literal.
	                            if (IpApplication.moduleList.get(i) != null
	                                    && IpApplication.moduleList.get(i)
	                                            .getVALUE() != null
	                                    && !"".equals(IpApplication.moduleList
	                                            .get(i).getVALUE())) {
	                            	cityMainName.setName(IpApplication.moduleList
	                                        .get(i).getVALUE());
	                            }
	                            // Picture URL and city class id are copied even when they are
	                            // null, overwriting nothing but the fresh catalogue object.
	                            cityMainName.setMoudlePicUrl(moduleEntity.getMOUDLEPIC());
                                cityMainName.setCityClassid(moduleEntity.getCITYCLASSID());
	                            cityMainList.add(cityMainName);
	                            break;
	                        }
	                    }

	                }
	                // This check is independent of the key match above: type "2" city modules
	                // always produce an entry, using the module VALUE as the name with no
	                // fallback.
	                if ("2".equals(IpApplication.moduleList.get(i).getMOUDLETYPE())
	                	&& "城市".equals(IpApplication.moduleList.get(i).getCLASSID())) {
	                	CityModuleEntity mEntity = IpApplication.moduleList
                                .get(i);
	                	// Uses the module KEY and a default web drawable, because such modules
	                	// need not have a catalogue counterpart.
	                	CityMainName cityMainName = new CityMainName(
	                		mEntity.getKEY(),
	                        R.drawable.city_webdefault,
	                        mEntity.getVALUE());
	                	cityMainName.setMoudleUrl(mEntity.getMOUDLEURL());
	                	cityMainName.setMoudlePicUrl(mEntity.getMOUDLEPIC());
	                	cityMainName.setMoudleType(mEntity.getMOUDLETYPE());
                        cityMainName.setCityClassid(mEntity.getCITYCLASSID());
	                	cityMainList.add(cityMainName);
	                }
	            }
			 // Only here does the method's result become non-null.
			 cityMainNameList = cityMainList; 
		}
		return cityMainNameList;
	}

}
