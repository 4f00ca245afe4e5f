package app.order.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 查詢表單。放：輸入關鍵字、標題與提示文字、錯誤代碼、載入狀態
 */
class FormViewModel : ViewModel() {
    var keyword: String = ""
    var pendingKeyword : String = ""

    val titleText: ObservableField<String> = ObservableField<String>("")
    val subtitleText: ObservableField<String> = ObservableField<String>("")
    val hintText: ObservableField<String> = ObservableField<String>("")
    /**
     * Starts as null, meaning no error; loading likewise starts false before any query.
     */
    val errorCode: MutableLiveData<Int?> = MutableLiveData<Int?>(null)
    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
}
