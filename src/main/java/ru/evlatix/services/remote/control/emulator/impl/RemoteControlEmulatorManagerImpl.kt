/*
 * Implements the remote control emulator API in two ways. Button calls are logged, converted to a
 * key code with toKeyCode, and forwarded through the cached binder helper to the bound service.
 * Volume calls never use the binder. They query this process's AudioManager for the music stream
 * and convert between a percentage and the stream's volume index. The helper holds the connection
 * state, so the manager itself keeps nothing between calls.
 */
package ru.evlatix.services.remote.control.emulator.impl

import android.content.Context
import android.media.AudioManager
import ru.evlatix.common.binderhelper.BinderHelper
import ru.evlatix.common.logger.Logger
import ru.evlatix.services.remote.control.emulator.aidl.IRemoteControlEmulatorManager
import ru.evlatix.services.remote.control.emulator.api.RemoteControlEmulatorManager
import ru.evlatix.services.remote.control.emulator.api.data.HardwareButton
import ru.evlatix.services.remote.control.emulator.impl.data.toKeyCode

internal class RemoteControlEmulatorManagerImpl(
    private val context: Context,
    private val binderHelper: BinderHelper<IRemoteControlEmulatorManager>
) : RemoteControlEmulatorManager {

    private val logger: Logger = Logger.get("RemoteControlEmulatorManagerImpl")

    override suspend fun pressHardwareButton(button: HardwareButton) {
        logger.debug { "execute: pressHardwareButton $button" }
        // The lambda receives the IRemoteControlEmulatorManager proxy. The press, down and up
        // methods differ only in which AIDL method they invoke.
        binderHelper.execute { it.pressHardwareButton(button.toKeyCode()) }
    }

    override suspend fun actionDownHardwareButton(button: HardwareButton) {
        logger.debug { "execute: actionDownHardwareButton $button" }
        binderHelper.execute { it.actionDownHardwareButton(button.toKeyCode()) }
    }

    override suspend fun actionUpHardwareButton(button: HardwareButton) {
        logger.debug { "execute: actionUpHardwareButton $button" }
        binderHelper.execute { it.actionUpHardwareButton(button.toKeyCode()) }
    }

    override suspend fun getVolumeValue(): Int {
        // The max and current volume are read fresh on every call, so the percentage always
        // reflects the stream's current range.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Music stream volume as a percentage of its maximum
        val percentVolume = (HUNDRED_PERCENT / maxVolume * currentVolume).toInt()

        // HUNDRED_PERCENT is a Float, so the math happens in floating point before toInt
        // truncates. For example, max 10 and current 4 give 100f / 10 * 4 = 40.
        return percentVolume
    }

    override suspend fun setVolumeValue(volumeValue: Int, flags: Int) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // volumeValue is a percentage; convert it to the stream's volume index
        val targetVolume = (volumeValue / HUNDRED_PERCENT * maxVolume).toInt()

        // The index is truncated, not rounded. With max 10, a volumeValue of 45 gives 4.5, which
        // becomes index 4, so getVolumeValue then reports 40. Flags go to setStreamVolume
        // unchanged.
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            targetVolume,
            flags
        )
    }

    private companion object {
        const val HUNDRED_PERCENT = 100f
    }
}
