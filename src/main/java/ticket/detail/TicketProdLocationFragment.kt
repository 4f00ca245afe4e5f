package ticket.detail

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.example.valnelor.photowall.PhotowallActivity
import com.valnelor.R
import com.valnelor.product.ticket.model.TicketProdModel
import com.valnelor.tool.others.EzMapFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import app.util2.BitmapHelper
import app.util2.ImageLoadCallback
import app.util2.ImageLoader
import app.util2.SearchDateUtil

/**
 * Shows a landmark's title, HTML description, map pin and photo strip; the host activity must
 * implement MapListener.
 */
class TicketProdLocationFragment : Fragment(), OnMapReadyCallback, EzMapFragment.OnTouchListener {

    lateinit var mCallback: MapListener
    lateinit var map: GoogleMap

    var landmark: TicketProdModel.Location.Landmark? = null
    var from = ""

    /**
     * The product page ("prod") uses a 14sp title; every other source, including an empty from,
     * uses 16sp.
     */
    internal fun applyTitleTextSize() {
        val isProdPage = from == "prod"
        if (isProdPage) {
            view?.findViewById<TextView>(R.id.block_title)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        } else {
            view?.findViewById<TextView>(R.id.block_title)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }

    /**
     * Fails fast with a clear message when the host does not implement MapListener, since onTouch
     * calls it unconditionally.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mCallback = context as MapListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement TicketProdLocationFragment.MapListener")
        }
    }

    /**
     * Both arguments are optional. Without "landmark" the view stays at its layout defaults;
     * "from" defaults to an empty string, which selects the larger title size.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val obj = it.getSerializable("landmark")
            if (obj != null) {
                landmark = obj as TicketProdModel.Location.Landmark
            }
            from = it.getString("from", "")
        }
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? = inflater.inflate(R.layout.fragment_prod_location, container, false)

    /**
     * This is only reached when latitude and longitude are non-null and Play Services reported
     * SUCCESS, which is what the non-null assertions in showLandmarkMarker rely on.
     */
    override fun onMapReady( googleMap: GoogleMap ) {
        map = googleMap
        map.uiSettings.isMyLocationButtonEnabled = true// 定位button
        map.uiSettings.isZoomControlsEnabled = false// 隱藏地圖控制
        showLandmarkMarker()
    }

    /**
     * While a finger is on the map, the parent is told not to intercept, so map panning isn't
     * taken over by an enclosing scroll view. Only ACTION_UP hands touches back; every other
     * action, including a null-free ACTION_CANCEL, keeps interception blocked.
     */
    override fun onTouch(event: MotionEvent?) {
        if (event == null) {
            return
        }
        if (event.action == MotionEvent.ACTION_UP) {
            mCallback.requestDisallowInterceptTouchEvent(false)
        } else {
            mCallback.requestDisallowInterceptTouchEvent(true)
        }
    }

    fun showLandmarkMarker() {
        val options = MarkerOptions()

        if (landmark != null) {
            val lat = landmark!!.latitude!!.toDouble()
            val lng = landmark!!.longitude!!.toDouble()

            val latLng = LatLng(lat, lng)
            options.position(latLng)

            val title = landmark!!.title
            if (title != null) {
                options.title(title)
            }

            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map_pin))
            map.addMarker(options)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))//set camera location
        }
    }

    override fun onViewCreated( view: View, savedInstanceState: Bundle? ) {
        super.onViewCreated(view, savedInstanceState)

        applyTitleTextSize()

        // bottom_gap is set several times below and the last write wins. A description hides it,
        // but coordinates or photos make it visible again, so reordering these blocks changes the
        // final spacing.
        landmark?.apply {

            // An empty title is treated the same as a missing one and hides the block title.
            title?.let { title->
                title.run {
                    if (length > 0) {
                        view?.findViewById<TextView>(R.id.block_title)?.text = this
                        view?.findViewById<TextView>(R.id.block_title)?.visibility = View.VISIBLE
                        view?.findViewById<View>(R.id.bottom_gap)?.visibility = View.VISIBLE
                    } else {
                        view?.findViewById<TextView>(R.id.block_title)?.visibility = View.GONE
                    }
                }
            } ?: run {
                view?.findViewById<TextView>(R.id.block_title)?.visibility = View.GONE
            }

            desc?.let { desc ->
                val fragmentManager = childFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()

                val descFragment = HtmlContentFragment()
                val arguments = Bundle()

                // HtmlContentFragment reads a list plus an index, so the single description is
                // wrapped in a one-element list at index 0.
                val descArray = ArrayList<String>()
                descArray.add(desc)
                arguments.putStringArrayList("desc", descArray)
                arguments.putInt("index", 0)
                arguments.putInt("paddingType", descFragment.paddingType)
                descFragment.arguments = arguments

                // commitAllowingStateLoss lets this run after state has been saved; if that
                // happens, the description fragment is not restored later.
                if (fragmentManager.findFragmentByTag("desc") == null) {
                    fragmentTransaction.add(view!!.findViewById<LinearLayout>(R.id.desc).id, descFragment, "desc")
                }

                fragmentTransaction.commitAllowingStateLoss()

                view?.findViewById<View>(R.id.bottom_gap)?.visibility = View.GONE
            }

            if (latitude == null || longitude == null) {
                view?.findViewById<CardView>(R.id.map_layout)?.visibility = View.GONE
            } else {
                view?.findViewById<View>(R.id.bottom_gap)?.visibility = View.VISIBLE
                val googleApiAvailability = GoogleApiAvailability.getInstance()
                // When Play Services is missing or outdated, a resolution dialog is shown and the
                // map is never set up, so no marker appears.
                val status = googleApiAvailability!!.isGooglePlayServicesAvailable(context!!)
                if (status != ConnectionResult.SUCCESS) {
                    // 10 is the request code reported back to the activity if the user acts on the
                    // dialog.
                    val dialog = googleApiAvailability.getErrorDialog(activity!!, status, 10)
                    dialog?.show()
                } else {
                    val mapFragment = childFragmentManager.findFragmentById(R.id.map) as EzMapFragment
                    mapFragment.getMapAsync(this@TicketProdLocationFragment)
                    mapFragment.setListener(this@TicketProdLocationFragment)
                }
            }

            // Photo sizes are in pixels and grow with density. At densityDpi 480 the full image is
            // 720x448 and the thumbnail 266x200; above 640 they are 1080x672 and 399x300; below
            // 320 they stay at 360x224 and 133x100.
            imgUrls?.takeIf { it.isNotEmpty() }?.let { imgUrls ->
                //定義photo width
                var height = 224
                var width = 360

                var selectedGridTabPictureHeight = 100
                var selectedGridTabPictureWidth = 133

                // Scale the photo sizes by the screen density
                val densityDpi = SearchDateUtil.densityDpi
                if (densityDpi > 640) {
                    height *= 3
                    width *= 3
                    selectedGridTabPictureHeight *= 3
                    selectedGridTabPictureWidth *= 3
                } else if (densityDpi >= 320) {
                    height *= 2
                    width *= 2
                    selectedGridTabPictureHeight *= 2
                    selectedGridTabPictureWidth *= 2
                }

                val imageSize = imgUrls.size
                if (imageSize > 0) {
                    for (i in 0 until imageSize) {

                        val imageUrl = imgUrls.get(i)

                        val cardView = CardView(activity!!)
                        val defaultImagePadding = cardView.getResources().getDimensionPixelOffset(R.dimen.default_result_list_image_width)

                        val linearLayoutParams = LinearLayout.LayoutParams(defaultImagePadding, FrameLayout.LayoutParams.MATCH_PARENT)
                        linearLayoutParams.setMargins(0, 0, cardView.getResources().getDimensionPixelOffset(R.dimen.photo_padding), 0)
                        cardView.setLayoutParams(linearLayoutParams)
                        cardView.setRadius(cardView.getResources().getDimension(R.dimen.photo_card_radius))
                        cardView.setCardElevation(0f)

                        val imageView = ImageView(activity)
                        imageView.setBackgroundResource(R.color.default_image_background)
                        imageView.setImageBitmap(BitmapHelper().decodeSampledResource(R.drawable.default_image))
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)

                        // The loop index is captured so each thumbnail opens the photo wall at its
                        // own position.
                        val finalI = i
                        imageView.setOnClickListener {
                            // Open PhotowallActivity after clicks on imageview
                            val activity = activity

                            // Only open the photo wall when there are image urls
                            if (activity != null && imgUrls.size != 0) {
                                val b = Bundle()
                                b.putStringArrayList("Array", imgUrls)
                                b.putInt("image_position", finalI)
                                b.putInt("image_height", height)
                                b.putInt("image_width", width)

                                val intent = Intent()
                                intent.putExtras(b)
                                intent.setClass(activity, PhotowallActivity::class.java)
                                // Started from the activity, so the result arrives in the
                                // activity's onActivityResult, not this fragment's.
                                activity.startActivityForResult(intent, REQUEST_PHOTO_WALL)
                            }
                        }

                        // Show data by load imageView
                        val imageLoader = ImageLoader(activity, PhotoLoadListener(imageView))
                        // Thumbnails are fetched at the small grid size, while the larger width
                        // and height are only passed on to the photo wall.
                        imageLoader.loadImageResized(imageUrl, imageUrl, selectedGridTabPictureWidth, selectedGridTabPictureHeight)
                        imageLoader.setDefaultImage(R.drawable.default_image)

                        cardView.addView(imageView)
                        view?.findViewById<LinearLayout>(R.id.photo_content_ll)?.addView(cardView)
                    }
                }

                view?.findViewById<HorizontalScrollView>(R.id.photo_scroll)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.bottom_gap)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only isNetConnect == true shows the loaded bitmap with a crop fit. False or null puts the
     * placeholder back, centred inside.
     */
    internal class PhotoLoadListener( private val imageView: ImageView ) : ImageLoadCallback {
        override fun getImgBitmap( photoBitmap: Bitmap?, photoFileName: String?, isNetConnect: Boolean? ) {
            if (isNetConnect == true) {
                imageView.setImageBitmap(photoBitmap)
                imageView.setBackgroundResource(android.R.color.transparent)
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
            } else {
                // Show default image if not net connect
                imageView.setImageBitmap(BitmapHelper().decodeSampledResource(R.drawable.default_image))
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            }
        }

        override fun getImgSuccess( photoFileName: String?, isNetConnect: Boolean? ) {}
    }

    interface MapListener {
        fun requestDisallowInterceptTouchEvent(disallow: Boolean)
    }

    companion object {
        /**
         * Request code used when the photo wall is opened; match on it in the activity's result
         * handling.
         */
        const val REQUEST_PHOTO_WALL = 1001
    }
}
