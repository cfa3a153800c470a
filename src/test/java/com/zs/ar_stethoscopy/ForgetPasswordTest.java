/*
 * Drives the forgotten-password flow against the test server. A phone number is typed, a code is
 * requested, and the code is read back from the server's record of codes it has sent. The verified
 * user then moves by its uid to the set-password screen. The success test checks the new password
 * through a direct login call that bypasses the UI. The failure test sets the code lifetime to
 * zero, so the first code has expired before it is submitted.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zs.ar_stethoscopy.net.PageReq;
import com.zs.ar_stethoscopy.net.RetrofitUtils;
import com.zs.ar_stethoscopy.ui.ForgetPassWordActivity;
import com.zs.ar_stethoscopy.ui.SetPassWordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** ForgetPassWordActivity verifies phone and code, SetPassWordActivity stores the new password. */
public class ForgetPasswordTest extends AppCase {
    /**
     * register and requestCode both use this number, so the code read from the server belongs to
     * the registered user.
     */
    private static final String PHONE = "13800000001";

    /**
     * Calls the login endpoint directly and returns the result id. The first test expects 1000 for
     * the new password and 1004 for the old one.
     */
    private static int loginResult(String name, String password) throws Exception {
        PageReq req = new PageReq();
        req.setName(name);
        req.setLoginword(password);
        return new RetrofitUtils().getRequestServer().login(RetrofitUtils.getRequestBody(req))
                .execute().body().getResult().getId();
    }

    /** Asks for a code on the screen, waits for the SMS and returns the code sent. */
    private String requestCode(ForgetPassWordActivity forget) {
        type(forget, R.id.lost_edi_phone, PHONE);
        click(forget, R.id.lost_text_getcode);
        // The code is sent asynchronously, so the test waits until the server has recorded one for
        // PHONE before reading it.
        await(() -> server.lastCode(PHONE) != null);
        return server.lastCode(PHONE);
    }

    @Test
    public void verifiedUserSetsANewPasswordAndGoesToMain() throws Exception {
        int id = register(PHONE, "doctor", "oldpass1");
        ForgetPassWordActivity forget = start(ForgetPassWordActivity.class);
        type(forget, R.id.lost_edi_code, requestCode(forget));
        click(forget, R.id.lost_btn_next);
        Intent toSet = next(forget);
        assertEquals(SetPassWordActivity.class.getName(), toSet.getComponent().getClassName());
        // The uid extra must equal the id that register returned. Reading 0, the default, would
        // mean the extra was never set.
        assertEquals(id, toSet.getIntExtra("uid", 0));

        SetPassWordActivity set = build(SetPassWordActivity.class, toSet).get();
        // The first tap comes while the new-password field is empty. It is refused with the 请输入密码
        // toast before any password is stored.
        click(set, R.id.setnewpass_btn_update);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(set, R.id.setnewpass_edi_downpass, "newpass1");
        click(set, R.id.setnewpass_btn_update);
        assertEquals(MainActivity.class.getName(), next(set).getComponent().getClassName());
        assertEquals(1000, loginResult("doctor", "newpass1"));
        assertEquals(1004, loginResult("doctor", "oldpass1"));
        // Setting a new password does not log the user in.
        assertFalse(prefs().getBoolean("login"));
    }

    @Test
    public void expiredAndWrongCodesAreRefused() throws Exception {
        register(PHONE, "doctor", "oldpass1");
        // A zero lifetime expires every code at once. The 5 ms sleep below makes sure the clock
        // has moved past the moment the code was issued.
        server.setCodeTtlMillis(0);
        ForgetPassWordActivity forget = start(ForgetPassWordActivity.class);
        type(forget, R.id.lost_edi_code, requestCode(forget));
        Thread.sleep(5);
        click(forget, R.id.lost_btn_next);
        await(() -> "验证码已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A code that matches nothing is answered with the server's 用户不存在 message rather than an
        // expiry message.
        type(forget, R.id.lost_edi_code, "wrong");
        click(forget, R.id.lost_btn_next);
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused attempt may start the set-password screen.
        assertNull(shadowOf(forget).getNextStartedActivity());
    }
}
