// Stand-in for what Kotlin's kotlin-android-extensions plugin generates for fragment_setting (the
// plugin does not load in kotlin-maven-plugin): each view that НастройкиFragment reads, looked
// up by the id of the same name in the fragment's view.
package kotlinx.android.synthetic.main.fragment_setting

import android.support.design.widget.TextInputEditText
import android.support.v4.app.Fragment
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import com.lab.qr20.R

/**
 * With no view these throw; the plugin's code gives null.
 */
val Fragment.radioGroup: RadioGroup get() = view!!.findViewById(R.id.radioGroup)
val Fragment.radioButtonСканироватьВсемЭкраном: RadioButton get() = view!!.findViewById(R.id.radioButtonСканироватьВсемЭкраном)
val Fragment.radioButtonСканироватьСрамкой: RadioButton get() = view!!.findViewById(R.id.radioButtonСканироватьСрамкой)
val Fragment.checkBoxЗакрыватьПослеСканирования: CheckBox get() = view!!.findViewById(R.id.checkBoxЗакрыватьПослеСканирования)
val Fragment.textInputEditTextШиринаРамки: TextInputEditText get() = view!!.findViewById(R.id.textInputEditTextШиринаРамки)
val Fragment.textInputEditTextВысотаРамки: TextInputEditText get() = view!!.findViewById(R.id.textInputEditTextВысотаРамки)
val Fragment.textInputEditEmailПоУмолчению: TextInputEditText get() = view!!.findViewById(R.id.textInputEditEmailПоУмолчению)
