/*
 * Holds the reload row's three texts as LiveData, so the views bound to them update whenever a
 * value is set or posted.
 */
package com.valnelor.tool.others.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Texts of a "reload" row shown when a list can't be loaded: its title, subtitle and button.
 */
class ReloadViewModel : ViewModel() {
    val titleStr = MutableLiveData<String>()
    val subTitleStr = MutableLiveData<String>()
    val btnStr = MutableLiveData<String>()
}
