/*
 * Config wrapper holding an optional ad section with the slot rolls.
 */
package ru.valvoro.models

class SirenConfig(val ad: SirenAd?)
