package app.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util2.BitmapHelper;
import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;

import com.valnelor.R;
import com.valnelor.game.model.LotteryType;
import com.valnelor.game.model.Prize;

/**
 * Shows one prize with buttons whose actions depend on lotteryType; the host activity receives the
 * result.
 */
public class PrizeDialogFragment extends BaseDialogFragment {
    public Prize prize;

    public void setPrize(Prize gift) {
        this.prize = gift;
    }

    public PrizeDialogListener listener;

    /**
     * The host activity must implement PrizeDialogListener; otherwise attaching fails with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PrizeDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.giftdialog, container, false);
        TextView title = (TextView) view.findViewById(R.id.id_bganlerc);
        TextView subTitle = (TextView) view.findViewById(R.id.id_qysesntd);
        TextView ok = (TextView) view.findViewById(R.id.id_bteofjuh);
        TextView notNow = (TextView) view.findViewById(R.id.id_ugtybxkg);
        final ImageView imageView = (ImageView) view.findViewById(R.id.id_xqvnidfa);
        // setPrize must be called before the view is created, or prize is null here.
        title.setText(prize.name);
        subTitle.setText(prize.desc);
        // Throws if prize.image is null; only the empty string hides the image.
        if (!prize.image.equals("")) {
            ImageLoader imageLoader = new ImageLoader(getActivity(), new ImageLoadCallback() {
                @Override
                public void getImgBitmap(Bitmap bitmap, String url, Boolean isLoad) {
                    if (isLoad) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        imageView.setImageBitmap(new BitmapHelper().decodeSampledResource(R.drawable.no_image));
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }
                @Override
                public void getImgSuccess(String url, Boolean isLoad) {
                }
            });
            imageLoader.load(prize.image, "giftDialog");
            imageLoader.setDefaultImage(R.drawable.no_image);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // With a type set, SIMPLE sends prize.key; with no type, prize.id is sent instead.
        if (lotteryType != null) {
            if (LotteryType.SIMPLE.name().equals(lotteryType)) {
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCodeSelected(prize.key);
                        getDialog().dismiss();
                    }
                });
                notNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.close();
                        getDialog().dismiss();
                    }
                });
            } else if (LotteryType.RECEIPT.name().equals(lotteryType)
                    || LotteryType.TAX.name().equals(lotteryType)
                    || LotteryType.TAX_RECEIPT.name().equals(lotteryType)) {
                ok.setText("填寫資料領獎");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPrizeConfirmed(prize, lotteryType);
                        getDialog().dismiss();
                    }
                });
                notNow.setVisibility(View.GONE);
            } else {
                // An unknown lotteryType dismisses the dialog straight away.
                getDialog().dismiss();
            }
        } else {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCodeSelected(prize.id);
                    getDialog().dismiss();
                }
            });
            notNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.close();
                    getDialog().dismiss();
                }
            });
            // Only the untyped case makes the image clickable.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCodeSelected(prize.id);
                    getDialog().dismiss();
                }
            });
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the dialog never survives a background trip or rotation.
        this.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != getDialog()) {
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    public String lotteryType;

    public void setType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Allows state loss so show() does not throw when called after onSaveInstanceState.
        transaction.commitAllowingStateLoss();
    }

    public interface PrizeDialogListener {
        void onPrizeConfirmed(Prize prize, String prizeType);
        void onCodeSelected(String promoCode);
        void close();
    }

    public static PrizeDialogListener getListener(PrizeDialogFragment fragment) {
        return fragment.listener;
    }

    public static Prize getPrize(PrizeDialogFragment fragment) {
        return fragment.prize;
    }

    public static String getType(PrizeDialogFragment fragment) {
        return fragment.lotteryType;
    }
}
