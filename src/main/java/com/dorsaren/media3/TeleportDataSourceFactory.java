/*
 * Media3 factory that returns a new TeleportDataSource for each createDataSource call, all sharing
 * one TeleportApi while each source keeps its own open and read state.
 */
package com.dorsaren.media3;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;

import com.dorsaren.core.TeleportApi;

import org.jetbrains.annotations.NotNull;

public final class TeleportDataSourceFactory implements DataSource.Factory {
   @NotNull
   public final TeleportApi teleportApi;

   public TeleportDataSourceFactory(@NotNull TeleportApi teleportApi) {
      this.teleportApi = teleportApi;
   }

   @Override
   @UnstableApi
   @NotNull
   public DataSource createDataSource() {
      return new TeleportDataSource(this.teleportApi);
   }
}
