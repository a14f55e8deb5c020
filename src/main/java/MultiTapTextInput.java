/*
 * Overlay screen for typing up to seven characters with phone-keypad multi-tap. A first press of a
 * key inserts its first character after the cursor. Pressing the same key again before the
 * one-second commit timer fires cycles the character under the cursor through that key's list,
 * wrapping around. CommitTimerTask ends the cycle by resetting lastKey and k. BlinkTask toggles
 * cursorVisible every half second from onShow until onLeave. Soft keys are forwarded to the Menu
 * listener, whose parent is set to this screen; SOFT2 first deletes the character at the cursor.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class MultiTapTextInput extends OverlayScreen {

	private Menu keyListener;

	public String text;

	private BlinkTask blinkTask;
	public boolean cursorVisible;
	/**
	 * The character at cursorPos is the one that replaceChar rewrites and deleteChar removes.
	 * Insertion goes after it, and moveLeft and moveRight keep it between 0 and the last index.
	 */
	public int cursorPos; /* index of char before cursor */

	private Timer timer;

	/**
	 * Each list ends with its key's digit, so cycling reaches the digit before wrapping back to
	 * the first letter.
	 */
	private static final char[] zeroChars = { '0' };
	private static final char[] oneChars = { '1' };
	private static final char[] abcChars = { 'a', 'b', 'c', '2' };
	private static final char[] defChars = { 'd', 'e', 'f', '3' };
	private static final char[] ghiChars = { 'g', 'h', 'i', '4' };
	private static final char[] jklChars = { 'j', 'k', 'l', '5' };
	private static final char[] mnoChars = { 'm', 'n', 'o', '6' };
	private static final char[] pqrsChars = { 'p', 'q', 'r', 's', '7' };
	private static final char[] tuvChars = { 't', 'u', 'v', '8' };
	private static final char[] wxyzChars = { 'w', 'x', 'y', 'z', '9' };
	private static final char[] starChars = { '*' };

	private boolean upperCase = false;
	/**
	 * The key code of the previous press; a digit press matching it, with a character pending,
	 * cycles instead of inserting.
	 */
	private int lastKey = 0;
	/**
	 * The number of repeat presses of lastKey since the insert, or -1 when no character is
	 * pending.
	 */
	private int k = -1;
	private Timer commitTimer = null;

	public MultiTapTextInput(Screen parentScreen, Menu keyListener) {

		super(parentScreen);

		this.keyListener = keyListener;
		this.keyListener.parent = this;

		this.text = "";

		timer = new Timer();
		// The null tag only selects the public constructor.
		blinkTask = new BlinkTask(this, null);
	}

	public void onShow() {
		// The first toggle comes after 500 ms, then one every 500 ms. A TimerTask can be scheduled
		// only once, so this works once per instance, before onLeave.
		timer.schedule(blinkTask, 500, 500);
	}

	public final void onLeave() {
		// A cancelled task stops the blinking and cannot be scheduled again. The cancelled timer
		// ends its thread.
		blinkTask.cancel();
		timer.cancel();
	}

	public final void onKeyPressed(int keyCode, int action) {

		if (action == -81) { // SOFT2

			deleteChar();
			lastKey = keyCode;
			keyListener.handleKey(keyCode, action);

		} else if (action == -64) { // SOFT1

			keyListener.handleKey(keyCode, action);

		} else if (action == Canvas.LEFT && keyCode != Canvas.KEY_NUM4) {

			// KEY_NUM4 and KEY_NUM6 are excluded so that phones mapping those digits to LEFT/RIGHT
			// still type letters.
			moveLeft();
			lastKey = keyCode;

		} else if (action == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6) {

			moveRight();
			lastKey = keyCode;

		} else if (keyCode == Canvas.KEY_POUND) {
			// This flips case only for characters typed later. Because lastKey becomes the pound
			// key, a pending cycle also ends here.
			upperCase = !upperCase;

		} else if (keyCode == lastKey && k != -1) {

			// The index expression k - k / len * len is k modulo len. For example, on key 2 the
			// presses give a, b, c, 2, then a again at k = 4.
			k++;

			switch (keyCode) {

			case Canvas.KEY_NUM0:
				replaceChar(applyCase(zeroChars[k
						- k / zeroChars.length * zeroChars.length]));
				break;
			case Canvas.KEY_NUM1:
				replaceChar(applyCase(oneChars[k
						- k / oneChars.length * oneChars.length]));
				break;
			case Canvas.KEY_NUM2:
				replaceChar(applyCase(abcChars[k
						- k / abcChars.length * abcChars.length]));
				break;
			case Canvas.KEY_NUM3:
				replaceChar(applyCase(defChars[k
						- k / defChars.length * defChars.length]));
				break;
			case Canvas.KEY_NUM4:
				replaceChar(applyCase(ghiChars[k
						- k / ghiChars.length * ghiChars.length]));
				break;
			case Canvas.KEY_NUM5:
				replaceChar(applyCase(jklChars[k
						- k / jklChars.length * jklChars.length]));
				break;
			case Canvas.KEY_NUM6:
				replaceChar(applyCase(mnoChars[k
						- k / mnoChars.length * mnoChars.length]));
				break;
			case Canvas.KEY_NUM7:
				replaceChar(applyCase(pqrsChars[k
						- k / pqrsChars.length * pqrsChars.length]));
				break;
			case Canvas.KEY_NUM8:
				replaceChar(applyCase(tuvChars[k
						- k / tuvChars.length * tuvChars.length]));
				break;
			case Canvas.KEY_NUM9:
				replaceChar(applyCase(wxyzChars[k
						- k / wxyzChars.length * wxyzChars.length]));
				break;
			case Canvas.KEY_STAR:
				replaceChar(applyCase(starChars[k
						- k / starChars.length * starChars.length]));
				break;
			}

			// Each repeat press restarts the one-second window for the next repeat.
			scheduleCommit(1000);

		} else {

			// A new character is inserted only below seven characters, but the commit timer is
			// still restarted. With nothing inserted, no character is pending.
			k = -1;
			// Insertion only happens below seven characters.
			if (text.length() < 7) {

				k = 0;

				switch (keyCode) {

				case Canvas.KEY_NUM0:
					insertChar(applyCase(zeroChars[0]));
					break;
				case Canvas.KEY_NUM1:
					insertChar(applyCase(oneChars[0]));
					break;
				case Canvas.KEY_NUM2:
					insertChar(applyCase(abcChars[0]));
					break;
				case Canvas.KEY_NUM3:
					insertChar(applyCase(defChars[0]));
					break;
				case Canvas.KEY_NUM4:
					insertChar(applyCase(ghiChars[0]));
					break;
				case Canvas.KEY_NUM5:
					insertChar(applyCase(jklChars[0]));
					break;
				case Canvas.KEY_NUM6:
					insertChar(applyCase(mnoChars[0]));
					break;
				case Canvas.KEY_NUM7:
					insertChar(applyCase(pqrsChars[0]));
					break;
				case Canvas.KEY_NUM8:
					insertChar(applyCase(tuvChars[0]));
					break;
				case Canvas.KEY_NUM9:
					insertChar(applyCase(wxyzChars[0]));
					break;
				case Canvas.KEY_STAR:
					insertChar(applyCase(starChars[0]));
					break;
				}
			}

			scheduleCommit(1000);
		}

		lastKey = keyCode;
		MainCanvas.getInstance().repaint();
	}

	public final void onKeyReleased(int keyCode, int action) {
	}

	public final void paint(Graphics g) {

		drawOverlay(g);
		paintContent(g);
		drawBackground(g);
		drawForeground(g);
	}

	public abstract void paintContent(Graphics g);

	/**
	 * Puts ch just after cursorPos and moves the cursor onto it, so a following replaceChar edits
	 * the new character. For example, "ab" with cursorPos 0 becomes "axb" with cursorPos 1. On
	 * empty text the cursor stays at 0, which is the new character.
	 */
	private void insertChar(char ch) {

		String replacement = String.valueOf(ch);

		String preStr = "";
		String postStr = "";

		if (cursorPos >= 0 && text.length() > 0) {
			preStr = text.substring(0, cursorPos + 1);
		}

		if (cursorPos <= text.length() - 1) {
			postStr = text.substring(cursorPos + 1);
		}

		text = preStr + replacement + postStr;

		moveRight();
	}

	/**
	 * Has no effect on empty text; otherwise it swaps only the character at cursorPos.
	 */
	private void replaceChar(char ch) {

		if (text.length() >= 1 && cursorPos >= 0) {

			String replacement = String.valueOf(ch);

			String preStr = "";
			String postStr = "";

			if (cursorPos > 0) {
				preStr = text.substring(0, cursorPos);
			}

			if (cursorPos < text.length() - 1) {
				postStr = text.substring(cursorPos + 1);
			}

			text = preStr + replacement + postStr;
		}
	}

	/**
	 * For example, "abc" with cursorPos 2 becomes "ab" with cursorPos 1; at cursorPos 0 it becomes
	 * "bc" and the cursor stays at 0.
	 */
	private void deleteChar() {

		if (text.length() >= 1 && cursorPos >= 0) {

			String preStr = text.substring(0, cursorPos);
			String postStr = text.substring(cursorPos + 1);

			text = preStr + postStr;

			moveLeft();
		}
	}

	private void moveLeft() {

		if (cursorPos > 0) {
			cursorPos--;
		}
	}

	private void moveRight() {

		if (cursorPos < text.length() - 1) {
			cursorPos++;
		}
	}

	/**
	 * Cancelling the previous Timer stops its pending commit and ends its thread. The commit
	 * therefore fires delay ms after the last call only.
	 */
	private void scheduleCommit(long delay) {

		if (commitTimer != null) {
			commitTimer.cancel();
		}

		commitTimer = new Timer();
		commitTimer.schedule(new CommitTimerTask(this, null), delay);
	}

	private char applyCase(char ch) {

		if (upperCase) {
			return Character.toUpperCase(ch);
		} else {
			return Character.toLowerCase(ch);
		}
	}

	/**
	 * Static setters let CommitTimerTask reset the private multi-tap state; each returns the value
	 * it assigned.
	 */
	public static final int setLastKey(MultiTapTextInput self, int lastKey) {
		self.lastKey = lastKey;
		return lastKey;
	}

	public static final int setK(MultiTapTextInput self, int k) {
		self.k = k;
		return k;
	}
}
