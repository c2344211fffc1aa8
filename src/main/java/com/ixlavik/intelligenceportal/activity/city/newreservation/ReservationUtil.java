/*
 * Static helpers for the appointment-booking screens. They turn hospital-grade, order-state and
 * slot-state codes into display labels, format dates and times, measure hospital distances from a
 * stored current location and sort by them, process bitmaps for backgrounds and head icons, build
 * popups and dialogs, and open a one-key share dialog. Static fields hold process-wide state that
 * callers read and write: current location, current doctor, background bitmap, account details,
 * the sync flag and the last error message. Distances only work in order: setCurLocation, then
 * fillDisntance, then sortByDistance or getNearByHospital. The share methods that pass an image
 * path write the logo file before opening the dialog.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationHaoDatePupupadapter;
import com.ixlavik.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.ixlavik.intelligenceportal.activity.tool.onekeyshare.OnekeyShare;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDetailEntity;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctor;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctorHao;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationHospital;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ReservationUtil {
    private static final double EARTH_RADIUS = 6378.137;
    private static final int RESERVATION_TYPE_DEPART = 0;
    private static final int RESERVATION_TYPE_DOCTOR = 1;

    /**
     * Maps a two-digit grade code to its label: the first digit is the level (1 to 3, or 0 for
     * unrated) and the second is the grade within it, so "32" gives the top grade of level three.
     * Any other code, including null, returns the empty string. This is an instance method, so
     * callers need an instance.
     */
    public String hosCodeToString(String hosCode) {
        String maxGradeString = "";
        if ("00".equals(hosCode))
            maxGradeString = "未评级";
        else if ("10".equals(hosCode))
            maxGradeString = "一级未评";
        else if ("11".equals(hosCode))
            maxGradeString = "一级乙等";
        else if ("12".equals(hosCode))
            maxGradeString = "一级甲等";
        else if ("20".equals(hosCode))
            maxGradeString = "二级未评";
        else if ("21".equals(hosCode))
            maxGradeString = "二级乙等";
        else if ("22".equals(hosCode))
            maxGradeString = "二级甲等";
        else if ("30".equals(hosCode))
            maxGradeString = "三级未评";
        else if ("31".equals(hosCode))
            maxGradeString = "三级乙等";
        else if ("32".equals(hosCode))
            maxGradeString = "三级甲等";
        return maxGradeString;
    }

    /**
     * Maps order-state codes "0" to "6" to labels: completed, awaiting payment, awaiting visit,
     * patient no-show, patient cancelled, payment failed, and cancelled by hospital. Any other
     * value returns "".
     */
    public static String getStateName(String state) {
        String stateName = "";
        if ("0".equals(state)) {
            stateName = "已完成";
        } else if ("1".equals(state)) {
            stateName = "待支付";
        } else if ("2".equals(state)) {
            stateName = "待就诊";
        } else if ("3".equals(state)) {
            stateName = "就诊者违约";
        } else if ("4".equals(state)) {
            stateName = "就诊者退约";
        } else if ("5".equals(state)) {
            stateName = "支付失败无效";
        } else if ("6".equals(state)) {
            stateName = "被医院取消";
        }
        return stateName;
    }

    /**
     * Static holder for the logged-in booking account, shared by every screen in the process. Only
     * getYuyueAccount turns an unset value into ""; the other getters return null until their
     * setter is called.
     */
    public static class CurrentAccount {
        //预约账户相关
        private static String yuyueAccount;
        public static String getYuyueAccount() {
            return yuyueAccount==null?"":yuyueAccount;
        }
        public static void setYuyueAccount(String yuyueAccount) {
            CurrentAccount.yuyueAccount = yuyueAccount;
        }
        //密码
        private static String password;
        public static String getPassword() {
            return password;
        }
        public static void setPassword(String password) {
            CurrentAccount.password = password;
        }
        //身份证号码
        private static String idnumber;
        public static String getIdnumber() {
            return idnumber;
        }
        public static void setIdnumber(String idnumber) {
            CurrentAccount.idnumber = idnumber;
        }
        //姓名
        private static String name;
        public static String getName() {
            return name;
        }
        public static void setName(String name) {
            CurrentAccount.name = name;
        }
        //电话号码
        private static String phone;
        public static String getPhone() {
            return phone;
        }
        public static void setPhone(String phone) {
            CurrentAccount.phone = phone;
        }
        //昵称
        private static String nick;
        public static String getNick() {
            return nick;
        }
        public static void setNick(String nick) {
            CurrentAccount.nick = nick;
        }
    }


    /**
     * Process-wide slot for the selected doctor; getCurDoctor returns null until setCurDoctor has
     * run.
     */
    private static ReservationDoctor curDoctor;

    public static ReservationDoctor getCurDoctor() {
        return curDoctor;
    }

    public static void setCurDoctor(ReservationDoctor curDoctor) {
        ReservationUtil.curDoctor = curDoctor;
    }

    private static Bitmap bitBg;

    public static Bitmap getBitBg() {
        return bitBg;
    }

    /**
     * Wraps the stored background in a new BitmapDrawable on each call, or returns null when no
     * background has been set.
     */
    public static BitmapDrawable getBitDrawable() {
        if (bitBg == null) {
            return null;
        }
        return new BitmapDrawable(bitBg);
    }

    /**
     * Copies the given bitmap into a mutable ARGB_8888 bitmap, leaving the caller's bitmap
     * untouched. It then paints white at alpha 128 over the copy, which half-lightens it, stores
     * the copy as the shared background and returns it.
     */
    public static Bitmap setBitBg(Bitmap bitBg) {
        if (bitBg == null) {
            bitBg = null;
        } else {
            bitBg = bitBg.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitBg);
            canvas.drawColor(Color.argb(128, 255, 255, 255));
            ReservationUtil.bitBg = bitBg;
        }
        return bitBg;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    public static double getDistance(double curLatitude, double curLongitude,
                                     double otherLatitude, double otherLongitude) {
        // Wraps the raw coordinates in LatLng objects, so the result is in kilometres like
        // getDistanceByBaiduMap.
        return getDistanceByBaiduMap(new LatLng(curLatitude, curLongitude), new LatLng(otherLatitude, otherLongitude));
    }

    //返回值，单位千米
    public static double getDistanceByBaiduMap(LatLng ptStart, LatLng ptEnd) {
        // DistanceUtil reports metres, so dividing by 1000 gives kilometres; for example, 2500 m
        // becomes 2.5.
        return DistanceUtil.getDistance(ptStart, ptEnd) / 1000;
    }

    /**
     * Current user position. fillDisntance, getDistance(hospital) and the share dialog read it; it
     * stays null until setCurLocation is called.
     */
    private static LatLng curLocation;

    public static LatLng getCurLocation() {
        return curLocation;
    }

    public static void setCurLocation(LatLng curLocation) {
        ReservationUtil.curLocation = curLocation;
    }

    /**
     * Does nothing while no current location is set. Otherwise it writes each hospital's distance
     * in place and returns the same list object, not a copy.
     */
    public static List<ReservationHospital> fillDisntance(List<ReservationHospital> list) {
        if (curLocation != null) {
            for (int i = 0; i < list.size(); i++) {
                ReservationHospital hos = list.get(i);
                hos.setDistance(getDistance(hos));
            }
        }
        return list;
    }

    public static double getDistance(ReservationHospital hos) {
        double distance = 0;
        try {
            // Any exception here (no current location, or a hospital latitude or longitude that is
            // null or not a number) is swallowed, and the method returns 0. Such hospitals
            // therefore sort as if they were at the user's position.
            distance = getDistance(curLocation.latitude, curLocation.longitude, Double.parseDouble(hos.getLatitude()), Double.parseDouble(hos.getLongitude()));
        } catch (Exception e) {
        }
        return distance;
    }

    //通过距离排序
    public static List<ReservationHospital> sortByDistance(List<ReservationHospital> list) {
        // Sorts the caller's list in place (nearest first) and returns that same list.
        Collections.sort(list, new Comparator<ReservationHospital>() {
            @Override
            public final int compare(ReservationHospital a, ReservationHospital b) {
                double value = a.getDistance() - b.getDistance();
                // Distances closer than 0.0001 km (about 10 cm) count as equal, so tiny
                // floating-point differences never reorder hospitals. Otherwise only the sign of
                // the difference matters.
                if (Math.abs(value) < 0.0001) {
                    return 0;
                } else if (value < 0) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        return list;
    }

    public static String getWeekString(int week) {
        String weekString = "";
        // Values follow Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday. Values outside
        // 1 to 7 give "".
        switch (week) {
            case 1://星期天
                weekString = "周日";
                break;
            case 2:
                weekString = "周一";
                break;
            case 3:
                weekString = "周二";
                break;
            case 4:
                weekString = "周三";
                break;
            case 5:
                weekString = "周四";
                break;
            case 6:
                weekString = "周五";
                break;
            case 7:
                weekString = "周六";
                break;
            default:
                break;
        }
        return weekString;
    }

    public static String getFormatTime(String time) {
        try {
            // Drops seconds only when there are at least three colon-separated parts: "08:30:00"
            // becomes "08:30", while "08:30" is returned as is. A null input throws inside the
            // try, so null is returned.
            if (time.split(":").length >= 3) {
                time = time.substring(0, time.lastIndexOf(":"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Parses "yyyy-MM-dd" and returns "MM-dd" plus a space and the weekday label, for example
     * "03-15 周三" for a Wednesday. On a parse failure it returns the input unchanged. The
     * formatters are created per call.
     */
    public static String getFormatDate(String date) {
        SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatOut = new SimpleDateFormat("MM-dd");
        try {
            Date inputdate = formatIn.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(inputdate);
            String week = getWeekString(cal.get(Calendar.DAY_OF_WEEK));
            date = formatOut.format(inputdate) + " " + week;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same parsing as getFormatDate, but it returns only the weekday label. An unparseable input
     * is returned unchanged instead.
     */
    public static String getWeekString(String date) {
        SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date inputdate = formatIn.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(inputdate);
            date = getWeekString(cal.get(Calendar.DAY_OF_WEEK));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /*--------地图附近的医院-----------*/
    public static final int NEARBYCOUNT = 15;

    /**
     * Sorts the input list itself by distance, then copies at most NEARBYCOUNT (15) of the nearest
     * hospitals into a new list. A list of 8 yields 8. Distances must already be filled, or the
     * order is meaningless.
     */
    public static List<ReservationHospital> getNearByHospital(List<ReservationHospital> list) {
        List<ReservationHospital> temp = sortByDistance(list);
        List<ReservationHospital> hosList = new ArrayList<ReservationHospital>();
        for (int i = 0; i < NEARBYCOUNT; i++) {
            if (i < temp.size()) {
                hosList.add(temp.get(i));
            }
        }
        return hosList;
    }

    public static Bitmap getHeadIconWithBorder(Bitmap bitmap) {
        Bitmap headIcon = getHeadIcon(bitmap);
        // The bordered icon starts as a bitmap made from the head icon produced by getHeadIcon.
        Bitmap output = Bitmap.createBitmap(headIcon);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        int color = IpApplication.getInstance().getResources().getColor(R.color.reservation_FAFAFA);
        int border = IpApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.reservation_border);
        Rect rect1 = new Rect(0, 0, output.getWidth(), output.getHeight());
        // rect2 is the inner area inset by the border size; for an 80 px icon with a 2 px border
        // it is (2,2)-(78,78). The whole bitmap is filled with the border colour first, then the
        // icon's own pixels are redrawn over rect2, so only a strip of border width keeps the fill
        // colour.
        Rect rect2 = new Rect(border, border, output.getWidth() - border, output.getHeight() - border);
        paint.setColor(color);
        paint.setAntiAlias(true);
        canvas.drawRect(rect1, paint);
        canvas.drawBitmap(headIcon, rect2, rect2, paint);
        return output;
    }

    public static Bitmap getHeadIcon(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float src_width = width;
        float src_height = height;
        // For a portrait or square source, the source rectangle starts at the top and is cut to
        // the width plus half the extra height, using integer division. A 100x200 image uses its
        // top 100x150 part, which is then stretched into the square. A landscape source is used
        // whole.
        if (width <= height) {
            src_height = width + (height - width) / 2;
        }
        int diameter = IpApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.reservation_iconsize);
        float src_radius = diameter / 2;
        float diameter_f = diameter;
        Bitmap output = Bitmap.createBitmap(diameter, diameter,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect src_rect = new Rect(0, 0, (int) src_width, (int) src_height);
        final Rect dst_rect = new Rect(0, 0, diameter, diameter);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The circle and then the full square are painted opaque, so the destination has alpha
        // everywhere. With SRC_IN set afterwards, the bitmap is kept only where that painted alpha
        // exists.
        canvas.drawCircle(src_radius, src_radius, src_radius, paint);
        canvas.drawRect(0, 0, diameter_f, diameter_f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src_rect, dst_rect, paint);
        return output;
    }

    public static PopupWindow showTipPopWindow(Activity activity, String text, String btnMsg, View.OnClickListener listener, View constant) {
        // The popup comes from the shared TipPopuWindow instance and is shown centred over the
        // window of the given view. It is returned so the caller can dismiss it.
        PopupWindow popup = TipPopuWindow.getInstance().TipOnePopuWindow(activity, text, btnMsg, listener);
        popup.showAtLocation(constant, Gravity.CENTER, 0, 0);
        return popup;
    }

    /**
     * Last reported sync error message; log(text, false) clears it to "" whenever a new sync step
     * starts.
     */
    private static String errorMsg = "";

    public static void logError(String msg) {
        errorMsg = msg;
    }

    public static String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Start time of the current sync step; each log line prints the milliseconds elapsed since it.
     */
    private static long time = System.currentTimeMillis();
    private static boolean isGettingData = false;

    /**
     * With isFinish false, it marks data as loading, clears the error and restarts the timer. With
     * true, it clears the loading flag and, if a waiting screen instance exists, tells it loading
     * finished. The printed elapsed time is measured before any reset.
     */
    public static void log(String text, boolean isFinish) {
        System.out.println("----预约挂号本地数据同步:" + text + "time:" + (System.currentTimeMillis() - time));
        if (isFinish) {
            isGettingData = false;
            if (ReservationWaitingActivity.getInstance() != null) {
                ReservationWaitingActivity.getInstance().updateFinished();
            }
        } else {
            isGettingData = true;
            logError("");
            time = System.currentTimeMillis();
        }
    }

    //显示日志
    public static void log(String text) {
        log(text, false);
    }

    public static boolean isGettingData() {
        return isGettingData;
    }

    public static void setGettingData(boolean isGettingData) {
        ReservationUtil.isGettingData = isGettingData;
    }

    /**
     * Appends "|" after every element, so {"a","b"} gives "a|b|" (with a trailing separator) and
     * an empty array gives "".
     */
    public static String arrayToString(String[] arrayKeys) {
        String returnkeyJson = "";
        for (int i = 0; i < arrayKeys.length; i++) {
            returnkeyJson += arrayKeys[i] + "|";
        }
        return returnkeyJson;
    }

    public static void showNetWorkError(Context context, int value) {
        // Only the code -10001 shows the connection-failure toast; every other value is ignored
        // silently.
        if (value == -10001) {
            Toast.makeText(context, "连接失败，请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    //显示一键分享dialog
    public static void showShareDialog(final Context context, String title, String contentTxt, String url, String iconUrl, String iconPath, Bitmap iconBit) {
        // Builds a one-key share with a notification icon, title, text and a fixed title link, and
        // hides both weibo platforms for every share.
        final OnekeyShare oks = new OnekeyShare();
        // 分享时Notification的图标和文字
        oks.setNotification(com.ixlavik.zxing.client.android.R.drawable.icon, "我的南京");
        oks.setAddress("12345678901");
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用，否则可以不提供
        oks.setTitleUrl("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_APP_ID&from=mqq&actionFlag=0&params=pname=com.ixlavik.intelligenceportal" +
                "&versioncode=31&actionflag=0&channelid=");
        // text是分享文本，所有平台都需要这个字段
        oks.setText(contentTxt);
        //所有平台都隐藏微博
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(TencentWeibo.NAME);

        // Only one image source is used, with the URL taking precedence over the file path and the
        // path over the bitmap. When all three are null, no image is attached.
        if (iconUrl != null) {
            oks.setImageUrl(iconUrl);
        } else if (iconPath != null) {
            oks.setImagePath(iconPath);
        } else if (iconBit != null) {
            oks.setImageData(iconBit);
        }
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);

        // Latitude and longitude are attached only when a current location is known, narrowed to
        // float as the share API takes them.
        if (ReservationUtil.getCurLocation() != null) {
            oks.setLatitude((float) ReservationUtil.getCurLocation().latitude);
            oks.setLongitude((float) ReservationUtil.getCurLocation().longitude);
        }

        oks.setSilent(false);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    //分享预约
    public static void showShareReservation(Context context) {
        // Writes the logo PNG first, because the dialog below shares it by the path
        // LOGO_ICONPATH_FORRESERVATION.
        copyImageToExternalStorage(context);
        showShareDialog(context, "城市智能门户可预约全市50余家名医挂号", "使用智慧城市手机软件“我的南京”预约挂号，体验私人订制、智慧生活！", "http://www.city-portal.example/guahao.html", null, LOGO_ICONPATH_FORRESERVATION, null);
    }

    public static void shwoShareReservationDoctorDetail(Context context, View view, String hosname, String doctorname) {
        String content = "我正在预约" + hosname + "专家" + doctorname + "，下载我的南京，挂号更简单";
        // Enabling and building the drawing cache makes getDrawingCache return a snapshot of the
        // view, which is shared as the image bitmap.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        showShareDialog(context, "城市智能门户可预约全市50余家医院名医挂号", content, "http://www.city-portal.example/guahao.html", null, null, view.getDrawingCache());
    }

    public static void showShareReservationResult(Context context, String resultCount) {
        String content = "我是第" + resultCount + "个预约成功者，使用智慧城市手机软件“我的南京”预约挂号，体验私人订制、智慧生活！";
        // As in showShareReservation, the logo file must be written before the dialog refers to
        // its path.
        copyImageToExternalStorage(context);
        showShareDialog(context, "城市智能门户可预约全市50余家医院名医挂号", content, "http://www.city-portal.example/guahao.html", null, LOGO_ICONPATH_FORRESERVATION, null);
    }

    /**
     * Decodes the app icon resource and rewrites it as a PNG at LOGO_ICONPATH_FORRESERVATION,
     * deleting any old file first. The quality value 100 has no effect for PNG. Write errors,
     * including a missing directory, are only printed. The stream is closed in finally, even when
     * compress fails.
     */
    private static void copyImageToExternalStorage(Context context) {
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), com.ixlavik.zxing.client.android.R.drawable.icon);
        File f = new File(LOGO_ICONPATH_FORRESERVATION);//这是要保存的文件对象
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(f);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed location of the shared logo, a file in the app directory returned by StoragePaths.
     */
    public static final String LOGO_ICONPATH_FORRESERVATION = StoragePaths.getAppDir() + File.separator + "icon.png";

    /**
     * Merges slots that share a work date, but each entry absorbs only the first later entry with
     * the same date, and that entry is removed from the caller's list. Example: dates [A, B, A, A]
     * first merge index 0 with index 2, which leaves [A, B, A]; B stands alone; the last A has no
     * later partner and stays separate. The result is three entries.
     */
    public static List<ReservationDoctorHao> groupReservationHaoByDate(
            List<ReservationDoctorHao> haos) {
        List<ReservationDoctorHao> list = new ArrayList<ReservationDoctorHao>();
        for (int i = 0; i < haos.size(); i++) {
            ReservationDoctorHao now = haos.get(i);
            String nowdate = now.getWorkDate();
            ReservationDoctorHao after = null;
            for (int j = i + 1; j < haos.size(); j++) {
                if (haos.get(j).getWorkDate().equals(nowdate)) {
                    after = haos.get(j);
                    haos.remove(j);
                    System.out.println("----size----" + haos.size());
                    break;
                }
            }
            list.add(addReservationDoctorHao(now, after));
        }
        return list;
    }

    /**
     * Full-screen translucent dialog listing the slots with the entry at index choice preselected.
     * Touches outside do not cancel it, but tapping the root view dismisses it. Item clicks go to
     * the caller's listener, and the dialog is returned so the caller can close it.
     */
    public static Dialog showReservationHaoPopupDialog(
            final Context context, List<ReservationDoctorHao> haos, AdapterView.OnItemClickListener listener, int choice) {
        final Dialog popupdialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        popupdialog.setCanceledOnTouchOutside(false);
        View popupview = LayoutInflater.from(context).inflate(R.layout.reservation_hao_datepupup, null);
        popupdialog.setContentView(popupview);
        popupview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupdialog.dismiss();
            }
        });
        ListView listview = (ListView) popupdialog.findViewById(R.id.reservation_hao_datepopup_list);

        ReservationHaoDatePupupadapter adapter = new ReservationHaoDatePupupadapter(context, haos);
        adapter.setSelectedIndex(choice);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(listener);
        popupdialog.show();
        return popupdialog;
    }

    /**
     * Stamps each detail with its own parent's schedule code, state, date and time before merging,
     * so details still tell their slots apart once combined. The second entry's details are
     * appended to the first entry's list, and hao1 is returned modified.
     */
    private static ReservationDoctorHao addReservationDoctorHao(ReservationDoctorHao hao1, ReservationDoctorHao hao2) {
        List<ReservationDetailEntity> list = hao1.getReservtionDetailEntity();
        for (int i = 0; i < list.size(); i++) {
            ReservationDetailEntity detail = list.get(i);
            detail.setSchCode(hao1.getSchCode());
            detail.setSchState(hao1.getSchState());
            detail.setWorkDate(hao1.getWorkDate());
            detail.setWorkTime(hao1.getWorkTime());
        }
        if (hao2 != null) {
            List<ReservationDetailEntity> list2 = hao2.getReservtionDetailEntity();
            for (int i = 0; i < list2.size(); i++) {
                ReservationDetailEntity detail = list2.get(i);
                detail.setSchCode(hao2.getSchCode());
                detail.setSchState(hao2.getSchState());
                detail.setWorkDate(hao2.getWorkDate());
                detail.setWorkTime(hao2.getWorkTime());
                list.add(detail);
            }
            hao1.setReservtionDetailEntity(list);
        }
        return hao1;
    }

    /**
     * State "0" (fully booked) maps to light gray, "1" (slots available) to orange, and any other
     * value to the default dark text colour.
     */
    public static int getSecStateColor(Context context, String state) {
        int secColor = context.getResources().getColor(R.color.reservation_textdark);
        if ("0".equals(state)) {
            //约满
            secColor = context.getResources().getColor(R.color.reservation_textlightgray);
        } else if ("1".equals(state)) {
            //有号
            secColor = context.getResources().getColor(R.color.reservation_orange);
        }
        return secColor;
    }

    /**
     * Same state codes as getSecStateColor: "0" gives the fully-booked label, "1" the available
     * label, and anything else "".
     */
    public static String getSecStateString(String state) {
        String secState = "";
        if ("0".equals(state)) {
            //约满
            secState = "约满";
        } else if ("1".equals(state)) {
            //有号
            secState = "有号";
        }
        return secState;
    }
}
