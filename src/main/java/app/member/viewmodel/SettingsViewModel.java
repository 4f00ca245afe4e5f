package app.member.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds two boolean flags and two text values as LiveData for observers.
 */
@StabilityInferred(parameters = 0)
public final class SettingsViewModel extends ViewModel {
    public MutableLiveData<Boolean> enabledFlag;
    public MutableLiveData<Boolean> disabledFlag = new MutableLiveData(false);

    public MutableLiveData<String> dotDashText = new MutableLiveData("-.-.-");

    public MutableLiveData<String> dashText = new MutableLiveData("- -");


    public final MutableLiveData<String> getDashText() {
        return this.dashText;
    }

    public final MutableLiveData<String> getDotDashText() {
        return this.dotDashText;
    }

    public final MutableLiveData<Boolean> getEnabledFlag() {
        return this.enabledFlag;
    }

    public final MutableLiveData<Boolean> getDisabledFlag() {
        return this.disabledFlag;
    }

    public SettingsViewModel() {
        super();
        // enabledFlag starts true, while disabledFlag starts false.
        this.enabledFlag = new MutableLiveData(Boolean.TRUE);
        new MutableLiveData(Boolean.TRUE);
    }
}
