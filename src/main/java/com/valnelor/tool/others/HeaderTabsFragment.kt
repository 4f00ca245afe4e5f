package com.valnelor.tool.others

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Dimension
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.binding.HorizontalScrollBinding
import app.ticket.model.HeaderTabsViewModel
import app.util2.ColorResolver

/**
 * Host activity must implement OnHeadlineSelectedListener. Tabs are rebuilt whenever the view
 * model's tab list changes.
 */
class HeaderTabsFragment : Fragment() {

    private var viewModel = HeaderTabsViewModel()
    private var mCallback: OnHeadlineSelectedListener? = null
    private var selectTab: TextView?= null
    private var binding: HorizontalScrollBinding?= null
    private var versionDetect= ColorResolver()

    interface OnHeadlineSelectedListener {
        fun topTabClick(index: Int)
    }

    private fun addTabs(){
        // A null list keeps the old tabs. An empty list clears them and then hides the container
        // below.
        if(viewModel.tabs != null){
            binding?.container?.removeAllViews()
        }
        if(viewModel.tabs != null && viewModel.tabs!!.size > 0) {
            val firstCellMargin: Int= activity?.resources?.getDimensionPixelSize(R.dimen.tabTextMarginLeft)?:0
            val paddingTopBottom: Int= activity?.resources?.getDimensionPixelSize(R.dimen.fixedDp8)?:0
            val paddingLeftRight: Int= activity?.resources?.getDimensionPixelSize(R.dimen.tabTextMarginRight)?:0
            val scrollMoreMargin: Int= activity?.resources?.getDimensionPixelSize(R.dimen.scrollPosition)?:0
            val firstcell_paramsLayout = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,  // Width of TextView
                LinearLayout.LayoutParams.WRAP_CONTENT // Height of TextView
            )
            val cell_paramsLayout = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,  // Width of TextView
                LinearLayout.LayoutParams.WRAP_CONTENT // Height of TextView
            )
            // Only the first tab gets the leading margin. All tabs share the same trailing gap.
            firstcell_paramsLayout.setMargins(firstCellMargin,0,paddingLeftRight,0)
            cell_paramsLayout.setMargins(0,0,paddingLeftRight,0)

            for (index in 0 until viewModel.tabs!!.size){
                val textView = TextView(activity)
                // Set width and height
                textView.layoutParams = if(index==0) firstcell_paramsLayout else cell_paramsLayout
                val text = viewModel.tabs!![index].toString()
                textView.text = text
                // The index tag lets click handling and findViewWithTag map a view back to its
                // position.
                textView.tag = index

                textView.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom)
                textView.gravity = Gravity.CENTER
                textView.setTextSize(Dimension.SP,12f)

                if(viewModel.selectedIndex == index) {
                    selectTab = textView
                    textView.setBackgroundResource(R.drawable.cityncountryselectedtab)
                    textView.setTextColor(versionDetect.resolve(activity,R.color.zui_white))
                }else{
                    textView.setBackgroundResource(R.drawable.cityncountrytab)
                    textView.setTextColor(versionDetect.resolve(activity,R.color.zui_black))
                }

                textView.setOnClickListener { view ->
                    val clickIndex = view.tag.toString().toInt()
                    val clickTab = view as TextView
                    // Clicking the already selected tab does nothing and does not call back.
                    if(viewModel.selectedIndex == clickIndex) return@setOnClickListener

                    // With selectedIndex -1 no tab is highlighted, so there is no old tab to
                    // reset.
                    if(selectTab != null && viewModel.selectedIndex != -1) {
                        selectTab!!.setBackgroundResource(R.drawable.cityncountrytab)
                        selectTab!!.setTextColor(versionDetect.resolve(activity,R.color.zui_black))
                    }
                    selectTab = clickTab
                    // Setting the value also triggers the selectedIndexData observer, which
                    // restyles the same tab again.
                    viewModel.selectedIndexData .value = clickIndex

                    clickTab.setBackgroundResource(R.drawable.cityncountryselectedtab)
                    clickTab.setTextColor(versionDetect.resolve(activity,R.color.zui_white))

                    mCallback?.topTabClick(viewModel.selectedIndex)
                }

                binding?.container?.addView(textView)
                binding?.container?.setVisibility(View.VISIBLE)
            }
            // With no selected tab there is nothing to scroll to.
            if(selectTab==null) return
            val vto = selectTab!!.viewTreeObserver ?: return
            // Waits for the first layout so left is known, then scrolls the selected tab into
            // view, offset by scrollMoreMargin. The listener removes itself so it runs once.
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (selectTab == null) return
                    binding?.scrollView?.smoothScrollTo(selectTab!!.left - scrollMoreMargin, 0)
                    //移除監聽器
                    selectTab!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }else{
            binding?.container?.setVisibility(View.GONE)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Rethrows with a message naming the required interface instead of a bare cast
            // failure.
            mCallback = context as OnHeadlineSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString()
                        + " must implement HeaderTabsFragment OnHeadlineSelectedListener"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding= HorizontalScrollBinding.inflate(
            inflater,
            container, false
        )
        binding?.executePendingBindings()

        // Observers are tied to the fragment view's lifecycle, so they are removed when the
        // view is destroyed.
        viewModel .tabsData.observe(viewLifecycleOwner as LifecycleOwner) { integer: ArrayList<*>? -> addTabs() }
        viewModel .selectedIndexData.observe(viewLifecycleOwner as LifecycleOwner
        ) {
            //更新選項顯示
            if((binding?.container?.childCount ?: 0) > 0) {
                // No tab is highlighted if none carries the selected index, for example -1 or an
                // index beyond the list.
                val newSelect = binding?.root?.findViewWithTag<View>(viewModel.selectedIndex) as? TextView
                selectTab?.setBackgroundResource(R.drawable.cityncountrytab)
                selectTab?.setTextColor(versionDetect.resolve(activity, R.color.zui_black))

                selectTab = newSelect
                newSelect?.setBackgroundResource(R.drawable.cityncountryselectedtab)
                newSelect?.setTextColor(versionDetect.resolve(activity, R.color.zui_white))
            }
        }

        // Selection is set before the list, so the first addTabs already sees the right
        // selectedIndex. Without arguments, the selection is -1 and the list is null.
        viewModel.selectedIndexData.value = arguments?.getInt("selectIndex") ?: -1
        viewModel.tabsData.value = arguments?.getParcelableArrayList<Parcelable>("list")

        return binding!!.root
    }

    /**
     * Same order as onCreateView, with the index first and then the list that triggers the
     * rebuild.
     */
    fun setTabsList(list: ArrayList<*>,firstIndex:Int){
        viewModel.selectedIndexData.value = firstIndex
        viewModel.tabsData.value = list
    }
    fun resetTabsList(firstIndex:Int){
        viewModel.selectedIndexData.value = firstIndex
    }
}
