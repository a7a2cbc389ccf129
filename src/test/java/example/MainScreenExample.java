/*
 * Starts MainActivity under Robolectric with native graphics and waits for its loads. It then
 * prints the main screen's clock, kind lists, page label and movie titles, and saves the decor
 * view as a PNG. It starts no server itself, so the loads reach only a server already listening on
 * the app's address.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.datas.VODKind;
import com.datas.VODMovie;
import com.zalvetor.MainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import app.main.MainFragment;
import manager.AppDownloader;

import static java.util.stream.Collectors.toList;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the README's start: runs com.zalvetor.MainActivity under Robolectric against
 * the VOD server stand-in (java stubs/VodServer.java), prints what the main screen shows and writes
 * it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenExample {

    @Test
    public void start() throws Exception {
        // a TV: no touch screen, focus moves with the remote's keys
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settle loop of AppTestCase run for eight rounds; get waits here without a time
        // limit.
        for (int i = 0; i < 8; i++) {
            AppDownloader.getInstance().submit(() -> {}).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG);
        System.out.println("clock: " + main.timeView.getText());
        System.out.println("kinds: " + main.mKindAdapter.kinds.stream().map(VODKind::getName).collect(toList()));
        System.out.println("primary kinds: " + main.mPKindAdapter.kinds.stream().map(VODKind::getName).collect(toList()));
        System.out.println("title: " + main.kindInfoView.getText() + "  " + main.pageInfoView.getText());
        System.out.println("movies: " + main.mContentAdapter.movies.stream().map(VODMovie::getTitle).collect(toList()));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and real pixels come only from the
        // NATIVE graphics mode set on the class; target/ must already exist, because
        // FileOutputStream creates no folders.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/main-screen.png");
    }
}
