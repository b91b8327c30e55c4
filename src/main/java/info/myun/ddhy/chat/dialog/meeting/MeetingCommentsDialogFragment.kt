/*
 * Collects a rating for a meeting request and sends it to the shared chat view model. The request
 * travels in the fragment arguments, which create fills and which are read lazily on first use. A
 * star bar feeds mannerPoint, and three mutually exclusive options feed photoPoint. onViewCreated
 * wires these listeners and then sets the defaults, and submitting passes both values to
 * commentMeeting before closing the dialog.
 */
package info.myun.ddhy.chat.dialog.meeting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.databinding.DialogChatMettingEvaluateBinding
import info.myun.ddhy.chat.dialog.BaseChatDialogFragment

class MeetingCommentsDialogFragment private constructor() : BaseChatDialogFragment() {
    companion object {
        private const val KEY_MEETING_REQUEST = "key_meeting_request"

        fun create(data: ChatMessage.MeetingRequest): MeetingCommentsDialogFragment {
            return MeetingCommentsDialogFragment().apply {
                arguments = bundleOf(KEY_MEETING_REQUEST to data)
            }
        }
    }

    /**
     * Scoped to the parent fragment, so this dialog has to be shown as a child fragment and shares
     * that fragment's ChatViewModel.
     */
    private val model: ChatViewModel by viewModels({ requireParentFragment() })

    private val meetingRequest: ChatMessage.MeetingRequest by lazy {
        requireArguments().getSerializable(KEY_MEETING_REQUEST) as ChatMessage.MeetingRequest
    }

    private var mannerPoint = 5f
    private var photoPoint = 3L

    /**
     * Calls requireView, so it must not be touched before onCreateView has returned a view.
     */
    private val binding by lazy { DialogChatMettingEvaluateBinding.bind(requireView()) }

    private fun submit() {
        model.commentMeeting(
            meetingRequest,
            mannerPoint.toLong(),
            photoPoint
        )
        // Allowing state loss lets the dismiss go through even after the host's state has been
        // saved.
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_chat_metting_evaluate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val radioViews = mutableListOf(
            binding.comment1, binding.comment2, binding.comment3
        )
        // Acts like a radio group: the clicked option is activated, the others are cleared,
        // and photoPoint becomes the 1-based position of the chosen option.
        val listener = View.OnClickListener { v ->
            val mutableList = radioViews.toMutableList()
            val index = mutableList.indexOf(v)
            mutableList.remove(v)

            v.isActivated = true
            mutableList.forEach { it.isActivated = false }
            if (index >= 0) {
                photoPoint = index + 1L
            }
        }
        binding.comment1.setOnClickListener(listener)
        binding.comment2.setOnClickListener(listener)
        binding.comment3.setOnClickListener(listener)
        binding.rbStart.setOnRatingBarChangeListener { _, rating, _ ->
            binding.tvStart.text = rating.toString()
            mannerPoint = rating
        }
        binding.btnSubmit.setOnClickListener { submit() }

        // These defaults match the initial field values: the third option gives photoPoint 3, and
        // five stars gives mannerPoint 5.
        binding.comment3.isActivated = true
        binding.rbStart.rating = 5.0f
    }

}
