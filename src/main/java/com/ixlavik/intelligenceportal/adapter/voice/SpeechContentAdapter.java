package com.ixlavik.intelligenceportal.adapter.voice;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.adapter.RowAdapter;
import com.ixlavik.intelligenceportal.model.pronunciation.SpeechContentEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 帮助分类列表：每行显示一条的问题，没有问题时显示它的分类名
 */
public class SpeechContentAdapter extends RowAdapter<SpeechContentEntity> {
    public SpeechContentAdapter(List<SpeechContentEntity> list, Context context) {
        super(context, list, R.layout.voice_textview);
    }

    @Override
    protected void bind(View row, SpeechContentEntity entity, int position) {
        String question = entity.getProblem();
        ((TextView) row).setText(question != null ? question : entity.getClassThree() != null ? entity.getClassThree() : entity.getClassTwo());
    }
}
