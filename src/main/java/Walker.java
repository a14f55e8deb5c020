import javax.microedition.lcdui.Graphics;

// Walking enemy with patrol AI and platform states
public final class Walker extends Sprite {
	/**
	 * State 0 walks right and state 1 walks left. States 2 and 3 fall back to them on the next
	 * update, and tryMove sets 4 or 5. Even states use the right-facing frames and odd states the
	 * left-facing ones. frame is the body's bob offset, 0 or 2.
	 */
	private byte frame;
	private byte kind;
	private int baseRow;
	private int range;
	private Shooter listener;
	private int turnTimer = 0;
	// Initializes position, walk state, kind, and animations
	public Walker(int col, int row, byte kind, int range, Shooter listener) {
		super(100, col, row, 0, 0);
		runSpeed /= 2;
		setState((byte) MathUtil.randomInt(2));
		// The three states of one facing share a single Animation, so switching among them keeps
		// the frame index. Kinds other than 77, 84, 90 and 116 leave every slot null.
		frames = new Animation[6];
		switch (kind) {
		case 77:
		case 84:
			frames[4] = frames[2] = frames[0] = new Animation(
					(Animation) SpaceTrip.sprites.getFrame("Ttr"));
			frames[5] = frames[3] = frames[1] = new Animation(
					(Animation) SpaceTrip.sprites.getFrame("Ttl"));
			break;
		case 90:
		case 116:
			frames[4] = frames[2] = frames[0] = new Animation(
					(Animation) SpaceTrip.sprites.getFrame("Sr"));
			frames[5] = frames[3] = frames[1] = new Animation(
					(Animation) SpaceTrip.sprites.getFrame("Sl"));
			break;
		}
		// kind is set before clampPosition because getHeight branches on it.
		this.kind = kind;
		this.listener = listener;
		// Puts the bottom-right corner on that of tile (col, row). With 16-pixel tiles, col 2 and
		// width 10, x = 3*16 - 10 = 38.
		clampPosition((col + 1) * getStage().tileWidth - getWidth(),
				(row + 1) * getStage().tileHeight - getHeight());
		// Rows grow downward. A jumping kind that is more than range rows below baseRow tries to
		// jump back up.
		baseRow = getStage().toRow(posY);
		this.range = range;
	}
	// Awards the score bonus and notifies the listener
	public final void hit() {
		GameLevel.score += 200;
		listener.reset();
	}
	// Draws the head sprite plus the current body frame at the correct camera position
	public final void paint(Graphics graphics) {
		Renderable head, body;
		int screenX, screenY;

		switch (kind) {
		case 77:
		case 84:
			head = SpaceTrip.sprites.getFrame("Tr");
			if (state % 2 != 0)
				head = SpaceTrip.sprites.getFrame("Tl");

			Camera cam = getStage().view;
			TileMap map = getStage();
			screenY = posY - cam.posY;
			// Screen x follows the wrapping world. With width 320, camera posX 300 and posX 10 the
			// result is 30. A distance beyond the view width means the sprite lies left of the
			// view, so it gets a negative x.
			int forwardDist = map.forwardDistance(cam.posX, posX);

			if (forwardDist <= cam.viewWidth) {
				screenX = forwardDist; // Normal case
			} else {
				// Wrapped case
				screenX = -map.forwardDistance(posX, cam.posX);
			}

			// Cull using screenX
			if (screenX + getWidth() > 0 && screenX < MainCanvas.screenWidth
					&& screenY + getHeight() > 0
					&& screenY < MainCanvas.screenHeight) {
				head.draw(graphics, screenX, screenY, Graphics.TOP | Graphics.LEFT);
				body = frames[state];
				// The body hangs under the head and sits frame pixels higher on alternate updates.
				body.draw(graphics, screenX, screenY
						+ head.getHeight() - frame, Graphics.TOP | Graphics.LEFT);
			}
			break;
		case 90:
		case 116:
			super.paint(graphics);
			break;
		}
	}
	// Returns the combined height of the head sprite and the current frame for kinds 77 and 84
	public final int getHeight() {
		switch (kind) {
		case 77:
		case 84:
			return SpaceTrip.sprites.getFrame("Tr").getHeight()
					+ frames[state].getHeight();
		default:
			return super.getHeight();
		}
	}
	// Turns at walls and ledges, and depending on the kind randomly turns or jumps
	public final void update(int delta) {
		byte cell1, cell2;
		TileMap map;
		turnTimer++;
		map = getStage();
		// Moving right into a solid cell at foot level turns the walker around. Tile 5 never
		// counts as a wall, neither ahead nor under the leading edge.
		if (velocityX > 0 && state == 0) {
			cell1 = getStage().cellAtPixel(posX + velocityX + getWidth(), posY
					+ getHeight() - 1);
			if ((cell1 != -1) && (cell1 != 5)
					&& (map.cellAtPixel(posX + getWidth(), posY + getHeight()
							- 1) != 5)) {
				setState((byte) 1);
			}
		} else if (velocityX < 0 && state == 1) {
			{
				// Same wall test when moving left, with tile 4 as the exception.
				cell1 = getStage().cellAtPixel(posX + velocityX,
						posY + getHeight() - 1);
				if ((cell1 != -1) && (cell1 != 4)
						&& (map.cellAtPixel(posX, posY + getHeight() - 1) != 4)) {
					setState((byte) 0);
				}
			}
		}

		// Kinds 77 and 90 only turn at ledges. Kinds 84 and 116 also turn on a timer and may jump.
		if ((kind != 77) && (kind != 90)) {

			if ((kind == 84) || (kind == 116)) {
				switch (state) {
				case 0:
					if (turnTimer >= 300) {
						// Restarts the count at 100 minus a random amount, so the next forced turn
						// comes at an uneven interval.
						turnTimer = 100 - MathUtil.randomInt(200);
						setState((byte) 1);
					} else {
						// Ground is missing under the walker. Half the time the jump is skipped
						// while it is still above baseRow + range. At or below that row the jump
						// is always attempted.
						if ((map
								.cellAtPixel(posX + velocityX, posY + getHeight()) == -1)
								&& (map.cellAtPixel(posX, posY + getHeight()) != 4)
								&& (map.cellAtPixel(posX + getWidth() - 1, posY
										+ getHeight()) == -1)) {
							if ((MathUtil.randomInt(2) != 1)
									&& (map.toRow(posY) < (baseRow + range))) {
								break;
							}
							tryMove((byte) 4);
						} else if (map.toRow(posY) > (baseRow + range))
							tryMove((byte) 4);
					}
					break;
				case 1:
					if (turnTimer >= 300) {
						turnTimer = 100 - MathUtil.randomInt(200);
						setState((byte) 0);
					} else if ((map.cellAtPixel(posX + getWidth() + velocityX,
							posY + getHeight()) != -1)
							|| (map.cellAtPixel(posX + getWidth() - 1, posY
									+ getHeight()) == 5)
							|| (map.cellAtPixel(posX, posY + getHeight()) != -1)) {
						if (map.toRow(posY) > (baseRow + range))
							tryMove((byte) 5);
					} else {
						if ((MathUtil.randomInt(2) != 1)
								&& (map.toRow(posY) < (baseRow + range))) {
							break;
						}
						tryMove((byte) 5);
					}
					break;
				// States 2 and 3 go straight back to walking in the same direction.
				case 2:
					setState((byte) 0);
					break;
				case 3:
					setState((byte) 1);
				}
			}
		} else {
			// Probes one pixel below the feet at both edges after this step's move. Both empty
			// means a ledge, so the walker turns.
			cell1 = map.cellAtPixel(posX + velocityX + getWidth() - 1, posY
					+ getHeight() + 1);
			cell2 = getStage().cellAtPixel(posX + velocityX, posY + getHeight()
					+ 1);
			if (velocityX > 0 && state == 0) {
				if ((cell1 == -1) && (cell2 == -1)
						&& (map.cellAtPixel(posX, posY + getHeight()) != 4)) {
					setState((byte) 1);
				}
			} else if (velocityX < 0
					&& state == 1
					&& cell2 == -1
					&& cell1 == -1
					&& (map.cellAtPixel(posX + getWidth() - 1, posY
							+ getHeight()) != 5)) {
				setState((byte) 0);
			}
		}
		// Position changes only after all turn and jump decisions for this step.
		super.update(delta);
	}
	// Checks the tile bounds and clear headroom before switching to a jump state
	private void tryMove(byte dir) {
		TileMap map = getStage();
		// A jump needs four clear rows above the current row under both the left and the right
		// edge. An off-map row of -1 fails the first check.
		int elev = map.toRow(posY);
		if (elev - 4 < 0)
			return;
		int maxCol = map.toColumn(posX + getWidth() - 1);
		int minCol = map.toColumn(posX);
		for (int d = 1; d <= 4; d++) {
			if ((map.cellAt(minCol, elev - d) != -1)
					|| (map.cellAt(maxCol, elev - d) != -1))
				return;
		}
		setState(dir);
	}

	// Toggles the vertical frame offset whenever an update step ran
	public final boolean tick(long elapsed) {
		boolean updated = super.tick(elapsed);
		if (updated) {
			// frame alternates 0, 2, 0, 2 with each update step.
			frame += 2;
			frame %= 4;
		}
		return updated;
	}
}
