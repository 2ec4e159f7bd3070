/*
 * Wraps SettingModule.provideDeviceModel as a Dagger Factory that takes no inputs. get() calls the
 * static helper, which calls the module method on the stored instance.
 */
package ru.obsavel.android.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
   * This is static so callers can reach the module method without building a factory. It adds no
   * caching.
   */
  public static DeviceModel provideDeviceModel(SettingModule instance) {
    return instance.provideDeviceModel();
  }
}
