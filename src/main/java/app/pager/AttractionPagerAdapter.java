package app.pager;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valnelor.product.sight.NearPlaceFragment;
import com.valnelor.product.sight.model.AttractionDetailModel;

import java.util.ArrayList;

/**
 * Supplies the three detail tabs in a fixed order: 0 description, 1 basic info, 2 nearby places.
 * FragmentStatePagerAdapter may destroy off-screen fragments and rebuild them from their saved
 * state.
 */
public class AttractionPagerAdapter extends FragmentStatePagerAdapter {

    public String description;
    public AttractionDetailModel.BasicInfo basicInfo;
    public ArrayList<AttractionDetailModel.NearPlace> nearPlaces;

    public AttractionPagerAdapter(FragmentManager fm, String description, AttractionDetailModel.BasicInfo basicInfo,
                                  ArrayList<AttractionDetailModel.NearPlace> nearPlaces){
        super(fm);
        this.description = description;
        this.basicInfo = basicInfo;
        this.nearPlaces = nearPlaces;
    }

    @Override
    public int getCount(){
        // Must stay in step with the cases in getItem; any larger count falls through to the
        // default description page.
        return 3;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 顯示結束後移除該項目，釋放 Memory
        // Fragment：outState() 視需要推付資料到 Bundle() 中
        // Fragment：onDestroy() 進行釋放資源動作
        // Fragment：View 保留
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position){
        // A new Bundle on every call keeps each fragment's arguments separate from the others.
        Bundle bundle = new Bundle();
        switch(position){
            case 0:
                AttractionDescFragment AttractionDescFrog = new AttractionDescFragment();
                bundle.putString("desc", description);
                AttractionDescFrog.setArguments(bundle);
                return AttractionDescFrog;
            case 1:
                AttractionInfoFragment AttractionInfoFrog = new AttractionInfoFragment();
                bundle.putSerializable("basicInfo", basicInfo);
                AttractionInfoFrog.setArguments(bundle);
                return AttractionInfoFrog;
            case 2:
                NearPlaceFragment NearPlaceFrog = new NearPlaceFragment();
                bundle.putSerializable("nearPlaces", nearPlaces);
                NearPlaceFrog.setArguments(bundle);
                return NearPlaceFrog;
            // Not reached while getCount returns 3; it only guards against an unexpected position.
            default:
                AttractionDescFragment DescFrog = new AttractionDescFragment();
                bundle.putString("desc", description);
                DescFrog.setArguments(bundle);
                return DescFrog;
        }
    }

    /**
     * The cast result is not used; behaviour is the superclass's.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // 在viewpager完成isVisibleToUser 作用後 進入到此生命周期
        Fragment fragment = (Fragment)object;

        super.setPrimaryItem(container, position, object);
    }
}
