/*
 * Each test opens a page with AppCase's start and searches the visible view tree under
 * android.R.id.content for a title and a body text. It then taps the page's back button with click
 * and expects the activity to be finishing.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.ar_stethoscopy.ui.AboutActivity;
import com.zs.ar_stethoscopy.ui.AgreementActivity;

import org.junit.Test;

/** The about and agreement pages show their text and their back buttons close them. */
public class AboutAgreementTest extends AppCase {

    private static boolean shows(View view, String wanted) {
        // Depth-first search. A TextView counts only if isShown(), so text in a hidden view, or
        // under a hidden parent, does not match.
        if (view instanceof TextView t && t.isShown() && t.getText().toString().contains(wanted)) return true;
        if (view instanceof ViewGroup group)
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), wanted)) return true;
        return false;
    }

    private static void showsThenBackCloses(Activity page, String title, String body, int back) {
        View root = page.findViewById(android.R.id.content);
        assertTrue(shows(root, title));
        assertTrue(shows(root, body));
        // Checked before the tap, so the later isFinishing shows that the back button caused it.
        assertFalse(page.isFinishing());
        click(page, back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aboutShowsAndBackCloses() {
        AboutActivity about = start(AboutActivity.class);
        showsThenBackCloses(about, "关于我们", about.getString(R.string.app_name), R.id.about_back);
    }

    @Test
    public void agreementShowsAndBackCloses() {
        showsThenBackCloses(start(AgreementActivity.class), "用户协议", "一、账号", R.id.agreement_back);
    }
}
