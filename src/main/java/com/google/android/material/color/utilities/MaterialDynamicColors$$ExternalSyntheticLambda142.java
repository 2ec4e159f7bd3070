/*
 * Binds a MaterialDynamicColors instance into a Function whose apply returns that instance's
 * errorContainer() and ignores the argument; composition goes through the default helpers.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda142 implements Function {
    /**
     * Assigned once by the constructor and used by every apply, so each call targets the same
     * instance.
     */
    public final /* synthetic */ MaterialDynamicColors f$0;

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda142(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override
    public /* synthetic */ Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        // Because the input is never read, any object or null gives the same errorContainer()
        // call.
        return this.f$0.errorContainer();
    }

    public /* synthetic */ Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
