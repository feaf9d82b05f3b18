// Stand-in for the device's process handling on a crash: the app's crash handler runs, and the exit it ends with stops the app's process, not the device.
package stubs.device;

import java.security.Permission;

/** Wraps the crash handler the app installs, so that its System.exit does not end the device's JVM. */
@SuppressWarnings("removal")
final class Crashes implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler app;

    private Crashes(Thread.UncaughtExceptionHandler app) {
        this.app = app;
    }

    /** Called after an activity is created: wraps the handler the app set, if it set a new one. */
    static void watch() {
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        if (h != null && !(h instanceof Crashes)) Thread.setDefaultUncaughtExceptionHandler(new Crashes(h));
    }

    @Override
    public synchronized void uncaughtException(Thread t, Throwable e) {
        System.out.println("app crashed on thread " + t.getName() + ":");
        e.printStackTrace(System.out);
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the app's process ends here; the device goes on");
            }
        });
        try {
            app.uncaughtException(t, e);
        } catch (SecurityException ended) {
            System.out.println("the app ended its process (System.exit in its crash handler)");
        } finally {
            System.setSecurityManager(before);
        }
    }
}
