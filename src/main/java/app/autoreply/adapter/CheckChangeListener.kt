package app.autoreply.adapter

import android.widget.CompoundButton

/**
 * A listener to respond when the state of the 'checkbox' of the days of the week changes
 */
class CheckChangeListener(private val owner: SpecificTimesAdapter.SpecificTimeViewHolder) : CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val position : Int = buttonView.tag as Int
        // The tag is the day's index into rule.days, from 0 to 6. Any other Int changes nothing,
        // while a missing or non-Int tag throws at the cast.
        when(position) {
            0 -> owner.adapter.rule.days[0] = isChecked
            1 -> owner.adapter.rule.days[1] = isChecked
            2 -> owner.adapter.rule.days[2] = isChecked
            3 -> owner.adapter.rule.days[3] = isChecked
            4 -> owner.adapter.rule.days[4] = isChecked
            5 -> owner.adapter.rule.days[5] = isChecked
            6 -> owner.adapter.rule.days[6] = isChecked
        }

    }


}
