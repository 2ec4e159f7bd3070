package ru.obsavel.android.tv.tools;

import java.lang.reflect.InvocationTargetException;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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

  public static void main(String[] args) throws IOException {
    if (args.length == 0) {
      System.err.println("usage: RoboMain <main class> [args...]");
      System.exit(2);
    }
    String data = System.getProperty("obsavel.start.data");
    if (data != null && System.getProperty("obsavel.server") == null) {
      serve(Paths.get(data).toAbsolutePath().normalize());
    }
    System.setProperty("robomain.class", args[0]);
    System.setProperty("robomain.args", String.join("\u0000", Arrays.copyOfRange(args, 1, args.length)));
    Result result = new JUnitCore().run(Request.method(Sandbox.class, "run"));
    for (Failure f : result.getFailures()) {
      System.err.println(f.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /**
   * The stand-in of the app's servers for a run, before the App reads "obsavel.server": answers each request with
   * the JSON file at its path under root ("/kino/getConfig" -> root/kino/getConfig.json), 404 for the others.
   */
  private static void serve(Path root) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath().substring(1);
      Path file = root.resolve(path.endsWith(".json") ? path : path + ".json").normalize();
      byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      if (body != null) exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    System.setProperty("obsavel.server", "http://127.0.0.1:" + server.getAddress().getPort());
  }

  /** Loaded by Robolectric's sandbox class loader, so the main class is too. */
  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w960dp-h540dp-land-television")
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
