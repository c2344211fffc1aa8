package com.nj.childhospital.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.model.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * What the module keeps between screens, in the default preferences: the logged-in user (as JSON
 * under the login key) and its REGPAT_ID ("regpatId"), the hospitals and the chosen one, the card
 * holders and the chosen one. Several names the screens use read the same value.
 */
public class AppDataProvider {
    static final String LOGIN_KEY = "ch_login";
    static final String REGPAT_ID = "regpatId";
    static final String HOSPITALS = "ch_hospitals";
    static final String HOSPITAL_ID = "ch_hos_id";
    static final String PAT_CARDS = "ch_patcards";
    static final String PAT_INDEX = "ch_pat_index";

    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getLoginKey(Context context) {
        return LOGIN_KEY;
    }

    public static String getCardCacheKey(Context context) {
        return "ch_ylcards_" + getRegPatId(context);
    }

    public static String getPayTypePrefKey(Context context) {
        return "ch_paytype";
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(prefs(context).getString(LOGIN_KEY, ""))
                && !TextUtils.isEmpty(getRegPatId(context));
    }

    /** Stores the user and its REGPAT_ID after a login or a sync. */
    public static void saveLogin(Context context, UserData userData, String regpatId) {
        prefs(context).edit().putString(LOGIN_KEY, JsonUtils.toJson(userData))
                .putString(REGPAT_ID, PhoneValidator.normalize(regpatId)).commit();
    }

    public static void saveUserData(Context context, UserData userData) {
        prefs(context).edit().putString(LOGIN_KEY, JsonUtils.toJson(userData)).commit();
    }

    /** Forgets the user, its card holders and their cached cards. */
    public static void logout(Context context) {
        prefs(context).edit().remove(getCardCacheKey(context)).putString(LOGIN_KEY, "")
                .putString(REGPAT_ID, "").remove(PAT_CARDS).remove(PAT_INDEX).commit();
    }

    public static UserData getUserData(Context context) {
        String json = prefs(context).getString(LOGIN_KEY, "");
        UserData userData = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, UserData.class);
        return userData == null ? new UserData() : userData;
    }

    public static String getRegPatId(Context context) {
        return prefs(context).getString(REGPAT_ID, "");
    }

    public static String getRegpatId(Context context) {
        return getRegPatId(context);
    }

    /** The list kept as JSON under the key; empty while there is none. */
    static <T> List<T> getList(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, "");
        List<T> list = TextUtils.isEmpty(json) ? null
                : JsonUtils.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        return list == null ? new ArrayList<T>() : list;
    }

    public static List<Hospital> getHospitals(Context context) {
        return getList(context, HOSPITALS, Hospital.class);
    }

    public static List<Hospital> getHospitalList(Context context) {
        return getHospitals(context);
    }

    /** Keeps the list; the first hospital is chosen while none of the list is. */
    public static void saveHospitals(Context context, List<Hospital> hospitals) {
        SharedPreferences.Editor editor = prefs(context).edit().putString(HOSPITALS, JsonUtils.toJson(hospitals));
        editor.commit();
        if (getSelectedHospital(context) == null && !hospitals.isEmpty()) {
            selectHospital(context, hospitals.get(0));
        }
    }

    public static void selectHospital(Context context, Hospital hospital) {
        prefs(context).edit().putString(HOSPITAL_ID, hospital.HOS_ID).commit();
    }

    /** The chosen hospital, or null while none is chosen. */
    public static Hospital getSelectedHospital(Context context) {
        String id = prefs(context).getString(HOSPITAL_ID, "");
        for (Hospital hospital : getHospitals(context)) {
            if (id.equals(hospital.HOS_ID)) {
                return hospital;
            }
        }
        return null;
    }

    public static Hospital getHospital(Context context) {
        return getSelectedHospital(context);
    }

    public static Hospital getCurrentHospital(Context context) {
        return getSelectedHospital(context);
    }

    public static String getHosId(Context context) {
        return prefs(context).getString(HOSPITAL_ID, "");
    }

    public static String getHospitalId(Context context) {
        return getHosId(context);
    }

    public static String getHospitalCode(Context context) {
        return getHosId(context);
    }

    public static List<PatCard> getPatCards(Context context) {
        return getList(context, PAT_CARDS, PatCard.class);
    }

    /** Keeps the card holders; the chosen index goes back to 0 when it falls outside the list. */
    public static void savePatCards(Context context, List<PatCard> cards) {
        SharedPreferences.Editor editor = prefs(context).edit().putString(PAT_CARDS, JsonUtils.toJson(cards));
        if (getSelectedPatIndex(context) >= cards.size()) {
            editor.putInt(PAT_INDEX, 0);
        }
        editor.commit();
    }

    public static int getSelectedPatIndex(Context context) {
        return prefs(context).getInt(PAT_INDEX, 0);
    }

    public static void selectPatIndex(Context context, int index) {
        prefs(context).edit().putInt(PAT_INDEX, index).commit();
    }

    /** The chosen card holder, or null while there is none. */
    public static PatCard getCurrentPatient(Context context) {
        List<PatCard> cards = getPatCards(context);
        return cards.isEmpty() ? null : cards.get(getSelectedPatIndex(context));
    }

    public static String getPatId(Context context) {
        PatCard card = getCurrentPatient(context);
        return card == null ? "" : card.PAT_ID;
    }

    public static String getUserId(Context context) {
        return getPatId(context);
    }
}
