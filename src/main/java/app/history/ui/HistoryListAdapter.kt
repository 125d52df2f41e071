/*
 * Binds a paged list to one of two row kinds fixed at construction: CN rows or point-history rows.
 * The public constructors set viewType and the diff callback, and keep the host screen's binding.
 * onCreateViewHolder inflates a row layout and wraps its child views in a row binding.
 * onBindViewHolder fills those views from the item at a position. onViewAttachedToWindow hides the
 * host's progress bar and text once rows exist. Each holder looks up its colours, and for
 * transactions its icons, once when it is created, so binding only reads them.
 */
package app.history.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.list.ui.ItemDiffCallback
import app.util.AppLogger
import app.media.formatDate
import app.media.hide
import app.media.parseDate
import app.media.setInvisible
import app.media.setVisible
import app.views.ViewFinder
import app.model.CnInfo
import app.model.TranItem
import com.google.android.material.card.MaterialCardView
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.CnInfoRowBinding
import com.ralnonor.bizli.databinding.CnStatusBinding
import com.ralnonor.bizli.databinding.TranItemRowBinding
import com.ralnonor.bizli.databinding.TransactionBinding

/**
 * viewType 0 shows CnInfo rows for a CnStatusBinding host, and 1 shows TranItem rows for a
 * TransactionBinding host. Every override branches on this adapter-wide field.
 */
class HistoryListAdapter private constructor(
    val viewType: Int,
    val binding: Any,
    diffCallback: ItemDiffCallback,
) : PagingDataAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Used for a CN status screen: rows use the CnInfo layout and cnInfoDiffCallback.
     */
    constructor(
        binding: CnStatusBinding,
    ) : this(
        viewType = 0,
        binding = binding,
        diffCallback = cnInfoDiffCallback,
    )

    /**
     * Used for a transaction screen: rows use the TranItem layout and tranItemDiffCallback.
     */
    constructor(
        binding: TransactionBinding,
    ) : this(
        viewType = 1,
        binding = binding,
        diffCallback = tranItemDiffCallback,
    )

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // The adapter-wide field picks the layout and the viewType parameter is never read, so
        // every holder made by one adapter has the same class.
        when (this.viewType) {
            0 -> {
                // attachToRoot is false because RecyclerView adds the row view itself; the parent
                // is still passed so the layout params are resolved against it.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cn_info_row, parent, false)
                // Id of the first required child view that is not found
                var missingId = 2131427837
                // run is inline, so the return inside it leaves onCreateViewHolder with the new
                // holder. The first null lookup hits return@run instead and falls through to the
                // throw below, with missingId still naming that view.
                run {
                    val amountText = ViewFinder.findChildView(view, 2131427837) as TextView? ?: return@run
                    missingId = 2131428022
                    val pointsText = ViewFinder.findChildView(view, 2131428022) as TextView? ?: return@run
                    missingId = 2131428023
                    // This view is only required to exist; CnInfoRowBinding does not take it.
                    ViewFinder.findChildView(view, 2131428023) as MaterialCardView? ?: return@run
                    missingId = 2131428046
                    ViewFinder.findChildView(view, 2131428046) as ImageView? ?: return@run
                    missingId = 2131428146
                    val statusText = ViewFinder.findChildView(view, 2131428146) as TextView? ?: return@run
                    missingId = 2131428147
                    val statusCard = ViewFinder.findChildView(view, 2131428147) as MaterialCardView? ?: return@run
                    missingId = 2131428194
                    val dateText = ViewFinder.findChildView(view, 2131428194) as TextView? ?: return@run
                    missingId = 2131428195
                    ViewFinder.findChildView(view, 2131428195) as LinearLayout? ?: return@run
                    missingId = 2131428242
                    ViewFinder.findChildView(view, 2131428242) as ImageView? ?: return@run
                    missingId = 2131428248
                    val numberText = ViewFinder.findChildView(view, 2131428248) as TextView? ?: return@run
                    // The root must be a LinearLayout, or this cast throws ClassCastException
                    // rather than the NullPointerException below.
                    val itemBinding =
                        CnInfoRowBinding(
                            view as LinearLayout,
                            amountText,
                            pointsText,
                            statusText,
                            statusCard,
                            dateText,
                            numberText,
                        )
                    return CnInfoHolder(itemBinding, parent.context)
                }
                // Reached only when a lookup gave null; getResourceName turns missingId into its
                // resource name for the message.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId),
                )
            }
            else -> {
                // Same lookup-then-throw pattern as the CN branch, for the point-history layout.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.tran_item_row, parent, false)
                // Id of the first required child view that is not found
                var missingId = 2131427568
                run {
                    val cashTranCard = ViewFinder.findChildView(view, 2131427568) as MaterialCardView? ?: return@run
                    missingId = 2131427838
                    val cashAmountText = ViewFinder.findChildView(view, 2131427838) as TextView? ?: return@run
                    missingId = 2131428022
                    val pointsText = ViewFinder.findChildView(view, 2131428022) as TextView? ?: return@run
                    missingId = 2131428023
                    val pointCard = ViewFinder.findChildView(view, 2131428023) as MaterialCardView? ?: return@run
                    missingId = 2131428024
                    val cashPointsText = ViewFinder.findChildView(view, 2131428024) as TextView? ?: return@run
                    missingId = 2131428037
                    val productText = ViewFinder.findChildView(view, 2131428037) as TextView? ?: return@run
                    missingId = 2131428038
                    val productType = ViewFinder.findChildView(view, 2131428038) as TextView? ?: return@run
                    missingId = 2131428174
                    // Checked for presence only; TranItemRowBinding gets no field for this view.
                    ViewFinder.findChildView(view, 2131428174) as TextView? ?: return@run
                    missingId = 2131428194
                    val dateText = ViewFinder.findChildView(view, 2131428194) as TextView? ?: return@run
                    missingId = 2131428237
                    val titleText = ViewFinder.findChildView(view, 2131428237) as TextView? ?: return@run
                    missingId = 2131428241
                    val pointsLabel = ViewFinder.findChildView(view, 2131428241) as TextView? ?: return@run
                    missingId = 2131428242
                    val icon = ViewFinder.findChildView(view, 2131428242) as ImageView? ?: return@run
                    // Unlike CnInfoRowBinding, this binding is filled field by field after it is
                    // constructed.
                    val itemBinding = TranItemRowBinding()
                    itemBinding.root = view as LinearLayout
                    itemBinding.cashTranCard = cashTranCard
                    itemBinding.cashAmountText = cashAmountText
                    itemBinding.pointsText = pointsText
                    itemBinding.pointCard = pointCard
                    itemBinding.cashPointsText = cashPointsText
                    itemBinding.productText = productText
                    itemBinding.productType = productType
                    itemBinding.dateText = dateText
                    itemBinding.titleText = titleText
                    itemBinding.pointsLabel = pointsLabel
                    itemBinding.icon = icon
                    return TranItemHolder(itemBinding, parent.context)
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId),
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Must take the same branch as onCreateViewHolder, since the holder is cast to that
        // branch's class.
        when (viewType) {
            0 -> {
                val cnHolder = holder as CnInfoHolder
                // getItem returns null for a Paging placeholder; then nothing below runs, so the
                // row keeps whatever it showed before.
                val item = getItem(position) as CnInfo?
                if (item != null) {
                    val itemBinding = cnHolder.binding
                    val status = item.status
                    (itemBinding.statusText as TextView).text = status
                    (itemBinding.numberText as TextView).text = "#" + item.id
                    // A null date shows an empty string here, while the transaction branch shows
                    // Unknown.
                    val date = item.createdAt
                    (itemBinding.dateText as TextView).text = date?.let { formatDate(parseDate(it)) } ?: ""
                    (itemBinding.pointsText as TextView).text = "%,.2f".format(item.point ?: 0.0)
                    (itemBinding.amountText as TextView).text = "%,.2f".format(item.amount ?: 0.0)
                    // The points and amount above use grouping and two decimals: 1234.5 shows as
                    // 1,234.50 in an English locale, and null shows as 0.00. The card colour
                    // changes only for the three exact, case-sensitive statuses below. Any other
                    // status, or null, leaves the card's current colour.
                    if (status != null) {
                        val statusCard = itemBinding.statusCard as MaterialCardView
                        when (status) {
                            "Pending" -> statusCard.setCardBackgroundColor(cnHolder.pendingColor)
                            "Rejected" -> statusCard.setCardBackgroundColor(cnHolder.rejectedColor)
                            "Accepted" -> statusCard.setCardBackgroundColor(cnHolder.acceptedColor)
                        }
                    }
                }
            }
            else -> {
                val tranHolder = holder as TranItemHolder
                // Same placeholder rule as the CN branch: a null item leaves the row unchanged.
                val item = getItem(position) as TranItem?
                if (item != null) {
                    AppLogger.log("bindView: $item")
                    val itemBinding = tranHolder.binding
                    // A null transaction id shows Unknown as the title.
                    val title = item.transactionId
                    (itemBinding.titleText as TextView).text = title ?: "Unknown"
                    val date = item.createdAt
                    (itemBinding.dateText as TextView).text = date?.let { formatDate(parseDate(it)) } ?: "Unknown"
                    val productText = itemBinding.productText as TextView
                    val productType = itemBinding.productType as TextView
                    val productTypeValue = item.categoryName
                    val productName = item.productName
                    // With neither a product name nor a category, the two text views show the
                    // other party instead of a product. That is the sender when fromUserName is
                    // set, otherwise the recipient. Any missing name or phone shows Unknown.
                    if (productName == null && productTypeValue == null) {
                        productType.setVisible()
                        val sender = item.fromUserName
                        if (sender == null) {
                            val recipient = item.toUserName
                            productType.text = "To: " + (recipient ?: "Unknown")
                            val recipientNumber = item.toUserPhone
                            productText.text = "No: " + (recipientNumber ?: "Unknown")
                        } else {
                            productType.text = "From: $sender"
                            val senderNumber = item.fromUserPhone
                            productText.text = "No.: " + (senderNumber ?: "Unknown")
                        }
                    } else {
                        // When only the category is present, productName is null and productText
                        // is left empty; the category line is shown only when a category exists.
                        productText.text = productName
                        if (productTypeValue != null) {
                            productType.setVisible()
                            productType.text = productTypeValue
                        } else {
                            productType.hide()
                        }
                    }
                    // Only the exact values in and out restyle the row; any other direction leaves
                    // the label, points text, card colours and icon as they were.
                    val direction = item.transactionType
                    val points = item.totalPoints
                    val icon = itemBinding.icon as ImageView
                    val pointsText = itemBinding.pointsText as TextView
                    val cashTranCard = itemBinding.cashTranCard as MaterialCardView
                    val pointCard = itemBinding.pointCard as MaterialCardView
                    val pointsLabel = itemBinding.pointsLabel as TextView
                    // With 12.5 points this gives "+ 12.50 Points", and null points give "+ 0.00
                    // Points". The in colour goes on the label and on both cards.
                    if (direction == "in") {
                        pointsLabel.text = "Points In"
                        pointsText.text = "+ " + "%,.2f".format(points ?: 0.0) + " Points"
                        val inColor = tranHolder.inColor
                        pointsLabel.setTextColor(inColor)
                        pointCard.setCardBackgroundColor(inColor)
                        cashTranCard.setCardBackgroundColor(inColor)
                        icon.setImageDrawable(tranHolder.inIcon)
                    } else if (direction == "out") {
                        pointsLabel.text = "Points Out"
                        pointsText.text = "- " + "%,.2f".format(points ?: 0.0) + " Points"
                        val outColor = tranHolder.outColor
                        pointsLabel.setTextColor(outColor)
                        pointCard.setCardBackgroundColor(outColor)
                        cashTranCard.setCardBackgroundColor(outColor)
                        icon.setImageDrawable(tranHolder.outIcon)
                    }
                    // A non-null cash amount swaps which card shows. The cash card appears with
                    // the amount grouped as a whole number (15000 as 15,000) and the points
                    // repeated without a sign, and the points card is made invisible.
                    val cashAmount = item.amount
                    if (cashAmount != null) {
                        cashTranCard.setVisible()
                        pointCard.setInvisible()
                        (itemBinding.cashAmountText as TextView).text = "%,d".format(cashAmount)
                        (itemBinding.cashPointsText as TextView).text = "%,.2f".format(points ?: 0.0)
                    } else {
                        cashTranCard.setInvisible()
                        pointCard.setVisible()
                    }
                }
            }
        }
    }

    /**
     * The casts make a holder of the other row class fail with ClassCastException. Once the list
     * holds at least one item, the host's progress bar and text view are made invisible; nothing
     * here shows them again.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (viewType) {
            0 -> {
                super.onViewAttachedToWindow(holder as CnInfoHolder)
                if (itemCount > 0) {
                    val statusBinding = binding as CnStatusBinding
                    (statusBinding.progressBar as ProgressBar).setInvisible()
                    (statusBinding.textView as TextView).setInvisible()
                }
            }
            else -> {
                super.onViewAttachedToWindow(holder as TranItemHolder)
                if (itemCount > 0) {
                    val productBinding = binding as TransactionBinding
                    (productBinding.loadingWavy as ProgressBar).setInvisible()
                    (productBinding.noHistory as TextView).setInvisible()
                }
            }
        }
    }

    companion object {
        @JvmField
        val cnInfoDiffCallback = ItemDiffCallback(2)

        @JvmField
        val tranItemDiffCallback = ItemDiffCallback(3)
    }
}

/** A CN request row, with the status card colours. */
class CnInfoHolder(val binding: CnInfoRowBinding, context: Context) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Looked up once per holder at creation, so binding a recycled holder reads these values
     * instead of querying resources again.
     */
    val pendingColor = ContextCompat.getColor(context, R.color.home_pending)
    val rejectedColor = ContextCompat.getColor(context, R.color.home_rejected)
    val acceptedColor = ContextCompat.getColor(context, R.color.home_accepted)
}

/** A point-history row, with the points in/out colours and icons. */
class TranItemHolder(val binding: TranItemRowBinding, context: Context) : RecyclerView.ViewHolder(binding.root) {
    /**
     * getDrawable may return null, so the icons are nullable; setting a null icon clears the row's
     * image.
     */
    val inColor = ContextCompat.getColor(context, R.color.home_point_in)
    val outColor = ContextCompat.getColor(context, R.color.home_point_out)
    val inIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_success)
    val outIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_warning)
}
