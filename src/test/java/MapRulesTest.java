/*
 * Checks TileMap coordinate rules without a phone: writes outside the map are dropped, column
 * reads wrap, pixels convert to cells, and distances cross the seam. It also checks the map header
 * parser and rectangle overlap.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapRulesTest {
    /**
     * Each call puts a fresh AssetCache in SpaceTrip.sprites and builds a map with 16-pixel cells.
     */
    static TileMap map(int columns, int rows) {
        SpaceTrip.sprites = new AssetCache();
        return new TileMap(columns, rows, 16, 16);
    }

    @Test
    public void cellsOutsideAreIgnoredColumnsWrapAndRowsOutsideReadMinusTwo() {
        TileMap map = map(20, 10);
        // These writes are dropped rather than wrapped, so cells 0,0 and 19,0 still read -1.
        map.setCell(-1, 0, (byte) 3);
        map.setCell(20, 0, (byte) 3);
        map.setCell(0, 10, (byte) 3);
        assertEquals(-1, map.cellAt(0, 0));
        assertEquals(-1, map.cellAt(19, 0));
        map.setCell(19, 5, (byte) 3);
        map.setCell(0, 5, (byte) 4);
        assertEquals(3, map.cellAt(-1, 5));
        assertEquals(4, map.cellAt(20, 5));
        assertEquals(4, map.cellAt(0, 5));
        assertEquals(-2, map.cellAt(3, -1));
        assertEquals(-2, map.cellAt(3, 10));
        assertEquals(3, map.cellAtPixel(-1, 5 * 16));
    }

    @Test
    public void pixelsTurnIntoColumnsAndRowsAndDistancesCrossTheSeam() {
        TileMap map = map(20, 10);
        // Columns wrap, so pixel -1 is column 19, while rows do not, so pixels 160 and -1 both
        // give -1.
        assertEquals(2, map.toColumn(33));
        assertEquals(19, map.toColumn(-1));
        assertEquals(9, map.toRow(159));
        assertEquals(-1, map.toRow(160));
        assertEquals(-1, map.toRow(-1));
        // The map is 20 × 16 = 320 pixels wide, so going forward from 300 to 10 crosses the seam
        // in 30. wrapDistance takes the shorter way whichever argument comes first.
        assertEquals(30, map.forwardDistance(300, 10));
        assertEquals(290, map.forwardDistance(10, 300));
        assertEquals(30, map.wrapDistance(300, 10));
        assertEquals(30, map.wrapDistance(10, 40));
        assertEquals(30, map.wrapDistance(10, 300));
    }

    @Test
    public void theMapHeaderGivesWidthAndHeightInAnyCase() {
        assertArrayEquals(new int[] {20, 15}, GameLevel.parseMapSize("<x=20 y=15 >\n..."));
        assertArrayEquals(new int[] {7, 9}, GameLevel.parseMapSize("<Y=9 X=7 >"));
    }

    @Test
    public void rectanglesThatTouchOverlap() {
        // Touching edges count as overlap, since 10,10 is the first rectangle's far corner.
        assertTrue(MathUtil.rectsOverlap(0, 0, 10, 10, 10, 10, 5, 5));
        assertFalse(MathUtil.rectsOverlap(0, 0, 10, 10, 11, 0, 5, 5));
        assertFalse(MathUtil.rectsOverlap(0, 0, 10, 10, 0, -6, 5, 5));
    }
}
