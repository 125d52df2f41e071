/*
 * DiffUtil item callback shared by several lists, where type selects the item class: 0
 * UserChatInfo, 1 MsgInfo, 2 CnInfo, 3 TranItem, 4 Order and any other value ProductInfo. Both
 * items must be of that class or the cast throws.
 */
package app.list.ui

import androidx.recyclerview.widget.DiffUtil
import app.model.Order
import app.model.CnInfo
import app.model.MsgInfo
import app.model.ProductInfo
import app.model.TranItem
import app.model.UserChatInfo

class ItemDiffCallback(private val type: Int) : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (type) {
            // Chat rows are matched on lastMessage text, so a new last message counts as a
            // different item and is shown as a removal plus an insert.
            0 -> (oldItem as UserChatInfo).lastMessage == (newItem as UserChatInfo).lastMessage
            1 -> {
                val old = oldItem as MsgInfo
                val new = newItem as MsgInfo
                // Messages are matched on text and creation time together.
                old.message == new.message && old.createdAt == new.createdAt
            }
            2 -> (oldItem as CnInfo).id == (newItem as CnInfo).id
            3 -> (oldItem as TranItem).id == (newItem as TranItem).id
            4 -> (oldItem as Order).orderId == (newItem as Order).orderId
            else -> (oldItem as ProductInfo).productId == (newItem as ProductInfo).productId
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (type) {
            // Contents are compared with each class's own equals.
            0 -> oldItem as UserChatInfo == newItem as UserChatInfo
            1 -> oldItem as MsgInfo == newItem as MsgInfo
            2 -> oldItem as CnInfo == newItem as CnInfo
            3 -> oldItem as TranItem == newItem as TranItem
            4 -> oldItem as Order == newItem as Order
            else -> oldItem as ProductInfo == newItem as ProductInfo
        }
    }
}
