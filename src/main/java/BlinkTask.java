/*
 * TimerTask that flips a MultiTapTextInput's cursor visibility and asks the main canvas to
 * repaint, so the cursor blinks at whatever interval the input schedules.
 */
import java.util.TimerTask;

public final class BlinkTask extends TimerTask {

    private final MultiTapTextInput input;

	private BlinkTask(MultiTapTextInput input) {

		this.input = input;
	}

	public final void run() {

		input.cursorVisible = !input.cursorVisible;
		MainCanvas.getInstance().repaint();
	}

	public BlinkTask(MultiTapTextInput multiTapTextInput,
			MultiTapTextInputAccessTag multiTapTextInputAccessTag) {
		this(multiTapTextInput);
	}
}
