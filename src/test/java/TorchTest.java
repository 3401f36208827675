/*
 * Checks the three lamps: LEFT, FIRE and RIGHT light posts 1, 2 and 3, a hit on walker type 1, 3
 * or 5 scores 10, and a type 2 walker or an empty wall costs a life. Each accepted press spends
 * one of the ten charges, while presses during a hit pause, a user pause or the interstitial are
 * ignored.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TorchTest {

    /** Lights the lamp that the key names on a walker at the post; waits for the hit pause to end. */
    static void hit(SantaTrouble app, int key, int post, int type) throws InterruptedException {
        Play.aim(app, post, type);
        Play.press(key);
        Play.await("a hit", () -> app.pause >= 1);
        Play.await("the hit pause to end", () -> app.pause == 0);
    }

    @Test
    public void eachLampCatchesTheCrookInItsZoneForTenPoints() throws Exception {
        SantaTrouble app = Play.game();
        hit(app, Play.LEFT, 1, 1);
        assertEquals(10, app.score);
        hit(app, Play.FIRE, 2, 3);
        assertEquals(20, app.score);
        hit(app, Play.RIGHT, 3, 5);
        assertEquals(30, app.score);
        // Three presses from ten charges leave 7, with all three lives kept.
        assertEquals(7, app.ch);
        assertEquals(3, app.life);
    }

    @Test
    public void santaOrAnEmptyWallCostsALife() throws Exception {
        SantaTrouble app = Play.game();
        hit(app, Play.FIRE, 2, 2);
        assertEquals(0, app.score);
        assertEquals(2, app.life);
        // LEFT lights post 1 while the walker stands at post 2, so it hits an empty wall; two
        // presses have used two charges, leaving 8.
        Play.aim(app, 2, 1);
        Play.press(Play.LEFT);
        Play.await("the wall to cost a life", () -> app.life == 1);
        assertEquals(0, app.score);
        assertEquals(8, app.ch);
    }

    @Test
    public void pressesAreIgnoredDuringAHitPauseAUserPauseAndTheInterstitial() throws Exception {
        SantaTrouble app = Play.game();
        Play.aim(app, 2, 1);
        Play.press(Play.FIRE);
        Play.await("a hit", () -> app.pause >= 1);
        Play.press(Play.LEFT);
        Play.await("the hit pause to end", () -> app.pause == 0);
        assertEquals(9, app.ch);
        Play.press(Play.SOFT_RIGHT);
        Play.await("Paused", () -> app.checkPause);
        Play.press(Play.RIGHT);
        Play.press(Play.SOFT_RIGHT);
        Play.await("the game again", () -> !app.checkPause);
        assertEquals(9, app.ch);
        // Setting levelch shows the interstitial; LEFT during it must spend neither a charge nor a
        // life.
        app.levelch = 1;
        Play.press(Play.LEFT);
        Play.await("the interstitial to end", () -> app.levelch == 0);
        assertEquals(9, app.ch);
        assertEquals(3, app.life);
    }
}
