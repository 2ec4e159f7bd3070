/*
 * Provides a stateless Function that returns the neutralVariantPalette of the DynamicScheme passed
 * in; andThen and compose forward to the default helpers.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda143 implements Function {
    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda143() {}

    @Override
    public final /* synthetic */ Object apply(Object obj) {
        // The cast throws ClassCastException for a wrong type, and reading the field throws
        // NullPointerException for null.
        return ((DynamicScheme) obj).neutralVariantPalette;
    }

    @Override
    public /* synthetic */ Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public /* synthetic */ Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda143(int i) {}
}
