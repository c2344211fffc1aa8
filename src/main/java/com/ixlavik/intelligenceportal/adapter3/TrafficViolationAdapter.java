/*
 * Lists traffic violations with camera id, time, place, description and fine. A row also loads its
 * first photo through a Volley ImageLoader, but only when a photo path is configured and the
 * record has a photo count. Each bind builds the photo URL from the app-wide config map and the
 * record's fields. It also hands the URL prefix to CarPhotoClickListener for taps on the photo
 * area. Rows keep a holder in their tag so recycled rows skip the view lookups.
 */
package com.ixlavik.intelligenceportal.adapter3;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.model.my.traffic.PeccancyEntity;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.net.image.BitmapCache;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 交通违章Adapter
 */
public final class TrafficViolationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PeccancyEntity> list;
    private RequestQueue requestQueue;
    private BitmapCache bitmapCache;
    Context context;

    public TrafficViolationAdapter(Context context, List<PeccancyEntity> peccancys) {
        inflater = LayoutInflater.from(context);
        // All adapters share one Volley request queue. The bitmap cache comes from
        // CacheManager and is set to encrypt, with this context, before any image loads.
        requestQueue = CacheManager.getRequestQueue(context);
        this.list = peccancys;
        this.context = context;

        bitmapCache = CacheManager.getBitmapCacheInstance();
        bitmapCache.setNeedEncrypt(true);
        bitmapCache.setContext(context);
    }

    @Override
    public final int getCount() {
        // The list must be non-null, since its size is read directly.
        return list.size();
    }

    @Override
    public final Object getItem(int arg0) {
        return null;
    }

    @Override
    public final long getItemId(int arg0) {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup arg2) {
        ViolationViewHolder holder = null;
        if (convertView == null) {
            holder = new ViolationViewHolder();
            convertView = inflater.inflate(R.layout.my_traffic_list_item, null);
            holder.plateText = (TextView) convertView.findViewById(R.id.my_monitor_number);
            holder.timeText = (TextView) convertView.findViewById(R.id.my_illegal_time);
            holder.locationText = (TextView) convertView.findViewById(R.id.my_illegal_location);
            holder.detailText = (TextView) convertView.findViewById(R.id.text_illegal_detail);
            holder.operDateText = (TextView) convertView.findViewById(R.id.text_operdate);
            holder.imageView = (ImageView) convertView.findViewById(R.id.traffic_image);
            holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.layout_traffic_image);
            holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.line_traffic_image);
            convertView.setTag(holder);
        } else {
            holder = (ViolationViewHolder) convertView.getTag();
        }

        PeccancyEntity peccancy = list.get(position);
        holder.plateText.setText(peccancy.getCaremaid());
        holder.timeText.setText(peccancy.getPeccancyDate());
        holder.locationText.setText(peccancy.getLocate());

        //取得照片的访问路径
        String doc = "";
        // The photo path comes from the app-wide config entry "peccancyPath"; without that entry
        // doc stays empty and the photo area is hidden below.
        if(IpApplication.getInstance().configMap.containsKey("peccancyPath")) {
            doc = IpApplication.getInstance().configMap.get("peccancyPath").getValue();
        }
        String doc_new = "";
        // Index of the photo loaded into the row; only the first photo is requested here.
        String istr = "1";
        //照片路径不为空，并且照片数量不为空
        if(!TextUtils.isEmpty(doc) && !TextUtils.isEmpty(peccancy.getPicnum())) {
            doc_new = ServerConfig.BASE_URL + doc;
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.imageContainer.setVisibility(View.VISIBLE);
            
            String doc1 = peccancy.getDoc();
            if(!TextUtils.isEmpty(doc1)) {
                // With path "p/", doc "d" and camera id "C1", doc_new becomes BASE_URL + "p/d/C1_"
                // and the requested URL is BASE_URL + "p/d/C1_1.jpg". With an empty doc the "d/"
                // part is left out.
                doc_new = doc_new + doc1 + "/";
            }
            doc_new = doc_new + peccancy.getCaremaid() + "_";
            String mstr = doc_new + istr + ".jpg";
            // A new ImageLoader is created on each bind, but all of them share the adapter's
            // request queue and bitmap cache.
            ImageLoader mImageLoader = new ImageLoader(requestQueue, bitmapCache);//初始化一个ImageLoader实例
            // The banner drawable shows while the photo loads and stays in its place if loading
            // fails.
            ImageListener listener = ImageLoader.getImageListener(holder.imageView, R.drawable.banner, R.drawable.banner);//设置默认图片地址、加载失败默认图片
            mImageLoader.get(mstr, listener);
            // A photo count of "0" still shows and requests the first photo but makes the area
            // ignore taps. Any other non-empty count makes it clickable, and the listener gets the
            // prefix doc_new rather than the full URL.
            if(!"0".equals(peccancy.getPicnum())) {
                holder.imageLayout.setClickable(true);
                holder.imageLayout.setOnClickListener(new CarPhotoClickListener(this, doc_new, peccancy));
            } else {
                holder.imageLayout.setClickable(false);
            }
        } else {
            // Both photo views are hidden rather than left alone, because a recycled row may still
            // show the photo area from a record that had one.
            holder.imageLayout.setVisibility(View.GONE);
            holder.imageContainer.setVisibility(View.GONE);
        }

        holder.detailText.setText(peccancy.getAction());

        // "元" is appended and, as with the license points, the number takes color_3 while the
        // final unit character takes my_gray; "200元" splits at index 3.
        String money = peccancy.getFine() + "元";
        SpannableStringBuilder style = new SpannableStringBuilder(money);  
        ForegroundColorSpan spanColorWait = new ForegroundColorSpan(context.getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_3));
        ForegroundColorSpan spanColorTip = new ForegroundColorSpan(context.getResources().getColor(R.color.my_gray));
        style.setSpan(spanColorWait, 0, money.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(spanColorTip, money.length() - 1, money.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        (holder.operDateText).setText(style);
        
        return convertView;
    }

    public final class ViolationViewHolder {
        TextView plateText; //监控编号
        TextView timeText; //抓拍时间
        TextView locationText; //抓拍地点
        TextView detailText; //违章详情
        TextView operDateText; //罚款金额
        ImageView imageView; //违章照片
        RelativeLayout imageLayout;
        LinearLayout imageContainer;
    }
}
