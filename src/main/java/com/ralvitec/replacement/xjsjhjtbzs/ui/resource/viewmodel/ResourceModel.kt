/*
 * Creating the model starts a coroutine that sets uiLoad, scans images, videos, audio and
 * documents through ResourceScanner, and publishes all four lists together in a LiveData of
 * UiStatu with uiLoad cleared.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.resource.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvitec.replacement.xjsjhjtbzs.bean.UiStatu
import kotlinx.coroutines.launch
import unnamed.ResourceScanner

class ResourceModel : ViewModel() {

    var uiState = MutableLiveData(UiStatu())


    init {
        scanAll()
    }

    fun scanAll() {
        viewModelScope.launch {
            try {

                // Show the loading state while the resources are scanned
                uiState.value = UiStatu(uiLoad = true)


                // The scans run one after another, so nothing is shown until all four finish.
                val imageFiles = ResourceScanner.scanImages()
                val videoFiles = ResourceScanner.scanVideos()
                val audioFiles = ResourceScanner.scanAudios()
                val docFiles = ResourceScanner.scanDocuments()


                uiState.value = UiStatu(
                    touunachu5 = imageFiles,
                    touunachu4 = videoFiles,
                    touunachu3 = audioFiles,
                    touunachu2 = docFiles,
                    uiLoad = false
                )

            } catch (e: Exception) {
                // An exception from any scan discards lists already found, since a fresh UiStatu
                // holds only defaults.
                uiState.value = UiStatu(uiLoad = false)
            }
        }
    }
}
