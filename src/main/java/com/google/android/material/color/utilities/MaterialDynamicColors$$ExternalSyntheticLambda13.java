/*
 * Adapts the static MaterialDynamicColors helper $r8$lambda$Uu3agoMb2nGAAyBlRGBmyz9oN0c into a
 * Function over DynamicScheme inputs; no state is held, so one instance serves any number of
 * calls.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda13 implements Function {
    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda13() {}

    @Override
    public final /* synthetic */ Object apply(Object obj) {
        // A non-DynamicScheme argument throws ClassCastException at the cast, while null passes
        // the cast and reaches the helper unchanged; the helper's result is returned as is.
        return MaterialDynamicColors.$r8$lambda$Uu3agoMb2nGAAyBlRGBmyz9oN0c((DynamicScheme) obj);
    }

    @Override
    public /* synthetic */ Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public /* synthetic */ Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda13(int i) {}
}
