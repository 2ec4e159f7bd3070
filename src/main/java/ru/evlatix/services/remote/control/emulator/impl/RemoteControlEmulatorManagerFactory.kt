/*
 * Builds the client-side manager for the remote control emulator service. Each create() call wraps
 * a new cached binder helper in a RemoteControlEmulatorManagerImpl, and that helper connects to
 * the service through the bind intent held by this factory.
 */
package ru.evlatix.services.remote.control.emulator.impl

import android.content.Context
import android.content.Intent
import android.os.IBinder
import ru.evlatix.common.binderhelper.BinderHelper
import ru.evlatix.common.binderhelper.BinderHelperFactory2
import ru.evlatix.services.remote.control.emulator.aidl.IRemoteControlEmulatorManager
import ru.evlatix.services.remote.control.emulator.api.RemoteControlEmulatorManager

internal class RemoteControlEmulatorManagerFactory(
    private val context: Context,
    private val binderHelperFactory2: BinderHelperFactory2
) {

    /**
     * Built once per factory from the service package and class name, then reused by every helper
     * this factory creates.
     */
    private val bindIntent: Intent = BinderHelper.createBindIntent (
        "ru.evlatix.services",
        "ru.evlatix.services.remote.control.emulator.RemoteControlEmulatorService"
    )

    fun create(): RemoteControlEmulatorManager {
        // The asInterface lambda turns the raw IBinder into the AIDL proxy, which the helper then
        // hands to the manager's calls.
        return RemoteControlEmulatorManagerImpl(
            context,
            binderHelperFactory2.createCached(
                context = context,
                intent = bindIntent,
                name = "RemoteControlEmulatorManagerImpl",
                asInterface = { binder: IBinder -> IRemoteControlEmulatorManager.Stub.asInterface(binder) }
            )
        )
    }
}
