/*
 * Chooses which map fragment to build, Google or T map, from an int index, and finds an already
 * added one by its tag. Each constant supplies both createMap factories; the second one also hands
 * a spot item to the fragment.
 */
package cc.melvofen.spot;

import android.app.Activity;
import android.app.Fragment;

import cc.melvofen.map.BaseMapFragment;
import cc.melvofen.map.GoogleMapFragment;
import cc.melvofen.map.MapSetupItem;
import cc.melvofen.map.TMapFragment;

public enum SpotMapType {
    GOOGLE_MAP(0) {

        @Override
        public Fragment createMap(MapSetupItem mapSetup) {
            return GoogleMapFragment.newInstance(mapSetup);
        }

        @Override
        public Fragment createMap(final MapSetupItem mapSetup, final SpotItem spotItem) {
            return GoogleMapFragment.newInstance(mapSetup, spotItem);
        }
    },
    T_MAP(1) {
        @Override
        public Fragment createMap(MapSetupItem mapSetup) {
            return TMapFragment.newInstance(mapSetup);
        }

        @Override
        public Fragment createMap(final MapSetupItem mapSetup,
                final SpotItem spotItem) {
            return TMapFragment.newInstance(mapSetup, spotItem);
        }

    };

    /**
     * Number that getMapType uses to turn a stored int back into a constant.
     */
    public final int index;

    SpotMapType(int index) {
        this.index = index;
    }

    public abstract Fragment createMap(MapSetupItem mapSetup);

    /**
     * Uses the constant's name as the fragment tag, so it finds only a fragment added under that
     * tag and returns null when there is none.
     */
    public BaseMapFragment<?, ?> getMapFagment(Activity activity) {
        return (BaseMapFragment<?, ?>) activity.getFragmentManager().findFragmentByTag(toString());
    }

    public abstract Fragment createMap(final MapSetupItem mapSetup, final SpotItem spotItem);

    /**
     * Unknown indexes fall back to GOOGLE_MAP; for example, 7 returns GOOGLE_MAP rather than null.
     */
    public static SpotMapType getMapType(int index) {
        for (SpotMapType type : SpotMapType.values()) {
            if (type.index == index) {
                return type;
            }
        }
        return GOOGLE_MAP;
    }
}
