/*
 * Binds UserRepository.loadVastFile as a suspend (String) -> String function. Invoke suspends on
 * the repository call with the given URL and returns its string result.
 */
package ru.obsavel.android.tv.player

import kotlin.jvm.internal.FunctionReferenceImpl
import ru.obsavel.android.UserRepository

private class SetupMediaVastLoader(
    receiver: Any,
) : FunctionReferenceImpl(
    2,
    receiver,
    UserRepository::class.java,
    "loadVastFile",
    "loadVastFile(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), suspend (String) -> String {
    override suspend fun invoke(url: String): String = (receiver as UserRepository).loadVastFile(url)
}
