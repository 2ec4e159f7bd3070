package ru.evlatix.services.remote.control.emulator.api

import androidx.annotation.RequiresPermission

import ru.evlatix.services.remote.control.emulator.api.data.HardwareButton

/**
 * Every method needs the BIND_REMOTE_CONTROL_EMULATOR permission and suspends until the service
 * answers the request. actionDownHardwareButton and actionUpHardwareButton are separate steps of
 * one press, so callers should pair each down with an up. The flags argument of setVolumeValue
 * defaults to 0 (no flags) when omitted.
 */
public interface RemoteControlEmulatorManager {

  /**
   * Evaluates request to the service to get volume value.
   *
   * @return A value of volume [Int]
   */
  @RequiresPermission("ru.evlatix.permission.BIND_REMOTE_CONTROL_EMULATOR")
  public suspend fun getVolumeValue(): Int

  /**
   * Evaluates request to the service to set volume value.
   *
   * @param volume value of volume
   * @param flags AudioManager flags for the change; the music stream's volume is set
   */
  @RequiresPermission("ru.evlatix.permission.BIND_REMOTE_CONTROL_EMULATOR")
  public suspend fun setVolumeValue(volume: Int, flags: Int = 0)

  /**
   * Evaluates request to the service to press a hardware button.
   *
   * @param hardwareButton button for action
   */
  @RequiresPermission("ru.evlatix.permission.BIND_REMOTE_CONTROL_EMULATOR")
  public suspend fun pressHardwareButton(hardwareButton: HardwareButton)

  /**
   * Evaluates request to the service to put a hardware button down.
   *
   * @param hardwareButton button for action
   */
  @RequiresPermission("ru.evlatix.permission.BIND_REMOTE_CONTROL_EMULATOR")
  public suspend fun actionDownHardwareButton(hardwareButton: HardwareButton)

  /**
   * Evaluates request to the service to release a hardware button.
   *
   * @param hardwareButton button for action
   */
  @RequiresPermission("ru.evlatix.permission.BIND_REMOTE_CONTROL_EMULATOR")
  public suspend fun actionUpHardwareButton(hardwareButton: HardwareButton)
}
