/*
 * Adapter for one group's icon grid. Each cell is a MoreItemView showing either a tip layout or an
 * item with title, icon and edit badges; the tip is a login link or an empty message and appears
 * only for a group with an empty key. Icons start as the item's bundled picture and are fetched
 * with a Volley ImageLoader. ImageLoadListener writes the result into the ItemViewHolder, which
 * getView checks to avoid refetching. moveItem reorders the list and reports the change to the
 * MoreAdapter controller, which also owns edit mode.
 */
package com.ixlavik.more;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.net.image.BitmapCache;
import com.ixlavik.intelligenceportal_demo.model.CityGroup;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public final class MoreGridAdapter extends BaseAdapter {
    BaseActivity activity;
    Context context;
    /**
     * Taken from dataSource in the constructor; getView reads it and moveItem reorders it in
     * place.
     */
    List<CityMainName> items;
    /**
     * isKeySelected searches this group to choose between the select and add badges.
     */
    private CityGroup allDataSource;
    private CityGroup dataSource;
    private MoreAdapter controller;
    // position drawn with the selected background
    int selectedPosition = -1;
    /**
     * When false, the last item's cell layout is made invisible.
     */
    boolean showLastDivider = true;
    /**
     * Switched by the long-press handler. When true, each item cell shows its badge and the four
     * edge images.
     */
    private boolean selectMode;
    RequestQueue requestQueue;
    ImageLoader imageLoader;

    private String loginText;
    private String unloginText;

    public MoreGridAdapter(BaseActivity activity, Context context,
                           CityGroup dataSource, CityGroup allDataSource,
                           MoreAdapter controller) {
        super();
        this.activity = activity;
        this.context = context;
        this.items = dataSource.getItems();
        this.dataSource = dataSource;
        this.allDataSource = allDataSource;
        this.controller = controller;

        requestQueue = CacheManager.getRequestQueue(this.context);
        BitmapCache bCache = CacheManager.newBitmapCache();
        bCache.setImageType(IpApplication.getInstance().getPackageName() + ".png");
        // One ImageLoader per adapter, shared by all cells of this grid and backed by the bitmap
        // cache built above.
        imageLoader = new ImageLoader(requestQueue, bCache);

        Resources r = this.context.getResources();
        this.loginText = r.getString(R.string.more_my_login);
        this.unloginText = r.getString(R.string.more_my_unlogin);
    }

    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public final int getCount() {
        // A group with an empty key always reports at least one cell, so getView can draw the tip
        // layout. If the real-name state is "2" or the list is empty, the count is 1. Examples: an
        // empty list gives 1; 5 items give 5, or 1 when the state is "2".
        if ("".equals(dataSource.groupKey)) {
            if ("2".equals(IpApplication.getInstance().getRealNameState()) || items.size() == 0) {
                return 1;
            } else {
                return items.size();
            }
        } else {
            return items.size();
        }
    }

    private CityMainName getItemAt(int position) {
        // Positions past the end, such as the tip cell of an empty list, give null instead of
        // throwing.
        if (position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        // In this branch a fresh MoreItemView and holder are made. The holder caches the child
        // lookups and is stored in the view's tag.
        if (null == convertView || convertView.getTag() != null) {
            MoreItemView itemView = new MoreItemView(context);
            convertView = itemView;
            holder = new ItemViewHolder();
            holder.cellLayout = ((RelativeLayout) itemView.findViewById(R.id.cellItemLayout));

            holder.titleView = ((TextView) itemView.findViewById(com.dalravia.fangxun.R.id.textView1));
            holder.iconView = ((ImageView) itemView.findViewById(R.id.imageView1));

            holder.topImage = ((ImageView) itemView.findViewById(R.id.imgTop));
            holder.bottomImage = ((ImageView) itemView.findViewById(R.id.imgBottom));
            holder.leftImage = ((ImageView) itemView.findViewById(R.id.imgLeft));
            holder.rightImage = ((ImageView) itemView.findViewById(R.id.imgRight));

            holder.selectImage = ((ImageView) itemView.findViewById(R.id.imgSelect));

            holder.notNullLayout = ((RelativeLayout) itemView.findViewById(R.id.relateNotNull));
            holder.nullLayout = ((RelativeLayout) itemView.findViewById(R.id.relateNull));
            holder.tipView = ((TextView) itemView.findViewById(R.id.textTip));
            itemView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // There are three layouts: a tip with a login link, a tip with an empty message, or the
        // item itself. The first two apply only to the group with an empty key.
        if ("".equals(dataSource.groupKey)
                && "2".equals(IpApplication.getInstance().getRealNameState())) {
            /**
             * * Not login
             */
            holder.nullLayout.setVisibility(View.VISIBLE);
            holder.notNullLayout.setVisibility(View.GONE);

            String tips = unloginText;

            TextView loginTipsTextView = holder.tipView;
            SpannableString loginTipsSpanable = new SpannableString(tips);
            final View.OnClickListener listener = new LoginClickListener(this);
            // The first two characters of the unlogged text become a link coloured with
            // bind_orange. LinkMovementMethod is needed for the TextView to pass clicks to the
            // span.
            loginTipsSpanable.setSpan(new ClickableLinkSpan(listener), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            loginTipsSpanable.setSpan(new ForegroundColorSpan(context
                            .getResources().getColor(R.color.bind_orange)), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            loginTipsTextView.setMovementMethod(LinkMovementMethod.getInstance());
            loginTipsTextView.setText(loginTipsSpanable);
        } else if ("".equals(dataSource.groupKey) && (items.size() == 0)) {
            /**
             * * empty
             */
            holder.nullLayout.setVisibility(View.VISIBLE);
            holder.notNullLayout.setVisibility(View.GONE);

            String tips = loginText;
            TextView textview = holder.tipView;
            textview.setText(tips);

        } else {
            /**
             * * not null
             */
            holder.nullLayout.setVisibility(View.GONE);
            holder.notNullLayout.setVisibility(View.VISIBLE);

            // Example with 4 items and showLastDivider false: positions 0 to 2 keep the cell
            // layout visible and position 3 hides it.
            if (showLastDivider || (position != (items.size() - 1))) {
                holder.cellLayout.setVisibility(View.VISIBLE);
            } else {
                holder.cellLayout.setVisibility(View.INVISIBLE);
            }

            // The default -1 matches no position, so no cell gets the selected background.
            if (selectedPosition == position) {
                convertView
                        .setBackgroundResource(R.drawable.city_main_select);
            } else {
                convertView.setBackgroundResource(R.drawable.transparent);
            }
            holder.iconView.setImageResource(R.drawable.city_webdefault);
            CityMainName data = items.get(position);

            if (selectMode) {
                holder.selectImage.setVisibility(View.VISIBLE);
                // In the empty-key group every item gets the delete badge. Elsewhere the badge
                // shows whether the key already exists in allDataSource.
                if ("".equals(dataSource.groupKey)) {
                    holder.selectImage
                            .setImageResource(R.drawable.more_delete);
                } else {
                    if (isKeySelected(data.getKey())) {
                        holder.selectImage
                                .setImageResource(R.drawable.more_select);
                    } else {
                        holder.selectImage
                                .setImageResource(R.drawable.more_add);
                    }
                }
                holder.bottomImage.setVisibility(View.VISIBLE);
                holder.rightImage.setVisibility(View.VISIBLE);
                holder.leftImage.setVisibility(View.VISIBLE);
                holder.topImage.setVisibility(View.VISIBLE);
            } else {
                holder.selectImage.setVisibility(View.GONE);
                holder.bottomImage.setVisibility(View.GONE);
                holder.rightImage.setVisibility(View.GONE);
                holder.leftImage.setVisibility(View.GONE);
                holder.topImage.setVisibility(View.GONE);
            }

            holder.titleView.setText(items.get(position).getName());

            // A non-empty URL gets the "@4x.png" suffix. The suffixed value also becomes the icon
            // tag that ImageLoadListener compares with the request URL.
            String picUrl = items.get(position).getMoudlePicUrl();
            if (picUrl != null && !"".equals(picUrl)) {
                picUrl += "@4x.png";
            }

            holder.item = items.get(position);

            holder.iconView.setTag(picUrl);
            ImageLoadListener listener = new ImageLoadListener(this, holder, parent);

            // If the URL differs from holder.loadedUrl, a new request starts; the bundled picture
            // shows meanwhile and the old bitmap is dropped. The same URL with a kept bitmap
            // reuses that bitmap. Any other case shows the bundled picture. Requested size is at
            // most three icon widths by one icon height.
            if (picUrl != null && !"".equals(picUrl)
                    && !((ServerConfig.imageBaseUrl + picUrl).equals(holder.loadedUrl))) {
                holder.iconView.setImageResource(items.get(position).getPicId());
                holder.bitmap = null;
                imageLoader.get(ServerConfig.imageBaseUrl + picUrl, listener, context.getResources().getDimensionPixelSize(R.dimen.gridiconwidth)
                        * 3, context.getResources().getDimensionPixelSize(R.dimen.gridiconheight));
            } else if (picUrl != null && !"".equals(picUrl)
                    && holder.bitmap != null
                    && (ServerConfig.imageBaseUrl + picUrl).equals(holder.loadedUrl)) {
                holder.iconView.setImageBitmap(holder.bitmap);
            } else {
                holder.iconView.setImageResource(items.get(position).getPicId());
            }

            convertView.setClickable(false);

            // Items using the drag-add picture get their own title colour.
            if (items.get(position).getPicId() == R.drawable.city_drag_add) {
                holder.titleView
                        .setTextColor(context.getResources().getColor(R.color.city_drag_add));
            }
        }
        return convertView;
    }

    /**
     * Delegates to the controller, which switches edit mode for all grids.
     */
    public final void reloadData() {
        controller.enterEditMode();
    }

    /**
     * Linear scan of allDataSource by key. The key must not be null, since equals is called on it.
     */
    private boolean isKeySelected(String key) {
        boolean flag = false;
        List<CityMainName> allList = allDataSource.getItems();
        for (int i = 0, count = allList.size(); i < count; i++) {
            if (key.equals(allList.get(i).getKey())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Span that forwards its click to a View.OnClickListener, letting the tip text use
     * LoginClickListener.
     */
    public final class ClickableLinkSpan extends ClickableSpan {

        private final View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onClick(View widget) {
            listener.onClick(widget);
        }

    }

    /* 更新GridView视图 */
    public final void moveItem(int start, int end) {
        // Reinserts the item from start at end. Moving down, it inserts after end first, so
        // removing start shifts it into place: [a,b,c,d,e] with 1 to 3 gives [a,b,c,d,b,e], then
        // [a,c,d,b,e]. Moving up, inserting at end pushes the original one slot right, so start+1
        // is removed: 3 to 1 gives [a,d,b,c,e].
        CityMainName startData = getItemAt(start);
        if (start < end) {
            items.add(end + 1, startData);
            items.remove(start);
        } else {
            items.add(end, startData);
            items.remove(start + 1);
        }
        // markChanged reports the edited order to the controller; notifyDataSetChanged then
        // redraws this grid.
        controller.markChanged();
        notifyDataSetChanged();
    }

    /**
     * Per-cell cache kept in the cell view's tag. Besides the child views, item, loadedUrl and
     * bitmap hold the icon state that ImageLoadListener updates.
     */
    public static final class ItemViewHolder {
        TextView titleView;
        ImageView iconView;
        RelativeLayout cellLayout;
        CityMainName item;
        ImageView leftImage;
        ImageView rightImage;

        RelativeLayout notNullLayout;
        RelativeLayout nullLayout;
        TextView tipView;
        /**
         * Full URL of the bitmap below; getView compares it to decide whether to refetch.
         */
        String loadedUrl;
        Bitmap bitmap;

        ImageView topImage;

        ImageView selectImage;
        ImageView bottomImage;
    }

}
