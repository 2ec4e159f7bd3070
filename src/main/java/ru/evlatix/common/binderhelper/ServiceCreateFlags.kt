package ru.evlatix.common.binderhelper

import android.content.Context
import androidx.annotation.IntDef

/**
 * Flags of [Context.bindService].
 */
@IntDef(flag = true, value = [Context.BIND_AUTO_CREATE, Context.BIND_IMPORTANT, Context.BIND_NOT_FOREGROUND])
@Retention(AnnotationRetention.SOURCE)
annotation class ServiceCreateFlags
