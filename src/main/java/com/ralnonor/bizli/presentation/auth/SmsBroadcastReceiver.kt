/*
 * Receives SMS Retriever broadcasts and drives a ResetOtpFragment from them. On success it takes
 * the first numeric word of the message and, if that word has six characters, puts one character
 * into each of six input fields. On timeout it restarts the retriever with the fragment's context
 * so listening continues. The two fragment targets are static fields in the companion that outside
 * code sets. While a target is null, its branch only logs.
 */
package com.ralnonor.bizli.presentation.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.media.logWithTag
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment

class SmsBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action, or a null intent, is ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            val bundle = intent?.extras
            // Above API 33 the typed getParcelable is used. On 33 and below the untyped value is
            // cast, which yields null when it is not a Status.
            val status = if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.TIRAMISU) {
                bundle?.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_STATUS", Status::class.java)
            } else {
                bundle?.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS") as? Status
            }

            // A missing status gives a null code, which falls through to the logging branch.
            when (status?.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val message = bundle?.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
                    message.logWithTag("otp")
                    if (message != null) {
                        // Newlines and punctuation become spaces before splitting, and the first
                        // token matching the regex wins. For "Your code is 123456. Thanks", the
                        // tokens include "123456", so that is returned. For "Order 42, code
                        // 123456", "42" comes first and then fails the six-character check, so no
                        // field is filled.
                        val oneTimeCode = message
                            .replace('\n', ' ')
                            .replace('.', ' ')
                            .replace(',', ' ')
                            .replace('!', ' ')
                            .split(" ")
                            .find { it.matches("-?\\d+(\\.\\d+)?".toRegex()) }
                        oneTimeCode.logWithTag("oneTimeCode")
                        if (oneTimeCode != null) {
                            otpFieldsTarget?.let {
                                oneTimeCode.logWithTag("otp code")
                                if (oneTimeCode.length == 6) {
                                    // The receiver is registered only while the screen is
                                    // resumed, so its binding exists.
                                    with (it.binding!!) {
                                        // setSelection(1) puts the cursor after the single
                                        // character in each field.
                                        otpInput1.apply { setText(oneTimeCode[0].toString()); setSelection(1) }
                                        otpInput2.apply { setText(oneTimeCode[1].toString()); setSelection(1) }
                                        otpInput3.apply { setText(oneTimeCode[2].toString()); setSelection(1) }
                                        otpInput4.apply { setText(oneTimeCode[3].toString()); setSelection(1) }
                                        otpInput5.apply { setText(oneTimeCode[4].toString()); setSelection(1) }
                                        otpInput6.apply { setText(oneTimeCode[5].toString()); setSelection(1) }
                                    }
                                }
                            }
                        }
                    }
                }
                CommonStatusCodes.TIMEOUT -> {
                    "TIMEOUT".logWithTag("otp")
                    // Waiting for SMS timed out, start listening again
                    timeoutTarget?.let {
                        val fragment = it
                        // isAdded guards requireContext, which throws when the fragment is not
                        // attached.
                        if (fragment.isAdded) { SmsRetriever.getClient(fragment.requireContext()).startSmsRetriever() }
                    }
                }

                else -> {
                    status?.statusMessage.logWithTag("statusMessage ${status?.statusCode}")
                }
            }
        }
    }

    companion object {
        @JvmField
        var otpFieldsTarget: ResetOtpFragment? = null

        @JvmField
        var timeoutTarget: ResetOtpFragment? = null
    }
}
