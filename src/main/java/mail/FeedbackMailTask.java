/*
 * Runs as an AsyncTask: onPreExecute shows the loading dialog, doInBackground builds and sends the
 * mail off the UI thread and returns whether sending worked, and onPostExecute turns that into a
 * dialog. The activity is held weakly, so the running task does not keep a closed screen alive,
 * and that screen is left alone when the result arrives.
 */
package mail;

import android.os.AsyncTask;

import com.valnelor.common.BaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends the member's feedback mail (MBRFeedbackActivity) with the picked photos attached, over
 * SMTP in the background. Its arguments are (mailTo list, title, content, photo paths, context).
 * The mail server is a setting: the system properties "valnelor.mail.host" (default this machine,
 * 127.0.0.1) and "valnelor.mail.port" (default 25); the sender is JavaMail's local address, which
 * "mail.from" sets. When the mail is sent the screen gets the "mailSuccess" dialog, whose answer
 * closes it; otherwise an alert.
 */
public class FeedbackMailTask extends AsyncTask<Object, Void, Boolean> {

    public static final String HOST_PROPERTY = "valnelor.mail.host";
    public static final String PORT_PROPERTY = "valnelor.mail.port";

    public final WeakReference<BaseActivity> activityRef;

    public FeedbackMailTask(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPreExecute() {
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.showLoadingDialog();
        }
    }

    @Override
    public Boolean doInBackground(Object... params) {
        // params must hold these four values in this order; the casts run before the try, so a
        // mismatch throws instead of giving false.
        List<?> mailTo = (List<?>) params[0];
        String title = (String) params[1];
        String content = (String) params[2];
        List<?> photoPaths = (List<?>) params[3];
        try {
            Properties props = new Properties();
            // The settings are read on every run, so a change to the system properties affects the
            // next mail.
            props.put("mail.smtp.host", System.getProperty(HOST_PROPERTY, "127.0.0.1"));
            props.put("mail.smtp.port", System.getProperty(PORT_PROPERTY, "25"));
            if (System.getProperty("mail.from") != null) {
                props.put("mail.from", System.getProperty("mail.from"));
            }
            MimeMessage message = new MimeMessage(Session.getInstance(props));
            // With no argument, setFrom takes the session's local address, which the mail.from
            // copy above supplies.
            message.setFrom();
            for (Object to : mailTo) {
                // Each item's toString must parse as an address; one bad address fails the whole
                // mail.
                message.addRecipient(Message.RecipientType.TO, new InternetAddress(to.toString()));
            }
            // UTF-8 lets Chinese titles and text survive MIME encoding.
            message.setSubject(title, "UTF-8");

            Multipart parts = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setText(content, "UTF-8");
            parts.addBodyPart(text);
            for (Object path : photoPaths) {
                MimeBodyPart photo = new MimeBodyPart();
                // Every path becomes its own attachment; an empty list sends text only, and a
                // missing file makes the send fail.
                photo.attachFile(new File(path.toString()));
                parts.addBodyPart(photo);
            }
            message.setContent(parts);
            Transport.send(message);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean sent) {
        BaseActivity activity = activityRef.get();
        // A finishing activity gets no dialog, and neither does one that has already been
        // collected.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.hideLoadingDialog();
        if (sent) {
            activity.showDialog("感謝您的意見回饋", null, "mailSuccess", "確定", "cancelHide");
        } else {
            activity.showAlert2("寄送失敗", "請稍後再試一次", "我知道了");
        }
    }
}
