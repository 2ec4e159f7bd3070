package ru.obsavel.android.dao.model.exception

import java.io.IOException

/** A failed call to the app's API. */
class ApiIOException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : IOException(message, cause)
