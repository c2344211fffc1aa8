/*
 * A tappable row that shows the currently selected patient-card holder and opens CardMainActivity
 * to pick one. The selected card is read from AppDataProvider each time, using its stored list and
 * index. While attached, the view listens for PatSelectEvent; when the event's position differs
 * from the last known index it shows the new name and posts a PatSelectChangeEvent, which list
 * screens use to reload. The displayed name is what callers test to see whether a holder is
 * chosen.
 */
package com.nj.childhospital.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.model.PatSelectChangeEvent;
import com.nj.childhospital.model.PatSelectEvent;
import com.nj.childhospital.ui.card.CardMainActivity;
import com.nj.childhospital.util.AppDataProvider;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PATCardSelectView extends LinearLayout implements View.OnClickListener {

    CellLeftRightView cardView;

    Context context;

    public PATCardSelectView(Context context, AttributeSet atts) {
        super(context, atts);

        LayoutInflater.from(context).inflate(R.layout.ch_view_select_idcard, this);

        // In the layout editor only the layout is inflated; context and cardView stay null, so no
        // other method can work there.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        cardView = (CellLeftRightView) findViewById(R.id.v_select_idcard);
        PatCard card = getSelectedCard();
        if (card != null) {
            cardView.setValue(card.PAT_NAME);
        } else {
            // With no card stored, the value stays empty and only this hint shows, so
            // getSelectedName returns "".
            cardView.valueView.setHint("请选择持卡人");
        }
        setClickable(true);
        setOnClickListener(this);
    }

    /**
     * -1 means no index has been read yet; each getSelectedCard call overwrites it with the stored
     * index, which later event comparisons rely on.
     */
    int selectedIndex = -1;

    public final PatCard getSelectedCard() {
        PatCard patCard = null;
        List<PatCard> patCards = AppDataProvider.getPatCards
                (context);
        // An empty list gives null. Otherwise the stored index is used as it is, and List.get
        // throws if it is out of range.
        if (!patCards.isEmpty()) {
            int index = AppDataProvider.getSelectedPatIndex(context);
            selectedIndex = index;
            patCard = patCards.get(index);
        }
        return patCard;
    }

    public final String getSelectedName() {
        return cardView.getValue();
    }

    /**
     * The chosen holder's PAT_ID, or "" while none is chosen.
     */
    public final String getSelectedCardId() {
        // Checks the displayed name first, so an unchosen holder gives "" even when the store has
        // cards.
        PatCard card = TextUtils.isEmpty(getSelectedName()) ? null : getSelectedCard();
        return card == null ? "" : card.PAT_ID;
    }

    public final String getSelectedText() {
        return getSelectedName();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, CardMainActivity.class);
        // Opens the card screen with extra "type" set to 1; the yiliao-card selector opens it
        // without this extra.
        intent.putExtra("type",1);
        context.startActivity(intent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps events flowing only while the
        // view is on screen, and lets the bus drop the view once it is removed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    public void onEventMainThread(PatSelectEvent patSelectEvent){

        int position = patSelectEvent.position;
        // A repeat of the current position does nothing, so no name update and no reload event
        // follow. For example, with selectedIndex 2, an event for 2 is ignored, while an event for
        // 0 sets the name, stores 0 and posts the change.
        if (selectedIndex!=position){
            // The position is not range-checked; List.get throws IndexOutOfBoundsException if it
            // falls outside the stored cards.
            PatCard patCard = AppDataProvider.getPatCards
                    (context).get(position);
            if(patCard!=null){
                cardView.setValue(patCard.PAT_NAME);
            }
            selectedIndex = position;
            // Posted only after selectedIndex is updated, so listeners that call getSelectedCard
            // see the new choice.
            EventBus.getDefault().post(new PatSelectChangeEvent());
        }


    }
}
