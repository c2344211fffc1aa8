/*
 * Shows the user's registered cars in a list and sends the user from it to car details, to adding
 * a car, or to an add/update popup. Each onResume sends request 295 with the id number held by
 * IpApplication. onPostHandle replaces listInfo with the returned VehicleListEntity and picks one
 * outcome: an empty list opens CarAddActivity, a single car not in check state "2" jumps to
 * NewCarInfoActivity, and otherwise the list is bound to a new DriverCarAdapter or refreshed in
 * place. listInfo, carBreakAdapter and chooseIndex are shared by the click callbacks, the response
 * handler and setList. A successful response with id 132 removes the entry at chooseIndex and
 * reloads.
 */
package com.ixlavik.intelligenceportal.activity.my.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.adapter3.DriverCarAdapter;
import com.ixlavik.intelligenceportal.activity.my.MyMainFragment;
import com.ixlavik.intelligenceportal.model.my.traffic.DriverCarEntity;
import com.ixlavik.intelligenceportal.model.my.traffic.VehicleListEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout      btn_left;

    private TextView            text_title, finish;

    private RelativeLayout      no_tip;

    private TextView            text_tip;

    private ListView            list_person;

    private HttpRequestManager  httpManger;

    /**
     * Replaced wholesale by each successful 295 response, so positions passed to onItemClick and
     * chooseIndex refer to the most recent list.
     */
    private List<DriverCarEntity> listInfo;

    /**
     * Stays null until a list with more than one car, or a single car in check state "2", arrives.
     * Later responses then refresh it instead of rebuilding it.
     */
    private DriverCarAdapter    carBreakAdapter;

    private String              currDate;

    private ImageView           addOrUpdate;

    private RelativeLayout      info_come;

    private AddOrUpdateCarWindow addOrUpdateCarWindow;

    /**
     * True only after a failed load left the screen empty. It lets a tap on the no_tip area retry
     * the request.
     */
    private boolean             isClick;

    /**
     * Must be a valid index into listInfo when a 132 response arrives, because that response
     * removes the entry at this index.
     */
    private int                 chooseIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_carlicense_detail);
        // A fixed value sent as currDate with every list request.
        currDate = "2199-12-31 00:00:00";

        initRes();

        isClick = false;
        // Created after initRes and before the first onResume, which is the first caller of
        // sendCarsList.
        httpManger = new HttpRequestManager(this, mHandler, this);
    }

    private void initRes() {
        info_come = (RelativeLayout) findViewById(R.id.info_come);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        no_tip = (RelativeLayout) findViewById(R.id.no_tip);
        text_tip = (TextView) findViewById(R.id.text_tip);
        list_person = (ListView) findViewById(R.id.list_person);
        addOrUpdate = (ImageView) findViewById(R.id.addOrUpdate);
        finish = (TextView) findViewById(R.id.finish);

        // Starts empty so the failure branch of onPostHandle sees size 0 before any response has
        // arrived.
        listInfo = new ArrayList<DriverCarEntity>();

        addOrUpdate.setVisibility(View.VISIBLE);
        text_title.setText("违章");
        text_title.setTextColor(getResources().getColor(
            com.ixlavik.zxing.client.android.R.color.color_new_my));

        btn_left.setOnClickListener(this);
        no_tip.setOnClickListener(this);
        addOrUpdate.setOnClickListener(this);
        finish.setOnClickListener(this);
        list_person.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            this.finish();
            break;
        case R.id.no_tip:
            // Taps on the tip are ignored unless the previous load failed with nothing to show.
            if (isClick) {
                sendCarsList(true);
            }
            break;
        case R.id.finish:
            // Passing "0" leaves the adapter mode set by setList, restoring the add/update icon
            // and hiding the finish label.
            setList("0");
            break;
        case R.id.addOrUpdate:
            addOrUpdateCarWindow = new AddOrUpdateCarWindow(this);
            addOrUpdateCarWindow.showAtLocation((View) findViewById(R.id.whole),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, including right after onCreate, so the list is
        // reloaded after returning from the detail or add screens.
        sendCarsList(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.list_person:
            DriverCarEntity entity = listInfo.get(position);
            // Entries in check state "2" do not open a detail screen.
            if (!"2".equals(entity.getCheckState())) {
                Intent intent = new Intent(this, NewCarInfoActivity.class);
                intent.putExtra("entity", entity);
                startActivity(intent);

            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onPostHandle(int id, Object object, boolean isSucess, int requestTag) {

        super.onPostHandle(id, object, isSucess, requestTag);

        // Closes the dialog that sendCarsList opened, whether or not the request succeeded.
        if (mPopupDialog != null) {
            if (mPopupDialog.isShowing()) {
                mPopupDialog.dismiss();
            }
        }
        if (isSucess) {
            switch (id) {
            case 295:
                listInfo = ((VehicleListEntity) object).getDriverCarEntityList();
                // The screen is left for CarAddActivity before any list is drawn. The visibility
                // changes that follow only affect this screen, which is already finishing.
                if ((listInfo == null || listInfo.size() == 0)) {
                    isClick = false;
                    Intent intent = new Intent(CarListActivity.this, CarAddActivity.class);
                    startActivity(intent);
                    CarListActivity.this.finish();
                    info_come.setVisibility(View.GONE);
                    list_person.setVisibility(View.GONE);
                    no_tip.setVisibility(View.VISIBLE);
                } else if (carBreakAdapter != null) {
                    carBreakAdapter.setDriverCars(listInfo);
                    setList(carBreakAdapter.getCheckState());
                    carBreakAdapter.notifyDataSetChanged();
                } else {
                    if (listInfo.size() == 1) {
                        // a single usable car opens its details directly
                        DriverCarEntity entity = listInfo.get(0);
                        if (!"2".equals(entity.getCheckState())) {
                            // When CarInfoActivity.isOpened is true, this branch does nothing. The
                            // list is not bound, and no detail screen opens.
                            if (!CarInfoActivity.isOpened) {
                                Intent intent = new Intent(this, NewCarInfoActivity.class);
                                // CLEAR_TOP, together with finish() below, means this list screen
                                // does not stay behind the single car's detail screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("entity", entity);
                                // The "theone" extra is set to "1" only here, when the detail
                                // screen was opened because exactly one car exists.
                                intent.putExtra("theone", "1");
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // A lone car in check state "2" cannot open details, so it is shown in
                            // the normal list instead.
                            info_come.setVisibility(View.VISIBLE);
                            list_person.setVisibility(View.VISIBLE);
                            no_tip.setVisibility(View.GONE);
                            carBreakAdapter = new DriverCarAdapter(this, listInfo, httpManger);
                            list_person.setAdapter(carBreakAdapter);
                        }
                    } else {
                        info_come.setVisibility(View.VISIBLE);
                        list_person.setVisibility(View.VISIBLE);
                        no_tip.setVisibility(View.GONE);
                        carBreakAdapter = new DriverCarAdapter(this, listInfo, httpManger);
                        list_person.setAdapter(carBreakAdapter);
                    }
                }

                break;
            case 132:
                // Sets the MyMainFragment.isChange flag.
                MyMainFragment.isChange = true;
                // The entry is removed locally at once so the list updates before the reload below
                // returns.
                listInfo.remove(chooseIndex);
                if (listInfo.size() > 0) {
                    carBreakAdapter.setDriverCars(listInfo);
                    setList(carBreakAdapter.getCheckState());
                } else {
                    // With no cars left, the adapter mode is reset and the empty tip is shown.
                    // isClick stays false, so tapping the tip does not trigger a reload.
                    setList("0");
                    isClick = false;
                    info_come.setVisibility(View.GONE);
                    list_person.setVisibility(View.GONE);
                    no_tip.setVisibility(View.VISIBLE);
                }
                // Reloads with isShow false after the local removal. The 295 handler then either
                // refreshes the adapter or, if the list is empty, opens CarAddActivity.
                sendCarsList(false);
                break;
            default:
                break;
            }
        } else {
            switch (id) {
            case 295:
                // A failed reload keeps any list already on screen. The retry tip appears only
                // when nothing is shown.
                if (listInfo == null || listInfo.size() == 0) {
                    isClick = true;
                    text_tip.setText(getResources().getString(R.string.nodata_click));
                    info_come.setVisibility(View.GONE);
                    list_person.setVisibility(View.GONE);
                    no_tip.setVisibility(View.VISIBLE);
                }
                break;
            case 132:
                Toast.makeText(CarListActivity.this, "删除失败！", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
            }
        }
    }

    private void sendCarsList(boolean isShow) {
        // A dialog already showing is not shown again. onPostHandle dismisses it on any response.
        if (mPopupDialog != null) {
            if (!mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("currDate", currDate);
        // currNum and ownernum are always sent as empty strings.
        map.put("currNum", "");
        map.put("idNumber", IpApplication.getInstance().getIdNumber());
        map.put("ownernum", "");
        httpManger.sendRequest(295, map, isShow);
    }

    /**
     * Any value other than "0" enters the adapter mode only if at least one car is in neither
     * check state "2" nor iscuur "0". For example, cars with states ("2","1") and ("1","0") are
     * both skipped, so nothing changes. "0" always resets the mode. In both branches
     * carBreakAdapter must already exist.
     */
    public void setList(String s) {
        if (!"0".equals(s)) {
            boolean isShow = false;
            // Stops at the first car that is not skipped. One such car is enough to enable the
            // mode.
            for (int i = 0; i < listInfo.size(); i++) {
                if ("2".equals(listInfo.get(i).getCheckState())
                    || "0".equals(listInfo.get(i).getIscuur())) {
                    continue;
                }
                isShow = true;
                break;
            }
            if (isShow) {
                addOrUpdate.setVisibility(View.GONE);
                finish.setVisibility(View.VISIBLE);
                carBreakAdapter.setCheckState(s);
                carBreakAdapter.notifyDataSetChanged();
            }

        } else {
            addOrUpdate.setVisibility(View.VISIBLE);
            finish.setVisibility(View.GONE);
            carBreakAdapter.setCheckState(s);
            carBreakAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Together with setChooseIndex, this lets outside code pick which list entry a 132 response
     * removes.
     */
    public int getChooseIndex() {
        return chooseIndex;
    }

    public void setChooseIndex(int index) {
        this.chooseIndex = index;
    }

}
