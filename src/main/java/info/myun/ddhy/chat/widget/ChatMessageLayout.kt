/*
 * Shows a centered gray time label above a message row and words the sent time relative to today.
 * The label is inserted as the first child in init and stays hidden until showSendTime fills it
 * from a Date. hideSendTime hides it again. The wording depends on diffDay, which counts whole
 * calendar days between now and the send time.
 */
package info.myun.ddhy.chat.widget

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import java.util.Calendar
import java.util.Date

class ChatMessageLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {
    /**
     * Lazy, but init reads it at once, so it exists from construction on. The 12dp padding is
     * converted to pixels for the screen density.
     */
    private val createTimeView by lazy {
        AppCompatTextView(context).apply {
            textSize = 12F
            gravity = Gravity.CENTER
            setTextColor(ResourcesCompat.getColor(resources, android.R.color.darker_gray, null))
            visibility = GONE
            //框出内容区域
            val margin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12F, resources.displayMetrics)
                    .toInt()
            setPadding(margin, margin, margin, margin)
        }
    }

    init {
        orientation = VERTICAL
        //添加一个时间显示
        addView(createTimeView, 0)
        createTimeView.visibility = GONE
    }

    fun hideSendTime() {
        createTimeView.visibility = GONE
    }

    /**
     * Clearing each calendar and setting only year, month and day drops the time of day, so the
     * millisecond gap counts whole days. Example: sent at 23:50 and read at 00:10 the next day
     * gives 86400 seconds, which is 1. A future send time gives a negative count.
     */
    private fun diffDay(curr: Calendar, send: Calendar): Int {
        val currDate = Calendar.getInstance()
        currDate.clear()
        currDate.set(curr[Calendar.YEAR], curr[Calendar.MONTH], curr[Calendar.DAY_OF_MONTH])
        val sendDate = Calendar.getInstance()
        sendDate.clear()
        sendDate.set(send[Calendar.YEAR], send[Calendar.MONTH], send[Calendar.DAY_OF_MONTH])
        val seconds = (currDate.timeInMillis - sendDate.timeInMillis) / 1000
        val minute = seconds / 60
        val hour = minute / 60
        val day = hour / 24
        return day.toInt()
    }

    fun showSendTime(date: Date) {
        //显示发送时间
        createTimeView.visibility = VISIBLE
        createTimeView.text = run {
            val currTime = Calendar.getInstance()
            val sendCalendar = Calendar.getInstance()
            sendCalendar.time = date
            val diffDay = diffDay(currTime, sendCalendar)
            val currYear = currTime[Calendar.YEAR]
            val currMonth = currTime[Calendar.MONTH] + 1
            val currWeek = currTime[Calendar.WEEK_OF_MONTH]
            val currDay = currTime[Calendar.DAY_OF_YEAR]
            val sendYear = sendCalendar[Calendar.YEAR]
            val sendMonth = sendCalendar[Calendar.MONTH] + 1
            val sendWeek = sendCalendar[Calendar.WEEK_OF_MONTH]
            // DAY_OF_WEEK is 1 for Sunday, so subtracting one indexes the seven-character string
            // from 0.
            val sendDay = "日一二三四五六"[sendCalendar[Calendar.DAY_OF_WEEK] - 1]
            val sendYearDay = sendCalendar[Calendar.DAY_OF_YEAR]
            when (diffDay) {
                0 -> {
                    DateFormat.format("HH:mm", sendCalendar)
                }
                1 -> {
                    DateFormat.format("昨天HH:mm", sendCalendar)
                }
                else -> {
                    // This branch covers two or more days back and negative counts. The weekday
                    // form needs the same year, month and week of month; otherwise the year
                    // decides whether it is printed.
                    when {
                        currYear == sendYear && currMonth == sendMonth && currWeek == sendWeek -> {
                            DateFormat.format("星期${sendDay}HH:mm", sendCalendar)
                        }
                        currYear == sendYear -> {
                            DateFormat.format("MM月dd日 HH:mm", sendCalendar)
                        }
                        else -> {
                            DateFormat.format("yyyy年MM月dd日 HH:mm", sendCalendar)
                        }
                    }
                }
            }
        }
        createTimeView.visibility = VISIBLE
    }
}
