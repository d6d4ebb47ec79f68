package ru.albevik.platformsuai.android.tools

import androidx.lifecycle.MutableLiveData

/**
 * A LiveData that holds a value from the start and keeps the last one set.
 */
class ValueKeeperLiveData<T>(value: T) : MutableLiveData<T>(value)
