/*
 * A segment in a chain of followers. On each step a segment takes its oldest queued position and
 * state, queues its previous ones on the next segment, and decides whether that segment steps now
 * or waits. While waiting, a segment idles with random frames. hit detaches the rest of the chain
 * recursively, sends each segment off with a random sideways push, and hands it to GameLevel as an
 * enemy. paint draws from the end of the chain back, so earlier segments appear on top.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Tail extends Sprite {
    /**
     * True until hit; selects between idle animation and moving animation in tick.
     */
    private boolean waiting = true;
    /**
     * Queue of {x, y, state} short triples, oldest first; null or empty means nothing is pending.
     */
    private Vector moves;
    public Tail next;
    private byte stepCounter;

    public Tail(int tx, int ty) {
        super(100, tx, ty, 0, 0);
        this.runSpeed /= 2;
        this.setState((byte)2);

        // Six animation slots indexed by state; slots 4 and 5 are separate copies of the sets used
        // in slots 0 and 1.
        this.frames = new Animation[6];
        this.frames[0] = new Animation((Animation)SpaceTrip.sprites.getFrame("Gr"));
        this.frames[1] = new Animation((Animation)SpaceTrip.sprites.getFrame("Gl"));
        this.frames[2] = new Animation((Animation)SpaceTrip.sprites.getFrame("Gsr"));
        this.frames[3] = new Animation((Animation)SpaceTrip.sprites.getFrame("Gsl"));
        this.frames[4] = new Animation((Animation)SpaceTrip.sprites.getFrame("Gr"));
        this.frames[5] = new Animation((Animation)SpaceTrip.sprites.getFrame("Gl"));

        // Passes the point that puts the sprite's right and bottom edges on the far edges of tile
        // (tx, ty): with 16-pixel tiles, tx 2 and width 12, x is 48 - 12 = 36.
        this.clampPosition(((this.getStage().tileWidth * (tx + 1)) - this.getWidth()), ((this.getStage().tileHeight * (ty + 1)) - this.getHeight()));
    }

    /**
     * Appends at the end of the chain by recursion, and ignores itself or its current next. The
     * new segment starts at this segment's position, and its animation is advanced until its index
     * matches this segment's animation for the same state, then one frame more. That loop ends
     * only if nextFrame can reach that index.
     */
    public final void link(Tail nextTail) {
        if(nextTail == this || nextTail == this.next) {
            return;
        }

        if(this.next == null) {
            this.next = nextTail;
            this.next.posX = this.posX;
            this.next.posY = this.posY;

            while (this.next.frames[this.next.state].index != this.frames[this.next.state].index)
               this.next.frames[this.next.state].nextFrame();

            this.next.frames[this.next.state].nextFrame();
        }
        else {
            this.next.link(nextTail);
        }
    }

    /**
     * Skips a move identical to the last one queued, so repeated identical steps do not make the
     * queue longer.
     */
    public final void queueMove(int mx, int my, byte s) {
        short[] move = { (short)mx, (short)my, (short)s };

        if(this.moves == null || this.moves.size() == 0) {
            this.moves = new Vector();
            this.moves.addElement(move);
        } else {
            short[] lastMove = (short[])this.moves.lastElement();

            if(lastMove[0] != mx || lastMove[1] != my || (byte)lastMove[2] != s) {
                this.moves.addElement(move);
            }
        }
    }

    /**
     * Moving segments run the base tick, and every sixth positive tick switch between walking
     * states: 1 or 3 go to 0, and 0 or 2 go to 1. Waiting segments only advance, and every third
     * positive tick choose idle state 2 + MathUtil.randomInt(2) and advance it r + 1 frames.
     * Returns true on any positive tick while waiting.
     */
    public final boolean tick(long ms) {
        boolean flag = false;

        if(!this.waiting) {
            flag = super.tick(ms);

            if(this.ticks > 0) {
                this.stepCounter++;

                if(this.stepCounter >= 6) {
                    this.stepCounter = 0;

                    if(this.state == 1 || this.state == 3) {
                        this.setState((byte)0);
                    } else if(this.state == 0 || this.state == 2) {
                        this.setState((byte)1);
                    }
                }
            }
        } else {
            this.advance(ms);

            if(this.ticks > 0) {
                this.stepCounter++;

                if(this.stepCounter >= 3) {
                    this.stepCounter = 0;
                    this.state = (byte)(2 + MathUtil.randomInt(2));
                    
                    int r = MathUtil.randomInt(3);
                    
                    for(int i = 0; i <= r; i++) {
                        this.frames[this.state].nextFrame();
                    }
                }

                flag = true;
            }
        }

        return flag;
    }

    public final int queueSize() {
        if(this.moves != null) {
            return this.moves.size();
        }
        return 0;
    }

    /**
     * Takes the oldest queued move, if any, advances the current animation, and queues the
     * previous position on the next segment. The next segment steps at once when x is unchanged,
     * or when it is 15 or more pixels away horizontally or at least its own height away
     * vertically. Otherwise it steps only once its queue holds 2 or more moves, so a queue of 1
     * waits one more step.
     */
    public final void step() {
        int oldX = this.posX;
        int oldY = this.posY;
        int oldState = this.state;

        if(this.moves != null && this.moves.size() > 0) {
            short[] move = (short[])this.moves.firstElement();
            this.posX = move[0];
            this.posY = move[1];
            this.state = (byte)move[2];
            this.moves.removeElement(move);
        }

        this.frames[this.state].nextFrame();

        if(this.next != null) {
            this.next.queueMove(oldX, oldY, (byte)oldState);

            if(oldX == this.posX) {
                this.next.step();
                return;
            }

            if(Math.abs(this.next.posX - this.posX) >= 15 || Math.abs(this.next.posY - this.posY) >= this.next.getHeight()) {
                this.next.step();
                return;
            }
            
            if(this.next.queueSize() < 2) {
                return;
            }
            else {
                this.next.step();
            }
        }
    }

    /**
     * The tail end is painted first, so this segment is drawn over the segments behind it.
     */
    public final void paint(Graphics g) {
        if(this.next != null) {
            this.next.paint(g);
        }

        super.paint(g);
    }

    /**
     * Detaches and hits the rest of the chain first, then stops waiting and drops queued moves. A
     * walking segment picks a random walking state.
     */
    public final void hit() {
        if(this.next != null) {
            this.next.hit();
            this.next = null;
        }

        this.waiting = false;
        this.moves = null;
        this.stepCounter = 0;

        if(this.state == 0 || this.state == 1) {
            this.setState((byte)(0 + MathUtil.randomInt(2)));
        }

        int vx = this.velocityX;
        // A one-update sideways push: with 16-pixel tiles it is MathUtil.randomInt(8) - 16. The
        // old velocity is restored afterwards.
        this.velocityX = MathUtil.randomInt(this.getStage().tileWidth / 2) - this.getStage().tileWidth;
        this.update(1);
        this.velocityX = vx;

        GameLevel.addEnemy(this);
    }

    /**
     * Hits this segment on overlap and returns true. If a later segment reports a hit, this
     * segment drops its link, so the chain ends here, and this call still returns false.
     */
    public final boolean handleEvent(AnimatedActor t) {
        if(this.overlapsTarget(t)) {
            this.hit();
            return true;
        }

        if(this.next != null && this.next.handleEvent(t)) {
            this.next = null;
        }

        return false;
    }
}
