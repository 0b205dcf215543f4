/*
 * Part of the stand-in for the app's API server: the flight search, computed from the schedule in
 * flights.json and the airports in airports.json.
 *
 * flights.json: "airlines" {code: {name, logo}} and "flights" [{flightNumber, airline (code), from,
 * to, departs "HH:mm" local to the origin airport, duration minutes, equipmentType, days (ISO days
 * of week, 1 = Monday; absent = daily), fares {e, b, f} per person in USD, a null fare (or null
 * fares) = unknown}]. Time zones come from each airport's utcOffset.
 *
 * A trip's salePrice is the sum of its segments' fares for the cabin asked (-1 when any is
 * unknown); salePriceTotal = salePrice x (adults + children) + infants x 10% of salePrice.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers a flight search entirely from the loaded schedule: the constructor indexes airports by
 * IATA code and turns each schedule entry into a Flight, and search then builds the outbound
 * options and, for a round trip, the return options, keeping only pairs whose return leaves after
 * the outbound lands. Options are direct flights plus one-stop connections whose second flight
 * departs on the landing date or the day after, with a layover of 60 to 720 minutes, sorted by
 * first departure. Local times become instants through each airport's fixed utcOffset, so the
 * airports map is shared state that zone, place and miles read without checking presence, which
 * holds because options only builds segments between airports in that map. trip sums fares and
 * durations across legs and builds a tripid from each flight number and its local departure date,
 * while segment, place and miles shape each segment's output. A date that is missing or not
 * yyyy-MM-dd ends the search with BadRequest.
 */
final class FlightSearch {
    private static final DateTimeFormatter AIRPORT_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final int MIN_LAYOVER = 60;
    private static final int MAX_LAYOVER = 12 * 60;

    private record Flight(JsonObject data, String from, String to, LocalTime departs, int duration) {
        boolean fliesOn(LocalDate date) {
            JsonElement days = data.get("days");
            if (days == null || !days.isJsonArray()) return true;
            for (JsonElement d : days.getAsJsonArray()) {
                if (d.getAsInt() == date.getDayOfWeek().getValue()) return true;
            }
            return false;
        }
    }

    /** One flight flown on one date. */
    private record Seg(Flight flight, Instant leave, Instant arrive) {
        int minutes() {
            return (int) Duration.between(leave, arrive).toMinutes();
        }
    }

    private final Map<String, JsonObject> airports = new HashMap<>();
    private final JsonObject airlines;
    private final List<Flight> flights = new ArrayList<>();

    FlightSearch(JsonArray airportData, JsonObject schedule) {
        for (JsonElement e : airportData) airports.put(e.getAsJsonObject().get("airportIATA").getAsString(), e.getAsJsonObject());
        airlines = schedule.getAsJsonObject("airlines");
        for (JsonElement e : schedule.getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            flights.add(new Flight(f, f.get("from").getAsString(), f.get("to").getAsString(),
                    LocalTime.parse(f.get("departs").getAsString()), f.get("duration").getAsInt()));
        }
    }

    /** SearchFlightRequest in, FlightSearchData out. */
    JsonObject search(JsonObject req) {
        int adults = ApiServer.num(req, "adult", 0);
        int children = ApiServer.num(req, "child", 0);
        int infants = ApiServer.num(req, "infant", 0);
        String cabin = ApiServer.str(req, "cabinClass");
        if (cabin == null) cabin = "e";
        String origin = String.valueOf(ApiServer.str(req, "origin")).toUpperCase();
        String destination = String.valueOf(ApiServer.str(req, "destination")).toUpperCase();
        boolean direct = ApiServer.num(req, "directOnly", 0) == 1;
        boolean roundTrip = "roundtrip".equals(ApiServer.str(req, "roundType"));
        LocalDate out = date(req, "dateDeparture");
        List<List<Seg>> outbound = options(origin, destination, out, direct);
        List<List<Seg>> inbound = roundTrip ? options(destination, origin, date(req, "dateReturn"), direct) : null;

        JsonArray trips = new JsonArray();
        for (List<Seg> first : outbound) {
            if (!roundTrip) {
                trips.add(trip(List.of(first), cabin, adults, children, infants));
            } else {
                for (List<Seg> back : inbound) {
                    if (back.get(0).leave().isAfter(first.get(first.size() - 1).arrive())) {
                        trips.add(trip(List.of(first, back), cabin, adults, children, infants));
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("numAdult", adults);
        data.addProperty("numChildren", children);
        data.addProperty("numLapInfants", infants);
        data.addProperty("numTravellers", adults + children + infants);
        data.addProperty("resultcount", trips.size());
        data.add("tripset", trips);
        return data;
    }

    private static LocalDate date(JsonObject req, String key) {
        try {
            return LocalDate.parse(String.valueOf(ApiServer.str(req, key)));
        } catch (DateTimeParseException e) {
            throw new ApiServer.BadRequest(key + " must be yyyy-MM-dd");
        }
    }

    /** Direct flights and, unless directOnly, one-stop connections from origin to destination leaving on date. */
    private List<List<Seg>> options(String origin, String destination, LocalDate date, boolean directOnly) {
        List<List<Seg>> found = new ArrayList<>();
        if (!airports.containsKey(origin) || !airports.containsKey(destination) || origin.equals(destination)) return found;
        for (Flight f : flights) {
            if (!f.from().equals(origin) || !f.fliesOn(date) || !airports.containsKey(f.to())) continue;
            Seg first = seg(f, date);
            if (f.to().equals(destination)) {
                found.add(List.of(first));
                continue;
            }
            if (directOnly) continue;
            LocalDate landed = first.arrive().atOffset(zone(f.to())).toLocalDate();
            for (Flight g : flights) {
                if (!g.from().equals(f.to()) || !g.to().equals(destination)) continue;
                for (LocalDate d : List.of(landed, landed.plusDays(1))) {
                    if (!g.fliesOn(d)) continue;
                    Seg second = seg(g, d);
                    long gap = Duration.between(first.arrive(), second.leave()).toMinutes();
                    if (gap >= MIN_LAYOVER && gap <= MAX_LAYOVER) found.add(List.of(first, second));
                }
            }
        }
        found.sort((a, b) -> a.get(0).leave().compareTo(b.get(0).leave()));
        return found;
    }

    private Seg seg(Flight f, LocalDate date) {
        Instant leave = date.atTime(f.departs()).toInstant(zone(f.from()));
        return new Seg(f, leave, leave.plus(Duration.ofMinutes(f.duration())));
    }

    private ZoneOffset zone(String iata) {
        return ZoneOffset.of(airports.get(iata).get("utcOffset").getAsString());
    }

    private JsonObject trip(List<List<Seg>> legs, String cabin, int adults, int children, int infants) {
        JsonArray legsOut = new JsonArray();
        List<String> ids = new ArrayList<>();
        int duration = 0;
        double price = 0;
        boolean known = true;
        for (List<Seg> leg : legs) {
            JsonArray segments = new JsonArray();
            for (Seg s : leg) {
                segments.add(segment(s, cabin));
                ids.add(s.flight().data().get("flightNumber").getAsString() + "-"
                        + s.leave().atOffset(zone(s.flight().from())).format(COMPACT));
                JsonElement fares = s.flight().data().get("fares");
                JsonElement fare = fares != null && fares.isJsonObject() ? fares.getAsJsonObject().get(cabin) : null;
                if (fare == null || !fare.isJsonPrimitive()) known = false;
                else price += fare.getAsDouble();
            }
            int minutes = (int) Duration.between(leg.get(0).leave(), leg.get(leg.size() - 1).arrive()).toMinutes();
            duration += minutes;
            JsonObject legOut = new JsonObject();
            legOut.addProperty("duration", minutes);
            legOut.add("segments", segments);
            legsOut.add(legOut);
        }
        String tripId = String.join("_", ids);
        JsonObject t = new JsonObject();
        t.addProperty("tripid", tripId);
        t.addProperty("duration", duration);
        t.add("legs", legsOut);
        t.add("currency", Accounts.currency("USD"));
        t.addProperty("salePrice", known ? round(price) : -1);
        t.addProperty("salePriceTotal", known ? round(price * (adults + children) + infants * price * 0.1) : -1);
        t.addProperty("shareURL", "/flights/" + tripId);
        t.addProperty("cabinClass", cabin);
        t.addProperty("maxstops", legs.stream().mapToInt(l -> l.size() - 1).max().orElse(0));
        return t;
    }

    private JsonObject segment(Seg s, String cabin) {
        JsonObject f = s.flight().data();
        String code = f.get("airline").getAsString();
        JsonObject airline = new JsonObject();
        airline.addProperty("id", code);
        airline.addProperty("name", ApiServer.str(airlines.getAsJsonObject(code), "name"));
        airline.addProperty("logo", ApiServer.str(airlines.getAsJsonObject(code), "logo"));
        JsonObject o = new JsonObject();
        o.add("airline", airline);
        o.addProperty("airlineCode", code);
        o.addProperty("flightNumber", ApiServer.str(f, "flightNumber"));
        o.addProperty("equipmentType", ApiServer.str(f, "equipmentType"));
        o.add("origin", place(s.flight().from()));
        o.add("destination", place(s.flight().to()));
        o.addProperty("originCode", s.flight().from());
        o.addProperty("destinationCode", s.flight().to());
        o.addProperty("leaveTimeUTC", s.leave().toString());
        o.addProperty("arriveTimeUTC", s.arrive().toString());
        o.addProperty("leaveTimeAirport", s.leave().atOffset(zone(s.flight().from())).format(AIRPORT_TIME));
        o.addProperty("arriveTimeAirport", s.arrive().atOffset(zone(s.flight().to())).format(AIRPORT_TIME));
        o.addProperty("leaveTime", s.leave().getEpochSecond());
        o.addProperty("arriveTime", s.arrive().getEpochSecond());
        o.addProperty("duration", s.minutes());
        o.addProperty("cabinClass", cabin);
        o.addProperty("miles", miles(s.flight().from(), s.flight().to()));
        return o;
    }

    /** An airport in the segment Origin/Destination shape. */
    private JsonObject place(String iata) {
        JsonObject a = airports.get(iata);
        JsonObject p = new JsonObject();
        p.addProperty("id", iata);
        p.addProperty("city", ApiServer.str(a, "airportLocation"));
        p.addProperty("name", ApiServer.str(a, "airportName"));
        p.addProperty("ctid", ApiServer.str(a, "cityCode"));
        p.add("lat", a.get("lat"));
        p.add("lon", a.get("lon"));
        return p;
    }

    /** Great-circle distance in statute miles. */
    private int miles(String from, String to) {
        JsonObject a = airports.get(from), b = airports.get(to);
        double lat1 = Math.toRadians(a.get("lat").getAsDouble()), lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLat = lat2 - lat1, dLon = Math.toRadians(b.get("lon").getAsDouble() - a.get("lon").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * 3958.8 * Math.asin(Math.sqrt(h)));
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
