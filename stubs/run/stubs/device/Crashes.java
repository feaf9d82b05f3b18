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

    /** Blocks the exit a crash handler ends with (the process ends, the device goes on), even one that runs late or before it is wrapped. */
    private static final SecurityManager GUARD = new SecurityManager() {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            for (StackTraceElement f : Thread.currentThread().getStackTrace()) {
                if (f.getMethodName().equals("dispatchUncaughtException")) throw new SecurityException("the app's process ends here; the device goes on");
            }
        }
    };

    static synchronized void guard() {
        if (System.getSecurityManager() != GUARD) System.setSecurityManager(GUARD);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        synchronized (Crashes.class) {
            System.out.println("app crashed on thread " + t.getName() + ":");
            e.printStackTrace(System.out);
        }
        try {
            app.uncaughtException(t, e);
        } catch (SecurityException ended) {
            System.out.println("the app ended its process (System.exit in its crash handler)");
        }
    }
}
