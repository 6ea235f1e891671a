/*
 * Holds small UI helpers: a fixed list of placeholder tags, a long Snackbar tinted with the
 * theme's primary color, and a random identifier generator. The object keeps no state between
 * calls, and each read of the tag list builds new objects.
 */
package app.main.storage

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import app.main.models.TagModel
import alina.allanas.autoreply.R
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {

    /**
     * Builds a new list on each read, holding sixteen tags in this fixed order; each TagModel has
     * only its title set.
     */
    val placeholders:
            Collection<TagModel>
        get() {
            val list_of_items: MutableList<TagModel> = java.util.ArrayList()
            list_of_items.add(TagModel().apply { title = "#App_URL" })
            list_of_items.add(TagModel().apply { title = "#ReceivedMessage" })
            list_of_items.add(TagModel().apply { title = "#SenderName" })
            list_of_items.add(TagModel().apply { title = "#SenderFirstName" })
            list_of_items.add(TagModel().apply { title = "#SenderLastName" })
            list_of_items.add(TagModel().apply { title = "#BatteryLevel" })
            list_of_items.add(TagModel().apply { title = "#Date" })
            list_of_items.add(TagModel().apply { title = "#Time_12H" })
            list_of_items.add(TagModel().apply { title = "#Time_24H" })
            list_of_items.add(TagModel().apply { title = "#AM_PM" })
            list_of_items.add(TagModel().apply { title = "#DAY_OF_WEEK" })
            list_of_items.add(TagModel().apply { title = "#DAY_OF_MONTH" })
            list_of_items.add(TagModel().apply { title = "#DAY_OF_YEAR" })
            list_of_items.add(TagModel().apply { title = "#Hour_12" })
            list_of_items.add(TagModel().apply { title = "#Hour_24" })
            list_of_items.add(TagModel().apply { title = "#MINUTE" })
            return list_of_items
        }

    fun showSnackbar(view: View, message: String) {
        val snackbar: Snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        val snackbar_view: View? = snackbar.getView()
        // The background takes the theme's primary color. The white action text shows only if an
        // action is added, and this method adds none.
        snackbar_view!!.setBackgroundColor(getThemeColor(view.context))
        snackbar.setActionTextColor(ColorStateList.valueOf(Color.WHITE))
        snackbar.show()
    }

    // 25 random characters from digits and upper/lower case letters
    fun randomString():
            String {
        // There are 62 allowed characters, and each of the 25 positions is drawn independently, so
        // characters may repeat.
        val allowedChars: Array<Char> = ('0'..'9').toList().toTypedArray() +
                ('A'..'Z').toList().toTypedArray() +
                ('a'..'z').toList().toTypedArray()
        return (1..25)
                .map { allowedChars.random() }
                .joinToString("")
    }

    private fun getThemeColor(context: Context):
            Int {
        val typedValue = TypedValue()
        val a: TypedArray =
                context.obtainStyledAttributes(
                    typedValue.data,
                    intArrayOf(R.attr.colorPrimary, R.attr.colorPrimaryDark)
                )
        // Index 0 is colorPrimary. The app's colorPrimary resource is the fallback when the theme
        // leaves that attribute undefined.
        val color =
                a.getColor(
                    0, ContextCompat.getColor(
                        context, alina.allanas.autoreply.R.color.colorPrimary
                    )
                )
        // After recycle the TypedArray must not be used, so the color is read before this call.
        a.recycle()
        return color
    }

}
