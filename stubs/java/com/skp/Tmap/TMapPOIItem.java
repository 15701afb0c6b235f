// Stand-in for SK planet's T map SDK TMapPOIItem (not served by any registry): a point of interest
// under a tap. The stand-in shows no POIs, so the lists it hands out are always empty.
package com.skp.Tmap;

public class TMapPOIItem {
}
