/*
 * Checks the app update. At start the app is expected to download the APK that the server lists,
 * whole, to files/update.apk and to open it with an installer intent. SysAppUpdateParser is
 * expected to do nothing for a version that is not newer or for another package. updates() builds
 * the JSON shape the parser reads.
 */
package app.parse;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import app.AppTestCase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestCase {

    public static String updates(String pkg, String version) {
        return "{\"data\":[{\"name\":\"apps\",\"item\":[{\"packagename\":\"" + pkg + "\",\"version\":\"" + version
                + "\",\"url\":\"http://127.0.0.1:18765/app.apk\"}]}]}";
    }

    @Test
    public void aNewerVersionIsDownloadedWholeAndInstalled() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "update.apk");
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/app.apk")), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The file is deleted so that its absence after the three answers shows that none of them
        // started a download.
        assertTrue(apk.delete());
        SysAppUpdateParser parser = new SysAppUpdateParser(app);
        parser.handleSysAppUpdates(updates("com.dreamvod.cr.ai", "1"));
        parser.handleSysAppUpdates(updates("com.dreamvod.cr.ai", "0"));
        parser.handleSysAppUpdates(updates("com.example.weather", "9"));
        settle();
        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
