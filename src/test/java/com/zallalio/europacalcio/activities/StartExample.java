package com.zallalio.europacalcio.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.zallalio.europacalcio.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app as its launcher does against the news server stand-in, then writes
 * what the screen shows to target/start.png and prints the titles of the home list. Run it with
 * mvn -B test -Dtest=StartExample (plain mvn test leaves it out).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppHarness {

    @Test
    public void start() throws Exception {
        NewsActivity activity = launch();
        ListView list = (ListView) activity.findViewById(R.id.lvNews);
        // The image loader fetches the row images from the stand-in in the background.
        runUntil(() -> list.getChildCount() > 1
                && list.getChildAt(1).findViewById(R.id.image).getVisibility() == View.VISIBLE);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        System.out.println("Home list: " + shownTitles(activity));
    }
}
