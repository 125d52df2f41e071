/*
 * Subclasses the library's barcode CaptureActivity without overriding any behavior.
 */
package com.ralnonor.bizli.presentation.main

import com.journeyapps.barcodescanner.CaptureActivity

class CaptureQR : CaptureActivity() {

}
