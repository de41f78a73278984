/*
 * Stand-in for the AMap search SDK (com.amap.api.services), a place-search service.
 * Why: the vendor SDK asks the vendor's servers (with an API key). This one searches a small
 * list of places shipped with it (poisearch/pois.txt). Written from the app's callers; only the
 * members the app uses.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/** One page of a place search. */
public class PoiResult {
    private final ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
