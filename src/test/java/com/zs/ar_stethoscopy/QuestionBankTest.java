/*
 * Checks MainActivity's download of the manual question file. When the server's file name differs
 * from the saved pathName, the file's content is stored under ti and the new name under pathName.
 * A matching name leaves the stored content untouched. The first test then opens the manual quiz
 * with type 4 to show it reads the downloaded content.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zs.ar_stethoscopy.ui.AnswerActivity;

import org.junit.Test;

/** MainActivity downloads the newest manual question file when its name differs from the saved one. */
public class QuestionBankTest extends AppCase {
    /**
     * Two groups: the first holds one question and the second is empty. Type 4 reads the first
     * group, so the quiz shows 1/1.
     */
    private static final String NEWER = "{\"queBank\":[{\"queGroup\":[{\"queTitle\":\"新题一\",\"optionA\":\"a\","
            + "\"optionB\":\"b\",\"optionC\":\"c\",\"optionD\":\"d\",\"answers\":\"C\",\"queAudioName\":\"\"}]},"
            + "{\"queGroup\":[]}]}";

    @Test
    public void newFileIsDownloadedAndTheManualSetUsesIt() {
        // Registers a newer file under the 人工组题 category, so the server's current name is
        // rengong_2027.json.
        server.addQuestionFile("人工组题", "rengong_2027.json", NEWER);
        start(MainActivity.class);
        // pathName is the last value written, so waiting for it means the content should already
        // be stored.
        await(() -> "rengong_2027.json".equals(prefs().getString("pathName")));
        assertEquals(NEWER, prefs().getString("ti"));

        AnswerActivity quiz = build(AnswerActivity.class,
                new Intent().putExtra("type", 4)).get();
        idle();
        assertEquals("新题一", text(quiz, R.id.question_title));
        assertEquals("1/1", text(quiz, R.id.question_size));
    }

    @Test
    public void sameNameIsNotDownloadedAgain() throws Exception {
        // This name equals the server's default file, as the third test shows, so no download
        // should happen.
        prefs().putString("pathName", "rengong_2026.json");
        prefs().putString("ti", "kept");
        start(MainActivity.class);
        // Nothing can be awaited when no download takes place. The sleep and idle give any request
        // time to finish before the check.
        Thread.sleep(500);
        idle();
        assertEquals("kept", prefs().getString("ti"));
    }

    @Test
    public void withNothingSavedTheServersFileIsStored() {
        start(MainActivity.class);
        await(() -> "rengong_2026.json".equals(prefs().getString("pathName")));
        assertTrue(prefs().getString("ti").contains("queGroup"));
    }
}
