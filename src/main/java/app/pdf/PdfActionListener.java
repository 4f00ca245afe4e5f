package app.pdf;

import app.pdf2.PdfAction;

/**
 * Told when a link on a PDF page is tapped.
 */
public interface PdfActionListener {
    void handleAction(PdfAction action);
}
