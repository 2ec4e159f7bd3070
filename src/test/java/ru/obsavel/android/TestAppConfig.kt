package ru.obsavel.android

import ru.obsavel.android.config.AppMarket
import ru.obsavel.android.config.CapabilityConfig
import ru.obsavel.android.config.CastConfig
import ru.obsavel.android.config.FeatureConfig
import ru.obsavel.android.config.ServiceKeyConfig
import ru.obsavel.android.config.SharedAppConfigDefaults
import ru.obsavel.android.config.StaticAppConfig

/** The app config of an Android TV build whose servers are at [server]. */
fun testAppConfig(server: String = "http://127.0.0.1:9") = StaticAppConfig(
    flavorName = "test",
    market = AppMarket.GOOGLE,
    capabilities = CapabilityConfig(true, true, true, false, false),
    features = FeatureConfig(false, false, false, false),
    endpoints = SharedAppConfigDefaults.endpointsFor(server),
    serviceKeys = ServiceKeyConfig("", "", ""),
    links = SharedAppConfigDefaults.links,
    support = SharedAppConfigDefaults.support,
    cast = CastConfig("", "", ""),
)
