/*
 * Drives LoginActivity's mobile-login dialog and its QQ button under Robolectric, clearing the
 * member before each screen is built. openMobileDialog opens the dialog, after ticking the
 * agreement box if asked, and the tests then reach it through ShadowDialog's latest dialog. Codes
 * come from printedCode, which runs the click that requests one for the given number. The tests
 * pump so the server's replies can arrive, then check the message shown, the stored member and
 * whether the activity finishes.
 */
package com.alneren.youyou.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in by mobile and SMS code through LoginActivity and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends UserCenterTestSupport {

    /**
     * The agreement box is on the activity, not the dialog, and has to be ticked before login goes
     * ahead; passing false leaves it unticked so the refusal can be tested.
     */
    private Activity openMobileDialog(boolean agree) {
        Member.getInstance(mContext).removeMemberInfo(mContext);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (agree) login.findViewById(R.id.check_user).performClick();
        login.findViewById(R.id.tvMobileLogin).performClick();
        return login;
    }

    /**
     * Looked up on every call, so it returns whichever dialog was shown last.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
        final Activity login = openMobileDialog(true);
        ((EditText) dialog().findViewById(R.id.edtDialogPhone)).setText(MOBILE);
        final TextView getCode = (TextView) dialog().findViewById(R.id.btnGetYZCode);
        // The click also starts the countdown checked below; the returned code goes unused, as a
        // wrong one is sent.
        printedCode(MOBILE, new Runnable() {
            @Override
            public void run() {
                getCode.performClick();
            }
        });
        pump(100);
        // the 60 s countdown
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒后可重发"));

        Dialog mobileDialog = dialog();
        ((EditText) mobileDialog.findViewById(R.id.edtDialogNum)).setText("000000");
        mobileDialog.findViewById(R.id.tvPhoneLogin).performClick();
        pump(500);

        // The server's message shows inside the dialog, while the member stays logged out and
        // LoginActivity stays open.
        assertNotNull(findText(dialog().getWindow().getDecorView(), "验证码错误"));
        assertFalse(Member.getInstance(mContext).isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void rightCodeLogsInSavesTheMemberAndReturnsOk() throws Exception {
        Activity login = openMobileDialog(true);
        final Dialog mobileDialog = dialog();
        ((EditText) mobileDialog.findViewById(R.id.edtDialogPhone)).setText(MOBILE);
        String code = printedCode(MOBILE, new Runnable() {
            @Override
            public void run() {
                mobileDialog.findViewById(R.id.btnGetYZCode).performClick();
            }
        });
        ((EditText) mobileDialog.findViewById(R.id.edtDialogNum)).setText(code);
        mobileDialog.findViewById(R.id.tvPhoneLogin).performClick();
        // Waits in 20 ms steps, at most 100 of them (2 s), and stops as soon as the activity
        // starts finishing.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) pump(20);

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(Member.getInstance(mContext).isLogin());
        assertEquals(MOBILE, Member.getInstance(mContext).mobile);
    }

    @Test
    public void untickedAgreementAndShortNumberStopTheLogin() {
        Activity login = openMobileDialog(false);
        Dialog mobileDialog = dialog();
        ((EditText) mobileDialog.findViewById(R.id.edtDialogPhone)).setText(MOBILE);
        ((EditText) mobileDialog.findViewById(R.id.edtDialogNum)).setText("123456");
        // No pump: both checks give their toast straight away on the click, before any request.
        mobileDialog.findViewById(R.id.tvPhoneLogin).performClick();
        assertEquals(login.getString(R.string.agree_agreement), ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.check_user).performClick();
        ((EditText) mobileDialog.findViewById(R.id.edtDialogPhone)).setText("1390000");
        mobileDialog.findViewById(R.id.tvPhoneLogin).performClick();
        assertEquals(login.getString(R.string.error_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqLoginOnADeviceWithoutQqShowsTheErrorAndCloses() {
        Member.getInstance(mContext).removeMemberInfo(mContext);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.check_user).performClick();
        // The Robolectric device has no QQ app, so the login fails with error_login_failed and the
        // activity closes with no member saved.
        login.findViewById(R.id.ivQQ).performClick();
        pump(300);
        assertEquals(login.getString(R.string.error_login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertFalse(Member.getInstance(mContext).isLogin());
    }
}
