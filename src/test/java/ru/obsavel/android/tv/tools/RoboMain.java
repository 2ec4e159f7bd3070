package ru.obsavel.android.tv.tools;

import java.lang.reflect.InvocationTargetException;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs any class's main(String[]) inside a Robolectric sandbox (Android framework, app resources,
 * the manifest's Application): java -cp <test classpath> ru.obsavel.android.tv.tools.RoboMain MainClass args...
 */
public final class RoboMain {
  private static String[] mainArgs;

  public static void main(String[] args) {
    if (args.length == 0) {
      System.err.println("usage: RoboMain <main class> [args...]");
      System.exit(2);
    }
    String data = System.getProperty("obsavel.start.data");
    // the app's servers: the stand-in (stubs/server) on a free loopback port, unless obsavel.server points elsewhere
    if (data != null && System.getProperty("obsavel.server") == null) {
      System.setProperty("obsavel.server", server.StandInServer.INSTANCE.start(new File(data)));
    }
    System.setProperty("robomain.class", args[0]);
    System.setProperty("robomain.args", String.join("\u0000", Arrays.copyOfRange(args, 1, args.length)));
    Result result = new JUnitCore().run(Request.method(Sandbox.class, "run"));
    for (Failure f : result.getFailures()) {
      System.err.println(f.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** Loaded by Robolectric's sandbox class loader, so the main class is too. */
  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  // the app's users: a Russian TV (its plurals, dates and numbers)
  @Config(qualifiers = "ru-rRU-w960dp-h540dp-land-television")
  public static class Sandbox {
    @Test
    public void run() throws Throwable {
      String joined = System.getProperty("robomain.args");
      String[] args = joined.isEmpty() ? new String[0] : joined.split("\u0000");
      try {
        Class.forName(System.getProperty("robomain.class"))
            .getMethod("main", String[].class)
            .invoke(null, (Object) args);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
    }
  }
}
