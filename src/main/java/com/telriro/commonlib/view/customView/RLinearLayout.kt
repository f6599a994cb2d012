/*
 * Gives a LinearLayout a background built from four GradientDrawable shapes, for normal, pressed,
 * disabled and selected states, combined in a StateListDrawable. The init block reads radii, dash,
 * border and background values from XML and records which pressed, disabled and selected values
 * were given as nonzero. It then calls initDrawables, which fills unset state values from the
 * normal ones, registers the shapes by state, and applies strokes and corner radii. The
 * cornerRadius, borderDashWidth and borderDashGap setters re-apply their part to all four shapes,
 * and each apply step ends by installing stateDrawable as the view's background.
 */
package com.telriro.commonlib.view.customView

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.telriro.commonlib.R

class RLinearLayout @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null) : LinearLayout(mContext, attrs) {
    // 4个状态的drawable
    private var normalDrawable: GradientDrawable? = null
    private var pressedDrawable: GradientDrawable? = null
    private var selectedDrawable: GradientDrawable? = null
    private var unableDrawable: GradientDrawable? = null
    private var stateDrawable: StateListDrawable? = null
    /**
     * Filled in initDrawables; StateListDrawable shows the shape of the first set that matches the
     * view's current state, so the order of these sets decides which shape appears.
     */
    private val stateSets = arrayOfNulls<IntArray>(6)

    /**
     * Eight values in GradientDrawable's order, an x and a y radius for top-left, top-right,
     * bottom-right and then bottom-left; one array is handed to all four shapes.
     */
    private val cornerRadii = FloatArray(8)

    // 圆角
    private var _cornerRadius: Float = 0f
    /**
     * A negative value makes updateCornerRadii use the four per-corner values instead; init stores
     * -1 when corner_radius is absent from XML.
     */
    var cornerRadius: Float
        get() = _cornerRadius
        set(value) {
            _cornerRadius = value
            updateCornerRadii()
        }

    /**
     * Used only while cornerRadius is negative, and settable only from XML.
     */
    var cornerRadiusTopLeft: Float = 0f
        private set
    var cornerRadiusTopRight: Float = 0f
        private set
    var cornerRadiusBottomLeft: Float = 0f
        private set
    var cornerRadiusBottomRight: Float = 0f
        private set

    // 虚线
    private var _borderDashWidth: Float = 0f
    /**
     * Dash length passed to setStroke for all four shapes; 0 draws a solid border.
     */
    var borderDashWidth: Float
        get() = _borderDashWidth
        set(value) {
            _borderDashWidth = value
            applyStrokes()
        }

    private var _borderDashGap: Float = 0f
    var borderDashGap: Float
        get() = _borderDashGap
        set(value) {
            _borderDashGap = value
            applyStrokes()
        }

    //四个状态shape的边框宽度
    var borderWidthNormal: Int = 0
        private set
    var borderWidthSelected: Int = 0
        private set
    var borderWidthPressed: Int = 0
        private set
    var borderWidthUnable: Int = 0
        private set

    //四个状态shape的边框颜色
    var borderColorNormal: Int = 0
        private set
    var borderColorSelected: Int = 0
        private set
    var borderColorPressed: Int = 0
        private set
    var borderColorUnable: Int = 0
        private set

    //四个状态shape的背景颜色
    var backgroundColorNormal: Int = 0
        private set
    var backgroundColorSelected: Int = 0
        private set
    var backgroundColorPressed: Int = 0
        private set
    var backgroundColorUnable: Int = 0
        private set

    //- 是否设置了pressed,和失效和选中状态颜色边框的标识

    private var hasPressedBackground: Boolean = false
    private var hasUnableBackground: Boolean = false
    private var hasSelectedBackground: Boolean = false

    private var hasPressedBorderColor: Boolean = false
    private var hasSelectedBorderColor: Boolean = false

    private var hasPressedBorderWidth: Boolean = false
    private var hasUnableBorderWidth: Boolean = false
    private var hasSelectedBorderWidth: Boolean = false

    init {
        if (null != mContext && null != attrs) {
            val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.RLinearLayout)
            // The -1 default marks the uniform radius as unset so that the per-corner values
            // apply.
            _cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RLinearLayout_corner_radius, -1).toFloat()
            // 左上
            cornerRadiusTopLeft =
                typedArray.getDimensionPixelSize(R.styleable.RLinearLayout_corner_radius_top_left, 0).toFloat()
            // 右上
            cornerRadiusTopRight =
                typedArray.getDimensionPixelSize(R.styleable.RLinearLayout_corner_radius_top_right, 0).toFloat()
            // 左下
            cornerRadiusBottomLeft =
                typedArray.getDimensionPixelSize(R.styleable.RLinearLayout_corner_radius_bottom_left, 0).toFloat()
            // 右下
            cornerRadiusBottomRight =
                typedArray.getDimensionPixelSize(R.styleable.RLinearLayout_corner_radius_bottom_right, 0).toFloat()
            _borderDashWidth =
                typedArray.getDimensionPixelSize(R.styleable.RLinearLayout_border_dash_width, 0).toFloat()
            _borderDashGap =
                typedArray.getDimensionPixelSize(R.styleable.RLinearLayout_border_dash_gap, 0).toFloat()
            // 四个状态shape的边框宽度
            borderWidthNormal = typedArray.getDimensionPixelSize(R.styleable.RLinearLayout_border_width_normal, 0)
            borderWidthSelected = typedArray.getDimensionPixelSize(R.styleable.RLinearLayout_border_width_selected, 0)
            borderWidthPressed = typedArray.getDimensionPixelSize(R.styleable.RLinearLayout_border_width_pressed, 0)
            borderWidthUnable = typedArray.getDimensionPixelSize(R.styleable.RLinearLayout_border_width_unable, 0)
            // 四个状态shape的边框颜色
            borderColorNormal = typedArray.getColor(R.styleable.RLinearLayout_border_color_normal, 0)
            borderColorPressed = typedArray.getColor(R.styleable.RLinearLayout_border_color_pressed, 0)
            borderColorSelected = typedArray.getColor(R.styleable.RLinearLayout_border_color_selected, 0)
            borderColorUnable = typedArray.getColor(R.styleable.RLinearLayout_border_color_unable, 0)
            // 四个状态shape的背景颜色
            backgroundColorNormal = typedArray.getColor(R.styleable.RLinearLayout_background_normal, 0)
            backgroundColorPressed = typedArray.getColor(R.styleable.RLinearLayout_background_pressed, 0)
            backgroundColorUnable = typedArray.getColor(R.styleable.RLinearLayout_background_unable, 0)
            backgroundColorSelected = typedArray.getColor(R.styleable.RLinearLayout_background_selected, 0)
            typedArray.recycle()
            // 初始化标识
            hasPressedBackground = backgroundColorPressed != 0
            hasUnableBackground = backgroundColorUnable != 0
            hasSelectedBackground = backgroundColorSelected != 0

            hasPressedBorderColor = borderColorPressed != 0
            hasSelectedBorderColor = borderColorSelected != 0

            hasPressedBorderWidth = borderWidthPressed != 0
            hasUnableBorderWidth = borderWidthUnable != 0
            hasSelectedBorderWidth = borderWidthSelected != 0
            initDrawables()
        } else {
            // Without attributes every value stays 0, so initDrawables takes its all-zero
            // background branch and corners come out square.
            initDrawables()
        }
    }


    /**
     * With it true, the view ends up keeping its current background, and if that is a
     * ColorDrawable its color is first copied into all four state colors and shapes and marked as
     * set. With it false, stateDrawable becomes the background.
     */
    private fun setBackgroundState(it: Boolean) {
        val drawableState = background as Drawable?
        if (it && drawableState is ColorDrawable) {
            //判断drawableState是否是ColorDrawable类型
            //把3种状态颜色一致
            backgroundColorNormal = drawableState.color
            backgroundColorPressed = backgroundColorNormal
            backgroundColorUnable = backgroundColorNormal
            backgroundColorSelected = backgroundColorNormal
            hasPressedBackground = true
            hasUnableBackground = true
            hasSelectedBackground = true
            normalDrawable?.setColor(backgroundColorNormal)
            pressedDrawable?.setColor(backgroundColorPressed)
            unableDrawable?.setColor(backgroundColorUnable)
            selectedDrawable?.setColor(backgroundColorSelected)
            //当控件的背景色为ColorDrawable时，调用本方法
            setBackgroundState(false)
        }
        //设置背景图
        background = if (it) drawableState else stateDrawable
    }

    /**
     * One dash width and gap is used for every state; the per-state widths and colors must already
     * hold their fallbacks, which initDrawables sets before calling here.
     */
    fun applyStrokes() {
        normalDrawable?.setStroke(borderWidthNormal, borderColorNormal, borderDashWidth.toFloat(), borderDashGap.toFloat())
        pressedDrawable?.setStroke(borderWidthPressed, borderColorPressed, borderDashWidth.toFloat(), borderDashGap.toFloat())
        unableDrawable?.setStroke(borderWidthUnable, borderColorUnable, borderDashWidth.toFloat(), borderDashGap.toFloat())
        selectedDrawable?.setStroke(borderWidthSelected, borderColorSelected, borderDashWidth.toFloat(), borderDashGap.toFloat())
        setBackgroundState(false)
    }

    //设置圆角变化
    fun updateCornerRadii() {
        // Example: cornerRadius 12 fills all eight entries with 12; cornerRadius -1 with top-left
        // 8 and the other corners 0 gives [8, 8, 0, 0, 0, 0, 0, 0].
        if (cornerRadius >= 0) {
            cornerRadii[0] = cornerRadius
            cornerRadii[1] = cornerRadii[0]
            cornerRadii[2] = cornerRadius
            cornerRadii[3] = cornerRadii[2]
            cornerRadii[4] = cornerRadius
            cornerRadii[5] = cornerRadii[4]
            cornerRadii[6] = cornerRadius
            cornerRadii[7] = cornerRadii[6]
            applyCornerRadii()
        } else if (cornerRadius < 0) {
            cornerRadii[1] = cornerRadiusTopLeft
            cornerRadii[0] = cornerRadii[1]

            cornerRadii[3] = cornerRadiusTopRight
            cornerRadii[2] = cornerRadii[3]

            cornerRadii[5] = cornerRadiusBottomRight
            cornerRadii[4] = cornerRadii[5]

            cornerRadii[7] = cornerRadiusBottomLeft
            cornerRadii[6] = cornerRadii[7]
            applyCornerRadii()
        }
    }

    //设置圆角
    fun applyCornerRadii() {
        normalDrawable?.cornerRadii = cornerRadii
        pressedDrawable?.cornerRadii = cornerRadii
        unableDrawable?.cornerRadii = cornerRadii
        selectedDrawable?.cornerRadii = cornerRadii
        setBackgroundState(false)
    }

    //初始化四种shape的Drawable
    fun initDrawables() {
        //初始化Drawable
        normalDrawable = GradientDrawable()
        pressedDrawable = GradientDrawable()
        unableDrawable = GradientDrawable()
        selectedDrawable = GradientDrawable()

        //直接一开始用selector（除非设置为colorDrawable）
        val bk = background
        // An existing StateListDrawable background is reused and the states below are appended to
        // it, so any states it already held are matched before these.
        stateDrawable = if (bk is StateListDrawable) bk else StateListDrawable()
        //若没具体指定pressed、失效、选中三种情况下的背景颜色，则都代表与normal背景颜色相同(字段初始化为0，代表未设置)
        if (!hasPressedBackground) {
            backgroundColorPressed = backgroundColorNormal
        }
        if (!hasUnableBackground) {
            backgroundColorUnable = backgroundColorNormal
        }
        if (!hasSelectedBackground) {
            backgroundColorSelected = backgroundColorNormal
        }

        normalDrawable?.setColor(backgroundColorNormal)
        pressedDrawable?.setColor(backgroundColorPressed)
        unableDrawable?.setColor(backgroundColorUnable)
        selectedDrawable?.setColor(backgroundColorSelected)

        //创建不同状态数组,不同状态对应不同状态值
        stateSets[0] = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed, -android.R.attr.state_selected)
        stateSets[1] = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused, -android.R.attr.state_selected)
        stateSets[2] = intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_selected)
        stateSets[3] = intArrayOf(-android.R.attr.state_enabled)
        stateSets[4] = intArrayOf(-android.R.attr.state_selected)
        stateSets[5] = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected)

        stateDrawable?.addState(stateSets[0], pressedDrawable)
        stateDrawable?.addState(stateSets[1], pressedDrawable)
        stateDrawable?.addState(stateSets[2], normalDrawable)
        stateDrawable?.addState(stateSets[3], unableDrawable)
        stateDrawable?.addState(stateSets[4], selectedDrawable)
        stateDrawable?.addState(stateSets[5], selectedDrawable)

        //初始化每种Drawable的特性
        //Pressed、非Enabled、选中这3种情况下，如果没有指定特殊规则，边框颜色都是默认颜色。
        if (!hasPressedBorderWidth) {
            borderWidthPressed = borderWidthNormal
        }
        if (!hasUnableBorderWidth) {
            borderWidthUnable = borderWidthNormal
        }
        if (!hasSelectedBorderWidth) {
            borderWidthSelected = borderWidthNormal
        }
        if (!hasPressedBorderColor) {
            borderColorPressed = borderColorNormal
        }
        if (!hasSelectedBorderColor) {
            borderColorSelected = borderColorNormal
        }
        // The disabled border color has no flag and is compared with 0 directly.
        if (borderColorUnable == 0) {
            borderColorUnable = borderColorNormal
        }
        // When no background color was given at all, the existing background is consulted and a
        // ColorDrawable's color becomes every state's color; the applyStrokes and
        // updateCornerRadii calls below each still end by installing stateDrawable as the
        // background.
        if (backgroundColorNormal == 0 && backgroundColorUnable == 0 && backgroundColorSelected == 0 && backgroundColorPressed == 0) {
            setBackgroundState(true)
        } else {
            setBackgroundState(false)
        }
        //设置边框颜色
        applyStrokes()
        // Reads _cornerRadius and the per-corner values from init; without XML, cornerRadius is 0,
        // so all eight entries are 0 and the corners stay square.
        updateCornerRadii()
    }
}
