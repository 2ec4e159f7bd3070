/*
 * Returns the detection service's binder, or null when no service is given.
 */
package ru.evlatix.cv.detection

import ru.evlatix.cv.ICvDetectionService

private class CvDetectionApiBindingLambda0 {
    operator fun invoke(it: ICvDetectionService?) = it?.asBinder()
}
