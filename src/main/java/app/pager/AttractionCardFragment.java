package app.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.product.sight.AttractionDetailActivity;
import com.valnelor.product.sight.model.AttractionMainModel;
import com.valnelor.tool.common.HtmlEntityDecode;

import app.util2.BitmapHelper;
import util.CompatUtil;
import util.ImageDownloader;
import util.ImageLoadListener;

/**
 * A card for one attraction in a list. Tapping it opens AttractionDetailActivity for the model's
 * place id. Expects a "model" Serializable argument.
 */
public class AttractionCardFragment extends Fragment {

    public TextView nameView;
    public TextView countryCityView;
    public TextView descView;
    public ImageView imageView;
    public LinearLayout tagsLayout;
    public AttractionMainModel model;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //利用 getArguments() 取出Bundle的資料
        Bundle bundle =getArguments();
        // A missing "model" argument leaves model null, and every later use of it then throws.
        model = (AttractionMainModel) bundle.getSerializable("model");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        //以外部XML檔載入View
        View myFragmentView = inflater.inflate(R.layout.fragment_attraction_card, container, false);

        nameView = (TextView)myFragmentView.findViewById(R.id.RCAttractionCard001_name);
        countryCityView = (TextView)myFragmentView.findViewById(R.id.RCAttractionCard001_country_city);
        descView = (TextView)myFragmentView.findViewById(R.id.RCAttractionCard001_desc);
        imageView = (ImageView)myFragmentView.findViewById(R.id.RCAttractionCard001_image);
        tagsLayout = (LinearLayout)myFragmentView.findViewById(R.id.RCAttractionCard001_tag);

        nameView.setText(model.getpNm());
        // Joins country and city with a middle dot, e.g. "Japan・Tokyo".
        countryCityView.setText(model.getCountryNm()+"・"+model.getCityNm());
        descView.setText((new HtmlEntityDecode().toTextWithNewlines(model.getpDesc())));
        // Tags are added each time the view is created, and inflating a new layout each time keeps
        // them from doubling up. getTags() must not be null.
        for(String tag : model.getTags()){
            tagsLayout.addView(createTagView(tag));
        }
        loadImage();

        myFragmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AttractionDetailActivity.class);
                intent.putExtra("placeId",model.getpId() );
                startActivity(intent);
            }
        });

        return myFragmentView;
    }


    /**
     * Shows the placeholder image at once when there is no image URL. Otherwise it downloads the
     * image and falls back to the same placeholder when the listener reports failure.
     */
    public final void loadImage(){
        if(model.getImg()!=null){
            ImageDownloader imageLoader = new ImageDownloader(getActivity(), new ImageLoadListener() {
                @Override
                public void getImgSuccess(String idx, Boolean tag) {
                }
                @Override
                public void getImgBitmap(Bitmap bmp, String idx, Boolean tag) {
                    // tag is a boxed Boolean, so a null value throws when unboxed here.
                    if(tag){
                        imageView.setImageBitmap(bmp);
                    }
                    else{
                        Bitmap errBmp = new BitmapHelper().decodeResource(R.drawable.empty001);
                        imageView.setImageBitmap(errBmp);
                    }

                }
            });
            imageLoader.load(model.getImg(), "attraction");
            // The default image is set after load() has started.
            imageLoader.setDefaultImage(R.drawable.empty001);
        }
        else{
            imageView.setImageResource(R.drawable.empty001);
        }
    }

    /**
     * Builds one tag label. Its padding and margins both use the _4sdph dimension, read through
     * the application context, and the text size is fixed at 13dp.
     */
    public final TextView createTagView(String tag){
        TextView view = new TextView(getActivity());
        Context context = ApplicationController.getInstance();
        // getDimension returns a float in pixels; the cast truncates it, e.g. 4.5 becomes 4.
        int padding = (int)context.getResources().getDimension(R.dimen._4sdph);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        view.setTextColor(new CompatUtil().getColor(getActivity(), R.color._4a4a50));
        view.setBackgroundResource(R.drawable.rc_tag);
        view.setPadding(padding, 0, padding, 0);
        view.setText(tag);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding, padding, padding);
        view.setLayoutParams(params);

        return view;
    }

}
