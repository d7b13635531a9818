/*
 * Timer task that steps a ReverseFrameDialog's view through its frames from last to first, or in
 * order when config.mode is 100, cycling through tick.
 */
package com.umeng.socialize.view.progress;

import java.util.TimerTask;

class ReverseFrameTask extends TimerTask {

	final ReverseFrameDialog dialog;

	ReverseFrameTask(ReverseFrameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		int curIndex = dialog.tick % dialog.config.frameCount;

		if (dialog.config.mode != 100) {
			dialog.view.setFrame(dialog.config.frameCount - 1
					- curIndex);
		} else {
			dialog.view.setFrame(curIndex);
		}

		if (curIndex == 0) {
			dialog.tick = 1;
		} else {
			dialog.tick++;
		}
	}

}
