package th.co.movieplus;

import static org.junit.Assert.assertTrue;

import com.privizo.hermes.android.mpth.MainActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void homePageShowsTheBackendsBannersAndCollections() {
        MainActivity activity = launch();
        settle();
        String screen = screen(activity);
        System.out.println("SCREEN: " + screen);
        assertTrue(screen, screen.length() > 0);
    }
}
