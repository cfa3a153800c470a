/*
 * Exercises the profile editors against the local server after logging in. save() takes each text
 * editor through a refused empty save and then a real save. confirm() waits until the success
 * dialog's button can be found from the page and checks that the button finishes the page, and
 * detail() reads back what the server stored. The major and occupation editor is a single activity
 * whose type extra, 1 or 2, chooses which list it loads and which field it saves.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zs.ar_stethoscopy.model.resp.UserResp;
import com.zs.ar_stethoscopy.net.PageReq;
import com.zs.ar_stethoscopy.net.RetrofitUtils;
import com.zs.ar_stethoscopy.ui.EditClassActivity;
import com.zs.ar_stethoscopy.ui.EditMajorActivity;
import com.zs.ar_stethoscopy.ui.EditNameActivity;
import com.zs.ar_stethoscopy.ui.EditSchoolActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The name, occupation, school and class editors save to the server and confirm with SuccessDialog. */
public class EditProfileTest extends AppCase {
    /**
     * Set by loggedIn in each test that saves; detail() looks the user up by it.
     */
    private int id;

    private UserResp.BodyBean detail() throws Exception {
        PageReq req = new PageReq();
        req.setId(id);
        return new RetrofitUtils().getRequestServer().detail(RetrofitUtils.getRequestBody(req)).execute().body().getBody();
    }

    /** Waits for SuccessDialog, checks its text and closes the page with its button. */
    private static void confirm(Activity page) {
        // The dialog appears only after the server answers, so the test polls for its button.
        await(() -> page.findViewById(R.id.dialog_bottom) != null);
        assertEquals("修改成功", text(page, R.id.dialog_bottom_mes));
        click(page, R.id.dialog_bottom);
        assertTrue(page.isFinishing());
    }

    /** Saving empty input is refused with a toast; then the value is saved and the dialog closes the page. */
    private static void save(Class<? extends Activity> type, int field, int save, String refused, String value) {
        Activity page = start(type);
        // The first click is made with the field still empty.
        click(page, save);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        type(page, field, value);
        click(page, save);
        confirm(page);
    }

    @Test
    public void nameSchoolAndClassRefuseEmptyInputAndAreSaved() throws Exception {
        id = loggedIn();
        save(EditNameActivity.class, R.id.edit_name, R.id.save_name, "请输入姓名", "李四");
        save(EditSchoolActivity.class, R.id.edit_school, R.id.save_school, "请输入学校/单位", "协和医学院");
        save(EditClassActivity.class, R.id.edit_class, R.id.save_class, "请输入年级", "2021级3班");
        UserResp.BodyBean user = detail();
        assertEquals("李四", user.getRealName());
        assertEquals("协和医学院", user.getUnit());
        assertEquals("2021级3班", user.getGrade());
    }

    @Test
    public void nameAndSchoolTakeLettersAndChineseOnly() {
        lettersAndChineseOnly(start(EditNameActivity.class).findViewById(R.id.edit_name));
        lettersAndChineseOnly(start(EditSchoolActivity.class).findViewById(R.id.edit_school));
    }

    /** Digits and symbols such as '|' are dropped with a toast; letters and Chinese stay; deleting shows no toast. */
    static void lettersAndChineseOnly(EditText field) {
        // Starts from one Chinese character so that each refused append can be checked against it.
        field.setText("张");
        for (String refused : new String[] {"3", "|"}) {
            ShadowToast.reset();
            // Appending through the Editable runs the field's input filter, as typing would.
            field.getText().append(refused);
            assertEquals("张", field.getText().toString());
            assertEquals("超出限制的范围输入无效", ShadowToast.getTextOfLatestToast());
        }
        field.getText().append("Li");
        assertEquals("张Li", field.getText().toString());
        ShadowToast.reset();
        // Deleting the "i" at index 2 leaves "张L"; removing text must not raise the warning toast.
        field.getText().delete(2, 3);
        assertEquals("张L", field.getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void majorAndOccupationArePickedFromTheServersListsAndSaved() throws Exception {
        id = loggedIn();
        // Each row holds the type extra, the word used in titles and toasts, and the item expected
        // in the second row of the server's list.
        String[][] modes = {{"1", "专业", "护理学"}, {"2", "职业", "医生"}};
        for (String[] mode : modes) {
            EditMajorActivity page = build(EditMajorActivity.class, new Intent().putExtra("type", Integer.parseInt(mode[0]))).get();
            assertEquals(mode[1] + "修改", text(page, R.id.edit_major_title));
            click(page, R.id.save_major);
            assertEquals("请选择" + mode[1], ShadowToast.getTextOfLatestToast());

            click(page, R.id.edit_type);
            assertEquals(mode[1] + "选择", text(page, R.id.major_title));
            RecyclerView rows = page.findViewById(R.id.recyclerView);
            // The list arrives from the server; four entries are expected for each type.
            await(() -> rows.getAdapter().getItemCount() == 4);
            // RecyclerView creates its child views only during layout, so the test measures it and
            // lays it out by hand before reading rows.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            // Child index 1 is the second entry in the list.
            assertEquals(mode[2], text(rows.getChildAt(1), R.id.major_name));
            rows.getChildAt(1).findViewById(R.id.major_name).performClick();
            assertEquals(mode[2], text(page, R.id.type_text));
            click(page, R.id.save_major);
            confirm(page);
        }
        // Both choices were saved and are read back from the server.
        assertEquals("护理学", detail().getSpecialityItemName());
        assertEquals("医生", detail().getOccupationItemName());
    }
}
