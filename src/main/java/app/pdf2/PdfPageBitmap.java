package app.pdf2;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class PdfPageBitmap {
    public int pageIndex;
    public RectF bounds;
    public Bitmap bitmap;
    public boolean highlighted;
    public int rotation;

    public PdfPageBitmap(int pageIndex, Bitmap bitmap,
                         RectF bounds, boolean highlighted, int rotation) {
        this.pageIndex = pageIndex;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.highlighted = highlighted;
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public RectF getBounds() {
        return bounds;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PdfPageBitmap)) return false;
        PdfPageBitmap tarObj = (PdfPageBitmap)obj;
        return tarObj.getPageIndex() == this.pageIndex &&
                tarObj.getBounds().left == this.bounds.left &&
                tarObj.getBounds().right == this.bounds.right &&
                tarObj.getBounds().top == this.bounds.top &&
                tarObj.getBounds().bottom == this.bounds.bottom;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
