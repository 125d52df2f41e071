package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ralnonor.bizli.databinding.ImageViewBinding
import app.media.setClickListenerWithTouch
import viewmodel.HomeViewModel
import app.ui.home.ImageViewLambda

class ImageViewFragment : Fragment() {

    lateinit var binding: ImageViewBinding

    val viewModel: HomeViewModel by activityViewModels()

    /**
     * Registration happens in a property initializer, i.e. before the fragment is created, as
     * registerForActivityResult requires. Asks for the storage permission a save needs below
     * Android Q; once granted the save runs.
     */
    val storagePermissionLauncher: ActivityResultLauncher<String> =

        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->

            if (granted) ImageViewLambda(this, 1)(null)

        }

    override fun onCreateView(

        inflater: LayoutInflater,

        container: ViewGroup?,

        savedInstanceState: Bundle?,

    ): View {

        binding = ImageViewBinding.inflate(inflater, container, false)

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.buttonBack.setClickListenerWithTouch(ImageViewLambda(this, 0))

        // Saves the shown image to the gallery (MediaStore).
        binding.buttonSave.setClickListenerWithTouch(ImageViewLambda(this, 1))

        // Each emission downloads the image at the URL and shows it in the zoomable view.
        viewModel.currentImageLiveData.observe(viewLifecycleOwner) { url ->

            if (url != null) ImageViewLambda(this, 2)(url)

        }

    }


}
