/*
 * Ticket screen that loads pageUrl and lets the user save the ticket PDF to the public Downloads
 * folder. The download menu stays hidden until a PDF stream arrives in onPdfDownloaded. Tapping
 * the menu checks the storage permission, then startDownload enqueues a DownloadManager request
 * and polls its status every second from a TimerTask. The menu's click handler becomes a no-op
 * during a download and a fresh download once that one succeeds or fails.
 */
package com.valnelor.common.webview;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class WebViewTicketActivity extends WebViewMemberActivity {

  /**
   * Read from the "isPdf" extra, defaulting to false, and handed to the web view's forceListener.
   */
  public boolean isPdf;
  /**
   * Empty when the "fileName" extra is absent, in which case the saved name begins with a space.
   */
  public String fileName;
  public TimerTask downloadTimer;

  @Override
  public void onPdfDownloaded(InputStream param) {
    super.onPdfDownloaded(param);

    if (param != null) {
      toolbar.getEzMenuRight().setVisibility(View.VISIBLE);
    } else {
      toolbar.getEzMenuRight().setVisibility(View.GONE);
    }
  }

  @Override
  public void readIntentExtras() {
    super.readIntentExtras();

    if (getIntent().hasExtra("fileName")) {
      fileName = getIntent().getStringExtra("fileName");
    } else fileName = "";

    isPdf = getIntent().getBooleanExtra("isPdf", false);
  }

  @Override
  public void initToolbarWithTitle(String title, String menu) {
    super.initToolbarWithTitle(title, menu);

    // Replaces the caption set by the base with the title field and hides the download menu until
    // a PDF is ready.
    toolbar.getEzTitle().setText(this.title);
    toolbar.setMenuStyle("", toolbar.getTagDownload());
    toolbar.getEzMenuRight().setVisibility(View.GONE);
    toolbar.getEzMenuRight().setOnClickListener(v -> onMenuRightClick(v));
  }

  private void onMenuRightClick(View v) {
    // When the permission is missing, the launcher's grant result reaches
    // onStoragePermissionGranted, which starts the same download.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      storagePermissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    } else {
      startDownload();
    }
  }

  @Override
  public void setupWebView() {
  }

  @Override
  public void initWebView() {
    super.initWebView();
  }

  @Override
  public void onStoragePermissionGranted() {
    startDownload();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Both calls dereference retryButton and webView, so those must already be bound when
    // super.onCreate returns.
    setupRetryButton();
    setupTicketWebView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (apiClient != null) {
      apiClient.cancelPendingCallbacks();
    }
  }

  private void onRetryClick(View v) {
    checkNetworkAndLoad();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Any key press hides the download menu before normal handling, where back goes through
    // handleBack.
    toolbar.getEzMenuRight().setVisibility(View.GONE);
    return super.onKeyDown(keyCode, event);
  }

  public final void startDownload() {
    DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    // Nothing happens until onLoadUrl has stored a PDF URL.
    if (TextUtils.isEmpty(pdfUrl))
      return;

    // Further taps do nothing while this download runs, so a second request is not enqueued.
    toolbar.getEzMenuRight().setOnClickListener(v -> noOpClick(v));
    Uri uri = Uri.parse(pdfUrl);
    DownloadManager.Request request = new DownloadManager.Request(uri);
    // Sends the cookies for pageUrl, not for the PDF URL, so the download carries the page's
    // session.
    String cookie = CookieManager.getInstance().getCookie(pageUrl);
    request.addRequestHeader("Cookie", cookie);
    // For example, fileName "A12" and title "Ticket" are saved as "A12 Ticket.pdf" in Downloads.
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + " " + title + ".pdf");
    request.setMimeType("application/pdf").setNotificationVisibility(
        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

    long downloadId = dm.enqueue(request);
    downloadTimer = new TimerTask() {
      @Override
      public void run() {
        // The check runs on the UI thread because it changes toolbar views, and the Timer thread
        // must not touch them.
        runOnUiThread(() -> checkStatus(dm, downloadId));
      }

      private void checkStatus(DownloadManager dm, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = dm.query(query);
        if (c != null && c.moveToFirst()) {
          int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
          // Pending, running and paused states match no case, so polling continues. Success or
          // failure cancels the task and lets the next tap start a fresh download.
          switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
              Toast.makeText(getApplicationContext(), "下載完成", Toast.LENGTH_SHORT).show();
              downloadTimer.cancel();
              toolbar.getEzMenuRight().setOnClickListener(v -> onCompleteClick(v));
              break;
            case DownloadManager.STATUS_FAILED:
              Toast.makeText(getApplicationContext(), "下載失敗", Toast.LENGTH_SHORT).show();
              downloadTimer.cancel();
              toolbar.getEzMenuRight().setOnClickListener(v -> onFailureClick(v));
              break;
          }
        }
        c.close();
      }

      private void onFailureClick(View v) {
        startDownload();
      }

      private void onCompleteClick(View v) {
        startDownload();
      }
    };
    // The first check runs immediately, then one runs every 1000 ms.
    new Timer().schedule(downloadTimer, 0, 1000);
    Toast.makeText(getApplicationContext(), "開始下載", Toast.LENGTH_SHORT).show();
  }

  private static void noOpClick(View v) {
  }

  @Override
  public void onDialogResult(boolean isAllGranted, String method) {
    super.onDialogResult(isAllGranted, method);
    // A positive answer to the "writePermission" dialog, shown when a storage request was denied
    // with no rationale, opens this app's system settings page so the permission can be granted
    // there.
    if ("writePermission".equals(method) && isAllGranted) {
      Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
      startActivityForResult(intent, 0);
    }
  }

  public final void setupTicketWebView() {
    webView.forceListener = isPdf;
    webView.loadUrl(pageUrl);

    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page title replaces the toolbar caption only when the screen was opened with parent
        // "actionbar", and every occurrence of "列印" is removed first.
        if ("actionbar".equals(getIntent().getStringExtra("parent"))) {
          WebViewTicketActivity.this.title = title.replace("列印", "");
          toolbar.getEzTitle().setText(WebViewTicketActivity.this.title);
        }
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
      }

      @Override
      public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster() == null ? Bitmap.createBitmap(
            50, 50, Bitmap.Config.ARGB_8888) : super.getDefaultVideoPoster();
      }
    });

    webView.setWebViewClient(new MemberWebViewClient());
  }

  public final void setupRetryButton() {
    // Makes retry repeat the network check, replacing any listener already set on the button.
    retryButton.setOnClickListener(v -> onRetryClick(v));
  }

}
