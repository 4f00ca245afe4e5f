package app.binding;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valnelor.common.webview.EzWebView;

/**
 * Abstract binding that holds a video view and a web view, with no bound variables.
 */
public abstract class VideoWebBinding extends ViewDataBinding {

    @NonNull
    public final EzWebView webView;

    @NonNull
    public final VideoView videoView;

    public VideoWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
        VideoView videoView, EzWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoView = videoView;
        this.webView = webView;
    }
}
