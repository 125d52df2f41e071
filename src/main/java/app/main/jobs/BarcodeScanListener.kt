package app.main.jobs

import android.util.Log
import android.widget.FrameLayout
import app.media.showErrorToast
import app.media.showView
import app.store.AppPreferences
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class BarcodeScanListener(private val activity: MainActivity) : d.c_2<B5.x_2>,
    z3.j_2 {
    override fun b(o: B5.x_2?) {
        val result: B5.x_2? = o
        val barcode: B5.x_2? = o
        Log.e("TAG", "result?.contents: ${result?.a}")
        if (barcode != null) {
            val barcodeType = barcode.b
            // Only b values UPC_E, QR_CODE and CODE_39 go on; any other value shows an error only
            // when a is non-empty, so an empty a does nothing.
            if (!(barcodeType == "UPC_E" || barcodeType == "QR_CODE" || barcodeType == "CODE_39")) {
                if (barcode.a != null && barcode.a!!.isNotEmpty()) {
                    activity.showErrorToast("Invalid Scan Code")
                }
            } else {
                (activity.binding.includeProgress as FrameLayout).showView()

                val preferences = AppPreferences.getInstance()
                // Progress stays shown while the session restore runs on IO.
                MainScope().launch(
                    Dispatchers.IO,
                    block = RestoreUserSessionLambda(preferences, activity, barcode)
                )
            }

        }
    }

}
