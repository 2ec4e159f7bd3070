/*
 * Defines a closed set of throwable errors, each pairing a fixed numeric code with a fixed
 * message, so code can throw one and later report its code. The numbers match the VAST error
 * codes, such as 302 for the wrapper limit and 303 for an empty response. Because the class is
 * sealed, a when over ErrorTracking can cover every subclass without an else branch.
 */
package ru.valvoro.models

sealed class ErrorTracking : Throwable() {
    /**
     * Every subclass sets this to a constant.
     */
    abstract val code: Int

    /**
     * The message is overridden as a property rather than passed to Throwable's constructor, so
     * reading message returns these strings.
     */
    class XmlParsingError : ErrorTracking() {
        override val code = 100
        override val message = "VAST XML parsing error"
    }

    class VastValidationError : ErrorTracking() {
        override val code = 101
        override val message = "VAST schema validation error"
    }

    class RequestErrorOrTimeout : ErrorTracking() {
        override val code = 301
        override val message = "VAST redirect timeout reached"
    }

    class WrapperNestingLimitError : ErrorTracking() {
        override val code = 302
        override val message = "Wrapper limit reached"
    }

    class EmptyVastError : ErrorTracking() {
        override val code = 303
        override val message = "Empty VAST response returned"
    }

    class GeneralLinearError : ErrorTracking() {
        override val code = 400
        override val message = "General linear error"
    }

    class MediaFileNotFoundError : ErrorTracking() {
        override val code = 401
        override val message = "MediaFile not found"
    }

    class MediaFileRequestTimeoutError : ErrorTracking() {
        override val code = 402
        override val message = "Unable to download or timeout of MediaFile URI"
    }

    class UnsupportedMediaFileError : ErrorTracking() {
        override val code = 403
        override val message = "VAST response declared unsupported MIME types for all MediaFiles"
    }

    class MediaFilePlayingError : ErrorTracking() {
        override val code = 405
        override val message = "MediaFile display error"
    }

    class UndefinedVastError : ErrorTracking() {
        override val code = 900
        override val message = "Undefined VAST 3 error"
    }

    /**
     * This is the only subclass whose message can vary, and the default text is used when none is
     * given.
     */
    class GeneralVpaidError(override val message: String = "General VPAID error") : ErrorTracking() {
        override val code = 901
    }
}
