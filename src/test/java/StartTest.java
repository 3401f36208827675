import org.junit.Test;

public class StartTest {

    @Test
    public void loadingBarRunsIntoTheIntroWithItsTuneAndFireOpensTheMenu() throws Exception {
        SantaTrouble app = Play.start();
        Play.Tune intro = new Play.Tune();
        app.intro1 = intro;
        // The loading bar sets screen 1 just before it plays the tune, so both are awaited.
        Play.await("the loading bar to run out into the intro tune", () -> app.screen == 1 && intro.played);
        Play.press(Play.FIRE);
        Play.await("the menu", () -> app.screen == 2 && Play.shown() == app.intro);
    }
}
