/*
 * Vertical index bar that draws 27 labels, A to Z and then #, in equal slices of its height. Each
 * touch-down or move picks the slice under the finger, shows its letter in the optional overlay
 * and passes it to the listener. Any other action, such as up or cancel, only hides the overlay.
 * Overlay and listener are both optional and are skipped while unset.
 */
package com.ralvitec.replacement.xjsjhjtbzs.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/** The letters A-Z and # down the side of the contacts; touching one shows it in the overlay and reports it. */
class ContactSideLetterBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnLetterChangedListener {
        fun onLetterChanged(s: String?)
    }

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#888888")
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private var overlay: TextView? = null
    private var listener: OnLetterChangedListener? = null

    fun setOverlay(overlay: TextView) {
        this.overlay = overlay
    }

    fun setOnLetterChangedListener(listener: OnLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each slice is height / 27. The baseline sits half the text size below the slice's
        // middle, e.g. height 540 and textSize 12 give cells of 20 and 'A' drawn at y 16.
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            canvas.drawText(letter, width / 2f, cell * i + (cell + paint.textSize) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // The touch y is scaled to a slice index, e.g. y 30 on height 540 gives 30 / 540 *
                // 27 = 1.5, index 1, "B". coerceIn keeps drags above or below the bar on "A" or
                // "#".
                val letter = letters[(event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)]
                overlay?.text = letter
                overlay?.visibility = VISIBLE
                listener?.onLetterChanged(letter)
            }
            else -> overlay?.visibility = GONE
        }
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this view.
        return true
    }
}
