package app.sheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The bottom sheets' base class. */
typealias BaseSheetFragment = BottomSheetDialogFragment
