/*
 * Stand-in for the AMap search SDK (com.amap.api.services), a place-search service.
 * Why: the vendor SDK asks the vendor's servers (with an API key). This one searches a small
 * list of places shipped with it (poisearch/pois.txt). Written from the app's callers; only the
 * members the app uses.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Place search over pois.txt (a classpath resource next to this class). searchPOIAsyn filters by
 * keyword (in name, address or type; empty: any), type, city (name, city code or area code;
 * empty: any) and, with a bound, distance from its centre (sorted nearest first), then returns
 * page pageNum (pages 0 and 1 are both the first) of pageSize items to onPoiSearched on the
 * main thread, with code 1000 (success), or a null result and code 1900 if the places can't be
 * read.
 */
public class PoiSearch {
    private static final String TAG = "PoiSearch";
    static final int CODE_SUCCESS = 1000;
    static final int CODE_UNKNOWN_ERROR = 1900;
    private static final double EARTH_RADIUS_M = 6371000.0;

    private static List<Place> places;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /** The stand-in reads no settings from the context. */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code = CODE_SUCCESS;
                try {
                    result = new PoiResult(search(loadPlaces(), query, bound));
                } catch (IOException e) {
                    Log.w(TAG, "places not readable", e);
                    code = CODE_UNKNOWN_ERROR;
                }
                final PoiResult answer = result;
                final int answerCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onPoiSearched(answer, answerCode);
                        }
                    }
                });
            }
        }, "poi-search");
        thread.setDaemon(true);
        thread.start();
    }

    static ArrayList<PoiItem> search(List<Place> all, Query query, SearchBound bound) {
        final List<Place> hits = new ArrayList<>();
        final List<Double> distances = new ArrayList<>();
        String keyword = lower(query.keyword);
        String type = lower(query.category);
        String city = query.city == null ? "" : query.city.trim();
        for (Place place : all) {
            if (!keyword.isEmpty() && !lower(place.title).contains(keyword)
                    && !lower(place.address).contains(keyword) && !lower(place.type).contains(keyword)) {
                continue;
            }
            if (!type.isEmpty() && !lower(place.type).contains(type)) {
                continue;
            }
            if (!city.isEmpty() && !place.city.startsWith(city) && !city.equals(place.cityCode)
                    && !city.equals(place.adCode) && !city.equals(place.adName)) {
                continue;
            }
            double distance = 0;
            if (bound != null) {
                distance = distance(bound.center, place.latitude, place.longitude);
                if (distance > bound.radiusInMeters) {
                    continue;
                }
            }
            hits.add(place);
            distances.add(distance);
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < hits.size(); i++) {
            order.add(i);
        }
        if (bound != null) {
            Collections.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return Double.compare(distances.get(a), distances.get(b));
                }
            });
        }
        int size = query.pageSize > 0 ? query.pageSize : 20;
        int from = (Math.max(query.pageNum, 1) - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < order.size() && i < from + size; i++) {
            page.add(hits.get(order.get(i)).toPoiItem());
        }
        return page;
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    /** Great-circle (haversine) distance in metres. */
    static double distance(LatLonPoint from, double lat, double lng) {
        double phi1 = Math.toRadians(from.getLatitude());
        double phi2 = Math.toRadians(lat);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(lng - from.getLongitude());
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The place in pois.txt nearest to a position (what the location stand-in reports there). */
    public static Place nearest(double lat, double lng) throws IOException {
        LatLonPoint from = new LatLonPoint(lat, lng);
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : loadPlaces()) {
            double d = distance(from, place.latitude, place.longitude);
            if (d < bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Reads pois.txt once: tab-separated id, name, type, address, lat, lng, city, city code, district, area code. */
    static synchronized List<Place> loadPlaces() throws IOException {
        if (places != null) {
            return places;
        }
        InputStream in = PoiSearch.class.getResourceAsStream("pois.txt");
        if (in == null) {
            throw new IOException("pois.txt is not on the classpath next to " + PoiSearch.class.getName());
        }
        List<Place> list = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                if (f.length != 10) {
                    throw new IOException("pois.txt: expected 10 tab-separated fields: " + line);
                }
                list.add(new Place(f[0], f[1], f[2], f[3], Double.parseDouble(f[4]), Double.parseDouble(f[5]),
                        f[6], f[7], f[8], f[9]));
            }
        } catch (NumberFormatException e) {
            throw new IOException("pois.txt: bad coordinate", e);
        } finally {
            reader.close();
        }
        places = list;
        return places;
    }

    public static final class Place {
        final String id;
        public final String title;
        final String type;
        public final String address;
        final double latitude;
        final double longitude;
        public final String city;
        public final String cityCode;
        public final String adName;
        public final String adCode;

        Place(String id, String title, String type, String address, double latitude, double longitude,
              String city, String cityCode, String adName, String adCode) {
            this.id = id;
            this.title = title;
            this.type = type;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
            this.city = city;
            this.cityCode = cityCode;
            this.adName = adName;
            this.adCode = adCode;
        }

        PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, new LatLonPoint(latitude, longitude), title, address);
            item.setCityName(city);
            item.setAdName(adName);
            return item;
        }
    }

    /** What to look for: keyword, type (category) and city; pageSize items per page. */
    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 0;

        public Query(String query, String ctgr, String city) {
            this.keyword = query;
            this.category = ctgr;
            this.city = city;
        }

        public void setPageSize(int size) {
            this.pageSize = size;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle: places farther than radiusInMeters from the centre are left out. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
