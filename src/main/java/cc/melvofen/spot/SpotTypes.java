/*
 * Lists the spot categories, each with a numeric index, a JSON name, a label string, a title
 * string resource, a list thumbnail drawable and a second drawable id. Each constant also
 * overrides getFilterView to find its own view inside a given container. Static helpers turn a
 * JSON name or an index back into a constant and list the localized titles in declaration order.
 * getType(String) builds its lookup map on first use, while getType(int) scans the constants each
 * time.
 */
package cc.melvofen.spot;

import android.content.Context;
import android.view.View;

import cc.melvofen.R;

import com.google.api.client.util.Lists;
import com.google.api.client.util.Maps;

import java.util.List;
import java.util.Map;

public enum SpotTypes {

    /**
     * Constructor arguments are index, jsonName, label, titleRes, thumbRes and marker, in that
     * order; indexes run 0 to 11 in declaration order, so each index equals its constant's
     * ordinal.
     */
    CAFE(0, "spot_00001", "2-3-B1. Cafe BTN", R.string.cafe,
            R.drawable.spot_list_store_type_ic_coffee,
            R.drawable.spot_place_pin_ic_coffee) {
        @Override
        public View getFilterView(View container) {
            return container.findViewById(R.id.rl_cafe);
        }
    },
    BAR(1, "spot_00002", "2-3-B2. Pub BTN", R.string.pub,
            R.drawable.spot_list_store_type_ic_beer,
            R.drawable.spot_place_pin_ic_beer) {
        @Override
        public View getFilterView(View container) {
            return container.findViewById(R.id.rl_bar);
        }
    },
    CONVENIENCE(2, "spot_00003", "2-3-B3. CVS BTN", R.string.convenience,
            R.drawable.spot_list_store_type_ic_cvs,
            R.drawable.spot_place_pin_ic_cvs) {
        @Override
        public View getFilterView(View container) {
            return container.findViewById(R.id.rl_convenience);
        }
    },
    TELECOM(3, "spot_00004", "2-3-B4. M-shop BTN", R.string.mobile_shop,
            R.drawable.spot_list_store_type_ic_phone_center,
            R.drawable.spot_place_pin_ic_phone_center) {
        @Override
        public View getFilterView(View container) {
            return container.findViewById(R.id.rl_telecom);
        }
    },
    RESTAURANT(4, "spot_00005", "2-3-B5. Res. BTN", R.string.restaurant,
            R.drawable.spot_list_store_type_ic_restaurant,
            R.drawable.spot_place_pin_ic_restaurant) {
        @Override
        public View getFilterView(View container) {
            return container.findViewById(R.id.rl_restaurant);
        }
    },
    PUBIC(5, "spot_00006", "2-3-B6. Public BTN", R.string.public_places,
            R.drawable.spot_list_store_type_ic_public,
            R.drawable.spot_place_pin_ic_public) {
        @Override
        public View getFilterView(View container) {
            return container.findViewById(R.id.rl_public);
        }
    },
    AS_CENTER(6, "spot_00007", "2-3-B7. A/S BTN", R.string.service_center,
            R.drawable.spot_list_store_type_ic_as,
            R.drawable.spot_place_pin_ic_as) {
        @Override
        public View getFilterView(View container) {
            return container.findViewById(R.id.rl_as_center);
        }
    },
    UNIV(7, "spot_00008", "2-3-B8. Campus BTN", R.string.university,
            R.drawable.spot_list_store_type_ic_univ,
            R.drawable.spot_place_pin_ic_univ) {
        @Override
        public View getFilterView(View container) {
            return container.findViewById(R.id.rl_univ);
        }
    },
    AIRPORT(8, "spot_00009", "2-3-B9. Airport BTN", R.string.airport,
            R.drawable.spot_list_store_type_ic_airport,
            R.drawable.spot_place_pin_ic_airport) {
        @Override
        public View getFilterView(View container) {
            return container.findViewById(R.id.rl_airport);
        }
    },
    TERMINAL(9, "spot_00010", "2-3-B10. Terminal BTN", R.string.terminal,
            R.drawable.spot_list_store_type_ic_terminal,
            R.drawable.spot_place_pin_ic_terminal) {
        @Override
        public View getFilterView(View container) {
            return container.findViewById(R.id.rl_terminal);
        }
    },
    OUTDOOR(10, "spot_00011", "2-3-B11. Outdoor BTN", R.string.outdoors,
            R.drawable.spot_list_store_type_ic_outdoor,
            R.drawable.spot_place_pin_ic_outdoor) {
        @Override
        public View getFilterView(View container) {
            return container.findViewById(R.id.rl_outdoor);
        }
    },
    /**
     * Its JSON name breaks the sequence of the others, so a lookup by JSON name must use exactly
     * "spot_99999" to find it.
     */
    ECT(11, "spot_99999", "2-3-B12. Etc BTN", R.string.others,
            R.drawable.spot_list_store_type_ic_etc,
            R.drawable.spot_place_pin_ic_etc) {
        @Override
        public View getFilterView(View container) {
            return container.findViewById(R.id.rl_ect);
        }
    },
    ;

    public final String jsonName;

    /**
     * Each constant returns the view with its own id inside container; findViewById gives null
     * when the container has no such view.
     */
    public abstract View getFilterView(View container);

    public final String label;
    
    public final int titleRes;
    
    /**
     * Used by the search list as the default image shown before a spot's photo loads.
     */
    public final int thumbRes;
    
    public final int marker;

    public final int index;

    SpotTypes(int index, String jsonName, String label, int titleRes, int thumbRes,
            int marker) {
        this.jsonName = jsonName;
        this.label = label;
        this.titleRes = titleRes;
        this.thumbRes = thumbRes;
        this.marker = marker;
        this.index = index;
    }

    /**
     * Null until the first getType(String) call fills it from values().
     */
    private static Map<String, SpotTypes> sJsonNameMap;
    
    /**
     * 스팟 내 전체 분류 명칭 구성
     * 
     * @return 선택할 수 있는 분류 아이템 명칭
     */
    public static List<String> getItemNames(Context context) {
        // Names follow values() order, so position i in the returned list is the title of the
        // constant whose index is i; position 0 is CAFE's title.
        List<String> names = Lists.newArrayList();
        for (SpotTypes type : values()) {
            names.add(context.getString(type.titleRes));
        }
        return names;
    }

    /**
     * jsonName (spot_00001 형식)을 가지고 스팟 분류 List중 일치하는 스팟 분류 아이템 찾음
     * 
     * @param jsonName 분류 아이템 json 이름 (spot_00001 형식)
     * @return 일치하는 스팟 분류 아이템
     */
    public static SpotTypes getType(String jsonName) {
        // The map is built on the first call and reused afterwards. An unknown or null name gives
        // null from HashMap.get, for example "spot_00012".
        if (sJsonNameMap == null) {
            sJsonNameMap = Maps.newHashMap();
            for (SpotTypes type : values()) {
                sJsonNameMap.put(type.jsonName, type);
            }
        }
        return sJsonNameMap.get(jsonName);
    }

    /**
     * index를 가지고 스팟 분류 List중 일치하는 스팟 분류 아이템 찾음
     * 
     * @param index 분류 아이템 index
     * @return 일치하는 스팟 분류 아이템
     */
    public static SpotTypes getType(int index) {
        // Stays null when no constant has the index, for example 12 or -1.
        SpotTypes returnType = null;

        // A linear scan over the twelve constants that stops at the first match.
        for (SpotTypes type : values()) {
            if (type.index == index) {
                returnType = type;
                break;
            }
        }
        return returnType;
    }
}
