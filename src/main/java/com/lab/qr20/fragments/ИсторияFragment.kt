/*
 * Shows the history group from AppSettings as a list of check boxes, one per QR, and writes each
 * box's tick straight into that QR's выбран flag, so the selection lives in the data rather than
 * in the views. A select-all box sets every flag through the group and redraws the list. The
 * delete and send buttons both go through сВыделенными, which runs their action only when the
 * group reports a ticked code and otherwise shows an AlertToast. Delete saves the settings right
 * after removing the ticked codes, and send hands the ticked codes' text to ОтправкаEmail.
 */
package com.lab.qr20.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListView
import com.lab.qr20.R
import com.lab.qr20.models.AlertToast
import com.lab.qr20.models.QR
import com.lab.qr20.settings.AppSettings
import com.lab.qr20.settings.SettingsHelper
import com.lab.qr20.utils.ОтправкаEmail
import com.lab.qr20.МоиКонстанты

/**
 * The history screen: the scanned codes, each with a tick; the ticked ones are deleted or sent
 * by e-mail.
 */
class ИсторияFragment : БасеФрагмент() {
    private val LOG_TAG = "ИсторияFragmentLT"


    init {
        idФрагмент = МоиКонстанты.FRAGMENT_ID_ИСТОРИЯ
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_history, container, false)
        Log_d(LOG_TAG, "onCreateView---001 ")
        val история = AppSettings.instance!!.списокОтсканированныхКодовГруппаИстория

        // Each row uses the item_history layout, and getView casts the row to CheckBox, so that
        // layout's root must be a CheckBox.
        val adapter = object : ArrayAdapter<QR>(context!!, R.layout.item_history, история.arrayListГруппаКодов) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val qr = getItem(position)!!
                val checkBox = (convertView ?: inflater.inflate(R.layout.item_history, parent, false)) as CheckBox
                // A recycled box still carries the previous row's listener, so it is removed
                // first; otherwise setting isChecked would write this row's state into another QR.
                checkBox.setOnCheckedChangeListener(null)
                checkBox.text = qr.qrТекст
                checkBox.isChecked = qr.выбран
                checkBox.setOnCheckedChangeListener { _, isChecked -> qr.выбран = isChecked }
                return checkBox
            }
        }
        view.findViewById<ListView>(R.id.listViewИстория).adapter = adapter

        // Every code's flag is set through the group, then notifyDataSetChanged rebinds the
        // visible boxes from those flags.
        view.findViewById<CheckBox>(R.id.checkBoxВыделитьВсе).setOnCheckedChangeListener { _, isChecked ->
            история.установитьВыделение(isChecked)
            adapter.notifyDataSetChanged()
        }
        view.findViewById<View>(R.id.buttonУдалить).setOnClickListener {
            сВыделенными {
                история.удалитьВыделеное()
                // Saving right after the removal means the deleted codes stay gone when the
                // settings are loaded again.
                SettingsHelper(context!!).сохранитьНастройки()
                adapter.notifyDataSetChanged()
            }
        }
        view.findViewById<View>(R.id.buttonОтправить).setOnClickListener {
            сВыделенными {
                ОтправкаEmail().отослатьНаПочтуЗаказ(activity, история.получитьСтрокуСкодамиВыделенные())
            }
        }
        return view
    }

    /**
     * Both buttons share this guard, so with nothing ticked neither deletes nor sends, and the
     * user sees a message instead.
     */
    private fun сВыделенными(действие: () -> Unit) {
        if (AppSettings.instance!!.списокОтсканированныхКодовГруппаИстория.isЕстьВыделенные()) {
            действие()
        } else {
            AlertToast.makeText(activity, getString(R.string.не_выбран_ни_один_код))
        }
    }

    override fun onResume() {
        super.onResume()
        Log_d(LOG_TAG, "onResume---001 ")
        activity?.title = getString(R.string.История)
    }

    companion object {
        // MainActivity passes two parameters, as to the other screens; this screen reads none
        fun newInstance(param1: String, param2: String): ИсторияFragment {
            val fragment = ИсторияFragment()
            fragment.Log_d(fragment.LOG_TAG, "newInstance---001 ")
            return fragment
        }
    }
}
