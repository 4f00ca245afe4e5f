package frt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util2.BitmapHelper;
import app.util2.ColorResolver;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.product.vacation.frt.FRTProdActivity;
import com.valnelor.product.vacation.frt.FRTProdHotelDetailActivity;
import com.valnelor.product.vacation.frt.model.FRTDetailModel;

/**
 * One numbered hotel row in the product's hotel list; tapping it opens the hotel detail screen.
 */
public class HotelGroupFragment extends Fragment
{
    public FRTDetailModel.HotelGroup hotelGroup;
    public int position;
    public boolean isFinal = false;
    public LinearLayout starContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        hotelGroup = getArguments().getParcelable("hotelGroup");
        // The shown number defaults to 1 when "pos" is missing, so numbering starts at 1.
        position = getArguments().getInt("pos", 1);
        isFinal = getArguments().getBoolean("isFinal", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_hotel_group, container, false);

        TextView posText = (TextView) rootView.findViewById(R.id.posText);
        TextView hotelNameText = (TextView) rootView.findViewById(R.id.hotelNameText);
        TextView hotelPriceText = (TextView) rootView.findViewById(R.id.hotelPriceText);
        LinearLayout cityLayout = (LinearLayout) rootView.findViewById(R.id.cityLayout);
        starContainer = (LinearLayout) rootView.findViewById(R.id.starContainer);
        View divider = rootView.findViewById(R.id.divider);

        posText.setText(String.valueOf(position));
        hotelNameText.setText(hotelGroup.getName());

        // A null price or -1 means no price, shown as "- -". Any other value is grouped with
        // commas, so 12345 shows as "12,345".
        if (hotelGroup.getShowPrice() == null || hotelGroup.getShowPrice() == -1)
            hotelPriceText.setText("- -");
        else
            hotelPriceText.setText(String.format("%,d", hotelGroup.getShowPrice()));

        if (hotelGroup.getCity() == null || hotelGroup.getCity().size() <= 0)
            cityLayout.setVisibility(View.GONE);
        else
        {
            cityLayout.setVisibility(View.VISIBLE);
            for (String city : hotelGroup.getCity())
                cityLayout.addView(createCityTag(city));
        }

        // The star string is a comma-separated list such as "4,4.5". An empty or null value hides
        // the star row.
        if (hotelGroup.getStar() == null || hotelGroup.getStar().equals(""))
            starContainer.setVisibility(View.GONE);
        else
        {
            starContainer.setVisibility(View.VISIBLE);
            addStars();
        }

        // The last row in the list has no divider below it.
        if (isFinal)
            divider.setVisibility(View.GONE);
        else
            divider.setVisibility(View.VISIBLE);

        rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 暫停slider更換
                ((FRTProdActivity) getActivity()).stopSlider();

                Intent intent = new Intent(getActivity(), FRTProdHotelDetailActivity.class);
                intent.putExtra("hotelGroup", hotelGroup);
                // "hotelInfos" is passed through unchanged from this fragment's own arguments.
                intent.putExtra("hotelInfos", getArguments().getSerializable("hotelInfos"));
                intent.putExtra("title", "精選飯店" + position);
                startActivity(intent);
            }
        });

        return rootView;
    }

    public final View createCityTag(String city)
    {
        TextView cityTag = new TextView(getActivity());

        // getDimension returns pixels; the cast truncates any fraction.
        int hPadding = (int) ApplicationController.getInstance().getResources().getDimension(
                R.dimen.spacing_2);
        int vPadding = (int) ApplicationController.getInstance().getResources().getDimension(
                R.dimen.spacing_1);

        cityTag.setBackgroundResource(R.drawable.tab_container_color);
        cityTag.setText(city);
        cityTag.setTextColor(new ColorResolver().getColor(getActivity(), R.color.red1));
        cityTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        cityTag.setPadding(hPadding, vPadding, hPadding, vPadding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, hPadding, 0);
        cityTag.setLayoutParams(layoutParams);

        return cityTag;
    }

    public final void addStars()
    {
        // Each group after the first is preceded by a comma icon. "4.5" gives four full stars and
        // one half star.
        String[] stars = hotelGroup.getStar().split(",");
        for (int i = 0; i < stars.length; i++)
        {
            if (i > 0)
                addStarIcon(R.drawable.ic_star_comma);

            // 星星含小數點時的特別處理
            int realStar = (int) Double.parseDouble(stars[i]);

            for (int s = 0; s < realStar; s++)
                addStarIcon(R.drawable.ic_star);

            // Any entry longer than one character adds a half star, so "4.0" also gets a half
            // star, and "10" gets ten full stars plus a half star.
            if (stars[i].length() > 1)
                addStarIcon(R.drawable.ic_star_half);
        }
    }

    public final void addStarIcon(int resId)
    {
        int starIconSize = ApplicationController.getInstance().getResources().getDimensionPixelSize(
                R.dimen.icon_height_size_smallest);

        int startIconRightMargin = ApplicationController.getInstance().getResources().getDimensionPixelSize(
                R.dimen.star_icon_margin);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(starIconSize, starIconSize);
        layoutParams.setMargins(0, 0, startIconRightMargin, 0);

        ImageView starIcon = new ImageView(getActivity());
        starIcon.setLayoutParams(layoutParams);
        // The dimensions are read again for every icon, so the size follows the current resources.
        starIcon.setImageBitmap(new BitmapHelper().decodeSampledResource(resId));
        starContainer.addView(starIcon);
    }


}
