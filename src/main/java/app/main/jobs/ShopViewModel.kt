package app.main.jobs

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.paging.OrderPagingSource
import app.paging.ProductPagingSource
import app.model.OrderFilter
import app.model.ProductInfo
import app.model.User
import app.model.CategoryInfo
import app.network.dto.OrderDto
import app.network.dto.ProductDto
import app.store.AppPreferences
import app.util.AppLogger
import com.google.gson.Gson
import store.usecase.ProductItemMapper
import store.usecase.OrderItemMapper
import store.usecase.StoreUseCases
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen state is kept under SavedStateHandle keys, so every change goes through savedState.set to
 * be restored with the handle and reach observers.
 */
class ShopViewModel(val repository: StoreUseCases, savedStateHandle: SavedStateHandle) : ViewModel() {

    val savedState = savedStateHandle

    val userData = savedState.getLiveData<User?>("user", null)
    val productInfoData = savedState.getLiveData<ProductInfo>("productInfo")

    val cartListData = savedState.getLiveData<List<ProductInfo>>("cartList")

    /**
     * Quantity starts at 1, so the non-null assertions in changeQuantity hold before the first
     * change.
     */
    val quantityData = savedState.getLiveData("quantity", 1)

    val categoryList1Data = savedState.getLiveData<List<CategoryInfo>>("categoryList1")
    val categoryList2Data = savedState.getLiveData<List<CategoryInfo>?>("categoryList2", null)

    /** PlaceOrderAction emits each place-order result here. */
    val _eventFlow = MutableSharedFlow<Any>()
    val eventFlow = _eventFlow.asSharedFlow()
    /** The place-order results OrderConfirmFragment shows: SuccessResult, MessageError or LoadingState. */
    val uiState get() = eventFlow

    /** Takes the product out of the cart (the swipe and the row's remove tap call it). */
    fun removeProductFromCart(productInfo: ProductInfo) {
        // Cart saving runs on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteCartItem.delete(productInfo.toModel())
        }
    }

    /**
     * The signed-in user: the one set under "user", else the one stored at login ("userData"), which
     * is then set under "user", so a screen opened from anywhere pages with the user's token.
     */
    suspend fun currentUser(): User? {
        userData.value?.let { return it }
        val stored = AppPreferences.store().holder.read("userData") ?: return null
        val user = Gson().fromJson(stored, User::class.java)
        withContext(Dispatchers.Main) { if (userData.value == null) savedState["user"] = user }
        return user
    }

    // Products are only paged for a Bearer token; otherwise an empty page is emitted
    fun fetchProducts(categoryId: Int? = null): Flow<PagingData<ProductInfo>> {
        val productList = repository.getProductList
        // cachedIn below covers both branches, so re-collecting reuses loaded pages while the
        // ViewModel lives.
        return flow {
            val user = currentUser()
            val token = user?.token
            if (token != null && token.startsWith("Bearer ")) {

                val shopRepository = productList.repo
                // Token and categoryId are captured now; a later login needs a new fetchProducts
                // call to page with the new token.
                emitAll(Pager(
                    config = PagingConfig(pageSize = 10),
                    pagingSourceFactory = { ProductPagingSource(shopRepository.api, token, categoryId) }
                ).flow
                    .map { pagingData: PagingData<Any> ->
                        pagingData.map { ProductItemMapper()(it as ProductDto.Data.ProductItem) }
                    })

            } else {
                emit(PagingData.empty<ProductInfo>())
            }
        }.cachedIn(viewModelScope)
    }

    /**
     * Places an order for the products (POST api/place-order); the result reaches eventFlow.
     * The token may be null here and is passed on as is.
     */
    fun placeOrder(products: Array<ProductInfo>) {
         val user = userData.value
         val token = user?.token
         viewModelScope.launch {
             PlaceOrderAction(this@ShopViewModel, token, products)()
         }
    }

    /**
     * Pages the user's orders, narrowed by status, order id and date range (empty = any). The chips'
     * "all" asks for no status; their upper-case statuses are sent as orders carry them ("Pending").
     */
    fun getOrders(status: String?, fromDate: String?, toDate: String?, orderId: String? = null): Flow<PagingData<Any>> {
        val api = repository.getOrderList.repo.api
        val orderStatus = status?.takeUnless { it.equals("all", true) }?.lowercase()?.replaceFirstChar { it.uppercase() }
        val dateRange = listOfNotNull(fromDate, toDate).joinToString(" - ")
        return flow {
            val token = currentUser()?.token
            if (token != null && token.startsWith("Bearer ")) {
                emitAll(Pager(PagingConfig(pageSize = 10)) {
                    OrderPagingSource(api, token, orderStatus.orEmpty(), orderId.orEmpty(), dateRange)
                }.flow.map { pagingData -> pagingData.map<Any, Any> { OrderItemMapper()(it as OrderDto.Data.OrderItem) } })
            } else {
                emit(PagingData.empty<Any>())
            }
        }.cachedIn(viewModelScope)
    }

    /** True while the first page of orders loads. */
    val loadingData = OrderPagingSource.loadingState

    private var cartJob: Job? = null

    /** Follows the cart table into "cartList"; one collector for the view model's life. */
    fun loadCart() {
        if (cartJob == null) cartJob = viewModelScope.launch { ObserveCartCoroutine(this@ShopViewModel)(this) }
    }

    /** Loads the categories into "categoryList1" (with "All" first). */
    fun getCategoryList(token: String?) {
        viewModelScope.launch(Dispatchers.IO) { CategoryListLoader(this@ShopViewModel, (token ?: currentUser()?.token).orEmpty())() }
    }

    /** Loads the product with this id into "productInfo". */
    suspend fun loadProductInfo(token: String?, productId: Int) {
        ProductInfoLoader(this, token ?: currentUser()?.token, productId)()
    }

    suspend fun clearCartItems() = ClearCartJob(this).run()

    fun clearCart() {
        viewModelScope.launch(Dispatchers.IO) { clearCartItems() }
    }

    /** The favourite product's id (the product page's heart shows it); a second tap clears it. */
    val favoriteData = savedState.getLiveData<Int?>("favorite", null)
    fun toggleFavorite(product: ProductInfo) = savedState.set("favorite", product.productId.takeIf { it != favoriteData.value })

    fun changeQuantity(isIncrease: Boolean) {
        if (isIncrease) {
            savedState.set("quantity", quantityData.value!! + 1)
        } else {
            // Decrease stops at 1: 3 becomes 2, 1 stays 1.
            if (quantityData.value!! != 1) {
                savedState.set("quantity", quantityData.value!! - 1)
            }
        }
    }

    val orderFiltersData = savedState.getLiveData<OrderFilter?>("orderFilters")
    val searchActiveData = savedStateHandle.getLiveData("isSearchActive", false)
    val clearNeededData = savedStateHandle.getLiveData("isClearNeeded", false)

    fun toggleSearchActive() {
        savedState.set("isSearchActive", !searchActiveData.value!!)
    }

    /**
     * Works on a copy of the first list so observers see one new list. An empty list or a position
     * past the end changes nothing.
     */
    fun selectCategory(position: Int) {
        val list: List<CategoryInfo>? = categoryList1Data.value
        val categoryList1 = list?.let { ArrayList<CategoryInfo>(it) }
        AppLogger.log("updateCategoryList1: $categoryList1")
        if (!categoryList1.isNullOrEmpty() && categoryList1.size > position) {
            // Clears the previous selection so only one entry ends up selected.
            val old = categoryList1.firstOrNull { it.isSelected }
            val index: Int = categoryList1.indexOf(old)
            if (old != null) {
                categoryList1.set(index, old.copy(isSelected = false))
            }
            val new = categoryList1[position].copy(isSelected = true)
            categoryList1[position] = new
            savedState.set("categoryList1", categoryList1)
            // The chosen entry's children become the second list.
            val categoryList2 = new.children?.let { ArrayList(it) }
            AppLogger.log("updateCategoryList1-2: $categoryList2")
            if (!categoryList2.isNullOrEmpty()) {
                val parentId = categoryList2[0].parentId
                // Prepends a selected entry carrying the first child's parentId; children [a, b]
                // become [entry, a, b].
                categoryList2.add(0, CategoryInfo(parentId = parentId, isSelected = true))
                savedState.set("categoryList2", categoryList2)
                return
            }
            // With no children the second list is cleared to null.
            savedState.set<List<CategoryInfo>>("categoryList2", null)
        }
    }

}
