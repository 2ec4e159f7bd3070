/*
 * Builds and starts activity intents that carry a PaymentTransaction.Type under PAYMENT_TYPE, and
 * reads it back in fragments through a property delegate.
 */
@file:JvmName("PaymentKtxKt")

package ru.obsavel.android.dao.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import kotlin.properties.ReadOnlyProperty

import ru.obsavel.android.dao.model.kino.PaymentTransaction

inline fun <reified A : Activity> intentActivityWithType(
    context: Context,
    type: PaymentTransaction.Type,
    bundle: Bundle = bundleOf()
): Intent {
    return Intent(context, A::class.java).apply {
        putExtra(PAYMENT_TYPE, type)
        // The bundle is added after the type, so a bundle entry named PAYMENT_TYPE replaces it.
        putExtras(bundle)
    }
}

inline fun <reified A : Activity> startActivityWithType(
    context: Context,
    type: PaymentTransaction.Type,
    bundle: Bundle = bundleOf()
) {
    context.startActivity(intentActivityWithType<A>(context, type, bundle))
}

const val PAYMENT_TYPE = "PAYMENT_TYPE"

/**
 * Reads the host activity's intent on every access, so the fragment must be attached; a missing or
 * mistyped extra yields NO_TYPE.
 */
fun typeArg() = ReadOnlyProperty<Fragment, PaymentTransaction.Type> { thisRef, _ ->
    thisRef.requireActivity().intent.getSerializableExtra(PAYMENT_TYPE) as? PaymentTransaction.Type ?: PaymentTransaction.Type.NO_TYPE
}
