package com.ixlavik.intelligenceportal.adapter.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.pronunciation.SpeechContentEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 帮助分类列表：每行显示一条的问题，没有问题时显示它的分类名
 */
public class SpeechContentAdapter extends BaseAdapter {
    private final List<SpeechContentEntity> list;
    private final Context context;

    public SpeechContentAdapter(List<SpeechContentEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.voice_textview, parent, false));
        SpeechContentEntity entity = list.get(position);
        String question = entity.getProblem();
        text.setText(question != null ? question : entity.getClassThree() != null ? entity.getClassThree() : entity.getClassTwo());
        return text;
    }
}
