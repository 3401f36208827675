import com.nokia.mid.sound.Sound;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator, in-process and headless, and plays it by its keys. */
class Play {

    /** Records whether the game played it. */
    static class Tune extends Sound {
        boolean played;

        Tune() {
            super(new byte[1], FORMAT_TONE);
        }

        public void play(int loop) {
            played = true;
        }
    }

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static SantaTrouble start() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SantaTrouble"});
        return (SantaTrouble) MIDletBridge.getCurrentMIDlet();
    }

    /** Presses and releases a key through the host, which hands it to the shown screen. */
    static void press(int keyCode) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
    }

    static Displayable shown() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    /** Waits, as the timer ticks, until the condition holds; fails after five seconds. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
        }
    }

    /** Starts the MIDlet and waits for the loading bar and the intro, then FIRE opens the menu. */
    static SantaTrouble menu() throws InterruptedException {
        SantaTrouble app = start();
        await("the intro", () -> app.screen == 1);
        press(FIRE);
        await("the menu", () -> app.screen == 2);
        return app;
    }

    /** From the menu, FIRE on Start2play; waits for the first round, which rolls the walkers. */
    static SantaTrouble game() throws InterruptedException {
        SantaTrouble app = menu();
        press(FIRE);
        await("the game", () -> shown() == app.gameCanvas);
        await("the first round", () -> app.p2d == 2);
        return app;
    }

    /**
     * Stands the first walker at a post (p1d 1 at x 0, 2 at x 75, 3 at x 143) with the given
     * walker type, sends the second walker out of every lamp's reach, and puts the next round 13
     * frames away.
     */
    static void aim(SantaTrouble app, int post, int type) {
        app.ptimer = 1;
        app.p2d = 3;
        app.p2x = -100;
        app.walkerTypes[0] = type;
        app.p1d = post;
    }
}
