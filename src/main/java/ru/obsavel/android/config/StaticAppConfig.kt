/*
 * Implements AppConfig from fixed values and derives the device family and the client kind from
 * the market and capability flags, each computed once on first read.
 */
package ru.obsavel.android.config

data class StaticAppConfig(
    override val flavorName: String,
    override val market: AppMarket,
    override val capabilities: CapabilityConfig,
    override val features: FeatureConfig,
    override val endpoints: EndpointConfig,
    override val serviceKeys: ServiceKeyConfig,
    override val links: LinkConfig,
    override val support: SupportConfig,
    override val cast: CastConfig,
) : AppConfig {
    /**
     * Checks run in order, so a non-TV app is MOBILE whatever its TV flags are, and a TV app with
     * both isGoogleTv and isSberDevice set is TV_GOOGLE.
     */
    override val deviceFamily: DeviceFamily by lazy {
        when {
            !capabilities.isAndroidTvApp -> DeviceFamily.MOBILE
            capabilities.isGoogleTv -> DeviceFamily.TV_GOOGLE
            capabilities.isSberDevice -> DeviceFamily.TV_SBER
            capabilities.isOttmedia -> DeviceFamily.TV_OTTMEDIA
            else -> DeviceFamily.TV_AOSP
        }
    }

    /**
     * Market is checked first, so an SBER market build is SBER even on TV; a non-TV app without
     * Google services falls through to HUAWEI.
     */
    override val clientKind: ClientKind by lazy {
        when {
            market == AppMarket.SBER -> ClientKind.SBER
            capabilities.isAndroidTvApp -> ClientKind.TV_ANDROID
            capabilities.googleServicesAvailable -> ClientKind.ANDROID
            else -> ClientKind.HUAWEI
        }
    }
}
