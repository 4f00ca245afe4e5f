package ticket.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.product.ticket.model.TicketProdModel;

import java.util.ArrayList;

public class ProdTabFragment extends Fragment {


    /**
     * index is the pager position; showType selects the tab content, codes 10 to 13.
     */
    public int index, showType;
    public LinearLayout container;
    public TicketProdModel ticketModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        index = getArguments().getInt("index");
        showType = getArguments().getInt("showType");
        // The model must be non-null, because every add method reads from it.
        ticketModel = (TicketProdModel) getArguments().getSerializable("tktModel");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_ticket_detail_pager, container, false);
        this.container = rootView.findViewById(R.id.fragment_ticket_detail_pager_container);
        // The container is tagged with the pager index.
        this.container.setTag(index);

        // 10 and 12 show HTML from the product info and caution note, 11 the locations, 13 the
        // questions. Any other code leaves the container empty.
        if (getChildFragmentManager().findFragmentByTag(String.valueOf(showType)) != null) {
            this.container.setVisibility(View.VISIBLE);
        } else switch (showType) {
            case 10:
                addDescFragment(ticketModel.getProdInfo());
                break;
            case 11:
                addLocationFragment();
                break;
            case 12:
                addDescFragment(ticketModel.getCautionNote());
                break;
            case 13:
                addQuestionFragment();
                break;
        }

        return rootView;
    }

    /**
     * desc must be non-null; an empty string adds nothing.
     */
    public final void addDescFragment(String desc) {

        if (!desc.isEmpty()) {
            container.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Fragment fragmentContent = new HtmlContentFragment();
            Bundle bundle = new Bundle();
            ArrayList<String> tempActList = new ArrayList<>();
            tempActList.add(desc);
            bundle.putStringArrayList("desc", tempActList);
            // Index 0 hides the child's header, and 1235 wraps the text in a PADDING div.
            bundle.putInt("index", 0);
            bundle.putInt("paddingType", 1235);
            fragmentContent.setArguments(bundle);
            // The showType tag is what HtmlContentFragment passes to onPageLoaded. The host
            // activity must therefore implement HtmlContentFragment.Listener.
            transaction.add(container.getId(), fragmentContent, String.valueOf(showType));
            // The commit goes through even after state was saved, but the add can then be lost on
            // restore.
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Passes the model's question list to the child through its arguments.
     */
    public final void addQuestionFragment() {
        container.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragmentContent = new DetailSheetListener();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", ticketModel.getQuestions());
        fragmentContent.setArguments(bundle);
        transaction.add(container.getId(), fragmentContent, String.valueOf(showType));
        transaction.commitAllowingStateLoss();
    }

    /**
     * Passes the model's location list to the child through its arguments.
     */
    public final void addLocationFragment() {
        container.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragmentContent = new ProjectOrderListener();
        Bundle bundle = new Bundle();
        bundle.putSerializable("locationList", ticketModel.getLocations());
        fragmentContent.setArguments(bundle);
        transaction.add(container.getId(), fragmentContent, String.valueOf(showType));
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
