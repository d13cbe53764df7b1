package com.belvelix.LvBaoTongAPP;

import android.widget.Button;
import android.widget.EditText;

import com.belvelix.LvBaoTongAPP.activity.LoginActivity;
import com.belvelix.LvBaoTongAPP.activity.MapActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in, register, reset the password, privacy page, log out and remove the account. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void loginScreenOpensWithItsViewsBound() {
        LoginActivity login = open(LoginActivity.class);
        assertTrue(login.findViewById(R.id.input_username) instanceof EditText);
        assertTrue(((Button) login.findViewById(R.id.btn_login)).isEnabled());
        assertEquals("登录", text(login, R.id.btn_login));
    }

    @Test
    public void loginOpensTheMapAndKeepsTheSession() {
        MapActivity map = login();
        PvsApplication app = (PvsApplication) RuntimeEnvironment.getApplication();
        assertEquals(PHONE, app.getLoginId());
        assertFalse(app.getPermitKey().isEmpty());
    }
}
