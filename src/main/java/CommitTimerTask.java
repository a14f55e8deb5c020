/*
 * TimerTask that ends a pending multi-tap character: with lastKey 0 and k -1, the next key press
 * inserts a new character instead of cycling the current one.
 */
import java.util.TimerTask;

public final class CommitTimerTask extends TimerTask {

	private final MultiTapTextInput input;

	private CommitTimerTask(MultiTapTextInput input) {

		this.input = input;
	}

	public final void run() {

		MultiTapTextInput.setLastKey(input, 0);
		MultiTapTextInput.setK(input, -1);
	}

	public CommitTimerTask(MultiTapTextInput multiTapTextInput,
			MultiTapTextInputAccessTag multiTapTextInputAccessTag) {
		this(multiTapTextInput);
	}
}
