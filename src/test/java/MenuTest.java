/*
 * Checks the menu's seven items: no is the selected item and selecty its highlight row, and FIRE
 * on items 2, 3, 5 and 6 opens screens 3, 4, 5 and 6, from which FIRE returns to screen 2.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    /**
     * Assumes the cursor is on item 1, as it is when the menu opens, and steps down item minus one
     * times.
     */
    static void select(SantaTrouble app, int item) throws InterruptedException {
        for (int i = 1; i < item; i++) {
            Play.press(Play.DOWN);
        }
        Play.await("item " + item, () -> app.no == item);
    }

    /** FIRE on a menu item opens its page; FIRE goes back to the menu. */
    static SantaTrouble page(int item, int screen) throws InterruptedException {
        SantaTrouble app = Play.menu();
        select(app, item);
        Play.press(Play.FIRE);
        Play.await("page " + screen, () -> app.screen == screen);
        Play.press(Play.FIRE);
        Play.await("the menu again", () -> app.screen == 2);
        return app;
    }

    @Test
    public void upAndDownWrapOverTheSevenItems() throws Exception {
        SantaTrouble app = Play.menu();
        Play.press(Play.UP);
        // UP from item 1 wraps to item 7; rows are 15 apart from 70, so item 7 sits at 70 + 6 × 15
        // = 160.
        Play.await("Exit", () -> app.no == 7 && app.selecty == 160);
        Play.await("the spotlight on release", () -> app.spo == 1);
        Play.press(Play.DOWN);
        Play.await("Start2play", () -> app.no == 1 && app.selecty == 70);
        Play.press(Play.DOWN);
        Play.await("Game2play", () -> app.no == 2 && app.selecty == 85);
        Play.press(Play.UP);
        Play.await("Start2play", () -> app.no == 1 && app.selecty == 70);
    }

    @Test
    public void game2playShowsTheRules() throws Exception {
        page(2, 3);
    }

    @Test
    public void how2playShowsTheKeys() throws Exception {
        page(3, 4);
    }

    @Test
    public void soundSwitchesOffAndOn() throws Exception {
        SantaTrouble app = Play.menu();
        select(app, 4);
        Play.press(Play.FIRE);
        Play.await("Sound(off)", () -> app.sound == 1);
        Play.press(Play.FIRE);
        Play.await("Sound(on)", () -> app.sound == 0);
        // Toggling the sound stays on the menu screen.
        assertEquals(2, app.screen);
    }

    @Test
    public void topScoreShowsNoneStored() throws Exception {
        SantaTrouble app = page(5, 5);
        // The emulator runs with an in-memory record store, so a fresh start has no top score and
        // shows 0.
        assertEquals(0, app.HighScoreDisplayDB());
    }

    @Test
    public void aboutShowsTheAboutText() throws Exception {
        page(6, 6);
    }

    @Test
    public void exitEndsTheMIDlet() throws Exception {
        SantaTrouble app = Play.menu();
        // UP wraps to item 7, Exit.
        Play.press(Play.UP);
        Play.press(Play.FIRE);
        Play.await("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != app);
    }
}
