/*
 * Loads image, video, audio and document lists from MediaFilesFetcher and exposes them as
 * read-only UI state. Creating the model starts a scan, and each scanAll call marks loading, reads
 * the four lists off the main thread, then publishes them together.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvitec.replacement.xjsjhjtbzs.bean.UiStatu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResourceModel:ViewModel() {

    private val mutableState = MutableStateFlow(UiStatu())
    val state = mutableState.asStateFlow()

    init {
        scanAll()
    }

    fun scanAll(){

        viewModelScope.launch {

            // Marked before switching to IO, so observers see loading while the fetch runs.
            mutableState.update {
                it.copy(isLoading = true)
            }

            withContext(Dispatchers.IO){
                try {

                    val resultImageList = MediaFilesFetcher.instance.images
                    val resultVideoList = MediaFilesFetcher.instance.videos
                    val resultAudioList = MediaFilesFetcher.instance.audio
                    val resultDocList = MediaFilesFetcher.instance.documents
                    // One update writes all four lists and clears loading, so observers never see
                    // a partial result.
                    mutableState.update {
                        it.copy(
                            images = resultImageList,
                            videos = resultVideoList,
                            audios = resultAudioList,
                            documents = resultDocList,
                            isLoading = false
                        )
                    }

                } catch (e: Exception) {

                    // On failure the previous lists stay; only the loading flag is cleared.
                    mutableState.update {
                        it.copy(
                            isLoading = false
                        )
                    }

                }
            }
        }
    }
}
