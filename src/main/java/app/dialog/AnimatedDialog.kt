/*
 * A custom Dialog whose title, message, two button labels and actions, variant, animate and
 * primaryVisible fields are set by callers and then read once in onCreate to build the UI.
 * onCreate inflates the layout and sizes the window to 70% of the screen width. It picks an icon,
 * accent colors and button backgrounds from variant, draws a downward triangle bitmap, and routes
 * button clicks through ClickAction. When animate is true, onStart plays showAnimation on the
 * content view and dismiss plays hideAnimation instead of closing; DismissAnimationListener reacts
 * to its end. dismissWithoutAnimation reaches the real Dialog.dismiss.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.media.setClickListenerWithTouch

import androidx.core.content.ContextCompat
import app.display.DisplayUtils
import com.ralnonor.bizli.R

/**
 * The context must be non-null, because the !! throws on null; the dialog always uses the
 * CustomAlertDialog style.
 */
class AnimatedDialog(context: Context?) : Dialog(context!!, R.style.CustomAlertDialog) {
    /**
     * When true, onStart plays showAnimation and dismiss plays hideAnimation instead of closing
     * the window directly.
     */
    var animate = false
    var title: String? = null
    var message: String? = null
    var primaryText: String? = null
    var secondaryText: String? = null
    /**
     * It is null until onCreate sets it to the window's content frame; both animations and
     * DismissAnimationListener dereference it with !!, so they need onCreate to have run.
     */
    @JvmField
    var contentView: View? = null
    var titleView: TextView? = null
    var messageView: TextView? = null
    var primaryButton: TextView? = null
    var secondaryButton: TextView? = null
    /**
     * ClickAction invokes it with this dialog; null makes the button do nothing, and the action
     * itself must call dismiss if the dialog should close.
     */
    var primaryAction: ((AnimatedDialog) -> Unit)? = null
    var secondaryAction: ((AnimatedDialog) -> Unit)? = null
    /**
     * In onCreate this selects the icon, accent color and secondary button background; values
     * outside 0..4 fall back per mapping (warning icon, dialog_information color,
     * bg_default_button).
     */
    var variant: Int = 0
    var primaryVisible: Boolean = true

    /**
     * The entry animation is staged with startOffset around the view's center: scale 0.8→1.05 over
     * 0–135 ms, 1.05→0.95 over 135–240 ms, then 0.95→1.0 over 240–300 ms, alongside a 90 ms
     * fade-in.
     */
    val showAnimation: AnimationSet = AnimationSet(this.context, null).apply {
        val fadeIn = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 90
        }
        val scaleUp = ScaleAnimation(
            0.8f, 1.05f, 0.8f, 1.05f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 135
        }
        val scaleDown1 = ScaleAnimation(
            1.05f, 0.95f, 1.05f, 0.95f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            startOffset = 135
            duration = 105
        }
        val scaleDown2 = ScaleAnimation(
            0.95f, 1.0f, 0.95f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            startOffset = 240
            duration = 60
        }
        addAnimation(fadeIn)
        addAnimation(scaleUp)
        addAnimation(scaleDown1)
        addAnimation(scaleDown2)
    }

    /**
     * The exit animation fades to transparent while shrinking to 0.6 about the center, both over
     * 150 ms; onCreate attaches its end listener.
     */
    val hideAnimation: AnimationSet = AnimationSet(this.context, null).apply {
        val fadeOut = AlphaAnimation(1.0f, 0.0f).apply {
            duration = 150
        }
        val scaleDown = ScaleAnimation(
            1.0f, 0.6f, 1.0f, 0.6f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 150
        }
        addAnimation(fadeOut)
        addAnimation(scaleDown)
    }

    /**
     * ColorStateList uses the first state set the view matches: pressed+enabled gives color2,
     * enabled+focused gives black, and plain enabled gives color1. Focused or window-focused gives
     * black, and the empty set catches the rest with color1. For example, an enabled button shows
     * color1 and switches to color2 while pressed.
     */
    fun createTextColors(color1: Int, color2: Int): ColorStateList {
        val colors = intArrayOf(
            color2, Color.BLACK,
            color1, Color.BLACK,
            Color.BLACK, color1
        )
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_window_focused),
            intArrayOf()
        )
        return ColorStateList(states, colors)
    }

    /**
     * It returns a color resource id, not a resolved color, so callers pass the result through
     * ContextCompat.getColor.
     */
    fun getColorForVariant(variant: Int): Int {
        return when (variant) {
            0 -> R.color.dialog_warning
            1 -> R.color.theme_secondary
            2 -> R.color.dialog_information
            3 -> R.color.theme_tertiary
            4 -> R.color.theme_error
            else -> R.color.dialog_information
        }
    }

    /**
     * This only stores the text and action; they reach the button in onCreate, so call it before
     * the dialog is first shown.
     */
    fun setPrimaryAction(text: String, action: (AnimatedDialog) -> Unit) {
        primaryText = text
        primaryAction = action
    }

    fun setSecondaryAction(text: String, action: (AnimatedDialog) -> Unit) {
        secondaryText = text
        secondaryAction = action
    }

    /**
     * Dialog runs this once per instance, so field changes made after the first show never reach
     * the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Inflar el layout
        val rootView = View.inflate(context, R.layout.whats_app_voice_msg_layout, null)
        setContentView(rootView)
        
        // Configurar el Dialog
        val window = window
        val layoutParams = window!!.attributes
        // For example, a 1080 px wide screen gives a 756 px wide window.
        val screenWidth = DisplayUtils.getScreenSize(context).x
        layoutParams.width = (screenWidth * 0.7).toInt()
        window.attributes = layoutParams
        
        // Obtener el content view
        contentView = window.decorView.findViewById<View>(android.R.id.content)
        
        // Inicializar vistas
        titleView = rootView.findViewById<View>(R.id.txt_message) as TextView
        messageView = rootView.findViewById<View>(R.id.txt_title) as TextView
        primaryButton = rootView.findViewById<View>(R.id.lbl_description) as TextView
        secondaryButton = rootView.findViewById<View>(R.id.btn_confirmAction) as TextView
        val topView = findViewById<View>(R.id.linearLayout_main)
        val imageView = rootView.findViewById<View>(R.id.lottie_loading) as ImageView
        
        // Configurar imagen según variant
        val imageResource = when (variant) {
            1 -> R.drawable.ic_default_dialog_icon
            2 -> R.drawable.ic_information_dialog_icon
            3 -> R.drawable.ic_success_dialog_icon
            4 -> R.drawable.ic_error_dialog_icon
            else -> R.drawable.ic_warning_dialog_icon
        }
        imageView.setBackgroundResource(imageResource)
        
        // Crear el triángulo
        val container = rootView.findViewById<View>(R.id.content_bottom) as LinearLayout
        val triangleView = ImageView(context)
        val triangleWidth = LinearLayout.LayoutParams.MATCH_PARENT
        val triangleHeight = DisplayUtils.dpToPx(context, 10.0f)
        val triangleParams = LinearLayout.LayoutParams(triangleWidth, triangleHeight)
        triangleView.layoutParams = triangleParams
        
        // The same 70% width is computed again so the triangle spans the window; the height
        // matches the 10dp view.
        val dialogWidth = (DisplayUtils.getScreenSize(context).x * 0.7).toInt()
        val dialogHeight = DisplayUtils.dpToPx(context, 10.0f)

        var triangleBitmap: Bitmap? = null
        
        // Bitmap.createBitmap throws for non-positive sizes, so this guard instead leaves
        // triangleBitmap null and the ImageView empty.
        if (dialogWidth > 0 && dialogHeight > 0) {
            val triangleColor = ContextCompat.getColor(context, getColorForVariant(variant))
            val bitmap = Bitmap.createBitmap(dialogWidth, dialogHeight, BITMAP_CONFIG)
            val canvas = Canvas(bitmap)
            
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = triangleColor
            
            // Crear triángulo que apunte hacia abajo
            val path = Path()
            path.moveTo(0f, 0f)
            path.lineTo(dialogWidth.toFloat(), 0f)
            path.lineTo((dialogWidth / 2).toFloat(), dialogHeight.toFloat())
            path.close()
            
            canvas.drawPath(path, paint)

            triangleBitmap = bitmap
        }
        
        triangleView.setImageBitmap(triangleBitmap)
        // The triangle is appended after the children that content_bottom already has from the
        // layout.
        container.addView(triangleView)
        
        primaryButton?.visibility = if (primaryVisible) View.VISIBLE else View.GONE
        
        // With createTextColors, the primary label shows theme_background normally and
        // theme_onBackground while pressed.
        primaryButton!!.setTextColor(createTextColors(
            ContextCompat.getColor(context, R.color.theme_background),
            ContextCompat.getColor(context, R.color.theme_onBackground)
        ))

        primaryButton?.background = ContextCompat.getDrawable(context, R.drawable.bg_link)
        
        // The secondary label uses the variant's accent color normally and theme_onBackground
        // while pressed.
        val secondaryTextColors = createTextColors(
            ContextCompat.getColor(context, getColorForVariant(variant)), 
            ContextCompat.getColor(context, R.color.theme_onBackground)
        )
        
        secondaryButton!!.setTextColor(secondaryTextColors)
        secondaryButton?.background = ContextCompat.getDrawable(
            context, when (variant) {
                0 -> R.drawable.bg_warning_button
                1 -> R.drawable.bg_primary_button
                2 -> R.drawable.bg_secondary_button
                3 -> R.drawable.bg_tertiary_button
                4 -> R.drawable.bg_error_button
                else -> R.drawable.bg_default_button
            }
        )
        
        android.util.Log.e("TAG", "initView: ")
        
        // Crear fondo para topView
        val radius = DisplayUtils.dpToPx(context, 6.0f).toFloat()
        // RoundRectShape radii run top-left, top-right, bottom-right, bottom-left, so only the
        // bottom corners of topView are rounded.
        val outerRadius = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
        val backgroundShape = ShapeDrawable(RoundRectShape(outerRadius, null, null))
        backgroundShape.paint.color = Color.WHITE
        backgroundShape.paint.style = Paint.Style.FILL
        topView!!.background = backgroundShape
        
        // Crear fondo para container (linear_layout_bottom_content)
        val containerRadius = DisplayUtils.dpToPx(context, 6.0f).toFloat()
        // Here the order is reversed: only the top corners are rounded, so this block's top edge
        // meets topView's rounded bottom.
        val innerRadius = floatArrayOf(containerRadius, containerRadius, containerRadius, containerRadius, 0f, 0f, 0f, 0f)
        val containerBackground = ShapeDrawable(RoundRectShape(innerRadius, null, null))
        containerBackground.paint.style = Paint.Style.FILL
        val containerColor = ContextCompat.getColor(context, getColorForVariant(variant))
        containerBackground.paint.color = containerColor
        
        val containerView = findViewById<View>(R.id.linear_layout_bottom_content) as LinearLayout
        containerView.background = containerBackground
        
        // The texts are copied once here; a null value shows as empty text.
        titleView!!.text = title
        messageView!!.text = message
        primaryButton!!.text = primaryText
        secondaryButton!!.text = secondaryText
        
        // Kind 0 runs primaryAction; the kind 1 below runs secondaryAction.
        setClickListenerWithTouch(
            primaryButton!!,
            ClickAction(this, 0)
        )
        // When the exit animation ends, DismissAnimationListener takes over, because the animated
        // dismiss never closes the window itself.
        hideAnimation.setAnimationListener(DismissAnimationListener(this))

        setClickListenerWithTouch(
            secondaryButton!!,
            ClickAction(this, 1)
        )
        hideAnimation.setAnimationListener(DismissAnimationListener(this))
    }
    
    /**
     * This runs on every show, so a re-shown dialog plays the entry animation again.
     */
    override fun onStart() {
        super.onStart()
        if (animate) {
            contentView!!.startAnimation(showAnimation)
        }
    }

    /**
     * With animate on, the window stays open while hideAnimation runs; calling this again restarts
     * that animation.
     */
    override fun dismiss() {
        if (animate) {
            contentView!!.startAnimation(hideAnimation)
        } else {
            super.dismiss()
            return
        }
    }

    /**
     * This bypasses the override, so the real Dialog.dismiss runs even while animate is true.
     */
    private fun superDismiss() {
        super.dismiss()
    }
    
    companion object {
        /**
         * ARGB_8888 keeps alpha, so the new bitmap starts transparent and only the drawn triangle
         * is visible.
         */
        val BITMAP_CONFIG = Bitmap.Config.ARGB_8888

        // Cierra el diálogo sin la animación de salida
        @JvmStatic
        fun dismissWithoutAnimation(dialog: AnimatedDialog) {
            dialog.superDismiss()
        }
    }
}
