/*
 * Asks the user to confirm unlocking a level and reports the answer to the hosting activity.
 * onAttach binds the host as the listener and fails with a descriptive message if the host lacks
 * the callback interface. onCreateDialog builds an alert whose positive and negative buttons
 * report true and false. Attach runs before dialog creation, so the listener is set before either
 * button can be pressed.
 */
package hu.alberex.memory_game

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class UnlockLevelDialog : DialogFragment() {
    lateinit var listener: NoticeDialogListener


    interface NoticeDialogListener {
        fun onDialogResult(result: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            // The exception is rethrown so that its message names the host that does not implement
            // the interface.
            throw ClassCastException("$context must implement NoticeDialogListener")
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        return if (activity != null) {
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(R.string.dialog_text)
                    .setPositiveButton(R.string.dialog_ok, object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            listener.onDialogResult(true)
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            listener.onDialogResult(false)
                        }
                    })
            builder.create()
        } else {
            throw IllegalStateException("Activity cannot be null")
        }
    }

    override fun onDetach() {
        super.onDetach()
    }
}
