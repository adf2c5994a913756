/*
 * Creating the model starts a coroutine that marks the state as loading, reads contacts through
 * ContactScanner, then publishes them in a StateFlow of UiStatu with loading cleared.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.resource.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvitec.replacement.xjsjhjtbzs.bean.UiStatu
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.ContactScanner

class ContactViewModel : ViewModel() {


    var uiState = MutableStateFlow(UiStatu())


    init {
        getData()
    }

    fun getData() {
        viewModelScope.launch {
            try {

                // Show the loading state while contacts are read
                uiState.value = UiStatu(isLoading = true)

                val 数据 = ContactScanner.scanContacts()

                uiState.value = UiStatu(contacts = 数据, isLoading = false)

            } catch (e: Exception) {
                // Any exception publishes a fresh UiStatu, so contacts revert to its defaults.
                uiState.value = UiStatu(isLoading = false)
            }
        }
    }
}
