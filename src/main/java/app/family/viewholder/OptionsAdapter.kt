/*
 * Array adapter rendering the given option strings, one row each, with dialog_custom_item_layout2.
 */
package app.family.viewholder

import android.widget.ArrayAdapter
import androidx.fragment.app.FragmentActivity
import com.weldeto.haitangjiaoyou.R

class OptionsAdapter(
    val activity: FragmentActivity,
    val items: Array<String>
): ArrayAdapter<String>(activity, R.layout.dialog_custom_item_layout2, items) {

}
