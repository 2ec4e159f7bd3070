/*
 * FlowCollector adapter that converts each UserSettingsInfoDto into a UserSettingsInfo and passes
 * it to the wrapped collector. This lets a DTO flow be collected straight into a model collector.
 * isChildModeEnabled is copied unchanged, and deviceLockMode is converted with the repository's
 * deviceLockModeMapper.
 */
package ru.evlatix.services.published.environment.info.v2

import kotlinx.coroutines.flow.FlowCollector

import ru.evlatix.services.published.environment.info.models.UserSettingsInfo
import ru.evlatix.services.published.environment.info.v2.dtos.UserSettingsInfoDto

internal class UserSettingsInfoCollector(
    private val collector: FlowCollector<UserSettingsInfo>,
    private val repository: EnvironmentInfoRepositoryImpl
) : FlowCollector<UserSettingsInfoDto> {

    override suspend fun emit(value: UserSettingsInfoDto) {
        // emit suspends until the downstream collector has processed the mapped value.
        collector.emit(
            UserSettingsInfo(
                isChildModeEnabled = value.isChildModeEnabled,
                deviceLockMode = repository.deviceLockModeMapper.map(value.deviceLockMode)
            )
        )
    }
}
