/*
 * These tests drive the two-step sign-up. FillActivity takes a phone, an SMS code and two
 * passwords and passes them to RegisterActivity as Intent extras. RegisterActivity takes the
 * profile, picks a job and a major from lists the server fills, then registers the account and
 * opens LoginActivity. verified() skips the first screen: it calls the getCode and yanzheng
 * endpoints itself and builds RegisterActivity with the extras FillActivity would send. fillForm()
 * and pick() then complete the second screen. Codes and accounts are read back from the inherited
 * server fixture.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zs.ar_stethoscopy.net.PageReq;
import com.zs.ar_stethoscopy.net.RequestServer;
import com.zs.ar_stethoscopy.net.RetrofitUtils;
import com.zs.ar_stethoscopy.ui.AgreementActivity;
import com.zs.ar_stethoscopy.ui.FillActivity;
import com.zs.ar_stethoscopy.ui.LoginActivity;
import com.zs.ar_stethoscopy.ui.RegisterActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** FillActivity checks phone and SMS code, RegisterActivity completes the account. */
public class RegisterTest extends AppCase {
    /**
     * takenUserNameIsRefused registers its existing account under a different phone, so the clash
     * it tests is on the user name alone.
     */
    private static final String PHONE = "13900000002";

    /**
     * Polls rather than reading the toast once, because these toasts follow a server reply. An
     * immediate read would see an older toast or none.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** RegisterActivity as FillActivity opens it, after the code was verified through the API. */
    private RegisterActivity verified(String phone) throws Exception {
        // A code must be requested first so the server has one for lastCode to return. The id from
        // the yanzheng reply is then handed on as "uid", as FillActivity does.
        RequestServer api = new RetrofitUtils().getRequestServer();
        PageReq req = new PageReq();
        req.setUserPhone(phone);
        api.getCode(RetrofitUtils.getRequestBody(req)).execute();
        req.setVerifyCode(server.lastCode(phone));
        int uid = api.yanzheng(RetrofitUtils.getRequestBody(req)).execute().body().getBody().getId();
        // The two passwords match here, so only the profile fields decide what RegisterActivity
        // does.
        return build(RegisterActivity.class, new Intent().putExtra("username", phone)
                .putExtra("code", req.getVerifyCode()).putExtra("password", "secret1")
                .putExtra("passwordTwo", "secret1").putExtra("uid", uid)).get();
    }

    /** Opens a picker, waits for the server's rows and taps the named one. */
    private static void pick(Activity activity, int opener, String name) {
        click(activity, opener);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The rows come from the server, so the adapter is empty until the reply arrives.
        await(() -> list.getAdapter().getItemCount() > 0);
        // Measuring and laying out the list at an exact 1080x1920 makes it create child views;
        // without this, getChildCount stays 0 and every name ends in "no row". Only rows that fit
        // on that screen are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.major_name);
            if (name.equals(row.getText().toString())) {
                assertTrue(row.performClick());
                // After a row is tapped, the picker must be gone from the activity, so choosing
                // also closes it.
                assertNull(activity.findViewById(R.id.recyclerView));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Fills every field RegisterActivity checks, so in the tests that use it only the server's
     * answer decides the outcome.
     */
    private static void fillForm(RegisterActivity reg, String username) {
        type(reg, R.id.registone_edi_usename, username);
        type(reg, R.id.registone_edi_name, "张三");
        type(reg, R.id.registone_edi_hospital, "医学院");
        type(reg, R.id.registone_edi_age, "2020级");
        pick(reg, R.id.select_zhiye, "医生");
        pick(reg, R.id.select_major, "护理学");
    }

    @Test
    public void codeIsVerifiedAndTheFieldsGoToRegisterActivity() {
        FillActivity fill = start(FillActivity.class);
        type(fill, R.id.registtwo_edi_phone, PHONE);
        click(fill, R.id.registtwo_text_getcode);
        await(() -> server.lastCode(PHONE) != null);
        type(fill, R.id.registtwo_edi_code, server.lastCode(PHONE));
        type(fill, R.id.registtwo_edi_password, "secret1");
        // The second password differs on purpose. The asserts below show FillActivity still moves
        // on and passes both values, "secret1" and "secret2", unchanged.
        type(fill, R.id.registtwo_edi_passwordagain, "secret2");
        click(fill, R.id.registtwo_btn_regist);
        Intent next = next(fill);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("username"));
        assertEquals(server.lastCode(PHONE), next.getStringExtra("code"));
        assertEquals("secret1", next.getStringExtra("password"));
        assertEquals("secret2", next.getStringExtra("passwordTwo"));
        // The test expects id 1 from the server's verification reply for this phone.
        assertEquals(1, next.getIntExtra("uid", 0));
    }

    @Test
    public void getCodeSendsAnSmsAndCountsDownSixtySeconds() {
        FillActivity fill = start(FillActivity.class);
        View button = fill.findViewById(R.id.registtwo_text_getcode);
        type(fill, R.id.registtwo_edi_phone, PHONE);
        click(fill, R.id.registtwo_text_getcode);
        // The button is disabled as soon as it is tapped, before the server has answered.
        assertFalse(button.isEnabled());
        await(() -> server.lastCode(PHONE) != null);
        // One second into the countdown the label reads 59 (60 − 1).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("重新发送(59)", text(fill, R.id.registtwo_text_getcode));
        // After 59 more seconds, 60 in all, the label returns to its first text and the button
        // works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("获取验证码", text(fill, R.id.registtwo_text_getcode));
        assertTrue(button.isEnabled());
    }

    @Test
    public void emptyOrWrongInputIsRefused() {
        FillActivity fill = start(FillActivity.class);
        // With no phone, the tap only toasts; the button stays enabled, so no countdown starts.
        click(fill, R.id.registtwo_text_getcode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(fill.findViewById(R.id.registtwo_text_getcode).isEnabled());
        type(fill, R.id.registtwo_edi_phone, PHONE);
        // With a phone but no code, the code is reported missing even though the passwords are
        // also empty, so the code is checked first.
        click(fill, R.id.registtwo_btn_regist);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A well-formed but wrong code passes the local checks; the refusal comes from the server,
        // hence awaitToast, and no next screen is started.
        type(fill, R.id.registtwo_edi_code, "000000");
        type(fill, R.id.registtwo_edi_password, "secret1");
        type(fill, R.id.registtwo_edi_passwordagain, "secret1");
        click(fill, R.id.registtwo_btn_regist);
        awaitToast("验证码错误");
        assertNull(shadowOf(fill).getNextStartedActivity());
    }

    @Test
    public void agreementLinkOpensTheAgreement() {
        FillActivity fill = start(FillActivity.class);
        click(fill, R.id.registtwo_text_protocol);
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(fill).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void completeFormRegistersAndOpensLogin() throws Exception {
        RegisterActivity reg = verified(PHONE);
        fillForm(reg, "nurse");
        assertEquals("医生", text(reg, R.id.registone_edi_vocation));
        assertEquals("护理学", text(reg, R.id.registone_edi_professional));
        click(reg, R.id.registone_btn_next);
        assertEquals(LoginActivity.class.getName(), next(reg).getComponent().getClassName());
        PageReq login = new PageReq();
        login.setName("nurse");
        login.setLoginword("secret1");
        // Logging in with the new user name and the password carried in the Intent shows the
        // account was stored; the fixture gives it id 1000.
        assertEquals(1000, new RetrofitUtils().getRequestServer()
                .login(RetrofitUtils.getRequestBody(login)).execute().body().getResult().getId());
    }

    @Test
    public void takenUserNameIsRefused() throws Exception {
        // The name "doctor" is taken by an account on another phone before the form is sent.
        register("13800000001", "doctor", "secret1");
        RegisterActivity reg = verified(PHONE);
        fillForm(reg, "doctor");
        click(reg, R.id.registone_btn_next);
        awaitToast("该账号已注册");
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void nameTakesLettersAndChineseOnlyAndDeletingNeverToasts() throws Exception {
        RegisterActivity reg = verified(PHONE);
        EditProfileTest.lettersAndChineseOnly(reg.findViewById(R.id.registone_edi_name));
        EditText hospital = reg.findViewById(R.id.registone_edi_hospital);
        // The field is given a digit first and the toast record is reset afterwards, so only the
        // deletion below is counted. Removing the character at index 3 leaves "医学院" and must raise
        // no toast.
        hospital.setText("医学院1");
        ShadowToast.reset();
        hospital.getText().delete(3, 4);
        assertEquals("医学院", hospital.getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void emptyFieldsAreNamedInOrder() throws Exception {
        RegisterActivity reg = verified(PHONE);
        // Each press names only the first empty field, in the order user name, name, job.
        click(reg, R.id.registone_btn_next);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.registone_edi_usename, "nurse");
        click(reg, R.id.registone_btn_next);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.registone_edi_name, "张三");
        click(reg, R.id.registone_btn_next);
        assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());
    }
}
