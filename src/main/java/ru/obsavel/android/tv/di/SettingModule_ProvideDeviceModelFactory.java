/*
 * Provides DeviceModel from SettingModule's provideDeviceModel, which takes no inputs, so this
 * factory holds only the module.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.api.DeviceModel;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingModule_ProvideDeviceModelFactory implements Factory<DeviceModel> {
  public final SettingModule module;

  public SettingModule_ProvideDeviceModelFactory(SettingModule module) {
    this.module = module;
  }

  @Override
  public DeviceModel get() {
    return provideDeviceModel(module);
  }

  public static SettingModule_ProvideDeviceModelFactory create(SettingModule module) {
    return new SettingModule_ProvideDeviceModelFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null. Each get call invokes the module again
   * because no scope is recorded.
   */
  public static DeviceModel provideDeviceModel(SettingModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceModel());
  }
}
