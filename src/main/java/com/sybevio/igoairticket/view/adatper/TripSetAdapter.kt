/*
 * Shows a list of TripSet entries in a RecyclerView, one row each, with a one-leg layout when
 * tripType is "oneway" and a two-leg layout otherwise. onCreateViewHolder chooses the holder class
 * from tripType alone, so every row in one adapter shares a layout. onBindViewHolder pulls legs,
 * price, leg durations, airline logo paths and the currency symbol out of the TripSet and hands
 * them to that holder's bind. Each holder fills its views from the first and last segment of each
 * leg, formats the price and stop count, loads logos with Glide and reports row clicks to the
 * shared FlightSelectionInteractor.
 */
package com.sybevio.igoairticket.view.adatper

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.Leg
import com.sybevio.igoairticket.entity.model.TripSet
import com.sybevio.igoairticket.interactor.FlightSelectionInteractor
import com.sybevio.igoairticket.utils.IgoAirTicketUtils
import com.bumptech.glide.Glide
import kotlin.math.ceil

/**
 * The context is used for string resources and Glide, tripType fixes the row layout for the whole
 * list, and the one onItemSelected instance receives clicks from every row.
 */
class TripSetAdapter(
    var context: Context,
    private val tripSetList: List<TripSet>,
    private val tripType: String,
    private val onItemSelected: FlightSelectionInteractor
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the views of one item_leg_one_way row, looked up once at construction so each bind
     * only sets their contents.
     */
    class OneWayVH(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val textOriginIATA: TextView = itemView.findViewById(R.id.text_origin_IATA_first_leg)
        private val textDestinationIATA: TextView =
            itemView.findViewById(R.id.text_destination_IATA_first_leg)
        private val textDepartureTime: TextView =
            itemView.findViewById(R.id.text_departure_time_first_leg)
        private val textArriveTime: TextView = itemView.findViewById(R.id.text_arrive_time_first_leg)
        private val textSalePrice: TextView = itemView.findViewById(R.id.text_sale_price)
        private val imageLogo: ImageView = itemView.findViewById(R.id.image_logo_company)
        private val textDuration: TextView = itemView.findViewById(R.id.text_duration_first_leg)
        private val stopCount: TextView = itemView.findViewById(R.id.text_non_stop_first_leg)

        /**
         * Reads only legList[0]: origin and departure time come from its first segment,
         * destination and arrival time from its last. For segments A→B then B→C, the row shows A
         * to C, leaving at A→B's time and arriving at B→C's time. The leg, its segment list, the
         * first segment's origin and the last segment's destination must all be non-null, or the
         * !! calls throw.
         */
        @SuppressLint("SetTextI18n")
        fun bind(
            context: Context,
            legList: List<Leg>,
            amount: Double,
            duration: Int,
            logoUrl: String,
            currency: String,
            onItemSelected: FlightSelectionInteractor
        ) {
            textOriginIATA.text = legList[0].segmentList?.get(0)?.origin!!.id
            textArriveTime.text =
                IgoAirTicketUtils.getLocalTimeFromUTC(legList[0].segmentList?.get(legList[0].segmentList!!.size - 1)?.arriveTimeUTC)
            textDepartureTime.text =
                IgoAirTicketUtils.getLocalTimeFromUTC(legList[0].segmentList?.get(0)?.leaveTimeUTC)
            textDestinationIATA.text =
                legList[0].segmentList?.get(legList[0].segmentList!!.size - 1)?.destination!!.id

            // A negative amount means there is no price to show, so the contact_company text
            // appears instead. Otherwise the amount is rounded up, so 199.01 with symbol "$"
            // displays as "$ 200".
            if (amount < 0) {
                textSalePrice.text = context.resources.getString(R.string.contact_company)
            } else {
                textSalePrice.text = "${currency} ${(ceil(amount).toInt())}"
            }

            textDuration.text = IgoAirTicketUtils.getTimeInHours(duration)

            // A single segment means a direct flight; otherwise every extra segment is a stop
            if (legList[0].segmentList?.size != 1) {
                // With three segments this gives 2 and the text "2 Stops". Exactly one stop takes
                // the singular "Stop".
                val stops = legList[0].segmentList?.size!! - 1
                if (stops == 1) {
                    stopCount.text = "$stops Stop"
                } else {
                    stopCount.text = "$stops Stops"
                }
            } else {
                stopCount.text = "Non-Stop"
            }

            // logoUrl is a path that is appended to a fixed host prefix. Glide loads the image
            // asynchronously into the ImageView.
            Glide.with(context)
                .load("https://www.kayak.com" + logoUrl)
                .into(imageLogo)

            // A new listener is set on every bind and replaces the one left by the row's previous
            // item. adapterPosition is read when the click happens, so it reports the row's
            // current position.
            itemView.setOnClickListener {
                onItemSelected.onFlightSelected(it, adapterPosition)
            }
        }
    }

    /**
     * Holds the views of one item_leg_round_trip row: two sets of leg views, one per leg, each
     * laid out like the one-way row, plus a single price shared by both legs.
     */
    class RoundTripVH(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val textOriginIATAFirstLeg: TextView =
            itemView.findViewById(R.id.text_origin_IATA_first_leg)
        private val textDestinationIATAFirstLeg: TextView =
            itemView.findViewById(R.id.text_destination_IATA_first_leg)
        private val textDepartureTimeFirstLeg: TextView =
            itemView.findViewById(R.id.text_departure_time_first_leg)
        private val textArriveTimeFirstLeg: TextView =
            itemView.findViewById(R.id.text_arrive_time_first_leg)
        private val textDurationFirstLeg: TextView =
            itemView.findViewById(R.id.text_duration_first_leg)

        private val textOriginIATASecondLeg: TextView =
            itemView.findViewById(R.id.text_origin_IATA_second_leg)
        private val textDestinationIATASecondLeg: TextView =
            itemView.findViewById(R.id.text_destination_IATA_second_leg)
        private val textDepartureTimeSecondLeg: TextView =
            itemView.findViewById(R.id.text_departure_time_second_leg)
        private val textArriveTimeSecondLeg: TextView =
            itemView.findViewById(R.id.text_arrive_time_second_leg)
        private val textDurationSecondLeg: TextView =
            itemView.findViewById(R.id.text_duration_second_leg)
        private val textSalePrice: TextView = itemView.findViewById(R.id.text_sale_price)
        private val imageLogoFirstLeg: ImageView =
            itemView.findViewById(R.id.image_logo_company_first_leg)
        private val imageLogoSecondLeg: ImageView =
            itemView.findViewById(R.id.image_logo_company_second_leg)
        private val stopCountFirstLeg: TextView = itemView.findViewById(R.id.text_non_stop_first_leg)
        private val stopCountSecondLeg: TextView =
            itemView.findViewById(R.id.text_non_stop_second_leg)

        /**
         * legList[0] fills the first-leg views and legList[1] the second, so the list needs at
         * least two legs. currency sits between the two logo URLs in the parameter list, and
         * callers must keep that order.
         */
        @SuppressLint("SetTextI18n")
        fun bind(
            context: Context,
            legList: List<Leg>,
            amount: Double,
            durationFirstLeg: Int,
            durationSecondLeg: Int,
            logoUrlFirstLeg: String,
            currency: String,
            logoUrlSecondLeg: String,
            onItemSelected: FlightSelectionInteractor
        ) {
            textOriginIATAFirstLeg.text = legList[0].segmentList?.get(0)?.origin!!.id
            textArriveTimeFirstLeg.text =
                IgoAirTicketUtils.getLocalTimeFromUTC(legList[0].segmentList?.get(legList[0].segmentList!!.size - 1)?.arriveTimeUTC)
            textDestinationIATAFirstLeg.text =
                legList[0].segmentList?.get(legList[0].segmentList!!.size - 1)?.destination!!.id
            textDepartureTimeFirstLeg.text =
                IgoAirTicketUtils.getLocalTimeFromUTC(legList[0].segmentList?.get(0)?.leaveTimeUTC)
            textDurationFirstLeg.text = IgoAirTicketUtils.getTimeInHours(durationFirstLeg)

            // The second leg follows the same first-segment and last-segment rule as the first
            // leg.
            textOriginIATASecondLeg.text = legList[1].segmentList?.get(0)?.origin!!.id
            textDestinationIATASecondLeg.text =
                legList[1].segmentList?.get(legList[1].segmentList!!.size - 1)?.destination!!.id
            textArriveTimeSecondLeg.text =
                IgoAirTicketUtils.getLocalTimeFromUTC(legList[1].segmentList?.get(legList[1].segmentList!!.size - 1)?.arriveTimeUTC)
            textDepartureTimeSecondLeg.text =
                IgoAirTicketUtils.getLocalTimeFromUTC(legList[1].segmentList?.get(0)?.leaveTimeUTC)
            textDurationSecondLeg.text = IgoAirTicketUtils.getTimeInHours(durationSecondLeg)

            // Price handling is the same as in the one-way row: a negative amount shows
            // contact_company, and any other amount is rounded up after the symbol.
            if (amount < 0) {
                textSalePrice.text = context.resources.getString(R.string.contact_company)
            } else {
                textSalePrice.text = "${currency} ${(ceil(amount).toInt())}"
            }

            // Stops are counted per leg, so the outbound leg can show "Non-Stop" while the return
            // leg shows "1 Stop".
            if (legList[0].segmentList?.size != 1) {
                val stopsFirstLeg = legList[0].segmentList?.size!! - 1
                if (stopsFirstLeg == 1) {
                    stopCountFirstLeg.text = "$stopsFirstLeg Stop"
                } else {
                    stopCountFirstLeg.text = "$stopsFirstLeg Stops"
                }
            } else {
                stopCountFirstLeg.text = "Non-Stop"
            }

            if (legList[1].segmentList?.size != 1) {
                val stopsSecondLeg = legList[1].segmentList?.size!! - 1
                if (stopsSecondLeg == 1) {
                    stopCountSecondLeg.text = "$stopsSecondLeg Stop"
                } else {
                    stopCountSecondLeg.text = "$stopsSecondLeg Stops"
                }
            } else {
                stopCountSecondLeg.text = "Non-Stop"
            }

            // Each leg gets its own logo load, so the two legs can show different airlines.
            Glide.with(context)
                .load("https://www.kayak.com" + logoUrlFirstLeg)
                .into(imageLogoFirstLeg)

            Glide.with(context)
                .load("https://www.kayak.com" + logoUrlSecondLeg)
                .into(imageLogoSecondLeg)

            itemView.setOnClickListener {
                onItemSelected.onFlightSelected(it, adapterPosition)
            }
        }

    }

    /**
     * viewType is ignored. Only the exact, case-sensitive string "oneway" selects the one-way
     * layout, and every other value, including an empty string, gives the round-trip layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (tripType == "oneway") {
            OneWayVH(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_leg_one_way,
                    parent,
                    false
                )
            )
        } else {
            RoundTripVH(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_leg_round_trip,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Each TripSet becomes one row, whichever layout is used.
     */
    override fun getItemCount(): Int {
        return tripSetList.size
    }

    /**
     * The holder's class was fixed by tripType in onCreateViewHolder, so any holder that is not
     * OneWayVH is cast to RoundTripVH. Durations come from each Leg's own duration field rather
     * than from its segments. Each logo comes from the airline of the first segment of its leg,
     * and legs, currency, symbol and logo must all be non-null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OneWayVH) {
            holder.bind(
                context,
                tripSetList[position].legs!!,
                tripSetList[position].salePriceTotal,
                tripSetList[position].legs!![0].duration,
                tripSetList[position].legs?.get(0)?.segmentList?.get(0)?.airline!!.logo!!,
                tripSetList[position].currency!!.symbol!!,
                onItemSelected
            )
        } else {
            (holder as RoundTripVH).bind(
                context,
                tripSetList[position].legs!!,
                tripSetList[position].salePriceTotal,
                tripSetList[position].legs!![0].duration,
                tripSetList[position].legs!![1].duration,
                tripSetList[position].legs?.get(0)?.segmentList?.get(0)?.airline!!.logo!!,
                tripSetList[position].currency!!.symbol!!,
                tripSetList[position].legs?.get(1)?.segmentList?.get(0)?.airline!!.logo!!,
                onItemSelected
            )
        }
    }
}
