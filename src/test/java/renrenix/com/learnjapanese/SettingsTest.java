/*
 * Opens the settings dialog from the home screen and checks the wish counts, the sound toggle, the
 * share and apps links, and the dialogs for backgrounds and button styles. Preferences seeded
 * before launch feed what is shown, the choices are written back to them, and a relaunch checks
 * that a choice survives. Locked backgrounds pass through a gem check, a confirm dialog and a
 * message, each one read through ShadowDialog.getLatestDialog().
 */
package renrenix.com.learnjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class SettingsTest extends AppTest {

    /** The tappable pictures of the backgrounds or button-styles dialog, in order. */
    private List<ViewGroup> pictures() {
        // Flattens the container's rows into one list, row by row and in child order within a row;
        // each row and each picture must be a ViewGroup or the casts throw.
        ViewGroup container = dialog().findViewById(R.id.layout_container);
        List<ViewGroup> pictures = new ArrayList<>();
        for (int r = 0; r < container.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) container.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++)
                pictures.add((ViewGroup) row.getChildAt(i));
        }
        return pictures;
    }

    private void tapPicture(int number) {
        // Picture numbers are 1-based: picture 1 is index 0.
        pictures().get(number - 1).performClick();
        idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.editTextBody)).getText().toString();
    }

    private int backgroundRes(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void openSettings() {
        sp.edit().putString("uid", "seeded").commit();
        launch();
        tap(R.id.buttonInfo);
    }

    /** Opens the backgrounds or button-styles dialog from the settings. */
    private void openChange(int icon) {
        openSettings();
        dialog().findViewById(icon).performClick();
        idle();
    }

    @Test
    public void settingsShowWishesAndToggleSound() {
        sp.edit().putInt("numberOfWishes", 3).putInt("nextSuperWish", 10).commit();
        openSettings();
        assertEquals("overview2", page());
        assertEquals(activity.getString(R.string.settings), text(dialog(), R.id.dialogTitleSettings));
        assertEquals("3", text(dialog(), R.id.amount_wishes));
        // Wishes left is nextSuperWish minus numberOfWishes minus one: 10 - 3 - 1 = 6.
        assertEquals("6", text(dialog(), R.id.amount_wishes_left));

        ImageView sound = dialog().findViewById(R.id.icon_sound);
        // Each click flips sound_active and swaps the icon between sound2 (off) and sound (on).
        sound.performClick();
        assertFalse(sp.getBoolean("sound_active", true));
        assertEquals(R.drawable.sound2, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertTrue(sp.getBoolean("sound_active", false));
        assertEquals(R.drawable.sound, shadowOf(sound.getDrawable()).getCreatedFromResId());

        dialog().findViewById(R.id.icon_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        dialog().findViewById(R.id.icon_apps).performClick();
        idle();
        assertEquals("dialog_apps", page());
    }

    @Test
    public void wishesLeftAtZeroShowsTheAwaitingText() {
        sp.edit().putInt("numberOfWishes", 9).putInt("nextSuperWish", 10).commit();
        openSettings();
        // 10 - 9 - 1 = 0, so the count is hidden and the awaiting text is shown in its place.
        assertEquals(View.GONE, dialog().findViewById(R.id.amount_wishes_left).getVisibility());
        assertEquals(activity.getString(R.string.awaiting_superwish), text(dialog(), R.id.etWishesLeft));
    }

    @Test
    public void gemCounterOpensSettingsTitledCustomizeOnce() {
        launch();
        tap(R.id.linear_gems);
        // Opened from the gem counter, the dialog is titled customize and hides row_5. After it
        // closes, the info button shows the settings title again, so the customize title is not
        // kept.
        assertEquals(activity.getString(R.string.customize), text(dialog(), R.id.dialogTitleSettings));
        assertEquals(View.GONE, dialog().findViewById(R.id.row_5).getVisibility());
        activity.onBackPressed();
        assertNull(dialog());
        tap(R.id.buttonInfo);
        assertEquals(activity.getString(R.string.settings), text(dialog(), R.id.dialogTitleSettings));
    }

    @Test
    public void freeBackgroundAppliesAtOnceAndIsKeptForTheNextLaunch() {
        openChange(R.id.icon_gb);
        assertEquals("change_bg", page());
        // Five pictures sit in three rows; a free picture holds only its image, and a locked one
        // holds its image plus a lock view.
        assertEquals(5, pictures().size());
        assertEquals(3, ((ViewGroup) dialog().findViewById(R.id.layout_container)).getChildCount());
        ImageView third = (ImageView) pictures().get(2).getChildAt(0);
        assertEquals(R.drawable.bg_low3, shadowOf(third.getDrawable()).getCreatedFromResId());
        assertEquals(1, pictures().get(1).getChildCount());
        assertEquals(2, pictures().get(2).getChildCount()); // picture and lock

        // A free background is applied and stored at once, and the dialog closes; the relaunch
        // reads it back from curr_background.
        tapPicture(2);
        assertEquals(R.drawable.shape_background2, backgroundRes(R.id.relLayoutMain));
        assertEquals(2, sp.getInt("curr_background", 0));
        assertNull(dialog());

        launch();
        assertEquals(R.drawable.shape_background2, backgroundRes(R.id.relLayoutMain));
    }

    @Test
    public void lockedBackgroundWithNineGemsShowsTheGemMessageAndBuysNothing() {
        sp.edit().putInt("curr_gems", 9).commit();
        openChange(R.id.icon_gb);
        tapPicture(3);
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        // Nine gems are not enough: the message starts with not_enough_gems followed by 10, and
        // show_gem is stored as false while the unlock flag and the gem count stay as they were.
        assertTrue(message(message).startsWith(activity.getString(R.string.not_enough_gems) + " 10 "));
        assertEquals(View.VISIBLE, message.findViewById(R.id.layout_title).getVisibility());
        assertEquals(View.VISIBLE, message.findViewById(R.id.img_pro).getVisibility());
        assertFalse(sp.getBoolean("show_gem", true));
        assertFalse(sp.getBoolean("unlocked_bg3", false));
        assertEquals(9, sp.getInt("curr_gems", 0));

        message.findViewById(R.id.close_dialog).performClick();
        assertFalse(message.isShowing());
    }

    @Test
    public void lockedBackgroundWithTenGemsIsBoughtThenAppliedOnTheNextTap() {
        sp.edit().putInt("curr_gems", 10).commit();
        openChange(R.id.icon_gb);

        tapPicture(4);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_cancel).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(sp.getBoolean("unlocked_bg4", false));
        assertEquals(10, sp.getInt("curr_gems", 0));

        tapPicture(4);
        confirm = ShadowDialog.getLatestDialog();
        // Confirming spends the gems (10 to 0), stores unlocked_bg4, updates the home counter and
        // shows the success message without its title row.
        confirm.findViewById(R.id.button_ok).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(sp.getBoolean("unlocked_bg4", false));
        assertEquals(0, sp.getInt("curr_gems", -1));
        assertEquals("0", text(R.id.amount_gems));
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.purchase_gem_success), message(message));
        assertEquals(View.GONE, message.findViewById(R.id.layout_title).getVisibility());
        // Buying does not apply the background: the main layout keeps shape_background1 until the
        // bought picture is tapped once more.
        assertEquals(R.drawable.shape_background1, backgroundRes(R.id.relLayoutMain));

        tapPicture(4);
        assertEquals(R.drawable.shape_background4, backgroundRes(R.id.relLayoutMain));
        assertEquals(4, sp.getInt("curr_background", 0));
    }

    @Test
    public void buttonStylesColourTheMenuRowsAndLabels() {
        sp.edit().putBoolean("unlocked_btn3", true).commit();
        openChange(R.id.icon_button);
        assertEquals(activity.getString(R.string.change_buttons), text(dialog(), R.id.dialogTitleSettings));
        assertEquals(4, ((ViewGroup) dialog().findViewById(R.id.layout_container)).getChildCount());
        assertNotNull(((ImageView) pictures().get(3).getChildAt(0)).getColorFilter());

        tapPicture(3);
        // Style 3 gives the menu rows custom_btn_red with white labels, and style 2 gives
        // custom_btn_white with black labels; each style is checked on one row and one label.
        assertEquals(R.drawable.custom_btn_red, backgroundRes(R.id.linear_voca));
        assertEquals(activity.getColor(R.color.white), ((TextView) activity.findViewById(R.id.tv_5)).getCurrentTextColor());
        assertEquals(3, sp.getInt("curr_btn_style", 0));

        // The dialog has closed after the pick, so the settings are reopened for the second style.
        tap(R.id.buttonInfo);
        dialog().findViewById(R.id.icon_button).performClick();
        idle();
        tapPicture(2);
        assertEquals(R.drawable.custom_btn_white, backgroundRes(R.id.linear_legal));
        assertEquals(activity.getColor(R.color.black), ((TextView) activity.findViewById(R.id.tv_13)).getCurrentTextColor());

        launch();
        assertEquals(R.drawable.custom_btn_white, backgroundRes(R.id.linear_hira));
    }

    @Test
    public void recordRowShowsTheBestResultMessage() {
        sp.edit().putInt("max_solved", 12).commit();
        launch();
        // A stored max_solved makes the record row visible with that number.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_record).getVisibility());
        assertEquals("12", text(R.id.amount_record));
        tap(R.id.linear_record);
        assertEquals(activity.getString(R.string.best_result), message(ShadowDialog.getLatestDialog()));
    }
}
