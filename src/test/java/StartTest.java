import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadingBarRunsIntoTheIntroWithItsTuneAndFireOpensTheMenu() throws Exception {
        SantaTrouble app = Play.start();
        Play.Tune intro = new Play.Tune();
        app.intro1 = intro;
        Play.await("the loading bar to run out", () -> app.screen == 1);
        assertTrue(intro.played);
        Play.press(Play.FIRE);
        Play.await("the menu", () -> app.screen == 2 && Play.shown() == app.intro);
    }
}
