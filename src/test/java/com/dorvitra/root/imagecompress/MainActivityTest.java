/*
 * Robolectric tests that create sized files in the app's files folder, launch MainActivity, and
 * then read the laid-out rows or click the first one. Click tests check the started intent's
 * action, URI, MIME type and read grant, including the file URI used below SDK 24.
 */
package com.dorvitra.root.imagecompress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    /**
     * The file is sized with setLength and no bytes are written, so any length is cheap; an
     * existing file of the same name is truncated or grown.
     */
    private File write(String name, long length) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    private RecyclerView start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the pending layout, so the rows exist as child views before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The RecyclerView passed to setContentView is the content view's only child.
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Clicks the only row of a list that holds one 10-byte file, and returns the intent that the
     * click started.
     */
    private Intent tap(String name) throws Exception {
        write(name, 10);
        // FileProvider keeps each authority's root, and every test has a new files folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        start().getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsShowNameDateAndSize() throws Exception {
        // A fixed UTC default zone keeps the asserted date string the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        write("small.png", 1500).setLastModified(1615041005000L);
        write("big.png", 2560 * 1024 + 1000);
        RecyclerView list = start();
        assertEquals(2, list.getChildCount());
        // listFiles gives no fixed order, so the row of small.png is found by name, and the other
        // row is 1 - small.
        int small = text(list, 0, R.id.single_file_name).equals("small.png") ? 0 : 1;
        assertEquals("06/03/21  02:30:05 PM", text(list, small, R.id.created_date));
        // 1500 bytes shows as 1KB, and 2560*1024+1000 = 2622440 bytes shows as 2.0MB.
        assertEquals("1KB", text(list, small, R.id.siz_file));
        assertEquals("big.png", text(list, 1 - small, R.id.single_file_name));
        assertEquals("2.0MB", text(list, 1 - small, R.id.siz_file));
    }

    @Test
    public void tapOpensContentUriWithTypeAndReadGrant() throws Exception {
        Intent intent = tap("photo.jpg");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The authority is the package name plus .fileProvider, and the files segment maps to the
        // files folder.
        assertEquals("content://com.dorvitra.root.imagecompress.fileProvider/files/photo.jpg", intent.getData().toString());
        assertEquals("image/jpeg", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void nameWithoutDotOpensWithNoType() throws Exception {
        assertNull(tap("notes").getType());
    }

    @Test
    public void belowSdk24TapOpensFileUri() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Fakes SDK 23; the finally block restores the real value so that later tests are
        // unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            assertEquals("file", tap("photo.jpg").getData().getScheme());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void emptyFolderShowsNoRows() {
        RecyclerView list = start();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getChildCount());
    }
}
