/*
 * Two plain properties that the screens set and read; both stay null until set, and they outlive
 * configuration changes along with the ViewModel.
 */
package payment

import androidx.lifecycle.ViewModel
import com.valnelor.payment.model.B2eAutoErrModel

/**
 * The "data has errors" page of a subsidy application: why the automatic check failed, and the
 * data that was sent, to send again once corrected.
 */
class B2eErrorViewModel : ViewModel() {
    var errModel: B2eAutoErrModel? = null
    var submitMap: HashMap<String, String>? = null
}
