package com.nj.childhospital;

import static com.nj.childhospital.HospitalTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.nj.childhospital.ui.card.CardEditActivity;
import com.nj.childhospital.ui.card.CardMainActivity;
import com.nj.childhospital.ui.card.JZCardAddActivity;
import com.nj.childhospital.ui.card.JZCardInfoActivity;
import com.nj.childhospital.widget.CellLeftRightView;
import com.nj.childhospital.widget.PullListVeiwContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Card holders and their visit cards, from the home menu's 我的卡号. */
@RunWith(RobolectricTestRunner.class)
public class HospitalCardTest extends HospitalScreens {

    CardMainActivity cards;
    ListView holders;

    /** The card holder list, loaded, and the holder at the given row opened. */
    <T extends android.app.Activity> T holder(int row) throws Exception {
        cards = menu(1);
        holders = ((PullListVeiwContainer) cards.findViewById(R.id.pullcontainer)).getListView();
        await(() -> rows(holders) >= 2);
        shadowOf(holders).performItemClick(holders.getHeaderViewsCount() + row);
        return next(cards);
    }

    @Test
    public void cardHolderIsAddedThenDeleted() throws Exception {
        holder(0);
        click(cards, R.id.navi_right);
        final CardEditActivity add = next(cards);
        type(add, R.id.v_cell1, "赵小华");
        click(add, R.id.v_cell2);
        pick(0);
        click(add, R.id.v_cell3);
        confirm();
        type(add, R.id.v_cell5, "1380000");
        type(add, R.id.v_cell7, "320102202001013333");
        click(add, R.id.navi_right);
        assertEquals("请输入正确手机号", toast());
        type(add, R.id.v_cell5, "13800000001");
        click(add, R.id.navi_right);
        await(add::isFinishing);
        await(() -> rows(holders) == 3);
        shadowOf(holders).performItemClick(holders.getHeaderViewsCount() + 2);
        final CardEditActivity added = next(cards);
        click(added, R.id.btn_del_card);
        confirm();
        await(added::isFinishing);
        await(() -> rows(holders) == 2);
    }

    @Test
    public void cardHolderIsEdited() throws Exception {
        final CardEditActivity edit = holder(1);
        type(edit, R.id.v_cell6, "南京市秦淮区");
        click(edit, R.id.navi_right);
        await(edit::isFinishing);
        assertEquals("保存成功", toast());
    }

    @Test
    public void visitCardIsAddedThenDeleted() throws Exception {
        final CardEditActivity edit = holder(1);
        final ListView visitCards = (ListView) edit.findViewById(R.id.jzcardlist);
        click(edit, R.id.v_addcard);
        final JZCardAddActivity add = next(edit);
        click(add, R.id.v_cell2);
        pick(1);
        click(add, R.id.navi_right);
        assertEquals(add.getString(R.string.ch_hint_jzcard_no), toast());
        type(add, R.id.v_cell3, "Y0602");
        click(add, R.id.navi_right);
        await(add::isFinishing);
        await(() -> rows(visitCards) == 1);
        shadowOf(visitCards).performItemClick(0);
        final JZCardInfoActivity info = next(edit);
        assertEquals("院内卡", ((CellLeftRightView) info.findViewById(R.id.v_cell2)).getValue());
        click(info, R.id.btn_del_card);
        await(info::isFinishing);
        await(() -> rows(visitCards) == 0);
    }
}
