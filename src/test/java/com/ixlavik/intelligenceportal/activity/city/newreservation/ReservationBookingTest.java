package com.ixlavik.intelligenceportal.activity.city.newreservation;

import static com.dalravia.Testing.until;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.choosePatient;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.click;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.filledList;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.hubOn;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.indexOf;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.next;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.numberCell;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.press;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.returnResult;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.settle;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.text;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.texts;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.tip;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.type;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.newreservation.search.ReservationSearchActivity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Booking a number, its result and detail, cancelling, the waiting list and the members' bookings. */
@RunWith(RobolectricTestRunner.class)
public class ReservationBookingTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Test
    public void bookARecommendedDoctorThenCancel() throws Exception {
        ReservationSelectActivity hub = Booking.openHub();
        shadowOf(filledList(hub, R.id.famousdoclist, 3)).performItemClick(0);
        ReservationDoctorDetailActivity doctor = next(hub, ReservationDoctorDetailActivity.class);
        LinearLayout numbers = view(doctor, R.id.clinic_content_layout);
        until(() -> numbers.getChildCount() == 2);
        assertFalse(numberCell(numbers, 2).isEnabled());
        numberCell(numbers, 0).performClick();

        ReservationReservationDetailActivity booking = next(doctor, ReservationReservationDetailActivity.class);
        assertEquals("预约确认", text(booking, R.id.text_title));
        until(() -> "王小明".equals(text(booking, R.id.textname)));
        click(booking, R.id.confirm_btn);
        ReservationResultActivity result = next(booking, ReservationResultActivity.class);
        assertTrue(text(result, R.id.text_tip).contains("位成功预约挂号的用户"));
        String code = text(result, R.id.reservecode);
        assertEquals(6, code.length());
        // the notice page's address comes with the configuration the app loads at its start (308)
        new HttpRequestManager(result, SyncManager.getInstance().handler).sendRequest(308, new HashMap<String, Object>(), false);
        until(() -> IpApplication.configMap.containsKey("reservation_notice_url"));
        click(result, R.id.reservation_mustsee);
        ReservationNoticeActivity notice = next(result, ReservationNoticeActivity.class);
        assertEquals("https://portal.example:13002/znmh_FEP/reservation/notice.html",
                shadowOf((WebView) notice.findViewById(R.id.voice_webview)).getLastLoadedUrl());

        click(result, R.id.reservation_detail);
        ReservationReservationDetailActivity detail = next(result, ReservationReservationDetailActivity.class);
        assertEquals(code, text(detail, R.id.reservation_code));
        click(detail, R.id.reservation_operate);
        assertEquals("您确定要取消预约吗？", tip());
        press(R.id.tip_left);
        until(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aTakenNumberCannotBeBookedAgain() throws Exception {
        ReservationSelectActivity hub = hubOn("H002", "鼓楼医院", "1", "D0201", "神经内科");
        ListView doctors = filledList(hub, R.id.doclist, 1);
        shadowOf(doctors).performItemClick(0);
        ReservationDoctorDetailActivity doctor = next(hub, ReservationDoctorDetailActivity.class);
        ListView sections = filledList(doctor, R.id.reservation_hao_sectionlist, 2);

        shadowOf(sections).performItemClick(0);
        ReservationReservationDetailActivity first = next(doctor, ReservationReservationDetailActivity.class);
        until(() -> "王小明".equals(text(first, R.id.textname)));
        click(first, R.id.confirm_btn);
        assertEquals("请输入就诊卡号", ShadowToast.getTextOfLatestToast());
        type(first, R.id.card_no_edt, "A1001");
        type(first, R.id.card_password_edt, "1234");
        click(first, R.id.confirm_btn);
        next(first, ReservationResultActivity.class);

        shadowOf(sections).performItemClick(0);
        ReservationReservationDetailActivity second = next(doctor, ReservationReservationDetailActivity.class);
        choosePatient(second, "赵云");
        type(second, R.id.card_no_edt, "A2002");
        type(second, R.id.card_password_edt, "5678");
        click(second, R.id.confirm_btn);
        until(() -> "预约失败：该号源已约满".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aStaleLinkedAccountIsCheckedAgainBeforeBooking() throws Exception {
        ReservationSelectActivity hub = hubOn("H003", "南京市儿童医院", "2", "D0301", "小儿呼吸科");
        shadowOf(filledList(hub, R.id.doclist, 1)).performItemClick(0);
        ReservationDoctorDetailActivity doctor = next(hub, ReservationDoctorDetailActivity.class);
        LinearLayout numbers = view(doctor, R.id.clinic_content_layout);
        until(() -> numbers.getChildCount() == 1);
        numberCell(numbers, 0).performClick();
        ReservationReservationDetailActivity booking = next(doctor, ReservationReservationDetailActivity.class);
        assertEquals(View.GONE, booking.findViewById(R.id.card_password_layout).getVisibility());
        choosePatient(booking, "王芳");
        type(booking, R.id.card_no_edt, "C3003");
        click(booking, R.id.confirm_btn);
        until(() -> "你关联的12320账号不正确，请重新关联".equals(tip()));
        press(R.id.tip_left);

        ReservationCheckAccountActivity check = next(booking, ReservationCheckAccountActivity.class);
        assertEquals("王芳", text(check, R.id.textName));
        type(check, R.id.editPassword, "000000");
        click(check, R.id.btnSave);
        until(() -> "12320密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(check, R.id.editPassword, "654321");
        click(check, R.id.btnSave);
        until(check::isFinishing);
        returnResult(booking, check);
        click(booking, R.id.confirm_btn);
        ReservationResultActivity result = next(booking, ReservationResultActivity.class);
        assertEquals("王芳", text(result, R.id.name));
    }

    @Test
    public void theWaitingListGetsAReturnedNumber() throws Exception {
        ReservationSelectActivity hub = hubOn("H001", "南京市第一医院", "", "D0101", "心血管内科");
        ListView doctors = filledList(hub, R.id.doclist, 2);
        shadowOf(doctors).performItemClick(1);
        ReservationDoctorDetailActivity doctor = next(hub, ReservationDoctorDetailActivity.class);
        assertEquals("刘敏", text(doctor, R.id.doctor_name));
        LinearLayout numbers = view(doctor, R.id.clinic_content_layout);
        until(() -> numbers.getChildCount() == 1);
        numberCell(numbers, 0).performClick();
        ReservationReservationDetailActivity booking = next(doctor, ReservationReservationDetailActivity.class);
        until(() -> "王小明".equals(text(booking, R.id.textname)));
        click(booking, R.id.confirm_btn);
        ReservationResultActivity booked = next(booking, ReservationResultActivity.class);

        // the doctor has no number left: 赵云 waits for one (auto booking)
        shadowOf(doctors).performItemClick(1);
        ReservationDoctorDetailActivity full = next(hub, ReservationDoctorDetailActivity.class);
        until(() -> full.findViewById(R.id.auto_remind_layout).getVisibility() == View.VISIBLE);
        click(full, R.id.auto_remind_layout);
        ReservationReservationDetailActivity auto = next(full, ReservationReservationDetailActivity.class);
        assertEquals("自动预约确认", text(auto, R.id.text_title));
        choosePatient(auto, "赵云");
        click(auto, R.id.confirm_btn);
        ReservationResultActivity waiting = next(auto, ReservationResultActivity.class);
        assertTrue(text(waiting, R.id.text_tip).startsWith("自动提醒设置成功"));

        // 王小明 cancels, and the number goes to 赵云
        click(booked, R.id.reservation_detail);
        ReservationReservationDetailActivity detail = next(booked, ReservationReservationDetailActivity.class);
        click(detail, R.id.reservation_operate);
        press(R.id.tip_left);
        until(detail::isFinishing);
        ReservationMyActivity mine = myBookings("赵云");
        ListView list = filledList(mine, R.id.listView, 1);
        assertTrue(texts(list, R.id.textHos).contains("南京市第一医院 心血管内科 刘敏"));
    }

    @Test
    public void anAutoBookingIsListedThenCancelled() throws Exception {
        ReservationSelectActivity hub = hubOn("H002", "鼓楼医院", "1", "D0202", "眼科");
        shadowOf(filledList(hub, R.id.doclist, 1)).performItemClick(0);
        ReservationDoctorDetailActivity doctor = next(hub, ReservationDoctorDetailActivity.class);
        until(() -> doctor.findViewById(R.id.auto_remind_layout).getVisibility() == View.VISIBLE);
        click(doctor, R.id.auto_remind_layout);
        ReservationReservationDetailActivity auto = next(doctor, ReservationReservationDetailActivity.class);
        until(() -> "王小明".equals(text(auto, R.id.textname)));
        click(auto, R.id.confirm_btn);
        until(() -> "请输入就诊卡号".equals(ShadowToast.getTextOfLatestToast()));
        type(auto, R.id.card_no_edt, "A1001");
        type(auto, R.id.card_password_edt, "1234");
        click(auto, R.id.confirm_btn);
        next(auto, ReservationResultActivity.class);

        ReservationMyActivity mine = myBookings("王小明");
        click(mine, R.id.relate_autoTreat);
        ListView list = (ListView) mine.findViewById(R.id.listView);
        until(() -> texts(list, R.id.textHos).contains("孙丽"));
        shadowOf(list).performItemClick(0);
        ReservationAutoDetailActivity detail = next(mine, ReservationAutoDetailActivity.class);
        assertEquals("孙丽", text(detail, R.id.textDocName));
        click(detail, R.id.btnCancelAuto);
        press(R.id.tip_left);
        until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSameDayNumberCannotBeCancelled() throws Exception {
        ReservationSelectActivity hub = hubOn("H001", "南京市第一医院", "", "D0101", "心血管内科");
        LinearLayout general = view(hub, R.id.clinic_content);
        until(() -> general.getChildCount() == 2);
        numberCell(general, 2).performClick();
        ReservationReservationDetailActivity booking = next(hub, ReservationReservationDetailActivity.class);
        assertEquals(View.GONE, booking.findViewById(R.id.reservation_doctnamelayout).getVisibility());
        until(() -> "王小明".equals(text(booking, R.id.textname)));
        click(booking, R.id.confirm_btn);
        ReservationResultActivity result = next(booking, ReservationResultActivity.class);
        click(result, R.id.reservation_detail);
        ReservationReservationDetailActivity detail = next(result, ReservationReservationDetailActivity.class);
        click(detail, R.id.reservation_operate);
        press(R.id.tip_left);
        until(() -> "已过退号时间，不能取消预约".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myBookingsShowsVisitsRecordsAndBookAgain() throws Exception {
        Booking.signIn();
        ReservationMyActivity mine = myBookings("王小明");
        assertEquals("320102198001010011", text(mine, R.id.textuser));
        ListView list = filledList(mine, R.id.listView, 1);
        assertTrue(texts(list, R.id.textHos).contains("南京市第一医院 心血管内科 张建国"));

        click(mine, R.id.relate_record);
        until(() -> texts(list, R.id.textTime).contains("上午") && list.getAdapter().getCount() >= 2);
        int last = list.getAdapter().getCount() - 1;
        shadowOf(list).performItemClick(last);
        ReservationReservationDetailActivity done = next(mine, ReservationReservationDetailActivity.class);
        assertEquals("已完成", text(done, R.id.reservation_state));
        assertEquals("再次预约", text(done, R.id.reservation_operate));
        click(done, R.id.reservation_operate);
        ReservationDoctorDetailActivity again = next(done, ReservationDoctorDetailActivity.class);
        assertEquals("张建国", text(again, R.id.doctor_name));
    }

    /** "My" bookings of a member (signed in), from the search screen's "my" button and the member list. */
    static ReservationMyActivity myBookings(String name) throws Exception {
        ReservationSearchActivity search = Robolectric.buildActivity(ReservationSearchActivity.class).setup().get();
        click(search, R.id.imgMy);
        ReservationManageMemberActivity members = next(search, ReservationManageMemberActivity.class);
        ListView list = filledList(members, R.id.listViewCompat, 1);
        shadowOf(list).performItemClick(indexOf(list, name));
        ReservationMyActivity mine = next(members, ReservationMyActivity.class);
        until(() -> name.equals(text(mine, R.id.textname)));
        // the page's first list (waiting visits) lands before a test switches tabs
        settle();
        return mine;
    }
}
