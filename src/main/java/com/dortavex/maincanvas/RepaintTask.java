/*
 * Timer task that repaints its SplashCanvas each time the timer runs it.
 */
package com.dortavex.maincanvas;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

	private SplashCanvas canvas;

	public RepaintTask(SplashCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void run() {
		canvas.repaint();
	}

}
