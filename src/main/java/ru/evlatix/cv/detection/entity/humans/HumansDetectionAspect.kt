package ru.evlatix.cv.detection.entity.humans

import ru.evlatix.cv.detection.entity.Detectable

/**
 * Набор [HumansDetectionAspect] для одного детектора человека.
 *
 * @property code [Byte] набор аспектов, разбит на [Face] и [Body]
 */
public sealed class HumansDetectionAspect(override val code: Byte) : Detectable {
    /**
     * Лицо.
     *
     * @property code [Byte] набор аспектов лица.
     */
    public sealed class Face(override val code: Byte) : HumansDetectionAspect(code) {
        /**
         * Прямоугольник, ограничивающий лицо.
         */
        public object BoundingBox : Face(7)

        /**
         * Facial landmarks.
         */
        public object Landmarks : Face(8)
    }

    /**
     * Тело.
     *
     * @property code [Byte] набор аспектов тела.
     */
    public sealed class Body(override val code: Byte) : HumansDetectionAspect(code) {
        /**
         * Прямоугольник, ограничивающий тело.
         */
        public object BoundingBox : Body(9)

        /**
         * Маска сегментации тела.
         */
        public object Segmentation : Body(6)

        /**
         * Ключевые точки тела.
         *
         * @property code [Byte] набор аспектов ключевых точек тела.
         */
        public sealed class Landmarks(override val code: Byte) : Body(code) {
            /**
             * Ключевые точки от модели HomaNet.
             */
            public object HomaNet : Landmarks(3)

            /**
             * Ключевые точки от модели SentalNet.
             */
            public object SentalNet : Landmarks(10)
        }
    }

    /**
     * The empty companion object exists only as a place for outside extension functions on this
     * type.
     */
    public companion object
}
