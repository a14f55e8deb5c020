/*
 * Keeps game assets in one Hashtable keyed by string, with get and put at the core and typed
 * wrappers for Renderable frames and KeyedStrings tables. loadAssets builds the logos and menu
 * sprites and stores the shared potion animations, once only. loadLevel cuts tile strips for the
 * level's group of 13 levels, rebuilding them only when the group changes, and builds arrow, hero,
 * enemy, particle and icon animations on its first call only. Image bytes come from
 * SpaceTrip.resources, either through take or through get followed by remove. frameSets must be
 * assigned before loadAssets runs, and lookupString needs a table registered under its group key.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * General asset repository, aware of slow-loading assets like level images.<br>
 * All data stored and retrieved by unique string key.
 */
public final class AssetCache {


    /** Retrieves a value from the repository by key, or null if not present. */
    public final Object get(String key) {
        // Locks on the table so lookups and stores from different threads are serialized; a
        // missing key gives null.
        synchronized (entries) {
            return entries.get(key);
        }
    }

    /** Stores a value in the repository by key. Returns true if a value
     * already existed and was overwritten, false otherwise.
     */
    public final boolean put(Object value, String key) {
        boolean replaced = false;
        synchronized (entries) {
            // Hashtable.put returns the previous value, so a non-null result means an entry was
            // overwritten; a null key or value throws NullPointerException.
            replaced = entries.put(key, value) != null;
        }

        return replaced;
    }

    /** Convenience method for getting a Renderable. */
    public final Renderable getFrame(String key) {
        // Throws ClassCastException if the key holds a non-Renderable, such as a KeyedStrings
        // table registered under the same key.
        return (Renderable)get(key);
    }
    /** Convenience method for putting a Renderable. */
    public final boolean putFrame(Renderable value, String key) {
        // Frames and string tables share one key space, so a frame key can replace a table and the
        // reverse.
        return put(value, key);
    }

    public AssetCache() {
        // Created here and used by every accessor, so the cache works only after construction.
        entries = new Hashtable();
    }

    public final void loadAssets() {
        // Repeated calls do nothing once loaded is set; if a resource fails partway, the exception
        // escapes before loaded is set, so a later call starts over.
        if (!loaded) {
            byte[] buffer;
            // The buffer is assigned inside the call so that the length passed is that of the same
            // array.
            russianLogo = Image.createImage(buffer = SpaceTrip.resources.take("loru.png"), 0, buffer.length);
            englishLogo = Image.createImage(buffer = SpaceTrip.resources.take("loen.png"), 0, buffer.length);
            putFrame(new ImageSprite(SpaceTrip.resources.take("ml.png")), "lb");
            putFrame(new ImageSprite(SpaceTrip.resources.take("mc.png")), "cb");
            putFrame(new ImageSprite(SpaceTrip.resources.take("mr.png")), "rb");
            putFrame(new ImageSprite(SpaceTrip.resources.take("menu.png")), "menu");

            //Potions
            putFrame(frameSets[0], "tsh");
            // The stored values are the same Animation objects held in frameSets, so frameSets
            // must hold at least seven entries and any frame changes show through both.
            putFrame(frameSets[1], "box");
            putFrame(frameSets[2], "god");
            putFrame(frameSets[3], "kil");
            putFrame(frameSets[4], "lif");
            putFrame(frameSets[5], "spd");
            putFrame(frameSets[6], "shd");

            // Rewind every animation to its first frame
            for(int i = 0; i < frameSets.length; i++) {
                // Steps forward instead of setting index, so the loop ends only once nextFrame
                // brings index back to 0; an animation already at 0 is left untouched.
                while (frameSets[i].index != 0) {
                    frameSets[i].nextFrame();
                }
            }

        }
        loaded = true;
    }

    public final void loadLevel(LoadProgress loader, int number) {
        // Integer division groups levels in blocks of 13: level 13 gives 12/13 + 1 = 1, level 14
        // gives 13/13 + 1 = 2, level 27 gives 26/13 + 1 = 3.
        int newGroup = ((number - 1) / 13) + 1;
        // Tiles are rebuilt on the first call and whenever the group changes; moving between
        // levels of one group reuses the strips already stored.
        if (!blocksLoaded || newGroup != levelGroup) {
            //Load new level
            levelGroup = (byte)newGroup;
            byte[] buffer;
            try {
                //Background
                putFrame(new ImageSprite((byte[])SpaceTrip.resources.get(
                        new StringBuffer("bac").append(String.valueOf(newGroup)).append(".png").toString())), "back");

                putFrame(new ImageSprite((byte[])SpaceTrip.resources.get(
                            new StringBuffer("sub").append(String.valueOf(newGroup)).append(".png").toString())), "subb");
            } catch (Exception e) {/*Background image is optional*/}
            Image tileSet = Image.createImage(
                    buffer = (byte[])SpaceTrip.resources.get(new StringBuffer("bloc").append(String.valueOf(newGroup)).append(".png").toString()), 0, buffer.length);
            // The tile sheet is read as 19 equal cells in a row; a 380-pixel-wide sheet gives
            // 20-pixel blocks, and any remainder from the division is ignored.
            final int blockImageWidth = tileSet.getWidth() / 19;
            final int blockImageHeight = tileSet.getHeight();
            putFrame(new ImageStrip(tileSet, 2 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "L");
            putFrame(new ImageStrip(tileSet, 4 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "C");
            putFrame(new ImageStrip(tileSet, 5 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "R");

            putFrame(new ImageStrip(tileSet, 14 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "X");

            putFrame(new ImageStrip(tileSet, 18 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "B");
            putFrame(new ImageStrip(tileSet, 17 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "V");
            putFrame(new ImageStrip(tileSet, 16 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "P");
            putFrame(new ImageStrip(tileSet, 15 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "O");

            putFrame(new ImageStrip(tileSet, 7 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "F");
            putFrame(new ImageStrip(tileSet, 9 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "Y");
            putFrame(new ImageStrip(tileSet, 12 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "Q");
            putFrame(new ImageStrip(tileSet, 11 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "U");
            putFrame(new ImageStrip(tileSet, 13 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "A");
            putFrame(new ImageStrip(tileSet, 6 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "D");
            putFrame(new ImageStrip(tileSet, 8 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "S");
            putFrame(new ImageStrip(tileSet, 1 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "N");
            putFrame(new ImageStrip(tileSet, 3 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "q");
            // Group 1 reuses its own C and F strips; other groups cut CC and FF from bloc1.png at
            // cells 4 and 7, using the current group's block width.
            if (newGroup == 1) {
                //Special coins
                putFrame(getFrame("C"), "CC");
                putFrame(getFrame("F"), "FF");
            } else {
                tileSet = Image.createImage(
                        buffer = (byte[])SpaceTrip.resources.get("bloc1.png"), 0, buffer.length);
                putFrame(new ImageStrip(tileSet, 4 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "CC");
                putFrame(new ImageStrip(tileSet, 7 * blockImageWidth, 0, blockImageWidth, blockImageHeight, 0), "FF");
            }
        }
        // These sprites do not depend on the group, so they are built only on the first call to
        // loadLevel.
        if (!blocksLoaded) {
            byte[] buffer;
            //Arrows
            putFrame(new ImageSprite(SpaceTrip.resources.take("rt.png")), "rt");

            Image arrow = Image.createImage(buffer = SpaceTrip.resources.take("rd.png"),
                    0, buffer.length);
            // rd.png holds three equal frames side by side.
            int ww = arrow.getWidth() / 3;
            int hh = arrow.getHeight();
            ImageStrip[] bassArr = new ImageStrip[3];
            for (int t = 0; t < bassArr.length; t++) {
                bassArr[t] = new ImageStrip(arrow, t * ww, 0, ww, hh, 0);
            }
            putFrame(new Animation(bassArr), "rd");

            //Plessa
            arrow = Image.createImage(buffer = SpaceTrip.resources.take("pl.png"), 0, buffer.length);
            ww = arrow.getWidth() / 4;
            hh = arrow.getHeight();
            bassArr = new ImageStrip[4];
            for (int t = 0; t < bassArr.length; t++) {
                bassArr[t] = new ImageStrip(arrow, t * ww, 0, ww, hh, 0);
            }
            putFrame(new Animation(bassArr), "pl");

            //Potion ImageStrips
            // Potion of Immortality
            arrow = Image.createImage(buffer = SpaceTrip.resources.take("sg.png"), 0, buffer.length);
            ww = arrow.getWidth() / 2;
            hh = arrow.getHeight();
            bassArr = new ImageStrip[2]; //Has only 2 states
            for (int t = 0; t < bassArr.length; t++) {
                bassArr[t] = new ImageStrip(arrow, t * ww, 0, ww, hh, 0);
            }
            // The key built here is god3.
            putFrame(new Animation(bassArr), new StringBuffer().append("god").append(String.valueOf(3)).toString());

            // The Gem of Immortality
            arrow = Image.createImage(buffer = SpaceTrip.resources.take("gm.png"), 0, buffer.length);
            ww = arrow.getWidth() / 2;
            hh = arrow.getHeight();
            bassArr = new ImageStrip[2]; //Has only 2 states
            for (int t = 0; t < bassArr.length; t++) {
                bassArr[t] = new ImageStrip(arrow, t * ww, 0, ww, hh, 0);
            }
            // The key built here is god7, next to the god3 animation above.
            putFrame(new Animation(bassArr), new StringBuffer().append("god").append(String.valueOf(7)).toString());


            loader.advance(422);

            //Snow girl
            Image hero = Image.createImage(buffer = (byte[])SpaceTrip.resources.get("hero.png"), 0, buffer.length);
            // The decoded Image is kept in hero and reused for every strip below, so the raw bytes
            // are no longer needed in the resource table.
            SpaceTrip.resources.remove("hero.png");
            // The hero sheet is split into 12 equal-width cells.
            final int sgw = hero.getWidth() / 12;
            final int sgh = hero.getHeight();
            bassArr = ImageStrip.split(hero, 0, 0, sgw, sgh, 2, 3);
            Renderable[] snow = new Renderable[bassArr.length + 1];
            for (int t = 0; t < bassArr.length; t++) {
                snow[t] = bassArr[t];
            }
            // If split returns three strips, the extra slot repeats the middle frame, so the cycle
            // plays 0, 1, 2, 1 and returns through the middle.
            snow[3] = bassArr[1];
            putFrame(new Animation(snow), "snowrl");

            //Possible loading point
            loader.advance(125);

            bassArr = ImageStrip.split(hero, 0, 0, sgw, sgh, 0, 3);
            snow = new Renderable[bassArr.length + 1];
            for (int t = 0; t < bassArr.length; t++) {
                snow[t] = bassArr[t];
            }
            snow[3] = bassArr[1];
            putFrame(new Animation(snow), "snowrr");
            loader.advance(563);

            bassArr = ImageStrip.split(hero, 11 * sgw, 0, sgw, sgh, 2, 1);
            putFrame(new Animation(bassArr), "snowsl");
            bassArr = ImageStrip.split(hero, 11 * sgw, 0, sgw, sgh, 0, 1);
            putFrame(new Animation(bassArr), "snowsr");

            bassArr = ImageStrip.split(hero, 5 * sgw, 0, sgw, sgh, 2, 3);
            putFrame(new Animation(bassArr), "snowkl");
            bassArr = ImageStrip.split(hero, 5 * sgw, 0, sgw, sgh, 0, 3);
            putFrame(new Animation(bassArr), "snowkr");

            bassArr = ImageStrip.split(hero, 3 * sgw, 0, sgw, sgh, 2, 2);
            putFrame(new Animation(bassArr), "snowpl");
            bassArr = ImageStrip.split(hero, 3 * sgw, 0, sgw, sgh, 0, 2);
            putFrame(new Animation(bassArr), "snowpr");
            loader.advance(203);

            bassArr = ImageStrip.split(hero, 8 * sgw, 0, sgw, sgh, 0, 3);
            putFrame(new Animation(bassArr), "jetr");
            loader.advance(125);

            bassArr = ImageStrip.split(hero, 8 * sgw, 0, sgw, sgh, 2, 3);
            putFrame(new Animation(bassArr), "jetl");
            loader.advance(125);


            //Green assassin
            hero = Image.createImage(buffer = (byte[])SpaceTrip.resources.get("green.png"), 0, buffer.length);
            SpaceTrip.resources.remove("green.png");
            final int greenW = hero.getWidth() / 7;
            final int greenH = hero.getHeight();
            bassArr = ImageStrip.split(hero, 3 * greenW, 0, greenW, greenH, 2, 4);
            // Two extra slots repeat frames 2 and 1, so four strips play as 0, 1, 2, 3, 2, 1.
            snow = new Renderable[bassArr.length + 2];
            for (int t = 0; t < bassArr.length; t++) {
                snow[t] = bassArr[t];
            }
            snow[4] = bassArr[2];
            snow[5] = bassArr[1];
            putFrame(new Animation(snow), "Gl");

            //Possible loading point
            loader.advance(125);

            bassArr = ImageStrip.split(hero, 3 * greenW, 0, greenW, greenH, 0, 4);
            snow = new Renderable[bassArr.length + 2];
            for (int t = 0; t < bassArr.length; t++) {
                snow[t] = bassArr[t];
            }
            snow[4] = bassArr[2];
            snow[5] = bassArr[1];
            putFrame(new Animation(snow), "Gr");
            loader.advance(563);

            bassArr = ImageStrip.split(hero, 0, 0, greenW, greenH, 0, 3);
            putFrame(new Animation(bassArr), "Gsr");
            bassArr = ImageStrip.split(hero, 0, 0, greenW, greenH, 2, 3);
            putFrame(new Animation(bassArr), "Gsl");
            loader.advance(563);


            //Tear gas
            hero = Image.createImage(buffer = SpaceTrip.resources.take("en.png"), 0, buffer.length);
            // en.png is read as a 15-pixel-tall body followed by two 8-pixel frames starting at y
            // 15 and y 23.
            final int tgw = hero.getWidth();
            putFrame(new ImageStrip(hero, 0, 0, tgw, 15, 0), "Tr");
            putFrame(new ImageStrip(hero, 0, 0, tgw, 15, 2), "Tl");
            bassArr = new ImageStrip[2];
            bassArr[0] = new ImageStrip(hero, 0, 15, tgw, 8, 0);
            bassArr[1] = new ImageStrip(hero, 0, 23, tgw, 8, 0);
            putFrame(new Animation(bassArr), "Ttr");
            bassArr[0] = null;
            bassArr[0] = new ImageStrip(hero, 0, 15, tgw, 8, 2);
            bassArr[1] = null;
            bassArr[1] = new ImageStrip(hero, 0, 23, tgw, 8, 2);
            putFrame(new Animation(bassArr), "Ttl");

            hero = Image.createImage(buffer = SpaceTrip.resources.take("es.png"), 0, buffer.length);
            final int seW = hero.getWidth() / 2;
            final int seH = hero.getHeight();
            bassArr = ImageStrip.split(hero, 0, 0, seW, seH, 0, 2);
            putFrame(new Animation(bassArr), "Sr");
            bassArr = ImageStrip.split(hero, 0, 0, seW, seH, 2, 2);
            putFrame(new Animation(bassArr), "Sl");

            //Jumping orbs
            putFrame(new Animation(loadPngSeries("j", 3)), "jmp");

            //Particles
            hero = Image.createImage(buffer = SpaceTrip.resources.take("smk.png"), 0, buffer.length);
            final int smkW = hero.getWidth() / 6;
            final int smkH = hero.getHeight();
            putFrame(new Animation(ImageStrip.split(hero, 0, 0, smkW, smkH, 0, 6)), "smk");

            // Loads bs0.png to bs2.png, each split into four frames and stored as b80, b81 and
            // b82.
            for (byte bb = 0; bb < 3; bb++) {
                hero = Image.createImage(buffer = SpaceTrip.resources.take(new StringBuffer().append("bs").append(String.valueOf(bb)).append(".png").toString()),
                        0, buffer.length);
                final int bsW = hero.getWidth() / 4;
                final int bsH = hero.getHeight();
                putFrame(new Animation(ImageStrip.split(hero, 0, 0, bsW, bsH, 0, 4)),
                            new StringBuffer("b8").append(String.valueOf(bb)).toString());
            }

            //Icons

            hero = Image.createImage(buffer = SpaceTrip.resources.take("if.png"), 0, buffer.length);
            final int iconH = hero.getHeight();
            // Icons are packed left to right with these widths, so offset moves by each width: lv
            // starts at x 0, gr at 11 and mn at 27.
            final int[] iconWidth = new int[] {11, 16, 23};
            final String[] iconKey = new String[] {"lv", "gr", "mn"};
            int offset = 0;
            for (int i = 0; i < iconKey.length; i++) {
                putFrame(new ImageStrip(hero, offset, 0, iconWidth[i], iconH, 2), iconKey[i]);
                offset += iconWidth[i];
            }

            putFrame(new ImageSprite(SpaceTrip.resources.take("l.png")), "lf");
        }
        // Set even after a reload caused only by a group change, so the character section runs
        // once in total.
        blocksLoaded = true;
    }

    /** Helper method. Loads num .png files named name0.png, name1.png, ...; returns null on failure. */
    public final ImageSprite [] loadPngSeries(String name, int num) {
        try {
            // Any exception while reading a file gives null for the whole series, not a partly
            // filled array.
            ImageSprite[] ret = new ImageSprite[num];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = new ImageSprite(SpaceTrip.resources.take(
                        new StringBuffer().append(name).append(String.valueOf(i)).append(".png").toString()));
            }
            return ret;
        } catch (Exception ioe) {
            return null;
        }
    }

    private Hashtable entries;

    public static Image logoImage;
    public static Image russianLogo, englishLogo;

    /**
     * Must be assigned before loadAssets, which reads indexes 0 to 6 and rewinds every entry.
     */
    public static Animation [] frameSets;

    private boolean loaded = false, blocksLoaded = false;
    /**
     * Holds the group computed by loadLevel, which is compared with the next level's group to
     * decide whether the tiles are rebuilt.
     */
    private byte levelGroup;



    public final String lookupString(String groupKey, String valueKey) {
        // Throws NullPointerException when no table is registered under groupKey, because getValue
        // is then called on null.
        return getStringTable(groupKey).getValue(valueKey);
    }

    public final KeyedStrings getStringTable(String key) {
        return (KeyedStrings)get(key);
    }


    /** Registers text resources for rapid retrieval by object key. */
    public final void register(KeyedStrings toRegister) {
        // Stored under the table's own key field, replacing anything already stored under that
        // key.
        put(toRegister, toRegister.key);
    }
    public final void registerAll(KeyedStrings[] toRegister) {
        for (int i = 0; i < toRegister.length; i++) {
            // Stored in array order, so a later table with a duplicate key overwrites an earlier
            // one.
            put(toRegister[i], toRegister[i].key);
        }
    }

}
