/*
 * Shows a swipeable, auto-advancing gallery of the photos for one PeccancyEntity and fetches each
 * picture on demand. onCreate reads the temp path, the picture count and the PeccancyEntity and
 * DriverCarEntity extras, builds one path per picture, and gives the paths to a
 * CarPhotoImageAdapter inside the ViewFlow. The adapter calls back into sendImageRequeset for each
 * picture not yet cached. onPostHandle passes the TrafficImage from the encrypted request 2942
 * back to the adapter's setImage.
 */
package com.ixlavik.intelligenceportal.activity.my.traffic;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.components.taptwo.CircleFlowIndicator;
import com.ixlavik.intelligenceportal.components.taptwo.ViewFlow;
import com.ixlavik.intelligenceportal.model.my.traffic.DriverCarEntity;
import com.ixlavik.intelligenceportal.model.my.traffic.PeccancyEntity;
import com.ixlavik.intelligenceportal.model.my.traffic.TrafficImage;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarPhotoActivity extends BaseActivity {

    private ViewFlow               viewFlow;

    private CircleFlowIndicator    indic;

    private HttpRequestManager     http;

    /**
     * One entry per picture, numbered from 1. The list size sets both the adapter count and the
     * ViewFlow item count.
     */
    private List<String>           picid_list;

    private String                 picNum;

    private String                 tempPath;

    private RelativeLayout         btn_left;

    private TextView               page_title;

    /**
     * Equals the parsed picNum and is passed to viewFlow.setItemCount, so it always matches
     * picid_list's size.
     */
    private int                    len;

    private CarPhotoImageAdapter   myImageAdapter;

    private DriverCarEntity     myVehicleEntity;

    private PeccancyEntity peccancyEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nongjiale_photo);
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        http = new HttpRequestManager(this, mHandler);
        tempPath = this.getIntent().getStringExtra("tempPath");
        picNum = this.getIntent().getStringExtra("picNum");
        peccancyEntity = (PeccancyEntity) getIntent().getSerializableExtra("peccancy");
        myVehicleEntity = (DriverCarEntity) getIntent().getSerializableExtra("vehicle");

        // The gallery is built only when both extras are present. picNum must be a decimal
        // integer, or parseInt throws NumberFormatException.
        if (!(TextUtils.isEmpty(tempPath)) && !(TextUtils.isEmpty(picNum))) {
            int num = Integer.parseInt(picNum);
            len = num;
            picid_list = new ArrayList<String>();
            // Pictures are numbered from 1. For example, tempPath "/t/" with picNum "3" gives
            // "/t/1.jpg", "/t/2.jpg" and "/t/3.jpg".
            for (int i = 0; i < num; i++) {
                int j = i + 1;
                picid_list.add(tempPath + j + ".jpg");
            }
            showBitmapList();
        }

        page_title = (TextView) findViewById(R.id.text_title);
        page_title.setText("预览");
        page_title.setTextColor(getResources().getColor(
            com.ixlavik.zxing.client.android.R.color.color_new_my));
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called by the adapter with a one-based picture number. The request combines the vehicle's
     * FDJH and type with the record's plate number and camera id.
     */
    public void sendImageRequeset(String num) {

        // The existence check only writes a log line. It does not stop the request.
        String fileName = peccancyEntity.getCaremaid() + "_" + picNum + ".jpg";
        boolean result = new File(fileName).exists();
        if (result) {
            System.out.println("--fileExists---" + fileName);

        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("FDJH", myVehicleEntity.getFdjh());
        map.put("HPHM", peccancyEntity.getCarnum() + "");
        map.put("HPZL", myVehicleEntity.getDriverCarType());
        map.put("PhotoID", peccancyEntity.getCaremaid() + "");
        map.put("PhotoNum", num);
        map.put("Length", "0");
        map.put("isURL", "0");
        System.out.println("---sendimagerequest---");
        // The adapter's requestMap deduplicates requests: a number already present, whether in
        // flight or finished, is not sent again. It is marked only after sending.
        if (!myImageAdapter.isInRequest(num)) {
            http.sendEncryptedRequest(2942, map);
            myImageAdapter.setInRequest(num);
        }
    }

    private void showBitmapList() {

        // The adapter needs peccancyEntity's camera id to build cache paths, so the "peccancy"
        // extra must be present whenever the gallery is built.
        myImageAdapter = new CarPhotoImageAdapter(this, picid_list, peccancyEntity.getCaremaid());
        viewFlow.getSelectedItemPosition();
        viewFlow.setAdapter(myImageAdapter);
        viewFlow.setItemCount(len);
        viewFlow.setFlowIndicator(indic);
        // Auto-flow starts right away. Each page shown through the adapter may trigger a download.
        viewFlow.startAutoFlow();

    }

    @Override
    protected void onPostHandle(int id, Object object, boolean isSucess, int requestTag) {

        super.onPostHandle(id, object, isSucess, requestTag);
        if (isSucess) {
            switch (id) {
            case 2942:
                TrafficImage myImage = (TrafficImage) object;

                // setImage uses the picture number in the response to find the right page and
                // update it.
                myImageAdapter.setImage(myImage);
                break;
            default:
                break;
            }
        } else {
            // Any failed request shows the shared network-error message for its request tag. It
            // does not change the adapter's requestMap.
            ReservationUtil.showNetWorkError(CarPhotoActivity.this, requestTag);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the ViewFlow can re-lay out its pages after rotation or a similar
        // configuration change.
        viewFlow.onConfigurationChanged(newConfig);
    }
}
