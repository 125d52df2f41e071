/*
 * Runs each gift-store job end to end in MainActivity, against the local API server that StoreTest
 * restarts before every test. The jobs are browsing categories, opening products, the points check
 * before adding to the cart, the cart sheet, placing orders, and the orders list with its filters.
 * The helpers read adapter snapshots into product names or Order objects and open a product by id,
 * waiting until its ui state carries that id. They also find the latest dialog, but only while it
 * is showing. signIn stores the user on the device with the given points, while the server's
 * account keeps its own balance.
 */
package com.ralnonor.bizli.store

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import app.list.ui.HomeBlockAdapter
import app.main.lambda.CartFragment
import app.model.HomeItem
import app.model.Order
import app.model.OrderFilter
import app.model.ProductInfo
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.HomeFragment
import com.ralnonor.bizli.presentation.main.store.OrderConfirmFragment
import com.ralnonor.bizli.presentation.main.store.OrdersFragment
import com.ralnonor.bizli.presentation.main.store.ProductFragment
import com.ralnonor.bizli.presentation.main.store.StoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** One test per store job, then the rules: points check, quantity bounds, order filters. */
class StoreJobsTest : StoreTest() {
    /**
     * Casts every snapshot item to ProductInfo, so the list must hold only products when this is
     * called; a null adapterController throws.
     */
    private fun StoreFragment.products() = adapterController!!.snapshot().items.map { (it as ProductInfo).name }

    private fun OrdersFragment.orders() = orderAdapter.snapshot().items.map { it as Order }

    /**
     * Waiting on uiState.productId rather than on the destination makes sure the page has loaded
     * this id and not kept an earlier product's state.
     */
    private fun openProduct(id: String): ProductFragment {
        open<ProductFragment>(R.id.nav_product_details, bundleOf("id" to id))
        waitFor { screen<ProductFragment>().uiState.productId == id.toInt() }
        return screen()
    }

    /**
     * A dismissed dialog can still be the latest one ShadowDialog knows, so only a showing one
     * counts; this lets tests wait for the dialog to go away.
     */
    private fun resultDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun Dialog.heading() = findViewById<TextView>(R.id.headerTitle).text.toString()

    @Test
    fun browseCategoriesAndFilterThem() {
        signIn(1500.0)
        // From Home: no user handed over, the stored one brings the token.
        val store = open<StoreFragment>(R.id.nav_giftStore)
        // productAdapter holds the four category chips: the first has a null name and is shown as
        // All. products() reads the separate paged product list.
        waitFor { store.productAdapter?.itemCount == 4 && store.products().size >= 10 }
        assertEquals(listOf(null, "Cables", "Gifts", "Tools"), vm.categoryList1Data.value!!.map { it.name })
        // Position 3 is Tools in the category list asserted above.
        clickRow(store.binding!!.productList, 3, R.id.categoryCard)
        waitFor { store.products() == listOf("Screwdriver Set", "Wire Stripper", "Multimeter", "Insulation Tape", "Torch Light", "Pliers") }
        // Cables has sub-categories: its products, then only Industrial's.
        clickRow(store.binding!!.productList, 1, R.id.categoryCard)
        // Cables adds a second chip row of three, the first of them reading All, and lists three
        // products of its own.
        waitFor { store.categoryAdapter?.itemCount == 3 && store.products().size == 3 }
        // Position 2 in the sub-category row is Industrial, which has a single product.
        clickRow(store.binding!!.categoryList, 2, R.id.categoryCard)
        waitFor { store.products() == listOf("Armoured Cable 10 m") }
        // A notification's category opens the store on it.
        val category = open<StoreFragment>(R.id.nav_category_details, bundleOf("id" to "4"))
        waitFor { category.products() == listOf("Wall Clock", "Table Lamp", "Thermos Flask") }
    }

    @Test
    fun productDetailsFromARowOrById() {
        val store = open<StoreFragment>(R.id.nav_giftStore, user = signIn(1500.0))
        waitFor { store.products().size >= 10 }
        // Row 1 of the product list is the wire roll checked on the page below.
        clickRow(store.binding!!.recyclerProducts, 1, R.id.clickCard)
        waitFor { destination() == R.id.nav_product_details }
        val page = screen<ProductFragment>().binding!!
        waitFor { page.nameText.text == "Wire Roll 2.5 rm" }
        click(page.buttonIncrease)
        // pointText shows the total for the quantity: two at 300 each gives 600.
        assertEquals("2" to "600", page.quantityText.text to page.pointText.text)
        val byId = openProduct("105").binding!!
        assertEquals("Table Lamp" to "400", byId.nameText.text to byId.pointText.text)
    }

    @Test
    fun addToCartAfterThePointsCheck() {
        // 500 points are too few for product 103 but enough for two of product 101 at 200 each.
        signIn(500.0).also { open<StoreFragment>(R.id.nav_giftStore, user = it) }
        val armoured = openProduct("103")
        click(armoured.binding!!.buttonAction)
        assertEquals("Insufficient Point", toast())
        val wire = openProduct("101").binding!!
        click(wire.buttonIncrease)
        click(wire.buttonAction)
        waitFor { cart().map { it.productId to it.quantity } == listOf(101 to 2) }
        // The product page's cart panel follows the table.
        waitFor { wire.count.text == "1" && wire.totalText.text == "400 Points" }
        // 500 points less the 400 in the cart leave too few for one more wire roll.
        vm.changeQuantity(false)
        // The check counts the 400 already in the cart against the 500 balance, so only the
        // remaining 100 is set against product 102.
        click(openProduct("102").binding!!.buttonAction)
        assertEquals("Insufficient Point", toast())
        assertEquals(1, cart().size)
    }

    @Test
    fun removeAnItemAndClearTheCart() {
        // The three rows total 150 + 3 × 20 + 90 = 300, the sum the sheet shows.
        putInCart(row(104, "Wall Clock", 150, 1), row(110, "Insulation Tape", 20, 3), row(111, "Torch Light", 90, 1))
        val store = open<StoreFragment>(R.id.nav_giftStore, user = signIn(1500.0))
        // cartCount shows three rows here, not the five units they hold.
        waitFor { store.binding!!.cartCount.text == "3" }
        click(store.binding!!.buttonCart)
        // The cart opens as a bottom sheet in the store's parent fragment manager, under the
        // cartBottomSheet tag.
        val sheet = store.parentFragmentManager.findFragmentByTag("cartBottomSheet") as CartFragment
        waitFor { sheet.adapter?.itemCount == 3 }
        assertEquals("300 Points", sheet.dialog!!.findViewById<TextView>(R.id.cartPointsTotal).text)
        // The click on row 1's card removes Insulation Tape and leaves products 104 and 111.
        clickRow(sheet.dialog!!.findViewById(R.id.cartRecycler), 1, R.id.card)
        waitFor { cart().map { it.productId } == listOf(104, 111) }
        click(sheet.dialog!!.findViewById(R.id.cartClearButton))
        waitFor { cart().isEmpty() && !sheet.isAdded }
        waitFor { store.binding!!.cartCountCard.visibility == View.GONE }
    }

    @Test
    fun placeACartOrderAndBuyNow() {
        // 2 × 150 + 20 = 320, the total the confirm screen is expected to show.
        putInCart(row(104, "Wall Clock", 150, 2), row(110, "Insulation Tape", 20, 1))
        val store = open<StoreFragment>(R.id.nav_giftStore, user = signIn(1500.0))
        waitFor { store.binding!!.cartCount.text == "2" }
        click(store.binding!!.buttonCart)
        val sheet = store.parentFragmentManager.findFragmentByTag("cartBottomSheet") as CartFragment
        waitFor { sheet.adapter?.itemCount == 2 }
        click(sheet.dialog!!.findViewById(R.id.clickCard))
        waitFor { destination() == R.id.orderConfirmFragment }
        val confirm = screen<OrderConfirmFragment>().requireView()
        assertEquals("320", confirm.findViewById<TextView>(R.id.confirmTotalCoins).text)
        click(confirm.findViewById(R.id.orderConfirmButton))
        waitFor { resultDialog()?.heading() == "Order Placed" && cart().isEmpty() }
        resultDialog()!!.dismiss()
        // Buy now orders the product alone and leaves the cart as it is.
        putInCart(row(110, "Insulation Tape", 20, 1))
        val lamp = openProduct("105")
        click(lamp.binding!!.buttonSecondary)
        waitFor { destination() == R.id.orderConfirmFragment }
        val buy = screen<OrderConfirmFragment>().requireView()
        // 400 is the lamp alone at quantity 1, without the tape's 20.
        waitFor { buy.findViewById<TextView>(R.id.confirmTotalCoins).text == "400" }
        click(buy.findViewById(R.id.orderConfirmButton))
        waitFor { resultDialog()?.heading() == "Order Placed" }
        assertEquals(listOf(110), cart().map { it.productId })
    }

    @Test
    fun ordersWithStatusSearchAndDates() {
        signIn(1500.0)
        // From Home's store tile: buy a product, close the success dialog, and the more button lists the order.
        val tiles = open<HomeFragment>(null).binding.recyclerView
        // Home's blocks load after the activity starts, so the test waits for the gift_store tile
        // to appear.
        waitFor { (tiles.adapter as HomeBlockAdapter?)?.items.orEmpty().any { (it as HomeItem).key == "gift_store" } }
        // The tile is found by its key rather than by a fixed index; passing null clicks the whole
        // row.
        clickRow(tiles, (tiles.adapter as HomeBlockAdapter).items.indexOfFirst { (it as HomeItem).key == "gift_store" }, null)
        waitFor { destination() == R.id.nav_giftStore && screen<StoreFragment>().products().size >= 10 }
        clickRow(screen<StoreFragment>().binding!!.recyclerProducts, 1, R.id.clickCard)
        waitFor { destination() == R.id.nav_product_details && screen<ProductFragment>().binding!!.nameText.text == "Wire Roll 2.5 rm" }
        click(screen<ProductFragment>().binding!!.buttonSecondary)
        waitFor { destination() == R.id.orderConfirmFragment }
        click(screen<OrderConfirmFragment>().requireView().findViewById(R.id.orderConfirmButton))
        waitFor { resultDialog()?.heading() == "Order Placed" }
        click(resultDialog()!!.findViewById(R.id.resultDialogClose))
        waitFor { destination() == R.id.nav_giftStore && resultDialog() == null }
        click(screen<StoreFragment>().binding!!.buttonMore)
        // click already idles the main looper, so the navigation from the more button is checked
        // without waiting.
        assertEquals(R.id.nav_order_details, destination())
        val orders = screen<OrdersFragment>()
        // The new order comes first, before the seed's three.
        waitFor { orders.orders().map { it.orderId }.drop(1) == listOf(1003, 1002, 1001) }
        assertEquals("Wire Roll 2.5 rm" to "Pending", orders.orders().first().run { orderedItems!!.single().name to orderStatus })
        assertTrue(orders.orders().all { it.orderedItems!!.isNotEmpty() })
        click(orders.requireView().findViewById<Chip>(R.id.ordersChipPending))
        // isNotEmpty stops an empty list from passing, since all is true on an empty list.
        waitFor { orders.orders().isNotEmpty() && orders.orders().all { it.orderStatus == "Pending" } }
        click(orders.requireView().findViewById<Chip>(R.id.ordersChipCompleted))
        waitFor { orders.orders().map { it.orderId } == listOf(1001) }
        val search = orders.requireView().findViewById<TextInputEditText>(R.id.ordersSearchEdit)
        // The spaces around 1002 check that the query still matches when padded.
        search.setText(" 1002 ")
        // The search is triggered by sending the IME search action, not by the text change alone.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { orders.orders().map { it.orderId to it.orderStatus } == listOf(1002 to "Confirmed") }
        // The filter is written into the view model's saved state. The result keeps 1003 and 1002,
        // which shows that the earlier status chip and search no longer narrow the list.
        vm.savedState["orderFilters"] = OrderFilter(date = "2024-03-01", toDate = "2024-06-30")
        waitFor { orders.orders().map { it.orderId } == listOf(1003, 1002) }
    }

    @Test
    fun categoryChipsShowTheirOwnRowAfterATap() {
        val store = open<StoreFragment>(R.id.nav_giftStore, user = signIn(1500.0))
        waitFor { store.productAdapter?.itemCount == 4 }
        // Each tap puts in a new adapter, which binds the old chips again in another order.
        clickRow(store.binding!!.productList, 1, R.id.categoryCard)
        waitFor { store.categoryAdapter?.itemCount == 3 }
        clickRow(store.binding!!.categoryList, 2, R.id.categoryCard)
        val top = (0..3).map { shownRow(store.binding!!.productList, it) }
        assertEquals("All", top[0].findViewById<TextView>(R.id.productName).text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), top.drop(1).map { it.findViewById<View>(R.id.categoryPlaceholder).visibility })
        // The first sub-category chip reads "All"; the others show their name and image.
        val sub = (0..2).map { shownRow(store.binding!!.categoryList, it) }
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), sub.map { it.findViewById<View>(R.id.productName).visibility })
        // INVISIBLE hides the All chip's details but keeps their space; the named chips show
        // theirs.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.VISIBLE), sub.map { it.findViewById<View>(R.id.subCategoryDetails).visibility })
    }

    @Test
    fun aProductOpenedByIdStartsFromItsOwnInfo() {
        open<StoreFragment>(R.id.nav_giftStore, user = signIn(1500.0))
        click(openProduct("105").binding!!.buttonIncrease)
        // A notification's product starts at one, not at the lamp's two.
        val wire = openProduct("101").binding!!
        assertEquals("1" to "200", wire.quantityText.text to wire.pointText.text)
        // One the store no longer has keeps nothing of the product before: no wire roll is shared or bought.
        val gone = open<ProductFragment>(R.id.nav_product_details, bundleOf("id" to "999"))
        // settle gives the load for id 999 up to a second of main-looper time before the state is
        // read.
        settle()
        assertEquals(null, gone.uiState.productId)
    }

    @Test
    fun rulesQuantityBoundsAndServerPointsCheck() {
        // Quantity never goes below 1 and grows one at a time.
        signIn(0.0, "01933333333", "246810").also { open<StoreFragment>(R.id.nav_giftStore, user = it.copy(point = 99_999.0)) }
        val page = openProduct("109").binding!!
        // Two decreases from 1 both stop at 1.
        repeat(2) { click(page.buttonDecrease) }
        assertEquals("1", page.quantityText.text)
        repeat(3) { click(page.buttonIncrease) }
        // Three increases from 1 give 4, and 4 × 700 = 2,800, shown with a thousands separator.
        assertEquals("4" to "2,800", page.quantityText.text to page.pointText.text)
        // The device thinks the points suffice; the server, holding 0, refuses and nothing is spent.
        click(page.buttonSecondary)
        waitFor { destination() == R.id.orderConfirmFragment }
        click(screen<OrderConfirmFragment>().requireView().findViewById(R.id.orderConfirmButton))
        waitFor { resultDialog()?.heading() == "Order Failed" }
        // startsWith allows the server's message to continue after that phrase.
        assertTrue(resultDialog()!!.findViewById<TextView>(R.id.resultDescription).text.startsWith("Insufficient points"))
    }

    @Test
    fun storeButtonsFilterShareAndFavourite() {
        val store = open<StoreFragment>(R.id.nav_giftStore, user = signIn(1500.0))
        waitFor { store.productAdapter?.itemCount == 4 }
        // "All" has no sub-categories; Cables has three, which the filter button hides and shows.
        click(store.binding!!.buttonFilter)
        // With All selected, the filter button only shows a toast.
        assertEquals("Not Available", toast())
        clickRow(store.binding!!.productList, 1, R.id.categoryCard)
        waitFor { store.categoryAdapter?.itemCount == 3 }
        val list = store.binding!!.categoryList
        // settle lets the height change apply before layoutParams are read: hidden means a height
        // of 0, shown means a positive height with the same three chips.
        click(store.binding!!.buttonFilter); settle()
        assertEquals(0, list.layoutParams.height)
        click(store.binding!!.buttonFilter); settle()
        assertTrue(list.layoutParams.height > 0 && list.adapter!!.itemCount == 3)
        // Share sends the name and points through a chooser; the heart marks the product.
        val lamp = openProduct("105").binding!!
        click(lamp.imageShare)
        // The chooser is started from the activity, so main's shadow holds it; the shared text is
        // inside its EXTRA_INTENT.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Table Lamp: 400 Points", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        click(lamp.imageFavorite)
        assertTrue(lamp.imageFavorite.isSelected)
    }

    @Test
    fun aPlacedOrderLeavesTheConfirmScreen() {
        open<StoreFragment>(R.id.nav_giftStore, user = signIn(1500.0))
        click(openProduct("105").binding!!.buttonSecondary)
        waitFor { destination() == R.id.orderConfirmFragment }
        click(screen<OrderConfirmFragment>().requireView().findViewById(R.id.orderConfirmButton))
        waitFor { resultDialog()?.heading() == "Order Placed" }
        // Back closes the dialog as its X does: the confirm screen is left, so Confirm can't place the order again.
        resultDialog()!!.onBackPressed()
        waitFor { destination() == R.id.nav_giftStore && resultDialog() == null }
    }

    @Test
    fun aProductFromANotificationChecksTheStoredUsersPoints() {
        // A tapped notification opens the product; no user is handed over, the stored one has 1500.
        signIn(1500.0)
        val lamp = openProduct("105").binding!!
        click(lamp.buttonAction)
        // Adding succeeds because no user was handed over, so the lamp's 400 points are checked
        // against the stored 1500.
        waitFor { cart().map { it.productId } == listOf(105) }
        click(lamp.buttonSecondary)
        waitFor { destination() == R.id.orderConfirmFragment }
    }
}
