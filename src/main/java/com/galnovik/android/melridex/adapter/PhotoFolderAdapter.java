package com.galnovik.android.melridex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;

import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.model.ThumbnailFolder;
import com.galnovik.android.melridex.util.Utils;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The photo albums of the media store, each with up to four thumbnails; the albums already in
 * the photo backup ("album" meta) start checked.
 */
public class PhotoFolderAdapter extends ThumbnailFolderAdapter {
    private static final ExecutorService loader = Executors.newFixedThreadPool(2);

    public PhotoFolderAdapter(Context context, LinkedList<ThumbnailFolder> array, int flag, Handler handler) {
        super(context, array, flag);
        String backup = ActionDB.getBackUpMeta(getContext(), "album");
        if (backup == null) {
            return;
        }
        for (String path : backup.split(",")) {
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).path.equalsIgnoreCase(path)) {
                    checked(i);
                    handler.sendMessage(handler.obtainMessage(0));
                }
            }
        }
    }

    @Override
    public void setImage(final ThumbnailFolder folder) {
        if (folder.icon[0] != null) {
            holder.one.setImageBitmap(folder.icon[0]);
            holder.two.setImageBitmap(folder.icon[1]);
            holder.three.setImageBitmap(folder.icon[2]);
            holder.four.setImageBitmap(folder.icon[3]);
            return;
        }
        loader.execute(() -> {
            for (int i = 0; i < Math.min(4, folder.tag.size()); i++) {
                Bitmap bitmap = null;
                try {
                    long id = Long.parseLong(folder.tag.get(i).split("::")[0]);
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id,
                            MediaStore.Images.Thumbnails.MICRO_KIND, null);
                } catch (Exception e) {
                    bitmap = null;
                }
                if (bitmap == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    bitmap = BitmapFactory.decodeFile(folder.tag.get(i).split("::")[1], options);
                }
                folder.icon[i] = bitmap == null ? null : Utils.getResizeImage(bitmap);
            }
            handler.sendEmptyMessage(0);
        });
    }
}
