package ru.evlatix.services.appstate.description.entity

/**
 * An action that the app describing its state offers to run on the device.
 */
interface LocalAction
