/*
 * Shows and edits the app's settings, held in the shared AppSettings singleton and persisted
 * through SettingsHelper. onCreate creates the helper and onCreateView binds the form and wires
 * the buttons. Each onResume reloads stored settings and copies them into the form with
 * настройкиToView. The Save button, the defaults button and every onPause copy the form back with
 * viewToНастройки and then persist it. Some widgets are kept in fields bound by findViewById;
 * others (checkbox, radio buttons, frame size, email) are reached through synthetic view
 * accessors, so both kinds are only usable after onCreateView has returned its view.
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
import android.widget.TextView
import com.lab.qr20.МоиКонстанты
import com.lab.qr20.R
import com.lab.qr20.Результат
import com.lab.qr20.settings.AppSettings
import com.lab.qr20.settings.SettingsHelper
import com.splunk.mint.Mint
import kotlinx.android.synthetic.main.fragment_setting.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class НастройкиFragment : БасеФрагмент() {
    private val LOG_TAG = "НастройкиFragmentLT"
    private val PLUS_ONE_URL = "http://developer.android.com"

    // параметры фрагмента для хранения экземпляра
    private var mParam1: String? = null
    private var mParam2: String? = null
    /**
     * Captured in onCreate and used later as the context for the date picker dialog.
     */
    private var context1: Context? = null

    private lateinit var buttonСохранить: Button
    private lateinit var buttonУстановитьПоумолчению: Button
    private lateinit var buttonДобавить: Button
    private lateinit var buttonПривязать: Button
    private lateinit var buttonСнять: Button
    private lateinit var textViewДата: TextView
    private lateinit var textViewТест: TextView
    private lateinit var textInputEditИмяСервлета: TextInputEditText
    private lateinit var textInputEditАдресСервера: TextInputEditText
    private lateinit var textInputEditПримечание: TextInputEditText
    private lateinit var textInputEditКоличествоСканирумыхКодов: TextInputEditText
    private lateinit var textInputEditTextНомерЗапуска: TextInputEditText
    private lateinit var textInputEditTextКодЗадачи: TextInputEditText
    private lateinit var textInputEditTextНомерКонвеера: TextInputEditText
    private lateinit var textInputEditTextТабельный: TextInputEditText
    private lateinit var textInputEditTextНомерМеста: TextInputEditText

    /**
     * Created in onCreate. It loads stored values into AppSettings in onResume and writes
     * AppSettings back in saveSetting.
     */
    private lateinit var настройкиHelper: SettingsHelper


    /**
     * {@inheritDoc}
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log_d(LOG_TAG, "НастройкиFragment.onCreate---001 ")
        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
            mParam2 = arguments!!.getString(ARG_PARAM2)
        }
        context1 = getContext()
        // The !! throws if the fragment has no context. onCreate runs after onAttach, so a context
        // is normally present here.
        настройкиHelper = SettingsHelper(getContext()!!)
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_setting, container, false)
        Log_d(LOG_TAG, "НастройкиFragment.onCreateView---001 ")

        textViewТест = view.findViewById(R.id.textViewТест)
        textViewДата = view.findViewById(R.id.textViewДата)
        buttonУстановитьПоумолчению = view.findViewById(R.id.buttonУстановитьПоумолчению)
        buttonСохранить = view.findViewById(R.id.buttonСохранить)
        buttonДобавить = view.findViewById(R.id.buttonОборудование)
        buttonПривязать = view.findViewById(R.id.buttonПривязать)
        buttonСнять = view.findViewById(R.id.buttonСнять)
        textInputEditАдресСервера = view.findViewById(R.id.TextInputEditАдресСервера)
        textInputEditКоличествоСканирумыхКодов = view.findViewById(R.id.textInputEditКоличествоСканирумыхКодов)
        textInputEditИмяСервлета = view.findViewById(R.id.TextInputEditИмяСервлета)
        textInputEditПримечание = view.findViewById(R.id.TextInputEditПримечание)
        textInputEditTextНомерЗапуска = view.findViewById(R.id.textInputEditTextНомерЗапуска)
        textInputEditTextКодЗадачи = view.findViewById(R.id.textInputEditTextКодЗадачи)

        //дата
        textViewДата.text = SimpleDateFormat("dd.MM.yyyy")
            .format(System.currentTimeMillis())

        // инициализируем поля даты и времени
        val cal = Calendar.getInstance()

        val date =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                // перерисовываем дату
                cal.set(Calendar.YEAR, year)
                // monthOfYear is zero-based, like Calendar.MONTH, so it is stored unchanged. The
                // MM pattern then adds one: monthOfYear 2 with day 5 is shown as "05.03." followed
                // by the year.
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DATE, dayOfMonth)
                val myFormat = "dd.MM.yyyy"
                val sdf = SimpleDateFormat(myFormat, Locale.US)
                textViewДата.text = sdf.format(cal.time)
            }

        textViewДата.setOnClickListener{
            // The dialog opens on the Calendar's current year, month and day.
            DatePickerDialog(context1, date, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE)).show()
        }

        // Writes fixed defaults into AppSettings, copies them into the form, then saves. The order
        // matters: saveSetting reads the form, so calling it before настройкиToView would
        // overwrite the defaults with the old field text. Port and service name have no form
        // field, so saving leaves them as set here.
        buttonУстановитьПоумолчению.setOnClickListener{
            showToast(true, "Установить по умолчанию")
            AppSettings.instance?.адресСервера="http://pos.server.example"
            AppSettings.instance?.портСервера="8084"
            AppSettings.instance?.имяСервиса="Service_BW"
            AppSettings.instance?.имяСервлета="MainPostal"

            //Примечание:
            AppSettings.instance?.примечаниеИзНастроек = ""
            настройкиToView();
            saveSetting();
        }

        // Persists the form and then asks the host activity, through a Результат message, to show
        // the scanning screen.
        buttonСохранить.setOnClickListener{
            showToast(true, "Сохранить")
            saveSetting()
                отослатьСообщениеАктивити(Результат(МоиКонстанты.ОТОБРАЗИТЬ_СКАНИРОВАНИЕ_ФРАГМЕНТ));
        }

        // These three buttons only show a toast.
        buttonДобавить.setOnClickListener{
            showToast(true, "Добавить")
        }

        buttonПривязать.setOnClickListener{
                showToast(true, "Переместить")
        }

        buttonСнять.setOnClickListener{
                showToast(true, "Снять")
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        Log_d(LOG_TAG, "НастройкиFragment.onResume---001 ")
        // Reloads from storage before filling the form, so the fields show persisted values each
        // time the screen returns.
        настройкиHelper.загрузитьНастройки()
        getActivity()?.setTitle(getString(R.string.настройки))

        настройкиToView();

    }

    /**
     * {@inheritDoc}
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement the listener or attaching fails. A null context fails
        // on the !! with a NullPointerException before the message is built.
        if (context is БасеФрагмент.OnFragmentInteractionListener) {
            setOnFragmentInteractionListener(context)
        } else {
            throw RuntimeException(
                context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onDetach() {
        super.onDetach()
        // Clears the listener so the detached fragment no longer refers to the activity.
        setOnFragmentInteractionListener(null)
    }

    /**
     * {@inheritDoc}
     */
    override fun onPause() {
        super.onPause()
        // Leaving the screen in any way persists the current form. After a Save press, saving
        // therefore happens twice.
        saveSetting()
    }

    /**
     * The form must be copied into AppSettings first, because the helper persists whatever
     * AppSettings holds at that moment.
     */
    private fun saveSetting(){
        viewToНастройки()
        Log_d(LOG_TAG, "saveSetting---001 AppSettings.instance?.примечание=|" + AppSettings.instance?.примечаниеИзНастроек + "|")
        настройкиHelper.сохранитьНастройки()
    }

    /**
     * If AppSettings.instance or its scanning settings is null, the !! lines throw a
     * NullPointerException. Unparsable numbers do not throw: they are logged through Mint and
     * replaced by a default.
     */
    private fun viewToНастройки(){
        AppSettings.instance?.адресСервера=textInputEditАдресСервера.getText().toString()
        var количествоСканируемыхКодов=20
        try {
            // An empty or non-numeric field makes toInt throw NumberFormatException. The count
            // then stays 20: for example, "" stores 20 and "35" stores 35.
            количествоСканируемыхКодов=textInputEditКоличествоСканирумыхКодов.getText().toString().toInt()

        }catch (er: Exception) {
            Mint.logException(er)
        }
        AppSettings.instance?.настройкиСканирования!!.закрыватьПослеСканирования = checkBoxЗакрыватьПослеСканирования.isChecked
        AppSettings.instance?.настройкиСканирования!!.количествоКодовКоторыеНадоСосканировать=количествоСканируемыхКодов
        // If neither radio button is checked, the full-screen flag keeps its previous value.
        if (radioButtonСканироватьВсемЭкраном.isChecked()){
            AppSettings.instance?.настройкиСканирования!!.сканироватьПолнымЭкраном=true
        }
        if (radioButtonСканироватьСрамкой.isChecked()){
            AppSettings.instance?.настройкиСканирования!!.сканироватьПолнымЭкраном=false
        }
        // Defaults used when the frame width or height text does not parse as a Float.
        var sightWidthFloat: Float=300F
        var sightHeightFloat: Float=300F
        val sightWidth = textInputEditTextШиринаРамки.getText().toString()
        val sightHeight = textInputEditTextВысотаРамки.getText().toString()

        try {
            sightWidthFloat=sightWidth.toFloat()

        }catch (er: Exception) {
            Mint.logException(er)
        }

        try {
            sightHeightFloat=sightHeight.toFloat()
        }catch (er: Exception) {
            Mint.logException(er)
        }

        // Stored as Float. настройкиToView shows them through toInt, which truncates: 250.7 is
        // shown as "250", and the next save stores 250.0.
        AppSettings.instance?.настройкиСканирования!!.ширинаПрицела = sightWidthFloat
        AppSettings.instance?.настройкиСканирования!!.высотаПрицела = sightHeightFloat

        AppSettings.instance?.emailПоУмолчению = textInputEditEmailПоУмолчению.text.toString()

        // описание сервиса
        AppSettings.instance?.имяСервлета = textInputEditИмяСервлета.getText().toString()
        // примечание
        AppSettings.instance?.примечаниеИзНастроек = textInputEditПримечание.getText().toString()
        // номер запуска
        AppSettings.instance?.номерЗапуска = textInputEditTextНомерЗапуска.getText().toString()
        // код задачи
        AppSettings.instance?.кодЗадачи = textInputEditTextКодЗадачи.getText().toString()
    }

    /**
     * The reverse of viewToНастройки: it fills every form field from AppSettings and throws on the
     * same !! if the scanning settings are null.
     */
    private fun настройкиToView(){

        textInputEditАдресСервера.setText (AppSettings.instance?.адресСервера)
        textInputEditКоличествоСканирумыхКодов.setText(AppSettings.instance?.настройкиСканирования!!.количествоКодовКоторыеНадоСосканировать.toString())
        // Clearing first and then checking one button leaves exactly one option selected.
        radioGroup.clearCheck()
        if (AppSettings.instance?.настройкиСканирования!!.сканироватьПолнымЭкраном){
            radioButtonСканироватьВсемЭкраном.setChecked(true)
        }
        else{
            radioButtonСканироватьСрамкой.setChecked(true)
        }

        checkBoxЗакрыватьПослеСканирования.setChecked(AppSettings.instance?.настройкиСканирования!!.закрыватьПослеСканирования )

        textInputEditИмяСервлета.setText (AppSettings.instance?.имяСервлета)
        textInputEditПримечание.setText (AppSettings.instance?.примечаниеИзНастроек)

        textInputEditTextНомерЗапуска.setText(AppSettings.instance?.номерЗапуска)
        textInputEditTextКодЗадачи.setText(AppSettings.instance?.кодЗадачи)


        textInputEditEmailПоУмолчению.setText(AppSettings.instance?.emailПоУмолчению)
        // toInt drops the fraction, so the form only ever shows whole numbers for the frame size.
        textInputEditTextШиринаРамки.setText(AppSettings.instance?.настройкиСканирования!!.ширинаПрицела.toInt().toString() )
        textInputEditTextВысотаРамки.setText(AppSettings.instance?.настройкиСканирования!!.высотаПрицела.toInt().toString() )
    }


    companion object {
        private const val PLUS_ONE_REQUEST_CODE = 0

        /**
         * Keys under which newInstance stores its two strings and onCreate reads them back.
         */
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"

        /**
         * Создание нового экземпляра фрагмента с заданными параметрами.
         *
         * @return Новый экземпляр фрагмента НастройкиFragment.
         */
        fun newInstance(param1: String, param2: String): НастройкиFragment {
            // The values go into the arguments Bundle rather than constructor parameters, so the
            // system can recreate the fragment with its no-argument constructor and onCreate can
            // still read them.
            val fragment = НастройкиFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.setArguments(args)
            fragment.Log_d(fragment.LOG_TAG, "НастройкиFragment.newInstance---001 ")
            return fragment
        }
    }

}// Требуемый пустой публичный конструктор
