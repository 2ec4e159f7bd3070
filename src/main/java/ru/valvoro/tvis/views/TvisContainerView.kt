/*
 * Places its children either over the whole view or inside a box derived from the video
 * resolution, a stretch mode and a fractional position. setVideoResolution and setPositions store
 * these inputs and request a new layout. onMeasure and onLayout then call calculate, which chains
 * getStretched to size the box and getCalculatedPosition to centre and offset it. Until a
 * resolution is set, calculate returns null, and in any mode other than STRETCH_TO_CONTAINER the
 * children are then neither measured nor laid out here. Every child receives the same box.
 */
package ru.valvoro.tvis.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Контейнер для видео.
 * Размещает внутри видеобокс, на который будет помещаться видео.
 * Можно позиционировать видео и задавать трансформации в том числе в процентах
 */
class TvisContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * Holds one of the companion STRETCH_ constants; assigning it directly does not request a new
     * layout, unlike setVideoResolution.
     */
    @JvmField
    var stretch: Int = STRETCH_TO_CONTAINER
    @JvmField
    var videoResolution: Size? = null

    /**
     * Fractions of the stretched video size: left and top shift the centred box, and width and
     * height scale it, so the default keeps the whole centred box.
     */
    @JvmField
    var position: Position = Position(0f,0f,1f,1f)

    data class Position(val left:Float, val top: Float, val width: Float, val height: Float)
    data class Size(val width: Float, val height: Float)

    fun setVideoResolution(width: Int, height: Int, stretch: Int) {
        this.stretch = stretch
        videoResolution = Size(width.toFloat(), height.toFloat())

        this.requestLayout()
        this.invalidate()

    }

    fun setPositions(x: Float, y: Float, width: Float, height: Float) {
        position = Position(x, y, width, height)

        this.requestLayout()
        this.invalidate()

    }

    fun calculate(containerWidth: Float, containerHeight: Float): Position? {
        val videoSize = videoResolution ?: return null

        val container = Size(containerWidth, containerHeight)

        val targetStrechSize = getStretched(container, videoSize, stretch)

        return getCalculatedPosition(container, targetStrechSize, position)
    }

    /**
     * The box is first centred in the container, then shifted and scaled by fractions of its own
     * size. For example, container 1000x1000, target 1000x562.5 and position (0.1, 0, 0.5, 0.5)
     * give left 0 + 100 = 100, top 218.75 and a size of 500x281.25.
     */
    fun getCalculatedPosition(container: Size, target: Size, position: Position) : Position {
        return Position (
        left = (container.width / 2 - (target.width / 2)) + position.left * target.width,
        top = (container.height / 2 - (target.height / 2)) + position.top * target.height,
        width = target.width * position.width,
        height = target.height * position.height
        )
    }

    /**
     * STRETCH_TO_HEIGHT and STRETCH_TO_WIDTH can overflow the container: a 1600x900 video fitted
     * to the height of a 1000x1000 container becomes 1777.8 wide. Unknown modes, including
     * STRETCH_TO_CONTAINER, return the container size.
     */
    fun getStretched(container: Size, video: Size, stretchMode: Int) : Size {
        // videoAspect is the video's width-to-height ratio. A zero width or height gives Infinity
        // or NaN.
        val aspect = video.height / video.width
        val videoAspect = video.width / video.height

        return when(stretchMode) {
            STRETCH_TO_HEIGHT -> Size(width = container.height * videoAspect, height = container.height)
            STRETCH_TO_WIDTH -> Size( width = container.width, height = container.width * aspect)
            // For example, a 1600x900 video in a 1000x1000 container: a ratio of 1 is not above
            // 1.78, so the result is 1000x562.5.
            STRETCH_TO_ASPECT_RATIO -> {
                // A container wider than the video fits the video to its height, otherwise to its
                // width, so the video stays inside the container.
                if((container.width / container.height) > videoAspect) {
                    Size(width = container.height * videoAspect, container.height)
                }
                else {
                    Size(width = container.width, height = container.width * aspect)
                }
            }
            else -> Size(width = container.width, height = container.height)
        }
    }

    /**
     * При изменении размеров контейнера или плеера обновить позиции элементов
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // In this mode each child fills this view, in this view's own coordinates.
        if(this.stretch == STRETCH_TO_CONTAINER) {
            val count = childCount
            for (i in 0 until count) {
                val child = getChildAt(i)
                child?.layout(0, 0, r - l, b - t)
            }
        }
        else {
            /**
             * Установим нужное положение видео
             */
            val calulcated = calculate((r - l).toFloat(), (b - t).toFloat())

            // Coordinates are truncated to whole pixels; with no resolution set, the children are
            // not laid out in this pass.
            calulcated?.let { pos ->
                val count = childCount
                for (i in 0 until count) {
                    val child = getChildAt(i)

                    child?.layout(pos.left.toInt(),
                            pos.top.toInt(),
                        (pos.left + pos.width).toInt(),
                        (pos.top + pos.height).toInt())

                }
            }
        }
    }

    /**
     * Установка размеров детей
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        if(this.stretch == STRETCH_TO_CONTAINER) {
            measureChildren(widthMeasureSpec, heightMeasureSpec)
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val calculated = calculate(widthSize.toFloat(), heightSize.toFloat())

        // Children are measured at exactly the box size that onLayout later gives them, so their
        // measured and laid-out sizes agree.
        calculated?.let { f ->
            measureChildren(
                MeasureSpec.makeMeasureSpec(f.width.toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(f.height.toInt(), MeasureSpec.EXACTLY))
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        /**
         * These are the mode values stored in stretch. Any other value sizes like
         * STRETCH_TO_CONTAINER in getStretched, but onMeasure and onLayout still treat it through
         * the computed-box path.
         */
        const val STRETCH_TO_CONTAINER = 0
        const val STRETCH_TO_HEIGHT = 1
        const val STRETCH_TO_WIDTH = 2
        const val STRETCH_TO_ASPECT_RATIO = 3
    }
}
