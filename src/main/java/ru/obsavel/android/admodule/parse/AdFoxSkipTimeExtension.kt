package ru.obsavel.android.admodule.parse

/** The AdFox VAST extension with the time after which the ad may be skipped ("hh:mm:ss"). */
class AdFoxSkipTimeExtension(val skipTime: String?) : Vast.Ad.Extension
