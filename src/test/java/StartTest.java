import org.junit.Test;

public class StartTest {

    @Test
    public void loadingBarRunsIntoTheIntroAndFireOpensTheMenu() throws Exception {
        SantaTrouble app = Play.start();
        Play.await("the intro canvas", () -> Play.shown() == app.intro);
        Play.await("the loading bar to run out", () -> app.screen == 1);
        Play.press(Play.FIRE);
        Play.await("the menu", () -> app.screen == 2);
    }
}
