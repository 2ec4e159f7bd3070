package yads;

import android.media.metrics.LogSessionId;

import androidx.annotation.DoNotInline;

import java.util.Objects;

/**
 * Utilities for classes in {@link android.media.metrics}.
 */
public abstract class MediaMetricsUtils {

  /**
   * Adds a log session id to the media format of the {@code builder} if one is set.
   *
   * @param builder The builder to add the session to.
   * @param sessionContext Current session context.
   */
  @DoNotInline
  public static void addLogSessionId(
      MetricsBuilder builder, MediaSessionContext sessionContext) {
    // Throws NullPointerException if the context has no session info.
    SessionInfo sessionInfo = sessionContext.sessionInfo;
    Objects.requireNonNull(sessionInfo);
    LogSessionId sessionId = sessionInfo.logSessionId;
    // The NONE id means no session, so the format is then left without a "log-session-id" key.
    if (!sessionId.equals(LogSessionId.LOG_SESSION_ID_NONE)) {
      builder.mediaFormat.setString("log-session-id", sessionId.getStringId());
    }
  }
}
