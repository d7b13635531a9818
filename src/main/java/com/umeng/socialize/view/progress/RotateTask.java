/*
 * Timer task that sweeps a RotateDialog's view in config.segments steps, e.g. 8 segments give 0,
 * 45, …, 360 degrees, then 0 again.
 */
package com.umeng.socialize.view.progress;

import java.util.TimerTask;

class RotateTask extends TimerTask {

	final RotateDialog dialog;

	RotateTask(RotateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		int curIndex = dialog.tick % (dialog.config.segments + 1);

		dialog.view.setProgress(360f / dialog.config.segments * curIndex);

		if (curIndex == 0) {
			dialog.tick = 1;
		} else {
			dialog.tick++;
		}
	}

}
