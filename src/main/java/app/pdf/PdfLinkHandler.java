package app.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.github.barteksc.pdfviewer.PDFView;

import app.pdf2.PdfAction;

public class PdfLinkHandler implements PdfActionListener {

    public PDFView pdfView;

    public PdfLinkHandler(PDFView pdfView) {
        this.pdfView = pdfView;  // 在构造函数中初始化pdfView
    }

    @Override
    public void handleAction(PdfAction action) {
        String uri = action.getLink().getUri();
        Integer page = action.getLink().getDestPageIdx();
        if (uri != null && !uri.isEmpty()) {
            openUri(uri);
        } else if (page != null) {
            jumpToPage(page);
        }
    }

    public final void jumpToPage(int page) {
        // Forwards the page index to the PDFView.
        pdfView.jumpTo(page);
    }

    public final void openUri(String uri) {
        Uri uriObj = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uriObj);
        Context context = pdfView.getContext();
        // the URI is ignored when no app can open it
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

}
