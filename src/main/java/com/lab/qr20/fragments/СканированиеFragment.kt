package com.lab.qr20.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.lab.qr20.R
import com.lab.qr20.models.QR
import com.lab.qr20.settings.AppSettings
import com.lab.qr20.settings.SettingsHelper
import com.lab.qr20.Результат
import com.lab.qr20.МоиКонстанты
import com.lab.scan.camera.ZXingScannerViewMy
import com.lab.scan.camera.ZXmy
import com.lab.scan.honeywell.ZXingScannerViewMyHoneywell

/**
 * The scanning screen: the camera view (ZXmy) or the hardware scanner's input field hands the
 * codes it reads to the current group, and each new code also goes to the history.
 */
class СканированиеFragment : БасеФрагмент() {
    private val LOG_TAG = "СканированиеFragmentLT"

    private var scannerView: ZXingScannerViewMy? = null
    private lateinit var textViewКоды: TextView

    // Both scanner views send what = КОД_СЧИТАН with obj = ArrayList<QR>
    private val handler = Handler(Handler.Callback { msg: Message ->
        Log_d(LOG_TAG, "handleMessage---001 msg.what=" + msg.what)
        // Any other message is only logged; returning true marks every message as handled.
        if (msg.what == ZXingScannerViewMy.КОД_СЧИТАН) {
            @Suppress("UNCHECKED_CAST")
            обработатьКоды(msg.obj as ArrayList<QR>)
        }
        true
    })

    init {
        idФрагмент = МоиКонстанты.FRAGMENT_ID_СКАНИРОВАНИЕ
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log_d(LOG_TAG, "onCreate---001 ")
        // each opening of the screen starts a new group
        AppSettings.instance!!.настройкиСканирования.списокОтсканированныхКодовГруппа.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_scan, container, false)
        Log_d(LOG_TAG, "onCreateView---001 ")
        textViewКоды = view.findViewById(R.id.textViewКоды)
        val editTextСканер = view.findViewById<EditText>(R.id.editTextСканер)
        val настройки = AppSettings.instance!!.настройкиСканирования

        if (настройки.сканироватьКамерой) {
            // The camera view may still be inside an earlier layout, and a view can have only one
            // parent, so it is removed from there before being added.
            val камера = ZXmy.getInstance(activity)
            (камера.parent as? ViewGroup)?.removeView(камера)
            view.findViewById<FrameLayout>(R.id.frameLayoutСканер).addView(камера)
            камера.setRemoteHandler(handler)
            if (настройки.сканироватьПолнымЭкраном) {
                // the view clamps the sight to the frame, so this takes the whole picture
                камера.setРазмерПрицела(Int.MAX_VALUE, Int.MAX_VALUE)
            } else {
                камера.setРазмерПрицела(настройки.ширинаПрицела.toInt(), настройки.высотаПрицела.toInt())
            }
            // The text field is needed only by the hardware scanner.
            editTextСканер.visibility = View.GONE
            scannerView = камера
        } else {
            val сканер = ZXingScannerViewMyHoneywell(activity)
            сканер.initMY(activity, editTextСканер)
            сканер.setRemoteHandler(handler)
            сканер.requestFocusMy()
            scannerView = сканер
        }
        return view
    }

    /**
     * Handles a batch in order and adds each code to the group at most once.
     */
    private fun обработатьКоды(список: ArrayList<QR>) {
        val настройки = AppSettings.instance!!.настройкиСканирования
        val группа = настройки.списокОтсканированныхКодовГруппа
        for (qr in список) {
            // the camera sees the same code on every frame: a code already in the group is passed over
            if (группа.add(1, qr).isТакойКодУжеЕсть) continue
            Log_d(LOG_TAG, "обработатьКоды---001 " + qr)
            // History receives a new QR built from the text, not the group's own object.
            AppSettings.instance!!.списокОтсканированныхКодовГруппаИстория.add(1, QR(qr.qrТекст))
            // One sound for each new code; codes skipped above make none.
            отослатьСообщениеАктивити(Результат(МоиКонстанты.SOUND))
            if (настройки.показыватьКоды) {
                textViewКоды.text = группа.получитьСтрокуСкодами()
            }
            // With a target of 5, the fifth distinct code releases the camera and asks for the
            // details screen; the rest of the batch is left unprocessed.
            if (настройки.закрыватьПослеСканирования && группа.size() >= настройки.количествоКодовКоторыеНадоСосканировать) {
                scannerView?.освобождениеКамеры()
                отослатьСообщениеАктивити(Результат(МоиКонстанты.ОТОБРАЗИТЬ_ДЕТАЛИЗАЦИЯ_ФРАГМЕНТ))
                return
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log_d(LOG_TAG, "onResume---001 ")
        activity?.title = getString(R.string.Сканирование)
        scannerView?.startCamera()
    }

    override fun onPause() {
        super.onPause()
        Log_d(LOG_TAG, "onPause---001 ")
        scannerView?.освобождениеКамеры()
        // The camera is released before saving, and startCamera in onResume takes it back.
        SettingsHelper(context!!).сохранитьНастройки()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // the hardware scanner's timer was started in onCreateView
        (scannerView as? ZXingScannerViewMyHoneywell)?.остановитьСканер()
    }

    companion object {
        // MainActivity passes two parameters, as to the other screens; this screen reads none
        fun newInstance(param1: String, param2: String): СканированиеFragment {
            val fragment = СканированиеFragment()
            fragment.Log_d(fragment.LOG_TAG, "newInstance---001 ")
            return fragment
        }
    }
}
