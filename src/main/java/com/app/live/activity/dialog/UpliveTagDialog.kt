/*
 * Shows a bottom-anchored dialog that lists topic tags in a FlowTagLayout, lets the user pick one,
 * and passes it to a TagSelectListener when the confirm button is tapped. Callers push data
 * through updateTags, which stores the list, id, name and progress flag in fields and refreshes
 * whatever views exist. onShow replays those stored values, so data set before the view exists
 * still reaches the screen. The adapter renders tagList, and the select listener maps the chosen
 * position back into tagList.
 */
package com.app.live.activity.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.ProgressBar
import android.widget.TextView
import app.net.callback.DensityUtil
import app.dialog.ManagedDialog
import com.app.live.activity.fragment.BaseDialogFra
import com.app.livesdk.R
import com.app.view.FlowTagLayout
import com.app.view.OnTagSelectListener
import com.app.view.ServerFrescoImage
import com.app.view.ServerImageView
import com.torrovex.video.chat.request.result.VideoTopicInfo

class UpliveTagDialog(mContext: Context? = null) : BaseDialogFra(), DialogInterface.OnShowListener{

    var listener:TagSelectListener?=null
    private var selectedTag:VideoTopicInfo?=null
    /**
     * Falls back to requireContext() when no context was passed, which only succeeds once the
     * fragment is attached.
     */
    private val appContext by lazy { mContext ?: requireContext() }
    private lateinit var dialog: ManagedDialog
    private var contentView: View? = null
    private var selectedName:String?=null

    /**
     * Stays empty until updateTags receives a non-null id, and while empty no tag is preselected.
     */
    private var topicIdText: String = ""
    /**
     * Defaults to true, so the progress bar shows until a caller reports loading finished.
     */
    private var showProgress=true
    private val tagList = mutableListOf<VideoTopicInfo>()
    private val adapter by lazy { FlowTagAdapter(appContext) }

    companion object{
        fun create(context: Context): UpliveTagDialog {
            val dialog = UpliveTagDialog(context)
            return dialog
        }
    }

    fun updateTags(list: List<VideoTopicInfo>, topicId: String?,selectedName:String?,  showProgress: Boolean) {
        // A null id keeps the previously stored id rather than clearing it.
        if (topicId != null) {
            this.topicIdText = topicId
        }
        this.selectedName = selectedName
        this.showProgress = showProgress
        this.tagList.clear()
        this.tagList.addAll(list)
        adapter.setTags(this.tagList)
        adapter.notifyDataSetChanged()
        // view is null before onCreateView, so these UI steps are skipped then, while the fields
        // above are still stored for onShow to replay.
        view?.findViewById<ProgressBar>(R.id.progress_wait)?.visibility = if(showProgress)View.VISIBLE else View.GONE
        if(!showProgress){
            updateEmptyState(tagList.isNotEmpty())
        }

        // Preselect the tag matching the given topic id and title
        if(!TextUtils.isEmpty(topicIdText)&&!TextUtils.isEmpty(selectedName)){
            var itemTopic = VideoTopicInfo()
            itemTopic.title = selectedName
            // If the id is not numeric, the exception is swallowed and the probe keeps
            // VideoTopicInfo's default topicId.
            try {
                itemTopic.topicId = topicIdText.toInt()
            }catch (e:Exception){
            }
            // indexOf compares with VideoTopicInfo's equals, so a match depends on how that type
            // compares the title and id set on the probe; no match gives -1.
            val clickPosition = tagList.indexOf(itemTopic)
            view?.findViewById<FlowTagLayout>(R.id.hot_tag)?.let { flowtagLayout->
                if(clickPosition<tagList.size&&clickPosition>=0&&clickPosition<flowtagLayout.childCount){
                    flowtagLayout.getChildAt(clickPosition).performClick()
                }
            }

        }
    }



    /**
     * Shows either the empty-result logo and text or the confirm button, never both.
     */
    fun updateEmptyState(hasTags:Boolean){
        view?.findViewById<ServerFrescoImage>(R.id.tags_nodata_logo)?.visibility = if(hasTags)View.GONE else View.VISIBLE
        view?.findViewById<TextView>(R.id.tags_no_result)?.visibility = if(hasTags)View.GONE else View.VISIBLE
        view?.findViewById<TextView>(R.id.tag_positive)?.visibility = if(hasTags)View.VISIBLE else View.GONE
    }

    fun initData() {
        view?.findViewById<FlowTagLayout>(R.id.hot_tag)?.let {
            it.setTagCheckedMode(1)
            it.setAdapter(adapter)
        }
        view?.findViewById<FlowTagLayout>(R.id.hot_tag)?.setOnTagSelectListener(object :OnTagSelectListener{
            override fun onItemSelect(parent: FlowTagLayout?, selectedList: MutableList<Int>) {
                // An empty selection clears selectedTag and switches the confirm button to the
                // negative background.
                if(selectedList.isEmpty()){
                    selectedTag = null
                    view?.findViewById<TextView>(R.id.tag_positive)?.isSelected = false
                    view?.findViewById<TextView>(R.id.tag_positive)?.setBackgroundResource(R.drawable.bg_rating_negative_btn)
                }else{
                    view?.findViewById<TextView>(R.id.tag_positive)?.isSelected = true
                    // Only the first selected position is used, and it indexes tagList, which must
                    // match the adapter's order.
                    selectedTag = tagList[selectedList[0]]
                    view?.findViewById<TextView>(R.id.tag_positive)?.setBackgroundResource(R.drawable.bg_rating_positive_btn)
                }
            }
        })
        view?.findViewById<TextView>(R.id.tag_positive)?.setOnClickListener {
            // With nothing selected, the dialog closes without calling the listener.
            selectedTag?.let {item->listener?.onTagSelected(item) }
            dismissAllowingStateLoss()
        }

    }

    interface TagSelectListener{
        fun onTagSelected(tag: VideoTopicInfo)
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = ManagedDialog(appContext, R.style.popularDialog)
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setOnShowListener(this)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setGravity(Gravity.BOTTOM)
            window.decorView.setPadding(0, 0,0, 0)
            val windowParams = window.attributes
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // 40% of the screen height, or 360dp when that is too small
            var h = (DensityUtil.getScreenHeight() * 0.4)
            // Example: a 1920 px screen gives 768, which is at most 800, so the height becomes
            // dp2px(360); a 2400 px screen keeps 960.
            if (h <= 800) {
                h = DensityUtil.dp2px(360f).toDouble()
            }
            windowParams.height = h.toInt()
            window.attributes = windowParams
        }
        return dialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached and reused when onCreateView runs again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.dialog_uplive_tag, container, false)
        }
        (contentView?.parent as? ViewGroup)?.removeView(contentView)
        return contentView
    }

    override fun onShow(dialog: DialogInterface?) {

        // A copy is needed because updateTags clears tagList before adding from its argument;
        // passing tagList itself would leave it empty.
        var tempList = mutableListOf<VideoTopicInfo>()
        tempList.addAll(tagList)
        updateTags(tempList, topicIdText, selectedName, showProgress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }





    /**
     * Keeps its own copy of the tags, so setTags must be followed by notifyDataSetChanged to
     * redraw.
     */
    class FlowTagAdapter(mCtx: Context) : BaseAdapter() {
        private val tags = mutableListOf<VideoTopicInfo>()
        var currentHolder:MyViewHolder?=null

        private val context = mCtx

        fun setTags(tagList: List<VideoTopicInfo>) {
            tags.clear()
            tags.addAll(tagList)
        }

        override fun getCount(): Int {
            return tags.size
        }

        override fun getItem(position: Int): Any {
            return tags[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }



        /**
         * Recycled views carry their holder in the tag, so findViewById runs only when a new item
         * view is inflated.
         */
        override fun getView(position: Int, p1: View?, parent: ViewGroup?): View {
            var contentView = p1
            if(contentView == null){
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_uplive_dialog_item_tag,null)
                currentHolder = MyViewHolder(contentView)
                contentView.tag = currentHolder
            }else{
                currentHolder = contentView.tag as MyViewHolder
            }

            currentHolder?.tagText?.text = tags[position].title
            // The hot icon appears only for tags whose isFlagged is true.
            currentHolder?.hotIcon?.visibility = if(tags[position].isFlagged) View.VISIBLE else View.GONE

            return contentView!!
        }
        inner class MyViewHolder(view: View) {

            val tagText: TextView? = view.findViewById(R.id.uplive_tag_text)
            val hotIcon: ServerImageView? = view.findViewById(R.id.uplive_hot_tag)
        }


    }

}
