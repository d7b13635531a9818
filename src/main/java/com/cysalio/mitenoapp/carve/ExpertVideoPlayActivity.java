/*
 * Plays a video full screen in a VideoView built in code, with standard playback controls,
 * starting as soon as the screen is created.
 */
package com.cysalio.mitenoapp.carve;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 专家课件播放: plays the courseware at the address VideoListActivity passes as "Videounitaddr".
 */
public class ExpertVideoPlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView video = new VideoView(this);
		setContentView(video);
		video.setMediaController(new MediaController(this));
		// Uri.parse throws on a null string, so the address extra has to be supplied.
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("Videounitaddr")));
		video.start();
	}
}
