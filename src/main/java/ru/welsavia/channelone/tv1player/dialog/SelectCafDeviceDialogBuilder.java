/*
 * Shows a cancelable list dialog of cast devices by name and reports the device the user taps.
 * setDevices replaces the list and setOnItemSelect sets the callback. build() copies the names as
 * they are at that moment, but the click handler looks up the device by position in whatever list
 * is current. The list should therefore stay unchanged between build() and a click.
 */
package ru.welsavia.channelone.tv1player.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.cast.ChromeCastDeviceViewModel;

public final class SelectCafDeviceDialogBuilder
{

    @NotNull
    public Context context;

    public SelectCafDeviceDialogBuilder(@NotNull Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @NotNull
    public final Dialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        Iterable<ChromeCastDeviceViewModel> devices = this.list;
        // The list's size serves as the initial capacity; 10 would apply only to an iterable that
        // is not a collection. An empty list yields a dialog with no rows.
        Collection<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(devices, 10));
        for (ChromeCastDeviceViewModel device : devices) {
            names.add(device.getName());
        }
        builder.setItems(names.toArray(new String[0]), (dialog, which) -> {
            if (this.onItemSelect != null) {
                Function1<? super ChromeCastDeviceViewModel, Unit> listener = this.onItemSelect;
                // which is the tapped row index, and it matches list order because the names were
                // added in iteration order.
                ChromeCastDeviceViewModel device = this.list.get(which);
                listener.invoke(device);
            }
            dialog.dismiss();
        }).setCancelable(true);
        return builder.create();
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    @NotNull
    public final SelectCafDeviceDialogBuilder setDevices(@NotNull ArrayList<ChromeCastDeviceViewModel> list) {
        // Keeps the caller's list object itself rather than a copy.
        this.list = list;
        return this;
    }

    @NotNull
    public final SelectCafDeviceDialogBuilder setOnItemSelect(@Nullable Function1<? super ChromeCastDeviceViewModel, Unit> onItemSelect) {
        this.onItemSelect = onItemSelect;
        return this;
    }

    @NotNull
    public ArrayList<ChromeCastDeviceViewModel> list;
    @Nullable
    public Function1<? super ChromeCastDeviceViewModel, Unit> onItemSelect;
}
