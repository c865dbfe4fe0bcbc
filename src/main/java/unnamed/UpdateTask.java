/*
 * Timer callback that advances the canvas state, then requests a repaint.
 */
package unnamed;

import java.util.TimerTask;

final class UpdateTask extends TimerTask {
	private XrayCanvas panel;

	public UpdateTask(XrayCanvas panel) {
		this.panel = panel;
	}

	public final void run() {
		panel.update();
		panel.repaint();
	}
}
