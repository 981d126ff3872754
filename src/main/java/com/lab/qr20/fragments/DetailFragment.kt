/*
 * Edits values held in the AppSettings singleton: server and service fields, the note, the launch
 * number, the task code and the scan options under настройкиСканирования. settingsToView copies
 * settings into the widgets. viewToSettings copies the widgets back into settings. onResume runs
 * settingsToView each time the screen is shown, and it also shows the string built from the
 * scanned-codes group. The save button stores the form and then sends a Результат so the host
 * activity shows the scanning fragment. Both copy methods use view!!, so they may only run after
 * onCreateView has returned a view.
 */
package com.lab.qr20.fragments

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.lab.qr20.МоиКонстанты
import com.lab.qr20.R
import com.lab.qr20.Результат
import com.lab.qr20.models.ScannedCodesList
import com.lab.qr20.settings.AppSettings
import com.splunk.mint.Mint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DetailFragment : БасеФрагмент() {
    private val LOG_TAG: String = "ДетализацияFragmentLT"
    private val PLUS_ONE_URL = "http://developer.android.com"

    /**
     * Captured in onCreate and used as the DatePickerDialog context; it stays null until onCreate
     * has run.
     */
    private var context1: Context? = null
    /**
     * Hold the strings passed through newInstance under ARG_PARAM1 and ARG_PARAM2; both stay null
     * when the fragment is built without arguments.
     */
    private var mParam1: String? = null
    private var mParam2: String? = null
    private lateinit var testView: TextView
    private lateinit var dateView: TextView
    private lateinit var setDefaultButton: Button
    private lateinit var saveButton: Button
    private lateinit var addButton: Button
    private lateinit var bindButton: Button
    private lateinit var removeButton: Button
    private lateinit var taskCodeInput: TextInputEditText
    private lateinit var launchNumberInput: TextInputEditText
    private var conveyorNumberInput: TextInputEditText? = null
    private var placeNumberInput: TextInputEditText? = null
    private var timesheetInput: TextInputEditText? = null
    private lateinit var serverAddressInput: TextInputEditText
    private lateinit var serviceNameInput: TextInputEditText
    private lateinit var servletNameInput: TextInputEditText

    //  Список отсканированных кодов из настроек сканирования
    private lateinit var scannedCodesGroup: ScannedCodesList

    private lateinit var scannedCodeCountInput: TextInputEditText
    private lateinit var noteInput: TextInputEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log_d(LOG_TAG, "onCreate---001 ")

        // Arguments are null when the fragment is constructed directly instead of through
        // newInstance; both params then keep their null defaults.
        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
            mParam2 = arguments!!.getString(ARG_PARAM2)
        }
        context1 = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val myView: View = inflater.inflate(R.layout.fragment_detail, container, false)
        Log_d(LOG_TAG, "onCreateView---001 ")

        testView = myView.findViewById<TextView>(R.id.textViewТест)
        dateView = myView.findViewById<TextView>(R.id.textViewДата)
        setDefaultButton = myView.findViewById<Button>(R.id.buttonУстановитьПоумолчению)
        saveButton = myView.findViewById<Button>(R.id.buttonСохранить)
        addButton = myView.findViewById<Button>(R.id.buttonОборудование)
        bindButton = myView.findViewById<Button>(R.id.buttonПривязать)
        removeButton = myView.findViewById<Button>(R.id.buttonСнять)


        serverAddressInput = myView.findViewById<TextInputEditText>(R.id.TextInputEditАдресСервера)
        scannedCodeCountInput =
            myView.findViewById<TextInputEditText>(R.id.textInputEditКоличествоСканирумыхКодов)
        serviceNameInput = myView.findViewById<TextInputEditText>(R.id.TextInputEditИмяСервиса)
        servletNameInput = myView.findViewById<TextInputEditText>(R.id.TextInputEditИмяСервлета)
        noteInput = myView.findViewById<TextInputEditText>(R.id.TextInputEditПримечание)
        launchNumberInput = myView.findViewById<TextInputEditText>(R.id.textInputEditTextНомерЗапуска)
        taskCodeInput = myView.findViewById<TextInputEditText>(R.id.textInputEditTextКодЗадачи)

        // The label starts at the current time formatted with the default locale, while the picker
        // callback formats with Locale.US; the pattern is purely numeric, so the two usually
        // render alike.
        dateView.text = SimpleDateFormat("dd.MM.yyyy").format(System.currentTimeMillis())
        // A single Calendar is shared by the picker callback and the click handler, so reopening
        // the picker starts at the date chosen last; a new one is created on every onCreateView.
        var cal = Calendar.getInstance()

        val dateSetListener =
            DatePickerDialog.OnDateSetListener { view1: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                cal.set(Calendar.YEAR, year)
                // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
                // without adjustment.
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val myFormat = "dd.MM.yyyy"
                val dateFormat =
                    SimpleDateFormat(myFormat, Locale.US)
                dateView.text = dateFormat.format(cal.time)
            }

        // Each tap builds a new dialog seeded from cal, so the dialog shows whatever date the
        // listener last wrote.
        dateView.setOnClickListener(View.OnClickListener {
            DatePickerDialog(
                context1,
                dateSetListener,
                cal[Calendar.YEAR],
                cal[Calendar.MONTH],
                cal[Calendar.DAY_OF_MONTH]
            ).show()
        })

        // Order matters: the fixed values are pushed into the widgets first, and saveSetting then
        // reads those widgets back; calling saveSetting alone would overwrite the defaults with
        // the old field contents.
        setDefaultButton.setOnClickListener { view1: View? ->

            showToast(true, "Установить по умолчанию")

            AppSettings.instance?.адресСервера ="http://scan-server.example"
            // портСервера has no widget on this screen, and viewToSettings never writes it, so
            // this is the only place here that changes it.
            AppSettings.instance?.портСервера="8084"
            AppSettings.instance?.имяСервиса ="Service_BW"
            AppSettings.instance?.имяСервлета = "MainPostal"
            AppSettings.instance?.примечаниеИзНастроек = ""
            settingsToView()
            saveSetting()
        }

        // The settings are written before the message is sent, so the scanning fragment reads the
        // values just entered.
        saveButton.setOnClickListener(View.OnClickListener { view1: View? ->
            showToast(true, "Сохранить")
            saveSetting()
            отослатьСообщениеАктивити(
                Результат(
                    МоиКонстанты.ОТОБРАЗИТЬ_СКАНИРОВАНИЕ_ФРАГМЕНТ
                )
            )
        })

        // The add, bind and remove buttons only show a toast; they change no state.
        addButton.setOnClickListener { view1: View? ->
            showToast(
                true,
                "Добавить"
            )
        }

        bindButton.setOnClickListener { view1: View? ->
            showToast(
                true,
                "Переместить"
            )
        }

        removeButton.setOnClickListener { view1: View? ->
            showToast(
                true,
                "Снять"
            )
        }



        //  Возвращаем нашу разметку для фрагмента
        return myView
    }

    override fun onResume() {
        super.onResume()
        Log_d(LOG_TAG, "onResume---001 ")
        // Runs on every return to the screen, so unsaved edits in the widgets are replaced by the
        // values stored in settings.
        activity?.title = getString(R.string.Детализация)
        //  Перезаполнее поля экрана {ИсходникиВКлассеНастройки}
        settingsToView()
        // The !! throws if AppSettings.instance or настройкиСканирования is null.
        Log_d(LOG_TAG, "onResume---001 " + AppSettings.instance?.настройкиСканирования!!.списокОтсканированныхКодовГруппа)
        // The lateinit group is first assigned here, so reading it before the first onResume would
        // throw.
        scannedCodesGroup = AppSettings.instance?.настройкиСканирования!!.списокОтсканированныхКодовГруппа

        val line = scannedCodesGroup.получитьСтрокуСкодами()

        Log_d(LOG_TAG, "onResume---002 |$line|")

        testView.text = line

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement the listener fails fast; with a null context, context!!
        // throws a NullPointerException before the RuntimeException is built.
        if (context is OnFragmentInteractionListener) {
            setOnFragmentInteractionListener(context)
        } else {
            throw RuntimeException(
                context!!.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the listener keeps the detached fragment from messaging the activity.
        setOnFragmentInteractionListener(null)
    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * Saving consists of viewToSettings plus a log line showing the stored note.
     */
    private fun saveSetting() {
        //  Передаём все значения с экрана в настройки
        viewToSettings()
        Log_d(LOG_TAG, "saveSetting---001 " + "AppSettings.instance?.примечание=|" + AppSettings.instance?.примечаниеИзНастроек + "|")
    }

    private fun viewToSettings() {
        AppSettings.instance?.адресСервера = serverAddressInput.getText().toString()
        //  Преобразуем число сканируемых кодов
        var количествоКодов = 20
        try {
            количествоКодов = scannedCodeCountInput.getText().toString().toInt()
        } catch (e: Exception) {
            количествоКодов = 20
        }
    //  Если закрывать после сканирования
        val myView = view!!
        val closeAfterScan = myView.findViewById<CheckBox>(R.id.checkBoxЗакрыватьПослеСканирования)

        AppSettings.instance?.настройкиСканирования!!.закрыватьПослеСканирования = closeAfterScan.isChecked
        //  Заполняем кол-во сканируемых кодов
        AppSettings.instance?.настройкиСканирования!!.количествоКодовКоторыеНадоСосканировать = количествоКодов

        //  если сканировать всем экраном или рамкой
        val radioButtonСканироватьВсемЭкраном =
            myView.findViewById<RadioButton>(R.id.radioButtonСканироватьВсемЭкраном)

        // If neither radio button is checked, сканироватьПолнымЭкраном keeps its previous value.
        if (radioButtonСканироватьВсемЭкраном.isChecked)
            AppSettings.instance?.настройкиСканирования!!.сканироватьПолнымЭкраном = true

        val radioButtonСканироватьСрамкой =
            myView.findViewById<RadioButton>(R.id.radioButtonСканироватьСрамкой)

        if (radioButtonСканироватьСрамкой.isChecked)
            AppSettings.instance?.настройкиСканирования!!.сканироватьПолнымЭкраном = false

        val textInputEditTextШиринаРамки =
            myView.findViewById<TextInputEditText>(R.id.textInputEditTextШиринаРамки)
        val textInputEditTextВысотаРамки =
            myView.findViewById<TextInputEditText>(R.id.textInputEditTextВысотаРамки)

        val strШиринаРамки: String = textInputEditTextШиринаРамки.text.toString()
        val strВысотаРамки: String = textInputEditTextВысотаРамки.text.toString()

        // Both sizes fall back to 300 when parsing fails: width through the catch, height through
        // its initial value. For example, "250.5" gives 250.5 and "" gives 300. Each failure is
        // reported through Mint.logException.
        var valueШиринаРамки: Float
        var valueВысотаРамки = 300.0F
        try {
            valueШиринаРамки = strШиринаРамки.toFloat()
        }
        catch (e: Exception){
            Mint.logException(e)
            valueШиринаРамки = 300.0F
        }
        try {
            valueВысотаРамки = strВысотаРамки.toFloat()
        }
        catch (e: Exception){
            Mint.logException(e)
        }

        AppSettings.instance?.настройкиСканирования!!.ширинаПрицела = valueШиринаРамки
        AppSettings.instance?.настройкиСканирования!!.высотаПрицела = valueВысотаРамки


        // These strings are stored verbatim, empty ones included.
        AppSettings.instance?.имяСервиса = serviceNameInput.getText().toString()
        AppSettings.instance?.имяСервлета = servletNameInput.getText().toString()
        AppSettings.instance?.примечаниеИзНастроек = noteInput.getText().toString()
        AppSettings.instance?.номерЗапуска = launchNumberInput.getText().toString()
        AppSettings.instance?.кодЗадачи = taskCodeInput.getText().toString()
    }

    private fun settingsToView() {
        //  Перезаполнее поля адреса {ИсходникиВКлассеНастройки}
        serverAddressInput.setText(AppSettings.instance?.адресСервера)
        // String concatenation turns the Int count into text, e.g. 20 becomes "20".
        scannedCodeCountInput.setText("" + AppSettings.instance?.настройкиСканирования!!.количествоКодовКоторыеНадоСосканировать)

        //  Укажем, что у нас не выбрана ни одна радио кнопка
        val radioGroup = view!!.findViewById<RadioGroup>(R.id.radioGroup)
        // Clearing first and then checking one button leaves exactly one option selected, whatever
        // the widget showed before.
        radioGroup.clearCheck()

        if (AppSettings.instance?.настройкиСканирования!!.сканироватьПолнымЭкраном) {
            val radioButtonСканироватьВсемЭкраном =
                view!!.findViewById<RadioButton>(R.id.radioButtonСканироватьВсемЭкраном)

            radioButtonСканироватьВсемЭкраном.isChecked = true
        } else {
            val radioButtonСканироватьСрамкой =
                view!!.findViewById<RadioButton>(R.id.radioButtonСканироватьСрамкой)

            radioButtonСканироватьСрамкой.isChecked = true
        }


        val checkBoxЗакрыватьПослеСканирования =
            view!!.findViewById<CheckBox>(R.id.checkBoxЗакрыватьПослеСканирования)
        checkBoxЗакрыватьПослеСканирования.isChecked =
            AppSettings.instance?.настройкиСканирования!!.закрыватьПослеСканирования

        serviceNameInput.setText(AppSettings.instance?.имяСервиса)
        servletNameInput.setText(AppSettings.instance?.имяСервлета)
        noteInput.setText(AppSettings.instance?.примечаниеИзНастроек)
        launchNumberInput.setText(AppSettings.instance?.номерЗапуска)
        taskCodeInput.setText(AppSettings.instance?.кодЗадачи)

        val textInputEditTextШиринаРамки =
            view!!.findViewById<TextInputEditText>(R.id.textInputEditTextШиринаРамки)
        //  преобразуем float в строку, (floatToString)
        textInputEditTextШиринаРамки.setText("" + AppSettings.instance?.настройкиСканирования!!.ширинаПрицела.toInt())

        val textInputEditTextВысотаРамки =
            view!!.findViewById<TextInputEditText>(R.id.textInputEditTextВысотаРамки)
        textInputEditTextВысотаРамки.setText("" + AppSettings.instance?.настройкиСканирования!!.высотаПрицела.toInt())

    }

    /**
     * ARG_PARAM1 and ARG_PARAM2 are the bundle keys that newInstance writes and onCreate reads.
     */
    companion object {
        // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"
        private val PLUS_ONE_REQUEST_CODE = 0

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment DetailFragment.
         */
        fun newInstance(param1: String, param2: String): DetailFragment {
            val fragment = DetailFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            // Arguments are set before the fragment is attached, so onCreate can read them.
            fragment.arguments = args

            // Log_d is called through the new instance because the companion object has no
            // fragment receiver of its own.
            fragment.Log_d(fragment.LOG_TAG, "newInstance---001 ")

            return fragment
        }
    }
}
