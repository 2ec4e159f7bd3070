/*
 * Turns bandwidth samples, playback failures and memory-pressure levels into one video cap on a
 * DefaultTrackSelector. Each event updates shared state (the profile, the upgrade counter, the
 * guardrail and the block deadline) and then calls applyConstraint. applyConstraint derives the
 * effective profile and rewrites only the selector's size and bitrate limits. All timing uses
 * elapsedRealtime, so wall-clock changes don't move the block.
 */
package ru.obsavel.android.tv.util.playback;

import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import org.jetbrains.annotations.NotNull;

/**
 * Picks the network profile from bandwidth samples and caps the track selector to it. A playback
 * failure lowers the profile (guardrail) and blocks raising it again for a while; memory pressure
 * caps it further.
 */
@UnstableApi
public final class NetworkProfileManager {
   public static final long RECOVERY_BLOCK_MS = 60_000L;
   /**
    * Higher samples needed in a row for one step up; an equal or lower sample resets the count.
    */
   public static final int UPGRADE_SAMPLES = 3;

   @NotNull
   private final DefaultTrackSelector trackSelector;
   private final boolean autoQualityEnabled;
   @NotNull
   private PlaybackConfig.NetworkProfile lastProfile;
   @Nullable
   private PlaybackConfig.QualityConstraint lastConstraint;
   @NotNull
   private MemoryPressureLevel memoryPressureLevel = MemoryPressureLevel.NONE;
   /**
    * Set by every failure and cleared only by an upgrade; while set, the cap stays on even without
    * auto quality.
    */
   @Nullable
   private PlaybackConfig.NetworkProfile guardrailProfile;
   private long recoveryBlockedUntilMs;
   private int upgradeSamples;

   public NetworkProfileManager(@NotNull DefaultTrackSelector trackSelector,
         @NotNull PlaybackConfig.NetworkProfile initialProfile, boolean autoQualityEnabled) {
      this.trackSelector = trackSelector;
      this.lastProfile = initialProfile;
      this.autoQualityEnabled = autoQualityEnabled;
      // Applied at once, so the selector carries the initial cap before any sample arrives.
      applyConstraint();
   }

   @NotNull
   public PlaybackConfig.NetworkProfile getLastProfile() {
      return lastProfile;
   }

   @Nullable
   public PlaybackConfig.QualityConstraint getLastConstraint() {
      return lastConstraint;
   }

   @NotNull
   public MemoryPressureLevel getMemoryPressureLevel() {
      return memoryPressureLevel;
   }

   public boolean getAutoQualityEnabled() {
      return autoQualityEnabled;
   }

   /** A bandwidth sample: a lower profile applies at once, a higher one after enough samples. */
   public void onBandwidthSample(long kbps) {
      PlaybackConfig.NetworkProfile measured = PlaybackConfig.NetworkThresholds.INSTANCE.profileForKbps(kbps);
      // Downgrades ignore both the block and the counter: at GOOD, one 3000 kbps sample (FAIR)
      // becomes lastProfile at once.
      if (measured.ordinal() < lastProfile.ordinal()) {
         upgradeSamples = 0;
         lastProfile = measured;
         applyConstraint();
      } else if (measured.ordinal() > lastProfile.ordinal()) {
         // While blocked, the || stops before the increment, so samples taken during the block
         // never count toward an upgrade.
         if (isRecoveryBlocked() || ++upgradeSamples < UPGRADE_SAMPLES) {
            return;
         }
         upgradeSamples = 0;
         guardrailProfile = null;
         // Only one step per upgrade: from FAIR, three 20000 kbps samples give GOOD, not
         // EXCELLENT. The index stays in range because lastProfile ranks below measured.
         lastProfile = PlaybackConfig.NetworkProfile.values()[lastProfile.ordinal() + 1];
         applyConstraint();
      } else {
         upgradeSamples = 0;
      }
   }

   /** A playback failure: drop one profile and hold it there for RECOVERY_BLOCK_MS. */
   public void onPlaybackFailure() {
      // At POOR the profile stays where it is, but the guardrail and the block are still set.
      if (lastProfile.ordinal() > 0) {
         lastProfile = PlaybackConfig.NetworkProfile.values()[lastProfile.ordinal() - 1];
      }
      guardrailProfile = lastProfile;
      upgradeSamples = 0;
      recoveryBlockedUntilMs = SystemClock.elapsedRealtime() + RECOVERY_BLOCK_MS;
      applyConstraint();
   }

   public void onMemoryPressure(@NotNull MemoryPressureLevel level) {
      if (memoryPressureLevel != level) {
         memoryPressureLevel = level;
         applyConstraint();
      }
   }

   @NotNull
   public String getGuardrailDebugState() {
      return guardrailProfile == null ? "off" : "cap=" + guardrailProfile.name();
   }

   @NotNull
   public String getRecoveryBlockDebugState() {
      // Whole seconds, truncated: 59500 ms left reads "blocked 59s".
      long left = recoveryBlockedUntilMs - SystemClock.elapsedRealtime();
      return left > 0 ? "blocked " + (left / 1000L) + "s" : "open";
   }

   @NotNull
   public String getUpgradeConditionsDebugState() {
      return "samples=" + upgradeSamples + "/" + UPGRADE_SAMPLES;
   }

   private boolean isRecoveryBlocked() {
      return SystemClock.elapsedRealtime() < recoveryBlockedUntilMs;
   }

   private void applyConstraint() {
      PlaybackConfig.NetworkProfile profile = lastProfile;
      // CRITICAL always yields POOR, and MODERATE lowers only GOOD or EXCELLENT to FAIR, while
      // lastProfile keeps the uncapped value.
      if (memoryPressureLevel == MemoryPressureLevel.CRITICAL) {
         profile = PlaybackConfig.NetworkProfile.POOR;
      } else if (memoryPressureLevel == MemoryPressureLevel.MODERATE
            && profile.ordinal() > PlaybackConfig.NetworkProfile.FAIR.ordinal()) {
         profile = PlaybackConfig.NetworkProfile.FAIR;
      }
      // There is no cap when auto quality is off and neither a guardrail nor pressure applies.
      // constraintFor also gives null for EXCELLENT, so that profile is uncapped either way.
      PlaybackConfig.QualityConstraint constraint = autoQualityEnabled || guardrailProfile != null
            || memoryPressureLevel != MemoryPressureLevel.NONE
            ? PlaybackConfig.NetworkThresholds.INSTANCE.constraintFor(profile) : null;
      lastConstraint = constraint;
      DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
      if (constraint == null) {
         builder.clearVideoSizeConstraints().setMaxVideoBitrate(Integer.MAX_VALUE);
      } else {
         builder.setMaxVideoSize(constraint.getMaxWidth(), constraint.getMaxHeight())
               .setMaxVideoBitrate(constraint.getMaxBitrate());
      }
      trackSelector.setParameters(builder);
   }
}
