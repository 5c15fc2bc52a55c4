/*
 * Robolectric tests of the launcher screen, run at a fixed 360x640dp xhdpi size with native
 * graphics so the window can really be drawn. Each test starts a fresh FitMAX_main through
 * startMain and checks the home fragment in content_frame. The tests cover the default background
 * with its camera prompt, a saved photo that hides the prompt, and the home buttons that open
 * training fragments or the Training_My activity. The first test also prints the visible texts and
 * writes a PNG of the screen.
 */
package kr.co.meltazo.fitness.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

import kr.co.meltazo.fitness.diet.fragment.mainstart_frag;
import kr.co.meltazo.fitness.diet.fragment.menu3_frag_mytraining;
import kr.co.meltazo.fitness.diet.fragment.menu4_frag_traininglist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The launcher activity shows home. Also the README's start command (-Dtest=StartTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    @Test
    public void startShowsHomeWithCameraPrompt() throws Exception {
        FitMAX_main main = startMain();
        assertTrue(shown(main, R.id.content_frame) instanceof mainstart_frag);
        ImageView photo = (ImageView) main.findViewById(R.id.profile_image);
        // The shadow drawable records which resource filled the ImageView; with no saved photo it
        // must be main_bg.
        assertEquals(R.drawable.main_bg, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertTrue(visible(main.findViewById(R.id.camera_linear)));

        // The decor view holds the whole window, so both the text walk and the picture cover every
        // visible view.
        View screen = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("First screen shows:" + texts);
        // The bitmap takes the decor view's laid-out size, which the @Config qualifiers fix, so
        // the picture's size is the same on every run.
        Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The canvas is filled white first so that transparent areas come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        File png = new File("target/screenshots/start.png");
        // The path is relative to the working directory; mkdirs creates target/screenshots when it
        // is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the first screen: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that appends each shown, non-empty TextView's text in brackets, giving
     * output such as " [A] [B]". isShown is false when the view or any ancestor is hidden.
     */
    private static void collectTexts(View v, StringBuilder texts) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            texts.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void savedPhotoReplacesCameraPrompt() {
        // commit writes at once, before startMain, so the home fragment finds photo_in and
        // main_photo when it is created.
        prefs("app_data").edit().putBoolean("photo_in", true).putString("main_photo", "file:///sdcard/a.jpg").commit();
        FitMAX_main main = startMain();
        assertFalse(visible(main.findViewById(R.id.camera_linear)));
        // The loader keeps a key per view that begins with the URI and may carry a size after it,
        // so only the start is compared.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) main.findViewById(R.id.profile_image))
                .startsWith("file:///sdcard/a.jpg"));
    }

    @Test
    public void homeButtonsOpenTrainingScreens() {
        FitMAX_main main = startMain();
        click(main, R.id.main_btn1);
        assertTrue(shown(main, R.id.content_frame) instanceof menu4_frag_traininglist);
        // Back pops the training fragment, and idle runs the queued main-thread work so that
        // home's buttons are present for the next click.
        main.onBackPressed();
        idle();
        click(main, R.id.main_btn3);
        assertTrue(shown(main, R.id.content_frame) instanceof menu3_frag_mytraining);
        main.onBackPressed();
        idle();
        click(main, R.id.main_btn2);
        // main_btn2 starts an activity rather than swapping a fragment, so it is checked with
        // follow instead of shown.
        follow(main, Training_My.class);
    }
}
