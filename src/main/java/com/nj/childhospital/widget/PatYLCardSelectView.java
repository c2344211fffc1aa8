/*
 * A tappable row for choosing a yiliao card: it reuses the patient selector layout with its own
 * tip and hint, and opens CardMainActivity on tap. While attached, it takes the card from each
 * PatYLCardSelectEvent and shows its YLCARD_NO.
 */
package com.nj.childhospital.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.PatYLCard;
import com.nj.childhospital.model.PatYLCardSelectEvent;
import com.nj.childhospital.ui.card.CardMainActivity;

import de.greenrobot.event.EventBus;

/**
 * 选择就诊卡view
 */
public class PatYLCardSelectView extends LinearLayout implements View.OnClickListener {

    CellLeftRightView cardView;

    Context context;

    public PatYLCardSelectView(Context context, AttributeSet atts) {
        super(context, atts);

        LayoutInflater.from(context).inflate(R.layout.ch_view_select_idcard, this);

        if (isInEditMode()) {
            return;
        }
        this.context = context;
        cardView = (CellLeftRightView) findViewById(R.id.v_select_idcard);
        setClickable(true);
        setOnClickListener(this);
        // These texts replace whatever the shared layout supplies for the patient selector.
        cardView.tipView.setText("选择就诊卡");
        cardView.valueView.setHint("请选择就诊卡");
    }

    public final void setValue(String value){
        cardView.setValue(value);
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, CardMainActivity.class);
        // Started with no extras, unlike PATCardSelectView, which passes "type" = 1.
        context.startActivity(intent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the card from the last event; it is null until the first event arrives while attached.
     */
    PatYLCard selectedCard;

    public void onEventMainThread(PatYLCardSelectEvent patYLCardSelectEvent){
        selectedCard = patYLCardSelectEvent.patYLCard;
        // The event's card is used without a null check, so an event carrying null throws here.
        cardView.setValue(selectedCard.YLCARD_NO);
    }

}
