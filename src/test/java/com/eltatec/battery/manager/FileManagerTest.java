/*
 * Builds a small tree under /sdcard, then reaches FileManager through the Utilities tab's file
 * manager click and checks the rows. Folders come first, then files, each group by name, with
 * icons chosen by extension. Tapping a folder lists its contents behind a ".." row that leads back
 * up. A known file type opens through ACTION_VIEW with its MIME type, while an unknown one only
 * raises a toast. Back returns RESULT_OK and finishes.
 */
package com.eltatec.battery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the file manager from the Utilities tab. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

	/**
	 * Paths this test created, newest first, so cleanup reaches children before their folders.
	 */
	private final List<File> made = new ArrayList<File>();
	private ListView list;

	private File make(String path, boolean folder) throws Exception {
		File f = new File(path);
		// A path is recorded only when this call really created it, so an existing /sdcard or file
		// is never deleted afterwards.
		if (folder ? f.mkdirs() : f.createNewFile())
			made.add(0, f);
		return f;
	}

	@After
	public void removeMade() {
		// File.delete fails on a non-empty folder; the newest-first order empties each folder
		// before it is deleted.
		for (File f : made)
			f.delete();
	}

	/** Names of the rows, keeping only those this test made and "..". */
	private List<String> rows() {
		// The listed directory may hold other entries, so only this test's names and ".." are
		// kept. Each is kept as name:icon resource, so order and icon are checked together.
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			FileItem item = (FileItem) adapter.getItem(i);
			for (File f : made)
				if (item.getName().equals(f.getName()))
					names.add(item.getName() + ":" + item.getImage());
			if (item.getName().equals(".."))
				names.add(item.getName() + ":" + item.getImage());
		}
		return names;
	}

	/**
	 * Clicks the first row whose name matches; an unknown name clicks nothing.
	 */
	private void tap(String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (((FileItem) adapter.getItem(i)).getName().equals(name)) {
				shadowOf(list).performItemClick(i);
				return;
			}
	}

	@Test
	public void browsesSdcardAndOpensFilesByType() throws Exception {
		make("/sdcard", true);
		make("/sdcard/zeta-test", true);
		make("/sdcard/Alpha-test", true);
		make("/sdcard/zeta-test/song-test.mp3", false);
		make("/sdcard/b-test.txt", false);
		make("/sdcard/A-test.pdf", false);
		make("/sdcard/c-test.xyz", false);

		UtilitiesActivity utilities = Robolectric.buildActivity(UtilitiesActivity.class).setup().get();
		utilities.findViewById(R.id.file_manager_layout).performClick();
		Intent start = shadowOf(utilities).getNextStartedActivity();
		FileManager files = Robolectric.buildActivity(FileManager.class, start).setup().get();
		list = (ListView) files.findViewById(R.id.task_item_list_view);

		// Folders come before files, each group ordered by name; .pdf, .txt and an unrecognized
		// extension map to the pdf, text and unknown icons.
		List<String> top = Arrays.asList("Alpha-test:" + R.drawable.folder, "zeta-test:" + R.drawable.folder,
				"A-test.pdf:" + R.drawable.pdf, "b-test.txt:" + R.drawable.text, "c-test.xyz:" + R.drawable.unknown);
		assertEquals(top, rows());
		// Goes through the adapter's getView to check that the rendered text matches the first
		// item's name.
		TextView firstRow = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.file_item_textview);
		assertEquals(((FileItem) list.getAdapter().getItem(0)).getName(), firstRow.getText().toString());

		tap("zeta-test");
		// Inside a folder, a ".." row with the folder icon is listed before the folder's contents.
		assertEquals(Arrays.asList("..:" + R.drawable.folder, "song-test.mp3:" + R.drawable.audio), rows());
		tap("..");
		assertEquals(top, rows());

		tap("b-test.txt");
		Intent view = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/b-test.txt")), view.getData());
		assertEquals("text/plain", view.getType());

		tap("c-test.xyz");
		// No viewer intent is sent for an unknown type; the toast names the file instead.
		assertEquals("File Clicked Cannot be opened : c-test.xyz", ShadowToast.getTextOfLatestToast());

		files.findViewById(R.id.back_to_utilities_from_task_manager).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
		assertTrue(files.isFinishing());
	}
}
