// Stand-in for the device's session: started by stubs/start outside Surefire, it reads one command a line.
package stubs.device;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import stubs.server.BackendServer;

/**
 * Unlike a device, the app runs on Robolectric's simulated Android: Conscrypt is off, drawing uses
 * native graphics and the screen is fixed at 360 by 640 dp.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DeviceSession {

    @Test
    public void run() throws Exception {
        BackendServer.start();   // in the device's class loader, so the push command reaches the server it started
        Device device = new Device();
        device.launch();
        System.out.println(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("> ");
        System.out.flush();
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            if (line.trim().equals("quit")) break;
            System.out.println("> " + line);
            try {
                System.out.println(device.command(line));
            } catch (Throwable e) {
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                System.out.println("error: " + e + (root != e ? "\n  caused by: " + root : ""));
                if (Boolean.getBoolean("device.trace")) e.printStackTrace(System.out);
            }
            System.out.flush();
        }
        BackendServer.stop();
    }

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(DeviceSession.class);
        r.getFailures().forEach(f -> System.out.println("device stopped: " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
