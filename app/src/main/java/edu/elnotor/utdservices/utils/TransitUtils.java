/*
 * Draws transit data on a Google map and supplies helpers for it. parseRoutes groups the selected
 * routes of the active mode by segment name into the static paths map. drawRoutes turns a map of
 * that shape into colored polylines, and showStops uses paths and TransitActivity.routes to place
 * major and minor stop markers. Mode and visibility come from static flags on TransitActivity,
 * read anew on each call, so the methods must be run again after a flag or selection changes.
 * Marker and polyline lists record what is on the map so that the next call can remove it first.
 * Static helpers animate markers, format the current UTC time and turn a heading into a compass
 * point.
 */
package edu.elnotor.utdservices.utils;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Property;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.GroundOverlay;
import com.androidmapsextensions.GroundOverlayOptions;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.logging.Local;
import edu.elnotor.utdservices.models.BusStop;
import edu.elnotor.utdservices.models.Route;
import edu.elnotor.utdservices.transit.TransitActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class TransitUtils {

    /**
     * Static, so every instance shares it: the latest animator of each marker, keyed by marker id,
     * so that a new move can end the old one first. Entries are replaced but never removed.
     */
    private static HashMap<String, ObjectAnimator> markerAnimators = new HashMap<>();
    private final String TAG = this.getClass().getName();
    /**
     * The two corners that the campus map image is stretched over in showCampusMap.
     */
    private final LatLngBounds overlayBounds = LatLngBounds.builder().include(new LatLng(32.995023, -96.758829)).include(new LatLng(32.978128, -96.742447)).build();
    private final LatLng initialFocusLatlng = new LatLng(32.986594499999995, -96.7515755);
    /**
     * When set, getDateString logs its failure before falling back.
     */
    public static boolean debug = false;
    // Used to store BusStop objects and their assoc markers for drawing.
    private List<Marker> minorStopMarkers = new ArrayList<>(); // Shuttle only
    private List<Marker> majorCruiserStopMarkers = new ArrayList<>();
    private List<Marker> majorCabStopMarkers = new ArrayList<>();
    private List<Marker> majorMedicalStopMarkers = new ArrayList<>();
    /**
     * The ground overlay now on the map, or null before the first one is drawn.
     */
    private GroundOverlay overlay;
    private Context context;
    /**
     * Every polyline drawRoutes added, kept so that the next call can take them off the map.
     */
    private List<Polyline> polylines = new ArrayList<>();
    /**
     * Static, so every instance shares it: maps a segment name to the selected routes that run
     * over it. parseRoutes rebuilds it, and showMinorStops, getBusStops and getPaths read it.
     */
    private static HashMap<String, List<Route>> paths = new HashMap<>();

    public TransitUtils(Context context) {
        this.context = context;
    }

    /**
     * Any previous overlay is removed; a new one is drawn only when the campus map is enabled in
     * cruiser mode, stretched over overlayBounds.
     */
    public void showCampusMap(GoogleMap map) {

        if (overlay != null) {
            overlay.remove();
        }

        if (TransitActivity.isShowingCampusMap && TransitActivity.isCruiser) {

            GroundOverlayOptions campusMapOverlay = new GroundOverlayOptions()
                    .image(BitmapDescriptorFactory.fromResource(R.drawable.campus_map_20))
                    .positionFromBounds(overlayBounds);
            campusMapOverlay.clickable(false);
            overlay = map.addGroundOverlay(campusMapOverlay);
        }
    }

    /**
     * Removes the polylines of the previous call, then draws one line per segment name. Points
     * come from the first route's segment whose name matches the key, ignoring case, and when
     * several routes share that segment their colors alternate along it. A null map or paths draws
     * nothing and leaves the old lines in place. The paths parameter hides the static field of the
     * same name.
     */
    public void drawRoutes(GoogleMap map, HashMap<String, List<Route>> paths) {

        if(map == null || paths == null) {
            return;
        }

        for( Polyline path : polylines) {
            path.remove();
        }

        polylines.clear();

        for (String routeName : paths.keySet()) { // Cycles through the routes via unique segment name

            int numberOfRoutesForCurrentSegment = paths.get(routeName).size();

            List<PolylineOptions> pathsToDraw = new ArrayList<>();
            pathsToDraw.clear();
            for (int j = 0; j < numberOfRoutesForCurrentSegment; j++) {
                pathsToDraw.add(new PolylineOptions().width(10).color(Color.parseColor(paths.get(routeName).get(j).getColorRGB())));
            }

            // One color per route on the segment, in list order. Piece i takes color i % count, so
            // two routes alternate their colors piece by piece.
            List<Integer> colorSegments = new ArrayList<>();

            for (int i = 0; i < numberOfRoutesForCurrentSegment; i++) {
                colorSegments.add(Color.parseColor(paths.get(routeName).get(i).getColorRGB()));
            }

            List<LatLng> pointsToDraw = new ArrayList<>();
            // With no routes the point list stays empty, so chunk is 0 and nothing below is drawn.
            if (numberOfRoutesForCurrentSegment > 0) {
                for(Route.Segment segment : paths.get(routeName).get(0).Segments) {

                    if(segment.Name.equalsIgnoreCase(routeName)) {
                        pointsToDraw.addAll(segment.getLatlngs());
                        break;
                    }
                }
            }

            // Cruiser lines are cut into pieces of 5 steps and other modes into 1-step pieces. For
            // example, 12 points in cruiser mode give chunk 2: the loop draws points 0..5, then
            // 5..10, and the tail 10..11 is drawn after the loop.
            int divisor = (TransitActivity.isCruiser) ? 5 : 1;
            int chunk = pointsToDraw.size() / divisor; // Number of pieces of 'divisor' points each, colored alternately
            int beginIndex = 0, endIndex = 0;


            for (int i = 0; i < chunk; i++) { // Draw them by segment
                endIndex = (beginIndex + divisor);

                if (endIndex >= pointsToDraw.size())  // Remaining points are drawn after the loop
                {
                    break;
                }

                // subList excludes its upper bound, so endIndex + 1 keeps the joint point and
                // neighboring pieces meet without a gap.
                polylines.add(map.addPolyline(new PolylineOptions().width(6.5F).color(colorSegments.get(i % colorSegments.size())).addAll(pointsToDraw.subList(beginIndex, endIndex + 1))));

                beginIndex += divisor;

            }
            // Leftover tail points are always drawn in the first route's color. With no points,
            // beginIndex is 0 and this is skipped.
            if (beginIndex < pointsToDraw.size()) {
                polylines.add(map.addPolyline(new PolylineOptions().width(6.5F).color(colorSegments.get(0)).addAll(pointsToDraw.subList(beginIndex, pointsToDraw.size()))));

            }

        }


    }

    /**
     * Builds a 40x40 pie with one equal filled wedge per color, starting at 0 degrees (3 o'clock)
     * and going clockwise. colors must not be empty, since the angle divides by its length. The
     * callers pass lists that each start with one color.
     */
    private Bitmap getCircleBitmap(Integer[] colors) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        List<Paint> paints = new ArrayList<>();

        for (Integer color : colors) {
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paints.add(paint);
        }

        RectF rect = new RectF();
        rect.set(0, 0, canvas.getWidth(), canvas.getWidth());
        // Integer division: 2 colors give 180-degree halves and 3 give 120-degree thirds.
        int angle = 360 / colors.length;
        for (int i = 0; i < colors.length; i++) {
            canvas.drawArc(rect, i * angle, angle, true, paints.get(i));
        }

        return bitmap;
    }

    /**
     * In cruiser mode with minor stops shown, puts a 30x30 icon on each stop of type Minor in the
     * routes of the static paths map, so parseRoutes must run first. Otherwise it clears those
     * markers. Each marker carries its BusStop as data.
     */
    private void showMinorStops(GoogleMap map) {

        if (TransitActivity.isShowingMinorStops && TransitActivity.isCruiser) {


            // Markers of an earlier call are removed first so repeated calls do not stack them.
            removeMarkers(minorStopMarkers);

            Bitmap busStopBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.minorbusstop);
            busStopBitmap = Bitmap.createScaledBitmap(busStopBitmap, 30, 30, false);
            for (String key : paths.keySet()) {

                for (Route route : paths.get(key)) {
                    for(BusStop stop : route.BusStops) {
                        if(stop.getStopType().equalsIgnoreCase("Minor")) {
                            // anchor(0.5f, 0.5f) centres the icon on the stop instead of pinning
                            // its bottom edge there.
                            MarkerOptions minor = new MarkerOptions().position(new LatLng(new Double(stop.getLatitude()), new Double(stop.getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(busStopBitmap)).title(stop.getName()).anchor(0.5f,0.5f).data(stop);
                            Marker stopMarker = map.addMarker(minor);
                            minorStopMarkers.add(stopMarker);
                        }
                    }
                }
            }
        } else {
            removeMarkers(minorStopMarkers);
        }
    }

    /**
     * Takes the markers off the map and empties the list, so a list holds only markers shown.
     */
    private static void removeMarkers(List<Marker> markers) {
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
    }

    /**
     * When several flags are set, cruiser mode wins over cab and cab over medical. Each call
     * replaces the active mode's major stop markers with new ones and removes markers of other
     * modes.
     */
    private void showMajorStops(GoogleMap map) {

        // The getter returns an empty map when major stops are hidden, so this branch then only
        // removes markers.
        if (TransitActivity.isCruiser) {
            HashMap<BusStop, List<Integer>> stops = getCruiserMajorStops();

            // Markers of an earlier call are removed first so repeated calls do not stack them.
            removeMarkers(majorCruiserStopMarkers);

            if (stops.size() > 0) {
                for (BusStop stop : stops.keySet()) {

                    // A stop served by two routes gets two colors and so a two-wedge icon.
                    Integer[] colors = stops.get(stop).toArray(new Integer[stops.get(stop).size()]);
                    MarkerOptions major = new MarkerOptions().position(new LatLng(new Double(stop.getLatitude()), new Double(stop.getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(getCircleBitmap(colors))).title(stop.getName());
                    major.data(stop);
                    Marker stopMarker = map.addMarker(major);
                    majorCruiserStopMarkers.add(stopMarker);
                }


            }



            removeMarkers(majorCabStopMarkers);
            removeMarkers(majorMedicalStopMarkers);
        } else if (TransitActivity.isCab) {
            HashMap<BusStop, List<Integer>> stops = getCabMajorStops();

            removeMarkers(majorCabStopMarkers);

            if (stops.size() > 0) {
                for (BusStop stop : stops.keySet()) {

                    Integer[] colors = stops.get(stop).toArray(new Integer[stops.get(stop).size()]);
                    MarkerOptions major = new MarkerOptions().position(new LatLng(new Double(stop.getLatitude()), new Double(stop.getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(getCircleBitmap(colors))).title(stop.getName());
                    major.data(stop);
                    Marker stopMarker = map.addMarker(major);
                    majorCabStopMarkers.add(stopMarker);
                }


            }


            removeMarkers(majorCruiserStopMarkers);
            removeMarkers(majorMedicalStopMarkers);
        } else if(TransitActivity.isMedical) {
            HashMap<BusStop, List<Integer>> stops = getMedicalMajorStops();

            removeMarkers(majorMedicalStopMarkers);

            if (stops.size() > 0) {
                for (BusStop stop : stops.keySet()) {

                    Integer[] colors = stops.get(stop).toArray(new Integer[stops.get(stop).size()]);
                    MarkerOptions major = new MarkerOptions().position(new LatLng(new Double(stop.getLatitude()), new Double(stop.getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(getCircleBitmap(colors))).title(stop.getName());
                    major.data(stop);
                    Marker stopMarker = map.addMarker(major);
                    majorMedicalStopMarkers.add(stopMarker);
                }


            }

            removeMarkers(majorCruiserStopMarkers);
            removeMarkers(majorCabStopMarkers);
        }


    }

    /**
     * Maps each non-minor stop on the selected cruiser routes to the colors of the routes that
     * serve it. Stops count as the same when their names match, ignoring case. The first BusStop
     * seen stays as the key and each later route adds its color, so a stop on a red route and a
     * blue route maps to [red, blue]. The map is empty unless major stops are shown and cruiser
     * mode is on.
     */
    public HashMap<BusStop, List<Integer>> getCruiserMajorStops() {
        HashMap<BusStop, List<Integer>> majorStops = new HashMap<>();
        if (TransitActivity.isShowingMajorStops && TransitActivity.isCruiser) {
            for (Route route : TransitActivity.routes) {
                // isCruiser is true here, so this comparison keeps only routes whose type is
                // Cruiser.
                if (route.isSelected && route.TransitType.equalsIgnoreCase("Cruiser") == TransitActivity.isCruiser) {
                    for (BusStop stop : route.BusStops) {
                        boolean containsStop = false;
                        if (!stop.getStopType().equalsIgnoreCase("Minor")) {

                            // Cycles through all stops we've found so far
                            for (BusStop majorStop : majorStops.keySet()) {
                                // If there are multiple routes sharing a stop, add all of them.
                                if (stop.getName().equalsIgnoreCase(majorStop.getName())) {
                                    majorStops.get(majorStop).add(Color.parseColor(route.getColorRGB()));
                                    containsStop = true;
                                    break;
                                }
                            }

                            // New stop: start its color list with this route's color
                            if (!containsStop) {
                                List<Integer> colors = new ArrayList<>();
                                colors.add(Color.parseColor(route.getColorRGB()));
                                majorStops.put(stop, colors);

                            }
                        }
                    }

                }
            }


        }

        return majorStops;
    }

    /**
     * Same grouping as getCruiserMajorStops, for selected Cab routes. The map is empty unless
     * major stops are shown, cab mode is on, and cruiser and medical modes are off.
     */
    public HashMap<BusStop, List<Integer>> getCabMajorStops() {
        HashMap<BusStop, List<Integer>> majorStops = new HashMap<>();
        if (TransitActivity.isShowingMajorStops && !TransitActivity.isCruiser && !TransitActivity.isMedical) {
            for (Route route : TransitActivity.routes) {
                if (route.isSelected && route.TransitType.equalsIgnoreCase("Cab") && TransitActivity.isCab) {
                    for (BusStop stop : route.BusStops) {
                        boolean containsStop = false;
                        if (!stop.getStopType().equalsIgnoreCase("Minor")) {

                            // Cycles through all stops we've found so far
                            for (BusStop majorStop : majorStops.keySet()) {
                                // If there are multiple routes sharing a stop, add all of them.
                                if (stop.getName().equalsIgnoreCase(majorStop.getName())) {
                                    majorStops.get(majorStop).add(Color.parseColor(route.getColorRGB()));
                                    containsStop = true;
                                    break;
                                }
                            }

                            // New stop: start its color list with this route's color
                            if (!containsStop) {
                                List<Integer> colors = new ArrayList<>();
                                colors.add(Color.parseColor(route.getColorRGB()));
                                majorStops.put(stop, colors);

                            }
                        }
                    }

                }
            }


        }

        return majorStops;
    }

    /**
     * Same grouping, for selected Medical routes. The map is empty unless major stops are shown,
     * medical mode is on, and cruiser and cab modes are off.
     */
    public HashMap<BusStop, List<Integer>> getMedicalMajorStops() {
        HashMap<BusStop, List<Integer>> majorStops = new HashMap<>();
        if (TransitActivity.isShowingMajorStops && !TransitActivity.isCruiser && !TransitActivity.isCab) {
            for (Route route : TransitActivity.routes) {
                if (route.isSelected && route.TransitType.equalsIgnoreCase("Medical") && TransitActivity.isMedical) {
                    for (BusStop stop : route.BusStops) {
                        boolean containsStop = false;
                        if (!stop.getStopType().equalsIgnoreCase("Minor")) {

                            // Cycles through all stops we've found so far
                            for (BusStop majorStop : majorStops.keySet()) {
                                // If there are multiple routes sharing a stop, add all of them.
                                if (stop.getName().equalsIgnoreCase(majorStop.getName())) {
                                    majorStops.get(majorStop).add(Color.parseColor(route.getColorRGB()));
                                    containsStop = true;
                                    break;
                                }
                            }

                            // New stop: start its color list with this route's color
                            if (!containsStop) {
                                List<Integer> colors = new ArrayList<>();
                                colors.add(Color.parseColor(route.getColorRGB()));
                                majorStops.put(stop, colors);

                            }
                        }
                    }

                }
            }


        }

        return majorStops;
    }

    /**
     * Collects every stop of every route in TransitActivity.routes, selected or not and minor
     * stops included. It keeps the first stop of each name, matched exactly with case, in the
     * order first seen.
     */
    public static List<BusStop> getAllMajorStops() {
        List<BusStop> busStops = new ArrayList<>();

        for(Route route : TransitActivity.routes) {
            for(BusStop busStop : route.BusStops) {

                boolean alreadyHaveStop = false;
                for(BusStop stop : busStops) {
                    if(busStop.getName().equals(stop.getName())) {
                        alreadyHaveStop = true;
                        break;
                    }
                }

                if(!alreadyHaveStop) {
                    busStops.add(busStop);
                }
            }
        }

        return busStops;
    }

    /**
     * Returns the stored list itself, which showStops empties and refills.
     */
    public List<Marker> getMajorCabStopMarkers() {
        return majorCabStopMarkers;
    }

    public List<Marker> getMajorCruiserStopMarkers() { return majorCruiserStopMarkers; }

    public List<Marker> getMinorStopMarkers() {
        return minorStopMarkers;
    }


    /**
     * In cruiser mode this returns a new list of the visible major and minor markers. Medical mode
     * returns the medical marker list and cab mode the cab marker list, the list itself, not a
     * copy, so changes to it alter the stored markers.
     */
    public List<Marker> getActiveStopMarkers() {



        if (TransitActivity.isCruiser) {
            List<Marker> stops = new ArrayList<>();

            if (TransitActivity.isShowingMajorStops) {
                stops.addAll(getMajorCruiserStopMarkers());
            }

            if (TransitActivity.isShowingMinorStops) {
                stops.addAll(getMinorStopMarkers());
            }

            return stops;
        }

        if (TransitActivity.isMedical) {
            return majorMedicalStopMarkers;
        }

        return getMajorCabStopMarkers();
    }

    /**
     * A null map does nothing. Major stops are placed first, then minor stops.
     */
    public void showStops(GoogleMap map) {

        if (map == null)
            return;

        // Major stop

        showMajorStops(map);

        // Minor Stop
        showMinorStops(map);

    }


    /**
     * Clears and rebuilds the static paths map from routes that are selected and whose type
     * matches a mode flag that is set. Each segment name of each kept route becomes a key that
     * lists those routes, so routes A (segments s1, s2) and B (s2) give s1 → [A] and s2 → [A, B].
     * Keys must match segment names exactly, case included.
     */
    public void parseRoutes() {
        paths.clear();

        List<Route> activeRoutes = new ArrayList<>();

        for (Route route : TransitActivity.routes) {
            if (route.isSelected && route.TransitType.equalsIgnoreCase("Cruiser") && TransitActivity.isCruiser) {
                activeRoutes.add(route);

            } else if (route.isSelected && route.TransitType.equalsIgnoreCase("Cab") && TransitActivity.isCab) {
                activeRoutes.add(route);
            } else if(route.isSelected && route.TransitType.equalsIgnoreCase("Medical") && TransitActivity.isMedical) {
                activeRoutes.add(route);
            } else {
                continue;
            }
            // Adds segment if hash map doesn't contain;
            // Otherwise adds route to list so that it can be rendered later

            for (Route.Segment segment : route.Segments) {
                int i;
                // Scans the keys by position. Leaving the loop with i equal to paths.size() means
                // no key matched, and the check below relies on that.
                for (i = 0; i < paths.size(); i++) {
                    if (paths.keySet().toArray()[i].equals(segment.Name)) {
                        paths.get(segment.Name).add(route);
                        break;
                    }
                }

                if (i == paths.size()) // We haven't found a match, add it
                {
                    List<Route> routes = new ArrayList<>();
                    routes.add(route);
                    paths.put(segment.Name, routes);
                }
            }
        }

    }


    /**
     * Maps stop name to BusStop across all routes in paths, and a later stop with the same name
     * replaces an earlier one. While minor stops are hidden, stops whose type contains "Minor"
     * (case-sensitive) are left out.
     */
    public static HashMap<String, BusStop> getBusStops() {
        HashMap<String, BusStop> stops = new HashMap<>();

        for (String route : paths.keySet()) {
            for (Route currentRoute : paths.get(route)) {
                for (BusStop stop : currentRoute.BusStops) {
                    if (!TransitActivity.isShowingMinorStops && stop.getStopType().contains("Minor"))
                        continue;

                    stops.put(stop.getName(), stop);
                }
            }
        }

        return stops;

    }

    /**
     * Decodes the campus map at half width and half height, a quarter of the pixels, through
     * inSampleSize 2. inJustDecodeBounds is set back to false before decoding, so a full bitmap
     * comes back rather than only its size.
     */
    private BitmapDescriptor getCompressedImage() {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // Fixed inSampleSize
        options.inSampleSize = 2;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // A 16 KiB scratch buffer for the decoder.
        options.inTempStorage = new byte[16 * 1024];

        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.campus_map_20, options);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * The pattern yyyy-M-d gives month and day without leading zeros, and time is 24-hour, in UTC.
     * On any exception a fixed fallback string is returned, and the error is logged only when
     * debug is set.
     */
    public String getDateString() {

        String dateString = "";
        // New formatters on each call, since SimpleDateFormat holds mutable state.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-M-d");
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
        sdfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdfTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Date and time are both formatted from one Date, so the two parts cannot fall on
            // different seconds.
            Date now = new Date();
            String strDate = sdfDate.format(now);
            String strTime = sdfTime.format(now);

            dateString = strDate + "T" + strTime + "Z";
        } catch (Exception e) {
            if(debug) {
                Local.log(TAG, "Error parsing date");
            }
            dateString = "2016-12-09T15:25:41Z";
        }

        return dateString;

    }

    /**
     * Moves a marker from its current position to finalPosition over 3 seconds. Each frame passes
     * the animated fraction, from 0 to 1, to the interpolator and sets the position it returns.
     */
    static void animateMarkerToHC(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        final LatLng startPosition = marker.getPosition();

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override

            public void onAnimationUpdate(ValueAnimator animation) {
                float v = animation.getAnimatedFraction();
                LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, finalPosition);

                marker.setPosition(newPosition);
            }
        });

        valueAnimator.setFloatValues(0, 1); // creates smooth gradient
        valueAnimator.setDuration(3000);

        valueAnimator.start();
    }

    /**
     * Rounds a heading in degrees to the nearest of 16 compass points, 22.5 degrees apart. For
     * 100, 100 / 22.5 + 0.5 = 4.94, which floors to 4, "E". For 350 the result is 16.06, which
     * floors to 16, and 16 % 16 wraps back to "N". Inputs are expected to be 0 or above, because a
     * negative index would be out of range.
     */
    public String degToCompass(int num) {

        num = (int) (Math.floor((num / 22.50) + 0.50)); // Converts degree to a compass sector index
        String[] val = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

        return val[num % 16];

    }

    /**
     * Animates a marker to finalPosition over duration milliseconds through its "position"
     * property, starting from where it is now, since only an end value is given. Any earlier
     * animation of the same marker is ended first, which jumps it to that animation's end. The
     * bearing is set at once and is not animated.
     */
    public static void animateMarkerToICS(Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator, long duration, int bearing) {
        TypeEvaluator<LatLng> typeEvaluator = new TypeEvaluator<LatLng>() {
            @Override
            public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
                return latLngInterpolator.interpolate(fraction, startValue, endValue);
            }
        };
        // Property.of finds getPosition and setPosition on Marker by reflection.
        Property<Marker, LatLng> property = Property.of(Marker.class, LatLng.class, "position");

        if(markerAnimators.containsKey(marker.getId())) {
            markerAnimators.get(marker.getId()).end(); // End the current animation
        }

        ObjectAnimator animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, finalPosition);

        markerAnimators.put(marker.getId(), animator);

        marker.setRotation(bearing);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Returns the static map itself, which every instance shares.
     */
    public HashMap<String, List<Route>> getPaths() {
        return paths;
    }
}
