package ru.obsavel.android.admodule.parse

/** The AdFox VAST extension with the time after which the ad may be closed ("hh:mm:ss"). */
class AdFoxCloseTimeExtension(val closeTime: String?) : Vast.Ad.Extension
