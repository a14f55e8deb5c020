/**
 * Empty type used only as a parameter type to select the public BlinkTask and CommitTimerTask
 * constructors; callers pass null.
 */
public final class MultiTapTextInputAccessTag {
}
