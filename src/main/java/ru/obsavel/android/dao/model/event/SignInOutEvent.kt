package ru.obsavel.android.dao.model.event

/** Posted when the user signs in ([isSignIn] true) or out. */
class SignInOutEvent(val isSignIn: Boolean) : Event
