/*
 * Draws a rounded track with a draggable thumb and three labels that fade as the thumb moves, and
 * turns a horizontal drag into an unlock gesture. Touch moves go through moveBy into the position
 * setter, which derives progress, fadeFactor and thumbX, and onDraw reads those fields. A release
 * at 80% of the travel or more disables the view, fires onDoorOpeningListener and animates the
 * thumb to the end while a timer cycles the thumb icon's frames. A later scheduleResult call shows
 * one of two result icons, and after 300 ms the reset animation returns the thumb to the start and
 * re-enables the view. trackWidth and trackHeight are zero until onSizeChanged runs, so travel,
 * hit tests and derived values only mean something after layout.
 */
package com.mitanix.component_access.ui.view

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import app.res.CardIconIds
import app.res.CardTitleIds
import app.res.DimenRes
import app.res.IdRes
import app.res.StringRes
import app.res.StyleRes

import app.util.alwaysTrue

import colors.ColorResolver

import coroutines.UiLauncher

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import com.devs.vectorchildfinder.VectorDrawableCompat

class SlideToUnlockView @JvmOverloads constructor(
    context: Context, xmlAttrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, xmlAttrs, defStyleAttr) {

    /**
     * Chooses which result icon onDraw shows while showIcon is set: true draws primaryIcon and
     * false draws secondaryIcon.
     */
    private var openingResult: Boolean = false

    /**
     * Invoked once per completed slide, on ACTION_UP, after the view is disabled and before
     * completeSlide starts its animation.
     */
    var onDoorOpeningListener: (()->Unit)? = null

    private var trackHeight = 0
    private var trackWidth = 0
    private var slideInset = 0
    private var touchStartX = 0f
    private var isDragging = false
    /**
     * Set by scheduleResult and cleared by runResetAnimation, so any scheduleResult call made
     * while a reset is still pending is ignored.
     */
    private var resetPending = false
    /**
     * When true, any release with position above 0 animates back to 0, whatever the progress.
     */
    private var reverseOnRelease = false
    /**
     * Makes onDraw put the animated thumb icon on the thumb instead of the hint text.
     * completeSlide sets it and scheduleResult clears it.
     */
    private var isUnlocked = false
    /**
     * Drives the thumb icon frames. It is cancelled before a restart, on reset and on detach.
     */
    private var timer: Timer? = null
    /**
     * Length in milliseconds shared by the snap-back, completion and reset animators.
     */
    private var animationDuration: Long = 300
    private var vibrationDuration: Long = 100


    /**
     * The initializer writes the backing field without calling the setter. The assignment in init
     * does call it, and by then the paints exist because init is the last initializer in the
     * class.
     */
    private var outerColor = 0
        set(value) {
            field = value
            outerPaint.color = outerColor
            invalidate()
        }

    private var innerColor = 0
        set(value) {
            field = value
            innerPaint.color = innerColor
            invalidate()
        }

    /**
     * The setter tints the current thumbIcon, so thumbIcon must already be assigned; init creates
     * it before setting this.
     */
    private var iconColor = 0
        set(value) {
            field = value
            DrawableCompat.setTint(thumbIcon, iconColor)
            invalidate()
        }

    /**
     * Thumb is trackHeight * 2 wide, so travel is trackWidth - trackHeight * 2. E.g. width 840,
     * height 168 gives travel 504; position 252 gives progress 0.5 and fadeFactor 0.5. With no
     * travel (width at most twice the height), progress is pinned to 0 and thumbX is left unchanged.
     */
    private var position = 0
        set(value) {
            field = value
            when {
                trackWidth - trackHeight * 2 <= 0 -> {
                    progress = 0.0f
                    fadeFactor = 1.0f
                }
                else -> {
                    progress = position.toFloat() / (trackWidth - trackHeight * 2)
                    fadeFactor = 1 - position.toFloat() / (trackWidth - trackHeight * 2)
                    thumbX = position
                }
            }
        }

    /**
     * Left edge of the thumb in pixels. It follows position only when the travel is positive.
     */
    private var thumbX = 0
    private var progress = 0.0f
    private var fadeFactor = 1.0f
    /**
     * Lazy, so the resource is read on first use, which is the init block.
     */
    private val iconMargin: Int by lazy { context.resources.getDimension(DimenRes.slideIconMargin).toInt() }

    private val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var leftTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var centerTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var rightTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var hintPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * With a travel of 504, progress 403/504 ≈ 0.7996 snaps back, while 404/504 ≈ 0.8016
     * completes.
     */
    private val completeThreshold = 0.80f

    private lateinit var leftTextView: TextView
    private lateinit var centerTextView: TextView
    private lateinit var rightTextView: TextView
    private lateinit var hintTextView: TextView
    /**
     * Replaced by a newly created drawable on every frame of startIconAnimation.
     */
    private lateinit var thumbIcon: VectorDrawableCompat

    private var defaultHeight = 0
    private var defaultWidth = 0
    private var iconPadding = 0
    private var iconInset = 0
    private var edgePadding = 0
    private var textPadding = 0

    private lateinit var thumbRect: RectF
    private lateinit var trackRect: RectF

    private var primaryIcon: Drawable? = null
    private var secondaryIcon: Drawable? = null
    private var showIcon = false

    /**
     * -1 means unset. The first onSizeChanged then derives height / 6, e.g. 168 gives 28, and
     * later size changes keep that value.
     */
    private var cornerRadius = -1

    /**
     * Converted to pixels in init as defaultHeight and defaultWidth. onMeasure always uses
     * defaultHeight.
     */
    private var heightDp = 56.0f
    private var widthDp = 280.0f

    /**
     * Stay at -1 until onSizeChanged computes them from the real size.
     */
    private var textBaseline = -1.0f
    private var centerTextX = -1.0f

    /**
     * Records the result and shows its icon, then turns isUnlocked off so the thumb shows the hint
     * again. It queues the reset on a one-shot Timer 300 ms later.
     */
    fun scheduleResult(openingResult: Boolean) {
        if (!resetPending) {
            this.openingResult = openingResult
            isUnlocked = false
            resetPending = true
            showIcon = true
            invalidate()
            val resultTimer = Timer()
            resultTimer.schedule(object : TimerTask() {
                override fun run() {
                    // The task cancels its own Timer after its single run, which ends that timer's
                    // thread.
                    resultTimer.cancel()
                    // The task runs on the Timer's thread, so the reset is handed to UiLauncher
                    // instead of touching the view from that thread.
                    UiLauncher.launch {
                        resetIfScheduled()
                    }
                }
            }, 300)
        }
    }

    /**
     * Cancels any running frame timer, then ticks every 150 ms starting at once. frameIndex is a
     * captured local that each tick advances from 8 back to 1.
     */
    private fun startIconAnimation() {
        timer?.cancel()
        var frameIndex = 1
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    try {
                        UiLauncher.launch {
                            // Highlights path1..path8 of the thumb drawable in turn
                            val newPathName = "path${frameIndex}"
                            // A new drawable is built on each tick, so only the current path
                            // carries the highlight colour and the previous frame's fill is gone.
                            val updatedDrawable = VectorDrawableCompat.create(context.resources, CardIconIds.slideThumbFrame, null)!!
                            val cursorLayer = updatedDrawable.getTargetByName(newPathName) as VectorDrawableCompat.VFullPath
                            cursorLayer.setFillColor(ColorResolver.resolve(context, CardTitleIds.slideFrame))
                            frameIndex = if (frameIndex == 8) 1 else frameIndex + 1
                            thumbIcon = updatedDrawable
                            invalidate()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, 0, 150)
        }
    }

    /**
     * Stops the icon only if it is one of the two animated vector types; any other drawable is
     * left as it is.
     */
    private fun stopIconAnimation(icon: Drawable) {
        if (icon is AnimatedVectorDrawable) {
            icon.stop()
        } else if (icon is AnimatedVectorDrawableCompat) {
            icon.stop()
        }
    }

    /**
     * Strict bounds across the full height and a width of two track heights. For example, height
     * 168 and thumbX 0 accept x from 1 to 335. slideInset is not taken into account.
     */
    private fun isInsideThumb(x: Float, y: Float): Boolean {
        return y > 0.0f && y < trackHeight && x > thumbX && x < thumbX + trackHeight * 2
    }

    /**
     * Does nothing when vibrationDuration is 0 or the VIBRATE permission is not granted.
     */
    private fun vibrate() {
        if (vibrationDuration > 0) {
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.VIBRATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (alwaysTrue()) {
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            vibrationDuration, VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    vibrator.vibrate(vibrationDuration)
                }
            }
        }
    }

    /**
     * Each assignment runs the position setter, so progress is recomputed after clamping. For
     * example, position 500 plus 20 with travel 504 becomes 520, then 504, which gives progress
     * 1.0.
     */
    private fun moveBy(inc: Int) {
        position += inc
        if (position < 0) {
            position = 0
        }
        if (position > trackWidth - trackHeight * 2) {
            position = trackWidth - trackHeight * 2
        }
    }

    /**
     * The reset runs only if resetPending is still set when the delayed task arrives.
     */
    private fun resetIfScheduled() {
        if (resetPending) {
            runResetAnimation()
        }
    }

    /**
     * Clears the result state and stops the frame timer first, then animates the thumb back to 0
     * over animationDuration.
     */
    private fun runResetAnimation() {
        resetPending = false
        showIcon = false
        timer?.cancel()

        ValueAnimator.ofInt(iconInset, trackWidth / 2).apply {
            addUpdateListener { percent ->
                iconInset = percent.animatedValue as Int
                invalidate()
            }
        }
        ValueAnimator.ofInt(slideInset, 0).apply {
            addUpdateListener { percent ->
                showIcon = false
                slideInset = percent.animatedValue as Int
                invalidateOutline()
                invalidate()
            }
        }
        val positionAnimator = ValueAnimator.ofInt(position, 0).apply {
            addUpdateListener { animation: ValueAnimator ->
                position = animation.animatedValue as Int
                invalidate()
            }
        }
        val edgePaddingAnimator = ValueAnimator.ofInt(edgePadding, textPadding).apply {
            addUpdateListener { animation: ValueAnimator ->
                edgePadding = animation.animatedValue as Int
                invalidate()
            }
            interpolator = AnticipateOvershootInterpolator(2.0f)
        }
        ValueAnimator.ofInt(iconPadding, iconMargin).apply {
            addUpdateListener { animation: ValueAnimator ->
                iconPadding = animation.animatedValue as Int
                invalidate()
            }
        }
        edgePaddingAnimator.interpolator = OvershootInterpolator(2.0f)
        AnimatorSet().apply {
            // The set plays positionAnimator alone, so duration applies to that animator.
            playSequentially(positionAnimator)
            duration = animationDuration
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationEnd(p0: Animator) {
                    // Undoes the disable applied on a completed release, so touches are accepted
                    // again.
                    this@SlideToUnlockView.isEnabled = true
                    // Requires primaryIcon to be non-null at this point.
                    stopIconAnimation(primaryIcon!!)
                    onSlideToActAnimationEventListener
                    onSlideResetListener
                }

                override fun onAnimationRepeat(p0: Animator) {

                }

                override fun onAnimationStart(p0: Animator) {
                    onSlideToActAnimationEventListener
                }
            })
            start()
        }
    }

    /**
     * Paints the track, the three faded labels, the thumb, then the thumb content, and last any
     * result icon across the whole track.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        trackRect.set(
            edgePadding.toFloat(),
            edgePadding.toFloat(),
            (trackWidth - edgePadding).toFloat(),
            (trackHeight - edgePadding).toFloat()
        )
        canvas.drawRoundRect(
            trackRect,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            outerPaint
        )
        // The left label stays hidden while fadeFactor is at least 0.25 and then ramps to full.
        // fadeFactor 0.1 gives 0.6, alpha 153, and 0 gives 255. The center and right labels fade
        // linearly, so 0.5 gives 127.
        leftTextPaint.alpha = ((if (fadeFactor >= 0.25f) 0.0f else 1.0f - fadeFactor * 4) * 255).toInt()
        centerTextPaint.alpha = (fadeFactor * 255).toInt()
        rightTextPaint.alpha = (fadeFactor * 255).toInt()
        context.getString(StringRes.slideStartLabel).let {
            canvas.drawText(
                it.uppercase(Locale.ROOT),
                0,
                it.length,
                textPadding.toFloat(),
                textBaseline,
                leftTextPaint
            )
        }
        "> > >".uppercase(Locale.ROOT).let {
            // Five characters, centred on centerTextX because the paint uses CENTER alignment.
            canvas.drawText(
                it,
                0,
                5,
                centerTextX,
                textBaseline,
                centerTextPaint
            )
        }

        context.getString(StringRes.slideEndLabel).let {
            canvas.drawText(
                it.uppercase(Locale.ROOT),
                0,
                it.length,
                (trackWidth - textPadding).toFloat(),
                textBaseline,
                rightTextPaint
            )
        }
        // Scales the thumb's corner radius by how much the padded track is shorter than the view.
        // For example, height 168 with padding 12 gives 144/168 ≈ 0.857, so radius 28 becomes
        // about 24.
        val verticalCenter = trackHeight - edgePadding * 2
        val roundnessFactor = verticalCenter.toFloat() / trackHeight
        // The thumb is two track heights wide and the full view height, narrowed on both sides by
        // slideInset.
        thumbRect.set(
            (slideInset + thumbX).toFloat(),
            0.0f,
            (trackHeight * 2 + thumbX - slideInset).toFloat(),
            trackHeight.toFloat()
        )
        canvas.drawRoundRect(
            thumbRect,
            cornerRadius * roundnessFactor,
            cornerRadius * roundnessFactor,
            innerPaint
        )

        canvas.save()
        thumbIcon.let { icon ->
            icon.setBounds(
                (thumbRect.left.toInt() + iconPadding*4),
                (thumbRect.top.toInt() + iconPadding),
                (thumbRect.right.toInt() - iconPadding*4),
                (thumbRect.bottom.toInt() - iconPadding)
            )
            // Skips the contents when padding is larger than the thumb, e.g. when iconPadding*8
            // exceeds the thumb width.
            if (icon.bounds.left <= icon.bounds.right && icon.bounds.top <= icon.bounds.bottom) {
                if (isUnlocked) {
                    icon.draw(canvas)
                } else {
                    context.getString(StringRes.slideHint).uppercase(Locale.ROOT).also { message ->
                        val messageX = (thumbRect.left + (thumbRect.right - thumbRect.left) / 2)
                        // Halfway between the thumb's bottom and iconPadding. Bottom 168 with
                        // padding 16 gives 92.
                        val messageY = (thumbRect.bottom + iconPadding) / 2
                        canvas.drawText(
                            message, messageX, messageY.toFloat(), hintPaint
                        )
                    }
                }
            }
        }
        canvas.restore()

        // Inset by iconInset on all sides and also by slideInset horizontally. Both result icons
        // share these bounds and tint every frame.
        val iconRect = Rect(
            iconInset+slideInset,
            iconInset,
            trackWidth - iconInset-slideInset,
            trackHeight - iconInset
        )
        primaryIcon?.setBounds(iconRect)
        secondaryIcon?.setBounds(iconRect)
        primaryIcon?.setTint(iconColor)
        secondaryIcon?.setTint(ContextCompat.getColor(context, CardTitleIds.slideBackground))
        // showIcon is set by scheduleResult and cleared by the reset, which limits the result icon
        // to that window.
        if (showIcon) {
            if (openingResult){
                primaryIcon?.draw(canvas)
            }else{
                secondaryIcon?.draw(canvas)
            }

        }
    }

    /**
     * AT_MOST caps the width at defaultWidth, so a limit of 1080 with a default of 770 gives 770.
     * EXACTLY takes the given size. Height is always defaultHeight whatever heightMeasureSpec
     * says.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val dimen = MeasureSpec.getSize(widthMeasureSpec)
        when (modeWidth) {
            MeasureSpec.AT_MOST -> dimen.coerceAtMost(defaultWidth)
            MeasureSpec.EXACTLY -> dimen
            MeasureSpec.UNSPECIFIED -> defaultWidth
            else -> defaultWidth
        }.also { it ->
            setMeasuredDimension(
                it, defaultHeight
            )
        }
    }

    /**
     * Reassigning position reruns its setter, so progress and fadeFactor match the new travel.
     */
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        trackWidth = width
        trackHeight = height
        if (cornerRadius == -1) {
            cornerRadius = height / 6
        }
        centerTextX = width / 2f
        // ascent is negative, so subtracting the mean of descent and ascent centres the glyphs
        // vertically on the track.
        textBaseline = height / 2f - (centerTextPaint.descent() + centerTextPaint.ascent()) / 2.0f
        position = 0
    }

    /**
     * Consumes every event while enabled. A null event or a disabled view falls back to View's
     * handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            if (isEnabled) {
                when (it.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A drag starts only if the press lands on the thumb, but performClick
                        // runs for every press.
                        if (isInsideThumb(it.x, it.y)) {
                            isDragging = true
                            touchStartX = it.x
                            // Keeps a scrolling parent from intercepting the horizontal drag.
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                        performClick()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (isDragging) {
                            // Taken before the move, so the vibration fires only on the move that
                            // first reaches the end of travel.
                            val isIncomplete = progress < 1.0f
                            val diff = it.x - touchStartX
                            // Moves are relative to the previous event. toInt drops the fractional
                            // part, so each sub-pixel delta is lost.
                            touchStartX = it.x
                            moveBy(diff.toInt())
                            invalidate()
                            if (vibrationDuration > 0 && isIncomplete && progress == 1.0f) {
                                vibrate()
                            }
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        parent.requestDisallowInterceptTouchEvent(false)
                        // Snaps back on reverseOnRelease or progress below the threshold. A
                        // release at position 0 does neither.
                        if (position > 0 && reverseOnRelease || position > 0 && progress < completeThreshold) {
                            ValueAnimator.ofInt(position, 0).apply { addUpdateListener { animation: ValueAnimator ->
                                position = animation.animatedValue as Int
                                invalidate()
                            }
                                duration = animationDuration
                            }.also { it.start() }
                        } else if (position > 0 && progress >= completeThreshold) {
                            // Ignores touches until the reset animation ends and re-enables the
                            // view.
                            this.isEnabled = false
                            onDoorOpeningListener?.invoke()
                            completeSlide()
                        }
                        isDragging = false
                    }
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {

        return super.performClick()
    }

    /**
     * The frame timer is cancelled on detach, so it restarts here if the view comes back while
     * unlocked.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isUnlocked) {
            startIconAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Animates to the end of travel only if the thumb is short of it. The frame animation starts
     * at once, not when the movement finishes.
     */
    fun completeSlide() {
        if (position < trackWidth - trackHeight * 2) {
            ValueAnimator.ofInt(position, trackWidth - trackHeight * 2).apply {
                addUpdateListener { animation: ValueAnimator ->
                    position = animation.animatedValue as Int
                    invalidate()
                }
                duration = animationDuration
            }.also { it.start() }
        }
        isUnlocked = true
        startIconAnimation()
    }

    var onSlideToActAnimationEventListener: OnSlideToActAnimationEventListener?
        get() = null
        set(value) {}

    var onSlideResetListener: OnSlideResetListener?
        get() = null
        set(value) {}

    var onSlideCompleteListener: OnSlideCompleteListener?
        get() = null
        set(value) {}

    /**
     * A resource id. 0 keeps the current primaryIcon, and any other value replaces it.
     */
    var completeIcon: Int = 0
        set(value) {
            field = value
            if (completeIcon != 0) {
                primaryIcon = ContextCompat.getDrawable(context, completeIcon)
                invalidate()
            }
        }

    interface OnSlideCompleteListener

    interface OnSlideResetListener
    interface OnSlideToActAnimationEventListener

    /**
     * Matches the outline to the track narrowed by slideInset with the current corner radius.
     * invalidateOutline makes the framework ask for it again.
     */
    private inner class RoundRectOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            if (view != null && outline != null) {
                val left = slideInset
                val indentTop = 0
                val indentRight = trackWidth - slideInset
                val bottom = trackHeight
                val cornerRadius = cornerRadius.toFloat()
                outline.setRoundRect(left, indentTop, indentRight, bottom, cornerRadius)
            }
        }
    }

    /**
     * Runs after every property initializer above, so the paints, the lazy margin and the setters'
     * dependencies are ready.
     */
    init {
        outerColor = ContextCompat.getColor(context, CardTitleIds.slideBackground)
        val typeface = ResourcesCompat.getFont(context, IdRes.slideFont)
        leftTextView = TextView(context).apply {
            setTextAppearance(StyleRes.slideTextAppearance)
        }
        centerTextView = TextView(context).apply {
            setTextAppearance(StyleRes.slideTextAppearance)
        }
        rightTextView = TextView(context).apply {
            setTextAppearance(StyleRes.slideTextAppearance)
        }
        hintTextView = TextView(context).apply {
            setTextAppearance(StyleRes.slideTextAppearance)
        }
        // Borrowing each TextView's paint keeps the text appearance. The per-label alignment makes
        // the x values in onDraw act as left, centre and right anchors.
        leftTextPaint = leftTextView.paint.apply {
            this.textAlign = Paint.Align.LEFT
            color = ContextCompat.getColor(context, CardTitleIds.slideForeground)
            this.typeface = typeface
        }
        centerTextPaint = centerTextView.paint.apply {
            this.textAlign = Paint.Align.CENTER
            color = ContextCompat.getColor(context, CardTitleIds.slideForeground)
            this.typeface = typeface
        }
        rightTextPaint = rightTextView.paint.apply {
            this.textAlign = Paint.Align.RIGHT
            color = ContextCompat.getColor(context, CardTitleIds.slideForeground)
            this.typeface = typeface
        }
        hintPaint = hintTextView.paint.apply {
            this.textAlign = Paint.Align.CENTER
            color = ContextCompat.getColor(context, CardTitleIds.slideAccent)
            this.typeface = typeface
        }

        thumbIcon = VectorDrawableCompat.create(context.resources, CardIconIds.slideThumbIcon, null)!!
        // The default size in dp is converted to pixels using the display density.
        defaultHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, heightDp, resources.displayMetrics
        ).toInt()
        defaultWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, widthDp, resources.displayMetrics
        ).toInt()
        iconPadding = iconMargin
        iconInset = iconMargin
        edgePadding = context.resources.getDimension(DimenRes.slideEdgePadding).toInt()
        textPadding = context.resources.getDimension(DimenRes.slideTextPadding).toInt()
        // Built while the size is still zero. onDraw resets both rectangles on every frame.
        thumbRect = RectF(
            (slideInset + thumbX).toFloat(),
            0.0f,
            (trackHeight * 2 + thumbX - slideInset).toFloat(),
            trackHeight.toFloat()
        )
        trackRect = RectF(
            edgePadding.toFloat(),
            edgePadding.toFloat(),
            (trackWidth - edgePadding).toFloat(),
            (trackHeight - edgePadding).toFloat()
        )

        // primaryIcon is drawn for a true result and secondaryIcon for a false one.
        primaryIcon = ContextCompat.getDrawable(context, CardIconIds.openingSuccess)
        secondaryIcon = ContextCompat.getDrawable(context, CardIconIds.openingFailure)

        innerColor = ContextCompat.getColor(context, CardTitleIds.slideForeground)
        iconColor = ContextCompat.getColor(context, CardTitleIds.slideAccent)
        outlineProvider = RoundRectOutlineProvider()
    }
}
