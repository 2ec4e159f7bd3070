/*
 * Supplies JVM helpers that convert between strings and UTF-8 byte arrays, and that run a function
 * while holding a ReentrantLock.
 */
package okio;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public final class _JvmPlatformKt {
  @NotNull
  public static final byte[] asUtf8ToByteArray(@NotNull String string) {
    return string.getBytes(Charsets.UTF_8);
  }

  @NotNull
  public static final String toUtf8String(@NotNull byte[] bytes) {
    return new String(bytes, Charsets.UTF_8);
  }

  @NotNull
  public static final ReentrantLock newLock() {
    return new ReentrantLock();
  }

  /**
   * The finally block releases the lock even when action throws, and the action's result is
   * returned unchanged.
   */
  public static final <T> T withLock(@NotNull ReentrantLock lock, @NotNull Function0<? extends T> action) {
    lock.lock();
    try {
      return action.invoke();
    } finally {
      lock.unlock();
    }
  }
}
