/*
 * Draws a donut chart in which each sector's value is a percentage of the full circle, going
 * clockwise from the top. setData stores the sectors and builds one fill Paint per sector.
 * onSizeChanged computes a square drawing area centred in the view. onDraw paints the sectors and
 * a background arc for any unfilled remainder, then erases divider lines and the central hole with
 * CLEAR-mode paints.
 */
package ru.telralor.mes.ui.lessons.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import java.util.Collections
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class PieChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * Value is read as a percent of the circle, where 100 fills 360 degrees. Sector keeps default
     * identity equality, so sectorPaints finds a Paint only by the exact instance passed to
     * setData.
     */
    class Sector(
        sectorValue: Float,
        sectorColor: Int
    ) {
        private var sectorValue = 0f
        private var sectorColor = 0

        val value: Float
            get() = sectorValue
        val color: Int
            get() = sectorColor

        init {
            this.sectorValue = sectorValue
            this.sectorColor = sectorColor
        }

        override fun toString(): String {
            return "[$sectorValue]"
        }
    }

    //    Ширина view
    private var width = 0f

    //    Высота view
    private var height = 0f

    //    Центр view по x
    private var centerX = 0f

    //    Центр view по y
    private var centerY = 0f

    //    Большая сторона view
    private var maxSize = 0f

    //    Меньшая сторона view
    private var minSize = 0f

    //    Радиус рисуемого круга
    private var radius = 0f
    /**
     * drawArc measures degrees clockwise from 3 o'clock, so -90 starts the first sector at 12
     * o'clock.
     */
    private val startAngle = -90f

    //    Границы рисуемого круга
    private var bounds = RectF()
    /**
     * Given in dp and converted to pixels once, when dividerPaint is created during construction.
     */
    private var dividerWidth = 2

    //    Список всех секторов
    private val sectors: MutableList<Sector> = ArrayList()

    //    Карта сегментов с сохраненными Paint для каждого сектора
    private val sectorPaints: MutableMap<Sector?, Paint?> = HashMap()

    //    Paint отрисовки дырки в центре пончика
    private val holePaint = createHolePaint()

    //    Paint отрисовки разделителей секторов
    private val dividerPaint = createDividerPaint(dividerWidth)

    //    Флаг отображения разделителей. В случае включенного разделителя
    // в пустом пончике разделитель все равно отображаться не будет
    private var showDividers = true

    //    Цвет фона диаграммы, если не все сектора заполнены
    private var diagramBackgroundColor = 0x22000000

    //    Paint фона диаграмы
    private var backgroundPaint = createSectorPaint(diagramBackgroundColor)

    //    Размер центральной дырки в пончике
    private var holeSizePercent = 85

    /**
     * CLEAR mode makes the line erase sector pixels already drawn instead of painting a color.
     */
    private fun createDividerPaint(strokeSize: Int): Paint {
        val paint = createBasePaint()
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        paint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            strokeSize.toFloat(),
            resources.displayMetrics
        )
        return paint
    }

    private fun createHolePaint(): Paint {
        val paint = createBasePaint()
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        return paint
    }

    private fun createBasePaint(): Paint {
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.isDither = true
        return paint
    }

    private fun createSectorPaint(color: Int): Paint {
        val paint = createBasePaint()
        paint.color = color
        return paint
    }

    /**
     * The angle is in radians. The line runs one pixel past the radius so the anti-aliased outer
     * edge of the arc is cut through as well.
     */
    private fun drawDivider(canvas: Canvas, angle: Double) {
        canvas.drawLine(
            centerX, centerY,
            centerX + (radius + 1) * Math.cos(angle).toFloat(),
            centerY + (radius + 1) * sin(angle).toFloat(),
            dividerPaint
        )
    }

    override fun onDraw(canvas: Canvas) {
        //Обработка угла параметров отрисовки
        var angle = startAngle

        //рисуем секторы
        for (sector in sectors) {
            // For example, a value of 25 gives 90 degrees, so sectors 25 and 50 cover -90 to 180.
            val sectorAngle = sector.value * 3.6f
            canvas.drawArc(bounds, angle, sectorAngle, true, sectorPaints[sector]!!)
            angle += sectorAngle
        }

        //отрисовка серого сектора родительского круга
        //при заполнении всех секторов круга - не отобразится, в противном случае
        //отрисуется фоновая окружность нужного цвета
        val leftAngle = startAngle + 360 - angle
        // Continuing the example, leftAngle = -90 + 360 - 180 = 90, so a 90 degree background arc
        // fills the rest. When the values sum to 100 or more, leftAngle is zero or negative and no
        // background is drawn.
        if (leftAngle > 0) {
            canvas.drawArc(bounds, angle, leftAngle, true, backgroundPaint)
        }

        //Рисуем разделители
        angle = startAngle
        // Both edges of every sector are cleared, so shared edges are cleared twice. An empty list
        // yields no dividers.
        if (showDividers) for (sector in sectors) {
            val sectorAngle = sector.value * 3.6f
            val left = Math.toRadians(angle.toDouble())
            val right = Math.toRadians((angle + sectorAngle).toDouble())
            drawDivider(canvas, left)
            drawDivider(canvas, right)
            angle += sectorAngle
        }

        //рисуем центр
        val holeRadius = radius * holeSizePercent / 100f

        // The hole is drawn last so it clears the centre of every arc and divider. With radius 100
        // and the default 85 percent, a ring 15 px wide remains.
        canvas.drawCircle(centerX, centerY, holeRadius, holePaint)
    }

    //    Рассчет координат и рисуемых прямоугольников при изменении размеров view
    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        width = newWidth.toFloat()
        height = newHeight.toFloat()
        minSize = min(newWidth, newHeight).toFloat()
        radius = minSize / 2
        maxSize = max(width, height)
        centerX = width / 2
        centerY = height / 2
        val offset = (maxSize - minSize).toDouble()
        // For example, 300 x 200 gives radius 100 and offset 100. Width is not the smaller side,
        // so bounds become 50,0 to 250,200, a square centred horizontally.
        if (width == minSize) {
            bounds.left = 0f
            bounds.right = width
            bounds.top = (offset / 2).toFloat()
            bounds.bottom = maxSize - bounds.top
        } else {
            bounds.left = (offset / 2).toFloat()
            bounds.right = maxSize - bounds.left
            bounds.top = 0f
            bounds.bottom = height
        }
    }

    //    Инициализация данных диаграммы.
//    Устанавливаем список секторов и создаем Paint для каждого сектора
    fun setData(data: List<Sector>) {
        // Both collections are rebuilt, so no paints from earlier data remain. addAll copies the
        // elements, so later changes to the caller's list are not seen.
        sectors.clear()
        sectorPaints.clear()
        sectors.addAll(data)
        for (sector in sectors) {
            sectorPaints[sector] = createSectorPaint(sector.color)
        }
        invalidate()
    }

    fun getDiagramBackgroundColor(): Int {
        return diagramBackgroundColor
    }

    fun setDiagramBackgroundColor(color: Int) {
        diagramBackgroundColor = color
        backgroundPaint = createSectorPaint(color)
        invalidate()
    }

    fun getShowDividers(): Boolean {
        return showDividers
    }

    fun setShowDividers(showDividers: Boolean) {
        this.showDividers = showDividers
        invalidate()
    }

    val data: List<Sector>
        get() = Collections.unmodifiableList(sectors)

    /**
     * The software layer gives the view its own bitmap, so the CLEAR paints leave transparent
     * pixels in it.
     */
    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }
}
