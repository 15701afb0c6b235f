/*
 * Maps a level from 0 to 100 to a drawable for one of three indicator styles, and gives each style
 * an index and two view ids. getIcon picks from that style's table by position and returns -1
 * outside the range. getIndicator turns a stored index back into a style and falls back to CIRCLE.
 * The three tables share one layout, so a level means the same step in every style.
 */
package cc.melvofen.data;

import cc.melvofen.R;

public enum MelvofenIndicator {
    /**
     * CIRCLE has index 0 and is also getIndicator's fallback. Its getIcon checks the bounds before
     * indexing, so an out-of-range level returns -1 instead of throwing
     * ArrayIndexOutOfBoundsException.
     */
    CIRCLE(0, R.id.ib_indi_circle, R.id.v_indi_circle_cover){
        @Override
        public int getIcon(int level) {
            return (level >= 0 && level <= 100) ? INDICATOR_CIRCLE_IMAGES[level] : -1;
        }
    },
    /**
     * NORMAL runs the same 0–100 check against its own table; for example, level 57 gives
     * indi_nor_57 and level 0 gives indi_nor_1.
     */
    NORMAL(1, R.id.ib_indi_normal, R.id.v_indi_normal_cover){
        @Override
        public int getIcon(int level) {
            return (level >= 0 && level <= 100) ? INDICATOR_NORMAL_IMAGES[level] : -1;
        }
    },
    /**
     * NUMBER follows the same pattern with the indi_ table. A level of 101 or -1 yields -1, so
     * callers should check for -1 before using the result as a drawable id.
     */
    NUMBER(2, R.id.ib_indi_number, R.id.v_indi_number_cover){
        @Override
        public int getIcon(int level) {
            return (level >= 0 && level <= 100) ? INDICATOR_NUMBER_IMAGES[level] : -1;
        }
    };
    
    /**
     * Position equals level. Entries 0 and 1 both hold the level-1 image, so level 0 shows the
     * level-1 image, and each position k from 1 to 100 holds image k.
     */
    private final static int[] INDICATOR_NORMAL_IMAGES = {
        R.drawable.indi_nor_1, R.drawable.indi_nor_1, R.drawable.indi_nor_2, R.drawable.indi_nor_3, R.drawable.indi_nor_4, R.drawable.indi_nor_5,
        R.drawable.indi_nor_6, R.drawable.indi_nor_7, R.drawable.indi_nor_8, R.drawable.indi_nor_9, R.drawable.indi_nor_10, R.drawable.indi_nor_11,
        R.drawable.indi_nor_12, R.drawable.indi_nor_13, R.drawable.indi_nor_14, R.drawable.indi_nor_15, R.drawable.indi_nor_16, R.drawable.indi_nor_17,
        R.drawable.indi_nor_18, R.drawable.indi_nor_19, R.drawable.indi_nor_20, R.drawable.indi_nor_21, R.drawable.indi_nor_22, R.drawable.indi_nor_23,
        R.drawable.indi_nor_24, R.drawable.indi_nor_25, R.drawable.indi_nor_26, R.drawable.indi_nor_27, R.drawable.indi_nor_28, R.drawable.indi_nor_29,
        R.drawable.indi_nor_30, R.drawable.indi_nor_31, R.drawable.indi_nor_32, R.drawable.indi_nor_33, R.drawable.indi_nor_34, R.drawable.indi_nor_35,
        R.drawable.indi_nor_36, R.drawable.indi_nor_37, R.drawable.indi_nor_38, R.drawable.indi_nor_39, R.drawable.indi_nor_40, R.drawable.indi_nor_41,
        R.drawable.indi_nor_42, R.drawable.indi_nor_43, R.drawable.indi_nor_44, R.drawable.indi_nor_45, R.drawable.indi_nor_46, R.drawable.indi_nor_47,
        R.drawable.indi_nor_48, R.drawable.indi_nor_49, R.drawable.indi_nor_50, R.drawable.indi_nor_51, R.drawable.indi_nor_52, R.drawable.indi_nor_53,
        R.drawable.indi_nor_54, R.drawable.indi_nor_55, R.drawable.indi_nor_56, R.drawable.indi_nor_57, R.drawable.indi_nor_58, R.drawable.indi_nor_59,
        R.drawable.indi_nor_60, R.drawable.indi_nor_61, R.drawable.indi_nor_62, R.drawable.indi_nor_63, R.drawable.indi_nor_64, R.drawable.indi_nor_65,
        R.drawable.indi_nor_66, R.drawable.indi_nor_67, R.drawable.indi_nor_68, R.drawable.indi_nor_69, R.drawable.indi_nor_70, R.drawable.indi_nor_71,
        R.drawable.indi_nor_72, R.drawable.indi_nor_73, R.drawable.indi_nor_74, R.drawable.indi_nor_75, R.drawable.indi_nor_76, R.drawable.indi_nor_77,
        R.drawable.indi_nor_78, R.drawable.indi_nor_79, R.drawable.indi_nor_80, R.drawable.indi_nor_81, R.drawable.indi_nor_82, R.drawable.indi_nor_83,
        R.drawable.indi_nor_84, R.drawable.indi_nor_85, R.drawable.indi_nor_86, R.drawable.indi_nor_87, R.drawable.indi_nor_88, R.drawable.indi_nor_89,
        R.drawable.indi_nor_90, R.drawable.indi_nor_91, R.drawable.indi_nor_92, R.drawable.indi_nor_93, R.drawable.indi_nor_94, R.drawable.indi_nor_95,
        R.drawable.indi_nor_96, R.drawable.indi_nor_97, R.drawable.indi_nor_98, R.drawable.indi_nor_99, R.drawable.indi_nor_100, R.drawable.indi_nor_full
    };
    
    /**
     * Same layout as the normal table: position 0 repeats the level-1 image, and position k holds
     * circle image k for k from 1 to 100.
     */
    private final static int[] INDICATOR_CIRCLE_IMAGES = {
        R.drawable.indi_circle_1, R.drawable.indi_circle_1, R.drawable.indi_circle_2, R.drawable.indi_circle_3, R.drawable.indi_circle_4, R.drawable.indi_circle_5,
        R.drawable.indi_circle_6, R.drawable.indi_circle_7, R.drawable.indi_circle_8, R.drawable.indi_circle_9, R.drawable.indi_circle_10, R.drawable.indi_circle_11,
        R.drawable.indi_circle_12, R.drawable.indi_circle_13, R.drawable.indi_circle_14, R.drawable.indi_circle_15, R.drawable.indi_circle_16, R.drawable.indi_circle_17,
        R.drawable.indi_circle_18, R.drawable.indi_circle_19, R.drawable.indi_circle_20, R.drawable.indi_circle_21, R.drawable.indi_circle_22, R.drawable.indi_circle_23,
        R.drawable.indi_circle_24, R.drawable.indi_circle_25, R.drawable.indi_circle_26, R.drawable.indi_circle_27, R.drawable.indi_circle_28, R.drawable.indi_circle_29,
        R.drawable.indi_circle_30, R.drawable.indi_circle_31, R.drawable.indi_circle_32, R.drawable.indi_circle_33, R.drawable.indi_circle_34, R.drawable.indi_circle_35,
        R.drawable.indi_circle_36, R.drawable.indi_circle_37, R.drawable.indi_circle_38, R.drawable.indi_circle_39, R.drawable.indi_circle_40, R.drawable.indi_circle_41,
        R.drawable.indi_circle_42, R.drawable.indi_circle_43, R.drawable.indi_circle_44, R.drawable.indi_circle_45, R.drawable.indi_circle_46, R.drawable.indi_circle_47,
        R.drawable.indi_circle_48, R.drawable.indi_circle_49, R.drawable.indi_circle_50, R.drawable.indi_circle_51, R.drawable.indi_circle_52, R.drawable.indi_circle_53,
        R.drawable.indi_circle_54, R.drawable.indi_circle_55, R.drawable.indi_circle_56, R.drawable.indi_circle_57, R.drawable.indi_circle_58, R.drawable.indi_circle_59,
        R.drawable.indi_circle_60, R.drawable.indi_circle_61, R.drawable.indi_circle_62, R.drawable.indi_circle_63, R.drawable.indi_circle_64, R.drawable.indi_circle_65,
        R.drawable.indi_circle_66, R.drawable.indi_circle_67, R.drawable.indi_circle_68, R.drawable.indi_circle_69, R.drawable.indi_circle_70, R.drawable.indi_circle_71,
        R.drawable.indi_circle_72, R.drawable.indi_circle_73, R.drawable.indi_circle_74, R.drawable.indi_circle_75, R.drawable.indi_circle_76, R.drawable.indi_circle_77,
        R.drawable.indi_circle_78, R.drawable.indi_circle_79, R.drawable.indi_circle_80, R.drawable.indi_circle_81, R.drawable.indi_circle_82, R.drawable.indi_circle_83,
        R.drawable.indi_circle_84, R.drawable.indi_circle_85, R.drawable.indi_circle_86, R.drawable.indi_circle_87, R.drawable.indi_circle_88, R.drawable.indi_circle_89,
        R.drawable.indi_circle_90, R.drawable.indi_circle_91, R.drawable.indi_circle_92, R.drawable.indi_circle_93, R.drawable.indi_circle_94, R.drawable.indi_circle_95,
        R.drawable.indi_circle_96, R.drawable.indi_circle_97, R.drawable.indi_circle_98, R.drawable.indi_circle_99, R.drawable.indi_circle_100, R.drawable.indi_circle_100
    };
    
    /**
     * Same layout for the number style. Lookup is purely by position, so reordering any entry
     * changes which image a level gets.
     */
    private final static int[] INDICATOR_NUMBER_IMAGES = {
        R.drawable.indi_1, R.drawable.indi_1, R.drawable.indi_2, R.drawable.indi_3, R.drawable.indi_4, R.drawable.indi_5,
        R.drawable.indi_6, R.drawable.indi_7, R.drawable.indi_8, R.drawable.indi_9, R.drawable.indi_10, R.drawable.indi_11,
        R.drawable.indi_12, R.drawable.indi_13, R.drawable.indi_14, R.drawable.indi_15, R.drawable.indi_16, R.drawable.indi_17,
        R.drawable.indi_18, R.drawable.indi_19, R.drawable.indi_20, R.drawable.indi_21, R.drawable.indi_22, R.drawable.indi_23,
        R.drawable.indi_24, R.drawable.indi_25, R.drawable.indi_26, R.drawable.indi_27, R.drawable.indi_28, R.drawable.indi_29,
        R.drawable.indi_30, R.drawable.indi_31, R.drawable.indi_32, R.drawable.indi_33, R.drawable.indi_34, R.drawable.indi_35,
        R.drawable.indi_36, R.drawable.indi_37, R.drawable.indi_38, R.drawable.indi_39, R.drawable.indi_40, R.drawable.indi_41,
        R.drawable.indi_42, R.drawable.indi_43, R.drawable.indi_44, R.drawable.indi_45, R.drawable.indi_46, R.drawable.indi_47,
        R.drawable.indi_48, R.drawable.indi_49, R.drawable.indi_50, R.drawable.indi_51, R.drawable.indi_52, R.drawable.indi_53,
        R.drawable.indi_54, R.drawable.indi_55, R.drawable.indi_56, R.drawable.indi_57, R.drawable.indi_58, R.drawable.indi_59,
        R.drawable.indi_60, R.drawable.indi_61, R.drawable.indi_62, R.drawable.indi_63, R.drawable.indi_64, R.drawable.indi_65,
        R.drawable.indi_66, R.drawable.indi_67, R.drawable.indi_68, R.drawable.indi_69, R.drawable.indi_70, R.drawable.indi_71,
        R.drawable.indi_72, R.drawable.indi_73, R.drawable.indi_74, R.drawable.indi_75, R.drawable.indi_76, R.drawable.indi_77,
        R.drawable.indi_78, R.drawable.indi_79, R.drawable.indi_80, R.drawable.indi_81, R.drawable.indi_82, R.drawable.indi_83,
        R.drawable.indi_84, R.drawable.indi_85, R.drawable.indi_86, R.drawable.indi_87, R.drawable.indi_88, R.drawable.indi_89,
        R.drawable.indi_90, R.drawable.indi_91, R.drawable.indi_92, R.drawable.indi_93, R.drawable.indi_94, R.drawable.indi_95,
        R.drawable.indi_96, R.drawable.indi_97, R.drawable.indi_98, R.drawable.indi_99, R.drawable.indi_100, R.drawable.indi_full
    };
    
    /**
     * settingRes and coverRes are R.id view ids fixed per style by the constant declarations
     * above.
     */
    public final int settingRes;
    public final int coverRes;
    /**
     * The key getIndicator matches on. The values are 0, 1 and 2 and must stay unique, because the
     * lookup returns the first constant that matches.
     */
    public final int index;
    
    MelvofenIndicator(int index, int settingRes, int coverRes) {
        this.settingRes = settingRes;
        this.coverRes = coverRes;
        this.index = index;
    }
    
    /**
     * Each constant implements this with its own table; all three return a drawable id for levels
     * 0–100 and -1 otherwise.
     */
    public abstract int getIcon(int level);
    
    /**
     * Scans values() in order. An unknown index such as 5 or -1 falls back to CIRCLE, so this
     * method never returns null.
     */
    public static MelvofenIndicator getIndicator(int index) {
        for (MelvofenIndicator item :  values()) {
            if (item.index == index) {
                return item;
            }
        }
        return CIRCLE;
    }    
}
