/*
 * Drives a running Processing sketch from JUnit by posting key events and forcing redraws, then
 * checks its fields, printed output and screen pixels. One sketch instance is launched once and
 * shared by all tests, so before each test it is resumed, all movement keys are released, space is
 * pressed and captured output is cleared. The helpers stack: key posts an event and waits two
 * frames, frame requests a redraw and waits for it, and waitFor polls a condition.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import processing.core.PApplet;
import processing.event.KeyEvent;

/** Plays the real sketch in its window (needs a display, e.g. Xvfb) through Processing's key events. */
public class thebunnygameTest {
  /**
   * Shared across tests, so each test relies on startOver to restore positions and state.
   */
  static thebunnygame game = new thebunnygame();
  static ByteArrayOutputStream printed = new ByteArrayOutputStream();

  @BeforeClass
  public static void start() throws Exception {
    // Output is captured with autoflush so tests can compare the exact text the sketch prints,
    // such as "DEAD" or "WIN".
    System.setOut(new PrintStream(printed, true));
    PApplet.runSketch(new String[] { "thebunnygame" }, game);
    // Waiting until frame 3 means drawing is under way before any test reads fields.
    waitFor(() -> game.frameCount > 2);
  }

  @Before
  public void startOver() throws Exception {
    // Resumes continuous drawing after a test that called noLoop.
    game.loop();
    // Releasing every steering key and space clears any direction still held by the previous test.
    for (char k : "wasdijkl ".toCharArray()) key(KeyEvent.RELEASE, k);
    // Space resets the game, and the asserts below pin the start positions that other tests depend
    // on.
    key(KeyEvent.PRESS, ' ');
    assertEquals(0, game.state);
    assertEquals(600, game.bunnyX, 0);
    assertEquals(500, game.bunnyY, 0);
    assertEquals(100, game.foxX, 0);
    assertEquals(380, game.foxY, 0);
    printed.reset();
  }

  @Test
  public void startDrawsTheForestBunnyFoxAndCarrot() throws Exception {
    assertEquals(800, game.width);
    assertEquals(600, game.height);
    // Polls rather than asserting once, because the window may not have painted yet. Each point is
    // compared with the top-left pixel of the image expected there.
    waitFor(() -> game.get(5, 5) == game.background.get(0, 0) && game.get(620, 520) == game.bunny.get(0, 0)
        && game.get(130, 410) == game.fox.get(0, 0) && game.get(270, 200) == game.carrot.get(0, 0));
  }

  @Test
  public void wasdSteerTheBunny() throws Exception {
    steer('w', () -> -game.bunnyY);
    steer('s', () -> game.bunnyY);
    steer('a', () -> -game.bunnyX);
    steer('d', () -> game.bunnyX);
  }

  @Test
  public void ijklSteerTheFox() throws Exception {
    steer('i', () -> -game.foxY);
    steer('k', () -> game.foxY);
    steer('j', () -> -game.foxX);
    steer('l', () -> game.foxX);
  }

  @Test
  public void caughtShowsTheLostScreenAndSpaceStartsOver() throws Exception {
    key(KeyEvent.PRESS, 'k');
    // Moving the fox down past 440 and then right brings it onto the bunny, and red at (400,100)
    // marks the lost screen.
    waitFor(() -> game.foxY > 440);
    key(KeyEvent.RELEASE, 'k');
    key(KeyEvent.PRESS, 'l');
    waitFor(() -> game.get(400, 100) == game.color(255, 0, 0));
    assertEquals(1, game.state);
    assertEquals("DEAD", printed.toString());
    startOver();
  }

  @Test
  public void reachingTheCarrotShowsTheWonScreen() throws Exception {
    key(KeyEvent.PRESS, 'w');
    waitFor(() -> game.bunnyY < 220);
    key(KeyEvent.RELEASE, 'w');
    key(KeyEvent.PRESS, 'a');
    waitFor(() -> game.get(400, 100) == game.color(20, 255, 20));
    assertEquals(2, game.state);
    assertEquals("WIN", printed.toString());
  }

  @Test
  public void touchingEdgesIsNoOverlapButOnePixelIs() throws Exception {
    // With the loop stopped, positions set by hand are only evaluated on explicit frames.
    game.noLoop();
    Thread.sleep(100);
    game.bunnyX = 250; // bunny's left edge on the fox's right, its bottom on the carrot's top
    game.bunnyY = 135;
    game.foxX = 175;
    game.foxY = 135;
    frame();
    assertEquals(0, game.state);
    // One pixel further left and down makes both overlaps at once, so a single frame prints both
    // messages and ends in state 2.
    game.bunnyX = 249;
    game.bunnyY = 136;
    frame();
    assertEquals("DEADWIN", printed.toString());
    assertEquals(2, game.state);
  }

  @Test
  public void releasingEitherKeyOfAPairStopsThatAxisAndOtherKeysDoNothing() throws Exception {
    // After a and d are pressed and a is released, d is still held, yet the bunny must not move. x
    // is not a steering key.
    key(KeyEvent.PRESS, 'a');
    key(KeyEvent.PRESS, 'd');
    key(KeyEvent.RELEASE, 'a');
    key(KeyEvent.PRESS, 'x');
    float x = game.bunnyX;
    Thread.sleep(100);
    assertEquals(x, game.bunnyX, 0);
  }

  static void steer(char k, Supplier<Float> position) throws Exception {
    float from = position.get();
    key(KeyEvent.PRESS, k);
    // The position lambdas negate the coordinate for w, a, i and j, so "greater" always means
    // movement in the key's direction.
    waitFor(() -> position.get() > from + 20);
    key(KeyEvent.RELEASE, k);
    float stopped = position.get();
    // If the value is unchanged after 100 ms, movement stopped on release.
    Thread.sleep(100);
    assertEquals(stopped, position.get(), 0);
  }

  static void key(int action, char k) throws Exception {
    game.postEvent(new KeyEvent(null, 0, action, 0, k, 0));
    frame();
    frame();
  }

  static void frame() throws Exception {
    int f = game.frameCount;
    game.redraw();
    // redraw only requests a frame, so the loop waits until frameCount shows that one has run.
    waitFor(() -> game.frameCount > f);
  }

  static void waitFor(BooleanSupplier done) throws Exception {
    for (int i = 0; !done.getAsBoolean(); i++) {
      // Gives up after about 10 seconds of 10 ms polls.
      if (i > 1000) throw new AssertionError("timed out");
      Thread.sleep(10);
    }
  }
}
