package renrenix.com.learnjapanese.util;

/**
 * One quiz choice: the Japanese side, shown when hira_mode is set, and the romaji or meaning.
 */
public class CustomJapan {
    public String hiragana;
    public String romaji;
    public boolean correct;

    public CustomJapan(String hiragana, String romaji, boolean correct) {
        this.hiragana = hiragana;
        this.romaji = romaji;
        this.correct = correct;
    }
}
