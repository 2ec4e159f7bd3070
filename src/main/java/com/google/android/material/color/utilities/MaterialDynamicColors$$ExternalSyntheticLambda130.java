/*
 * Exposes the static helper $r8$lambda$U3VuEYWsqMWheBs1r_cUItLqV_I as a Function over
 * DynamicScheme, holding no fields, with composition delegated to the default helpers.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda130 implements Function {
    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda130() {}

    @Override
    public final /* synthetic */ Object apply(Object obj) {
        // The cast limits inputs to DynamicScheme or null; anything else fails with
        // ClassCastException before the helper runs, and its result comes back unchanged.
        return MaterialDynamicColors.$r8$lambda$U3VuEYWsqMWheBs1r_cUItLqV_I((DynamicScheme) obj);
    }

    @Override
    public /* synthetic */ Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public /* synthetic */ Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda130(int i) {}
}
