package com.ixlavik.intelligenceportal.activity.newregister;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_extends.VerifyTypeActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The citizen-card screens, entered as the card entry leaves them once a card is read (the reader is a device). */
@RunWith(RobolectricTestRunner.class)
public class NfcTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    private static RegisterNFCPassActivity cardLogin(String card, String password) {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setNfcCard(card);
        RegisterNFCPassActivity pass = open(RegisterNFCPassActivity.class, new Intent().putExtra("nfcname", card));
        type(pass, R.id.edit_nfc_password, password);
        ((CheckBox) pass.findViewById(R.id.checkbox)).setChecked(true);
        return pass;
    }

    /** Fills the citizen-card form of the second registration step, then the code by SMS; returns the third step. */
    private static RegisterOnLineThirdActivity cardForm(RegisterOnLineSecondActivity second, String name, String id, String phone)
            throws Exception {
        type(second, R.id.edit_nfc_name, name);
        type(second, R.id.edit_nfc_sfz, id);
        type(second, R.id.edit_nfc_tel, phone);
        ((CheckBox) second.findViewById(R.id.checkbox)).setChecked(true);
        return throughCodeStep(second);
    }

    /** The card's owner signs in with the card and its password (a wrong one is refused). */
    @Test
    public void signsInWithTheCitizenCard() throws Exception {
        assertEquals("市民卡密码不正确", clickForToast(cardLogin("320100000003", "000000"), R.id.btn_submit));
        RegisterNFCPassActivity pass = cardLogin("320100000003", "123456");
        click(pass, R.id.btn_submit);
        awaitStart(pass);
        startedIntent(pass, VerifyTypeActivity.class);
        assertEquals("u3003", IpApplication.getInstance().getCurrentUserId());
    }

    /** A card no account has leads to registering with it: the owner's details, the code, a password, then signed in. */
    @Test
    public void registersWithAnUnknownCard() throws Exception {
        RegisterNFCPassActivity pass = cardLogin("320100000011", "123456");
        click(pass, R.id.btn_submit);
        awaitStart(pass);
        RegisterOnLineSecondActivity second = next(pass, RegisterOnLineSecondActivity.class);
        RegisterOnLineFourthActivity fourth = next(cardForm(second, "褚小梅", "320102199606060117", "13900000011"),
                RegisterOnLineFourthActivity.class);
        type(fourth, R.id.edit_password, "abc12345");
        type(fourth, R.id.edit_repassword, "abc12345");
        click(fourth, R.id.btn_done);
        awaitStart(fourth);
        startedIntent(fourth, NewMainActivity.class);
        assertTrue(IpApplication.getInstance().getCurrentUserId().matches("u2\\d+"));
    }

    /** A mail account binds the card read (a malformed mail is refused), the owner's details and code, then it signs in. */
    @Test
    public void bindsTheCardToAMailAccount() throws Exception {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setNfcCard("320100000012");
        RegisterNFCLoginActivity choice = open(RegisterNFCLoginActivity.class, new Intent());
        click(choice, R.id.btn_bind);
        RegisterNFCBindActivity bind = next(choice, RegisterNFCBindActivity.class);
        type(bind, R.id.edit_mail, "wei@example");
        type(bind, R.id.edit_password, "abc123");
        assertEquals("邮箱格式不正确", clickForToast(bind, R.id.btn_next));
        type(bind, R.id.edit_mail, "wei@example.com");
        click(bind, R.id.btn_next);
        awaitStart(bind);
        RegisterOnLineSecondActivity second = next(bind, RegisterOnLineSecondActivity.class);
        type(second, R.id.edit_nfc_card, "3201320100000012");
        RegisterOnLineThirdActivity third = cardForm(second, "卫小东", "320102199709090124", "13900000012");
        startedIntent(third, NewMainActivity.class);
        assertEquals("1", IpApplication.getInstance().getRealNameState());
    }
}
