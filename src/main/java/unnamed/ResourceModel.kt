package unnamed

import androidx.lifecycle.viewModelScope
import com.ralvitec.replacement.xjsjhjtbzs.bean.UiStatu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResourceModel:BaseViewModel() {

    private val mutableState = MutableStateFlow(UiStatu())
    val state = mutableState.asStateFlow()

    init {
        scanAll()
    }

    fun scanAll(){

        viewModelScope.launch {

            mutableState.update {
                it.copy(isScanning = true)
            }

            // Fetcher reads run off the main thread; update() is atomic, so writing state here is
            // allowed.
            withContext(Dispatchers.IO){
                try {

                    val resultImageList = MediaFilesFetcher.images
                    val resultVideoList = MediaFilesFetcher.videos
                    val resultAudioList = MediaFilesFetcher.audio
                    val resultDocList = MediaFilesFetcher.documents
                    // One update sets all lists and clears the flag, so collectors never see a
                    // partial result.
                    mutableState.update {
                        it.copy(
                            images = resultImageList,
                            videos = resultVideoList,
                            audios = resultAudioList,
                            documents = resultDocList,
                            isScanning = false
                        )
                    }

                } catch (e: Exception) {

                    // On failure earlier lists stay; only the scanning flag is cleared.
                    mutableState.update {
                        it.copy(
                            isScanning = false
                        )
                    }

                }
            }
        }
    }
}
