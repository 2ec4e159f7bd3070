/*
 * Declares an empty module interface with no provider methods.
 */
package ru.welsavia.channelone.tv1player.di.module;

public interface RepositoryModule {
}
