/*
 * Contract of the parental setting: its state is observed as a StateFlow, and the PIN check
 * answers through a callback rather than a return value.
 */
package ru.obsavel.android.parental;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.StateFlow;

/** The parental control setting: its state, switching it on with a PIN and off, and PIN checks. */
public interface ParentalControlRepository {

    StateFlow<ParentalControlState> getParentalState();

    /** Turns control on for content rated above [age]; [pin] unlocks it. */
    void enable(int age, String pin);

    void disable();

    /** Reports to [result] whether [code] is the PIN. */
    void enterCode(String code, Function1<? super Boolean, Unit> result);
}
