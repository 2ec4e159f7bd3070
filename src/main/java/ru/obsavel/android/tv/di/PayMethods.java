/*
 * A plain ArrayList of PayMethod that adds getSize and removeAt, which only delegate to size and
 * remove by index.
 */
package ru.obsavel.android.tv.di;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;

@StabilityInferred(parameters = 1)
public final class PayMethods extends ArrayList<PayMethod> {
  public static final int $stable = 0;

  public int getSize() {
    return super.size();
  }

  public PayMethod removeAt(int index) {
    // The int argument picks ArrayList.remove(int), not remove(Object). It returns the removed
    // element and throws IndexOutOfBoundsException for a bad index.
    return remove(index);
  }
}
