/*
 * These tests check the Submit button in the quiz's score popup. finishQuiz answers a quiz to its
 * popup, choosing right or wrong options and advancing the clock before the last answer. A
 * logged-in submit must store exactly one record with the user id, score, quiz type and duration,
 * then confirm and close the popup. Logged out, the tap sends the user to login, and the same
 * popup submits afterwards. Each test resets OnClickUtils' static tap flag first, so a tap left
 * from an earlier test is not held against the first tap here.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.zs.ar_stethoscopy.ui.AnswerActivity;
import com.zs.ar_stethoscopy.ui.LoginActivity;
import com.zs.ar_stethoscopy.utils.OnClickUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 提交 in the score popup stores the test record for a logged-in user, or sends the user to log in. */
public class SubmitRecordTest extends AppCase {
    /**
     * Indexes 0 to 3 stand for options A to D.
     */
    private static final int[] OPTION = {R.id.answer1_tv, R.id.answer2_tv, R.id.answer3_tv, R.id.answer4_tv};

    /** OnClickUtils keeps its last tap in a static field, while the test clock restarts with every test. */
    @Before
    public void forgetEarlierTaps() throws Exception {
        // The flag is static, so it is set through reflection with a null target.
        Field clicked = OnClickUtils.class.getDeclaredField("hasClicked");
        clicked.setAccessible(true);
        clicked.setBoolean(null, false);
    }

    /**
     * Runs quiz {@code type} to its score popup: the first {@code right} answers of type 1 right, then D (wrong there),
     * the last answer {@code took} after the start.
     */
    private static AnswerActivity finishQuiz(int type, int questions, int right, Duration took) {
        AnswerActivity quiz = build(AnswerActivity.class, new Intent().putExtra("type", type)).get();
        idle();
        for (int i = 0; i < questions; i++) {
            // The clock moves on only before the last answer, so the whole quiz takes `took`.
            if (i == questions - 1) shadowOf(Looper.getMainLooper()).idleFor(took);
            // A letter becomes an option index: for i = 0, 'B' − 'A' = 1 picks answer2_tv; for i =
            // 4, 'C' gives 2. Answers past `right` take index 3 (D).
            click(quiz, OPTION[i < right ? "BBBAC".charAt(i) - 'A' : 3]);
            idle();
            if (i < questions - 1) {
                // No "next" after the last question, so the score popup appears instead.
                click(quiz, R.id.answer_next);
                idle();
            }
        }
        assertNotNull(quiz.findViewById(R.id.explore_tv_confirm));
        return quiz;
    }

    private static Map<String, Object> onlyRecord(List<Map<String, Object>> records) {
        assertEquals(1, records.size());
        return records.get(0);
    }

    @Test
    @Config(instrumentedPackages = "com.zs.ar_stethoscopy.ui") // its clock is then the test's
    public void loggedInSubmitStoresTheRecordAndConfirms() throws Exception {
        int id = loggedIn();
        // The quiz starts at 00:59:00 and ends 125 s later at 01:01:05. The stored length,
        // 00:02:05, shows the time is not reset when the hour changes.
        SystemClock.setCurrentTimeMillis(59 * 60_000L); // the quiz starts at 00:59:00
        AnswerActivity quiz = finishQuiz(1, 5, 4, Duration.ofSeconds(125));
        click(quiz, R.id.explore_tv_confirm);
        // Cancel is disabled between the tap and the server's reply.
        assertFalse("cancel is locked while sending", quiz.findViewById(R.id.explore_tv_cancel).isEnabled());
        await(() -> quiz.findViewById(R.id.dialog_bottom_mes) != null);

        Map<String, Object> record = onlyRecord(server.records());
        assertEquals(id, record.get("userId"));
        // Four right answers out of five give 80, that is 20 per question.
        assertEquals(80, record.get("score"));
        assertEquals("标准试题", record.get("type"));
        assertEquals("2 min 5 s, across the hour", "00:02:05", record.get("answerTimeLength"));
        assertEquals("提交成功", text(quiz, R.id.dialog_bottom_mes));
        assertNull("the score popup is closed", quiz.findViewById(R.id.explore_tv_confirm));
        // Tapping the confirmation closes the quiz.
        click(quiz, R.id.dialog_bottom);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void loggedOutGoesToLoginAndTheSamePopupSubmitsAfterwards() throws Exception {
        // The account exists but is not logged in; its id is kept to check the later record.
        int id = register("13800000002", "nurse", "secret2");
        AnswerActivity quiz = finishQuiz(1, 5, 0, Duration.ZERO);
        click(quiz, R.id.explore_tv_confirm);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(quiz).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The "answer" extra tells LoginActivity where the user came from; nothing is stored yet.
        assertEquals("answer", next.getStringExtra("type"));
        assertTrue(server.records().isEmpty());

        LoginActivity login = build(LoginActivity.class, next).get();
        type(login, R.id.login_edi_usename, "nurse");
        type(login, R.id.login_edi_password, "secret2");
        click(login, R.id.login_btn_login);
        await(login::isFinishing);

        // The clock moves on 1100 ms, so this second tap on confirm comes more than a second after
        // the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(quiz, R.id.explore_tv_confirm);
        await(() -> quiz.findViewById(R.id.dialog_bottom_mes) != null);
        Map<String, Object> record = onlyRecord(server.records());
        assertEquals(id, record.get("userId"));
        assertEquals(0, record.get("score"));
    }

    @Test
    public void aDoubleTapSendsOneRecord() throws Exception {
        loggedIn();
        // Quiz type 3 with ten questions is stored as "随机试题".
        AnswerActivity quiz = finishQuiz(3, 10, 0, Duration.ZERO);
        click(quiz, R.id.explore_tv_confirm);
        click(quiz, R.id.explore_tv_confirm);
        await(() -> quiz.findViewById(R.id.dialog_bottom_mes) != null);
        // The short wait and idle give a second request time to arrive before the records are
        // counted.
        Thread.sleep(300);
        idle();
        assertEquals("随机试题", onlyRecord(server.records()).get("type"));
    }

    @Test
    public void failedSubmitWarnsAndUnlocksCancel() throws Exception {
        loggedIn();
        AnswerActivity quiz = finishQuiz(1, 5, 5, Duration.ZERO);
        // With the server stopped, the request fails; Cancel must come back, a retry toast must
        // show and the popup must stay open.
        server.stop();
        click(quiz, R.id.explore_tv_confirm);
        View cancel = quiz.findViewById(R.id.explore_tv_cancel);
        await(cancel::isEnabled);
        assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNotNull("the score popup stays", quiz.findViewById(R.id.explore_tv_confirm));
    }
}
