/*
 * Wraps one media Player that loops by restarting itself when playback reaches the end. create
 * builds the player once and realizes and prefetches it. play records a loop count and starts the
 * player with this object as its listener. playerUpdate uses up the count on each END_OF_MEDIA
 * event, and reset and close stop the player. While player is null, play, reset and close do
 * nothing, and every media exception is swallowed.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/** Smarter looping MIDI sound player. */
public final class SoundPlayer implements PlayerListener {


    public SoundPlayer(ResourceTable cache, String name, String mime) {
        resourceName = name;
        this.cache = cache;
        mimeType = mime;
    }

    private Player player;
    private String resourceName;

    public final void create() {
        if (player == null) {
            try {
                if (cache == null) {
                    // With no ResourceTable, the name is resolved by Class.getResourceAsStream,
                    // relative to this class's package unless it begins with a slash.
                    player = Manager.createPlayer(getClass().getResourceAsStream(resourceName),
                            mimeType);
                } else {
                    player = Manager.createPlayer(new ByteArrayInputStream((byte[])cache.get(resourceName)), mimeType);
                }
                player.realize();
                player.prefetch();
            } catch (Exception e) {

            }
        }
    }

    private ResourceTable cache = null;
    private String mimeType;

    /** Starts playback; loops is the number of extra repeats, or -1 to loop forever. */
    public final void play(int loops) {
        if (player != null) {
            try {
                loopCount = loops;
                if (player.getState() != Player.STARTED) {
                    player.addPlayerListener(this);
                    player.start();
                }
            } catch (Exception e) {

            }
        }
    }

    private int loopCount;

    public final void reset() {
        if (player != null && player.getState() != Player.CLOSED) {
            try {
                // Clearing the count first means an END_OF_MEDIA event arriving later resets the
                // player instead of restarting it.
                loopCount = 0;

                player.stop();
                player.realize();
                player.prefetch();
            } catch (Exception e) {
                
            }
        }
    }

    public final void close() {
        if (player != null) {
            try {
                player.stop();
                player.deallocate();
                player.close();
                // Clearing the field lets a later create build a fresh player.
                player = null;
            } catch (Exception e) {

            }
        }
    }

    public final void playerUpdate(Player pl, String event, Object data) {
        if (pl != null && event.compareTo(PlayerListener.END_OF_MEDIA) == 0) { //Loop seamlessly
            // With play(2), the first end lowers the count to 1 and restarts, the second lowers it
            // to 0 and restarts, and the third resets, giving three plays in all; -1 restarts
            // forever.
            if (loopCount > 0 || loopCount == -1) {
                try {
                    if (loopCount > 0) loopCount --;
                    if (pl.getState() != Player.CLOSED) {
                        pl.start();
                    }
                } catch (Exception e) {
                }
            } else {
                reset();
            }
        }
    }
}
