import javax.microedition.lcdui.Graphics;

// Horizontally wrapping tile grid used for drawing and collision lookups
public final class TileMap {
	public Camera view;

	public final int tileWidth;

	public final int tileHeight;
	public Renderable[] tileImages;

	public byte[][] cells;

	// Creates the tile grid and loads all shared level tile sprites
	public TileMap(int columns, int rows, int tileWidth, int cellHeight) {
		// Indexed [column][row]. -1 marks an empty cell and every cell starts empty.
		cells = new byte[columns][rows];
		for (int col = 0; col < columns; col++) {
			for (int row = 0; row < rows; row++) {
				cells[col][row] = -1;
			}
		}
		this.tileWidth = tileWidth;
		this.tileHeight = cellHeight;

		// Cell values index this array, so drawable values must be 0..16.
		tileImages = new Renderable[17];
		tileImages[0] = SpaceTrip.sprites.getFrame("L");
		tileImages[1] = SpaceTrip.sprites.getFrame("C");
		tileImages[2] = SpaceTrip.sprites.getFrame("R");
		tileImages[3] = SpaceTrip.sprites.getFrame("X");
		tileImages[4] = SpaceTrip.sprites.getFrame("B");
		tileImages[5] = SpaceTrip.sprites.getFrame("V");
		tileImages[6] = SpaceTrip.sprites.getFrame("P");
		tileImages[7] = SpaceTrip.sprites.getFrame("O");
		tileImages[8] = SpaceTrip.sprites.getFrame("F");
		tileImages[9] = SpaceTrip.sprites.getFrame("Y");
		tileImages[10] = SpaceTrip.sprites.getFrame("Q");
		tileImages[11] = SpaceTrip.sprites.getFrame("U");
		tileImages[12] = SpaceTrip.sprites.getFrame("A");
		tileImages[13] = SpaceTrip.sprites.getFrame("D");
		tileImages[14] = SpaceTrip.sprites.getFrame("S");
		tileImages[15] = SpaceTrip.sprites.getFrame("N");
		tileImages[16] = SpaceTrip.sprites.getFrame("q");
		AnimatedActor.setStage(this);
	}

	// Draws the visible horizontal strip of tiles with wraparound world support
	public final void drawTiles(Graphics graphics) {
		// Starts at the column under the view's left edge. Each tile is shifted left by the
		// sub-tile scroll. Example: tileWidth 16 and posX 40 start at column 2, drawn at x = -8.
		int col = Math.max(0, view.posX / tileWidth);
		int drawX = 0;

		int startRow = Math.max(0, view.posY / tileHeight);
		int endRow = Math.min(cells[0].length - 1,
				(view.posY + view.viewHeight) / tileHeight);

		while (drawX - view.posX % tileWidth < view.viewWidth) {
			for (int row = startRow; row <= endRow; row++) {
				// -1, -2 and 25 are never drawn.
				if ((cells[col][row] != -1) && (cells[col][row] != 25)
						&& (cells[col][row] != -2)) {
					tileImages[cells[col][row]].draw(graphics, drawX
							- view.posX % tileWidth, row * tileHeight
							- view.posY, Graphics.TOP | Graphics.LEFT);
				}
			}
			drawX += tileWidth;
			col++;
			// The column wraps, so the strip continues past the right end of the map.
			col %= cells.length;
		}
	}

	// Assigns a tile value if the coordinates fall inside the map
	public final void setCell(int col, int row, byte value) {
		// Out-of-range coordinates are ignored without error.
		if ((col >= 0) && (col < cells.length) && (row >= 0)
				&& (row < cells[0].length)) {
			cells[col][row] = value;
		}
	}

	// Converts a pixel x-coordinate into a wrapped tile column index
	public final int toColumn(int pixelX) {
		if (pixelX <= 0) {
			// Only values up to 0 are shifted, so 0 becomes getColumnCount(). cellAt's modulo
			// folds that back to column 0.
			pixelX = pixelX + getPixelWidth();
		}
		return pixelX / tileWidth;
	}

	// Converts a pixel y-coordinate into a row index or -1 if it is outside the map
	public final int toRow(int pixelY) {
		if ((pixelY < 0) || (pixelY >= getPixelHeight()))
			return -1;
		return pixelY / tileHeight;
	}

	// Returns the tile at the given wrapped column and row, or -2 for invalid rows
	public final byte cellAt(int col, int row) {
		if (col <= 0) {
			// With 20 columns, -1 becomes 19 and 0 becomes 20 and then 0.
			col = col + cells.length;
		}
		col %= cells.length;

		// This also covers toRow's -1, so pixels above or below the map read -2.
		if ((row < 0) || (row >= cells[0].length)) {
			return -2;
		}
		return cells[col][row];
	}

	// Samples the tile under the current pixel position after applying world wrapping
	public final byte cellAtPixel(int pixelX, int pixelY) {
		return cellAt(toColumn(pixelX), toRow(pixelY));
	}

	// Measures the distance from one wrapped x-position to another, going forward only
	public final int forwardDistance(int fromX, int toX) {
		if (toX >= fromX)
			return toX - fromX;
		// Forward across the right edge. Example: width 320 from 300 to 10 gives 20 + 10 = 30.
		return getPixelWidth() - fromX + toX;
	}

	// Measures the shortest wrapped horizontal distance between two positions
	public final int wrapDistance(int fromX, int toX) {
		return Math.min(Math.abs(toX - fromX), getPixelWidth()
				- Math.abs(toX - fromX));
	}

	// Returns the total pixel width of the level
	public final int getPixelWidth() {
		return cells.length * tileWidth;
	}

	public final int getColumnCount() {
		return cells.length;
	}

	public final int getRowCount() {
		// Assumes at least one column.
		return cells[0].length;
	}

	// Returns the total pixel height of the level
	public final int getPixelHeight() {
		return cells[0].length * tileHeight;
	}
}
