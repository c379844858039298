/*
 * Shows a bottom sheet with two buttons and reports a choice back to the hosting context. onAttach
 * casts the context to BottomSheetListener and keeps it. onViewCreated wires one button to call
 * that listener and then dismiss, and the other button only to dismiss.
 */
package com.galmetra.biz.community.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galmetra.biz.community.R

class BottomFragmentDialog : BottomSheetDialogFragment() {

    /**
     * Set in onAttach. The click handler dereferences it with !!, so it must be non-null by the
     * time the view is shown.
     */
    private var mListener: BottomSheetListener? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.biz_community_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btnSelfFeedDetailList).setOnClickListener { v ->
            mListener!!.onButtonClicked("Button 1 clicked")
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener { v ->
            dismiss()
        }
    }

    interface BottomSheetListener {
        fun onButtonClicked(text: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the context does not implement the interface, attaching fails with a
        // ClassCastException that names the context.
        mListener = try {
            context as BottomSheetListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BottomSheetListener")
        }
    }
}
