package com.umeng.socialize.view.progress;

import java.util.TimerTask;

/**
 * Steps the dialog's frame index once per timer tick and shows that frame.
 */
class FrameTask extends TimerTask {

	final ProgressDialog2 dialog;

	FrameTask(ProgressDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// A frameCount of zero throws ArithmeticException here.
		int curIndex = dialog.frameIndex % dialog.frameCount;

		dialog.view.setFrame(curIndex);

		// when return to first frame,
		// let frameIndex pointer to second frame
		if (curIndex == 0) {
			dialog.frameIndex = 1;
		} else {
			dialog.frameIndex++;
		}
	}

}
