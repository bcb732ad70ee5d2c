/*
 * Renders one editable row per fee entry and writes what the user types back into the beans in
 * feeInfoBeans. A row whose fee name matches the deliver-fee string gets a carry-type radio group
 * plus count and fee fields, and every other row gets a single amount field. When a bean has no
 * amount, count or images yet, those values are filled from the query items given to
 * setQueryFeeItems. The host is asked for those items once, through loadRequestListener, when the
 * first view holder is created. Image grids use ImageSelectAdapter, and a bean whose images were
 * deleted is kept in imagesEditedBeans so its grid is not refilled from query data.
 */
package app.adapter

import adapter.ResourceIds
import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConfig
import app.util.Logger
import com.galsavik.driver.R
import com.galsavik.driver.activity.BigImageActivity
import com.galsavik.driver.bean.FeeTypesBean
import com.galsavik.driver.bean.ParamsFeeInfoBean
import com.galsavik.driver.bean.QueryInputOrderFeeItemBean
import util.AppUtils

/**
 * The feeInfoBeans property holds the very list the caller passed in, so every edit a row makes to
 * a bean is visible to the caller through that list.
 */
class FeeInputAdapter(feeInfoBeans: ArrayList<ParamsFeeInfoBean>,feeTypesBean: FeeTypesBean): RecyclerView.Adapter<FeeInputAdapter.FeeViewHolder>() {
    /**
     * Fired only from onCreateViewHolder, and only while dataLoaded is false. Nothing resets that
     * flag, so this fires at most once per adapter.
     */
    interface OnDataRequestListener {
        fun onDataRequest()
    }
    var loadRequestListener:OnDataRequestListener? = null
    /**
     * The most images a row may hold. It is passed to each ImageSelectAdapter, and a row at or
     * above it never shows the add-image frame.
     */
    var imageLimit = 9
    /**
     * Set by the first onCreateViewHolder and by setQueryFeeItems. Once true, no further data
     * request is sent.
     */
    private var dataLoaded = false
    /**
     * Rebound to the fee field of whichever delivery row was bound last. Reading it before any
     * delivery row has been bound throws UninitializedPropertyAccessException.
     */
    lateinit var deliveryFeesView:TextView

    //侦听输入框变化
    var feeChangeListener:OnCarryFeeChangeListener? = null
    /**
     * The value is the text of the count field. The callback fires when radio 0 or 1 is chosen, on
     * non-empty count edits while the type is not 2, and from bindInputRow when the count has no
     * saved value.
     */
    interface OnCarryFeeChangeListener {
        fun onCarryFeeChanged(value: String,position: Int,carryFeeType: Int) // 定义回调方法
    }
    var removeListener:OnItemRemoveListener? = null
    /**
     * Fired with the row position when the row's fl_add_image frame is clicked. The adapter itself
     * removes nothing.
     */
    interface OnItemRemoveListener {
        fun onItemRemove(position: Int) // 定义回调方法
    }

    var feeInfoBeans:ArrayList<ParamsFeeInfoBean> = feeInfoBeans
    /**
     * Stays null until setQueryFeeItems is called, and while it is null every refill loop does
     * nothing. Items are matched to rows by verBondTypeName equal to the fee name.
     */
    private var queryFeeItems:List<QueryInputOrderFeeItemBean> ?=null
    /**
     * Membership is by reference, so two beans with equal fields are tracked apart. A bean enters
     * this set on its first image delete and is never removed.
     */
    private val imagesEditedBeans: MutableSet<ParamsFeeInfoBean> =
        java.util.Collections.newSetFromMap(java.util.IdentityHashMap<ParamsFeeInfoBean, Boolean>())

    /**
     * Holds no view fields, so every bind looks its views up with findViewById.
     */
    class FeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: FeeViewHolder, position: Int) {
        // Lays each row's image grid out in three columns, rebuilt on every bind.
        holder.itemView.findViewById<RecyclerView>(ResourceIds.rv_fee_images).apply {
            layoutManager = GridLayoutManager(holder.itemView.context, 3)
            isNestedScrollingEnabled = false
            setHasFixedSize(false)
        }

        // For example, a bean named with the deliver-fee string takes the carry-type path, and any
        // other name takes the plain amount path.
        val isDeliveryRow =
            AppUtils.instance.getString(R.string.string_deliver_fee) == feeInfoBeans?.get(position)?.feeInfoBean?.name


        if (isDeliveryRow){
            // The checked radio button and field states are restored from carryFeeType. Types 0
            // and 1 lock the fee field and show the count, type 2 unlocks the fee and hides the
            // count, and any other value leaves the views as inflated.
            holder.itemView.findViewById<TextView>(ResourceIds.tv_fee_name).text ="*搬运件数:"
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_carry_fee_type).visibility = View.VISIBLE
            if (feeInfoBeans[position]?.carryFeeType == 0){
                holder.itemView.findViewById<RadioButton>(ResourceIds.rb_carry_fee_type_0).isChecked = true
                holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_fee).isEnabled = false
                holder.itemView.findViewById<TextView>(ResourceIds.tv_fee_name).visibility = View.VISIBLE
                holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).visibility = View.VISIBLE
            }else if(feeInfoBeans[position]?.carryFeeType == 1){
                holder.itemView.findViewById<RadioButton>(ResourceIds.rb_carry_fee_type_1).isChecked = true
                holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_fee).isEnabled = false
                holder.itemView.findViewById<TextView>(ResourceIds.tv_fee_name).visibility = View.VISIBLE
                holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).visibility = View.VISIBLE
            }else if(feeInfoBeans[position]?.carryFeeType == 2){
                holder.itemView.findViewById<RadioButton>(ResourceIds.rb_carry_fee_type_2).isChecked = true
                holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_fee).isEnabled = true
                holder.itemView.findViewById<TextView>(ResourceIds.tv_fee_name).visibility = View.GONE
                holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).visibility = View.GONE
            }
            // The three buttons set carry types 0, 1 and 2. Types 0 and 1 report the current count
            // at once. Type 2 reports nothing and unlocks the fee field for direct entry.
            holder.itemView.findViewById<RadioGroup>(ResourceIds.rg_carry_fee_type).setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    // On a first bind the listener is attached only after the checked state is
                    // restored, so the restore itself neither writes to the bean nor reports a
                    // change.
                    ResourceIds.rb_carry_fee_type_0 -> {
                        holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_fee).isEnabled = false
                        feeInfoBeans[position]?.carryFeeType = 0
                        feeChangeListener?.onCarryFeeChanged(holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).text.toString(), position,feeInfoBeans[position]?.carryFeeType!!) // 调用回调方法
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_fee_name).visibility = View.VISIBLE
                        holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).visibility = View.VISIBLE
                    }
                    ResourceIds.rb_carry_fee_type_1 ->{
                        holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_fee).isEnabled = false
                        feeInfoBeans[position]?.carryFeeType = 1
                        feeChangeListener?.onCarryFeeChanged(holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).text.toString(),position,feeInfoBeans[position]?.carryFeeType!!) // 调用回调方法
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_fee_name).visibility = View.VISIBLE
                        holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).visibility = View.VISIBLE
                    }
                    ResourceIds.rb_carry_fee_type_2 -> {
                        holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_fee).isEnabled = true
                        feeInfoBeans[position]?.carryFeeType = 2
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_fee_name).visibility = View.GONE
                        holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).visibility = View.GONE
                    }

                    else -> {
                    }
                }
            }
        }else{
            // The name is joined into the label as a string, so a null name shows as "*null:".
            holder.itemView.findViewById<TextView>(ResourceIds.tv_fee_name).text ="*"+feeInfoBeans[position]?.feeInfoBean?.name+":"
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_carry_fee_type).visibility = View.GONE
        }

        //禁止RecyclerView复用View
        holder.setIsRecyclable(false)
        var editIsChanged = position == 0
        // Runs before the image setup, so et_fee_amount already holds its text when
        // refreshImageViews reads it further down.
        bindInputRow(holder,position, isDeliveryRow,editIsChanged)

        // Reports the row position to removeListener.
        holder.itemView.findViewById<FrameLayout>(ResourceIds.fl_add_image).setOnClickListener{
            removeListener?.onItemRemove(position)
        }
        // Hidden by default. refreshImageViews and the amount watcher show it again only on rows
        // other than 0 that have a non-empty amount other than "0" and fewer than imageLimit
        // images.
        holder.itemView.findViewById<FrameLayout>(ResourceIds.fl_add_image).visibility = View.GONE
        holder.itemView.findViewById<RecyclerView>(ResourceIds.rv_fee_images).visibility = View.VISIBLE

        var imageSelectAdapter: ImageSelectAdapter? =null
        // With no images held and none deleted here, the paths are rebuilt from the query item with the same fee
        // name. Only comma-separated parts starting with "emity" are kept, so "emityA,b,emityC"
        // gives [emityA, emityC]. The list is stored on the bean, so later binds take the else
        // branch. If no item matches, the grid gets no adapter.
        if (feeInfoBeans[position]?.imagePaths.isNullOrEmpty() && !imagesEditedBeans.contains(feeInfoBeans[position])){
            // If several items match, each one overwrites imagePaths, so the last match wins.
            queryFeeItems?.forEach {
                if (it.verBondTypeName != null && it.verBondTypeName==feeInfoBeans[position]?.feeInfoBean?.name){
                    // A matching item with a null imgUrl leaves imagePaths unchanged and sets no
                    // adapter.
                    if (it.imgUrl != null) {
                        val arrayList = arrayListOf<String>()
                        val split = it.imgUrl?.split(",")
                        split?.forEach { s ->
                            if (s.startsWith("emity")){
                                arrayList.add(s)
                                Logger.infoWithTag("sssss","verBondTypeName=${it.verBondTypeName} position=$position it.imgUrl=${it.imgUrl}")
                            }
                        }
                        feeInfoBeans[position]?.imagePaths = arrayList
                        imageSelectAdapter =  ImageSelectAdapter(position,arrayList,imageLimit)
                    }
                }
            }
        }else{
            // This branch is also taken when the list is empty but the bean is in
            // imagesEditedBeans. That gives an empty grid, which refreshImageViews then hides.
            imageSelectAdapter = ImageSelectAdapter(position,feeInfoBeans[position].imagePaths,imageLimit)
        }

        holder.itemView.findViewById<RecyclerView>(ResourceIds.rv_fee_images).adapter = imageSelectAdapter
        imageSelectAdapter?.setListener(object : ImageSelectAdapter.ImageActionListener {
            override fun onPreview(itemIndex: Int, imageIndex: Int) {
                //跳转到图片 详情页
                val intent = Intent(holder.itemView.context, BigImageActivity::class.java)
                // The stored path is prefixed with AppConfig.wxState and passed under
                // "TRANS_IMAGE_BIG".
                intent.putExtra(
                    "TRANS_IMAGE_BIG", AppConfig.wxState+ feeInfoBeans[itemIndex].imagePaths[imageIndex]
                )
                holder.itemView.context.startActivity(intent)
            }

            override fun onDelete(itemIndex: Int, imageIndex: Int) {
                // The path is removed from the bean's own list, and the bean is marked as edited
                // so later binds keep the shortened list. For example, with 4 images, deleting
                // index 1 notifies removal at 1, then a change for the 2 images that shifted down.
                feeInfoBeans[itemIndex].imagePaths.removeAt(imageIndex)
                imagesEditedBeans.add(feeInfoBeans[itemIndex])

                //先刷新item项的某一个子View
                imageSelectAdapter?.notifyItemRemoved(imageIndex)
                // 然后更新被删除项的后续项（如果有的话）
                imageSelectAdapter?.notifyItemRangeChanged(imageIndex, feeInfoBeans[itemIndex].imagePaths.size - imageIndex)
                // Shows the add-image frame again once the row drops below imageLimit, and hides
                // the grid when no images remain.
                refreshImageViews(position,holder)
                imageSelectAdapter?.notifyDataSetChanged()
            }

        })
        refreshImageViews(position,holder)
        // Row 0 never shows the add-image frame. For example, typing "0" hides the frame, while
        // "05" or "10" shows it while below the limit.
        holder.itemView.findViewById<EditText>(ResourceIds.et_fee_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //监听到金额有输入并且不等于0 显示选择图片按钮
                if (position != 0) {
                    holder.itemView.findViewById<FrameLayout>(ResourceIds.fl_add_image).visibility = if (feeInfoBeans[position].imagePaths.size < imageLimit && s.toString().isNotEmpty() && !s.toString().equals("0")) View.VISIBLE else View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Below the limit with an empty or "0" amount, the frame's visibility is left as it was, not
     * hidden. The grid is shown only when the row holds at least one path.
     */
    fun refreshImageViews(position: Int, holder: FeeViewHolder) {
        //position为0的item项不刷新
        if (position != 0){
            //刷新布局
            //图片数量不满足状态下,判断是不是显示添加图片按钮
            if (feeInfoBeans[position].imagePaths.size < imageLimit){
                //如果输入金额不等于空且不等于0的话才显示添加图片按钮
                if (!TextUtils.isEmpty(holder.itemView.findViewById<EditText>(ResourceIds.et_fee_amount).text)
                    && !holder.itemView.findViewById<EditText>(ResourceIds.et_fee_amount).text.toString().equals("0")){
                    holder.itemView.findViewById<FrameLayout>(ResourceIds.fl_add_image).visibility = View.VISIBLE
                }
            }else{
                holder.itemView.findViewById<FrameLayout>(ResourceIds.fl_add_image).visibility = View.GONE
            }

            if (feeInfoBeans[position].imagePaths.size == 0){
                holder.itemView.findViewById<RecyclerView>(ResourceIds.rv_fee_images).visibility = View.GONE
            }else{
                holder.itemView.findViewById<RecyclerView>(ResourceIds.rv_fee_images).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows either the delivery inputs or the single amount field. It fills them from the bean or
     * from the query items, then attaches watchers that copy every edit back into the bean.
     */
    fun bindInputRow(holder:FeeViewHolder,position: Int,isDeliveryRow:Boolean,editIsChanged: Boolean) {
        //判断是item显示那种输入框
        if (isDeliveryRow) {
            deliveryFeesView = holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_fee)
            holder.itemView.findViewById<EditText>(ResourceIds.et_fee_amount).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_delivery_input).visibility = View.VISIBLE
            // A null amt shows as an empty field.
            deliveryFeesView.setText(feeInfoBeans[position]?.amt)

            //加载输入框是搬运费输入框 如果正在重新编辑搬运费 则不赋值原始数值
            if (feeInfoBeans[position]?.inputDeliveryNumber != null && feeInfoBeans[position]?.inputDeliveryNumber != "") {
                holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).setText(feeInfoBeans[position]?.inputDeliveryNumber)
            }else{
                var deliveryMatched = false
                queryFeeItems?.forEach {
                    if (it.verBondTypeName != null && it.verBondTypeName==AppUtils.instance.getString(R.string.string_deliver_fee)
                    ) {
                        holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).setText(it.number.toString())
                        feeInfoBeans[position]?.number = it.number.toString()
                        deliveryMatched = true
                    }else if (!deliveryMatched){
                        feeInfoBeans[position]?.number = "0"
                    }
                }
                // Reports the count field's text, which is empty if nothing matched. carryFeeType
                // must be non-null here, or the !! throws.
                feeChangeListener?.onCarryFeeChanged(holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).text.toString(), position,feeInfoBeans[position]?.carryFeeType!!) // 调用回调方法
            }

            // Puts the cursor at the end of the count and focuses that field.
            holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).setSelection(holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).text.length)
            holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).requestFocus()
            holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // While the type is not 2, an empty count resets amt, the fee field,
                // inputDeliveryNumber and number to "0", so a later bind shows "0" and not the
                // query value. When the type is 2, an empty count changes nothing.
                override fun afterTextChanged(s: Editable?) {
                    if (TextUtils.isEmpty(holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).text.toString())) {
                        if(feeInfoBeans[position]?.carryFeeType != 2){
                            feeInfoBeans[position]?.amt = "0"
                            // Setting the fee field here also triggers the fee watcher below,
                            // which copies "0" into amt again.
                            holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_fee).setText(feeInfoBeans[position]?.amt)
                            //在输入框内容改变时,给被修改的数据赋原值 0
                            feeInfoBeans[position]?.inputDeliveryNumber = "0"
                            feeInfoBeans[position]?.number = "0"
                        }
                    }else{
                        //在输入框内容改变时,给被修改的数据赋新值
                        feeInfoBeans[position]?.inputDeliveryNumber = holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).text.toString()
                        feeInfoBeans[position]?.number = holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).text.toString()
                        if (feeInfoBeans[position]?.carryFeeType != 2) {
                            feeChangeListener?.onCarryFeeChanged(holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_number).text.toString() ,position,feeInfoBeans[position]?.carryFeeType!!) // 调用回调方法
                        }
                    }
                }
            })

            holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_fee).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Mirrors the fee field into amt, storing "0" when the field is empty.
                override fun afterTextChanged(s: Editable?) {
                    if (TextUtils.isEmpty(holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_fee).text.toString())) {
                        feeInfoBeans[position]?.amt ="0"
                    }else{
                        feeInfoBeans[position]?.amt = holder.itemView.findViewById<EditText>(ResourceIds.et_delivery_fee).text.toString()
                    }
                }
            })

        } else {
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_delivery_input).visibility = View.GONE
            holder.itemView.findViewById<EditText>(ResourceIds.et_fee_amount).visibility = View.VISIBLE
            // A saved amt wins. Otherwise the last matching query item's amt is shown and saved
            // into the bean.
            if(feeInfoBeans[position]?.amt != null && feeInfoBeans[position]?.amt != ""){
                holder.itemView.findViewById<EditText>(ResourceIds.et_fee_amount).setText(feeInfoBeans[position]?.amt)
            }else{
                queryFeeItems?.forEach {
                    if (it.verBondTypeName != null && it.verBondTypeName==feeInfoBeans[position]?.feeInfoBean?.name) {
                        holder.itemView.findViewById<EditText>(ResourceIds.et_fee_amount).setText(it.amt)
                        feeInfoBeans[position]?.amt = it.amt
                    }
                }
            }

            // Puts the cursor at the end of the filled-in amount.
            holder.itemView.findViewById<EditText>(ResourceIds.et_fee_amount).setSelection(holder.itemView.findViewById<EditText>(ResourceIds.et_fee_amount).text.length)
            holder.itemView.findViewById<EditText>(ResourceIds.et_fee_amount).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // The text is stored raw, so clearing the field stores "". Because of that, the
                // next bind refills the field from query data.
                override fun afterTextChanged(s: Editable?) {
                    feeInfoBeans[position]?.amt = holder.itemView.findViewById<EditText>(ResourceIds.et_fee_amount).text.toString()
                }
            })
        }
    }

    /**
     * Equals the size of feeInfoBeans, with one row per bean.
     */
    override fun getItemCount(): Int {
        return feeInfoBeans?.size ?:0
    }

    /**
     * The first holder created also sends the single data request, through loadRequestListener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.rv_fee_input_info_item1, parent, false)
        val holder = FeeViewHolder(view)

        // 在此处触发数据加载
        if (!dataLoaded) {
            dataLoaded = true
            loadRequestListener?.onDataRequest()
        }
        return holder
    }

    /**
     * The list is kept by reference. The flag stops onCreateViewHolder from asking again, and the
     * full rebind refills any row still lacking values.
     */
    fun setQueryFeeItems(data:List<QueryInputOrderFeeItemBean>){
        queryFeeItems = data
        // 设置数据加载完成标志
        dataLoaded = true
        // 此处可执行更新 item 的操作
        notifyDataSetChanged()

    }
}
