/*
 * Opens each quiz from the home menu and checks the dialog it shows: its choices come from the
 * app's string resources, are distinct, hold exactly one correct answer, and are labelled by the
 * current hira_mode. Helpers read the adapter of the dialog's grid or list and rebuild the
 * expected answer sets by splitting the same resources the quiz draws from. They also find a
 * correct or wrong row to tap. The tests then follow answers through their effects on the stored
 * gems, the applause counter, the reveal state and the page value.
 */
package renrenix.com.learnjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import org.junit.Test;

import renrenix.com.learnjapanese.util.CustomJapan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuizTest extends AppTest {

    /**
     * Reads the adapter of a grid or list inside the dialog shown now, so a dialog must be open
     * when this is called.
     */
    private ListAdapter choices(int listId) {
        return ((AbsListView) dialog().findViewById(listId)).getAdapter();
    }

    /**
     * Copies the adapter's items in position order; an item that is not a CustomJapan makes the
     * cast throw.
     */
    private static List<CustomJapan> items(ListAdapter adapter) {
        List<CustomJapan> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            items.add((CustomJapan) adapter.getItem(i));
        return items;
    }

    /**
     * Returns the first position flagged correct; throwing AssertionError fails the test at once
     * instead of returning a position that would tap a wrong row.
     */
    private static int correct(ListAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++)
            if (((CustomJapan) adapter.getItem(i)).correct)
                return i;
        throw new AssertionError("no correct choice");
    }

    private static int wrong(ListAdapter adapter) {
        // Picks position 0, or 1 when 0 is the correct one: correct at 3 gives 0, correct at 0
        // gives 1. Needs at least two choices.
        return correct(adapter) == 0 ? 1 : 0;
    }

    /** Each question's and choice's Japanese side, as the quiz draws them from the data. */
    private Set<String> kanaOf(int stringId) {
        Set<String> kana = new HashSet<>();
        // split takes a regex: entries are separated by "---", and ".-." matches any character, a
        // hyphen and any character, so part 0 is the text before the first such match.
        for (String item : activity.getString(stringId).split("---"))
            kana.add(item.split(".-.")[0]);
        return kana;
    }

    /**
     * Only the first character of each "---"-separated entry is kept as its kanji.
     */
    private Set<String> kanjiOf(String list) {
        Set<String> kanji = new HashSet<>();
        for (String item : list.split("---"))
            kanji.add(item.substring(0, 1));
        return kanji;
    }

    private Set<String> vocaOf(int cate) {
        Set<String> words = new HashSet<>();
        // Categories are separated by "ççç" and entries by "---". The word is the text before the
        // en dash; an entry without one makes indexOf return -1, and substring then throws.
        for (String item : activity.getString(R.string.vocabulary).split("ççç")[cate].split("---"))
            words.add(item.substring(0, item.indexOf("–")));
        return words;
    }

    /** The vocabulary category of the quiz shown. */
    private int vocaCategory() {
        String word = ((CustomJapan) choices(R.id.list_voca).getItem(0)).hiragana;
        // The loop has no bound of its own: a word found in no category runs c past the last "ççç"
        // part, and the array index throws, failing the test.
        for (int c = 0; ; c++)
            if (vocaOf(c).contains(word))
                return c;
    }

    /** Checks question and choices: count, distinct, one correct, all from the given set, labelled as hira_mode says (less a dropped romaji part). */
    private void assertQuiz(int listId, int size, Set<String> japanese) {
        ListAdapter adapter = choices(listId);
        List<CustomJapan> items = items(adapter);
        assertEquals(size, items.size());
        Set<String> distinct = new HashSet<>();
        int right = 0;
        // A missing hira_mode counts as false. In hira mode the question shows the romaji and the
        // choices show the Japanese side; otherwise it is the reverse.
        boolean hiraMode = sp.getBoolean("hira_mode", false);
        for (int i = 0; i < items.size(); i++) {
            CustomJapan item = items.get(i);
            assertTrue(item.hiragana, japanese.contains(item.hiragana));
            distinct.add(item.hiragana);
            if (item.correct) {
                right++;
                // startsWith rather than equals lets a shown label be shorter than the stored
                // text, as when the romaji part is dropped.
                assertTrue((hiraMode ? item.romaji : item.hiragana).startsWith(text(dialog(), R.id.tv_hiragana)));
            }
            assertTrue((hiraMode ? item.hiragana : item.romaji).startsWith(text(row(adapter, i), R.id.tv_title)));
        }
        // Equal list and set sizes mean that no choice repeats.
        assertEquals(size, distinct.size());
        assertEquals(1, right);
    }

    @Test
    public void hiraganaQuizShowsSixDistinctChoicesOneCorrect() {
        launch();
        tap(R.id.linear_hira);
        assertNotNull(dialog());
        // The dialog takes the main layout's width; the next check rules out both widths being 0.
        assertEquals(activity.findViewById(R.id.relLayoutMain).getWidth(), dialog().getLayoutParams().width);
        assertTrue(dialog().getLayoutParams().width > 0);
        assertQuiz(R.id.grid_view, 6, kanaOf(R.string.hiragana));
        assertEquals("dialog_hiragana", page());
    }

    @Test
    public void katakanaQuizUsesKatakanaDataAndIcon() {
        launch();
        tap(R.id.linear_kata);
        assertQuiz(R.id.grid_view, 6, kanaOf(R.string.katakana));
        assertEquals(R.drawable.kata, shadowOf(((android.widget.ImageView) dialog().findViewById(R.id.icon_hint)).getDrawable()).getCreatedFromResId());
        assertFalse(sp.getBoolean("hira_dialog", true));
    }

    @Test
    public void kanjiQuizDrawsFourChoicesFromTheWholeList() {
        launch();
        Set<String> all = kanjiOf(activity.getString(R.string.kanjis));
        Set<String> seen = new HashSet<>();
        // Sixty draws of four choices give the random picks many chances to reach the last kanji
        // of the list.
        for (int i = 0; i < 60; i++) {
            tap(R.id.linear_kanji);
            assertQuiz(R.id.grid_view, 4, all);
            for (CustomJapan item : items(choices(R.id.grid_view)))
                seen.add(item.hiragana);
        }
        // the last kanji of the list is drawn too
        String list = activity.getString(R.string.kanjis);
        // For i, the index of the last "---", substring(i + 3, i + 4) is the first character of
        // the final entry.
        assertTrue(seen.contains(list.substring(list.lastIndexOf("---") + 3, list.lastIndexOf("---") + 4)));
    }

    @Test
    public void kanjiByCategoryListsCategoriesAndQuizzesOnlyThatCategory() {
        launch();
        tap(R.id.linear_kanji_cate);
        ListAdapter cates = choices(R.id.list_cate);
        List<String> names = Arrays.asList(activity.getString(R.string.kanji_cate_list).split("---"));
        assertEquals(names.size(), cates.getCount());
        for (int i = 0; i < names.size(); i++)
            assertEquals(names.get(i), text(row(cates, i), R.id.tv_title));

        row(cates, 1).performClick();
        idle();
        assertFalse(sp.getBoolean("show_voca", true));
        // Row 1 maps to part 1 of kanji_cate split on "ççç", so the row position and the part
        // index match.
        Set<String> category = kanjiOf(activity.getString(R.string.kanji_cate).split("ççç")[1]);
        assertQuiz(R.id.grid_view, 4, category);

        // right answers stay in the category
        for (int i = 0; i < 10; i++) {
            ListAdapter adapter = choices(R.id.grid_view);
            row(adapter, correct(adapter)).performClick();
            idle();
            assertQuiz(R.id.grid_view, 4, category);
        }
    }

    /**
     * Romaji counts as shown when the question or any choice label contains "("; the |= operator
     * keeps a true once it is seen.
     */
    private boolean romajiShown() {
        ListAdapter adapter = choices(R.id.list_voca);
        boolean shown = text(dialog(), R.id.tv_hiragana).contains("(");
        for (int i = 0; i < adapter.getCount(); i++)
            shown |= text(row(adapter, i), R.id.tv_title).contains("(");
        return shown;
    }

    @Test
    public void vocabularyQuizTogglesRomajiGivesNextAndOpensCategories() {
        launch();
        tap(R.id.linear_voca);
        assertQuiz(R.id.list_voca, 4, vocaOf(vocaCategory()));
        assertEquals("dialog_voca", page());
        assertTrue(romajiShown());

        // romaji off: the "(romaji)" part leaves the question and the choices, whichever side they show
        tap(R.id.iv_romaji);
        assertFalse(sp.getBoolean("show_romaji", true));
        assertFalse(romajiShown());
        Set<Boolean> modes = new HashSet<>();
        // Steps through up to 64 questions until both hira_mode values have appeared. The bound
        // ends the loop if one value never appears, and the size check after the loop then fails.
        for (int i = 0; i < 64 && modes.size() < 2; i++) {
            dialog().findViewById(R.id.iv_next).performClick();
            idle();
            assertQuiz(R.id.list_voca, 4, vocaOf(vocaCategory()));
            modes.add(sp.getBoolean("hira_mode", false));
            assertFalse(romajiShown());
        }
        assertEquals(2, modes.size());
        tap(R.id.iv_romaji);
        assertTrue(romajiShown());

        dialog().findViewById(R.id.iv_list).performClick();
        idle();
        // The list button opens the vocabulary categories, three rows, and stores show_voca as
        // true.
        assertEquals(3, choices(R.id.list_cate).getCount());
        assertTrue(sp.getBoolean("show_voca", false));
    }

    @Test
    public void vocabularyByCategoryQuizzesOnlyThatCategory() {
        launch();
        tap(R.id.linear_voca_cat);
        ListAdapter cates = choices(R.id.list_cate);
        assertEquals(activity.getString(R.string.voca_cates).split("---")[2], text(row(cates, 2), R.id.tv_title));
        row(cates, 2).performClick();
        idle();
        for (int i = 0; i < 10; i++) {
            assertQuiz(R.id.list_voca, 4, vocaOf(2));
            ListAdapter adapter = choices(R.id.list_voca);
            row(adapter, correct(adapter)).performClick();
            idle();
        }
        dialog().findViewById(R.id.iv_next).performClick();
        idle();
        assertQuiz(R.id.list_voca, 4, vocaOf(2));
    }

    @Test
    public void rightAnswerLeadsToTheNextQuestionOfTheSameKind() {
        launch();
        tap(R.id.linear_kata);
        ListAdapter adapter = choices(R.id.grid_view);
        row(adapter, correct(adapter)).performClick();
        idle();
        assertQuiz(R.id.grid_view, 6, kanaOf(R.string.katakana));
        // times_applause counts down from 4 per right answer, so one answer leaves 3.
        assertEquals(3, sp.getInt("times_applause", 4));
    }

    @Test
    public void everyFifthRightAnswerAddsAGemWithApplause() {
        sp.edit().putInt("curr_gems", 2).commit();
        launch();
        tap(R.id.linear_hira);
        // With 2 gems seeded, answers 1 to 4 drop times_applause to 3, 2, 1, 0 and leave the gems
        // at 2. Answer 5 adds a gem (3), resets the counter to 4 and plays the applause.
        for (int i = 1; i <= 5; i++) {
            ListAdapter adapter = choices(R.id.grid_view);
            row(adapter, correct(adapter)).performClick();
            idle();
            assertEquals(i < 5 ? 2 : 3, sp.getInt("curr_gems", 0));
            assertEquals(i < 5 ? 4 - i : 4, sp.getInt("times_applause", -1));
        }
        assertEquals("3", text(R.id.amount_gems));
        assertTrue(shadowOf(activity.soundpool).wasResourcePlayed(R.raw.applause));
    }

    @Test
    public void noApplauseWithSoundOff() {
        // Starting times_applause at 0 makes the first right answer earn a gem (0 to 1), while
        // sound_active false must keep the applause silent.
        sp.edit().putBoolean("sound_active", false).putInt("times_applause", 0).commit();
        launch();
        tap(R.id.linear_voca);
        ListAdapter adapter = choices(R.id.list_voca);
        row(adapter, correct(adapter)).performClick();
        idle();
        assertEquals(1, sp.getInt("curr_gems", 0));
        assertFalse(shadowOf(activity.soundpool).wasResourcePlayed(R.raw.applause));
    }

    @Test
    public void wrongAnswerRevealsColoursIgnoresTapsAndShowsNext() {
        launch();
        tap(R.id.linear_kanji);
        View quiz = dialog();
        ListAdapter adapter = choices(R.id.grid_view);
        assertEquals(View.GONE, quiz.findViewById(R.id.bottom_next).getVisibility());
        row(adapter, wrong(adapter)).performClick();
        idle();
        assertTrue(sp.getBoolean("reveal_words", false));
        // A wrong tap colours every row: green for the correct position, red for all the others.
        for (int i = 0; i < adapter.getCount(); i++)
            assertEquals(i == correct(adapter) ? R.drawable.custom_btn_green : R.drawable.custom_btn_red,
                    shadowOf(row(adapter, i).getBackground()).getCreatedFromResId());

        // a right tap now changes nothing
        row(adapter, correct(adapter)).performClick();
        idle();
        // The same dialog stays and times_applause still reads 4, so the later right tap was not
        // counted.
        assertEquals(quiz, dialog());
        assertEquals(4, sp.getInt("times_applause", 4));

        assertEquals(View.VISIBLE, quiz.findViewById(R.id.bottom_next).getVisibility());
        quiz.findViewById(R.id.bottom_next).performClick();
        idle();
        // Next replaces the dialog with a new kanji question and clears reveal_words.
        assertFalse(quiz == dialog());
        assertFalse(sp.getBoolean("reveal_words", true));
        assertQuiz(R.id.grid_view, 4, kanjiOf(activity.getString(R.string.kanjis)));
    }

    @Test
    public void backAndCloseLeaveAQuizForHome() {
        launch();
        tap(R.id.linear_hira);
        // Back and the close icon both dismiss the quiz and return the page value to the empty
        // home value.
        activity.onBackPressed();
        assertNull(dialog());
        assertEquals("", page());

        tap(R.id.linear_voca);
        dialog().findViewById(R.id.close_dialog).performClick();
        assertNull(dialog());
        assertEquals("", page());
    }
}
