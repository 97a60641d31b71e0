/*
 * Ties six seek bars of the volume_setting layout to audio streams through one AudioManager. Each
 * bar spans zero to its stream's maximum, starts at the stream's current volume, and writes every
 * change straight back. The back button only finishes the activity.
 */
package com.eltatec.battery.manager;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

/**
 * Volume screen opened from SettingActivity: one bar for each audio stream, showing and setting
 * that stream's volume.
 */
public class VolumeControlActivity extends Activity {

	AudioManager audioManager;
	Button backButton;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume_setting);
		// Must be assigned before the volumeBar calls, which read it at once and again inside
		// their listeners.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		volumeBar(R.id.alarm_seekbar, AudioManager.STREAM_ALARM);
		volumeBar(R.id.music_seekbar, AudioManager.STREAM_MUSIC);
		volumeBar(R.id.ring_seekbar, AudioManager.STREAM_RING);
		volumeBar(R.id.system_seekbar, AudioManager.STREAM_SYSTEM);
		volumeBar(R.id.voice_seekbar, AudioManager.STREAM_VOICE_CALL);
		volumeBar(R.id.notification_seekbar, AudioManager.STREAM_NOTIFICATION);
		backButton = (Button) findViewById(R.id.back_to_setting_from_volume_setting);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void volumeBar(int id, final int stream) {
		SeekBar seekBar = (SeekBar) findViewById(id);
		// Max is set before progress because setProgress clamps to the current max.
		seekBar.setMax(audioManager.getStreamMaxVolume(stream));
		seekBar.setProgress(audioManager.getStreamVolume(stream));
		// The listener is attached after setProgress, so the initial value does not trigger a
		// write back.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs for every change whether or not fromUser is set; flags 0 asks for no system
				// volume panel or sound.
				audioManager.setStreamVolume(stream, progress, 0);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}
}
