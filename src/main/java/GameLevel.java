/*
 * Runs one playable level and its surrounding flow. The inner LevelLoader parses a text map into a
 * TileMap and per-kind entity lists, then hands control to this screen. A background thread in
 * run() ticks the world and requests repaints. The key handlers step a small state machine through
 * play, on-screen messages, respawn, level end, game over and a pause menu. The player, spring,
 * tile map, camera, level, score and lives are static, so other classes reach them directly. run()
 * and paint() synchronize on the instance: after asking for a repaint, run() waits until paint()
 * clears frameReady and calls notifyAll.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Only the object in the static instance field is driven. The constructor calls releaseInstance
 * first, which stops the previous object's loop thread before it is replaced.
 */
public final class GameLevel extends Screen implements Runnable {
  /**
   * Set to 0 or 1. It picks the starting lives (30 or 10), the high-score table, and the key of
   * the stored level record.
   */
  public static byte mode;
  private static TileMap tileMap;
  private static Camera camera;
  public static Player2 player;
  /**
   * Cleared when the level is shown or resumed and when game over or respawn is handled, so no
   * held direction carries over into the next phase.
   */
  public static byte keyState = 0x0;
  public static Spring spring;
  public int objectCount;
  private Vector enemies;
  private Vector shots;
  private Vector shooters;
  private Vector jumpers;
  private Vector effects;
  private Vector bombs;
  private Vector pickups;
  private Vector rewards;
  /**
   * The bomb the player currently overlaps. It is kept only while they still touch, and FIRE
   * throws it.
   */
  private Ship target;
  public static LoadingScreen transition;
  private static int startX;
  private static int startY;
  public static GameLevel instance;
  /**
   * Set by run() after each update and cleared by paint(). run() waits while it is true, which
   * couples one world update to one painted frame.
   */
  private boolean frameReady;
  private boolean needsRedraw;
  /**
   * Cleared by releaseInstance, which makes the run() loop exit after its current pass.
   */
  private boolean running;
  private long frameDelta;
  private long lastFrameTime;
  private static Renderable[] textLines;
  /**
   * Values used here: 0 play, 2 message or pre-play wait, 3 waiting for a key to respawn, 4 level
   * complete, 5 all levels done, 6 game over, 9 frozen after touching the spring.
   */
  private static byte state;
  /**
   * Values used here: 8 normal play, 1 pause menu, 7 free camera view chosen from the menu.
   */
  private static byte screen;
  private boolean dirty;
  private static byte lives;
  public static int score;
  private static int level;
  public static boolean paused;
  private byte menuIndex;
  /**
   * First wrapped text line shown. The DOWN handler limits it so that scrollOffset + visibleRows
   * never passes the number of lines.
   */
  private byte scrollOffset;
  private byte visibleRows;
  private byte smallGridRows = 5;
  /**
   * Height of the large message box in tile rows. visibleRows is derived from it minus two rows of
   * margin.
   */
  private byte gridRows = 14;
  private static LoadProgress fader;
  private Thread loopThread;

  public GameLevel(Screen parentScreen, int startLevel, byte gameMode) {
    super(parentScreen);
    releaseInstance();
    instance = this;
    mode = gameMode;
    // The loader increments level before it loads a map, so this stores one less. For example,
    // startLevel 3 stores 2 and the loader then loads map3.dat. A value of 0 or less is raised to
    // 1 by the loader.
    level = startLevel - 1;
    // The camera view covers the whole canvas.
    camera = new Camera(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
  }

  public final void resetLevel(byte gameMode) {
    level = 0;
    mode = gameMode;
  }

  public final int getLevel() {
    return level;
  }

  /**
   * Lives and score are reset here, not in the constructor. The loader then runs on the calling
   * thread, so this returns only after the first map is parsed and the screen has been switched.
   */
  public final void startTransition(LoadProgress progress) {
    if (mode == 0)
      lives = 30;
    else if (mode == 1)
      lives = 10;
    score = 0;
    fader = progress;
    new LevelLoader(true, null).run();
  }

  public static final void addScore(int points) {
    score += points;
  }

  /**
   * Reads the first <...> tag, upper-cased. For example, "<map x=20 y=15 >" gives the header "MAP
   * X=20 Y=15 " and the result [20, 15]. Each value must be followed by a space inside the
   * brackets, because the end of the number is found with indexOf(' ').
   */
  private static int[] parseMapHeader(String mapText) {
    int headerStart = mapText.indexOf('<', 0);
    String header = mapText.substring(headerStart + 1, mapText.indexOf('>', headerStart + 1)).toUpperCase();
    int[] size = new int[2];
    int valueStart = header.indexOf("X=") + 2;
    int valueEnd = header.indexOf(' ', valueStart);
    size[0] = Integer.parseInt(header.substring(valueStart, valueEnd));
    valueStart = header.indexOf("Y=") + 2;
    valueEnd = header.indexOf(' ', valueStart);
    size[1] = Integer.parseInt(header.substring(valueStart, valueEnd));
    return size;
  }

  /**
   * The explosion is placed one player width to the left of the player. Setting player to null
   * makes onKeyPressed take its respawn branch once lives are checked.
   */
  public static final void loseLife() {
    instance.effects.addElement(new AnimatedSprite(player.posX - player.getWidth(), player.posY, true, false));
    player = null;
    --lives;
  }

  /**
   * The ship leaves both lists, so it is neither painted nor ticked again. The explosion is
   * optional.
   */
  public final void removeTarget(Ship ship, boolean withEffect) {
    if (withEffect)
      effects.addElement(new AnimatedSprite(ship.posX, ship.posY, false, false));
    pickups.removeElement(ship);
    bombs.removeElement(ship);
  }

  public static final void addEnemy(Tail tail) {
    instance.enemies.addElement(tail);
  }

  public static final void addShot(Walker shot) {
    instance.shots.addElement(shot);
  }

  /**
   * While lives remain, state 3 waits for a key to respawn. Otherwise the game-over text is
   * wrapped and sized for the large box, and state 6 waits for a key that leaves the level.
   */
  public static final void showGameOver() {
    keyState = 0;
    if (lives > 0)
      state = 3;
    else {
      TextWrapper wrapper = new TextWrapper(SpaceTrip.sprites, SpaceTrip.bitmapFont, 150);
      textLines = wrapper.wrap(SpaceTrip.texts.lookupString("gameover", Locales.codes[SpaceTrip.getLanguage()]));
      // Number of text lines that fit in the box. With tileHeight 16 and a line height of 12: (14
      // - 2) * 16 / 12 = 16 rows.
      instance.visibleRows = (byte)(((instance.gridRows - 2) * tileMap.tileHeight) / textLines[0].getHeight());
      state = 6;
    }
  }

  /**
   * Always enters state 2, so the first key only dismisses any tutorial text before play starts.
   * The loop thread is created only when none exists.
   */
  public final void onShow() {
    keyState = 0;
    running = true;
    needsRedraw = true;
    dirty = true;
    state = 2;
    screen = 8;
    paused = false;
    lastFrameTime = System.currentTimeMillis();
    if (loopThread == null) {
      loopThread = new Thread(this);
      loopThread.start();
    }
    if (SpaceTrip.musicOn) {
      SpaceTrip.gameMusic.create();
      SpaceTrip.gameMusic.play(-1);
      SpaceTrip.bonus1Sound.create();
      SpaceTrip.bonus2Sound.create();
      SpaceTrip.digSound.create();
    }
  }

  /**
   * Releases the sound players so they do not keep playing while another screen is active.
   */
  public final void onLeave() {
    SpaceTrip.gameMusic.reset();
    SpaceTrip.bonus1Sound.reset();
    SpaceTrip.bonus2Sound.reset();
    SpaceTrip.digSound.reset();
  }

  /**
   * The pause flag is cleared only when the pause menu was not open (screen 8). An interrupted
   * menu therefore stays open.
   */
  public final void onResume() {
    keyState = 0;
    if (screen == 8)
      paused = false;
    dirty = true;
    if (SpaceTrip.musicOn)
      SpaceTrip.gameMusic.play(-1);
  }

  /**
   * Stops the world updates and all sounds. onResume restarts only the music.
   */
  public final void onPause() {
    paused = true;
    SpaceTrip.gameMusic.reset();
    SpaceTrip.bonus1Sound.reset();
    SpaceTrip.bonus2Sound.reset();
    SpaceTrip.digSound.reset();
  }

  public static final void shakeCamera() {
    camera.shake(SpaceTrip.display);
  }

  /**
   * Synchronized with paint and with the update pass in run(), so key handling never interleaves
   * with a frame.
   */
  public final synchronized void onKeyPressed(int keyCode, int gameAction) {
    // key -81 opens the pause menu while no text is shown
    if (screen != 1 && textLines == null && gameAction == -81) {
      paused = true;
      camera.setVelocity(0, 0);
      menuIndex = 0;
      screen = 1;
    } else if (!paused) {
      // In state 2, UP and DOWN scroll the message and consume the key. Any other key closes the
      // message. Play then starts in state 0, and the same key also falls through to the game-key
      // handling below.
      if (state == 2) {
        if (textLines != null)
          switch (gameAction) {
            case Canvas.UP:
              --scrollOffset;
              scrollOffset = (byte)Math.max(0, scrollOffset);
              return;
            case Canvas.DOWN:
              // For example, with 20 lines and 16 visible rows the offset can grow to 4.
              if (textLines.length > visibleRows && (scrollOffset + visibleRows) < textLines.length)
                ++scrollOffset;
              return;
            default:
              textLines = null;
              dirty = true;
              scrollOffset = 0;
              break;
          }
        spring.setState((byte) 1);
        state = 0;
      }
      // Waits until every effect has finished before moving on, so explosions play out. The stored
      // record for this mode is raised, then the next map loads behind a progress screen.
      if (state == 4 && effects.size() == 0) {
        try {
          // The record only grows: it is written as level + 1 when the stored value is not above
          // the current level. Any exception from the settings store is ignored so the transition
          // still happens.
          if (SpaceTrip.settings.readInt("maxlev" + String.valueOf(mode)) <= level)
            SpaceTrip.settings.writeInt("maxlev" + String.valueOf(mode), level + 1);
        } catch (Exception e) {
        }
        textLines = null;
        dirty = true;
        scrollOffset = 0;
        // 795 matches the total the loader advances: 15 + 360 + 30 + 390.
        fader = new ProgressBar(795L, 70, 5, 381178);
        transition = new LoadingScreen(null, instance.new LevelLoader(true, null), AssetCache.logoImage, 16777215, fader, true);
        MainCanvas.getInstance().setScreen(transition);
      }
      // Win (5) and game over (6) both return to the parent screen. They go through name entry
      // first when the score table for the current mode makes room for the score.
      if ((state == 6 || state == 5) && effects.size() == 0) {
        Screen nextScreen = this.parent;
        if ((mode == 0 && SpaceTrip.scores0.makeRoomFor(score)) || (mode == 1 && SpaceTrip.scores1.makeRoomFor(score))) {
          nextScreen = new NameEntryScreen(nextScreen);
        }
        fader = new ProgressBar(200L, 70, 5, 381178);
        transition = new LoadingScreen(null, instance.new LevelLoader(false, nextScreen), AssetCache.logoImage, 16777215, fader, true);
        textLines = null;
        dirty = true;
        scrollOffset = 0;
        // The loop thread must stop before the screen changes, because the loader only swaps
        // screens.
        releaseInstance();
        instance = null;
        MainCanvas.getInstance().setScreen(transition);
      }
      if (player != null) {
        // "7824" followed by a level number jumps to that level
        if (MainCanvas.getSecretCode().startsWith("7824")) {
          // For example, "78245" sets level to 4. showResult then finds map5.dat and enters state
          // 4, and the next key loads level 5.
          level = Integer.parseInt(MainCanvas.getSecretCode().substring(4)) - 1;
          showResult();
        }
        switch (gameAction) {
          case Canvas.UP:
            // keyState is a bit set of held directions: UP sets 1, LEFT sets 8, RIGHT sets 4, and
            // DOWN sets 2. onKeyReleased clears the same bits.
            keyState |= 1;
            break;
          case Canvas.LEFT:
            keyState |= 8;
            break;
          case Canvas.RIGHT:
            keyState |= 4;
            break;
          case Canvas.DOWN:
            keyState |= 2;
            break;
          case Canvas.FIRE:
            // Throwing is ignored while frozen in state 9 or when no bomb is being touched.
            if (state == 9 || target == null)
              return;
            bombs.removeElement(target);
            Ship grabbed = target;
            target = null;
            // Compares horizontal centres. A bomb to the right of, or level with, the player gets
            // state 0 and the player state 7. Otherwise the bomb gets state 1 and the player state
            // 6.
            if (grabbed.posX + grabbed.getWidth() / 2 >= player.posX + player.getWidth() / 2) {
              grabbed.setState((byte) 0);
              player.setState((byte) 7);
            } else {
              grabbed.setState((byte) 1);
              player.setState((byte) 6);
            }
            // A thrown type 0 bomb becomes a pickup of type 1. A type 2 bomb becomes a reward
            // whose type is 3 plus MathUtil.randomInt(5), which checkCollisions resolves when it
            // is touched.
            switch (grabbed.type) {
              case 0:
                pickups.addElement(grabbed);
                grabbed.setType((byte) 1);
                break;
              case 1:
              default:
                break;
              case 2:
                rewards.addElement(grabbed);
                grabbed.setState((byte) 2);
                grabbed.setType((byte) (3 + MathUtil.randomInt(5)));
                break;
                }
          }
      } else if (state == 3 && effects.size() == 0) {
            shots = null;
            shots = new Vector<>();
        if (shooters != null) {
          Enumeration items = shooters.elements();
          while (items.hasMoreElements()) {
            ((Shooter) items.nextElement()).reset();
          }
        }
        player = new Player2(startX, startY);
        camera.follow(player);
        state = 2;
      }
    } else {
      // While paused, only the pause menu (screen 1) and the free camera view (screen 7) take
      // keys.
      if (screen == 1) {
        needsRedraw = true;
        switch (gameAction) {
          case Canvas.UP:
          case Canvas.LEFT:
            // The three menu entries wrap around in both directions, so the index stays in 0 to 2
            // for drawMenu.
            --menuIndex;
            if (menuIndex < 0)
              menuIndex = 2;
            return;
          case Canvas.RIGHT:
          case Canvas.DOWN:
            ++menuIndex;
            if (menuIndex > 2)
              menuIndex = 0;
            return;
          case Canvas.FIRE:
            // Entry 1 leaves to the parent screen, entry 0 opens the free camera view, and entry 2
            // resumes play and points the camera at the player again.
            if (menuIndex == 1) {
              releaseInstance();
              fader = new ProgressBar(200L, 70, 5, 381178);
              transition = new LoadingScreen(null, instance.new LevelLoader(false, this.parent), AssetCache.logoImage, 16777215, fader, true);
              MainCanvas.getInstance().setScreen(transition);
            } else {
              if (menuIndex == 0) {
                dirty = true;
                screen = 7;
                break;
              }
              if (menuIndex == 2) {
                dirty = true;
                if (player != null)
                  camera.follow(player);
                screen = 8;
                paused = false;
                break;
              }
            }
            break;
          }
      } else if (screen == 7) {
        camera.handleKey(keyCode, gameAction);
      }
    }
  }

  /**
   * Releases clear the bit their press set. -2, -9, -5 and -3 are the complements of 1, 8, 4 and
   * 2.
   */
  public final void onKeyReleased(int keyCode, int gameAction) {
    if (!paused) {
      if (player != null)
        switch (gameAction) {
          case Canvas.UP:
            keyState &= -2;
            return;
          case Canvas.LEFT:
            keyState &= -9;
            return;
          case Canvas.RIGHT:
            keyState &= -5;
            return;
          case Canvas.DOWN:
            keyState &= -3;
            return;
        }
      return;
    }
    // While paused, any release sends a zero key to the camera.
    camera.handleKey(0, 0);
  }

  /**
   * The scene and HUD are redrawn only while dirty is true. Showing a message in state 2 or the
   * pause menu clears it, so the scene behind the overlay is frozen until a key handler sets dirty
   * again.
   */
  public final synchronized void paint(Graphics g) {

    String scoreText;
    if (dirty) {
      camera.paint(g);
      tileMap.drawTiles(g);
      spring.draw(g);
      Enumeration items;
      if (jumpers != null) {
        items = jumpers.elements();
        while (items.hasMoreElements()) {
          ((Jumper) items.nextElement()).draw(g);
        }
      }
      if (shooters != null) {
        items = shooters.elements();
        while (items.hasMoreElements()) {
          ((Shooter) items.nextElement()).draw(g);
        }
      }
      if (shots != null) {
        items = shots.elements();
        while (items.hasMoreElements()) {
          ((Walker) items.nextElement()).paint(g);
        }
      }
      if (pickups != null) {
        items = pickups.elements();
        while (items.hasMoreElements()) {
          ((Ship) items.nextElement()).paint(g);
        }
      }
      if (bombs != null) {
        items = bombs.elements();
        while (items.hasMoreElements()) {
          ((Ship) items.nextElement()).paint(g);
        }
      }
      // The last bomb is painted a second time so it lands above the others. checkCollisions moves
      // the held target to the end of the list.
      if (bombs != null && bombs.size() > 0)
        ((Ship) bombs.lastElement()).paint(g);
      if (rewards != null) {
        items = rewards.elements();
        while (items.hasMoreElements()) {
          ((Ship) items.nextElement()).paint(g);
        }
      }
      if (enemies != null) {
        items = enemies.elements();
        while (items.hasMoreElements()) {
          ((Tail) items.nextElement()).paint(g);
        }
      }
      if (player != null)
        player.paint(g);
      if (effects != null) {
        items = effects.elements();
        while (items.hasMoreElements()) {
          ((AnimatedSprite) items.nextElement()).drawSprite(g);
        }
      }
      SpaceTrip.sprites.getFrame("lv").draw(g, 10, 1, Graphics.TOP | Graphics.LEFT);
      // objectCount is the number of enemies counted when the map loaded. It is not reduced as
      // enemies are collected.
      SpaceTrip.bitmapFont.drawText(g, " " + String.valueOf(level), 10 + SpaceTrip.sprites.getFrame("lv").getWidth(), 1, Graphics.TOP | Graphics.LEFT);
      SpaceTrip.sprites.getFrame("gr").draw(g, MainCanvas.screenWidth / 2, 1, Graphics.TOP | Graphics.RIGHT);
      SpaceTrip.bitmapFont.drawText(g, " " + String.valueOf(objectCount), MainCanvas.screenWidth / 2 + SpaceTrip.sprites.getFrame("gr").getWidth(), 0, Graphics.TOP | Graphics.RIGHT);
      SpaceTrip.sprites.getFrame("lf").draw(g, MainCanvas.screenWidth - SpaceTrip.bitmapFont.getWidth("0000"), 1, Graphics.TOP | Graphics.RIGHT);
      SpaceTrip.bitmapFont.drawText(g, " " + String.valueOf(lives), MainCanvas.screenWidth - SpaceTrip.bitmapFont.getWidth("000") + SpaceTrip.sprites.getFrame("lf").getWidth(), 0, Graphics.TOP | Graphics.RIGHT);
      SpaceTrip.sprites.getFrame("mn").draw(g, MainCanvas.screenWidth - 5, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
      scoreText = String.valueOf(score);
      // Left-pads the score with zeros to seven digits, so 1234 is shown as "0001234". Longer
      // scores are shown unchanged.
      while (scoreText.length() < 7) {
        scoreText = "0" + scoreText;
      }
      SpaceTrip.bitmapFont.drawText(g, scoreText, MainCanvas.screenWidth / 2, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
    }
    if (textLines != null) {
      // Messages longer than three lines get the tall box (gridRows). Shorter ones get the small
      // box.
      if (textLines.length > 3)
        drawGrid(g, gridRows);
      else
        drawGrid(g, smallGridRows);
      // Centres the visible block vertically, offset by half a tile. For example, with height 320,
      // 16 rows of 12 pixels and tileHeight 16: (320 - 192 + 16) / 2 = 72.
      int lineY = (MainCanvas.screenHeight - (Math.min(textLines.length, visibleRows) * textLines[0].getHeight()) + tileMap.tileHeight) / 2;
      for (int row = 0; row < Math.min(textLines.length, visibleRows); ++row) {
        textLines[(row + scrollOffset)].draw(g, MainCanvas.screenWidth / 2, lineY, Graphics.TOP | Graphics.HCENTER);
        lineY = lineY + textLines[(row + scrollOffset)].getHeight();
      }
      if (state == 2)
        dirty = false;
    }
    if (screen == 1) {
      drawMenu(g);
      dirty = false;
    }
    // Clearing frameReady and calling notifyAll releases run(), which waits on this object after
    // requesting the repaint.
    needsRedraw = false;
    frameReady = false;
    notifyAll();
  }

  /**
   * Draws three localized entries in the small box, with a marker at each side of the selected
   * row.
   */
  private void drawMenu(Graphics g) {
    int lineHeight = SpaceTrip.bitmapFont.getLineHeight();
    // Same box height and centring as drawGrid, so the text lines up with the frame drawn there.
    int boxHeight = smallGridRows * (tileMap.tileHeight - 1);
    int textTop = (boxHeight - lineHeight * 3) / 2 + 2;
    drawGrid(g, smallGridRows);

    int boxWidth = 12 * tileMap.tileWidth;
    SpaceTrip.sprites.getFrame("gr").draw(g, ((MainCanvas.screenWidth - boxWidth) / 2 + 1), ((MainCanvas.screenHeight - boxHeight) / 2 + textTop + menuIndex * lineHeight), Graphics.TOP | Graphics.LEFT);
    SpaceTrip.sprites.getFrame("gr").draw(g, (MainCanvas.screenWidth + boxWidth) / 2 - 1, (MainCanvas.screenHeight - boxHeight) / 2 + textTop + menuIndex * lineHeight, Graphics.TOP | Graphics.RIGHT);

    String[] labels = new String[] {"vew", "mmn", "btg"};
    for (int i = 0; i < labels.length; i++) {
      SpaceTrip.bitmapFont.drawText(g, SpaceTrip.texts.lookupString(labels[i], Locales.codes[SpaceTrip.getLanguage()]), MainCanvas.screenWidth / 2, (MainCanvas.screenHeight - boxHeight) / 2 + textTop + lineHeight * i, Graphics.TOP | Graphics.HCENTER);
    }
  }

  /**
   * The box is 12 tiles wide and rows * (tileHeight - 1) pixels tall. The top row uses frame "CC"
   * and the remaining rows - 1 use "FF". For example, 5 rows with tileHeight 16 give a box 75
   * pixels tall with four "FF" rows.
   */
  private void drawGrid(Graphics g, int rows) {
    int boxHeight = rows * (tileMap.tileHeight - 1);
    int boxWidth = 12 * tileMap.tileWidth;
    g.setColor(0);
    g.fillRect((MainCanvas.screenWidth - boxWidth) / 2 + 3, (MainCanvas.screenHeight - boxHeight) / 2 + 6, boxWidth, boxHeight);
    for (int column = 0; column < 12; ++column) {
      SpaceTrip.sprites.getFrame("CC").draw(g, ((MainCanvas.screenWidth - boxWidth) / 2 + column * tileMap.tileWidth), ((MainCanvas.screenHeight - boxHeight) / 2 + 3), Graphics.TOP | Graphics.LEFT);
      for (int row = 1; row < boxHeight / (tileMap.tileHeight - 1); ++row) {
        SpaceTrip.sprites.getFrame("FF").draw(g, ((MainCanvas.screenWidth - boxWidth) / 2 + column * tileMap.tileWidth), ((MainCanvas.screenHeight - boxHeight) / 2 + 3 + row * (tileMap.tileHeight - 1)), Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  /**
   * Adds the measured delta to lastFrameTime instead of re-reading the clock, so no time is lost
   * between the two steps.
   */
  private void updateTimer() {
    frameDelta = System.currentTimeMillis() - lastFrameTime;
    lastFrameTime += frameDelta;
  }

  /**
   * Clears the loop flags, then wakes the thread if it is waiting in run(), so it can see running
   * == false and exit.
   */
  public static final void releaseInstance() {
    if (instance != null) {
      instance.frameReady = false;
      instance.running = false;
      synchronized (instance) {
        instance.notifyAll();
      }
      instance.loopThread = null;
    }
  }

  /**
   * The player ticks in states 0 and 9. Other actors and collisions update only in state 0.
   * Effects run in every state unless paused, and the camera ticks even while paused. needsRedraw
   * collects whether any tick reported a change.
   */
  private void updateWorld() {
    if (!paused) {
      if (state == 0 || state == 9) {
        if (player != null)
          needsRedraw = player.tick(frameDelta);
      }
      if (spring != null)
        needsRedraw = spring.tick(frameDelta) || needsRedraw;
      Enumeration items;
      if (state == 0) {
        if (enemies != null) {
          items = enemies.elements();
          while (items.hasMoreElements()) {
            needsRedraw = ((Tail) items.nextElement()).tick(frameDelta) || needsRedraw;
          }
        }
        if (shooters != null) {
          items = shooters.elements();
          while (items.hasMoreElements()) {
            needsRedraw = ((Shooter) items.nextElement()).tick(frameDelta) || needsRedraw;
          }
        }
        if (shots != null) {
          items = shots.elements();
          while (items.hasMoreElements()) {
            needsRedraw = ((Walker) items.nextElement()).tick(frameDelta) || needsRedraw;
          }
        }
        if (jumpers != null) {
          items = jumpers.elements();
          while (items.hasMoreElements()) {
            needsRedraw = ((Jumper) items.nextElement()).tick(frameDelta) || needsRedraw;
          }
        }
        if (bombs != null) {
          items = bombs.elements();
          while (items.hasMoreElements()) {
            needsRedraw = ((Ship) items.nextElement()).tick(frameDelta) || needsRedraw;
          }
        }
        if (rewards != null) {
          items = rewards.elements();
          while (items.hasMoreElements()) {
            needsRedraw = ((Ship) items.nextElement()).tick(frameDelta) || needsRedraw;
          }
        }
        if (pickups != null) {
          items = pickups.elements();
          while (items.hasMoreElements()) {
            needsRedraw = ((Ship) items.nextElement()).tick(frameDelta) || needsRedraw;
          }
        }
        checkCollisions();
      }
      if (effects != null) {
        items = effects.elements();
        while (items.hasMoreElements()) {
          AnimatedSprite effect;
          if (!(effect = (AnimatedSprite) items.nextElement()).finished)
            needsRedraw = effect.tick(frameDelta) || needsRedraw;
          else {
            // Finished effects are removed here. Their count reaching zero is what the level-end
            // and game-over key checks wait for.
            effects.removeElement(effect);
            // finished effects may leave a random bonus behind
            if (effect.withBonus && MathUtil.randomInt(3) == 1) {
              Ship bonus;
              (bonus = new Ship(0, 0, (byte) 0)).clampPosition(effect.posX, effect.posY);
              // The bonus becomes a reward of type 3 plus MathUtil.randomInt(6), which
              // checkCollisions applies when touched.
              bonus.setType((byte)(3 + MathUtil.randomInt(6)));
              rewards.addElement(bonus);
            }
          }
        }
      }
    }
    needsRedraw = camera.tick(frameDelta) || needsRedraw;
  }

  /**
   * Restarts play after the state 9 freeze. When no enemies remain, every shot is turned into an
   * explosion and the level result is shown.
   */
  public final void resumeLevel() {
    state = 0;
    spring.setState((byte) 1);
    if (enemies.size() == 0) {
      if (shots != null) {
        Enumeration items = shots.elements();
        while (items.hasMoreElements()) {
          Walker shot = (Walker) items.nextElement();
          effects.addElement(new AnimatedSprite(shot.posX, shot.posY, false, false));
        }
        shots.removeAllElements();
      }
      showResult();
    }
  }

  /**
   * Marks the actor as hit and adds an explosion at its position. withBonus lets updateWorld drop
   * a reward when the explosion ends.
   */
  private void addEffect(AnimatedActor actor, boolean withBonus) {
    actor.hit();
    effects.addElement(new AnimatedSprite(actor.posX, actor.posY, false, withBonus));
  }

  /**
   * Any exception ends the collision pass for this frame without changing state.
   */
  private void checkCollisions() {
    try {
      if (player != null) {
        // Touching the spring object while the player is attached, and not in player state 4 or 5,
        // freezes play in state 9.
        if (player.overlapsTarget(spring) && player.isAttached() && player.state != 5 && player.state != 4) {
          state = 9;
          player.pause();
          spring.setState((byte) 0);
        }
        Enumeration items;
        if (enemies != null) {
          items = enemies.elements();
          while (items.hasMoreElements()) {
            Tail tail;
            // Touching an enemy removes it from the list, attaches it to the player and adds 10
            // points.
            if (player.overlapsTarget(tail = (Tail) items.nextElement())) {
              enemies.removeElement(tail);
              player.attach(tail);
              score += 10;
              if (SpaceTrip.musicOn && System.getProperty("supports.mixing").compareTo("false") != 0)
                SpaceTrip.bonus1Sound.play(0);
            }
          }
        }
        if (shots != null) {
          items = shots.elements();
          while (items.hasMoreElements()) {
            Walker shot = (Walker) items.nextElement();
            Ship ship;
            // A shot that hits a pickup destroys both. Its explosion may drop a bonus.
            if (pickups != null) {
              for (Enumeration carried = pickups.elements(); carried.hasMoreElements(); ) {
                if ((ship = (Ship) carried.nextElement()).overlapsTarget(shot)) {
                  addEffect(shot, true);
                  shots.removeElement(shot);
                  removeTarget(ship, false);
                }
              }
            }
            if (shot != null && player != null) {
              // With power-up 3, touching a shot destroys it. In every other case the player
              // handles the shot itself.
              if (player.powerUp == 3 && player.overlapsTarget(shot)) {
                addEffect(shot, false);
                shots.removeElement(shot);
              } else
                player.onCollide(shot);
            }
          }
        }
        if (jumpers != null) {
          items = jumpers.elements();
          while (items.hasMoreElements()) {
            Jumper jumper = (Jumper) items.nextElement();
            if (player != null && jumper.collidesWith(player))
              player.jump();
          }
        }
        Enumeration ships;
        if (bombs != null) {
          // The current target is kept only while the player still overlaps it. Then the first
          // overlapping bomb in list order becomes the target when none is held.
          if (player != null && target != null) {
            if (player.overlapsTarget(target))
              target.collideWith(player);
            else
              target = null;
          }
          ships = bombs.elements();
          while (ships.hasMoreElements()) {
            Ship bomb = (Ship) ships.nextElement();
            if (player != null && player.overlapsTarget(bomb) && target == null) {
              target = bomb;
              bomb.collideWith(player);
            }
          }
          // keep the held bomb drawn on top
          if (target != null && bombs.lastElement() != target) {
            bombs.removeElement(target);
            bombs.addElement(target);
          }
        }
        if (rewards != null) {
          ships = rewards.elements();
          while (ships.hasMoreElements()) {
            Ship reward = (Ship) ships.nextElement();
            if (player != null && player.overlapsTarget(reward)) {
              rewards.removeElement(reward);
              // Reward types: 3, 6 and 7 set that power-up, 4 destroys every shot, 5 adds a life,
              // and 8 adds 55 points. Other types are consumed with no effect.
              switch (reward.type) {
                case 3:
                  player.setPowerUp((byte) 3);
                  break;
                case 4:
                  Enumeration cleared = shots.elements();
                  while (cleared.hasMoreElements()) {
                    addEffect((AnimatedActor) cleared.nextElement(), false);
                  }
                  shots.removeAllElements();
                  break;
                case 5:
                  ++lives;
                  break;
                case 6:
                  player.setPowerUp((byte) 6);
                  break;
                case 7:
                  player.setPowerUp((byte) 7);
                  break;
                case 8:
                  score += 55;
                  break;
              }
              if (SpaceTrip.musicOn && System.getProperty("supports.mixing").compareTo("false") != 0) {
                SpaceTrip.bonus2Sound.play(0);
              }
            }
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Removes the player so the world stops reacting. It then checks for the next map resource:
   * without one the win text is shown in state 5, otherwise the level-complete text in state 4.
   */
  private void showResult() {
    player = null;
    if (SpaceTrip.resources.get("map" + String.valueOf(level + 1) + ".dat") == null) {
      TextWrapper wrapper = new TextWrapper(SpaceTrip.sprites, SpaceTrip.bitmapFont, 150);
      textLines = wrapper.wrap(SpaceTrip.texts.lookupString("win", Locales.codes[SpaceTrip.getLanguage()]));
      visibleRows = (byte)(((gridRows - 2) * tileMap.tileHeight) / textLines[0].getHeight());
      state = 5;
    } else {
      TextWrapper wrapper = new TextWrapper(SpaceTrip.sprites, SpaceTrip.bitmapFont, 150);
      textLines = wrapper.wrap(SpaceTrip.texts.lookupString("com", Locales.codes[SpaceTrip.getLanguage()]));
      visibleRows = (byte)(((gridRows - 2) * tileMap.tileHeight) / textLines[0].getHeight());
      state = 4;
    }
  }

  /**
   * Each pass updates time and world under the instance lock. When something changed, it requests
   * a repaint and waits until paint clears frameReady. Without a change the loop moves straight to
   * the next update. InterruptedException only starts the next pass.
   */
  public final void run() {
    while (running) {
      try {
        synchronized (this) {
          updateTimer();
          updateWorld();
          frameReady = true;
          if (needsRedraw) {
            MainCanvas.getInstance().repaint();
            while (frameReady) {
              wait();
            }
          }
        }
      } catch (InterruptedException e) {
      }
    }
  }

  /**
   * Returns the value before the increment. The loader ignores it and reads level again.
   */
  public static final int incrementLevel() {
    return level++;
  }

  public static final int getLevelNumber() {
    return level;
  }

  public static final int setLevel(int value) {
    return level = value;
  }

  public static final LoadProgress getFader() {
    return fader;
  }

  /**
   * Static setters and getters give the inner LevelLoader access to the private fields of its
   * GameLevel.
   */
  public static final Vector setEnemies(GameLevel owner, Vector list) {
    return owner.enemies = list;
  }

  public static final Vector setShots(GameLevel owner, Vector list) {
    return owner.shots = list;
  }

  public static final Vector setShooters(GameLevel owner, Vector list) {
    return owner.shooters = list;
  }

  public static final Vector setJumpers(GameLevel owner, Vector list) {
    return owner.jumpers = list;
  }

  public static final Vector setEffects(GameLevel owner, Vector list) {
    return owner.effects = list;
  }

  public static final Vector setBombs(GameLevel owner, Vector list) {
    return owner.bombs = list;
  }

  public static final Vector setRewards(GameLevel owner, Vector list) {
    return owner.rewards = list;
  }

  public static final Vector setPickups(GameLevel owner, Vector list) {
    return owner.pickups = list;
  }

  public static final Ship setTarget(GameLevel owner, Ship ship) {
    return owner.target = ship;
  }

  public static final int[] parseMapSize(String mapText) {
    return parseMapHeader(mapText);
  }

  public static final Camera getCamera() {
    return camera;
  }

  public static final TileMap setTileMap(TileMap map) {
    return tileMap = map;
  }

  public static final TileMap getTileMap() {
    return tileMap;
  }

  public static final int setStartX(int x) {
    return startX = x;
  }

  public static final int setStartY(int y) {
    return startY = y;
  }

  public static final Vector getEnemies(GameLevel owner) {
    return owner.enemies;
  }

  public static final Vector getShooters(GameLevel owner) {
    return owner.shooters;
  }

  public static final Vector getJumpers(GameLevel owner) {
    return owner.jumpers;
  }

  public static final Vector getBombs(GameLevel owner) {
    return owner.bombs;
  }

  public static final byte setScrollOffset(GameLevel owner, byte offset) {
    return owner.scrollOffset = offset;
  }

  public static final Renderable[] setTextLines(Renderable[] items) {
    return textLines = items;
  }

  public static final byte setVisibleRows(GameLevel owner, byte rows) {
    return owner.visibleRows = rows;
  }

  public static final byte getGridRows(GameLevel owner) {
    return owner.gridRows;
  }

  public static final Renderable[] getTextLines() {
    return textLines;
  }

  /** Loads the next level map, or returns to the given screen when no level is to be loaded. */
  public final class LevelLoader implements Runnable {
    /**
     * True loads the next map. False reloads the menu resources and switches to nextScreen.
     */
    private boolean loadLevel;
    private Screen nextScreen;

    public LevelLoader(boolean loadLevel, Screen nextScreen) {
      this.loadLevel = loadLevel;
      this.nextScreen = nextScreen;
    }

    /**
     * Fresh lists replace every entity list and the target is cleared before the map is parsed, so
     * nothing from the previous level remains. Fader advances track the steps: 15 + 360 + 30 + 390
     * = 795 here, and 100 + 100 = 200 in the return branch, matching the ProgressBar totals built
     * by the callers.
     */
    public final void run() {
      try {
        if (loadLevel) {
          GameLevel.incrementLevel();
          // A start of 0 or less is raised to level 1.
          if (GameLevel.getLevelNumber() <= 0)
            GameLevel.setLevel(1);
          SpaceTrip.sprites.loadLevel(GameLevel.getFader(), GameLevel.getLevelNumber());
          GameLevel.setEnemies(GameLevel.this, null);
          GameLevel.setEnemies(GameLevel.this, new Vector());
          GameLevel.setShots(GameLevel.this, null);
          GameLevel.setShots(GameLevel.this, new Vector());
          GameLevel.setShooters(GameLevel.this, null);
          GameLevel.setShooters(GameLevel.this, new Vector());
          GameLevel.setJumpers(GameLevel.this, null);
          GameLevel.setJumpers(GameLevel.this, new Vector());
          GameLevel.setEffects(GameLevel.this, null);
          GameLevel.setEffects(GameLevel.this, new Vector());
          GameLevel.setBombs(GameLevel.this, null);
          GameLevel.setBombs(GameLevel.this, new Vector());
          GameLevel.setRewards(GameLevel.this, null);
          GameLevel.setRewards(GameLevel.this, new Vector());
          GameLevel.setPickups(GameLevel.this, null);
          GameLevel.setPickups(GameLevel.this, new Vector());
          GameLevel.setTarget(GameLevel.this, null);
          // The size of the tile frame "C" sets the grid cell size for the whole level.
          int tileWidth = SpaceTrip.sprites.getFrame("C").getWidth();
          int tileHeight = SpaceTrip.sprites.getFrame("C").getHeight();
          GameLevel.getFader().advance(15L);
          String mapText = SpaceTrip.screenData.readText("map" + String.valueOf(GameLevel.getLevelNumber()) + ".dat");
          GameLevel.getFader().advance(360L);
          int[] size = GameLevel.parseMapSize(mapText);
          // The original height is kept before clamping, so the map rows can be placed at the
          // bottom of an enlarged grid.
          int mapHeight = size[1];
          // the map is at least one tile larger than the view in each direction
          size[0] = MathUtil.clamp(size[0], (GameLevel.getCamera().viewWidth / tileWidth + 1), Integer.MAX_VALUE);
          size[1] = MathUtil.clamp(size[1], (GameLevel.getCamera().viewHeight / tileHeight + 1), Integer.MAX_VALUE);
          GameLevel.setTileMap(null);
          GameLevel.setTileMap(new TileMap(size[0], size[1], tileWidth, tileHeight));
          int column = 0;
          // Rows start at the padding height, so a short map sits at the bottom. For example, 10
          // map rows clamped to 21 start at row 11.
          int row = size[1] - mapHeight;
          // Parsing begins after the first newline, which skips the header line. Each character is
          // one cell.
          for (int index = mapText.indexOf('\n') + 1; index < mapText.length(); ++index) {
            char cell;
            switch (cell = mapText.charAt(index)) {
              case '\n':
                ++row;
                // Set to -1 because the increment at the end of the loop brings it to 0 for the
                // next row.
                column = -1;
                break;
              case '0':
              case '1':
              case '2':
              case '3':
              case '4':
              case '5':
              case '6':
              case '7':
              case '8':
              case '9':
                // Digits create a shooter whose last argument is the digit value (the character
                // minus 48, the code of '0').
                GameLevel.getShooters(GameLevel.this).addElement(new Shooter(column, row, (byte) 84, cell - 48));
                break;
              case 'A':
                GameLevel.getTileMap().setCell(column, row, (byte) 12);
                break;
              case 'B':
                GameLevel.getTileMap().setCell(column, row, (byte) 4);
                break;
              case 'C':
                GameLevel.getTileMap().setCell(column, row, (byte) 1);
                break;
              case 'D':
                GameLevel.getTileMap().setCell(column, row, (byte) 13);
                break;
              case 'E':
                GameLevel.getBombs(GameLevel.this).addElement(new Ship(column, row, (byte) 2));
                break;
              case 'F':
                GameLevel.getTileMap().setCell(column, row, (byte) 8);
                break;
              case 'G':
                Tail tail = new Tail(column, row);
                GameLevel.getEnemies(GameLevel.this).addElement(tail);
                break;
              case 'H':
                // The start cell fixes the respawn point and creates both the player and the spring
                // object there. If several start cells appear, the last one wins.
                GameLevel.setStartX(column);
                GameLevel.setStartY(row);
                GameLevel.player = new Player2(column, row);
                GameLevel.spring = new Spring(column, row);
                break;
              case 'I':
                GameLevel.getBombs(GameLevel.this).addElement(new Ship(column, row, (byte) 0));
                break;
              case 'J':
                GameLevel.getJumpers(GameLevel.this).addElement(new Jumper(column, row));
                GameLevel.getTileMap().setCell(column, row, (byte) 25);
                break;
              case 'L':
                GameLevel.getTileMap().setCell(column, row, (byte) 0);
                break;
              case 'M':
              case 'T':
              case 'Z':
              case 't':
                // These letters pass their own character code as the shooter kind, with 4 as the
                // last argument.
                GameLevel.getShooters(GameLevel.this).addElement(new Shooter(column, row, (byte) cell, 4));
                break;
              case 'N':
                GameLevel.getTileMap().setCell(column, row, (byte) 15);
                break;
              case 'O':
                GameLevel.getTileMap().setCell(column, row, (byte) 7);
                break;
              case 'P':
                GameLevel.getTileMap().setCell(column, row, (byte) 6);
                break;
              case 'Q':
                GameLevel.getTileMap().setCell(column, row, (byte) 10);
                break;
              case 'R':
                GameLevel.getTileMap().setCell(column, row, (byte) 2);
                break;
              case 'S':
                GameLevel.getTileMap().setCell(column, row, (byte) 14);
                break;
              case 'U':
                GameLevel.getTileMap().setCell(column, row, (byte) 11);
                break;
              case 'V':
                GameLevel.getTileMap().setCell(column, row, (byte) 5);
                break;
              case 'W':
                GameLevel.getTileMap().setCell(column, row, (byte) 25);
                break;
              case 'X':
                GameLevel.getTileMap().setCell(column, row, (byte) 3);
                break;
              case 'Y':
                GameLevel.getTileMap().setCell(column, row, (byte) 9);
                break;
              case 'q':
                GameLevel.getTileMap().setCell(column, row, (byte) 16);
                break;
              // Any other character, such as a space or '\r', leaves the cell unset but still
              // advances the column.
              default:
                break;
            }
            ++column;
          }
          // objectCount is the number of 'G' cells, shown in the HUD.
          GameLevel.this.objectCount = GameLevel.getEnemies(GameLevel.this).size();
          GameLevel.getCamera().follow(GameLevel.player);
          GameLevel.getTileMap().view = GameLevel.getCamera();
          GameLevel.getFader().advance(30L);
          SpaceTrip.gameMusic.create();
          SpaceTrip.bonus1Sound.create();
          SpaceTrip.bonus2Sound.create();
          SpaceTrip.digSound.create();
          GameLevel.setScrollOffset(GameLevel.this, (byte) 0);
          // Only level 1 shows the tutorial text. onShow's state 2 keeps it up until a key closes
          // it.
          if (GameLevel.getLevelNumber() == 1) {
            TextWrapper wrapper = new TextWrapper(SpaceTrip.sprites, SpaceTrip.bitmapFont, 150);
            GameLevel.setTextLines(wrapper.wrap(SpaceTrip.texts.lookupString("tut", Locales.codes[SpaceTrip.getLanguage()])));
            GameLevel.setVisibleRows(GameLevel.this, (byte)(((GameLevel.getGridRows(GameLevel.this) - 2) * GameLevel.getTileMap().tileHeight) / GameLevel.getTextLines()[0].getHeight()));
          }
          GameLevel.getFader().advance(390L);
          MainCanvas.getInstance().setScreen(GameLevel.instance);
        } else {
          // The return path reloads the menu resources and assets and releases the game sounds
          // before switching to the requested screen.
          SpaceTrip.resources.loadResource("/menu.bin", 0, 26);
          SpaceTrip.sprites.loadAssets();
          SpaceTrip.gameMusic.reset();
          SpaceTrip.bonus1Sound.reset();
          SpaceTrip.bonus2Sound.reset();
          SpaceTrip.digSound.reset();
          GameLevel.getFader().advance(100L);
          SpaceTrip.music.reset();
          GameLevel.getFader().advance(100L);
          MainCanvas.getInstance().setScreen(nextScreen);
        }
      } catch (Exception e) {
      }
    }
  }
}
