package org.sybero.hearmyvoice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example, run by build/start.sh (not part of the test run): launches LaunchActivity inside
 * App, with hmv.api.url and civic.api.url pointing at the backend stand-in that the script started,
 * saves a screenshot to target/start-screen.png and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartExample {

    @Test
    public void launch() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Lets the logo animation and the sign-in choices come in.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        View decor = launch.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        StringBuilder report = new StringBuilder("Screen: " + launch.getClass().getSimpleName() + "\n");
        List<String> texts = AppTestBase.visibleTexts(decor);
        for (String text : texts) {
            report.append("  ").append(text).append('\n');
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            report.append("Started next: ").append(next.getComponent().getShortClassName()).append('\n');
        }
        report.append("Screenshot: ").append(png.getAbsolutePath()).append('\n');
        Files.write(new File("target/start-screen.txt").toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(report);
    }
}
