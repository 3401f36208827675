/*
 * Checks what spending the last charge does: enough points since the level began move to the next
 * level, while too few, or finishing level eight, end the game. lastCharge sets scorep, which the
 * next level resets to the new score, and leaves one charge before a hit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest {

    /** Spends the last charge on a crook with the given score before the catch. */
    static SantaTrouble lastCharge(int level, int score, int scorep) throws InterruptedException {
        SantaTrouble app = Play.game();
        app.level = level;
        app.score = score;
        app.scorep = scorep;
        app.ch = 1;
        Play.aim(app, 2, 1);
        Play.press(Play.FIRE);
        Play.await("a hit", () -> app.pause >= 1);
        return app;
    }

    @Test
    public void eightyPointsSinceTheLastLevelMoveToTheNextOne() throws Exception {
        // 70 plus the hit's 10 makes 80 since scorep 0; the new level adds 50 to make 130, refills
        // ten charges and raises the clock by over 150.
        SantaTrouble app = lastCharge(1, 70, 0);
        int gt = app.gt;
        Play.await("level 2", () -> app.level == 2);
        assertEquals(130, app.score);
        assertEquals(130, app.scorep);
        assertEquals(10, app.ch);
        assertEquals(3, app.life);
        assertTrue(app.gt > gt + 150);
        assertTrue(app.levelch >= 1);
        Play.await("the interstitial to end", () -> app.levelch == 0);
    }

    @Test
    public void tooFewPointsEndTheGame() throws Exception {
        // 130 plus 10 leaves only 10 points since scorep 130, so the game ends with endt 3.
        SantaTrouble app = lastCharge(2, 130, 130);
        Play.await("the game-over screen", () -> Play.shown() == app.gameover);
        assertEquals(3, app.endt);
        assertEquals(2, app.level);
    }

    @Test
    public void finishingLevelEightEndsTheGame() throws Exception {
        SantaTrouble app = lastCharge(8, 700, 630);
        Play.await("the game-over screen", () -> Play.shown() == app.gameover);
        assertEquals(4, app.endt);
        Play.press(Play.FIRE);
        Play.await("the menu", () -> app.screen == 2 && Play.shown() == app.intro);
        assertEquals(0, app.levelch);
    }
}
