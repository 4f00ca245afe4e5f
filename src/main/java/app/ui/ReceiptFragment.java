package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valnelor.R;

/**
 * One voucher of the member's QR code screen: its time, sequence number and code, and the code
 * drawn as a QR code. The arguments carry "time", "seqNo" and "code".
 */
public class ReceiptFragment extends Fragment {

    private static final int QR_SIZE = 512;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mbr_qrcode_fragment, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String time = args.getString("time", "");
        String seqNo = args.getString("seqNo", "");
        String code = args.getString("code", "");

        ((TextView) view.findViewById(R.id.mbr_qrcode_time)).setText(time);
        ((TextView) view.findViewById(R.id.mbr_qrcode_seqNo)).setText(seqNo);
        ((TextView) view.findViewById(R.id.mbr_qrcode_code)).setText(code);
        ImageView image = view.findViewById(R.id.mbr_qrcode_image);
        if (!TextUtils.isEmpty(code)) {
            Bitmap qr = encode(code);
            if (qr != null) {
                image.setImageBitmap(qr);
            }
        }
        return view;
    }

    /** The text as a black on white QR code; null when it can't be encoded. */
    private static Bitmap encode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
