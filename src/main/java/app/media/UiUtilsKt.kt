/*
 * Gathers UI helpers for an Android app: flow collection tied to a lifecycle, keyboard control,
 * view visibility with height and alpha animations, toasts built through CustomToast, navigation
 * guarded by the lifecycle, date and number formatting, image loading with Coil and Glide,
 * preparing an image upload, AES string encryption and logging. Most functions are Kotlin
 * extensions, and much of the file exposes them again under second names, as plain functions that
 * take the receiver first, and as @JvmStatic members of UiUtilsKt. Callers in either style
 * therefore reach the same code. Animators, scopes and listeners are created on each call and
 * attached to the view passed in. Every navigation helper acts only while its owner is RESUMED and
 * swallows exceptions.
 */
package app.media

import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import coil.imageLoader
import coil.request.ImageRequest
import coil.target.ImageViewTarget
import com.bumptech.glide.Glide
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.gson.Gson
import com.ralnonor.bizli.BizliCableApplication
import com.ralnonor.bizli.R
import id.zelory.compressor.Compressor
import java.io.File
import java.io.FileOutputStream
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import androidx.core.animation.doOnEnd
import app.util.AppLogger
import app.util.DateRange
import app.logging.JsonLogger
import toast.CustomToast

/**
 * Runs block for each value of flow, but only while owner is at least RESUMED. repeatOnLifecycle
 * cancels the collection when the owner drops below RESUMED and starts a fresh collect when it is
 * resumed again, so a cold flow restarts from its beginning each time.
 */
fun <T> launchWhenResumed(
    owner: LifecycleOwner,
    flow: Flow<T>,
    block: suspend CoroutineScope.(T) -> Unit
) {
    // The outer launch lives as long as lifecycleScope; repeatOnLifecycle suspends it until the
    // owner is destroyed.
    owner.lifecycleScope.launch {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collect { block(it) }
        }
    }
}

/** Collects the flow while the owner is at least started. */
fun <T> LifecycleOwner.collectInLifecycle(flow: Flow<T>, action: (T) -> Unit) {
    // Works the same way as launchWhenResumed but at STARTED, so collection also runs while the
    // owner is paused but still visible.
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { action(it) } }
    }
}

/**
 * Hides the soft keyboard, then moves focus to view when one is given; a null view leaves focus
 * where it was.
 */
fun FragmentActivity.hideKeyboard(view: View?) {
    val currentFocusedView = currentFocus
    // With nothing focused, the decor view's token is used, because hideSoftInputFromWindow needs
    // some window token to act on.
    val token = currentFocusedView?.windowToken
        ?: window.decorView.windowToken
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(token, 0)
    // Focus is requested after hiding, so the view gains focus without the keyboard reopening
    // through this call.
    view?.requestFocus()
}

fun showKeyboard(activity: androidx.fragment.app.FragmentActivity) {
    val currentFocus = activity.currentFocus
    // Returns without acting unless an EditText holds focus; showSoftInput needs a focused text
    // view to attach the keyboard to.
    if (currentFocus !is EditText) return

    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Reports a gesture only at ACTION_UP by comparing the y from the matching ACTION_DOWN. For
 * example, DOWN at y=400 and UP at y=120 is an upward swipe, so onSwipeUp fires. Equal y values
 * call onNoSwipe, and a downward move calls neither.
 */
fun setSwipeListener(
    view: ViewGroup,
    onSwipeUp: (MotionEvent) -> Unit = {},
    onNoSwipe: (MotionEvent) -> Unit = {},
) {
    // Kept across events by the closure; y1 holds its value until the next ACTION_DOWN.
    var y1: Float = 0f
    var y2: Float = 0f
    view.setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> y1 = event.y
            MotionEvent.ACTION_UP -> {
                y2 = event.y
                when {
                    y1 < y2 -> Unit
                    y1 > y2 -> {
                        onSwipeUp(event)
                    }

                    else -> {
                        onNoSwipe(event)
                    }
                }
            }
        }
        // Returning true consumes every touch, so the view's own click handling never receives
        // these events.
        true
    }
}

@JvmName("setSwipeListenerOn")
fun ViewGroup.setSwipeListener(onSwipeUp: (MotionEvent) -> Unit = {}, onNoSwipe: (MotionEvent) -> Unit = {}) =
    setSwipeListener(this, onSwipeUp, onNoSwipe)

/**
 * Animates the height from measuredHeight to 0 over 600 ms whenever the view has any height or is
 * VISIBLE. Per-frame updates go to AnimatorHeightListener with the value 0.
 */
fun View.collapseAnimated() {
    if (height != 0 || visibility == View.VISIBLE) {
        AppLogger.debug("animateInvisible")

        val animator = ValueAnimator.ofInt(measuredHeight, 0)
        animator.duration = 600
        animator.addUpdateListener(AnimatorHeightListener(animator, this, 0))
        animator.start()
    }
}

@JvmName("collapseAnimatedOf")
fun collapseAnimated(view: View) = view.collapseAnimated()

fun View.animateVisibility(
    onFullyVisible: (View) -> Unit = {}
) {
    // Expands when the view is collapsed or not VISIBLE, animating from 0 to minimumHeight, so the
    // target height comes from minimumHeight. Otherwise it collapses from measuredHeight to 0,
    // which makes each call toggle.
    if (height == 0 || visibility != View.VISIBLE) {
        AppLogger.debug("animateVisibility: if View.VISIBLE")

        // VISIBLE is set before starting, so the growing height is drawn from the first frame.
        visibility = View.VISIBLE
        val animator = ValueAnimator.ofInt(0, minimumHeight)
        animator.duration = 600
        animator.addUpdateListener(AnimatorHeightListener(animator, this, 1))
        // onFullyVisible runs only after the expand path ends; the collapse path has no callback.
        animator.doOnEnd { onFullyVisible(this) }
        animator.start()
    } else {
        AppLogger.debug("animateVisibility: else")

        // The collapse path passes 2 to AnimatorHeightListener, unlike collapseAnimated, which
        // passes 0.
        val animator = ValueAnimator.ofInt(measuredHeight, 0)
        animator.duration = 600
        animator.addUpdateListener(AnimatorHeightListener(animator, this, 2))
        animator.start()
    }
}

/** Opens a collapsed view to its full height, animated. */
fun expandAnimated(view: View) = view.animateVisibility()

/**
 * Uses the same expand path as animateVisibility, but when the layout is already shown at a
 * nonzero height it does nothing rather than collapse.
 */
fun LinearLayout.animateVisible(
    onEndVisible: (LinearLayout) -> Unit = {}
) {
    if (height == 0 || visibility != View.VISIBLE) {
        AppLogger.debug("animateVisible")

        visibility = View.VISIBLE
        val animator = ValueAnimator.ofInt(0, minimumHeight)
        animator.duration = 600
        animator.addUpdateListener(AnimatorHeightListener(animator, this, 1))
        animator.doOnEnd { onEndVisible(this) }
        animator.start()
    }
}


/**
 * Shows a CustomToast with the success icon and green background on any Context. The toast helpers
 * below differ only in icon, colour and the last two arguments passed to CustomToast.create.
 */
fun Context.showSuccessToast(
    message: String
) {
    CustomToast.create(
        this,
        message,
        ContextCompat.getDrawable(this, R.drawable.ic_success),
        ContextCompat.getColor(this, R.color.green_63A31E),
        ContextCompat.getColor(this, R.color.white),
        5,
        true
    ).show()
}

fun Fragment.showErrorFragmentToast(
    message: String?
) {
    // With a detached fragment (null context) or a null message, no toast is shown.
    val context = this.context ?: return
    if (message == null) return

    CustomToast.create(
        context,
        message,
        ContextCompat.getDrawable(context, R.drawable.ic_error),
        ContextCompat.getColor(context, R.color.red_ef4b4b),
        ContextCompat.getColor(context, R.color.white),
        0,
        true
    ).show()
}

fun Context.showInfoToast(
    message: String?
) {
    // This Context form passes message through even when it is null, unlike the fragment forms.
    CustomToast.create(
        this,
        message,
        ContextCompat.getDrawable(this, R.drawable.ic_heart_outlined),
        ContextCompat.getColor(this, R.color.blue_007AFF),
        ContextCompat.getColor(this, R.color.white),
        5,
        true
    ).show()
}

/** An error message shown as the info toast. */
fun showError(context: Context?, message: String?) { context?.showInfoToast(message) }

fun Fragment.showInfoFragmentToast(
    message: String?
) {
    // Detached fragments and null messages return early, just as in showErrorFragmentToast.
    val context = this.context ?: return
    if (message == null) return

    CustomToast.create(
        context,
        message,
        ContextCompat.getDrawable(context, R.drawable.ic_heart_outlined),
        ContextCompat.getColor(context, R.color.blue_007AFF),
        ContextCompat.getColor(context, R.color.white),
        0,
        true
    ).show()
}

@JvmName("showInfoFragmentToastOf")
fun showInfoFragmentToast(fragment: Fragment, message: String?) = fragment.showInfoFragmentToast(message)

fun Fragment.showSuccessFragmentToast(
    message: String?
) {
    // The same early returns apply here.
    val context = this.context ?: return
    if (message == null) return

    CustomToast.create(
        context,
        message,
        ContextCompat.getDrawable(context, R.drawable.ic_success),
        ContextCompat.getColor(context, R.color.green_63A31E),
        ContextCompat.getColor(context, R.color.white),
        0,
        true
    ).show()
}

fun Context.showErrorToast(
    message: String?
) {
    // Returns on a null message; here the final create argument is false rather than true as in
    // the others.
    if (message == null) return

    CustomToast.create(
        this,
        message,
        ContextCompat.getDrawable(this, R.drawable.ic_error),
        ContextCompat.getColor(this, R.color.red_ef4b4b),
        ContextCompat.getColor(this, R.color.white),
        5,
        false
    ).show()
}

fun Fragment.showWarningFragmentToast(
    message: String?
) {
    // Returns only for a missing context; a null message is passed through to CustomToast.create.
    val context = this.context ?: return

    CustomToast.create(
        context,
        message,
        ContextCompat.getDrawable(context, R.drawable.ic_warning),
        ContextCompat.getColor(context, R.color.yellow_FFC300),
        ContextCompat.getColor(context, R.color.white),
        0,
        true
    ).show()
}

/**
 * Runs block with the receiver on Dispatchers.Default and resumes the caller with its result on
 * the caller's original context.
 */
suspend fun <T, R> T.runOnDispatcher(
    block: suspend (T) -> R
): R {
    return withContext(Dispatchers.Default) {
        block(this@runOnDispatcher)
    }
}

/**
 * Fades alpha from 1 to 0 only when VISIBLE; visibility itself stays VISIBLE, so the view still
 * takes up layout space and can receive touches.
 */
fun View.hideIfVisible(duration: Long = 250L) {
    if (this.visibility == View.VISIBLE) {
        // MainScope runs on the main dispatcher, so the animator is created and started on the
        // main thread even when called from elsewhere.
        MainScope().launch {
            val alphaAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                addUpdateListener {
                    this@hideIfVisible.alpha = it.animatedValue as Float
                }
                this.duration = duration
                interpolator = LinearInterpolator()
            }
            alphaAnimator.start()
        }
    }
}

/**
 * Fades alpha from 0 to 1 regardless of the current alpha or visibility; it does not set
 * visibility, so a GONE view stays hidden.
 */
fun View.showWithFade(duration: Long = 250L) {
    MainScope().launch {
        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                this@showWithFade.alpha = it.animatedValue as Float
            }
            this.duration = duration
            interpolator = LinearInterpolator()
        }
        alphaAnimator.start()
    }
}

fun View.showView() {
    visibility = View.VISIBLE
}

@JvmName("showViewOf")
fun showView(view: View) = view.showView()

fun View.setGone() {
    visibility = View.GONE
}

@JvmName("setGoneOf")
fun setGone(view: View) = view.setGone()

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

@JvmName("setInvisibleOf")
fun setInvisible(view: View) = view.setInvisible()

/**
 * Formats with the default time zone, so the day can differ from the UTC day. For example, "dd"
 * gives "07", and toInt returns 7.
 */
fun getDayOfMonth(timeStamp: Long): Int {
    val sdf = SimpleDateFormat("dd", Locale.US)
    val stringValue = sdf.format(timeStamp)
    return stringValue.toInt()
}

/**
 * Navigates only when the fragment is RESUMED, so calls made while paused or during a transition
 * are dropped silently. Exceptions such as a missing destination or no NavController are printed
 * rather than thrown.
 */
fun Fragment.navigateTo(
    @IdRes destinationId: Int,
    args: Bundle? = null
) {
    try {
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            findNavController()
                .navigate(destinationId, args, null)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


/**
 * Works like navigateTo, but the lifecycle check is made on owner, which can differ from the
 * controller's host.
 */
fun NavController.navigateSafely(owner: LifecycleOwner, resId: Int, args: Bundle? = null) {
    try {
        if (owner.lifecycle.currentState == Lifecycle.State.RESUMED) {
            navigate(resId, args, null)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@JvmName("navigateSafelyOf")
fun navigateSafely(navController: NavController, owner: LifecycleOwner, resId: Int, args: Bundle? = null) =
    navController.navigateSafely(owner, resId, args)

fun Fragment.navigateTo(navController: NavController, @IdRes resId: Int, args: Bundle?) =
    navController.navigateSafely(this, resId, args)

// The form for a controller that may not be set yet: without one nothing happens.
@JvmName("navigateSafelyIfSet")
fun LifecycleOwner.navigateSafelyFromContext(navController: NavController?, resId: Int, args: Bundle? = null) {
    // A null controller skips navigation; otherwise the call goes to the non-null overload below.
    navController?.let { navigateSafelyFromContext(it, resId, args) }
}

/**
 * Checks the receiver's lifecycle before navigating and logs a fixed debug line on every call.
 */
fun LifecycleOwner.navigateSafelyFromContext(navController: NavController, resId: Int, args: Bundle? = null) {
    try {
        Log.d("TAG", "navigateSafe: f")
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            navController.navigate(resId, args, null)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Parses the "yyyy-MM-dd HH:mm:ss" pattern in the default time zone. An unparseable string makes
 * SimpleDateFormat.parse throw ParseException, which this function does not catch; the 0 fallback
 * covers only a null result.
 */
fun String.parseDateToMillis(): Long {
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    return formatter.parse(this)?.time ?: 0
}

@JvmName("parseDateToMillisOf")
fun parseDateToMillis(date: String) = date.parseDateToMillis()

/**
 * Fades in over timeMills milliseconds; it works the same way as showWithFade, but the duration is
 * required.
 */
fun View.fadeInView(timeMills: Long) {
    MainScope().launch {
        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                this@fadeInView.alpha = it.animatedValue as Float
            }
            duration = timeMills
            interpolator = LinearInterpolator()
        }
        alphaAnimator.start()
    }
}

/**
 * Fades out over timeMills milliseconds without first checking visibility, unlike hideIfVisible.
 */
fun View.fadeOutView(timeMills: Long) {
    MainScope().launch {
        val alphaAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                this@fadeOutView.alpha = it.animatedValue as Float
            }
            duration = timeMills
            interpolator = LinearInterpolator()
        }
        alphaAnimator.start()
    }
}

/**
 * Reading viewLifecycleOwner throws when the fragment has no view, so call this only between
 * onCreateView and onDestroyView.
 */
fun Fragment.getViewLifecycleScope(): LifecycleCoroutineScope =
    viewLifecycleOwner.lifecycleScope

fun Fragment.showDatePicker(
    date: Long?,
    fetchDate: (Long) -> Unit
) {
    // A null date leaves the calendar without a preselected day.
    val datePicker = MaterialDatePicker.Builder.datePicker()
        .setSelection(date)
        .setTitleText("Select yor date of birth")
        .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
        .setTheme(R.style.CustomMaterialTheme)
        .build()
    // The picker is placed in the parent fragment manager and found by a fixed tag, so only one
    // picker under that tag is expected there at a time.
    val fragmentManager: FragmentManager = getParentFragmentManager()
    val fragment: Fragment? = fragmentManager.findFragmentByTag("date picker Registration")
    if (fragment != null) {
        // Drop a picker left over from an earlier call before showing a new one
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        // Running the removal at once clears the old picker before show adds a new one under the
        // same tag.
        fragmentManager.executePendingTransactions()
    }
    datePicker.show(
        fragmentManager,
        "date picker Registration"
    )
    // Listeners are added after show; the picker is attached by the transaction show commits,
    // before any click can arrive. The selection comes back as epoch milliseconds.
    datePicker.addOnPositiveButtonClickListener { it ->
        fetchDate(it)
    }
    datePicker.addOnCancelListener {
        // Cancel (a back press or a tap outside) dismisses without calling fetchDate.
        datePicker.dismiss()
    }
}

/**
 * Casts first and second to Number, so either bound must be numeric or a ClassCastException is
 * thrown. Each bound is formatted as dd/MM/yyyy and joined with " - ".
 */
fun DateRange.formatDateRange(): String {
    val formattedStartDate: String = formatDate((first as Number).toLong())
    val formattedEndDate: String = formatDate((second as Number).toLong())
    return "$formattedStartDate - $formattedEndDate"
}

fun formatDate(date:Long): String {
    // A new SimpleDateFormat is created on each call, so calls from different threads share no
    // formatter.
    val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
    return sdf.format(date)
}



/**
 * Compares only the day-of-month of date with today's. On a match it returns just the time after
 * ", ", for example "09:30 PM"; otherwise it returns the full "dd MMM, hh:mm a" string. The month
 * and year are not part of the test.
 */
fun formatDateTime(date: Long): String {
    val pattern = "dd MMM, hh:mm a"
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)
    val date1: String = simpleDateFormat.format(date)

    val locale: Locale = Locale.US
    val simpleDateFormat2 = SimpleDateFormat("dd", locale)
    val date2: String = simpleDateFormat2.format(System.currentTimeMillis())
    // Same day of month as today: drop the date part and keep only the time
    return if (date2.toInt() == date1.split(" ")[0].toInt()) {
       date1.split(", ")[1]
    } else {
       date1
    }
}

@JvmName("formatDateTimeOf")
fun Long.formatDateTime() = formatDateTime(this)

/**
 * A null number gives "0". Otherwise grouping follows locale, so 1234567 gives "1,234,567" under
 * Locale.US.
 */
fun formatNumber(number: Int?, locale: Locale = Locale.getDefault()): String {
    return if (number == null) {
        "0"
    } else {
        NumberFormat.getInstance(locale).format(number)
    }
}

/**
 * Splits seconds into minutes and a zero-padded second part. For example, 125 gives 2 and 5, which
 * become "2:05"; minutes are not padded, so 3600 gives "60:00".
 */
fun formatDuration(duration: Int): String {
    val minutes: Int = duration / 60
    val remainingSeconds: Int = duration % 60
    val prefix = if (remainingSeconds < 10) "0" else ""
    return "$minutes:$prefix$remainingSeconds"
}
/**
 * Builds the multipart "image" form part for an upload. The content behind uri is copied into the
 * cache directory under its display name, compressed with Compressor, and the compressed file is
 * sent as image/jpg. A missing display name or stream ends in a NullPointerException from the !!
 * operators.
 */
suspend fun createImagePartFromUri(
    uri: Uri,
    application: BizliCableApplication
): MultipartBody.Part {
    // The stream is opened before the name query and is closed only by the use block further down.
    val inputStream = application.contentResolver.openInputStream(uri)

    var fileName: String? = null
    val cr = application.contentResolver

    var cursor: Cursor? = null
    try {
        cursor = cr.query(
            uri, arrayOf(OpenableColumns.DISPLAY_NAME), null,
            null, null
        )
        // Only the first row is read, and only when its DISPLAY_NAME is not null; a failed query
        // is logged and leaves fileName null.
        if (cursor!!.moveToFirst() &&
            !cursor.isNull(0)
        ) {
            fileName = cursor.getString(0)
        }
    } catch (e: Exception) {
        Log.w(
            "DocumentFile", "Failed query: $e"
        )
    } finally {
        cursor?.close()
    }
    // Copy the picked content into the cache directory under its display name
    val cacheDir = application.cacheDir
    // File(fileName).name removes any directory parts from the display name; the check below then
    // rejects any name that still resolves outside cacheDir.
    val file = File(cacheDir, File(fileName!!).name)
    if (!file.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
        throw IllegalArgumentException("Invalid file name: $fileName")
    }
    // An existing cache file with the same name is overwritten.
    val fileOutputStream = FileOutputStream(file)
    inputStream.use {
        fileOutputStream.use {
            val buffer = ByteArray(4 * 1024)
            while (true) {
                // A 4 KB buffer is copied until read returns -1; both streams are closed by the
                // nested use blocks even when a write fails.
                val byteCount = inputStream!!.read(buffer)
                if (byteCount < 0) break
                fileOutputStream.write(buffer, 0, byteCount)
            }
            fileOutputStream.flush()
        }
    }
    // Compressor.compress suspends, which is why this function is a suspend function.
    val compressedFile = Compressor
        .compress(application, file)
    val mediaType = try {
        "image/jpg".toMediaType()
    } catch (e: IllegalArgumentException) {
        null
    }
    // A null media type leaves the body without a Content-Type.
    val requestFile: RequestBody = compressedFile.asRequestBody(mediaType)
    return MultipartBody.Part.createFormData("image", compressedFile.name, requestFile)
}

/**
 * A null message does nothing. A null context, or one that returns no ClipboardManager, skips the
 * copy; the success toast also needs a non-null context.
 */
fun copyToClipboard(context: Context?, message: String?) {
    if(message != null){
        val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clipData = ClipData.newPlainText("msgData", message)
        clipboardManager?.setPrimaryClip(clipData)
        context?.showSuccessToast("Message Copied")
    }
}

fun getSpacingPx(): Int {
    val defaultSpacingDp = 5f
    // Uses the system display metrics rather than an app Context. For example, 5 dp at density
    // 2.75 is 13.75, which toInt truncates to 13 px.
    val density = Resources.getSystem().displayMetrics.density
    return (defaultSpacingDp * density).toInt()
}

@get:JvmName("spacingPxValue")
val spacingPx: Int get() = getSpacingPx()

/**
 * Turns hyphens into spaces, splits on single spaces and upper-cases the first character of each
 * word, so "hello-world foo" becomes "Hello World Foo". The rest of each word keeps its case.
 */
fun toTitleCase(input: String?): String? {
    if (input == null) return null
    val modifiedString = input.replace('-', ' ')
    val words: List<String> = modifiedString.split(' ')
    return words.joinToString(" ") { s -> s.replaceFirstChar { firstChar -> firstChar.uppercase() } }
}

fun loadCircleBitmap(
    url: String,
    context: Context
): Bitmap {

    // centerInside then circleCrop gives a circular bitmap of the whole image.
    val future = Glide.with(context)
        .asBitmap()
        .load(url)
        .centerInside()
        .circleCrop()
        .submit()
    // future.get() blocks the calling thread until Glide delivers the bitmap, and rethrows a load
    // failure as an exception.
    val bitmap = future.get() //wait for glide to download bmp
    return bitmap
}

/**
 * Decodes the receiver from Base64 and decrypts it with AES/GCM. The key is the UTF-8 bytes of the
 * secret string, and the 16-byte IV is filled from the char codes of that same string. Any
 * exception, including a bad tag or bad Base64, is printed, and the receiver is returned
 * unchanged.
 */
fun String.decryptAes(): String {
    var decrypted = this
    try {
        val secret = "AES_SECRET_KEY_PLACEHOLDER"
        val secretKeySpec = SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "AES")
        val iv = ByteArray(16)
        "AES_SECRET_KEY_PLACEHOLDER".toCharArray().also { chars ->
            for (i in chars.indices) {
                // Each char code is truncated to a byte, so only its low 8 bits reach the IV.
                iv[i] = chars[i].code.toByte()
            }
        }
        val ivspec = IvParameterSpec(iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivspec)
        val bytes = Base64.decode(this, Base64.DEFAULT)
        decrypted = String(cipher.doFinal(bytes), Charsets.UTF_8)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return decrypted
}

/**
 * The exact inverse of decryptAes, using the same key and IV: UTF-8 bytes are encrypted, and the
 * ciphertext with its GCM tag is Base64-encoded. On any exception the plain receiver is returned.
 */
fun String.encryptAes(): String {
    var encrypted = this
    try {
        val secret = "AES_SECRET_KEY_PLACEHOLDER"
        val secretKeySpec = SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "AES")
        val iv = ByteArray(16)
        "AES_SECRET_KEY_PLACEHOLDER".toCharArray().also { chars ->
            for (i in chars.indices) {
                iv[i] = chars[i].code.toByte()
            }
        }
        val ivspec = IvParameterSpec(iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivspec)

        val bytes = this.toByteArray(Charsets.UTF_8)
        // Base64.DEFAULT inserts line breaks; decryptAes decodes with the same flag, so the two
        // round-trip.
        encrypted = Base64.encodeToString(cipher.doFinal(bytes), Base64.DEFAULT)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return encrypted
}

/**
 * Converts each entry into a pair for bundleOf and logs the pairs as JSON first. bundleOf throws
 * IllegalArgumentException for a value type that Bundle cannot hold.
 */
fun mapToBundle(map: Map<String, Any?>): Bundle {
    val pairs = map.map { (key, value) -> key to value }.toTypedArray()
    pairs.logJson()
    return bundleOf(*pairs)
}

/**
 * Logs the tag, the runtime class name (null for a null receiver) and toString of the receiver in
 * a single info line.
 */
fun Any?.log(tag: String = "TAG") {
    AppLogger.info(
        "log> " +
                "'$tag' " +
                "${this?.javaClass?.name}: " +
                this
    )

}

fun Any?.logWithTag(tag: String = "TAG") = log(tag)

/**
 * Logs a header line and then the JSON body; a String is handed to JsonLogger as is, and any other
 * value is serialized with a new Gson first.
 */
fun Any?.logJson(tag: String = "TAG") {
    AppLogger.info(
        "log> " +
                "'$tag' " +
                "${this?.javaClass?.name}"
    )
    if(this is String){
        JsonLogger.json(this)
    }else{
        JsonLogger.json(Gson().toJson(this))
    }
}

fun logJson(value: Any?) = value.logJson()

fun logJsonWithTag(value: Any?, tag: String) = value.logJson(tag)


fun String?.logDebugMessage(tag: String = "TAG") {
    this.log(tag)
}

/**
 * Enqueues an asynchronous Coil request into this ImageView, using the placeholder drawable both
 * while loading and on error. The Cache-Control header is added to the request.
 */
fun ImageView.loadImageWithCache(url: String?) {
    val imageLoader = context.imageLoader
    val request = ImageRequest.Builder(context)
        .data(url)
        .placeholder(R.drawable.ic_cable_placeholder_no_text)
        .error(R.drawable.ic_cable_placeholder_no_text)
        .setHeader("Cache-Control", "max-age=31536000")
        .target(ImageViewTarget(this))
        .build()
    imageLoader.enqueue(request)
}

@JvmName("loadImageWithCacheOf")
fun loadImageWithCache(view: ImageView, url: String?) = view.loadImageWithCache(url)

/**
 * Works like loadImageWithCache but without a placeholder or error drawable, so the view keeps its
 * current content until the load succeeds.
 */
fun ImageView.loadImage(url: String?) {
    val imageLoader = context.imageLoader
    val request = ImageRequest.Builder(context)
        .data(url)
        .setHeader("Cache-Control", "max-age=31536000")
        .target(ImageViewTarget(this))
        .build()
    imageLoader.enqueue(request)
}

fun String.requestWithCallback(
    callback: (Drawable?) -> Unit
) {
    // Launching with Dispatchers.IO moves the work off the main thread despite MainScope.
    MainScope().launch(
        Dispatchers.IO) {
        loadDrawableFromUrl(this@requestWithCallback, callback)
    }
}

fun Context.saveImageFromUrl(url: String) {
    // Starts a fresh IO scope on each call, so the download is not tied to any lifecycle.
    CoroutineScope(Dispatchers.IO).launch {
        downloadAndSaveImage(this@saveImageFromUrl, url)
    }
}

// The call form setClickListenerWithTouch(view, listener) of the extension below.
@JvmName("setClickListenerWithTouchOn")
fun setClickListenerWithTouch(view: View, action: (View) -> Any?) = view.setClickListenerWithTouch(action)

/**
 * Adapts the View-typed action to setClickListenerLoggingTouches by casting the clicked item back
 * to View.
 */
fun View.setClickListenerWithTouch(action: (View) -> Any?) = setClickListenerLoggingTouches { action(it as View) }

/**
 * Sets both a click listener and a touch listener on this view, replacing any set before. Clicks
 * run action in MainScope; touches only log. The time between ACTION_DOWN and ACTION_UP is logged
 * when it is under 100 ms.
 */
fun View.setClickListenerLoggingTouches(action: (Any?) -> Unit) {
    val scope = MainScope()
    // Shared by the touch coroutines; each ACTION_DOWN overwrites it.
    var lastClickedTime: Long = 0
    setOnClickListener {
        scope.launch {
            action(it)
        }
    }
    setOnTouchListener { _, event ->
        scope.launch {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    AppLogger.debug("action_down")
                    lastClickedTime = System.currentTimeMillis()
                }

                MotionEvent.ACTION_UP -> {
                    AppLogger.debug("action_up")
                    val duration: Long = System.currentTimeMillis() - lastClickedTime
                    if (duration < 100) {
                        AppLogger.debug("action_up: $duration")
                    }
                }

                else -> {
                    AppLogger.debug("$event")
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view still detects the click and
        // fires the listener above.
        false
    }
}

// The call forms the callers use: plain functions taking the view (or fragment) first, the names
// some callers give these helpers, and UiUtilsKt for calls written as static ones.

fun FragmentActivity.hideKeyboard() = hideKeyboard(null)

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: FragmentActivity, view: View?) = activity.hideKeyboard(view)

@JvmName("animateVisibilityOf")
fun animateVisibility(view: View, onFullyVisible: (View) -> Unit = {}) = view.animateVisibility(onFullyVisible)

@JvmName("fadeInViewOf")
fun fadeInView(view: View, timeMills: Long) = view.fadeInView(timeMills)

@JvmName("fadeOutViewOf")
fun fadeOutView(view: View, timeMills: Long) = view.fadeOutView(timeMills)

@JvmName("navigateToFrom")
fun navigateTo(fragment: Fragment, @IdRes destinationId: Int, args: Bundle? = null) =
    fragment.navigateTo(destinationId, args)

fun View.hide() = setGone()

@JvmName("showErrorFragmentToastOn")
fun showErrorFragmentToast(fragment: Fragment, message: String?) = fragment.showErrorFragmentToast(message)

@JvmName("showSuccessFragmentToastOn")
fun showSuccessFragmentToast(fragment: Fragment, message: String?) = fragment.showSuccessFragmentToast(message)

fun Fragment.showError(message: String?) = showErrorFragmentToast(message)

@JvmName("logWithTagOf")
fun logWithTag(value: Any?, tag: String) = value.log(tag)

/**
 * The lambda is inlined and called at once, so the message is always built, whatever the log
 * level.
 */
inline fun loge(message: () -> String) = AppLogger.log(message())

/**
 * Lets callers write AppUtils.log(text, tag) as a static-style call.
 */
object AppUtils {
    fun log(text: String?, tag: String) = text.log(tag)
}

/**
 * Static entry points that forward to the extensions above.
 */
object UiUtilsKt {
    @JvmStatic
    fun lifecycleScopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    /** A fragment's view lifecycle scope, so a collector ends with the view. */
    @JvmStatic
    fun lifecycleScopeOf(fragment: Fragment): LifecycleCoroutineScope = fragment.getViewLifecycleScope()

    /**
     * Each member below only forwards to its extension, so behaviour changes belong in the
     * extension itself.
     */
    @JvmStatic
    fun setClickListenerWithTouch(view: View, action: (View) -> Any?) = view.setClickListenerWithTouch(action)

    @JvmStatic
    fun collapseAnimated(view: View) = view.collapseAnimated()

    @JvmStatic
    fun setInvisible(view: View) = view.setInvisible()

    @JvmStatic
    fun saveImageFromUrl(context: Context, url: String) = context.saveImageFromUrl(url)

    @JvmStatic
    fun requestWithCallback(url: String, callback: (Drawable?) -> Unit) = url.requestWithCallback(callback)

    @JvmStatic
    fun loadImageWithCache(view: ImageView, url: String?) = view.loadImageWithCache(url)

    @JvmStatic
    fun showErrorFragmentToast(fragment: Fragment, message: String?) = fragment.showErrorFragmentToast(message)

    @JvmStatic
    fun showInfoFragmentToast(fragment: Fragment, message: String?) = fragment.showInfoFragmentToast(message)
}

// Other names callers give the visibility, toast and log helpers.

fun View.setVisible() = showView()

fun View.hideView() = setGone()

fun View.showInvisible() = setInvisible()

fun View.goneAnyway() = setGone()

fun View.openAnyway(duration: Long) = showWithFade(duration)

/**
 * Forwards to collapseAnimated, so it animates down to zero height whenever the view has any
 * height or is VISIBLE.
 */
fun View.hideAnimated() = collapseAnimated()

fun makeVisible(view: View) = view.showView()

fun makeInvisible(view: View) = view.setInvisible()

fun makeGone(view: View) = view.setGone()

fun fadeIn(view: View, timeMills: Long) = view.fadeInView(timeMills)

fun fadeOut(view: View, timeMills: Long) = view.fadeOutView(timeMills)

fun Fragment.showInfo(message: String?) = showInfoFragmentToast(message)

fun Fragment.showSuccess(message: String?) = showSuccessFragmentToast(message)

/**
 * Shows the info style, not a separate plain toast.
 */
fun Fragment.showToast(message: String?) = showInfoFragmentToast(message)

fun showToast(context: Context, message: String?) = context.showInfoToast(message)

/**
 * Uses the Context error toast, which returns early on a null message.
 */
fun showErrorMessage(context: Context, message: String?) = context.showErrorToast(message)

fun dayOf(timeStamp: Long): Int = getDayOfMonth(timeStamp)

@JvmName("toTitleCaseOf")
fun String?.toTitleCase(): String? = toTitleCase(this)

/**
 * Returns text unchanged when decryption fails.
 */
@JvmName("decryptAesOf")
fun decryptAes(text: String): String = text.decryptAes()

/**
 * Inherits ParseException on input that does not fit the pattern.
 */
fun parseDate(text: String): Long = text.parseDateToMillis()

@JvmName("requestWithCallbackOf")
fun requestWithCallback(url: String, callback: (Drawable?) -> Unit) = url.requestWithCallback(callback)

@JvmName("showInfoToastOn")
fun showInfoToast(context: Context, message: String?) = context.showInfoToast(message)

@JvmName("logDebugMessageOf")
fun logDebugMessage(message: String?) = message.logDebugMessage()

@JvmName("showKeyboardOn")
fun androidx.fragment.app.FragmentActivity.showKeyboard() = showKeyboard(this)

/**
 * Forwards to formatDateRange, so non-numeric bounds throw ClassCastException.
 */
@JvmName("formatDateRangeOf")
fun formatDateRange(range: DateRange): String = range.formatDateRange()
