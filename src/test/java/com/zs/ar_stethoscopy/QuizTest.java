/*
 * Runs AnswerActivity with Robolectric. The type extra picks the question set: 1 is the standard
 * set, 3 is ten random questions, and 4 and 5 are manual sets read from the ti preference. Each
 * tap marks the chosen option and locks the options. Next refuses to move until the current
 * question is answered. After the last answer a popup shows the score in one of two circle bars.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zs.ar_stethoscopy.fragment.QuestionFragment;
import com.zs.ar_stethoscopy.ui.AnswerActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** AnswerActivity asks one question at a time, grades each tap and ends with the score popup. */
public class QuizTest extends AppCase {
    /**
     * Option and mark ids are indexed by letter - 'A', so A is index 0 and D is index 3.
     */
    private static final int[] OPTION = {R.id.answer1_tv, R.id.answer2_tv, R.id.answer3_tv, R.id.answer4_tv};
    private static final int[] MARK = {R.id.answer1_true_false, R.id.answer2_true_false,
            R.id.answer3_true_false, R.id.answer4_true_false};
    /** Right answers of biaozhun.json group 0 (type 1). */
    private static final String RIGHT = "BBBAC";
    /**
     * Blue marks a correct option, whether it was picked or revealed. Red marks a wrong pick.
     */
    private static final int BLUE = Color.parseColor("#4C97CC"), RED = Color.parseColor("#EC8279");

    /**
     * idle lets the question fragment load its first question before the test reads it.
     */
    private static AnswerActivity quiz(int type) {
        AnswerActivity quiz = build(AnswerActivity.class, new Intent().putExtra("type", type)).get();
        idle();
        return quiz;
    }

    private static void tap(AnswerActivity quiz, char letter) {
        click(quiz, OPTION[letter - 'A']);
        idle();
    }

    private static void next(AnswerActivity quiz) {
        click(quiz, R.id.answer_next);
        idle();
    }

    /** 下一题 in the question area, below the options. */
    private static void nextBelow(AnswerActivity quiz) {
        click(quiz, R.id.answer_next_child);
        idle();
    }

    private static int mark(AnswerActivity quiz, char letter) {
        return quiz.findViewById(MARK[letter - 'A']).getVisibility();
    }

    private static int color(AnswerActivity quiz, char letter) {
        return ((TextView) quiz.findViewById(OPTION[letter - 'A'])).getCurrentTextColor();
    }

    /** Answers the five questions of type 1, the first {@code right} of them correctly. */
    private static AnswerActivity finishStandardSet(int right) {
        AnswerActivity quiz = quiz(1);
        for (int i = 0; i < 5; i++) {
            char answer = RIGHT.charAt(i);
            // A wrong pick is the letter after the right one, and D wraps to A. With right = 3,
            // questions 1 to 3 get B, B, B, while questions 4 and 5 get B instead of A and A
            // instead of C.
            tap(quiz, i < right ? answer : (char) (answer == 'D' ? 'A' : answer + 1));
            // The fifth tap ends the set, so no next follows it.
            if (i < 4) next(quiz);
        }
        return quiz;
    }

    @Test
    public void oneQuestionAtATimeGradedByTap() {
        AnswerActivity quiz = quiz(1);
        assertEquals("标准试题一", text(quiz, R.id.answer_title));
        assertEquals("1/5", text(quiz, R.id.question_size));
        String first = text(quiz, R.id.question_title);

        // Next before any tap shows 请先答题！ and stays on question 1.
        next(quiz);
        assertEquals("请先答题！", ShadowToast.getTextOfLatestToast());
        assertEquals("1/5", text(quiz, R.id.question_size));

        tap(quiz, 'B');
        assertEquals(View.VISIBLE, mark(quiz, 'B'));
        assertEquals(BLUE, color(quiz, 'B'));
        for (char other : "ACD".toCharArray()) assertEquals(View.GONE, mark(quiz, other));
        // After one tap, no option accepts another.
        for (int id : OPTION) assertFalse("one answer per question", quiz.findViewById(id).isClickable());

        next(quiz);
        assertEquals("2/5", text(quiz, R.id.question_size));
        assertFalse(first.equals(text(quiz, R.id.question_title)));
        assertEquals(View.GONE, mark(quiz, 'B'));
        // Moving on clears the marks and makes the options clickable again.
        assertTrue(quiz.findViewById(R.id.answer1_tv).isClickable());

        ShadowToast.reset();
        nextBelow(quiz);
        assertEquals("请先答题！", ShadowToast.getTextOfLatestToast());
        String second = text(quiz, R.id.question_title);
        tap(quiz, 'B');
        nextBelow(quiz);
        assertEquals("下一题 below moves on like the arrow", "3/5", text(quiz, R.id.question_size));
        assertFalse(second.equals(text(quiz, R.id.question_title)));
        assertTrue(quiz.findViewById(R.id.answer2_tv).isClickable());
        ShadowToast.reset();
        next(quiz);
        // After moving with the lower button, the arrow must again refuse to advance until the
        // third question is answered.
        assertEquals("the new question starts unanswered", "请先答题！", ShadowToast.getTextOfLatestToast());
        assertEquals("3/5", text(quiz, R.id.question_size));
    }

    @Test
    public void wrongTapMarksItAndShowsTheRightOption() {
        AnswerActivity quiz = quiz(1);
        // D is wrong for question 1. It turns red, and the right option B is revealed in blue.
        tap(quiz, 'D');
        assertEquals(View.VISIBLE, mark(quiz, 'D'));
        assertEquals(RED, color(quiz, 'D'));
        assertEquals(View.VISIBLE, mark(quiz, 'B'));
        assertEquals(BLUE, color(quiz, 'B'));
        assertEquals(View.GONE, mark(quiz, 'A'));
        next(quiz);
        assertEquals("a wrong answer also unlocks next", "2/5", text(quiz, R.id.question_size));
    }

    @Test
    public void speakerPlaysTheSoundAndIsHiddenWithoutOne() {
        AnswerActivity quiz = quiz(1);
        View laba = quiz.findViewById(R.id.laba);
        assertEquals(View.VISIBLE, laba.getVisibility());
        // The question fragment owns the media player that the speaker button drives.
        QuestionFragment question = (QuestionFragment)
                quiz.getSupportFragmentManager().findFragmentById(R.id.content_view_main);
        assertTrue(laba.performClick());
        assertTrue(question.getPlayer().isPlaying());
        await(() -> ((ImageView) laba).getDrawable() instanceof GifDrawable); // the speaker animates
        // Advancing the main looper lets the clip end. The speaker then drops its animated
        // drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(question.getPlayer().isPlaying());
        assertFalse(((ImageView) laba).getDrawable() instanceof GifDrawable);

        tap(quiz, 'B');
        next(quiz);
        assertEquals("question 2 has no audio", View.GONE, quiz.findViewById(R.id.laba).getVisibility());
    }

    @Test
    public void allRightShowsTheBlueScoreAndCancelClosesTheQuiz() {
        // Five of five gives the blue bar.
        AnswerActivity quiz = finishStandardSet(5);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.circle_progress_bar2).getVisibility());
        nextBelow(quiz);
        assertEquals("there is no question after the last", "5/5", text(quiz, R.id.question_size));
        assertEquals(View.GONE, quiz.findViewById(R.id.circle_progress_bar1).getVisibility());

        // The back press is ignored while the score popup is open.
        quiz.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse("back neither closes the popup nor the quiz", quiz.isFinishing());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.circle_progress_bar2).getVisibility());

        // Only the popup's cancel closes both the popup and the quiz.
        click(quiz, R.id.explore_tv_cancel);
        assertTrue(quiz.isFinishing());
        assertNull(quiz.findViewById(R.id.explore_tv_cancel));
    }

    @Test
    public void sixtyOrLessShowsTheRedScore() {
        // Each of the five questions is worth 20. 0 and 60 both show the red bar, so red covers
        // scores up to 60.
        AnswerActivity allWrong = finishStandardSet(0);
        assertEquals(View.VISIBLE, allWrong.findViewById(R.id.circle_progress_bar1).getVisibility());
        assertEquals(View.GONE, allWrong.findViewById(R.id.circle_progress_bar2).getVisibility());

        AnswerActivity threeOfFive = finishStandardSet(3);
        assertEquals("60 is not above 60", View.VISIBLE,
                threeOfFive.findViewById(R.id.circle_progress_bar1).getVisibility());
        // 80 shows the blue bar.
        AnswerActivity fourOfFive = finishStandardSet(4);
        assertEquals(View.VISIBLE, fourOfFive.findViewById(R.id.circle_progress_bar2).getVisibility());
    }

    @Test
    public void manualSetTwoHasItsTitleAndPlaysEachQuestionsOwnClip() throws Exception {
        // Group 0 is empty and group 1 holds one question. Type 5 reads group 1 and plays its
        // clip.
        prefs().putString("ti", "{\"queBank\":[{\"queGroup\":[]},{\"queGroup\":[{\"queTitle\":\"听诊\","
                + "\"optionA\":\"a\",\"optionB\":\"b\",\"optionC\":\"c\",\"optionD\":\"d\",\"answers\":\"A\","
                + "\"queAudioName\":\"yc_zy\"}]}]}");
        // Maps an asset descriptor to "@" plus its offset, so a data source can be compared by
        // offset. The reset in finally keeps this mapping out of other tests.
        DataSource.setFileDescriptorTransform((fd, offset) -> "@" + offset);
        try {
            AnswerActivity quiz = quiz(5);
            assertEquals("人工组题二", text(quiz, R.id.answer_title));
            QuestionFragment question = (QuestionFragment)
                    quiz.getSupportFragmentManager().findFragmentById(R.id.content_view_main);
            // The expected source is yc_zy.mp3, the question's queAudioName plus .mp3, identified
            // by its start offset inside the assets.
            assertEquals(DataSource.toDataSource("@" + quiz.getAssets().openFd("yc_zy.mp3").getStartOffset()),
                    shadowOf(question.getPlayer()).getDataSource());
        } finally {
            DataSource.reset();
        }
    }

    @Test
    public void randomSetAsksTenDistinctQuestions() {
        AnswerActivity quiz = quiz(3);
        assertEquals("随机试题", text(quiz, R.id.answer_title));
        Set<String> asked = new HashSet<>();
        for (int n = 1; n <= 10; n++) {
            assertEquals(n + "/10", text(quiz, R.id.question_size));
            asked.add(text(quiz, R.id.question_title));
            // The score popup stays absent until all ten questions are answered.
            assertNull(quiz.findViewById(R.id.explore_tv_confirm));
            tap(quiz, 'A');
            if (n < 10) next(quiz);
        }
        assertTrue("the score popup follows the tenth answer", quiz.findViewById(R.id.explore_tv_confirm).isShown());
        // Ten distinct titles across ten questions means no question repeated.
        assertEquals(10, asked.size());
    }
}
