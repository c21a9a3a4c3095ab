package host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as its host starts it: with the backend stand-in on loopback, the launcher
 * activity opens and the phone runs until the app waits for its user (the login screen on a new
 * install). Each screen reached is printed and saved under target/screens.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device device = Device.launch().screenshotsTo(new File("target/screens"));
        device.waitUntil(() -> device.visited().size() > 1);
        device.pass(java.time.Duration.ofSeconds(1));
        System.out.println("Screens: " + device.visited());
    }
}
