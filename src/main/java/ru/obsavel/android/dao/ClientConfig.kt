/*
 * The string is computed once at construction from clientKind. The when is exhaustive, so adding a
 * ClientKind will not compile until it is mapped here.
 */
package ru.obsavel.android.dao

import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.config.ClientKind

/** The "client" value that the app's servers get with each request, from the kind of build. */
class ClientConfig(config: AppConfig) {
    val client: String = when (config.clientKind) {
        ClientKind.ANDROID -> "android"
        ClientKind.TV_ANDROID -> "androidtv"
        ClientKind.HUAWEI -> "huawei"
        ClientKind.SBER -> "sber"
    }
}
