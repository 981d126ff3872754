/*
 * Runs the app's single-activity shell: a toolbar, a navigation drawer and one fragment container
 * whose content is swapped between the scanning, history, detail and settings fragments. Fragments
 * report back through onFragmentInteraction with a Результат. Its action code is routed to a
 * fragment switch, a notification sound or a progress-bar toggle. onCreate must finish before any
 * of these run: it sets context, wires the drawer, requests camera and storage permissions, seeds
 * default settings when no server address is stored, and shows the scanning fragment first. Each
 * fragment switch goes through отобразитьФрагмент, and the back key toggles between scanning and
 * history.
 */
package com.lab.qr20.activity

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.lab.qr20.R
import com.lab.qr20.МоиКонстанты
import com.lab.qr20.Результат
import com.lab.qr20.fragments.БасеФрагмент
import com.lab.qr20.fragments.DetailFragment
import com.lab.qr20.fragments.ИсторияFragment
import com.lab.qr20.fragments.НастройкиFragment
import com.lab.qr20.fragments.СканированиеFragment
import com.lab.qr20.log.LogMy
import com.lab.qr20.settings.AppSettings
import com.lab.qr20.settings.SettingsHelper
import com.lib.getpermissions.GetPermissions
import com.splunk.mint.Mint

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as the listener for both the drawer menu and the fragments, so menu taps and fragment
 * requests reach the same private display methods.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, БасеФрагмент.OnFragmentInteractionListener {

    /**
     * Set to the activity itself in onCreate; dialogs, MediaPlayer and toasts use it, so reading
     * it before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    internal val LOG_TAG = "MainActivityLT"
    /**
     * Nullable because it is only found in onCreate; progressBarShow uses a safe call, so calls
     * made earlier do nothing.
     */
    private var progressBar: ProgressBar? = null
    /**
     * Holds at most one player at a time: playSound releases the old one before creating the next,
     * and onDestroy releases the last.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Keeps the most recent toast so showToast can cancel it before showing a new one.
     */
    private var toast: Toast? = null
    /**
     * A constant true, so the enabled check in playSound always passes.
     */
    private val soundClickEnabledb = true
    private val handler = Handler(IncomingHandlerCallback())
    /**
     * Logger behind Log_d, Log_e and Log_i.
     */
    private var log: LogMy = LogMy()

    /**
     * Compares the action code against each constant in turn and runs the first match; a code that
     * matches none is ignored. For example, a Результат whose сделатьДействие equals
     * МоиКонстанты.SOUND plays the message sound and changes no fragment.
     */
    override fun onFragmentInteraction(результат: Результат) {
        Log_d(LOG_TAG, "MainActivity.onFragmentInteraction---001 " + результат)
        val сделатьДействие: Int = результат.сделатьДействие
        if (сделатьДействие == МоиКонстанты.ОТОБРАЗИТЬ_СКАНИРОВАНИЕ_ФРАГМЕНТ) {
            отобразитьСканированиеФрагмент()
        } else if (сделатьДействие == МоиКонстанты.SOUND) {
            sound()
        } else if (сделатьДействие == МоиКонстанты.ОТОБРАЗИТЬ_ДЕТАЛИЗАЦИЯ_ФРАГМЕНТ) {
            отобразитьДетализацияФрагмент()
        } else if (сделатьДействие == МоиКонстанты.ОТОБРАЗИТЬ_СПИСОК_ФРАГМЕНТ) {
            отобразитьИсторияФрагмент()
        } else if (сделатьДействие == МоиКонстанты.PROGRESS_SHOW_TRUE) {
            // Safe to request from a background thread, because progressBarShow posts the change
            // to the view.
            progressBarShow(true)
        } else if (сделатьДействие == МоиКонстанты.PROGRESS_SHOW_FALSE) {
            progressBarShow(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below, or those lookups find nothing.
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.title = title
        Log_d(LOG_TAG, "MainActivity.onCreate---001")

        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { }

        context = this

        progressBar = findViewById<ProgressBar>(R.id.progressBar)

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        val menu = navigationView.menu
        val item = menu.findItem(R.id.navПривязка)
        // Hides the navПривязка entry, so the drawer never offers it even though
        // onNavigationItemSelected still handles its id.
        item.isVisible = false
        // Ties the toolbar's drawer icon to the DrawerLayout; syncState after adding the listener
        // makes the icon match the drawer's current open or closed state.
        val toggle = object : ActionBarDrawerToggle(this, drawer, findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
        }
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        navigationView.setNavigationItemSelectedListener(this)

        // Queues the camera and external-storage permissions and passes 1 to проверитьИЗапросить.
        var m = GetPermissions(this)
        m.add(android.Manifest.permission.CAMERA)
        m.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        m.проверитьИЗапросить(1)

        val settingsHelper = SettingsHelper(context)
        settingsHelper.загрузитьНастройки()
        Log_d(LOG_TAG, "MainActivity.onCreate---001 AppSettings.instance?.адресСервера=" + AppSettings.instance?.адресСервера)
        // Also true when AppSettings.instance itself is null; the safe-call assignments then do
        // nothing, but сохранитьНастройки still runs. When the instance exists, the saved defaults
        // mean the next launch skips this block.
        if (AppSettings.instance?.адресСервера == null) {
            AppSettings.instance?.адресСервера = "http://qqq"
            AppSettings.instance?.портСервера = "qqq"
            AppSettings.instance?.имяСервиса = "qqq"
            AppSettings.instance?.имяСервлета = "qqq"
            AppSettings.instance?.примечаниеИзНастроек = ""
            settingsHelper.сохранитьНастройки()
        }
        // Clearing before adding means the list holds exactly one entry after every onCreate,
        // including re-creation after a rotation.
        stringArrayListVer.clear()
        getVerIndex = 0

        Log_d(LOG_TAG, "getVerThread---000 wifi")
        stringArrayListVer.add("OG+E+yj8ftaYGrnL1nOFfFCzPHo9ln387dY/a6ZU05FS9KXxd1/rwA==")

        // Shown without a back-stack entry, so scanning is the root screen.
        отобразитьСканированиеФрагмент()
    }

    private fun реклама() {

        MobileAds.initialize(this)

        val adView2 = findViewById<AdView>(R.id.adView2)
        val adView1 = findViewById<AdView>(R.id.adView)
        adView1.setVisibility(View.VISIBLE)
        val adRequest = AdRequest.Builder()
                .addTestDevice("339F6E7CCA009EE534B39AB1F2B7BDFF")
                .addTestDevice("83600D989FECB01679DE8B7C4AE47E7A")
                .build();

        adView2.loadAd(adRequest)
        adView2.adListener = object : AdListener() {

            override fun onAdLoaded() {
                Log_d(LOG_TAG, "onAdLoaded---001 ")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Log_d(LOG_TAG, "onAdFailedToLoad---001 " + errorCode)

            }

            override fun onAdOpened() {
                Log_d(LOG_TAG, "onAdOpened---001 ")
            }

            override fun onAdClicked() {
                Log_d(LOG_TAG, "onAdClicked---001 ")
            }

            override fun onAdLeftApplication() {
                Log_d(LOG_TAG, "onAdLeftApplication---001 ")
            }

            override fun onAdClosed() {
                Log_d(LOG_TAG, "onAdClosed---001 ")
            }

        }

    }

    private fun показатьДиалогВВодаПароля() {

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_password)
        dialog.setTitle(R.string.список_курьеров)
        val text = dialog.findViewById(R.id.dialogTextViewCaption) as TextView
        val text1 = dialog.findViewById(R.id.editText) as EditText
        text.setText(R.string.введите_пароль)
        val checkBoxОстатьсяВПамяти = dialog.findViewById(R.id.checkBoxОстатьсяВПамяти) as CheckBox
        val buttonYes = dialog.findViewById(R.id.buttonВвести) as TextView
        buttonYes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                checkBoxОстатьсяВПамяти.isChecked()
                val мm = SimpleDateFormat("MM").format(Date())
                val dd = SimpleDateFormat("dd").format(Date())
                var иtext: Int
                var passwordGenerated: Int
                иtext = -1
                try {
                    иtext = Integer.parseInt(text1.text.toString())
                } catch (e: Exception) {
                    Mint.logException(e)
                }

                // the password is the current month plus the day of the month
                passwordGenerated = Integer.parseInt(мm) + Integer.parseInt(dd)
                if (иtext == passwordGenerated) {
                    отобразитьНастройки()
                }
                dialog.dismiss()
            }
        })
        val buttonDismiss = dialog.findViewById(R.id.buttonNo) as TextView
        val onClickListener = View.OnClickListener { dialog.dismiss() }
        buttonDismiss.setOnClickListener(onClickListener)
        dialog.show()
    }

    /**
     * Reads versionName from this package's PackageInfo. If the package lookup throws
     * NameNotFoundException, the exception goes to Mint, an error is logged and "0" is returned.
     */
    internal fun getVerApp(context: Context): String {
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            Log_d(LOG_TAG, "getVerApp---001 pInfo.versionName=" + pInfo.versionName)
            return pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Mint.logException(e)
        }
        Log_e(LOG_TAG, "ERROR getVerApp---002 pInfo.versionName=" + 0)
        return "0"
    }

    /**
     * Posting to the bar's message queue runs the visibility change on the UI thread whatever
     * thread calls this. GONE, unlike INVISIBLE, also frees the bar's layout space.
     */
    fun progressBarShow(show: Boolean) {
        Log_d(LOG_TAG, "progressBarShow---000 ")
        progressBar?.post(object : Runnable {
            override fun run() {
                if (show) {
                    progressBar!!.setVisibility(View.VISIBLE)
                } else {
                    progressBar!!.setVisibility(View.GONE)
                }
            }
        });
    }

    /**
     * Replaces without a back-stack entry, like the detail screen below.
     */
    private fun отобразитьСканированиеФрагмент() {
        отобразитьФрагмент(СканированиеFragment.newInstance("", ""), false)
    }

    private fun отобразитьПривязку() {
    }

    private fun отобразитьДетализацияФрагмент() {
        отобразитьФрагмент(DetailFragment.newInstance("", ""), false)
    }

    /**
     * History and settings are added to the back stack, while scanning and detail are not.
     */
    private fun отобразитьИсторияФрагмент() {
        отобразитьФрагмент(ИсторияFragment.newInstance("", ""), true)
    }

    private fun отобразитьНастройки() {
        отобразитьФрагмент(НастройкиFragment.newInstance("", ""), true)
    }

    /**
     * An open drawer is closed first and nothing else happens. Otherwise the fragment in
     * item_detail_container picks the next screen. From scanning the back key opens history, from
     * history it returns to scanning, and from any other fragment id it goes to scanning.
     * super.onBackPressed is never called, so back never leaves the activity.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            val frag = supportFragmentManager.findFragmentById(R.id.item_detail_container) as БасеФрагмент
            Log_d("", "onBackPressed---001 frag=" + frag)
            Log_d("", "onBackPressed---002 frag.getClass()=" + frag.idФрагмент)
            when (frag.idФрагмент) {
                МоиКонстанты.FRAGMENT_ID_СКАНИРОВАНИЕ -> отобразитьИсторияФрагмент()
                МоиКонстанты.FRAGMENT_ID_ИСТОРИЯ -> отобразитьСканированиеФрагмент()
                else -> {
                    Log_d("", "onBackPressed---003 default")
                    отобразитьСканированиеФрагмент()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Each item closes the drawer, and returning true marks the tapped item as selected in the
     * NavigationView.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        val id = item.getItemId()
        when (id) {
            R.id.navПривязка -> отобразитьПривязку()
            R.id.navИстория -> отобразитьИсторияФрагмент()
            R.id.navСканирование -> отобразитьСканированиеФрагмент()
            R.id.navНастройки -> отобразитьНастройки()
            R.id.navВыход -> показатьДиалогВыхода()
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    fun sound() {
        Log_d(LOG_TAG, "sound---001 ")
        playSound(R.raw.message, "message")
    }

    /**
     * Releasing before create keeps at most one native player alive when sounds are triggered in
     * quick succession. MediaPlayer.create returns null when the resource cannot be prepared, so
     * start uses a safe call and such a failure is silent.
     */
    fun playSound(idRes: Int, имя: String) {
        Log_d(LOG_TAG, "playSound---001 " + soundClickEnabledb + " " + mediaPlayer + " " + idRes + " " + имя)
        if (soundClickEnabledb == true) {
            if (mediaPlayer != null) {
                Log_d(LOG_TAG, "playSound---002 " + mediaPlayer)
                mediaPlayer?.release()
                Log_d(LOG_TAG, "playSound---003 " + mediaPlayer)
                mediaPlayer = null
                Log_d(LOG_TAG, "playSound---003 " + mediaPlayer)
            }
            Log_d(LOG_TAG, "playSound---004 " + mediaPlayer)
            mediaPlayer = MediaPlayer.create(context, idRes)
            mediaPlayer?.start()
            Log_d(LOG_TAG, "playSound---005 " + mediaPlayer)
        }
    }

    /**
     * Confirm calls finish and then dismisses the dialog; cancel only dismisses it. The checkbox
     * value is read but has no effect.
     */
    private fun показатьДиалогВыхода() {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_exit)
        dialog.setTitle(R.string.список_курьеров)
        val text = dialog.findViewById<TextView>(R.id.dialogTextViewCaption)
        text.setText(R.string.Вы_дейcтвительно_хотите_выйти)

        val checkBoxОстатьсяВПамяти = dialog.findViewById<CheckBox>(R.id.checkBoxОстатьсяВПамяти)
        val buttonYes = dialog.findViewById<TextView>(R.id.buttonYes)
        buttonYes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                checkBoxОстатьсяВПамяти.isChecked()
                finish()
                dialog.dismiss()
            }
        })
        val buttonDismiss = dialog.findViewById<TextView>(R.id.buttonNo)
        val onClickListener = View.OnClickListener { dialog.dismiss() }
        buttonDismiss.setOnClickListener(onClickListener)
        dialog.show()
    }

    /**
     * Acts only when the layout contains item_detail_container_main, and otherwise does nothing.
     * The fragment always goes into item_detail_container. When помнитьРодителя is true the
     * transaction is pushed onto the back stack with a null name. commit is asynchronous, so the
     * new fragment is attached on a later main-thread pass.
     */
    private fun отобразитьФрагмент(fragment: Fragment, помнитьРодителя: Boolean) {
        if (findViewById<View>(R.id.item_detail_container_main) != null) {
            Log_d(LOG_TAG, "MainActivity.onCreate---002")
            if (помнитьРодителя) {
                supportFragmentManager.beginTransaction().replace(R.id.item_detail_container, fragment).addToBackStack(null).commit()
            } else {
                supportFragmentManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit()
            }
            Log_d(LOG_TAG, "MainActivity.onCreate---003")
        }
    }

    override fun onResume() {
        super.onResume()
        Log_d(LOG_TAG, "MainActivity.onResume---001 ")
    }

    /**
     * Releases the player before super.onDestroy so its native resources do not outlive the
     * activity.
     */
    override fun onDestroy() {
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    /**
     * bCancell must not be null, because !! throws. When it is true, the previous toast is
     * cancelled first. Each toast is long, shown at the top and offset 100 pixels down.
     */
    fun showToast(bCancell: Boolean?, text: String) {
        if (bCancell!!) {
            if (toast != null) {
                toast?.cancel()
            }
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG)
        toast?.setGravity(Gravity.TOP, 0, 100)
        toast?.show()

    }

    /**
     * Logs each message's what value and returns true, marking it handled.
     */
    private inner class IncomingHandlerCallback : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {
            Log_d(LOG_TAG, "handleMessage---000 msg.what=" + msg.what)
            return true
        }
    }

    /**
     * Cleared and given one entry in onCreate; getVerIndex is reset to 0 at the same point.
     */
    internal var stringArrayListVer: ArrayList<String> = ArrayList<String>()

    private var getVerIndex = 0

    /**
     * The tag argument is not used and messages always go under LOG_TAG. The empty tags passed
     * from onBackPressed therefore still log as MainActivityLT.
     */
    internal fun Log_d(s1: String, s2: String) {
        log.d(LOG_TAG, s2);
    }

    internal fun Log_e(s1: String, s2: String) {
        log.e(LOG_TAG, s2);
    }

    /**
     * Unlike Log_d and Log_e, this prefixes s1 to the message text, still under LOG_TAG.
     */
    private fun Log_i(s1: String, s2: String) {
        log.i(LOG_TAG, s1 + " " + s2);
    }
}
