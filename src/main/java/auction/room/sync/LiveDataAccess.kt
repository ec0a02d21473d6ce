package auction.room.sync

import androidx.lifecycle.MutableLiveData

// The sync code reads and writes the view model's live data through get() and set().

internal fun <T> MutableLiveData<T>.get(): T? = value

internal fun <T> MutableLiveData<T>.set(value: T) {
    this.value = value
}
