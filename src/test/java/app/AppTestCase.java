/*
 * Base for the app's Robolectric tests. Before each test it makes sure one HTTP server from
 * VodServer.start is listening on port 18765 and puts the instrumentation out of touch mode, so
 * the app runs as on a TV. It also empties FileProvider's root cache. The server is kept in the
 * system properties, so all test classes in the same JVM share it. The static helpers start
 * MainActivity, find its MainFragment, press remote keys, fetch or click RecyclerView rows and
 * read the focused view. Each helper that can start a load ends with settle(), so assertions see
 * the finished screen.
 */
package app;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.datas.VODKind;
import com.sun.net.httpserver.HttpServer;
import com.zalvetor.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.main.MainFragment;
import manager.AppDownloader;
import stubs.VodServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app on a TV (no touch mode) against the VOD server stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** One stand-in for the whole run, kept in the system properties. */
    public static final String SERVER = "vod.stub";

    @Before
    public final void setUpHost() throws Exception {
        // Only the first test in the JVM, or the first after stopServer removed the entry, starts
        // a server; a second start on the same port would fail to bind.
        if (System.getProperties().get(SERVER) == null) {
            startServer();
        }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // FileProvider keeps the folders of the first application it saw; each test has new ones.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, hence setAccessible here and get(null) below.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    public static void startServer() throws IOException {
        // The HttpServer that VodServer.start returns is the stored value; stopServer casts it
        // back and stops it with no delay.
        System.getProperties().put(SERVER, VodServer.start(18765, Path.of("stubs/catalogue.txt")));
    }

    public static void stopServer() {
        ((HttpServer) System.getProperties().remove(SERVER)).stop(0);
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    public static MainFragment main(MainActivity activity) {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG);
    }

    /** Lets the app's loads and the main thread run until both are quiet. */
    public static void settle() {
        // Each round waits up to 20 seconds for a no-op task submitted to AppDownloader, then runs
        // 300 ms of main-looper time so that posted results are handled. Six rounds leave room for
        // loads that start further loads, 1.8 s of looper time in all. A timeout or failure of the
        // wait becomes an AssertionError.
        for (int i = 0; i < 6; i++) {
            try {
                AppDownloader.getInstance().submit(() -> {}).get(20, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /** A key of the remote, pressed and released on v. */
    public static void key(View v, int keyCode) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // If the row is still not laid out after the scroll and 100 ms of idling,
        // findViewHolderForAdapterPosition gives null and the test stops with a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void click(RecyclerView list, int position) {
        row(list, position).performClick();
        settle();
    }

    public static View focused(Activity activity) {
        return activity.getWindow().getDecorView().findFocus();
    }

    public static List<String> names(List<VODKind> kinds) {
        return kinds.stream().map(VODKind::getName).collect(Collectors.toList());
    }
}
