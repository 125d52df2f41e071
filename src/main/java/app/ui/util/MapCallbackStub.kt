/*
 * Receives map-service binder calls and uses kind to choose a path. The map-ready path stores a
 * MapController in the MapFragment and launches its coroutines. It moves the camera, adds a "You
 * are here" marker and two marker sets, and then registers a kind 0 stub of this class. That path
 * reads factories that UiUtils.initialize stores, so initialize must run first. The marker-click
 * path reads a string from the clicked marker, shows it as a toast, finds the showroom with
 * matching coordinates and launches its detail load.
 */
package app.ui.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.BadParcelableException
import android.os.Handler
import android.os.Parcel
import android.os.RemoteException
import androidx.fragment.app.B0_2
import androidx.lifecycle.h0_2
import app.cart.ui.CartItemDecoration
import app.coroutine.CoroutineLauncher
import app.map.MapController
import app.map.MarkerOptions
import app.map.MarkerSet
import app.maps.internal.BinderStub
import app.maps.internal.BitmapDescriptor
import app.maps.internal.BitmapDescriptorFactoryProxy
import app.maps.internal.GoogleMapDelegateProxy
import app.maps.internal.MarkerDelegate
import app.maps.internal.MarkerDelegateProxy
import app.maps.internal.WrappedObjectStub
import app.media.showInfoFragmentToast
import app.navigation.NavigationHelper
import app.state.LoadDetailCoroutine
import app.state.LoadMapDataCoroutine
import app.state.MapUpdateCoroutine
import app.state.RepeatOnResumedCoroutine
import app.state.RepeatOnResumedListCoroutine
import app.state.MarkerClickListener
import app.util.ParcelHelper
import app.util.Preconditions
import app.util.WrappedRemoteException
import com.google.android.gms.maps.model.LatLng
import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment

/**
 * One binder class serves two callbacks, chosen by constructor: kind 1 is the map-ready callback
 * with a MapFragment target, kind 0 is the marker-click listener with a MarkerClickListener target.
 */
class MapCallbackStub : BinderStub {
    /**
     * Set only by the constructors: 1 means map ready and 0 means marker click.
     */
    @JvmField
    val kind: Int

    /**
     * A CartItemDecoration for kind 1 and a MarkerClickListener for kind 0. onTransact casts it to
     * the type that matches kind, so the two must stay paired.
     */
    @JvmField
    val target: Any

    constructor(cartItemDecoration: CartItemDecoration) : super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 4) {
        this.kind = 1
        this.target = cartItemDecoration
    }

    /**
     * Only transaction code 1 is handled for either kind. Any other code returns false and leaves
     * both parcels unread.
     */
    override fun onTransact(i: Int, parcel: Parcel, parcel2: Parcel): Boolean {
        if (this.kind != 1) {
            // Marker click callback.
            if (i != 1) {
                return false
            }
            // A null binder leaves markerDelegate null. Otherwise queryLocalInterface returns the
            // in-process object when one exists, and a MarkerDelegateProxy is built around the
            // remote binder when it does not.
            val strongBinder = parcel.readStrongBinder()
            var markerDelegate: MarkerDelegate? = null
            if (strongBinder != null) {
                val localInterface = strongBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate")
                markerDelegate = if (localInterface is MarkerDelegate) {
                    localInterface
                } else {
                    MarkerDelegateProxy(strongBinder, "com.google.android.gms.maps.model.internal.IMarkerDelegate", 4)
                }
            }
            val status = ParcelHelper.status
            val dataAvail = parcel.dataAvail()
            // Bytes left over after the binder mean the request has more data than expected. It is
            // rejected with BadParcelableException before any UI work runs.
            if (dataAvail > 0) {
                throw BadParcelableException(B0_2.n(dataAvail, "Parcel data not fully consumed, unread size: "))
            }
            val marker = Marker(markerDelegate)
            val resultCallback = this.target as MarkerClickListener
            val title = try {
                // Sends code 6 to the marker's delegate and reads one string from the reply, which
                // becomes the toast text. A RemoteException is rethrown as WrappedRemoteException.
                val proxy = marker.delegate as MarkerDelegateProxy
                val reply = proxy.transact(proxy.obtainData(), 6)
                val value = reply.readString()
                reply.recycle()
                value
            } catch (e: RemoteException) {
                throw WrappedRemoteException(e)
            }
            val mapFragment = resultCallback.fragment
            showInfoFragmentToast(mapFragment, title)
            // Coordinates are compared as text against Double.toString of the marker position. A
            // showroom stored as "41.0" matches latitude 41.0, but one stored as "41" does not. If
            // nothing matches, or the markers list is null, null goes on to LoadDetailCoroutine.
            val showRoomLocationData = mapFragment.markers?.firstOrNull {
                it?.lat == marker.getPosition().latitude.toString() && it?.lng == marker.getPosition().longitude.toString()
            }
            CoroutineLauncher.launch(h0_2.g(mapFragment), null, null, LoadDetailCoroutine(showRoomLocationData, mapFragment, null), 3)
            parcel2.writeNoException()
            parcel2.writeInt(0)
            return true
        }
        // Map ready callback.
        if (i != 1) {
            return false
        }
        // Same binder handling as the click path, except that the local object is accepted only
        // when it is a GoogleMapDelegateProxy.
        val strongBinder = parcel.readStrongBinder()
        var mapDelegate: GoogleMapDelegateProxy? = null
        if (strongBinder != null) {
            val localInterface = strongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate")
            mapDelegate = if (localInterface is GoogleMapDelegateProxy) {
                localInterface
            } else {
                GoogleMapDelegateProxy(strongBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 4)
            }
        }
        val status = ParcelHelper.status
        val dataAvail = parcel.dataAvail()
        if (dataAvail > 0) {
            throw BadParcelableException(B0_2.n(dataAvail, "Parcel data not fully consumed, unread size: "))
        }
        val mapController = MapController(mapDelegate)
        val mapFragment = this.target as CartItemDecoration as MapFragment
        // Stored before the coroutines launch and before the steps below read
        // mapFragment.googleMap.
        mapFragment.googleMap = mapController
        CoroutineLauncher.launch(h0_2.g(mapFragment), null, null, LoadMapDataCoroutine(mapFragment, null), 3)
        CoroutineLauncher.launch(h0_2.g(mapFragment), null, null, RepeatOnResumedCoroutine(mapFragment, null), 3)
        CoroutineLauncher.launch(h0_2.g(mapFragment), null, null, RepeatOnResumedListCoroutine(mapFragment, null), 3)
        // This one position, built from the fragment's latitude and longitude, is shared by the
        // marker, the camera move and the marker set center.
        val latLng = LatLng(mapFragment.latitude, mapFragment.longitude)
        // The drawable resource is decoded and scaled to 80 by 80 pixels without filtering.
        val bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mapFragment.resources, 2131230973), 80, 80, false)
        val bitmapDescriptor = try {
            // UiUtils.initialize fills com.bumptech.glide.d_2.e. If initialize has not run,
            // checkNotNull fails here with the message below.
            val factory = com.bumptech.glide.d_2.e
            Preconditions.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized")
            val proxy = factory as BitmapDescriptorFactoryProxy
            val data = proxy.obtainData()
            ParcelHelper.writeParcelable(data, bitmap)
            // The bitmap goes out under code 6, and the returned binder is wrapped into the
            // BitmapDescriptor used as the marker icon.
            val reply = proxy.transact(data, 6)
            val wrappedObject = WrappedObjectStub.asInterface(reply.readStrongBinder())
            reply.recycle()
            BitmapDescriptor(wrappedObject)
        } catch (e: RemoteException) {
            throw WrappedRemoteException(e)
        }
        val googleMap = mapFragment.googleMap
        val cameraUpdate = try {
            // UiUtils.initialize also sets NavigationHelper.cameraUpdateFactory. The request
            // carries the position and then the float 10.0 under code 9. A null update in the
            // reply fails requireNonNull.
            val factory = NavigationHelper.cameraUpdateFactory
            Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized")
            val data = factory.obtainData()
            ParcelHelper.writeParcelable(data, latLng)
            data.writeFloat(10.0f)
            val reply = factory.transact(data, 9)
            val update = WrappedObjectStub.asInterface(reply.readStrongBinder())
            reply.recycle()
            Preconditions.requireNonNull(update)
            update
        } catch (e: RemoteException) {
            throw WrappedRemoteException(e)
        }
        try {
            // Sent to the map delegate under code 4 with no reply expected.
            val delegate = googleMap.delegate as GoogleMapDelegateProxy
            val data = delegate.obtainData()
            ParcelHelper.writeStrongInterface(data, cameraUpdate)
            delegate.transactNoReply(data, 4)
        } catch (e: RemoteException) {
            throw WrappedRemoteException(e)
        }
        val markerMap = mapFragment.googleMap
        val markerOptions = MarkerOptions()
        markerOptions.position = latLng
        markerOptions.title = "You are here"
        markerOptions.icon = bitmapDescriptor
        markerMap.addMarker(markerOptions)
        // One options object drives both sets added below. The sets are visible and not clickable,
        // centered on the position with radius 10 and stroke width 1, and use the same value for
        // stroke and fill color.
        val markerSet = MarkerSet()
        markerSet.zIndex = 0.0f
        markerSet.visible = true
        markerSet.clickable = false
        markerSet.tag = null
        markerSet.center = latLng
        markerSet.radius = 10.0f
        markerSet.strokeColor = -16711936
        markerSet.fillColor = -16711936
        markerSet.strokeWidth = 1.0f
        // The same options are added twice, giving two separate handles. MapUpdateCoroutine
        // receives both handles together with the options.
        val markerStyleOptions = mapFragment.googleMap.addMarkerSet(markerSet)
        val markerStyleOptions2 = mapFragment.googleMap.addMarkerSet(markerSet)
        Handler()
        CoroutineLauncher.launch(h0_2.g(mapFragment), null, null, MapUpdateCoroutine(mapFragment, markerStyleOptions, markerSet, markerStyleOptions2, null), 3)
        val listenerMap = mapFragment.googleMap
        val resultCallback = MarkerClickListener(mapFragment)
        val delegate = listenerMap.delegate as GoogleMapDelegateProxy
        try {
            // The click listener is registered last with a kind 0 stub, so marker clicks reach
            // this fragment through MarkerClickListener.
            val stub = MapCallbackStub(resultCallback)
            val data = delegate.obtainData()
            ParcelHelper.writeStrongInterface(data, stub)
            delegate.transactNoReply(data, 30)
        } catch (e: RemoteException) {
            throw WrappedRemoteException(e)
        }
        // Unlike the click reply, which writes an int 0 after writeNoException, the map-ready
        // reply writes nothing more.
        parcel2.writeNoException()
        return true
    }

    /**
     * Builds the marker-click stub. Kind 0 sends onTransact down the click path.
     */
    constructor(resultCallback: MarkerClickListener) : super("com.google.android.gms.maps.internal.IOnMarkerClickListener", 4) {
        this.kind = 0
        this.target = resultCallback
    }
}
