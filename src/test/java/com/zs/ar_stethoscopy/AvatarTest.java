/*
 * Drives the avatar change on MainActivity's profile tab from end to end: log in, open the tab,
 * click the avatar to get a three-choice dialog, then feed a picker result back through
 * receiveResult. The upload goes to the local server, and the tests check the toast, the shown
 * bitmap, and the portrait path that the server's detail request returns. The fields id,
 * controller and main are filled by openAvatarDialog, which each test calls first.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.yuyh.library.imgsel.ui.ISCameraActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;
import com.zs.ar_stethoscopy.net.PageReq;
import com.zs.ar_stethoscopy.net.RetrofitUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A logged-in user picks a new avatar from the album or the camera; it is uploaded and shown. */
public class AvatarTest extends AppCase {
    private int id;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void openAvatarDialog() throws Exception {
        id = loggedIn();
        // Kept as a controller so that the last test can destroy the screen while the upload is
        // still pending.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        openMineTab(main);
        // The real name comes from the server, so seeing it means the profile load has finished.
        await(() -> "张三".equals(text(main, R.id.name)));
        // Drains the intents already started, so pickerStarted later sees only the picker's.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.mine_icon).performClick();
        idle();
    }

    private String portraitPath() throws Exception {
        PageReq req = new PageReq();
        req.setId(id);
        // Asks the server directly for the stored portrait path; an empty path means no upload was
        // saved.
        return new RetrofitUtils().getRequestServer().detail(RetrofitUtils.getRequestBody(req)).execute()
                .body().getBody().getPortraitPath();
    }

    private static String image() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        // Writes the image to a real file because picker results carry a file path, not bytes.
        Files.write(file.toPath(), Base64.decode(PNG, Base64.DEFAULT));
        return file.getAbsolutePath();
    }

    private Intent pickerStarted(Class<? extends Activity> picker) {
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && started.getComponent() == null) started = shadowOf(main).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        return started;
    }

    private Intent camera() {
        main.findViewById(R.id.mine_icon).performClick();
        // Each call reopens the dialog and picks the photo option, so camera can be called more
        // than once.
        ShadowDialog.getLatestDialog().findViewById(R.id.to_pai).performClick();
        return pickerStarted(ISCameraActivity.class);
    }

    @Test
    public void albumPictureIsUploaded() throws Exception {
        openAvatarDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View window = dialog.getWindow().getDecorView();
        assertEquals("拍照", text(window, R.id.to_pai));
        assertEquals("相册", text(window, R.id.to_photo));
        assertEquals("取消", text(window, R.id.to_cancel));
        assertFalse(pictureShown(main));
        dialog.findViewById(R.id.to_photo).performClick();
        // Choosing an option dismisses the dialog before the picker opens.
        assertFalse(dialog.isShowing());
        Intent started = pickerStarted(ISListActivity.class);

        ArrayList<String> paths = new ArrayList<>(List.of(image()));
        // An album result is a string list under the key "result"; a camera result is a single
        // string under the same key.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        await(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> pictureShown(main));
        // Downloads the stored portrait by the id from portraitPath and compares it byte for byte
        // with the picked file.
        URL stored = new URL("http://127.0.0.1:" + server.port() + "/stethoscopy/api/user/downLoadPortrait?_id=" + portraitPath());
        try (InputStream in = stored.openStream()) {
            assertArrayEquals(Base64.decode(PNG, Base64.DEFAULT), in.readAllBytes());
        }
    }

    @Test
    public void cameraPathIsUploadedCancelUploadsNothing() throws Exception {
        openAvatarDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.to_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A cancelled camera result must produce neither a toast nor a saved path.
        shadowOf(main).receiveResult(camera(), Activity.RESULT_CANCELED, null);
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", portraitPath());

        shadowOf(main).receiveResult(camera(), Activity.RESULT_OK, new Intent().putExtra("result", image()));
        await(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(portraitPath().isEmpty());
    }

    @Test
    public void uploadAnsweredAfterTheScreenIsGoneIsDropped() throws Exception {
        openAvatarDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.to_photo).performClick();
        Intent started = pickerStarted(ISListActivity.class);
        // Cleared so that only logs from this upload count.
        ShadowLog.clear();
        shadowOf(main).receiveResult(started, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(List.of(image()))));
        // Destroys the screen right after delivering the result, so the server's answer arrives
        // after the activity is gone.
        controller.pause().stop().destroy();
        // Waits for the log the app writes when the answer comes back; the path check then shows
        // the server saved the upload anyway.
        await(() -> !ShadowLog.getLogsForTag("上传头像tag").isEmpty());
        assertFalse(portraitPath().isEmpty());
    }
}
