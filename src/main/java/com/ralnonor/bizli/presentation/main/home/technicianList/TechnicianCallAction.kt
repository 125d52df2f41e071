package com.ralnonor.bizli.presentation.main.home.technicianList

import android.Manifest

/** A technician row's call: keeps the phone on the fragment, then asks for CALL_PHONE. */
class TechnicianCallAction(private val fragment: TechnicianFragment) : (String) -> Unit {
    override fun invoke(phone: String) {
        fragment.phoneNumber = phone
        fragment.callPermissionLauncher.launch(Manifest.permission.CALL_PHONE)
    }
}
