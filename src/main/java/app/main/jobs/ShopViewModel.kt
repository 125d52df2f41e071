package app.main.jobs

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.api.calls.ProductPagingSource
import app.api.calls.ShopRepository
import app.model.ProductInfo
import app.model.User
import app.model.CategoryInfo
import app.util.ListUtil
import app.util.AppLogger
import store.usecase.StoreUseCases
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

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

    private val _eventFlow = MutableSharedFlow<Any>()
    val eventFlow = _eventFlow.asSharedFlow()

    fun addProductToCart(productInfo: ProductInfo) {
        // Cart saving runs on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            repository.cartSave.invoke(productInfo)
        }
    }

    companion object {

        // Products are only paged for a Bearer token; otherwise an empty page is emitted
        fun ShopViewModel.fetchProducts(searchTerm: Int? = null): Flow<PagingData<ProductInfo>> {

            val user = userData.value
            val token = user?.token
            val productList = repository.productList
            // cachedIn below covers both branches, so re-collecting reuses loaded pages while the
            // ViewModel lives.
            return if (token != null && token.startsWith("Bearer ")) {

                // Throws ClassCastException if the product list's repository is not a
                // ShopRepository.
                val shopRepository = productList.repository as ShopRepository
                // Token and searchTerm are captured now; a later login needs a new fetchProducts
                // call to page with the new token.
                Pager(
                    config = PagingConfig(pageSize = 10),
                    pagingSourceFactory = { ProductPagingSource(shopRepository, token, searchTerm) }
                ).flow
                    .map { pagingData: PagingData<ProductInfo> ->
                        pagingData
                    }

            } else {
                flow { emit(PagingData.empty<ProductInfo>()) }
            }.cachedIn(viewModelScope)
        }

        /**
         * The token may be null here and is passed on as is.
         */
        fun ShopViewModel.addProductsToCart(products: Array<ProductInfo>) {
             val user = userData.value
             val token = user?.token
             viewModelScope.launch {
                 repository.saveProducts(token, products)
             }
        }


    }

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

    val orderFiltersData = savedState.getLiveData<Any>("orderFilters")
    val searchActiveData = savedStateHandle.getLiveData("isSearchActive", false)
    val clearNeededData = savedStateHandle.getLiveData("isClearNeeded", false)

    fun toggleSearchActive() {
        savedState.set("isSearchActive", !searchActiveData.value!!)
    }

    /**
     * Works on a copy of the first list so observers see one new list. An empty list or an mIndex
     * past the end changes nothing.
     */
    fun selectCategory(mIndex: Int) {
        val list: List<CategoryInfo>? = categoryList1Data.value
        val categoryList1 = list?.let { ArrayList<CategoryInfo>(it) }
        AppLogger.log("updateCategoryList1: $categoryList1")
        ListUtil.validate(categoryList1)
        if (!categoryList1.isNullOrEmpty() && categoryList1.size > mIndex) {
            // Clears the previous selection so only one entry ends up selected.
            val old = categoryList1.firstOrNull { it.isSelected }
            val index: Int = categoryList1.indexOf(old)
            if (old != null) {
                categoryList1.set(index, old.copy(isSelected = false))
            }
            val new = categoryList1[mIndex].copy(isSelected = true)
            categoryList1[mIndex] = new
            savedState.set("categoryList1", categoryList1)
            // The chosen entry's children become the second list.
            val categoryList2 = new.children?.let { ArrayList(it) }
            AppLogger.log("updateCategoryList1-2: $categoryList2")
            ListUtil.validate(categoryList2)
            if (!categoryList2.isNullOrEmpty()) {
                val fParentId = categoryList2[0].fParentId
                // Prepends a selected entry carrying the first child's fParentId; children [a, b]
                // become [entry, a, b].
                categoryList2.add(0, CategoryInfo(parentId = fParentId, isSelected = true))
                savedState.set("categoryList2", categoryList2)
                return
            }
            // With no children the second list is cleared to null.
            savedState.set<List<CategoryInfo>>("categoryList2", null)
        }
    }

}
