/*
 * This fragment shows the contact name, phone number and id that it receives as string arguments.
 */
package com.ralnonor.bizli.presentation.main.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralnonor.bizli.databinding.FragmentChatSettingsBinding

/** The conversation's settings screen: shows the contact ConversationFragment passes (id, name, phone). */
class ChatSettingsFragment : Fragment() {
    var binding: FragmentChatSettingsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentChatSettingsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument, or no arguments at all, gives null here, and the TextView then shows
        // empty text.
        binding!!.contactNameText.text = arguments?.getString("name")
        binding!!.contactPhoneText.text = arguments?.getString("phone")
        binding!!.contactIdText.text = arguments?.getString("id")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this call the binding!! calls throw, so they are only valid between onCreateView
        // and onDestroyView.
        binding = null
    }
}
