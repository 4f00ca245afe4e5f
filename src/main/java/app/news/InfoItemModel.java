package app.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import com.valnelor.R;
import com.valnelor.member.model.MBRNotifications;

import image.ImageData;

@StabilityInferred(parameters = 0)
public final class InfoItemModel extends ViewModel {

    public MBRNotifications notification;
    public int newsId;
    public ImageData imageData = new ImageData();

    public final int getNewsId() {
        return this.newsId;
    }

    public final MBRNotifications getNotification() {
        return this.notification;
    }

    public final String getMessageText() {
        MBRNotifications notification = this.notification;
        String message = notification == null ? null : notification.getMessage();
        return message == null ? "" : message;
    }

    public final int getMessageVisibility() {
        MBRNotifications notification = this.notification;
        return (TextUtils.isEmpty(notification == null ? null : notification.getMessage()) ? View.INVISIBLE : View.VISIBLE);
    }

    public final String getTimeText() {
        MBRNotifications notification = this.notification;
        String time = notification == null ? null : notification.getTime();
        return time == null ? "" : time;
    }

    public final int getTimeVisibility() {
        MBRNotifications notification = this.notification;
        String time = notification == null ? null : notification.getTime();
        return (TextUtils.isEmpty(time) ? View.INVISIBLE : View.VISIBLE);
    }

    public final String getTitleText() {
        MBRNotifications notification = this.notification;
        String title = notification == null ? null : notification.getTitle();
        return title == null ? "" : title;
    }

    public final ImageData getImageData() {
        return this.imageData;
    }

    public final int getTitleVisibility() {
        MBRNotifications notification = this.notification;
        String title = notification == null ? null : notification.getTitle();
        return (TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
    }

    public final void bind(MBRNotifications notification, Integer newsId) {
        this.notification = notification;
        this.newsId = newsId == null ? 0 : newsId.intValue();
        initImage();
    }

    public final void initImage() {
        ImageData imageData = this.imageData;
        MBRNotifications notification = getNotification();
        String image = notification == null ? null : notification.getImage();
        if (image == null) {
            image = "";
        }
        imageData.setImageUrl(image);
        imageData.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageData.setPlaceholderScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageData.setPlaceholder(R.drawable.ic_mountain);
        imageData.setTag("news" + getNewsId());
        imageData.setWidth(400);
        imageData.setHeight(400);
    }
}
