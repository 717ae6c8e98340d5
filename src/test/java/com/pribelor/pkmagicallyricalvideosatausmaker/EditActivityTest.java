/*
 * Robolectric tests of the editor, each opening EditActivity on "test.mp4". Sticker tests drive
 * Stickergroup through the Intent the editor started, then return its result with receiveResult.
 * They check which bitmap reaches the sticker view, comparing stickers with the assets they were
 * decoded from and with Stickergroup's mBitArray, by content or by identity. The font test checks
 * the font list against the fontstyle assets.
 */
package com.pribelor.pkmagicallyricalvideosatausmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static videoserver.AppHost.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    EditActivity editor;
    Intent stickerRequest;

    @Before
    public void openEditor() {
        // pickedSticker is static and outlives each test, so it is cleared first; otherwise the
        // back test could see a sticker picked earlier.
        Utils.pickedSticker = null;
        editor = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("cur_vid", "test.mp4")).setup().get();
    }

    Stickergroup openStickers() {
        editor.findViewById(R.id.add_sticker).performClick();
        // Kept so returnToEditor can hand the result back under the same request.
        stickerRequest = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Stickergroup.class.getName(), stickerRequest.getComponent().getClassName());
        return Robolectric.buildActivity(Stickergroup.class, stickerRequest).setup().get();
    }

    Bitmap stickerShown() {
        BitmapDrawable shown = (BitmapDrawable) editor.<ImageView>findViewById(R.id.sticker).getDrawable();
        return shown == null ? null : shown.getBitmap();
    }

    /**
     * Delivers the picker's code and Intent to the editor only after checking that the picker
     * finished itself with RESULT_OK.
     */
    void returnToEditor(Stickergroup stickers) {
        ShadowActivity picker = shadowOf(stickers);
        assertTrue(stickers.isFinishing());
        assertEquals(Activity.RESULT_OK, picker.getResultCode());
        shadowOf(editor).receiveResult(stickerRequest, picker.getResultCode(), picker.getResultIntent());
    }

    /**
     * Checks that the grid has one cell per file in the asset folder, and that mBitArray holds
     * each file's decoded bitmap in the listing's order.
     */
    void assertShows(Stickergroup stickers, String folder) throws Exception {
        String[] names = editor.getAssets().list(folder);
        assertEquals(names.length, ((GridView) stickers.findViewById(R.id.gridView1)).getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertTrue(BitmapFactory.decodeStream(editor.getAssets().open(folder + "/" + names[i])).sameAs(stickers.mBitArray[i]));
        }
    }

    boolean shows(ImageView view, int drawable) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(((BitmapDrawable) editor.getDrawable(drawable)).getBitmap());
    }

    @Test
    public void pickedStickerShowsOverTheVideo() throws Exception {
        Stickergroup stickers = openStickers();
        assertShows(stickers, "category1");
        GridView grid = stickers.findViewById(R.id.gridView1);
        // Cells exist only after layout, so the main looper runs until at least two are there.
        waitFor(() -> grid.getChildCount() > 1);

        grid.getChildAt(1).findViewById(R.id.img1).performClick();

        // The very bitmap of cell 1 is handed over, as assertSame requires.
        assertSame(stickers.mBitArray[1], Utils.pickedSticker);
        returnToEditor(stickers);
        assertSame(Utils.pickedSticker, stickerShown());
    }

    @Test
    public void eachCategoryLoadsItsFolderAndPressesOnlyItsButton() throws Exception {
        Stickergroup stickers = openStickers();
        int[] buttons = {R.id.classic, R.id.Kids, R.id.cat3, R.id.cat4};
        String[] folders = {"category1", "category2", "funny", "words"};
        int[] pressed = {R.drawable.classic_presed, R.drawable.kids_presed, R.drawable.funny_presed, R.drawable.words_press};
        int[] unpressed = {R.drawable.classic_unpresed, R.drawable.kids_unpresed, R.drawable.funny_unpresed, R.drawable.words_unpress};
        // Runs from words back to category1, so the first click moves away from the category1
        // shown on opening and the last click moves back to it.
        for (int b = buttons.length - 1; b >= 0; b--) {
            stickers.findViewById(buttons[b]).performClick();
            assertShows(stickers, folders[b]);
            for (int other = 0; other < buttons.length; other++) {
                // Only the clicked button shows its pressed image; every other button shows its
                // unpressed image.
                assertTrue(shows(stickers.findViewById(buttons[other]), other == b ? pressed[other] : unpressed[other]));
            }
        }
    }

    @Test
    public void backFromStickersPicksNothing() {
        Stickergroup stickers = openStickers();
        stickers.onBackPressed();

        returnToEditor(stickers);
        // Back leaves pickedSticker null, so the editor's sticker view has no bitmap.
        assertNull(Utils.pickedSticker);
        assertNull(stickerShown());
    }

    static String fontOf(TextView view) {
        // The shadow's family name is the asset path the Typeface was created from, as the
        // assertions below expect.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void fontListPreviewsEachFontAndStylesTheText() throws Exception {
        String[] fonts = editor.getAssets().list("fontstyle");
        ListView list = editor.findViewById(R.id.fonts);
        assertEquals(fonts.length, list.getAdapter().getCount());
        for (int i = 0; i < fonts.length; i++) {
            // Each row is built fresh with no recycled view and previews "ABC" in its own font.
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals("ABC", row.getText().toString());
            assertEquals("fontstyle/" + fonts[i], fontOf(row));
        }

        TextView text = editor.findViewById(R.id.text);
        waitFor(() -> list.getChildCount() > 1);
        // Clicking row 1 restyles the editor's text with the second font file.
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertEquals("fontstyle/" + fonts[1], fontOf(text));
    }
}
