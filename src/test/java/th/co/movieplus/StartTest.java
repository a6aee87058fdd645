/*
 * Launches the main activity against the test backend and waits until the home page shows a
 * collection title from the backend's data. It then prints the visible text, saves a PNG of the
 * whole window and checks the collection titles, movie titles and top-banner count. NATIVE
 * graphics mode makes Robolectric draw real pixels, which the screenshot needs. savePng is static
 * and package-visible so other tests in the package can reuse it.
 */
package th.co.movieplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privizo.hermes.android.mpth.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: the app launched from the launcher against the backend stand-in. Run alone, it is the
 * README's start command: it saves target/screens/home.png and prints what the screen shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void homePageShowsTheBackendsBannersAndCollections() throws IOException {
        MainActivity activity = launch();
        // Waiting on a title that only the backend's reply supplies shows that the data arrived.
        // settle() then runs before the text and picture are taken.
        waitFor(() -> screen(activity).contains("Thai Favourites"));
        settle();

        String screen = screen(activity);
        System.out.println("The screen shows: " + screen);
        System.out.println("Saved " + savePng(activity.getWindow().getDecorView(), "home"));

        assertTrue(screen, screen.contains("New Releases") && screen.contains("Thai Favourites"));
        assertTrue(screen, screen.contains("The Long Monsoon") && screen.contains("Tuk-Tuk Racers"));
        ViewPager topBanners = (ViewPager) activity.findViewById(com.privizo.hermes.android.R.id.view_pager);
        // The stand-in's data has three top banners.
        assertEquals(3, topBanners.getAdapter().getCount());
    }

    static File savePng(View view, String name) throws IOException {
        // Uses the view's laid-out size. A view not yet laid out has width or height 0, and
        // createBitmap then throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first run. Its false result when the folder already
        // exists is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The relative path resolves against the working directory; the absolute form is returned
        // so the printed location is unambiguous.
        return file.getAbsoluteFile();
    }
}
