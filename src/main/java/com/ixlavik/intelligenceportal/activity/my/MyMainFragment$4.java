/*
 * Handler that turns tap messages into navigation: each message's what holds a view id, and the
 * matching case opens the screen for that service. The cases read state the fragment has already
 * filled in, such as powerMain, waterAccountList, gasListMain, meNewEntity and the social fields,
 * along with the application's module table. Module-backed rows open MoudleWebActivity with a url,
 * title and key taken from a CityModuleEntity. Fee rows choose a bind, single-account or list
 * screen from the account count. Cloud rows forward session fields from IpApplication. Where the
 * module or loaded data is null, the case opens nothing.
 */
package com.ixlavik.intelligenceportal.activity.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.family.fee.electric.ElectricActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.electric.ElectricBindActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.electric.ElectricListActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.gas.NewGasBindActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.gas.NewGasListActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.water.NewWaterActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.water.NewWaterBindActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.water.NewWaterListActivity;
import com.ixlavik.intelligenceportal.activity.my.calendar.CalendarActivity;
import com.ixlavik.intelligenceportal.activity.my.fund.NewFundMainActivity;
import com.ixlavik.intelligenceportal.activity.my.license.LicenseListActivity;
import com.ixlavik.intelligenceportal.activity.my.mobile.MobileBillActivity;
import com.ixlavik.intelligenceportal.activity.my.social.SocialMain;
import com.ixlavik.intelligenceportal.activity.my.traffic.CarAddActivity;
import com.ixlavik.intelligenceportal.activity.my.traffic.CarInfoActivity;
import com.ixlavik.intelligenceportal.activity.my.traffic.CarListActivity;
import com.ixlavik.intelligenceportal.activity.my.wallet.MyWalletActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterInfo;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.galnovik.android.melridex.activity.CloudAppdataActivity;
import com.galnovik.android.melridex.activity.ContactsActivity;
import com.galnovik.android.melridex.activity.EntryActivity;
import com.galnovik.android.melridex.activity.PhotoBackupActivity;

import java.util.ArrayList;
import java.util.List;

class MyMainFragment$4
  extends Handler
{
  final MyMainFragment fragment;
  
  MyMainFragment$4(MyMainFragment fragment)
  {
    super();
    this.fragment = fragment;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    // Set on every message before dispatch, whichever row was tapped, even for ids the switch
    // ignores.
    IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
    // msg.what is compared against view ids, so each case matches one tappable row of the
    // fragment's layout.
    switch (msg.what)
    {
    case R.id.relateWallet: 
      // Usage is logged under a fixed key here, while the module-driven cases below log the key
      // read from the module.
      this.fragment.logUse("wowallet");
      this.fragment.startActivity(new Intent(this.fragment.mActivity, MyWalletActivity.class));
      break;
    case R.id.relateFinduciaryLoan: 
    {
      // Module-backed rows share one pattern. They look up the CityModuleEntity by key, pass its
      // KEY, MOUDLEURL and VALUE as the key, url and title extras, and log the key. If the module
      // is absent, the tap does nothing and logs nothing.
      CityModuleEntity module = IpApplication.getInstance().getModule("jia_xydk");
      if (module != null)
      {
        String key = module.getKEY();
        String url = module.getMOUDLEURL();
        String title = module.getVALUE();
        Intent intent = new Intent(this.fragment.getActivity(), MoudleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("key", key);
        this.fragment.startActivity(intent);
        this.fragment.logUse(key);
      }
      break;
    }
    case R.id.relateFinanceProducts: 
    {
      // Same module pattern as the loan row, keyed by jia_jpt.
      CityModuleEntity module = IpApplication.getInstance().getModule("jia_jpt");
      if (module != null)
      {
        String key = module.getKEY();
        String url = module.getMOUDLEURL();
        String title = module.getVALUE();
        Intent intent = new Intent(this.fragment.getActivity(), MoudleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("key", key);
        this.fragment.startActivity(intent);
        this.fragment.logUse(key);
      }
      break;
    }
    case R.id.myCreditSesame: 
    {
      // Only this row checks connectivity first; when offline, a long toast is shown and no screen
      // opens.
      if (!NetworkUtils.isNetworkAvailable(this.fragment.mActivity))
      {
        Toast.makeText(this.fragment.mActivity, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
        break;
      }
      Intent intent = new Intent(this.fragment.mActivity, WebViewLoadActivity.class);
      intent.putExtra("WEBVIEW_TITLE", "芝麻信用分");
      intent.putExtra("WEBVIEW_URL", this.fragment.creditSesameUrl);
      this.fragment.startActivity(intent);
      break;
    }
    case R.id.my_fund: 
    {
      this.fragment.logUse("wogjj");
      // A non-empty fund balance opens the fund screen plainly; an empty one opens the same screen
      // with extra nodata set to "1".
      if (!IpApplication.getInstance().getFundBalance().equals(""))
      {
        Intent intent = new Intent(this.fragment.mActivity, NewFundMainActivity.class);
        this.fragment.startActivity(intent);
        break;
      }
      Intent intent = new Intent(this.fragment.mActivity, NewFundMainActivity.class);
      intent.putExtra("nodata", "1");
      this.fragment.startActivity(intent);
      break;
    }
    case R.id.my_insurance: 
    {
      this.fragment.logUse("wosbcx");
      // Read straight from the static moduleMap; a missing entry yields an empty type, so the tap
      // falls through to the social-binding check instead of failing.
      CityModuleEntity entity = IpApplication.moduleMap.get("wosbcx");
      String moduleType = entity != null ? entity.getMOUDLETYPE() : "";
      // A module type of "2" routes to MoudleWebActivity, and the social screen is skipped.
      if ("2".equals(moduleType))
      {
        String key = entity.getKEY();
        String url = entity.getMOUDLEURL();
        String title = entity.getVALUE();
        Intent intent = new Intent(this.fragment.getActivity(), MoudleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("key", key);
        this.fragment.startActivity(intent);
        this.fragment.logUse(key);
        break;
      }
      // Any socialBind other than "2", including null, opens SocialMain with the account and
      // binding state; "2" only shows a toast.
      if (!"2".equals(this.fragment.socialBind))
      {
        Intent intent = new Intent(this.fragment.mActivity, SocialMain.class);
        intent.putExtra("accountId", this.fragment.socialAccount);
        intent.putExtra("socialBind", this.fragment.socialBind);
        this.fragment.startActivity(intent);
        break;
      }
      Toast.makeText(this.fragment.mActivity, "社保暂未绑定 ！", Toast.LENGTH_LONG).show();
      break;
    }
    case R.id.my_license: 
      this.fragment.logUse("wojzcx");
      // Only real-name state "0" continues; for any other state, or when the wojzcx module is
      // missing, the tap is logged but nothing opens.
      if ("0".equals(IpApplication.getInstance().getRealNameState()))
      {
        CityModuleEntity module = IpApplication.getInstance().getModule("wojzcx");
        if (module != null)
        {
          // As with the insurance row, module type "2" sends the tap to the web page instead of
          // the native list.
          if ("2".equals(module.getMOUDLETYPE()))
          {
            String key = module.getKEY();
            String url = module.getMOUDLEURL();
            String title = module.getVALUE();
            Intent intent = new Intent(this.fragment.getActivity(), MoudleWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("key", key);
            this.fragment.startActivity(intent);
            break;
          }
          // Non-empty integration opens the license list directly; an empty value opens it with
          // nodata set to "1".
          if (!"".equals(this.fragment.meNewEntity.getDlicense().getIntegration()))
          {
            Intent intent = new Intent(this.fragment.mActivity, LicenseListActivity.class);
            this.fragment.startActivity(intent);
            break;
          }
          Intent intent = new Intent(this.fragment.mActivity, LicenseListActivity.class);
          intent.putExtra("nodata", "1");
          this.fragment.startActivity(intent);
        }
      }
      break;
    case R.id.my_break: 
      this.fragment.logUse("woclwz");
      // Same gate as the license row: the real-name state must be "0" and the woclwz module must
      // exist before anything opens.
      if ("0".equals(IpApplication.getInstance().getRealNameState()))
      {
        CityModuleEntity module = IpApplication.getInstance().getModule("woclwz");
        if (module != null)
        {
          if ("2".equals(module.getMOUDLETYPE()))
          {
            String key = module.getKEY();
            String url = module.getMOUDLEURL();
            String title = module.getVALUE();
            Intent intent = new Intent(this.fragment.getActivity(), MoudleWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("key", key);
            this.fragment.startActivity(intent);
            break;
          }
          // A non-empty vehicle count clears CarInfoActivity.isOpened and opens the car list; an
          // empty count goes straight to adding a car.
          if (!"".equals(this.fragment.meNewEntity.getCount().getCount()))
          {
            CarInfoActivity.isOpened = false;
            Intent intent = new Intent(this.fragment.mActivity, CarListActivity.class);
            this.fragment.startActivity(intent);
            break;
          }
          Intent intent = new Intent(this.fragment.mActivity, CarAddActivity.class);
          this.fragment.startActivity(intent);
        }
      }
      break;
    case R.id.my_govservice: 
    {
      // Module pattern again, keyed by jiazwfw.
      CityModuleEntity module = IpApplication.getInstance().getModule("jiazwfw");
      if (module != null)
      {
        String key = module.getKEY();
        String url = module.getMOUDLEURL();
        String title = module.getVALUE();
        Intent intent = new Intent(this.fragment.getActivity(), MoudleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("key", key);
        this.fragment.startActivity(intent);
        this.fragment.logUse(key);
      }
      break;
    }
    case R.id.my_librarycard: 
    {
      // Module pattern keyed by jiajsz.
      CityModuleEntity module = IpApplication.getInstance().getModule("jiajsz");
      if (module != null)
      {
        String key = module.getKEY();
        String url = module.getMOUDLEURL();
        String title = module.getVALUE();
        Intent intent = new Intent(this.fragment.getActivity(), MoudleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("key", key);
        this.fragment.startActivity(intent);
        this.fragment.logUse(key);
      }
      break;
    }
    case R.id.family_eleclayout: 
      // Nothing opens until powerMain is loaded. The total count picks the screen: 0 opens
      // binding, 1 opens that account directly, and any other value, for example 3, opens the
      // list.
      if (this.fragment.powerMain != null)
      {
        int count = this.fragment.powerMain.getTotalCount();
        // Display utilities are re-enabled before any of the three electricity screens opens.
        PortalDisplayUtils.setEnabled(true);
        if (count == 0)
        {
          Intent intent = new Intent(this.fragment.getActivity(), ElectricBindActivity.class);
          this.fragment.startActivity(intent);
          break;
        }
        if (count == 1)
        {
          Intent intent = new Intent(this.fragment.getActivity(), ElectricActivity.class);
          String zhh = this.fragment.powerMain.getZhh();
          List<String> accounts = new ArrayList<String>();
          accounts.add(zhh);
          // The single account number is also stored in the application under elec_accounts as a
          // one-element list before ElectricActivity opens with it as zhh.
          IpApplication.getInstance().setAccounts(accounts, "elec_accounts");
          intent.putExtra("zhh", zhh);
          this.fragment.startActivity(intent);
          break;
        }
        Intent intent = new Intent(this.fragment.getActivity(), ElectricListActivity.class);
        this.fragment.startActivity(intent);
      }
      break;
    case R.id.family_waterlayout: 
      this.fragment.logUse("jiasfcx");
      // Both the account list and its details must be present. Size 1 opens that WaterInfo with
      // the family id, size 2 or more opens the list, and an empty details list opens binding.
      if ((this.fragment.waterAccountList != null) && (this.fragment.waterAccountList.getDetails() != null))
      {
        if (this.fragment.waterAccountList.getDetails().size() == 1)
        {
          WaterInfo info = this.fragment.waterAccountList.getDetails().get(0);
          Intent intent = new Intent(this.fragment.mActivity, NewWaterActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
          intent.putExtra("familyid", this.fragment.waterAccountList.getFamilyId());
          intent.putExtra("info", info);
          this.fragment.startActivity(intent);
          break;
        }
        if (this.fragment.waterAccountList.getDetails().size() > 1)
        {
          Intent intent = new Intent(this.fragment.mActivity, NewWaterListActivity.class);
          intent.putExtra("familyid", this.fragment.waterAccountList.getFamilyId());
          this.fragment.startActivity(intent);
          break;
        }
        Intent intent = new Intent(this.fragment.mActivity, NewWaterBindActivity.class);
        intent.putExtra("familyid", this.fragment.waterAccountList.getFamilyId());
        this.fragment.startActivity(intent);
      }
      break;
    case R.id.family_gaslayout: 
      this.fragment.logUse("jiarqfcx");
      // Gas has two outcomes: any entry (size greater than 0) opens the list and none opens
      // binding, both with the family id. A null list opens nothing.
      if ((this.fragment.gasListMain != null) && (this.fragment.gasListMain.getGasFeeList() != null))
      {
        if (this.fragment.gasListMain.getGasFeeList().size() > 0)
        {
          Intent intent = new Intent(this.fragment.mActivity, NewGasListActivity.class);
          intent.putExtra("familyid", this.fragment.gasListMain.getFamilyId());
          this.fragment.startActivity(intent);
          break;
        }
        Intent intent = new Intent(this.fragment.mActivity, NewGasBindActivity.class);
        intent.putExtra("familyid", this.fragment.gasListMain.getFamilyId());
        this.fragment.startActivity(intent);
      }
      break;
    case R.id.my_mobile: 
    {
      Intent intent = new Intent(this.fragment.getActivity(), MobileBillActivity.class);
      this.fragment.startActivity(intent);
      break;
    }
    case R.id.family_healthlayout: 
    {
      // Module pattern keyed by jiajk.
      CityModuleEntity module = IpApplication.getInstance().getModule("jiajk");
      if (module != null)
      {
        String key = module.getKEY();
        String url = module.getMOUDLEURL();
        String title = module.getVALUE();
        Intent intent = new Intent(this.fragment.getActivity(), MoudleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("key", key);
        this.fragment.startActivity(intent);
        this.fragment.logUse(key);
      }
      break;
    }
    case R.id.videomonitor_layout: 
    {
      this.fragment.logUse("jiaznjj");
      PluginLauncher launcher = new PluginLauncher(this.fragment.getActivity());
      // The fragment's homes are handed to the launcher before launchPlugin is called with that
      // same launcher for the VideoMonitor plugin.
      launcher.setHomes(this.fragment.homes);
      launcher.launchPlugin(launcher, this.fragment.getActivity(), this.fragment.getFragmentManager(), "VideoMonitor", "vm", "com.ixlavik.intelligenceportal.video", "com.ixlavik.intelligenceportal.video");
      break;
    }
    case R.id.my_networkdisk: 
    {
      this.fragment.logUse("wosmyx");
      // The cloud rows (network disk and yun_lin_two to four) pass the same session extras from
      // IpApplication: user id, device id, real-name state as userType, session token and session
      // random.
      Intent intent = new Intent(this.fragment.mActivity, EntryActivity.class);
      IpApplication application = (IpApplication)this.fragment.mActivity.getApplication();
      intent.putExtra("userid", application.getUserId_2());
      intent.putExtra("deviceid", application.getDeviceId_2());
      intent.putExtra("userType", application.getRealNameState());
      intent.putExtra("sessionToken", application.getSessionToken());
      intent.putExtra("sessionRandom", application.getSessionRandom());
      // Only the network disk also forwards the stored verifyToken from shared preferences.
      intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
      this.fragment.mActivity.startActivity(intent);
      break;
    }
    case R.id.relateschedule: 
      this.fragment.startActivity(new Intent(this.fragment.mActivity, CalendarActivity.class));
      break;
    case R.id.yun_lin_one: 
      // Delegates to the fragment's openXYDA; no usage is logged here.
      this.fragment.openXYDA();
      break;
    case R.id.yun_lin_two: 
    {
      // This row and the two after it log under the same key as the network disk, wosmyx.
      this.fragment.logUse("wosmyx");
      Intent intent = new Intent(this.fragment.mActivity, CloudAppdataActivity.class);
      IpApplication application = (IpApplication)this.fragment.mActivity.getApplication();
      // infokey carries a layout id, and isAppdata is fixed at 1; these two extras are sent by
      // this row alone.
      intent.putExtra("infokey", R.id.lw_report_contener);
      intent.putExtra("userid", application.getUserId_2());
      intent.putExtra("isAppdata", 1);
      intent.putExtra("deviceid", application.getDeviceId_2());
      intent.putExtra("userType", application.getRealNameState());
      intent.putExtra("sessionToken", application.getSessionToken());
      intent.putExtra("sessionRandom", application.getSessionRandom());
      this.fragment.mActivity.startActivity(intent);
      break;
    }
    case R.id.yun_lin_three: 
    {
      this.fragment.logUse("wosmyx");
      Intent intent = new Intent(this.fragment.mActivity, PhotoBackupActivity.class);
      IpApplication application = (IpApplication)this.fragment.mActivity.getApplication();
      intent.putExtra("userid", application.getUserId_2());
      intent.putExtra("deviceid", application.getDeviceId_2());
      intent.putExtra("userType", application.getRealNameState());
      intent.putExtra("sessionToken", application.getSessionToken());
      intent.putExtra("sessionRandom", application.getSessionRandom());
      this.fragment.mActivity.startActivity(intent);
      break;
    }
    case R.id.yun_lin_four: 
    {
      this.fragment.logUse("wosmyx");
      Intent intent = new Intent(this.fragment.mActivity, ContactsActivity.class);
      IpApplication application = (IpApplication)this.fragment.mActivity.getApplication();
      intent.putExtra("userid", application.getUserId_2());
      intent.putExtra("deviceid", application.getDeviceId_2());
      intent.putExtra("userType", application.getRealNameState());
      intent.putExtra("sessionToken", application.getSessionToken());
      intent.putExtra("sessionRandom", application.getSessionRandom());
      this.fragment.mActivity.startActivity(intent);
      break;
    }
    // Ids not listed are ignored, although the grid flag has already been set.
    default: 
      break;
    }
  }
}
