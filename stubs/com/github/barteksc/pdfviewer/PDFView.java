/*
 * STAND-IN for AndroidPdfViewer (com.github.barteksc.pdfviewer, not served by the registry): a
 * plain view that takes a PDF document and keeps the page the app jumps to. It does not render
 * the pages; it shows the document's page count and current page as text.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page[^s]");

    private byte[] document;
    private int pageCount;
    private int currentPage;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public void jumpTo(int page) {
        if (pageCount > 0) {
            currentPage = Math.max(0, Math.min(pageCount - 1, page));
        } else {
            currentPage = Math.max(0, page);
        }
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (document == null) {
            return;
        }
        String text = "PDF " + (currentPage + 1) + " / " + Math.max(pageCount, 1);
        canvas.drawText(text, getPaddingLeft() + 16, getPaddingTop() + paint.getTextSize() + 16, paint);
    }

    /**
     * Pages are counted by scanning the raw bytes for page objects rather than by parsing the
     * document as AndroidPdfViewer does, so the count can differ from the library's.
     */
    private void load(byte[] bytes, int defaultPage) {
        document = bytes;
        // Counts the page objects of the document ("/Type /Page", not "/Pages").
        Matcher m = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        int pages = 0;
        while (m.find()) {
            pages++;
        }
        pageCount = pages;
        jumpTo(defaultPage);
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        /**
         * Reads and loads on the calling thread, whereas the library decodes in the background. A
         * read error is only logged, and the library would report it to an error listener.
         */
        public void load() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = stream) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                android.util.Log.w("PDFView", "could not read the document", e);
            }
            PDFView.this.load(out.toByteArray(), defaultPage);
        }
    }
}
