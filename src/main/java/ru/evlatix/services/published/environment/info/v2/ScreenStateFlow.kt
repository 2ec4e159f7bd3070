/*
 * Adapts an untyped source flow into a Flow of ScreenState. Each collected value is cast to
 * ScreenStateDto, its dream state is mapped through the repository's dreamStateMapper, and the
 * result is emitted downstream. Nothing runs until collect is called, and each collect call
 * collects the source again in the caller's coroutine.
 */
package ru.evlatix.services.published.environment.info.v2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.evlatix.services.published.environment.info.models.ScreenState
import ru.evlatix.services.published.environment.info.v2.dtos.ScreenStateDto

/**
 * Обёртка над исходным потоком, преобразующая поступающие значения в [ScreenState].
 */
internal class ScreenStateFlow(
    private val source: Flow<Any>,
    private val repository: EnvironmentInfoRepositoryImpl
) : Flow<ScreenState> {

    override suspend fun collect(collector: FlowCollector<ScreenState>) {
        // A value that is not a ScreenStateDto makes the cast throw ClassCastException, which ends
        // this collection.
        source.collect { value ->
            val screenStateDto = value as ScreenStateDto
            screenStateDto.run {
                // isNoScreenModeEnabled is copied unchanged; only dreamState is converted.
                ScreenState(
                    isNoScreenModeEnabled = isNoScreenModeEnabled,
                    dreamState = repository.dreamStateMapper.map(dreamState)
                )
            }.let { screenState ->
                collector.emit(screenState)
            }
        }
    }
}
