/*
 * Success callback that posts the first meeting row to toCustomerMeeting, or posts null when there
 * are no rows; a null result posts nothing.
 */
package info.myun.ddhy.chat

import info.myun.ddhy.chat.repository.dto.MeetingDto
import info.myun.ddhy.chat.repository.dto.RowsDto

internal class ChatViewModelLoadNewestMeetingPostNewest(private val model: ChatViewModel) : (RowsDto<MeetingDto>?) -> Unit {
    override fun invoke(dto: RowsDto<MeetingDto>?) {
        dto?.run {
            model.toCustomerMeeting.postValue(rows.firstOrNull())
        }
    }
}
