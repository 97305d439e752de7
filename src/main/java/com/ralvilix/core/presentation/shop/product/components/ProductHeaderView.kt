/*
 * Renders one product as a header view: it inflates a layout into itself, then fills in images,
 * name, prices, badges, quantity and action buttons from a Product. The constructor picks the
 * layout from an XML attribute or a default. The three-argument bindData fills the shared views,
 * and each button click first stamps product.productClickType and then calls the
 * ItemClickListener. The five-argument bindData calls it and then wires the wishlist toggle and
 * the add-to-bag button. showBadges chooses which single badge group is visible by priority, and
 * actionListener must be set before a share click for the chosen share method to be reported.
 */
package com.ralvilix.core.presentation.shop.product.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.app.ActivityCompat
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductClickType
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.product.share
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.loadPlaceHolder
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale

class ProductHeaderView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    // Because inflate is given this as root, the returned view is this layout itself, so every
    // lookup below searches this view's children.
    private val productHeader: View
    // Receives the share method picked after a share click; while null, that result is dropped.
    // setupActionListner assigns the same field.
    var actionListener: Action? = null

    interface Action {
        fun onShareItemSelected(
            product: Product,
            shareMethod: String,
        )
    }

    init {
        @LayoutRes var layoutId = R.layout.view_product_header
        // Views created from code pass no attributes and keep the default layout.
        if (attrs != null) {
            val a =
                context.obtainStyledAttributes(attrs, R.styleable.ProductHeaderView)
            layoutId =
                a.getResourceId(
                    0,
                    R.layout.view_product_header,
                )
            // The TypedArray must be recycled once read so the shared instance can be reused.
            a.recycle()
        }
        productHeader = layoutInflater.inflate(layoutId, this)
        // The badge list is prepared once at construction, before any product is bound.
        productHeader.findViewById<ProductBadgesView>(R.id.badgeList)?.build()
    }

    fun setupActionListner(actionListner: Action) {
        this.actionListener = actionListner
    }

    // Runs the optional block with this view as receiver; passing null does nothing.
    fun create(block: (ProductHeaderView.() -> Unit)? = null) {
        block?.invoke(this)
    }

    @SuppressLint("SetTextI18n")
    fun bindData(
        product: Product,
        itemClickListener: ItemClickListener<Product>? = null,
        isDetailView: Boolean = false,
    ) {
        if (!product.imageList.isNullOrEmpty()) {
            productHeader.findViewById<ProductImagesView>(R.id.ivProductImages)
                ?.bindData(product.imageList, product.skuId)
        }

        // The lookups here and for the three price views are not null-checked, so any layout used
        // must contain them.
        productHeader.findViewById<TextView>(R.id.tvListItem).text = product.productName

        // A missing or empty thumbnail URL shows the no_image placeholder instead of loading.
        if (!product.thumbImageUrl.isNullOrEmpty()) {
            productHeader.findViewById<ImageView>(R.id.ivProductImage)?.loadAsBitmap(
                url = product.thumbImageUrl.safeGet(),
                placeHolder = R.drawable.no_image,
            )
        } else productHeader.findViewById<ImageView>(R.id.ivProductImage)?.loadPlaceHolder(R.drawable.no_image)

        if (!product.imageList.isNullOrEmpty()) {
            productHeader.findViewById<ProductImagesView>(R.id.ivProductImages)
                ?.bindData(product.imageList, product.skuId)
        }

        // The full badge list is submitted here; showBadges may then replace it with only the
        // first badge.
        val badgeList = productHeader.findViewById<ProductBadgesView>(R.id.badgeList)
        badgeList?.submitList(product.badgeList)

        val formatter = Formatter(context)
        val actualPrice = productHeader.findViewById<TextView>(R.id.actualPrice)
        actualPrice.text = formatter.getProductPrice(product.salePrice)

        val slashedPrice = productHeader.findViewById<TextView>(R.id.slashedPrice)
        slashedPrice.text = formatter.getSlashedPrice(product.actualPrice)

        val sellingPrice = productHeader.findViewById<TextView>(R.id.sellingPrice)
        sellingPrice.text = formatter.getProductPrice(product.salePrice)

        // With sale 80 and actual 100, the slashed 100 and selling 80 are shown and actualPrice is
        // hidden; with sale 100 and actual 100, only actualPrice shows 100. invisible keeps each
        // view's space, so the layout does not shift.
        if (product.salePrice >= product.actualPrice) {
            slashedPrice.invisible()
            sellingPrice.invisible()
            actualPrice.show()
        } else {
            actualPrice.invisible()
            slashedPrice.show()
            sellingPrice.show()
        }

        val moreVariants = productHeader.findViewById<TextView>(R.id.moreVariants)
        product.hasMoreVariants.let {
            // gone, unlike invisible, also frees the space of the variants label.
            if (it) moreVariants?.show() else moreVariants?.gone()
        }

        showBadges(product)

        val sprinnerQuantity = productHeader.findViewById<TextInputEditText>(R.id.spinnerQuantity)
        // The quantity field only displays the count; tapping it reports a Quantity click rather
        // than editing.
        sprinnerQuantity?.setText("" + product.quantitySelected)

        val subTotalPrice = productHeader.findViewById<TextView>(R.id.subTotalPrice)
        subTotalPrice?.text = Formatter(context).getTotalPrice(product.subTotalPrice, true)

        // Each listener writes productClickType onto the shared product before calling the
        // listener, so one onItemSelected callback can tell the buttons apart.
        sprinnerQuantity?.setOnClickListener {
            product.productClickType = ProductClickType.Quantity
            itemClickListener?.onItemSelected(product)
        }

        val removeButton = productHeader.findViewById<MaterialButton>(R.id.btnRemove)
        removeButton?.setOnClickListener {
            product.productClickType = ProductClickType.Remove
            itemClickListener?.onItemSelected(product)
        }

        val wishlistButton = productHeader.findViewById<MaterialButton>(R.id.btnMoveToWishlist)
        wishlistButton?.setOnClickListener {
            product.productClickType = ProductClickType.MoveToWishlist
            itemClickListener?.onItemSelected(product)
        }

        val shareButton = productHeader.findViewById<ImageButton>(R.id.btnShare)
        // The item listener is told about the share first; the share sheet then passes the chosen
        // method to actionListener.
        shareButton?.setOnClickListener {
            product.productClickType = ProductClickType.Share
            itemClickListener?.onItemSelected(product)

            product.share(context, "https://share.store.example") {
                actionListener?.onShareItemSelected(product, it)
            }
        }

        productHeader.findViewById<ProductAddButton>(R.id.mProductAddButton)
            ?.setQuantity(product.quantitySelected, isDetailView)
    }

    // Every badge view is hidden first so a product bound after another does not keep the earlier
    // product's badges.
    private fun showBadges(product: Product) {
        val additionalBadgeImageView =
            productHeader.findViewById<ImageView>(R.id.additionalBadgeImageView)
        additionalBadgeImageView.invisible()

        val newIn = productHeader.findViewById<TextView>(R.id.newIn)
        val inStockBadge = productHeader.findViewById<TextView>(R.id.inStockBadge)

        val badgeList = productHeader.findViewById<ProductBadgesView>(R.id.badgeList)
        badgeList?.invisible()
        inStockBadge?.invisible()
        newIn?.invisible()
        val promotionBadge = productHeader.findViewById<TextView>(R.id.productPromotion)
        promotionBadge.invisible()

        //handler to show the additional image if it is existed
        val showAdditionalImage = {
            if (checkExistence(product.additionalImageBadge) != 0) {
                // Only reached when checkExistence found a drawable named after the lowercased
                // badge string.
                additionalBadgeImageView.setImageDrawable(
                    getDrawable(
                        additionalImageToLowerCase(
                            product.additionalImageBadge,
                        ),
                    ),
                )
                additionalBadgeImageView.visibility = View.VISIBLE
            }
        }
        //handler to show the badge from the badgeList
        val showNewInOrBadge = {
            product.badgeList.firstOrNull()?.let { firstBadge ->
                val newInValue = product.badgeList.find { it.primaryText == "New In" }

                // When no badge reads New In, only the first badge is shown and true is returned;
                // otherwise false is returned and the list stays hidden.
                if (newInValue == null) {
                    badgeList?.submitList(listOf(firstBadge))
                    badgeList?.show()
                    true
                } else {
                    false
                }
            } ?: run {
                // An empty badge list leaves the list hidden and reports false.
                badgeList?.invisible()
                false
            }
        }


        when {
            //if the product stock == 0 out of stock badge will be shown
            //no badge from the badge list will be shown
            product.stock == 0 -> {
                // Branches are tried in order, so stock 0 wins over a promotion and a promotion
                // wins over New In. The fourth condition calls showNewInOrBadge itself, so showing
                // the first badge is a side effect of testing it, and the else branch runs when
                // that call returned true.
                inStockBadge?.visibility = View.VISIBLE
                //we are not showing additional badges when the product stock == 0
                additionalBadgeImageView.visibility = View.GONE
                newIn?.visibility = View.GONE
            }
            //if the promotion is not null we are showing the promotion badge
            //along with the additional image
            product.promotion != null -> {
                // A promotion hides the stock and New In badges, shows the promotion message and
                // may add the extra image.
                inStockBadge?.visibility = View.GONE
                newIn?.visibility = View.GONE
                product.promotion?.let {
                    promotionBadge.text = it.message
                    promotionBadge.show()
                }
                showAdditionalImage()
            }
            //if the product has a "New In" badge, New In will be shown
            product.badgeList.any { it.primaryText == "New In" } -> {
                // New In is shown as its own label rather than through the badge list.
                newIn?.show()
                //the badge list is not shown while New In is present,
                //so the additional image is checked
                if (!showNewInOrBadge()) showAdditionalImage()
            }
            //otherwise the first badge from the badge list is shown
            !showNewInOrBadge() -> {
                //if the product related badges are not available then we are checking for the
                //additional image badge
                showAdditionalImage()
            }
            else -> {
                //the additional image is shown alongside the first badge
                showAdditionalImage()
            }
        }
    }

    fun bindData(
        product: Product,
        itemClickListener: ItemClickListener<Product>? = null,
        wishlistListener: ProductListView.Action? = null,
        bagListener: ProductAddButton.Action? = null,
        isDetailView: Boolean = false,
    ) {
        // Common views are bound first; the wishlist and bag wiring below only adds to them.
        bindData(product, itemClickListener, isDetailView)
        val wishlistButton = productHeader.findViewById<AppCompatCheckedTextView>(R.id.cbWishlistBtn)
        wishlistButton?.let {
            it.show()
            // A null wishlist flag is treated as not in the wishlist.
            it.isChecked = product.isInWishlist ?: false
            it.setOnClickListener { view ->
                view as AppCompatCheckedTextView
                // The state is read before it is flipped: a checked toggle means remove, an
                // unchecked one means add. The flip happens even when wishlistListener is null.
                if (view.isChecked) {
                    wishlistListener?.removeFromWishlist(product)
                } else {
                    wishlistListener?.addToWishlist(product)
                }
                view.isChecked = !view.isChecked
            }
        }
        productHeader.findViewById<ProductAddButton>(R.id.mProductAddButton)?.run {
            // The add button gets the stock for its state, plus the listener and product it acts
            // on.
            updateState(product.stock)
            actionListener = bagListener
            currentProduct = product
        }
    }

    @SuppressLint("DiscouragedApi")
    private fun checkExistence(additionalImageBadge: String?): Int {
        // A null name returns 0, meaning no resource. Names are lowercased to match drawable
        // resource names, and getIdentifier returns 0 when no match exists.
        val check = additionalImageBadge?.lowercase(Locale.getDefault()) ?: return 0
        return context.resources.getIdentifier(check, "drawable", context.packageName)
    }

    // Only called from showAdditionalImage after checkExistence found a resource, so the name is
    // non-null there.
    fun additionalImageToLowerCase(additionalImageBadge: String?) =
        "${additionalImageBadge?.lowercase(Locale.getDefault())}"

    @SuppressLint("UseCompatLoadingForDrawables", "DiscouragedApi")
    fun getDrawable(name: String): Drawable {
        val resourceId: Int =
            context.resources.getIdentifier(name, "drawable", context.packageName)
        // The drawable is resolved again by name through the same getIdentifier lookup used in
        // checkExistence.
        return context.resources.getDrawable(resourceId)
    }

    // Context extension that looks up a drawable by name and loads it through ActivityCompat; the
    // result type is nullable.
    fun Context.getResource(name: String) = ActivityCompat.getDrawable(
        this,
        this.resources.getIdentifier(name, "drawable", this.packageName),
    )

    fun hideForWishlist() {
        val wishlistButton = productHeader.findViewById<AppCompatCheckedTextView>(R.id.cbWishlistBtn)
        // invisible keeps the toggle's space. The five-argument bindData calls show() on it, so
        // binding again afterwards makes it visible.
        wishlistButton?.invisible()
    }
}
