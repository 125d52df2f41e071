package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.ralnonor.bizli.databinding.ImageViewBinding
import app.media.setClickListenerWithTouch
import viewmodel.HomeViewModel

class ImageViewFragment : Fragment() {

    lateinit var binding: ImageViewBinding

    val viewModel: HomeViewModel by activityViewModels()

    /**
     * Registration happens in a property initializer, i.e. before the fragment is created, as
     * registerForActivityResult requires. A cancelled pick returns null and leaves the image
     * unchanged.
     */
    val imagePickerLauncher: ActivityResultLauncher<String> =

        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->

            uri?.let { binding.imageView.setImageURI(it) }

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

        binding.buttonBack.setClickListenerWithTouch {

            findNavController().popBackStack()

        }

        binding.buttonSave.setClickListenerWithTouch {

            imagePickerLauncher.launch("image/*")

        }

        // Each emission replaces the shown image, including one picked from the gallery.
        viewModel.imageLiveData.observe(viewLifecycleOwner) { bitmap ->

            binding.imageView.setImageBitmap(bitmap)

        }

    }


}
