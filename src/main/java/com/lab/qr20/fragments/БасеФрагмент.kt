package com.lab.qr20.fragments

import android.content.Context
import android.support.v4.app.Fragment
import com.lab.qr20.Результат
import com.lab.qr20.activity.MainActivity
import com.lab.qr20.log.LogMy

/**
 * The base of the app's screens: they talk to the activity through OnFragmentInteractionListener,
 * and idФрагмент tells the back key which screen is shown.
 */
open class БасеФрагмент : Fragment() {

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(результат: Результат)
    }

    /**
     * Stays 0 unless a subclass sets it in its init block, as the history and scanning screens do.
     */
    var idФрагмент = 0
    private var listener: OnFragmentInteractionListener? = null

    // the host activity must implement OnFragmentInteractionListener
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            setOnFragmentInteractionListener(context)
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        setOnFragmentInteractionListener(null)
    }

    fun setOnFragmentInteractionListener(listener: OnFragmentInteractionListener?) {
        this.listener = listener
    }

    /**
     * Does nothing while detached, since the listener is null before onAttach and after onDetach.
     */
    fun отослатьСообщениеАктивити(результат: Результат) {
        listener?.onFragmentInteraction(результат)
    }

    /**
     * Does nothing when the host activity is not a MainActivity or the fragment is detached.
     */
    fun showToast(bCancell: Boolean, text: String) {
        (activity as? MainActivity)?.showToast(bCancell, text)
    }

    fun Log_d(s1: String, s2: String) {
        LogMy().d(s1, s2)
    }
}
