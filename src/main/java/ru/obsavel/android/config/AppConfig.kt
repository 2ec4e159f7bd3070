/*
 * Groups a build's settings into config objects, with enums naming the store, device family and
 * client kind that the build targets.
 */
package ru.obsavel.android.config

/** The app's build-time configuration, provided once by the app's DI module. */
interface AppConfig {
    val flavorName: String
    val market: AppMarket
    val capabilities: CapabilityConfig
    val features: FeatureConfig
    val endpoints: EndpointConfig
    val serviceKeys: ServiceKeyConfig
    val links: LinkConfig
    val support: SupportConfig
    val cast: CastConfig
    val deviceFamily: DeviceFamily
    val clientKind: ClientKind
}

enum class AppMarket { GOOGLE, HUAWEI, SBER, OTTMEDIA }

enum class DeviceFamily { MOBILE, TV_GOOGLE, TV_SBER, TV_OTTMEDIA, TV_AOSP }

/**
 * ClientConfig turns each ClientKind into the client string sent to the servers.
 */
enum class ClientKind { ANDROID, TV_ANDROID, HUAWEI, SBER }
