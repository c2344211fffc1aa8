/*
 * Fills a four-column grid of module cells from a list of CityMainName entries, and pads the count
 * up to a whole number of rows with blank cells. Each cell is a CityGridItemView whose child views
 * are kept in a CityMainGridViewHolder. getView first shows a local drawable, then asks a Volley
 * ImageLoader for the module picture, and a CityMainImageListener writes the fetched bitmap back
 * into the same holder. The holder keeps the last loaded URL and bitmap, so rebinding the same
 * item reuses the picture without a new request. setSelectedPosition and disableFixed only change
 * how later getView calls draw cells.
 */
package com.ixlavik.intelligenceportal.adapter2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.net.image.BitmapCache;
import com.ixlavik.intelligenceportal.view.city.CityGridItemView;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * <p>
 * 首页模块适配器
 * </p>
 */
public final class CityMainGridAdapter extends BaseAdapter {

    Context context;

    List<CityMainName> cityList;

    /**
     * -1 matches no position, because positions start at 0, so no cell gets the selected
     * background until a real index is set.
     */
    int selectedPosition = -1;

    /**
     * While true, the divider views keep the layout params the item view gave them; once cleared,
     * getView replaces those params on every bind.
     */
    boolean isFixed = true;

    RequestQueue requestQueue;

    ImageLoader imageLoader;

    public CityMainGridAdapter(Context context, List<CityMainName> cityList) {
        this.context = context;
        this.cityList = cityList;

        // Adapter instances share one Volley request queue.
        requestQueue = CacheManager.getRequestQueue(context);
        // The loader combines the shared queue with a cache from CacheManager.newBitmapCache,
        // whose image type is the package name followed by ".png".
        BitmapCache cache = CacheManager.newBitmapCache();
        cache.setImageType(IpApplication.getInstance().getPackageName() + ".png");
        imageLoader = new ImageLoader(requestQueue, cache);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; the highlight appears once the grid calls getView again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * One-way switch, because no method sets isFixed back to true.
     */
    public void disableFixed() {
        this.isFixed = false;
    }

    @Override
    public int getCount() {
        // 使个数为4的倍数
        if (cityList.size() % 4 != 0) {
            return (cityList.size() / 4 + 1) * 4;
        } else {
            return cityList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the entry; the entry for a bound view is reached through
        // its tag holder's getCityItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CityMainGridViewHolder holder;
        if (convertView == null) {

            CityGridItemView view = new CityGridItemView(context);

            convertView = view;
            holder = new CityMainGridViewHolder();
            holder.nameText = view.getNameText();
            holder.picView = view.getPicView();
            // Taken once per new view so that an add-item cell's special text color can be undone
            // when the view is reused for another entry.
            holder.defaultTextColors = holder.nameText.getTextColors();

            holder.bottomView = (ImageView) view.findViewById(R.id.img_bottom);
            holder.rightView = (ImageView) view.findViewById(com.dalravia.fangxun.R.id.img_right);

            convertView.setTag(holder);
        } else {
            holder = (CityMainGridViewHolder) convertView.getTag();
        }

        // Set on every bind, because a recycled view still carries the background from its
        // previous position.
        if (selectedPosition == position) {
            convertView.setBackgroundResource(R.drawable.city_main_select);
        } else {
            convertView.setBackgroundResource(R.drawable.transparent);
        }

        // 默认图标
        holder.picView.setImageResource(R.drawable.city_webdefault);

        // Positions at or past the list size are the padding cells added by getCount.
        if (position < cityList.size()) {
            holder.nameText.setText(cityList.get(position).getName());

            String picUrl = cityList.get(position).getMoudlePicUrl();
            if (picUrl != null && !"".equals(picUrl)) {
                picUrl += "@4x.png";
            }

            holder.cityItem = cityList.get(position);
            // 设置标签
            holder.picView.setTag(picUrl);

            // The listener copies the picView tag when it is built, so the tag must be set before
            // this line; a later rebind changes the tag and makes the older response be ignored.
            CityMainImageListener listener = new CityMainImageListener(this, holder, parent);

            // Three cases: a URL not yet loaded into this holder shows the local picId and
            // requests a bitmap at gridiconwidth * 3 by gridiconheight; the same URL with a stored
            // bitmap reuses it; anything else, including an empty URL or a matching URL with no
            // bitmap, shows picId.
            if (picUrl != null && !"".equals(picUrl)
                && !(ServerConfig.serverUrl + picUrl).equals(holder.loadedUrl)) {
                holder.picView.setImageResource(cityList.get(position).getPicId());
                // Cleared before the request so the reuse branch cannot show the previous entry's
                // bitmap while the new one loads.
                holder.loadedBitmap = null;

                imageLoader.get(ServerConfig.serverUrl + picUrl,
                    listener,
                    context.getResources().getDimensionPixelSize(R.dimen.gridiconwidth) * 3,
                    context.getResources().getDimensionPixelSize(R.dimen.gridiconheight));
            } else if (picUrl != null && !"".equals(picUrl) && holder.loadedBitmap != null
                       && (ServerConfig.serverUrl + picUrl).equals(holder.loadedUrl)) {
                holder.picView.setImageBitmap(holder.loadedBitmap);
            } else {
                holder.picView.setImageResource(cityList.get(position).getPicId());
            }
            holder.rightView.setVisibility(View.VISIBLE);
            // Padding cells are made clickable so they handle their own touches; real entries stay
            // non-clickable so the grid's item click handling receives them.
            convertView.setClickable(false);

            // 如果为添加项 字颜色定义为特殊颜色
            if (cityList.get(position).getPicId() == R.drawable.city_drag_add) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.city_drag_add));
            } else {
                holder.nameText.setTextColor(holder.defaultTextColors);
            }
        } else {
            holder.picView.setImageResource(R.drawable.city_main_empty);
            // An empty tag no longer matches a pending request, so a listener still running for
            // this recycled view leaves the blank image alone.
            holder.picView.setTag("");
            holder.rightView.setVisibility(View.GONE);
            holder.nameText.setText("");
            convertView.setClickable(true);
        }

        holder.bottomView.setImageResource(R.drawable.city_city_h);
        holder.rightView.setImageResource(R.drawable.city_city_v);

        // 每行最后一项不显示右侧分隔线
        if (position % 4 == 3) {
            holder.rightView.setVisibility(View.GONE);
        } else {
            holder.rightView.setVisibility(View.VISIBLE);
        }

        // Row count uses the same rounding as getCount: 6 entries give 2 rows, so positions from
        // (2 - 1) * 4 = 4 onward hide the bottom divider.
        int homeLineCount;
        if (cityList.size() % 4 == 0) {
            homeLineCount = cityList.size() / 4;
        } else {
            homeLineCount = cityList.size() / 4 + 1;
        }

        // 最后一行不显示底部分隔线
        if (position >= (homeLineCount - 1) * 4) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        // The right divider is stretched to full height against the parent's right edge, and the
        // bottom divider to full width against the bottom edge.
        if (!isFixed) {
            RelativeLayout.LayoutParams rightLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
            rightLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            RelativeLayout.LayoutParams bottomLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottomLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            holder.rightView.setLayoutParams(rightLP);
            holder.bottomView.setLayoutParams(bottomLP);
        }

        return convertView;
    }

    /**
     * Replaces the list reference only; the grid redraws after notifyDataSetChanged is called.
     */
    public void setCityList(List<CityMainName> cityList) {
        this.cityList = cityList;
    }

    /**
     * <p>
     * 首页模块具体模块项视图
     * </p>
     */
    public static final class CityMainGridViewHolder {
        TextView nameText;

        ImageView picView;

        ImageView bottomView;

        ImageView rightView;

        /**
         * The entry this view was last bound to; the listener's error path reads its picId.
         */
        CityMainName cityItem;

        /**
         * Full URL, server prefix plus suffixed path, of the bitmap last delivered into this
         * holder.
         */
        String loadedUrl;

        /**
         * Set together with loadedUrl by the listener, and cleared whenever a new request starts.
         */
        Bitmap loadedBitmap;

        ColorStateList defaultTextColors;

        public CityMainName getCityItem() {
            return cityItem;
        }
    }
}
