/*
 * Plays games through the emulator's keys and checks SantaTrouble's public fields: gt is a clock
 * the tests see fall while running and hold while paused, and endt records why a game ended. Each
 * test starts after Play.game has waited for the first round, and writes gt, score or life
 * directly to reach an end quickly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest {

    @Test
    public void start2playStartsAGameWithWalkersAndTheClock() throws Exception {
        SantaTrouble app = Play.game();
        assertEquals(1, app.game);
        int p2x = app.p2x;
        Play.await("the walker to cross", () -> app.p2x != p2x);
        assertTrue(app.gt < 500);
    }

    @Test
    public void theRightSoftKeyPausesAndResumes() throws Exception {
        SantaTrouble app = Play.game();
        Play.press(Play.SOFT_RIGHT);
        Play.await("Paused", () -> app.checkPause);
        int gt = app.gt, p2x = app.p2x;
        // While paused nothing may tick, so the clock and the walker must hold their values for
        // 400 ms.
        Thread.sleep(400);
        assertEquals(gt, app.gt);
        assertEquals(p2x, app.p2x);
        Play.press(Play.SOFT_RIGHT);
        Play.await("the clock to run again", () -> app.gt < gt);
    }

    @Test
    public void thePhonePausingAndResumingTheMidletKeepsTheGameAndItsPace() throws Exception {
        SantaTrouble app = Play.game();
        // The FIRE hit at post 2 scores 10, which must survive the host's pauseApp and startApp.
        TorchTest.hit(app, Play.FIRE, 2, 1);
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(app.gameCanvas, Play.shown());
        assertEquals(10, app.score);
        int gt = app.gt;
        Thread.sleep(800);
        // After resuming, the clock may fall by at most 12 in 800 ms.
        assertTrue(app.gt >= gt - 12);
    }

    @Test
    public void theLeftSoftKeyLeavesForTheMenuAndContinue2playResumes() throws Exception {
        SantaTrouble app = Play.game();
        TorchTest.hit(app, Play.FIRE, 2, 1);
        Play.press(Play.SOFT_LEFT);
        Play.await("the menu", () -> app.screen == 2 && Play.shown() == app.intro);
        int gt = app.gt;
        Thread.sleep(400);
        assertEquals(gt, app.gt);
        assertEquals(1, app.game);
        // With a game in progress item 1 is Continue2play; gt staying within 20 of its frozen
        // value shows the game resumed rather than restarted.
        Play.press(Play.FIRE);
        Play.await("the same game", () -> Play.shown() == app.gameCanvas && app.gt < gt);
        assertTrue(app.gt > gt - 20);
        assertEquals(10, app.score);
    }

    @Test
    public void timeUpStoresAHigherTopScoreAndPlayAgainResets() throws Exception {
        SantaTrouble app = Play.game();
        // Score 120 with the clock at 3 runs out within a few ticks; endt 1 marks a time-up end,
        // and the top score is kept as score over ten, so 120 stores 12.
        app.score = 120;
        app.gt = 3;
        Play.await("the game-over screen", () -> Play.shown() == app.gameover);
        assertEquals(1, app.endt);
        Play.await("the top score", () -> app.HighScoreDisplayDB() == 12);
        Play.press(Play.SOFT_LEFT);
        Play.await("Play Again", () -> Play.shown() == app.intro && app.gameend == 1 && app.game == 0);
        assertEquals(0, app.score);
        Play.press(Play.FIRE);
        Play.await("a new game", () -> Play.shown() == app.gameCanvas);
        // A score of 110 would store 11, lower than 12, so once the store step has run the top
        // score must still be 12.
        app.score = 110;
        app.gt = 3;
        Play.await("the game-over screen", () -> app.gameend == 1);
        Thread.sleep(300);
        assertEquals(12, app.HighScoreDisplayDB());
    }

    @Test
    public void losingTheLastLifeEndsTheGame() throws Exception {
        SantaTrouble app = Play.game();
        // RIGHT lights a lamp away from the walker at post 2, costing the last life; endt 2 marks
        // that end.
        app.life = 1;
        Play.aim(app, 2, 1);
        Play.press(Play.RIGHT);
        Play.await("the game-over screen", () -> Play.shown() == app.gameover);
        assertEquals(2, app.endt);
        Play.press(Play.FIRE);
        Play.await("the menu", () -> app.screen == 2 && Play.shown() == app.intro);
    }

    @Test
    public void tunesPlayOnlyWhileTheSoundIsOn() throws Exception {
        SantaTrouble app = Play.game();
        Play.Tune hit = new Play.Tune(), miss = new Play.Tune(), gover = new Play.Tune();
        app.hit = hit;
        app.miss = miss;
        app.gover = gover;
        TorchTest.hit(app, Play.FIRE, 2, 1);
        assertTrue(hit.played);
        hit.played = false;
        Play.press(Play.SOFT_LEFT);
        Play.await("the menu", () -> app.screen == 2);
        MenuTest.select(app, 4);
        Play.press(Play.FIRE);
        Play.await("Sound(off)", () -> app.sound == 1);
        Play.press(Play.UP);
        Play.press(Play.UP);
        Play.press(Play.UP);
        Play.await("Continue2play", () -> app.no == 1);
        Play.press(Play.FIRE);
        Play.await("the game", () -> Play.shown() == app.gameCanvas);
        // With sound off, a 10-point hit and a type 2 walker play no tune; the 20 points store as
        // a top score of 2.
        TorchTest.hit(app, Play.FIRE, 2, 1);
        TorchTest.hit(app, Play.FIRE, 2, 2);
        app.gt = 3;
        Play.await("the game-over screen and its top score", () -> app.HighScoreDisplayDB() == 2);
        assertFalse(hit.played || miss.played || gover.played);
    }
}
