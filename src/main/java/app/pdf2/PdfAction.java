package app.pdf2;

import android.graphics.RectF;

import com.shockwave.pdfium.PdfDocument;

public class PdfAction {
    public PdfDocument.Link link;

    public PdfAction(float x, float y, float width, float height,
                     RectF pageSize, PdfDocument.Link link) {
        this.link = link;
    }

    public PdfDocument.Link getLink() {
        return link;
    }
}
