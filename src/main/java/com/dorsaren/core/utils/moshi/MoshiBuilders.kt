package com.dorsaren.core.utils.moshi

import com.squareup.moshi.Moshi

/** Kotlin form of [MoshiExtensionsKt.buildConfigured]: a Moshi with the SDK's own adapters. */
fun Moshi.Builder.buildConfigured(): Moshi = MoshiExtensionsKt.buildConfigured(this)
