/*
 * Lists air-quality readings, one row per string map, built from city_weather_item with views kept
 * in a CityWeatherViewHolder. Each row shows the values under "jiance_place", "jance_num" and
 * "wuran_chendu", shows an up or down arrow depending on "trend", and colors the number and level
 * text by matching the level string against six fixed strings.
 */
package com.ixlavik.intelligenceportal.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CityWeatherAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument; passing null makes getCount return 0
     * instead of failing.
     */
    private List<HashMap<String, String>> cityWeathers = new ArrayList<HashMap<String, String>>();

    private Context context;

    public CityWeatherAdapter(Context context, List<HashMap<String, String>> cityWeathers) {
        this.cityWeathers = cityWeathers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cityWeathers == null ? 0 : cityWeathers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers cannot obtain a row's map through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityWeatherViewHolder holder = null;
        if (convertView == null) {
            holder = new CityWeatherViewHolder();
            // Inflating with a null parent means the layout's root layout_ attributes are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.city_weather_item, null);

            holder.placeText = (TextView) convertView.findViewById(R.id.jiance_place);
            holder.numText = (TextView) convertView.findViewById(R.id.jiance_num);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow_img);
            holder.pollutionText = (TextView) convertView.findViewById(R.id.wuran_chendu);

            convertView.setTag(holder);
        } else {
            holder = (CityWeatherViewHolder) convertView.getTag();
        }
        holder.placeText.setText(cityWeathers.get(position).get("jiance_place"));
        // The key is read as spelled, "jance_num", and differs from "jiance_place".
        holder.numText.setText(cityWeathers.get(position).get("jance_num"));
        // "0" selects the up arrow and any other value the down arrow; a map without "trend"
        // throws a NullPointerException here.
        if (cityWeathers.get(position).get("trend").equals("0")) {
            holder.arrowView.setBackgroundResource(R.drawable.arrow_up);
        } else {
            holder.arrowView.setBackgroundResource(R.drawable.arrow_down);
        }
        // The level string must be present, because the comparisons below call equals on it.
        String entity = cityWeathers.get(position).get("wuran_chendu");
        holder.pollutionText.setText(entity);
        // Each of the six levels, from 优 to 严重污染, maps to air_color_one through air_color_six; any
        // other string sets no color, so the text keeps whatever color the view already had.
        if (entity.equals("优")) {
            holder.numText.setTextColor(context.getResources().getColor(R.color.air_color_one));
            holder.pollutionText.setTextColor(context.getResources().getColor(R.color.air_color_one));
        } else if (entity.equals("良")) {
            holder.numText.setTextColor(context.getResources().getColor(R.color.air_color_two));
            holder.pollutionText.setTextColor(context.getResources().getColor(R.color.air_color_two));
        } else if (entity.equals("轻度污染")) {
            holder.numText.setTextColor(context.getResources().getColor(R.color.air_color_three));
            holder.pollutionText.setTextColor(context.getResources().getColor(R.color.air_color_three));
        } else if (entity.equals("中度污染")) {
            holder.numText.setTextColor(context.getResources().getColor(R.color.air_color_four));
            holder.pollutionText.setTextColor(context.getResources().getColor(R.color.air_color_four));
        } else if (entity.equals("重度污染")) {
            holder.numText.setTextColor(context.getResources().getColor(R.color.air_color_five));
            holder.pollutionText.setTextColor(context.getResources().getColor(R.color.air_color_five));
        } else if (entity.equals("严重污染")) {
            holder.numText.setTextColor(context.getResources().getColor(R.color.air_color_six));
            holder.pollutionText.setTextColor(context.getResources().getColor(R.color.air_color_six));
        }
        return convertView;
    }

    final class CityWeatherViewHolder {
        private TextView placeText;

        private TextView numText;

        private ImageView arrowView;

        private TextView pollutionText;
    }
}
