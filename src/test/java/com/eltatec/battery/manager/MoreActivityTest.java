/*
 * Checks the More tab's list of installed applications, each row rendered with the app's label and
 * icon. It also checks the back dialog, whose don't-share button finishes the activity without
 * setting the shared flag.
 */
package com.eltatec.battery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 18: the More tab, and its copy of the back rule. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Test
	public void listsInstalledAppsLeavingOutSystemOnes() {
		// Five packages are installed here, yet only Notes among them is expected in the list,
		// after this app's own "Battery Manager" entry.
		TaskManagerActivityTest.install("com.android.chrome", "Chrome", "1.0");
		TaskManagerActivityTest.install("com.google.maps", "Google Maps", "1.0");
		TaskManagerActivityTest.install("com.example.bare", "Bare", null);
		TaskManagerActivityTest.install("com.example.calc", "Calculator", "1.0");
		TaskManagerActivityTest.install("com.example.notes", "Notes", "2.0");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		ListView list = (ListView) more.findViewById(R.id.more_list_view);
		ListAdapter adapter = list.getAdapter();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is rendered through getView and must show a label and an icon background.
			View row = adapter.getView(i, null, list);
			labels.add(((TextView) row.findViewById(R.id.file_item_textview)).getText().toString());
			assertNotNull(row.findViewById(R.id.file_item_imageview).getBackground());
		}
		assertEquals(Arrays.asList("Battery Manager", "Notes"), labels);
	}

	@Test
	public void backOffersShareAndExitLeavesTheFlagUnset() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Don't-share closes the activity and leaves the flag at 0.
		dialog.findViewById(R.id.facebook_alert_layout_dont_share).performClick();
		assertTrue(more.isFinishing());
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(more).getInt("facebook_shared", 0));
		// The flag was unset, so the dialog is the variant with the share checkbox.
		assertNotNull(dialog.findViewById(R.id.facebook_share_checkbox));
	}
}
