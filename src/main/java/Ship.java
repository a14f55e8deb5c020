/**
 * Ships behave according to their type byte. Type 1 runs at 1.5 times runSpeed, flips between
 * states 0 and 1 while stopped and is removed after covering a stage width. Type 2 descends from
 * the top of the map to where it was placed. setType picks frame sets for types 3 to 8. setType
 * and collideWith change velocityX only for one update step and then restore it. A new ship is
 * placed at its column's left edge with its bottom on the lower edge of its row.
 */
public final class Ship extends Sprite {

    /**
     * Horizontal pixels a type 1 ship has covered, summed from the absolute velocityX on each tick
     * after ticks rises above 0.
     */
    private int travelled;
    public byte type;
    /**
     * Target y of a type 2 ship's descent, taken from its placed position in the constructor.
     */
    private int returnOffset;
    /**
     * True while a type 2 ship is still descending; until it clears, tick skips the normal sprite
     * tick.
     */
    private boolean returning;

    final public void setType(byte shipType) {

        type = shipType;

        // velocityX is pointed to a side chosen by comparing the player's x with this ship's, only
        // for the update(1) calls below; it is restored at the end.
        int oldVelocity = velocityX;

        if (GameLevel.player.posX < posX) {

            velocityX = runSpeed;
        }
        else {

            velocityX = -runSpeed;
        }

        switch (shipType) {

        default:
            update(1);
            break;

        case 3:
        case 4:
        case 5:
        case 6:
        case 7:

            // All six slots share one frame set, index type - 1, so type 3 uses frameSets[2].
            frames = null;
            frames = new Animation[6];

            frames[1] = frames[2] = frames[3] =
                frames[4] = frames[5] = frames[0] =
                    AssetCache.frameSets[shipType - 1];

            update(1);
            break;

        case 8:

            frames = null;
            frames = new Animation[6];

            // The frame key is "b", then the type, then a random digit 0 to 2, such as b81; unlike
            // the other cases, no update(1) follows.
            frames[0] = frames[1] = frames[2] = frames[3] =
                frames[4] = frames[5] =
                    (Animation) SpaceTrip.sprites.getFrame(
                        new StringBuffer()
                        .append("b")
                        .append(String.valueOf(shipType))
                        .append(String.valueOf(MathUtil.randomInt(3)))
                        .toString());

            break;
        }

        velocityX = oldVelocity;
    }

    public Ship(int column, int row, byte type) {

        super(100, column, row, 0, 0);

        this.type = type;

        frames = new Animation[6];

        // Only types 0 and 2 fill the slots here, with frame sets 0 and 1.
        if (type == 0) {

            frames[0] = frames[1] = frames[2] = frames[3] =
                frames[4] = frames[5] =
                    AssetCache.frameSets[0];
        }
        else if (type == 2) {

            frames[0] = frames[1] = frames[2] = frames[3] =
                frames[4] = frames[5] =
                    AssetCache.frameSets[1];
        }

        // The y puts the sprite's bottom on the row's lower edge: tileHeight 16, row 2 and height
        // 20 give 48 - 20 = 28.
        clampPosition(column * getStage().tileWidth,
                      (row + 1) * getStage().tileHeight - getHeight());

        // Type 2 starts at the top of the map and moves down to its place in tick.
        if (type == 2) {

            returnOffset = posY;
            posY = 0;
            returning = true;
        }
    }

    final public boolean tick(long millis) {

        if (type == 1 && velocityX != 0) {

            // Keeps the direction but forces speed to 1.5 times runSpeed, rounded toward zero:
            // runSpeed 3 gives 4 or -4.
            int sign = velocityX / Math.abs(velocityX);

            velocityX = 3 * sign * runSpeed / 2;
        }

        if (type == 2 && returning) {

            // While descending, a missing player or one with nothing remaining makes tick return
            // false at once.
            if (GameLevel.player == null ||
                GameLevel.player.getRemaining() <= 0) {

                return false;
            }

            // Each tick moves down by 3 * runSpeed / 2 and snaps to the target on overshoot; the
            // camera shakes once, on arrival.
            posY += 3 * runSpeed / 2;

            if (posY >= returnOffset) {

                posY = returnOffset;
                returning = false;

                GameLevel.shakeCamera();
            }

            return true;
        }

        boolean alive = super.tick(millis);

        if (this.ticks > 0 && type == 1) {

            travelled += Math.abs(velocityX);

            // Once the total reaches the stage's pixel width the ship is removed, but the rest of
            // this tick still runs.
            if (travelled >= getStage().getPixelWidth()) {

                GameLevel.instance.removeTarget(this, true);
            }

            // A stopped type 1 ship alternates states: even states 0, 2 and 4 go to 1, odd states
            // 1, 3 and 5 go to 0, and any other state is kept.
            if (velocityX == 0) {

                switch (this.state) {

                case 0:
                    setState((byte) 1);
                    break;

                case 1:
                    setState((byte) 0);
                    break;

                case 2:
                    setState((byte) 1);
                    break;

                case 3:
                    setState((byte) 0);
                    break;

                case 4:
                    setState((byte) 1);
                    break;

                case 5:
                    setState((byte) 0);
                    break;
                }
            }
        }

        return alive;
    }

    final public void collideWith(Player2 player) {

        int shipX = computeScreenX();

        int playerX = player.computeScreenX();

        int oldVelocity = velocityX;

        // Move aside for a single step, then restore the previous velocity.
        if (shipX > playerX) {

            // The velocity makes ship screen x plus velocity equal player screen x plus twice the
            // player's width: with the player at 40, width 10, and the ship at 45, it is 15.
            setVelocity(player.computeScreenX() +
                        2 * player.getWidth() - computeScreenX(), velocityY);

            update(1);

            // A grounded player moving right, toward the ship, is put into state 9 unless already
            // in it.
            if (player.velocityY == 0 &&
                player.velocityX > 0 &&
                player.state != 9) {

                player.setState((byte) 9);
            }

        }
        else {

            // This side uses world positions through forwardDistance, less the ship's width,
            // instead of screen x.
            setVelocity(getStage().forwardDistance(posX,
                                            player.posX) - getWidth(), velocityY);

            update(1);

            if (player.velocityY == 0 &&
                player.velocityX < 0 &&
                player.state != 8) {

                player.setState((byte) 8);
            }
        }

        // Only velocityX is restored; velocityY was passed through unchanged.
        setVelocity(oldVelocity, velocityY);
    }

    final public void hit() {
    }
}
