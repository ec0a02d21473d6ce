package withdraw.records

import com.obvovik.base.event.BaseEvent

/** A withdraw-record page answer goes through the list's own event handling. */
fun WithdrawRecordsListPresenter.handleRecordsEvent(event: BaseEvent) = handleEvent(event)
