// Stand-in for SK planet's T map SDK TMapGpsManager (not served by any registry): only declared as
// a field type by the app, never made or called.
package com.skp.Tmap;

public class TMapGpsManager {
}
