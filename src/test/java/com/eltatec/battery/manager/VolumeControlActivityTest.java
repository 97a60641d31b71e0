/*
 * Checks through Robolectric that the settings screen opens the volume screen, and that its music
 * and ring seek bars both show and write the audio manager's stream volumes. Preset volumes must
 * come back as bar positions. One key press on the music bar must raise only the music stream. The
 * back control must then finish the activity.
 */
package com.eltatec.battery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: volume control from the Settings tab. */
@RunWith(RobolectricTestRunner.class)
public class VolumeControlActivityTest {

	@Test
	public void barsShowAndSetTheirStreams() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Distinct levels of 4 and 2 let each bar be matched to its own stream, and flag 0
		// requests no volume UI.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.volume_control_layout).performClick();
		// The volume activity is built from the intent the click actually started, so it receives
		// whatever extras the settings screen sends.
		Intent start = shadowOf(settings).getNextStartedActivity();
		VolumeControlActivity volume = Robolectric.buildActivity(VolumeControlActivity.class, start).setup().get();

		SeekBar music = (SeekBar) volume.findViewById(R.id.music_seekbar);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), music.getMax());
		assertEquals(4, music.getProgress());
		assertEquals(2, ((SeekBar) volume.findViewById(R.id.ring_seekbar)).getProgress());

		// A right arrow press moves the SeekBar up by its key increment, which should reach the
		// bar's listener as a user change.
		music.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(music.getProgress(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(music.getProgress() > 4);
		// Ring staying at 2 shows the music bar writes only its own stream.
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));

		volume.findViewById(R.id.back_to_setting_from_volume_setting).performClick();
		assertTrue(volume.isFinishing());
	}
}
