package app.order.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.ContainerBinding3 as ContainerBinding
import app.binding.DetailBinding
import com.valnelor.member.order.model.MBROrderDetailModel
import app.order.viewmodel.ThsrcInfoViewModel

class ThsrcInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootBinding = ContainerBinding.inflate(inflater, container, false)
        // Without the "thsrcInfos" argument the container is returned with no ticket views.
        arguments?.getSerializable("thsrcInfos")?.let {
            // Unchecked cast: the argument must hold an ArrayList of ThsrcInfos or this throws
            // ClassCastException.
            for (ticket in it as ArrayList<MBROrderDetailModel.ThsrcInfos>) {
                // attachToRoot is false so the view can be added explicitly below, one per ticket,
                // in list order.
                val infoBinding = DetailBinding.inflate(inflater, rootBinding.contentLayout, false)
                val viewModel = ThsrcInfoViewModel();
                viewModel.setInfos(ticket)
                // 37 is the generated binding variable id the detail layout uses for its view
                // model.
                infoBinding.setVariable(37, viewModel)
                rootBinding.contentLayout.addView(infoBinding.root)
            }
        }
        return rootBinding.root
    }
}
