package app.slider

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.tool.imgSlider.VideosModel

class SlideViewModel : ViewModel() {

    val messageLiveData = MutableLiveData<String?>()
    val photoUrlsLiveData = MutableLiveData<ArrayList<String>>()

    var videos: ArrayList<VideosModel?>? = null
    var slideCount: Int = 0
    var currentIndex: Int = 0
    var totalCount: Int = 0
    var intervalMillis: Long = 3000 // 預設 3 秒
    var title: String? = null
    var layoutType: String = "layout" // 預設值為 "layout"

    val isLayout: Boolean
        get() = layoutType == "layout"

    val isCustomLayout: Boolean
        get() = layoutType != "layout"


    /**
     * Drops repeated URLs unless that entry carries a video, keeping newVideos aligned
     * index-for-index with newUrls. For ["a","a","b"] with no videos the result is ["a","b"].
     */
    fun setSlides(urls: ArrayList<String>?, videoList: ArrayList<VideosModel?>?) {
        val newUrls = ArrayList<String>()
        val newVideos = if (videoList != null) ArrayList<VideosModel?>() else null
        if (urls != null) {
            for (i in urls.indices) {
                // Assumes videoList is at least as long as urls; a shorter list throws.
                if (!newUrls.contains(urls[i]) || videoList != null && videoList[i] != null) {
                    newUrls.add(urls[i])
                    if (videoList != null && newVideos != null) {
                        newVideos.add(videoList[i])
                    }
                }
            }
        }
        // Fresh list so observers see a new instance instead of a mutated old one.
        photoUrlsLiveData.value = newUrls // 使用新集合更新 LiveData
        videos = newVideos
    }

}
