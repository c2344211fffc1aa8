/*
 * Backs the photo ViewFlow. Each picture comes from the bitmap cache, or, when missing,
 * CarPhotoActivity is asked to download it while a progress animation runs. requestMap tracks each
 * one-based picture number as never requested (no key), in flight (empty string) or finished
 * ("false"). holderMap links each position to the holder now showing it, so a late response
 * updates the right view. getView, setImage and the retry click each move a holder into one of
 * three states: image shown, progress shown, or retry tile shown. showPic rechecks the cache a
 * second later because setImage reads only the picture number and result, and takes the bitmap
 * from the cache.
 */
package com.ixlavik.intelligenceportal.activity.my.traffic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.ixlavik.intelligenceportal.model.my.traffic.TrafficImage;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.net.image.BitmapCache;
import com.ixlavik.intelligenceportal.utils.decodeimage.PhotoView;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarPhotoImageAdapter extends BaseAdapter {

    final CarPhotoActivity               mContext;

    private final LayoutInflater         mInflater;

    private final List<String>           mListPath;

    private final RequestQueue           requestQueue;

    /**
     * Configured for encryption with the activity as context. Lookups in getView and showPic go
     * through the cache field.
     */
    private final BitmapCache           bitmapCache;

    BitmapCache                 cache;

    private Map<Integer, ViewHolder>  holderMap;

    /**
     * Keys are one-based picture numbers as strings, for example "1" for position 0.
     */
    Map<String, Object>  requestMap;

    String     cameraId;

    public CarPhotoImageAdapter(CarPhotoActivity context, List<String> pathlist, String cameraId) {

        mContext = context;

        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        mListPath = pathlist;
        requestQueue = CacheManager.getRequestQueue(context);
        bitmapCache = CacheManager.getBitmapCacheInstance();
        // Encryption and context are set once, here, when the adapter is built.
        bitmapCache.setNeedEncrypt(true);
        bitmapCache.setContext(mContext);

        requestMap = new HashMap<String, Object>();
        cache = CacheManager.getBitmapCacheInstance();
        holderMap = new HashMap<Integer, ViewHolder>();

        requestMap = new HashMap<String, Object>();
        this.cameraId = cameraId;
    }

    @Override
    public int getCount() {
        return mListPath.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself stands in for the item. Views are driven by position, not by the
        // path list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The empty-string value marks the number as in flight. isInRequest then returns true, so no
     * duplicate request is sent.
     */
    public void setInRequest(String num) {
        System.out.println("---setinrequest----" + num);
        requestMap.put(num, "");
    }

    public void setImage(TrafficImage image) {

        String naturenum = image.getPicNum();
        // "false" marks a finished request; a retry is offered if no picture arrives
        requestMap.put(naturenum, "false");
        // Converts the one-based number to a position: "3" becomes 2.
        int position = Integer.parseInt(naturenum);
        position -= 1;
        final ViewHolder holder = holderMap.get(position);
        System.out.println("-------rrrrrrrrrrrrrr------" + holder + "||" + image.getPicNum() + "||"
                           + image.getResult());
        // If no view is bound to that position yet, only requestMap changes. The next getView for
        // that position reads the finished state.
        if (holder != null) {
            if (image != null && "false".equals(image.getResult())) {
                holder.relateClick.setVisibility(View.VISIBLE);
                holder.myprogress.setVisibility(View.GONE);
                holder.mImageView.setVisibility(View.GONE);
                holder.progress_in.clearAnimation();
            } else {
                showPic(holder, position, image);
            }
        }
        // Rebinds every page so each reads the updated requestMap and cache.
        notifyDataSetChanged();
    }

    public boolean isInRequest(String num) {
        return requestMap.containsKey(num);
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.car_photo_show, null);
            holder.mImageView = (PhotoView) convertView.findViewById(R.id.imgView);
            holder.myprogress = (RelativeLayout) convertView.findViewById(com.galnovik.android.melridex.R.id.myprogress);
            holder.progress_in = (ImageView) convertView.findViewById(R.id.progress_in);
            holder.relateClick = (RelativeLayout) convertView.findViewById(R.id.relateClick);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Overwritten on every bind. A recycled view is first unmapped from its earlier position.
        holderMap.values().remove(holder);
        holderMap.put(i, holder);

        // For example, cameraId "C7" at position 0 gives "/C7_1.jpg". The same name is rebuilt in
        // showPic, so both look up the same cache entry.
        String path = "/" + cameraId + "_" + (i + 1) + ".jpg";
        Bitmap bitmap = cache.getLoaclImage(path);
        if (bitmap != null) {
            holder.mImageView.setImageBitmap(bitmap);
            holder.relateClick.setVisibility(View.GONE);
            holder.myprogress.setVisibility(View.GONE);
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.progress_in.clearAnimation();
        } else {

            // A picture that is neither cached nor requested is fetched now. One that is in flight
            // keeps whatever state the holder already shows.
            if (!isInRequest((i + 1) + "")) {
                mContext.sendImageRequeset((i + 1) + "");
                holder.relateClick.setVisibility(View.GONE);
                holder.myprogress.setVisibility(View.VISIBLE);
                holder.mImageView.setVisibility(View.GONE);

                showDialog(holder);

            } else if ((requestMap.get((i + 1) + "").equals("false"))) {
                holder.relateClick.setVisibility(View.VISIBLE);
                holder.myprogress.setVisibility(View.GONE);
                holder.mImageView.setVisibility(View.GONE);
                holder.progress_in.clearAnimation();
            }
        }
        if (mListPath.size() != 0) {
            holder.relateClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    holder.relateClick.setVisibility(View.GONE);
                    holder.myprogress.setVisibility(View.VISIBLE);
                    holder.mImageView.setVisibility(View.GONE);
                    // A new request is sent only after an earlier one has finished. Removing the
                    // key first lets the isInRequest check in sendImageRequeset pass.
                    if ("false".equals(requestMap.get((i + 1) + ""))) {
                        requestMap.remove((i + 1) + "");
                        mContext.sendImageRequeset((i + 1) + "");
                    }

                    showDialog(holder);
                    // With a null image, showPic after one second shows the bitmap if it has been
                    // cached, shows the retry tile if the state is "false", and otherwise leaves
                    // the progress showing until setImage arrives.
                    showPic(holder, i, null);
                }
            });
        }

        return convertView;
    }

    /**
     * Starts the R.anim.progress_in animation on the holder's progress image with a linear
     * interpolator. Every branch that hides progress stops it with clearAnimation.
     */
    final void showDialog(final ViewHolder holder) {
        Animation progress;
        progress = AnimationUtils.loadAnimation(mContext, R.anim.progress_in);
        progress.setFillAfter(false);

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        progress.setInterpolator(linearInterpolator);

        holder.progress_in.startAnimation(progress);
    }

    final void showPic(final ViewHolder holder, final int i, final TrafficImage trafficImage) {
        // The Handler binds to the calling thread's Looper, so the delayed check runs on the UI
        // thread that called showPic.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                String path = "/" + cameraId + "_" + (i + 1) + ".jpg";
                Bitmap bitmap = cache.getLoaclImage(path);
                System.out.println("--tttttttttttt-" + path + "||" + bitmap);
                if (bitmap != null) {

                    holder.mImageView.setImageBitmap(bitmap);
                    holder.relateClick.setVisibility(View.GONE);
                    holder.myprogress.setVisibility(View.GONE);
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.progress_in.clearAnimation();

                } else if ("false".equals(requestMap.get((i + 1) + ""))) {

                    holder.relateClick.setVisibility(View.VISIBLE);
                    holder.myprogress.setVisibility(View.GONE);
                    holder.mImageView.setVisibility(View.GONE);
                    holder.progress_in.clearAnimation();

                } else if (trafficImage != null) {
                    holder.relateClick.setVisibility(View.VISIBLE);
                    holder.myprogress.setVisibility(View.GONE);
                    holder.mImageView.setVisibility(View.GONE);
                    holder.progress_in.clearAnimation();
                }
            }
        }, 1000);
    }

    /**
     * Holds the four views of one page so rebinding and late responses can toggle them without
     * looking them up again.
     */
    public final class ViewHolder {
        ImageView         mImageView;

        RelativeLayout    myprogress;

        RelativeLayout    relateClick;

        ImageView         progress_in;
    }
}
