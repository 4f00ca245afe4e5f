package com.valnelor.product.ticket.result

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import app.binding.ComposeBaseBinding
import app.ticket.header.TicketResultsMapState
import com.valnelor.tool.compose.MapContent

/**
 * Map view of ticket results built with Compose; camera idling triggers a new search through the
 * host activity.
 */
class TicketResultsMapFragment : Fragment() {
    lateinit var binding: ComposeBaseBinding

    var listener: TicketResultsMapListener? = null
        private set

    val mapState =
        TicketResultsMapState()

    fun readArguments() {
        val arguments = arguments
        if (arguments != null) {
            mapState.setLocale(
                arguments.getString("localeLat"), arguments.getString("localeLon")
            )

            // Results come from a Serializable argument; a missing key gives null.
            mapState.setResults(arguments.getSerializable("results") as ArrayList<Results>?)

            // Distance defaults to "2" when not supplied, matching the value restored after every
            // map drag.
            mapState.setDistance(
                arguments.getString("distance") ?: "2"
            )

            mapState.setShowLocation(
                arguments.getBoolean("showLocation", false)
            )
        }
    }

    fun setComposeView() {
        val cv = binding.composeView
        // Disposes the composition with the view tree lifecycle so it does not outlive the
        // fragment's view.
        cv.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        cv.setContent {
            MaterialTheme {
                MapContent(  // Pass the map state, modifier and the map callbacks
                    mapState = mapState,
                    modifier = Modifier,
                    onMapDrag = {},
                    onMapIdle = { lat, lon ->
                        mapState.setDistance("2") // Reset to default
                        listener?.onSearchLocation(lat, lon)
                    }
                )

                Box(
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    showInfoWindow(mapState = mapState)
                }
            }
        }
    }

    fun setShowLocation(showLocation: Boolean) {
        mapState.setShowLocation(showLocation)
    }

    // 当Fragment被附加到Activity时调用
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 确保Activity实现了必要的接口
        try {
            // Hosts must implement TicketResultsMapListener; any other activity fails at attach
            // time.
            listener = context as TicketResultsMapListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TicketResultsMapListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        binding = ComposeBaseBinding.inflate(inflater, container, false)

        // Arguments are read on every view creation, so mapState is reset from them after each
        // view recreation.
        readArguments()

        mapState.setActivity(activity)

        setComposeView()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface TicketResultsMapListener {
        fun onSearchLocation(localeLat: String, localeLon: String)
    }
}
