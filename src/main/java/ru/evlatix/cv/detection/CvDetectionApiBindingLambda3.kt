/*
 * Reads the service's actualVersion, giving null when no service is given.
 */
package ru.evlatix.cv.detection

import ru.evlatix.cv.ICvDetectionService

private class CvDetectionApiBindingLambda3 {
    operator fun invoke(it: ICvDetectionService?) = it?.actualVersion
}
