/*
 * Covers LoginActivity. The login button is enabled only when the fields pass its length check. A
 * tap sends the name and password to the test server. On success the screen sets the login
 * preference, fills the UserCenter user and finishes. It goes on to MainActivity unless a type
 * extra asks it only to finish. On failure it shows the server's message in login_text_tip and
 * stays open. A separate test checks that the eye icon toggles the password field's
 * transformation.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.zs.ar_stethoscopy.model.User;
import com.zs.ar_stethoscopy.model.UserCenter;
import com.zs.ar_stethoscopy.ui.LoginActivity;

import org.junit.Test;

/** LoginActivity checks its fields, asks the server and stores the user. */
public class LoginTest extends AppCase {

    /**
     * Fills both fields, then taps login. It returns the same activity so callers can wait on it
     * in one expression.
     */
    private static LoginActivity loginAs(LoginActivity login, String name, String password) {
        type(login, R.id.login_edi_usename, name);
        type(login, R.id.login_edi_password, password);
        click(login, R.id.login_btn_login);
        return login;
    }

    @Test
    public void successStoresTheUserAndOpensMain() throws Exception {
        int id = register("13800000001", "doctor", "secret1");
        LoginActivity login = loginAs(start(LoginActivity.class), "doctor", "secret1");
        // The login reply is asynchronous, and the screen finishes only on success, so finishing
        // is the signal to wait for.
        await(login::isFinishing);
        assertTrue(prefs().getBoolean("login"));
        // The stored user must carry the id returned by register and the phone used to register.
        User user = UserCenter.getInstance().getUser();
        assertEquals(id, user.getUserId());
        assertEquals("13800000001", user.getPhone());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withTypeExtraSuccessOnlyFinishes() throws Exception {
        // With type "mine", a successful login closes the screen and starts nothing, handing
        // control back to the screen that opened it.
        register("13800000001", "doctor", "secret1");
        LoginActivity login = loginAs(build(LoginActivity.class,
                new Intent().putExtra("type", "mine")).get(), "doctor", "secret1");
        await(login::isFinishing);
        assertTrue(prefs().getBoolean("login"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        register("13800000001", "doctor", "secret1");
        LoginActivity login = loginAs(start(LoginActivity.class), "doctor", "secret2");
        // Waits for the tip to be filled, since the server answers asynchronously. The exact text
        // is the server's own message.
        await(() -> !text(login, R.id.login_text_tip).isEmpty());
        assertEquals("密码错误", text(login, R.id.login_text_tip));
        assertFalse(prefs().getBoolean("login"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void buttonNeedsANameAndSixCharacterPassword() {
        LoginActivity login = start(LoginActivity.class);
        assertFalse(login.findViewById(R.id.login_btn_login).isEnabled());
        type(login, R.id.login_edi_usename, "a");
        type(login, R.id.login_edi_password, "12345");
        assertFalse(login.findViewById(R.id.login_btn_login).isEnabled());
        type(login, R.id.login_edi_password, "123456");
        assertTrue(login.findViewById(R.id.login_btn_login).isEnabled());
        type(login, R.id.login_edi_usename, "");
        assertFalse(login.findViewById(R.id.login_btn_login).isEnabled());
    }

    @Test
    public void eyeTogglesThePasswordBetweenShownAndHidden() {
        LoginActivity login = start(LoginActivity.class);
        EditText password = login.findViewById(R.id.login_edi_password);
        // The field starts hidden, and each tap on the eye switches between hidden and shown.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.login_img_showpass);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.login_img_showpass);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
