/*
 * Runs a game in which three keys each light one of three lamps to catch figures walking across
 * the screen. The MIDlet has three full-screen canvases: Intro for the loading bar, intro
 * pictures, menu and text pages; GameCanvas for play; and Gameover for the result and the stored
 * top score. All state sits in SantaTrouble's fields, and each nested class keeps only a reference
 * to that instance, so fields such as screen, fire, game and gameend pass control between them.
 * startApp starts one Timer that runs FieldMover every 80 ms. Each tick either steps the menu
 * logic in Intro.scroll1 or repaints GameCanvas, whose paint both advances and draws one game
 * frame. End switches to Gameover, and the Gameover keys and the in-game soft key return to the
 * menu by setting screen to 2 and showing Intro.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * When the platform creates the MIDlet, the field initialisers run first: they load the four
 * sounds and build mover. The constructor runs next, and startApp is called after that.
 */
public class SantaTrouble extends MIDlet {

    /**
     * Obtained in the constructor; every switch between Intro, GameCanvas and Gameover goes
     * through setCurrent on it.
     */
    Display display;
    Intro intro;
    GameCanvas gameCanvas;
    /**
     * Null until the first End call; each End replaces it with a new instance.
     */
    Gameover gameover;
    /**
     * Built with the MIDlet and scheduled once in startApp; a TimerTask can be scheduled only
     * once, and the timer check in startApp relies on that.
     */
    FieldMover mover = new FieldMover(this);
    /**
     * Stays null until startApp schedules mover; startApp treats a non-null timer as a game
     * already started.
     */
    Timer timer;
    private Random mRandom;
    /**
     * walkerTypes[0] is the first walker's type and walkerTypes[1] the second's. Values 1..5 pick
     * the h and bh images, and a hit on type 2 costs a life instead of scoring.
     */
    int walkerTypes[] = {1, 2, 3, 4};
    /**
     * Filled by startApp from resources of similar names, except loading, which Intro's
     * constructor loads. If a load fails, that image and every image after it in the same try
     * block stay null.
     */
    public Image imgblink, imggameover, imgintro, imgbg, h1, bh1, h2, bh2, h3, bh3, h4, bh4, h5, bh5, walk1, walk2, chiman, lamp, santa, title, menu, hat, spot, time, intro01, intro02, intro03, l1, l2, l3, joystick, bat;
    /**
     * Game state shared by GameCanvas and Gameover. p1x/p1d place walker 1 and p2x/p2d place
     * walker 2; flash1..flash3 are lamp flags set by keys. pause runs the hit pause and ptimer the
     * 14-frame round clock; pc, p1c and p2c record what a hit caught and sc marks a type-2 catch.
     * ch counts lamp presses left in the level, gt counts frames of time left and levelch counts
     * interstitial frames. endt holds the reason the game ended (1..4), and scorep holds the score
     * when the current level started.
     */
    public int ch, no, points, gameend, game, introcnt, score, w, h, mfr, p1x, p2x, p3x, p1d, p2d, p3d, flash1, flash2, flash3, pause, chi, rnd, ptimer, pc, level, p1c, p2c, by, hy, sc, life, gt, endt, levelch, spo, sy, scorep;
    public Image imgmenu, loading;
    /**
     * screen selects what the timer drives and what Intro draws: 0 loading bar, 1 intro pictures
     * and title, 2 menu, 3 to 6 text pages, 7 exit, 10 play.
     */
    int screen, count, j;
    /**
     * selecty steps by 15 from 70 to 160 to match the menu labels. fire is set by Intro's key
     * handler and cleared by scroll1 when a branch acts on it.
     */
    int selectx, selecty, selectno, up, down, right, left, fire;
    /**
     * 0 means sounds play and 1 means they are silenced; the menu shows Sound(on) for 0.
     */
    int sound = 0;
    /**
     * Record store holding at most one record, ID 1, with the top score divided by 10.
     */
    static final String DBNAME = "Test";
    /**
     * highscorecheck allows one top-score write per game over, and PlayAgain sets it again.
     * checkPause is the in-game pause toggled by a soft key.
     */
    public boolean highscorecheck = true, highscoretext = false, checkPause = false;
    /**
     * Scratch buffer shared by the four loadSound calls. It must be declared above the Sound
     * fields, because field initialisers run in textual order and it would still be null when they
     * run.
     */
    byte[] soundBuffer = new byte[200];
    /**
     * Each clip is loaded once while the MIDlet is constructed and is null if its load failed.
     */
    Sound intro1 = loadSound(this, "/intro.ott", soundBuffer);
    Sound hit = loadSound(this, "/thief.ott", soundBuffer);
    Sound miss = loadSound(this, "/santa.ott", soundBuffer);
    Sound gover = loadSound(this, "/over.ott", soundBuffer);
    /**
     * Intro screen 1 counters: introStage picks the picture, icount paces its advance and anim
     * slides the title up.
     */
    int introStage = 0, icount = 0, anim = 0;

    /**
     * By the time this body runs, the field initialisers have already loaded the sounds and built
     * mover.
     */
    public SantaTrouble() {

        // Intro's constructor loads the loading image here, so it can be drawn before startApp
        // loads the other images.
        intro = new Intro(this);
        gameCanvas = new GameCanvas(this);
        display = Display.getDisplay(this);
    }

    /**
     * Called from GameCanvas.paint after endt is set. The new Gameover's constructor sets gameend
     * and clears game. Once Gameover is shown, timer repaints of GameCanvas no longer produce
     * frames, so play stops where it was.
     */
    public void End() {

        gameover = new Gameover(this);
        display.setCurrent(this.gameover);
    }

    /**
     * Stores score as the only record of the store. Any RecordStoreException, including one from
     * open or delete, is dropped, and true is returned in every case.
     */
    public boolean HighScore(int score) {
        RecordStore rs = null;
        byte buf[] = new byte[1];
        try {
            rs = RecordStore.openRecordStore(DBNAME, true);
            // A store with no record 1 yet (first save) throws InvalidRecordIDException. It is
            // caught here so the close, delete and rewrite below still run.
            try {
                buf = rs.getRecord(1);
            } catch (InvalidRecordIDException e) {
                buf[0] = 0;
            }
            // deleteRecordStore fails on a store this MIDlet still has open, so the store is
            // closed first.
            rs.closeRecordStore();
            rs = null;
            // Deleting and recreating the store makes the next added record get ID 1 again, which
            // is the ID HighScoreDisplayDB reads. Adding to the old store would give the new
            // record a higher ID.
            RecordStore.deleteRecordStore(DBNAME);
            rs = RecordStore.openRecordStore(DBNAME, true);
            byte[] data1 = new byte[1];
            // The cast keeps the low 8 bits. Callers pass score/10, and GameCanvas scoring caps a
            // game at 1200 points: at most ten 10-point hits plus a 50 bonus in each of eight
            // levels. So the stored value stays within 0..120.
            data1[0] = (byte) score;
            rs.addRecord(data1, 0, data1.length);
            rs.closeRecordStore();
        } catch (RecordStoreException rse) {
        }
        return true;
    }

    /**
     * Returns the byte in record 1, or 0 when the store has no such record or any record store
     * call fails; callers multiply it by 10 to get points. The store is opened with create set to
     * true, so the first call creates an empty store.
     */
    public byte HighScoreDisplayDB() {
        RecordStore rs = null;
        byte buf[] = new byte[1];
        try {
            rs = RecordStore.openRecordStore(DBNAME, true);
            try {
                buf = rs.getRecord(1);
                rs.closeRecordStore();
                rs = null;
                return buf[0];
            } catch (InvalidRecordIDException e) {
                buf[0] = 0;
                rs.closeRecordStore();
                rs = null;
                return 0;
            }
        } catch (RecordStoreException rse) {
            return 0;
        }
    }

   

    /**
     * Resets per-game state, but starts p1d and p2d at 0 rather than startApp's 2 and 1. With p1d
     * 0 the first walker draws nothing until the first round at ptimer 14, and at x -15 it is out
     * of every lamp's reach.
     */
    public void PlayAgain() {
        // Only game state is reset here. sound, the intro counters and walkerTypes keep their
        // values. gameend stays 1 from the Gameover constructor, so the menu offers Play Again.
        // The caller sets screen to 2 straight after this.
        screen = 0;
        checkPause = false;
        count = 0;
        up = 0;
        down = 0;
        fire = 0;
        selectx = 10;
        selecty = 70;
        selectno = 1;
        p1d = 0;
        p2d = 0;
        // p2d is also 0, so walker 2 is neither drawn nor moved until the first round sets p2d to
        // 1. Its hit point -15 + 10 = -5 is below the left lamp's 0..42.
        p1x = -15;
        p2x = -15;
        no = 1;
        by = 83;
        hy = 74;
        flash1 = 0;
        flash2 = 0;
        flash3 = 0;
        pause = 0;
        ptimer = 0;
        pc = 0;
        level = 1;
        score = 0;
        ch = 10;
        sc = 0;
        p1c = 0;
        p2c = 0;
        life = 3;
        // 500 frames at one frame per 80 ms tick is about 40 s for level 1.
        gt = 500;
        levelch = 0;
        spo = 0;
        // Allows Gameover to write a new top score once for the next game.
        highscorecheck = true;
        highscoretext = false;
        sy = 0;
        scorep = 0;
    }

    /**
     * Reads the tone file with one read into the shared buffer, then copies exactly the bytes read
     * into a new array, because the Sound constructor is given the whole array. The file must fit
     * in the buffer's 200 bytes; a longer file is cut at that length. A missing resource or an
     * empty file throws inside the try: a read from a null stream, or an array of length -1. The
     * method then prints the trace and returns null.
     */
    public static Sound loadSound(MIDlet midlet, String filename, byte[] soundBuffer) {
        try {
            DataInputStream dataInputStream = new DataInputStream(midlet.getClass().getResourceAsStream(filename));
            byte[] tmp = new byte[dataInputStream.read(soundBuffer)];
            System.arraycopy(soundBuffer, 0, tmp, 0, tmp.length);
            Sound sound = new Sound(tmp, Sound.FORMAT_TONE);
            dataInputStream.close();
            return sound;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns each pair of hex digits into one byte, high digit first; upper-casing first lets a-f
     * work like A-F. Example: "1f" becomes "1F" and gives 1*16 + 15 = 31, while "FF" gives 255,
     * which the byte cast stores as -1. The loop runs length/2 times, so an odd-length string
     * loses its last character. Non-hex characters are not rejected; they add values outside 0..15
     * to the sum.
     */
    public static byte[] hexToBytes(String hexdata) {
        hexdata = hexdata.toUpperCase();
        byte result[] = new byte[hexdata.length() / 2];
        int i = 0, val;
        int k = 0;
        // i walks the string two characters at a time, and k walks the output one byte at a time.
        for (int j = hexdata.length() / 2; j > 0; j--) {
            if (hexdata.charAt(i) >= '0' && hexdata.charAt(i) <= '9') {
                val = hexdata.charAt(i) - '0';
            } else {
                val = hexdata.charAt(i) - 'A' + 10;
            }
            val = val * 16;
            if (hexdata.charAt(i + 1) >= '0' && hexdata.charAt(i + 1) <= '9') {
                val += hexdata.charAt(i + 1) - '0';
            } else {
                val += hexdata.charAt(i + 1) - 'A' + 10;
            }
            result[k] = (byte) val;
            i += 2;
            k++;
        }
        return result;
    }

    /**
     * Loads the images, sets the game fields to their starting values, starts the tick timer and
     * shows Intro on its loading bar.
     */
    public void startApp() {
        // The platform calls startApp again to resume after pauseApp; the game and its timer
        // carry on as they were.
        if (timer != null) {
            return;
        }

        // All images share one try, so the first failure skips every later load.
        try {
            imgbg = Image.createImage("/bg.gif");
            imggameover = Image.createImage("/gameover.gif");
            h1 = Image.createImage("/h1.gif");
            bh1 = Image.createImage("/bh1.gif");
            h2 = Image.createImage("/h2.gif");
            bh2 = Image.createImage("/bh2.gif");
            h3 = Image.createImage("/h3.gif");
            bh3 = Image.createImage("/bh3.gif");
            h4 = Image.createImage("/h4.gif");
            bh4 = Image.createImage("/bh4.gif");
            h5 = Image.createImage("/h5.gif");
            bh5 = Image.createImage("/bh5.gif");
            walk1 = Image.createImage("/walk1.gif");
            walk2 = Image.createImage("/walk2.gif");
            chiman = Image.createImage("/chiman.gif");
            lamp = Image.createImage("/lamp.gif");
            hat = Image.createImage("/hat.gif");
            spot = Image.createImage("/spot.gif");
            title = Image.createImage("/santatrouble1.gif");
            menu = Image.createImage("/menubg.gif");
            time = Image.createImage("/time.png");
            intro01 = Image.createImage("/intro01.gif");
            intro02 = Image.createImage("/intro02.gif");
            intro03 = Image.createImage("/intro03.gif");
            joystick = Image.createImage("/joystick.png");
            bat = Image.createImage("/battery.gif");
            l1 = Image.createImage("/l1.gif");
            l2 = Image.createImage("/l2.gif");
            l3 = Image.createImage("/l3.gif");
        } catch (Exception e) {
        }

        screen = 0;
        count = 0;
        up = 0;
        down = 0;
        fire = 0;
        sound = 0;
        selectx = 10;
        selecty = 70;
        selectno = 1;
        // Walker 1 starts in pose 2, which paint places at x 75 on the first frame. Walker 2
        // starts with p2d 1 at x -15 and walks toward larger x until the first round.
        p1d = 2;
        p2d = 1;
        no = 1;
        flash1 = 0;
        flash2 = 0;
        flash3 = 0;
        ptimer = 0;
        pause = 0;
        pc = 0;
        p1x = 0;
        p2x = -15;
        level = 1;
        score = 0;
        ch = 10;
        by = 83;
        hy = 74;
        sc = 0;
        life = 3;
        p2c = 0;
        gt = 500;
        levelch = 0;
        scorep = 0;
        checkPause = false;
        highscorecheck = true;
        spo = 0;

        // Fixed-period schedule: the first tick runs at once, then one every 80 ms. Because a
        // TimerTask can be scheduled only once, the early return above must stop a second call
        // from reaching this line.
        timer = new Timer();
        timer.schedule(mover, 0, 80);
        // While screen is 0, FieldMover calls Intro.scroll1, which repaints this canvas and runs
        // the loading bar.
        display.setCurrent(intro);
        sy = 0;
        // Fixed at 176x208, overwriting the canvas size the GameCanvas constructor stored; drawing
        // that uses w and h follows these values.
        w = 176;
        h = 208;
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Play screen. keyPressed only sets flags and counters; paint runs all the game logic for one
     * frame and then draws it. The game therefore advances only when the platform paints this
     * canvas after a FieldMover repaint.
     */
    public static class GameCanvas extends FullCanvas {

        private final SantaTrouble app;

        /**
         * Runs inside the MIDlet constructor; startApp later overwrites the size stored here.
         */
        public GameCanvas(SantaTrouble app) {

            this.app = app;
            app.highscorecheck = true;
            app.highscoretext = false;
            app.w = getWidth();
            app.h = getHeight();

        }

        /**
         * Called by FieldMover on each tick while screen is 10. repaint has no effect on a canvas
         * that is not shown, so frames stop while Intro or Gameover is current.
         */
        public void scroll() {
            repaint();
        }

        /**
         * One game frame, in this order: timers and hit-pause resolution, walker movement and
         * round rolls, walker and lamp drawing, then the hit test. The hit test reads the lamp
         * flags keyPressed set since the last frame. After it come the caught pose, the status
         * bar, and last the pause and level overlays. Updates come before the hit test so it sees
         * this frame's positions, and the overlays come last so they cover the scene.
         */
        public void paint(Graphics g) {
            // Marks a game in progress, so the menu offers Continue2play until the Gameover
            // constructor clears it.
            app.game = 1;
            g.setColor(20, 20, 60);
           
            g.fillRect(0, 0, app.w, app.h);
            
            // Used for the mirrored images of walkers facing toward larger x.
            DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);

            // A level-up sets levelch to 1 during the frame's hit resolution, and the interstitial
            // is drawn in that same frame. From the next frame this increments it, and at 25 it
            // drops to 0. So levelch values 1..24 are drawn: 24 frames, about 1.9 s.
            if (app.levelch >= 1 && ++app.levelch >= 25) {
                app.levelch = 0;
            }
            // While paused, time, the round clock and the hit pause stand still and the lamp keys
            // are ignored, but the frame is still drawn.
            if (app.checkPause == false) {
                if (app.levelch == 0) {
                    // End is called here, but the rest of this frame still runs and draws.
                    if (--app.gt == 0) {
                        app.endt = 1;
                        app.End();
                    }
                    // From 0 the clock goes 1, 2, ..., 14, then 15 wraps to 1. ptimer therefore
                    // equals 14 once every 14 unpaused frames, about 1.1 s, and that frame starts
                    // a round. The clock does not advance during a hit pause or the level
                    // interstitial.
                    if (app.pause == 0 && app.ptimer >= 0) {
                        if (++app.ptimer == 15) {
                            app.ptimer = 1;
                        }
                    }

                    // pause is set to 1 on the frame of the hit and climbs 2..9 over the following
                    // frames. The hit is settled on the ninth frame after it, when pause reaches
                    // 10, and the caught pose stays drawn until then.
                    if (app.pause >= 1 && ++app.pause == 10) { // pause at hit
                        // sc stays 0 for a hit on any walker other than type 2, which scores 10.
                        if (app.sc == 0) {
                            app.score += 10;
                        }

                        // Remaining charges are checked only when a hit pause ends. Falling short
                        // of 80 points since the last level-up (scorep) ends the game with endt 3.
                        if (app.ch <= 0) {
                            if (app.score < app.scorep + 80) {
                                app.endt = 3;
                                app.End();
                            }
                            if (app.score >= app.scorep + 80) {
                                // life is reset to 3 at every level-up, so this bonus means no
                                // life was lost during the level.
                                if (app.life == 3) {
                                    app.score += 50;
                                }
                                app.level++;
                                app.levelch = 1;
                                app.ch = 10;
                                app.life = 3;
                                // Unused time carries over. Example: ending level 1 with gt 120
                                // moves to level 2 with gt 120 + 2*100 = 320.
                                app.gt = app.gt + app.level * 100;
                                // The next 80 points count from here, bonus included. Example: 80
                                // points plus the 50 bonus gives scorep 130, so level 2 needs a
                                // score of 210.
                                app.scorep = app.score;

                            }
                        }
                        if (app.sc == 1) {
                            // If this same resolution just levelled up, life was reset to 3. The
                            // increment cancels the decrement below, so a type-2 catch on the
                            // level's last charge leaves 3 lives.
                            if (app.levelch == 1) {
                                app.life++;
                            }
                            app.life--;
                            // Uses <= 0 here; the miss branch further down tests life == 0.
                            if (app.life <= 0) {
                                app.endt = 2;
                                app.End();
                            }
                            app.sc = 0;
                        }
                        // Ends the pause and clears every hit marker, so the next frame moves the
                        // walkers, accepts lamp keys and tests hits again.
                        app.pause = 0;
                        app.flash1 = 0;
                        app.flash2 = 0;
                        app.flash3 = 0;
                        app.pc = 0;
                        app.p1c = 0;
                        app.p2c = 0;
                    }
                    // Reached in the same frame as a level-up from 8 to 9, so finishing level 8
                    // ends the game with endt 4.
                    if (app.level > 8) {
                        app.endt = 4;
                        app.End();
                    }
                }
            }
            if (app.pause == 0 && app.checkPause == false) {
                // mfr alternates 1, 0, 1, 0 on each unpaused frame and chooses walk1 or walk2 for
                // walker 2's step.
                if (++app.mfr > 1) {
                    app.mfr = 0;
                }
                // A new round: re-rolls both walker types, advances p2d and picks p1d. mRandom is
                // created anew each round.
                if (app.ptimer == 14) {
                    if (app.pause == 0 && app.checkPause == false) {
                        app.mRandom = new Random();
                        for (int g1 = 0; g1 < 2; g1++) {
                            // nextInt() can be negative and Java's % keeps the sign of the
                            // dividend, so rnd falls in -4..4, and the negative cases are
                            // reachable. Value 0 comes up about twice as often as each other
                            // value. So at level 1 a walker is 2 about 3 times in 10. The level
                            // thresholds raise that to about 4, 5 and 6 in 10 at levels 2 to 4, 7
                            // in 10 at level 5, and 8 in 10 from level 6.
                            app.rnd = app.mRandom.nextInt() % 5;
                            switch (app.rnd) {
                                case 0:
                                    app.walkerTypes[g1] = 2;
                                    break;
                                case 1:
                                    app.walkerTypes[g1] = 1;
                                    if (app.level >= 5) {
                                        app.walkerTypes[g1] = 2;
                                    }
                                    break;
                                case 2:
                                    app.walkerTypes[g1] = 3;
                                    if (app.level == 6) {
                                        app.walkerTypes[g1] = 2;
                                    }
                                    break;
                                case 3:
                                    app.walkerTypes[g1] = 4;
                                    if (app.level == 7) {
                                        app.walkerTypes[g1] = 2;
                                    }
                                    break;
                                case 4:
                                    app.walkerTypes[g1] = 5;
                                    if (app.level == 8) {
                                        app.walkerTypes[g1] = 2;
                                    }
                                    break;
                                case -1:
                                    app.walkerTypes[g1] = 5;
                                    if (app.level >= 4) {
                                        app.walkerTypes[g1] = 2;
                                    }
                                    break;
                                case -2:
                                    app.walkerTypes[g1] = 4;
                                    if (app.level >= 3) {
                                        app.walkerTypes[g1] = 2;
                                    }
                                    break;
                                case -3:
                                    app.walkerTypes[g1] = 3;
                                    if (app.level >= 2) {
                                        app.walkerTypes[g1] = 2;
                                    }
                                    break;
                                case -4:
                                    app.walkerTypes[g1] = 1;
                                    if (app.level >= 1) {
                                        app.walkerTypes[g1] = 2;
                                    }
                                    break;
                            }
                        }
                    }
                    // p2d cycles 1, 2, 3, 4, 1 across rounds, and each value has its own start x
                    // and direction. Over a round walker 2 moves 42 px. Example: p2d 1 starts at
                    // -10, is at -7 after this frame's step and reaches 32 on the frame before the
                    // next roll. p2d 2 goes from 29 down to -10, p2d 3 from 173 to 134, and p2d 4
                    // from 133 to 172.
                    if (++app.p2d == 5) {
                        app.p2d = 1;
                    }
                    switch (app.p2d) {
                        case 1:
                            app.p2x = -10;
                            break;
                        case 2:
                            app.p2x = 32;
                            break;
                        case 3:
                            app.p2x = 176;
                            break;
                        case 4:
                            app.p2x = 130;
                            break;
                    }
                    if (++app.p1d == 4) {
                        app.p1d = 1;
                    }
                    // p2d is in 1..4 here, so one of these two blocks sets walker 1's pose.
                    // nextInt() % 2 is 0 for even values of either sign, so each pose is chosen
                    // about half the time. With walker 2 on the low-x side (p2d 1 or 2), walker 1
                    // goes to x 75 or 143; with walker 2 on the high-x side, it goes to x 75 or 0.
                    if (app.p2d == 1 || app.p2d == 2) {
                        if (app.mRandom.nextInt() % 2 == 0) {
                            app.p1d = 2;
                        } else {
                            app.p1d = 3;
                        }
                    }
                    if (app.p2d == 3 || app.p2d == 4) {
                        if (app.mRandom.nextInt() % 2 == 0) {
                            app.p1d = 2;
                        } else {
                            app.p1d = 1;
                        }
                    }
                }

                // Walker 2 moves 3 px per unpaused frame: toward larger x for p2d 1 and 4, toward
                // smaller x for 2 and 3, and not at all for p2d 0.
                if (app.p2d == 1 || app.p2d == 4) {
                    app.p2x += 3;
                }
                if (app.p2d == 2 || app.p2d == 3) {
                    app.p2x -= 3;
                }
            }
            if (app.p1c == 0) {
            }
            // p1x is set from the pose on every frame, so the hit test below uses the current
            // pose. Pose 0 draws nothing and leaves p1x where it was.
            if (app.p1d == 1) {
                g.drawImage(app.chiman, 0, 110, Graphics.TOP | Graphics.LEFT);
                app.p1x = 0;
            }
            if (app.p1d == 2) {
                g.drawImage(app.walk1, 75, app.by, Graphics.TOP | Graphics.LEFT);
                app.p1x = 75;
            }
            if (app.p1d == 3) {
                g.drawImage(app.walk1, 143, app.by, Graphics.TOP | Graphics.LEFT);
                app.p1x = 143;
            }

            // Walker 1 and its type image are drawn before imgbg, so they show only where imgbg
            // does not cover them.
            if (app.p1d != 1) {
                switch (app.walkerTypes[0]) {
                    case 1:
                        g.drawImage(app.bh1, app.p1x, app.hy, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 2:
                        g.drawImage(app.bh2, app.p1x, app.hy, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 3:
                        g.drawImage(app.bh3, app.p1x, app.hy, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 4:
                        g.drawImage(app.bh4, app.p1x, app.hy, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 5:
                        g.drawImage(app.bh5, app.p1x, app.hy, Graphics.TOP | Graphics.LEFT);
                        break;

                }
            }



            // imgbg is drawn over walker 1, while the lamp and walker 2, drawn after it, stay on
            // top.
            g.drawImage(app.imgbg, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(app.lamp, 10, 55, Graphics.TOP | Graphics.LEFT);
            // Pose 1 is drawn again over the background, but only while no hit pause is running.
            if (app.pause == 0) {
                if (app.p1d == 1) {
                    g.drawImage(app.chiman, 0, 110, Graphics.TOP | Graphics.LEFT);
                    app.p1x = 0;
                }
            }
            // p2c is 1 from a walker-2 catch until the hit is settled, which hides the walking
            // figure while its caught pose is shown.
            if (app.p2c == 0) {
                
                if (app.mfr == 0) {
                    if ((app.p2d == 2) || (app.p2d == 3)) {
                        g.drawImage(app.walk1, app.p2x, app.by, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((app.p2d == 1) || (app.p2d == 4)) {
                        // For p2d 1 and 4 the walker moves toward larger x and is drawn mirrored.
                        directGraphics.drawImage(app.walk1, app.p2x, app.by, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);

                    }

                } else {
                    if ((app.p2d == 2) || (app.p2d == 3)) {
                        g.drawImage(app.walk2, app.p2x, app.by, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((app.p2d == 1) || (app.p2d == 4)) {
                        directGraphics.drawImage(app.walk2, app.p2x, app.by, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);                       
                    }
                }
                if (app.p2d == 2 || app.p2d == 3) {
                    switch (app.walkerTypes[1]) {
                        case 1:
                            g.drawImage(app.bh1, app.p2x, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 2:
                            g.drawImage(app.bh2, app.p2x, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 3:
                            g.drawImage(app.bh3, app.p2x, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 4:
                            g.drawImage(app.bh4, app.p2x, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 5:
                            g.drawImage(app.bh5, app.p2x, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;

                    }
                }
                // Mirrored type images are shifted 11 px to line up with the mirrored body.
                if (app.p2d == 1 || app.p2d == 4) {
                    switch (app.walkerTypes[1]) {
                        case 1:
                            directGraphics.drawImage(app.bh1, app.p2x + 11, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 2:

                            directGraphics.drawImage(app.bh2, app.p2x + 11, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 3:

                            directGraphics.drawImage(app.bh3, app.p2x + 11, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 4:

                            directGraphics.drawImage(app.bh4, app.p2x + 11, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 5:

                            directGraphics.drawImage(app.bh5, app.p2x + 11, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;

                    }
                }
            }
            g.setColor(255, 255, 0);
            // A flag set by keyPressed lights its lamp image for this one frame; the miss branch
            // below clears the flag in the same frame unless a catch is made.
            if (app.flash1 == 1) {
                g.drawImage(app.l1, 8, 68, Graphics.TOP | Graphics.LEFT);
            }
            if (app.flash2 == 1) {
                g.drawImage(app.l2, 68, 68, Graphics.TOP | Graphics.LEFT);
            }
            if (app.flash3 == 1) {
                g.drawImage(app.l3, 128, 68, Graphics.TOP | Graphics.LEFT);

            }


            // Walker 2 is tested first, so when both walkers are lit, walker 2 is the one caught.
            // Its hit point is p2x + 10. Example: p2x 20 gives 30, inside lamp 1's 0..42. The lamp
            // 3 range 127..208 covers p2x 117..198.
            if (((((app.p2x + 10) >= 0 && (app.p2x + 10) <= 42) && app.flash1 == 1)
                    || (((app.p2x + 10) >= 52 && (app.p2x + 10) <= 74) && app.flash2 == 1)
                    || (((app.p2x + 10) >= 127 && (app.p2x + 10) <= 208) && app.flash3 == 1))
                    && app.pause == 0) { // pause at hit
                // Starts the hit pause. This also blocks the lamp keys and stops this test from
                // running again until the hit is settled.
                app.pause = 1;
                app.p2c = 1;
                if (app.walkerTypes[1] == 2) {
                    app.sc = 1;
                }
                // keyPressed sets only one flag per press and clears the other two, so pc names
                // the single lamp that made the catch.
                if (app.flash1 == 1) {
                    app.pc = 1;
                } else if (app.flash2 == 1) {
                    app.pc = 2;
                } else if (app.flash3 == 1) {
                    app.pc = 3;
                }
                // A type-2 catch plays miss and any other catch plays hit. The other clips are
                // stopped first, so only one plays. Nothing plays when sound is 1.
                if (app.sc == 1) {
                    if (app.sound == 0) {
                        app.intro1.stop();
                        app.hit.stop();
                        app.gover.stop();
                        app.miss.play(1);
                    }
                } else if (app.sound == 0) {
                    app.intro1.stop();
                    app.miss.stop();
                    app.gover.stop();
                    app.hit.play(1);

                }
            } else if (((((app.p1x + 10) >= 0 && (app.p1x + 10) <= 42) && app.flash1 == 1)
                    || (((app.p1x + 10) >= 69 && (app.p1x + 10) <= 100) && app.flash2 == 1)
                    || (((app.p1x + 10) >= 127 && (app.p1x + 10) <= 208) && app.flash3 == 1))
                    && app.pause == 0) { // pause at hit
                app.pause = 1;
                if (app.walkerTypes[0] == 2) {
                    app.sc = 1;
                }
                // A caught walker 1 is moved to another pose for the rest of the round. p1c
                // records which lamp caught it so the caught-pose drawing below can find it: 2 for
                // lamp 1, 3 for lamp 2, 1 for lamp 3.
                if (app.flash1 == 1) {
                    app.pc = 1;
                    app.p1c = 2;
                    app.p1d = 2;
                } else if (app.flash2 == 1) {
                    app.pc = 2;
                    // As in the round roll, the centre catch moves walker 1 away from walker 2's
                    // side: to x 143 while walker 2 is on the low-x side, otherwise to x 0.
                    if ((app.p2d == 1) || (app.p2d == 2)) {
                        app.p1d = 3;
                    } else {
                        app.p1d = 1;
                    }
                    app.p1c = 3;
                } else if (app.flash3 == 1) {
                    app.pc = 3;
                    app.p1c = 1;
                    app.p1d = 2;
                }
                if (app.sc == 1) {
                    if (app.sound == 0) {
                        app.intro1.stop();
                        app.hit.stop();
                        app.gover.stop();
                        app.miss.play(1);
                    }
                } else if (app.sound == 0) {
                    app.intro1.stop();
                    app.miss.stop();
                    app.gover.stop();
                    app.hit.play(1);
                }

            } else {
                // A lit lamp that caught neither walker costs one life. During a hit pause this
                // branch runs too, and the p1c or p2c set by the catch keeps the still-set flag
                // from counting as a miss.
                if (((app.flash1 == 1) || (app.flash2 == 1) || (app.flash3 == 1)) && (app.p1c == 0 && app.p2c == 0)) {
                    app.life--;
                    if (app.life == 0) {
                        app.endt = 2;
                        app.End();
                    }
                }
                // Clearing the flags here means each key press is tested only on the first frame
                // painted after it.
                app.flash1 = 0;
                app.flash2 = 0;
                app.flash3 = 0;
            }
            // pc keeps naming the lamp for the whole hit pause, so this block redraws the caught
            // figure on every pause frame. Only a walker-1 catch at lamp 1 sets p1c to 2, so the
            // other cases here draw walker 2, plain for p2d 2 and 3 and mirrored for 1 and 4.
            if (app.pc == 1) {
                directGraphics.setARGBColor(0x50ffff00);
                g.drawImage(app.l1, 9, 69, Graphics.TOP | Graphics.LEFT);
                if (app.p1c == 2) {
                    directGraphics.drawImage(app.walk1,  0, app.by, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                    switch (app.walkerTypes[0]) {
                        case 1:
                            directGraphics.drawImage(app.h1,  9, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 2:
                            directGraphics.drawImage(app.h2,  9, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 3:
                            directGraphics.drawImage(app.h3,  9, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 4:
                            directGraphics.drawImage(app.h4,  9, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 5:
                            directGraphics.drawImage(app.h5, 9, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;

                    }
                } else if ((app.p2d == 2) || (app.p2d == 3)) {
                    g.drawImage(app.walk1, 20, app.by, Graphics.TOP | Graphics.LEFT);
                    switch (app.walkerTypes[1]) {
                        case 1:
                            g.drawImage(app.h1, 14, app.hy - 2, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 2:
                            g.drawImage(app.h2, 14, app.hy - 2, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 3:
                            g.drawImage(app.h3, 14, app.hy - 2, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 4:
                            g.drawImage(app.h4, 14, app.hy - 2, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 5:
                            g.drawImage(app.h5, 14, app.hy - 2, Graphics.TOP | Graphics.LEFT);
                            break;
                    }
                } else if ((app.p2d == 1) || (app.p2d == 4)) {
                    directGraphics.drawImage(app.walk1,  0, app.by, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                    switch (app.walkerTypes[1]) {
                        case 1:
                            directGraphics.drawImage(app.h1,  9, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 2:
                            directGraphics.drawImage(app.h2,  9, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 3:
                            directGraphics.drawImage(app.h3,  9, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 4:
                            directGraphics.drawImage(app.h4,  9, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 5:
                            directGraphics.drawImage(app.h5, 9, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                    }
                }

            } else if (app.pc == 2) {
                g.drawImage(app.walk1, 81, app.by, Graphics.TOP | Graphics.LEFT);
                switch (app.walkerTypes[0]) {
                    case 1:
                        g.drawImage(app.h1, 71, app.hy, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 2:
                        g.drawImage(app.h2, 71, app.hy, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 3:
                        g.drawImage(app.h3, 71, app.hy, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 4:
                        g.drawImage(app.h4, 71, app.hy, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 5:
                        g.drawImage(app.h5, 71, app.hy, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                g.drawImage(app.imgbg, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(app.lamp, 10, 55, Graphics.TOP | Graphics.LEFT);
                g.drawImage(app.l2, 68, 68, Graphics.TOP | Graphics.LEFT);
            } else if (app.pc == 3) {
                directGraphics.setARGBColor(0x50ffff00);
                // Only a walker-1 catch at lamp 3 sets p1c to 1. Its pose at x 148 is then covered
                // by imgbg in the same way as the lamp 2 pose.
                if (app.p1c == 1) {
                    g.drawImage(app.walk1, 148, app.by, Graphics.TOP | Graphics.LEFT);
                    switch (app.walkerTypes[0]) {
                        case 1:
                            g.drawImage(app.h1, 140, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 2:
                            g.drawImage(app.h2, 140, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 3:
                            g.drawImage(app.h3, 140, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 4:
                            g.drawImage(app.h4, 140, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 5:
                            g.drawImage(app.h5, 140, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                    }
                    g.drawImage(app.imgbg, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(app.lamp, 10, 55, Graphics.TOP | Graphics.LEFT);
                    directGraphics.setARGBColor(0x50ffff00);
                    g.drawImage(app.l3, 128, 68, Graphics.TOP | Graphics.LEFT);

                } else if ((app.p2d == 2) || (app.p2d == 3)) {
                    g.drawImage(app.l3, 128, 68, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(app.walk1, 137, app.by, Graphics.TOP | Graphics.LEFT);
                    switch (app.walkerTypes[1]) {
                        case 1:
                            g.drawImage(app.h1, 128, app.hy - 2, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 2:
                            g.drawImage(app.h2, 128, app.hy - 2, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 3:
                            g.drawImage(app.h3, 128, app.hy - 2, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 4:
                            g.drawImage(app.h4, 128, app.hy - 2, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 5:
                            g.drawImage(app.h5, 128, app.hy - 2, Graphics.TOP | Graphics.LEFT);
                            break;
                    }
                } else if ((app.p2d == 1) || (app.p2d == 4)) {
                    g.drawImage(app.l3, 128, 68, Graphics.TOP | Graphics.LEFT);
                    directGraphics.drawImage(app.walk1,  120, app.by,Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                    switch (app.walkerTypes[1]) {
                        case 1:
                            directGraphics.drawImage(app.h1, 127, app.hy - 2,  Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 2:
                            directGraphics.drawImage(app.h2,  127, app.hy - 2,  Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 3:
                            directGraphics.drawImage(app.h3, 127, app.hy - 2, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 4:
                            directGraphics.drawImage(app.h4,  127, app.hy - 2,  Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 5:
                            directGraphics.drawImage(app.h5, 127, app.hy - 2,  Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                    }
                }
            }

            // Draws the walking walker 2 a second time, after the lamp lights and caught poses, so
            // it stays in front of them.
            if (app.p2c == 0) {
                if (app.mfr == 0) {
                    if ((app.p2d == 2) || (app.p2d == 3)) {
                        g.drawImage(app.walk1, app.p2x, app.by, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((app.p2d == 1) || (app.p2d == 4)) {
                        directGraphics.drawImage(app.walk1,  app.p2x, app.by,Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                    }

                } else {
                    if ((app.p2d == 2) || (app.p2d == 3)) {
                        g.drawImage(app.walk2, app.p2x, app.by, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((app.p2d == 1) || (app.p2d == 4)) {

                         directGraphics.drawImage(app.walk2, app.p2x, app.by, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);

                    }
                }
                if (app.p2d == 2 || app.p2d == 3) {
                    switch (app.walkerTypes[1]) {
                        case 1:
                            g.drawImage(app.bh1, app.p2x, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 2:
                            g.drawImage(app.bh2, app.p2x, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 3:
                            g.drawImage(app.bh3, app.p2x, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 4:
                            g.drawImage(app.bh4, app.p2x, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 5:
                            g.drawImage(app.bh5, app.p2x, app.hy, Graphics.TOP | Graphics.LEFT);
                            break;
                    }
                }
                if (app.p2d == 1 || app.p2d == 4) {
                    switch (app.walkerTypes[1]) {
                        case 1:
                         directGraphics.drawImage(app.bh1, app.p2x + 11, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 2:
                            
                            directGraphics.drawImage(app.bh2, app.p2x + 11, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 3:
                           
                            directGraphics.drawImage(app.bh3, app.p2x + 11, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 4:
                            
                            directGraphics.drawImage(app.bh4, app.p2x + 11, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 5:
                            
                            directGraphics.drawImage(app.bh5, app.p2x + 11, app.hy, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                            break;
                    }
                }
            }
            // Status bar across the top 20 px: score, lives, a time icon and the frames left in
            // gt.
            g.setColor(0, 255, 0);
            g.fillRect(0, 0, 176, 20);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0, 0, 0);
            g.drawString("Score " + app.score, 5, 5, Graphics.TOP | Graphics.LEFT);
            g.drawString("  Life " + app.life, 63, 5, Graphics.TOP | Graphics.LEFT);
            g.drawImage(app.time, 120, 2, Graphics.TOP | Graphics.LEFT);
            g.drawString("" + app.gt, 140, 5, Graphics.TOP | Graphics.LEFT);
            g.setColor(0, 255, 0);
            g.setColor(0, 255, 0);
            g.drawImage(app.bat, 20, 180, Graphics.TOP | Graphics.LEFT);
            // One bar per remaining charge, each 12 px to the right of the last and one pixel
            // taller, with all bottoms at y 198. Example: bar 0 is at x 40, y 194, 4 px high; bar
            // 9 is at x 148, y 185, 13 px high. When ch is 0 or below, no bars are drawn.
            for (int ii = 0; ii < app.ch; ii++) {
                g.fillRect(40 + ii * 12, 194 - ii, 6, 4 + ii);

            }
            // A 30 px band across the middle of the screen over the frozen scene.
            if (app.checkPause == true) {
                g.setColor(0, 0, 0);
                g.fillRect(0, app.h / 2 - 10, app.w, 30);
                g.setColor(255, 255, 255);
                g.drawString("Paused", app.w / 2, app.h / 2, Graphics.TOP | Graphics.HCENTER);
            }
            // Drawn last, so it covers the whole frame for the interstitial's 24 frames.
            if (app.levelch >= 1) {

                g.setColor(0, 0, 0);
                g.fillRect(0, 0, app.w, app.h);
                g.drawImage(app.imggameover, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.drawLine(0, 188, app.w, 188);                
                if (app.levelch == 1) {
                    // Same sign rule as the walker roll: rnd is -2..2 and every value has a case
                    // below, with 0 about twice as likely as each other value. It is rolled only
                    // on the first interstitial frame, so the message stays fixed for the whole
                    // interstitial. This relies on mRandom having been created by an earlier round
                    // roll.
                    app.rnd = app.mRandom.nextInt() % 3;
                }

                switch (app.rnd) {
                    case 0:
                        g.drawString("Bump in the dark!", app.w / 2, 192, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 1:
                        g.drawString("Is that you Santa?", app.w / 2, 192, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 2:
                        g.drawString("The clock ticks on...", app.w / 2, 192, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case -1:
                        g.drawString("No sign of the sun...", app.w / 2, 192, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case -2:
                        g.drawString("The clock ticks on...", app.w / 2, 192, Graphics.TOP | Graphics.HCENTER);
                        break;
                }
            }
        }

        /**
         * Each lamp key lights one lamp, clears the other two and spends one charge. Keys are
         * ignored during a hit pause, while paused and during the level interstitial. ch is not
         * floored, so presses that miss can take it below 0; the check at the end of the next hit
         * pause uses <= 0.
         */
        public void keyPressed(int keyCode) {
            switch (getGameAction(keyCode)) {
                case Canvas.LEFT:
                    if ((app.pause == 0) && (app.checkPause == false) && app.levelch == 0) {
                        app.flash1 = 1;
                        app.flash2 = 0;
                        app.flash3 = 0;
                        app.ch--;
                    }
                    break;
                case Canvas.RIGHT:
                    if ((app.pause == 0) && (app.checkPause == false) && app.levelch == 0) {
                        app.flash3 = 1;
                        app.flash2 = 0;
                        app.flash1 = 0;
                        app.ch--;
                    }
                    break;

                case Canvas.FIRE:
                    if ((app.pause == 0) && (app.checkPause == false) && app.levelch == 0) {
                        app.flash2 = 1;
                        app.flash1 = 0;
                        app.flash3 = 0;
                        app.ch--;
                    }

                    break;

                default:
                    // Soft keys are matched by raw key code because they have no game action.
                    if (keyCode == -7) {
                        app.checkPause = !(app.checkPause);

                        // Repaints at once so the pause band appears or disappears without waiting
                        // for the next tick.
                        repaint();
                    }
                    // Leaves to the menu and keeps all game state. game is 1, so item 1 reads
                    // Continue2play, and choosing it sets screen to 10, after which Intro.paint
                    // shows this canvas again. This key is ignored while paused.
                    if (keyCode == -6) {
                        if (app.checkPause == false) {
                            app.screen = 2;
                            app.display.setCurrent(app.intro);
                        }
                    }

                    break;
            }

        }

        public void keyReleased(int keyCode) {
            switch (getGameAction(keyCode)) {
            }
        }
    }

    /**
     * Result screen shown by End. It plays the end clip, saves a better top score and shows why
     * the game ended; its keys reset the game and return to the menu.
     */
    public static class Gameover extends FullCanvas {

        private final SantaTrouble app;

        /**
         * gameend 1 with game 0 makes menu item 1 read Play Again.
         */
        public Gameover(SantaTrouble app) {
            this.app = app;
            app.gameend = 1;
            app.game = 0;
        }

        /**
         * Plays the end clip on each paint of this canvas. The timer does not repaint it, because
         * screen is still 10 and FieldMover repaints the hidden GameCanvas instead.
         */
        public void paint(Graphics g) {
            if (app.sound == 0) {
                app.intro1.stop();
                app.hit.stop();
                app.miss.stop();
                app.gover.play(1);
            }

            // Scores move only in steps of 10 and 50, so dividing by 10 loses nothing. Example:
            // stored 13 means 130; a score of 150 beats it and stores 15. highscorecheck stops
            // repaints of this screen from writing again.
            if (app.HighScoreDisplayDB() * 10 < app.score && app.highscorecheck) {
                app.HighScore(app.score / 10);
                app.highscorecheck = false;
            }
            g.setColor(0, 0, 0);

            g.fillRect(0, 0, app.w, app.h);
            g.drawImage(app.imggameover, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setColor(255, 255, 255);
            g.drawLine(0, 188, app.w, 188);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Score", 150, 5, Graphics.TOP | Graphics.HCENTER);
            g.drawString("" + app.score, 150, 20, Graphics.TOP | Graphics.HCENTER);

            // endt 1 means time ran out, 2 lives ran out, 3 charges ran out short of the 80-point
            // target, and 4 level 8 was passed.
            switch (app.endt) {
                case 1:
                    g.drawString("Time's Up", app.w / 2, 192, Graphics.TOP | Graphics.HCENTER);
                    break;
                case 2:
                    g.drawString("You Are In The Dark Now", app.w / 2, 192, Graphics.TOP | Graphics.HCENTER);
                    break;
                case 3:
                    g.drawString("Batteries's Up", app.w / 2, 192, Graphics.TOP | Graphics.HCENTER);
                    break;
                case 4:
                    g.drawString("Game Over ", app.w / 2, 192, Graphics.TOP | Graphics.HCENTER);
                    break;
            }
        }

        /**
         * FIRE or the soft key resets the game through PlayAgain and opens the menu. Setting
         * screen to 2 afterwards replaces the 0 that PlayAgain set.
         */
        public void keyPressed(int keyCode) {
            switch (getGameAction(keyCode)) {

                case Canvas.FIRE:
                    app.PlayAgain();
                    app.screen = 2;
                    app.display.setCurrent(app.intro);
                    break;

                default:
                    if (keyCode == -6) {
                        app.PlayAgain();
                        app.screen = 2;
                        app.display.setCurrent(app.intro);
                    }
                    break;
            }
        }
    }

    /**
     * Timer task that turns each 80 ms tick into one step of whichever part screen selects.
     */
    static class FieldMover extends TimerTask {

        private final SantaTrouble app;

        FieldMover(SantaTrouble app) {
            this.app = app;
        }

        /**
         * While Gameover is shown, screen is still 10, so ticks only repaint the hidden
         * GameCanvas, which does nothing. The menu logic does not run again until a Gameover key
         * sets screen to 2.
         */
        public void run() {
            if (app.screen == 10) {
                app.gameCanvas.scroll();
            } else {
                app.intro.scroll1();
            }

        }
    }

    /**
     * Canvas for every screen except play. Its keys only set fire, no and the cursor fields. On
     * the next tick scroll1 turns a pending fire into a screen change, and paint draws the result.
     */
    public static class Intro extends FullCanvas {

        private final SantaTrouble app;

        /**
         * Runs inside the MIDlet constructor, before startApp loads the other images; if the load
         * fails, loading stays null.
         */
        public Intro(SantaTrouble app) {
            this.app = app;

            try {

                app.loading = Image.createImage("/loading.gif");
            } catch (Exception e) {
            }
        }

        public void paint(Graphics g) {
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);
            // count grows on every paint, but only the loading bar reads it.
            app.count++;
            g.setColor(255, 255, 255);

            g.fillRect(0, 0, app.w, app.h);
            if (app.screen == 0) {
                g.drawImage(app.loading, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 0, 0);
                g.fillRect(39, 194, 105, 8);
                g.setColor(0, 0, 0);
                // The black bar grows 5 px per paint over the 105 px red strip and reaches 100 px
                // at count 20, after about 1.6 s of ticks.
                g.fillRect(39, 192, app.count * 5, 8);
                if (app.count >= 20) {
                    app.screen = 1;
                    app.count = 0;
                    // j = 5 arms the first branch of scroll1, so from now on a FIRE press goes
                    // straight to the menu. A press made during the bar stays pending in fire,
                    // because no scroll1 branch matches screen 0 before this point.
                    app.j = 5;
                    app.intro1.play(1);

                }
            } else if (app.screen == 1) {
                // introcnt also goes up inside the title block below, so it climbs by two per
                // frame once the title is in place.
                app.introcnt++;
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 176, 208);
                switch (app.introStage) {
                    case 1:
                        g.drawImage(app.intro01, 0, 0, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 2:
                        g.drawImage(app.intro02, 0, 0, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 3:
                        g.drawImage(app.intro03, 0, 0, Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
                // icount reaches 1 on every paint, so introStage goes up by one per frame until it
                // stops at 3. The first screen-1 frame draws no picture, then intro01, then
                // intro02, and intro03 from then on.
                if (++app.icount == 1) {
                    app.introStage = app.introStage + 1;
                    if (app.introStage >= 3) {
                        app.introStage = 3;
                    }
                    app.icount = 0;
                }
                // Once stage 3 is reached, the title rises 10 px per frame from y 220 to y 120,
                // where anim stops at 100.
                if (app.introStage == 3 && app.anim < 100) {
                    g.drawImage(app.title, 20, 220 - app.anim, Graphics.TOP | Graphics.LEFT);
                    app.anim = app.anim + 10;
                }

                if (app.anim == 100) {
                    g.drawImage(app.title, 20, 220 - app.anim, Graphics.TOP | Graphics.LEFT);
                    g.setColor(255, 255, 255);
                    app.introcnt++;
                    // The joystick hint is skipped on frames where introcnt is a multiple of 5,
                    // which makes it blink; resetting past 10 keeps the cycle short.
                    if ((app.introcnt % 5) != 0) {
                        g.drawImage(app.joystick, 42, 192, Graphics.TOP | Graphics.LEFT);
                    }
                    if (app.introcnt > 10) {
                        app.introcnt = 0;
                    }
                }
            } else if (app.screen == 2) {
                // Menu: the hat marks the cursor at selecty, and the item whose number equals no
                // is drawn in red.
                g.drawImage(app.menu, 0, 0, Graphics.TOP | Graphics.LEFT);
                // spo is 1 only after an UP or DOWN key is released and is cleared on the next
                // press, so the spot shows only while the cursor is at rest.
                if (app.spo == 1) {
                    g.drawImage(app.spot, app.selectx + 8, app.selecty - 7, Graphics.TOP | Graphics.LEFT);
                }
                g.drawImage(app.hat, app.selectx + 10, app.selecty - 5, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
               // Item 1's label is Continue2play while game is 1 (a game left with the soft key),
               // Play Again after a game over (gameend 1, game 0) and Start2play otherwise.
               if (app.gameend == 1) {
                    if (app.game == 1) {
                        if (app.no == 1) {
                            g.setColor(0xf30a14);

                        } else {
                            g.setColor(255, 255, 255);
                        }
                        g.drawString("Continue2play", 50, 70, Graphics.TOP | Graphics.LEFT);
                    } else {
                        if (app.no == 1) {
                            g.setColor(0xf30a14);

                        } else {
                            g.setColor(255, 255, 255);
                        }
                        g.drawString("Play Again", 50, 70, Graphics.TOP | Graphics.LEFT);
                    }
                }
                if (app.gameend != 1) {
                    if (app.game == 1) {
                        if (app.no == 1) {
                            g.setColor(0xf30a14);

                        } else {
                            g.setColor(255, 255, 255);
                        }
                        g.drawString("Continue2play", 50, 70, Graphics.TOP | Graphics.LEFT);
                    } else {
                        if (app.no == 1) {
                            g.setColor(0xf30a14);

                        } else {
                            g.setColor(255, 255, 255);
                        }
                        g.drawString("Start2play", 50, 70, Graphics.TOP | Graphics.LEFT);
                    }
                }
                // Items 2 to 7 sit 15 px apart at y 85 to 160, the same steps selecty takes.
                if (app.no == 2) {
                    g.setColor(0xf30a14);

                    g.drawString("Game2play", 50, 85, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setColor(255, 255, 255);
                    g.drawString("Game2play", 50, 85, Graphics.TOP | Graphics.LEFT);
                }
                if (app.no == 3) {
                    g.setColor(0xf30a14);
                    g.drawString("How2play", 50, 100, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setColor(255, 255, 255);
                    g.drawString("How2play", 50, 100, Graphics.TOP | Graphics.LEFT);
                }
                if (app.no == 4) {
                    g.setColor(0xf30a14);
                    // The label shows the current state, not the action: sound 0 reads Sound(on).
                    if (app.sound == 0) {
                        g.drawString("Sound(on)", 50, 115, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawString("Sound(off)", 50, 115, Graphics.TOP | Graphics.LEFT);
                    }

                } else {
                    g.setColor(255, 255, 255);
                    if (app.sound == 0) {
                        g.drawString("Sound(on)", 50, 115, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawString("Sound(off)", 50, 115, Graphics.TOP | Graphics.LEFT);
                    }
                }
                if (app.no == 5) {
                    g.setColor(0xf30a14);
                    g.drawString("Top Score", 50, 130, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setColor(255, 255, 255);
                    g.drawString("Top Score", 50, 130, Graphics.TOP | Graphics.LEFT);
                }
                if (app.no == 6) {
                    g.setColor(0xf30a14);
                    g.drawString("About", 50, 145, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setColor(255, 255, 255);
                    g.drawString("About", 50, 145, Graphics.TOP | Graphics.LEFT);
                }
                if (app.no == 7) {
                    g.setColor(0xf30a14);
                    g.drawString("Exit", 50, 160, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setColor(255, 255, 255);
                    g.drawString("Exit", 50, 160, Graphics.TOP | Graphics.LEFT);
                }

            } else if (app.screen == 3) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, app.w, app.h);
                g.drawImage(app.menu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Game2play ", getWidth() / 2, 50, Graphics.TOP | Graphics.HCENTER);
                // Every text line is shifted down by sy.
                g.drawString("Play 8 levels of Santa Trouble.", 5, 75 + app.sy, Graphics.TOP | Graphics.LEFT);
                g.drawString("You have limited batteries", 5, 90 + app.sy, Graphics.TOP | Graphics.LEFT);
                g.drawString("in every level and you can\u2019t", 5, 105 + app.sy, Graphics.TOP | Graphics.LEFT);
                g.drawString("shine your torch on Santa.", 5, 120 + app.sy, Graphics.TOP | Graphics.LEFT);
                g.drawString("Catch all the crooks and ensure", 5, 135 + app.sy, Graphics.TOP | Graphics.LEFT);
                g.drawString("that none of your Xmas presents", 5, 150 + app.sy, Graphics.TOP | Graphics.LEFT);
                g.drawString("are stolen.", 5, 165 + app.sy, Graphics.TOP | Graphics.LEFT);

            } else if (app.screen == 4) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, app.w, app.h);
                g.drawImage(app.menu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

                g.drawString("How2play ", getWidth() / 2, 50, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Left :Shine the torch on the left.", 2, 75, Graphics.TOP | Graphics.LEFT);
                g.drawString("Right:Shine the torch on the right. ", 2, 90, Graphics.TOP | Graphics.LEFT);
                g.drawString("Fire :Shine the torch in the center.", 2, 105, Graphics.TOP | Graphics.LEFT);
                g.drawString("You have to spot 10 crooks. You", 2, 120, Graphics.TOP | Graphics.LEFT);
                g.drawString("only have 3 wrong turns that ", 2, 135, Graphics.TOP | Graphics.LEFT);
                g.drawString("include, spotting Santa or  ", 2, 150, Graphics.TOP | Graphics.LEFT);
                g.drawString("shining the torch on a blank wall.", 2, 165, Graphics.TOP | Graphics.LEFT);

            } else if (app.screen == 5) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, app.w, app.h);
                g.drawImage(app.menu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString("Top Score:", getWidth() / 2, app.h / 2, Graphics.TOP | Graphics.HCENTER);
                // Reads the record store on every paint of this page and scales the stored byte
                // back to points.
                g.drawString("" + app.HighScoreDisplayDB() * 10, getWidth() / 2, app.h / 2 + 15, Graphics.TOP | Graphics.HCENTER);

            } else if (app.screen == 6) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, app.w, app.h);
                g.drawImage(app.menu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("About", getWidth() / 2, 55, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Copyright \u00a9 Acme Games", 5, 80, Graphics.TOP | Graphics.LEFT);
                g.drawString("For any enquiries, send an email ", 5, 95, Graphics.TOP | Graphics.LEFT);
                g.drawString("to support@acmegames.example.", 5, 110, Graphics.TOP | Graphics.LEFT);
                g.drawString("Visit us at www.acmegames.example", 5, 125, Graphics.TOP | Graphics.LEFT);

            } else if (app.screen == 7) {
                // Exit happens on the paint after scroll1 sets screen 7.
                app.destroyApp(false);
                app.notifyDestroyed();

            } else if (app.screen == 10) {
                // Clears gameend so that after this game item 1 reads Continue2play or Start2play
                // rather than Play Again. From the next tick FieldMover drives GameCanvas.
                if (app.gameend == 1) {
                    app.gameend = 0;
                }
                app.display.setCurrent(app.gameCanvas);

            }

        }

        /**
         * Menu state machine, run on each tick while screen is not 10. A pending fire is used by
         * at most one branch, which clears it, except the exit branch, which leaves it set. On the
         * menu, fire opens the page for no; on that page, with no unchanged, fire returns to the
         * menu. A fire that matches no branch stays pending.
         */
        public void scroll1() {

            // j is 5 only between the end of the loading bar and the first FIRE, so this jump to
            // the menu fires once and from any screen.
            if (app.fire == 1 && app.j == 5) {
                app.screen = 2;

                app.j = 0;
                app.fire = 0;
            } else if ((app.fire == 1) && (app.screen == 2) && (app.no == 1)) {
                app.screen = 10;
                app.fire = 0;
            } else if ((app.fire == 1) && (app.screen == 2) && (app.no == 2)) {
                app.screen = 3;
                app.fire = 0;
            } else if ((app.fire == 1) && (app.screen == 3) && (app.no == 2)) {
                app.screen = 2;
                app.fire = 0;
            } else if ((app.fire == 1) && (app.screen == 2) && (app.no == 3)) {
                app.screen = 4;

                app.fire = 0;
            } else if ((app.fire == 1) && (app.screen == 4) && (app.no == 3)) {
                app.screen = 2;
                app.fire = 0;
            } else if ((app.fire == 1) && (app.screen == 2) && (app.no == 4) && app.sound == 0) {
                app.sound = 1;
                app.fire = 0;

            } else if ((app.fire == 1) && (app.screen == 2) && (app.no == 4) && (app.sound == 1)) {
                app.sound = 0;
                app.fire = 0;

            } else if ((app.fire == 1) && (app.screen == 2) && (app.no == 5)) {
                app.screen = 5;

                app.fire = 0;
            } else if ((app.fire == 1) && (app.screen == 5) && (app.no == 5)) {
                app.screen = 2;
                app.fire = 0;
            } else if ((app.fire == 1) && (app.screen == 2) && (app.no == 6)) {
                app.screen = 6;

                app.fire = 0;
            } else if ((app.fire == 1) && (app.screen == 6) && (app.no == 6)) {
                app.screen = 2;
                app.fire = 0;
            } else if ((app.fire == 1) && (app.screen == 2) && (app.no == 7)) {
                app.screen = 7;

            }

            // This repaint is what animates Intro, because paint advances the loading bar and
            // intro counters.
            repaint();
        }

        /**
         * Changes take effect on the next tick, when scroll1 reads fire and paint reads no and the
         * cursor fields. UP and DOWN act only on the menu.
         */
        public void keyPressed(int keyCode) {
            switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    app.spo = 0;
                    if (app.screen == 2) {
                        // UP steps the cursor back 15 px, and from item 1 wraps to item 7 at y
                        // 160. Example: no 3 at selecty 100 becomes no 2 at 85.
                        if (app.selectno > 1) {

                            app.selectno--;
                            app.selecty = app.selecty - 15;
                        }
                        if (app.selectno <= 1) {
                            app.selectno = 1;
                        }
                        app.no--;
                        if (app.no < 1) {
                            app.fire = 0;
                            app.selecty = 160;
                            app.selectno = 7;
                            app.no = 7;
                        }
                    }
                    break;
                case Canvas.DOWN:
                    app.spo = 0;
                    if (app.screen == 2) {
                        // DOWN steps the cursor 15 px, and from item 7 wraps to item 1 at y 70.
                        // selectno stays at 7 before the wrap resets it.
                        if (app.selectno <= 6) {
                            app.selectno++;
                            app.selecty = app.selecty + 15;
                        }
                        app.no++;
                        if (app.no > 7) {
                            app.fire = 0;
                            app.selecty = 70;
                            app.selectno = 1;
                            app.no = 1;
                        }
                    }
                    break;
                case Canvas.FIRE:
                    // FIRE and the soft key both only mark a pending selection; scroll1 acts on it
                    // on the next tick.
                    if (app.fire == 0) {
                        app.fire = 1;
                    }
                    break;
                default:
                    if (keyCode == -6) {
                        if (app.fire == 0) {
                            app.fire = 1;
                        }
                    }
                    break;
            }

        }

        /**
         * Releasing UP or DOWN shows the spot behind the hat again.
         */
        public void keyReleased(int keyCode) {
            switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    app.spo = 1;
                    break;
                case Canvas.DOWN:
                    app.spo = 1;
                    break;
                default:
                    break;
            }
        }
    }
}
