/*
 * Colours a grid of twelve rows by seven columns of cells inside this layout, one day of usage
 * statistics at a time. init fills mIds with the cell view ids at construction.
 * setBatteryTimeTable turns the day's weekday into a column with getWeekIndex and each hour
 * entry's index into a row with getHourIndex. setBatteryTimeTableItem then tints that cell by its
 * average and makes a click on it show a toast. The cells are looked up among this view's
 * children, so they must already be inflated inside it before any day is set.
 */
package cc.melvofen.battery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.melvofen.R;
import cc.melvofen.TaskLog;
import cc.melvofen.util.PLog;

import com.appspot.melvofen_prd.api.model.MelvofenVosDayStatVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosTimeStatVO;

public class BatteryTimeTable extends LinearLayout {

	//0 - 일, 1월 , 2화, 3수, 4목 ,5금 ,6토
	int mIds[][] = new int [12][7];
	/**
	 * Cell backgrounds as colour resource ids. Index 0 is used when the average falls in no band,
	 * and indices 1 to 10 match the ten 10-point bands checked in setBatteryTimeTableItem.
	 */
	int [] timeColors = {R.color.white_color, R.color.c_blue_main_alpha_10, R.color.c_blue_main_alpha_20, R.color.c_blue_main_alpha_30,
			R.color.c_blue_main_alpha_40, R.color.c_blue_main_alpha_50, R.color.c_blue_main_alpha_60, R.color.c_blue_main_alpha_70, R.color.c_blue_main_alpha_80
			, R.color.c_blue_main_alpha_90, R.color.c_blue_main};
	
	public BatteryTimeTable(Context context) {
		super(context);
		init();
	}

	public BatteryTimeTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public BatteryTimeTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Row r holds the ids whose names carry hour 2r, so row 0 is btn_00 and row 11 is btn_22.
	 * Columns follow the weekday order of the comment above mIds, which matches the labels from
	 * getHourString and getWeekString.
	 */
	private void init() {
		mIds[0][0] = R.id.btn_00_sun; mIds[0][1] = R.id.btn_00_mon; mIds[0][2] = R.id.btn_00_tues; mIds[0][3] = R.id.btn_00_wednes; mIds[0][4] = R.id.btn_00_thurs; mIds[0][5] = R.id.btn_00_fri; mIds[0][6] = R.id.btn_00_satur; 
		mIds[1][0] = R.id.btn_02_sun; mIds[1][1] = R.id.btn_02_mon; mIds[1][2] = R.id.btn_02_tues; mIds[1][3] = R.id.btn_02_wednes; mIds[1][4] = R.id.btn_02_thurs; mIds[1][5] = R.id.btn_02_fri; mIds[1][6] = R.id.btn_02_satur;
		mIds[2][0] = R.id.btn_04_sun; mIds[2][1] = R.id.btn_04_mon; mIds[2][2] = R.id.btn_04_tues; mIds[2][3] = R.id.btn_04_wednes; mIds[2][4] = R.id.btn_04_thurs; mIds[2][5] = R.id.btn_04_fri; mIds[2][6] = R.id.btn_04_satur;
		mIds[3][0] = R.id.btn_06_sun; mIds[3][1] = R.id.btn_06_mon; mIds[3][2] = R.id.btn_06_tues; mIds[3][3] = R.id.btn_06_wednes; mIds[3][4] = R.id.btn_06_thurs; mIds[3][5] = R.id.btn_06_fri; mIds[3][6] = R.id.btn_06_satur;
		mIds[4][0] = R.id.btn_08_sun; mIds[4][1] = R.id.btn_08_mon; mIds[4][2] = R.id.btn_08_tues; mIds[4][3] = R.id.btn_08_wednes; mIds[4][4] = R.id.btn_08_thurs; mIds[4][5] = R.id.btn_08_fri; mIds[4][6] = R.id.btn_08_satur;
		mIds[5][0] = R.id.btn_10_sun; mIds[5][1] = R.id.btn_10_mon; mIds[5][2] = R.id.btn_10_tues; mIds[5][3] = R.id.btn_10_wednes; mIds[5][4] = R.id.btn_10_thurs; mIds[5][5] = R.id.btn_10_fri; mIds[5][6] = R.id.btn_10_satur;
		mIds[6][0] = R.id.btn_12_sun; mIds[6][1] = R.id.btn_12_mon; mIds[6][2] = R.id.btn_12_tues; mIds[6][3] = R.id.btn_12_wednes; mIds[6][4] = R.id.btn_12_thurs; mIds[6][5] = R.id.btn_12_fri; mIds[6][6] = R.id.btn_12_satur;
		mIds[7][0] = R.id.btn_14_sun; mIds[7][1] = R.id.btn_14_mon; mIds[7][2] = R.id.btn_14_tues; mIds[7][3] = R.id.btn_14_wednes; mIds[7][4] = R.id.btn_14_thurs; mIds[7][5] = R.id.btn_14_fri; mIds[7][6] = R.id.btn_14_satur;
		mIds[8][0] = R.id.btn_16_sun; mIds[8][1] = R.id.btn_16_mon; mIds[8][2] = R.id.btn_16_tues; mIds[8][3] = R.id.btn_16_wednes; mIds[8][4] = R.id.btn_16_thurs; mIds[8][5] = R.id.btn_16_fri; mIds[8][6] = R.id.btn_16_satur;
		mIds[9][0] = R.id.btn_18_sun; mIds[9][1] = R.id.btn_18_mon; mIds[9][2] = R.id.btn_18_tues; mIds[9][3] = R.id.btn_18_wednes; mIds[9][4] = R.id.btn_18_thurs; mIds[9][5] = R.id.btn_18_fri; mIds[9][6] = R.id.btn_18_satur;
		mIds[10][0] = R.id.btn_20_sun; mIds[10][1] = R.id.btn_20_mon; mIds[10][2] = R.id.btn_20_tues; mIds[10][3] = R.id.btn_20_wednes; mIds[10][4] = R.id.btn_20_thurs; mIds[10][5] = R.id.btn_20_fri; mIds[10][6] = R.id.btn_20_satur;
		mIds[11][0] = R.id.btn_22_sun; mIds[11][1] = R.id.btn_22_mon; mIds[11][2] = R.id.btn_22_tues; mIds[11][3] = R.id.btn_22_wednes; mIds[11][4] = R.id.btn_22_thurs; mIds[11][5] = R.id.btn_22_fri; mIds[11][6] = R.id.btn_22_satur;
	}
	/**
	 * A day whose weekday getWeekIndex does not recognise is dropped whole, while hour entries
	 * with an unknown index are skipped one by one. Cells no entry names keep the colour and
	 * listener they already had, so calling this again for the same day repaints only the rows it
	 * lists.
	 */
	protected void setBatteryTimeTable(MelvofenVosDayStatVO days) {
		
		PLog.d(TaskLog.TEST2, "::: days.getWeekDay() : "+days.getWeekDay() );
		
		int weekIndex = getWeekIndex(days.getWeekDay());
		if (weekIndex == -1 ) {
			return;
		}
		for (MelvofenVosTimeStatVO hour : days.getHours()) {
		
			int hourIndex = getHourIndex(hour.getIndex());
			if (hourIndex == -1) {
				continue;
			}
			setBatteryTimeTableItem(weekIndex, hourIndex, hour.getAvg(), hour.getSum());
		}
	}
	
	/**
	 * Passes indices 0 to 11 through unchanged and turns any other value into -1 (12 gives -1), so
	 * only the twelve rows of mIds can be addressed.
	 */
	private int getHourIndex(Long index) {
		int hourIndex = index == 0 ?  0 : 
			 (index == 1 ? 1 : 
			 (index == 2 ? 2 : 
			 (index == 3 ? 3 : 
			 (index == 4 ? 4 : 
			 (index == 5 ? 5 : 
			 (index == 6 ? 6 : 
			 (index == 7 ? 7 :
			 (index == 8 ? 8 :
			 (index == 9 ? 9 : 
			 (index == 10 ? 10 : 
			 (index == 11 ? 11 : 
				 -1)))))))))));
		
		return hourIndex;
	}
	
	/**
	 * Picks the colour by the band that holds avg, each band open below and closed above. For
	 * example, avg 35 falls in 30 < avg <= 40 and gets timeColors[4], and avg 10 gets
	 * timeColors[1]. Zero, negatives and anything over 100 keep timeColors[0].
	 */
	private void setBatteryTimeTableItem(final int weekIndex, final int hourIndex, final Long avg, Long sum) {
		int color = timeColors[0] ;
		
		if (avg > 0 && avg <= 10 ) {
			color = timeColors[1] ;
		} else if (avg > 10 && avg <= 20 ) {
			color = timeColors[2] ;
		} else if (avg > 20 && avg <= 30 ) {
			color = timeColors[3] ;
		} else if (avg > 30 && avg <= 40 ) {
			color = timeColors[4] ;
		} else if (avg > 40 && avg <= 50 ) {
			color = timeColors[5] ;
		} else if (avg > 50 && avg <= 60 ) {
			color = timeColors[6] ;
		} else if (avg > 60 && avg <= 70 ) {
			color = timeColors[7] ;
		} else if (avg > 70 && avg <= 80 ) {
			color = timeColors[8] ;
		} else if (avg > 80 && avg <= 90 ) {
			color = timeColors[9] ;
		} else if (avg > 90 && avg <= 100 ) {
			color = timeColors[10] ;
		}
		
		View btnTime = findViewById(mIds[hourIndex][weekIndex]);
		btnTime.setBackgroundColor(getResources().getColor(color));
		
		// Setting a listener replaces any earlier one on this cell, so the toast shows the latest
		// day, slot and average passed for it. A duration of 0 is Toast.LENGTH_SHORT.
		btnTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getContext(), getWeekString(weekIndex)+" "+getHourString(hourIndex)+"\n"+getResources().getString(R.string.battery_aver_use)+" "+avg+"%"
						, 0).show();
			}
		});
	}
	
	/**
	 * Turns a row index back into its two-hour range; an index outside 0 to 11 gives an empty
	 * label.
	 */
	private String getHourString(int index) {
		
		String dateString = index == 0 ?  "00:00~02:00" : 
			 (index == 1 ? "02:00~04:00" : 
			 (index == 2 ? "04:00~06:00" : 
			 (index == 3 ? "06:00~08:00" : 
			 (index == 4 ? "08:00~10:00" : 
			 (index == 5 ? "10:00~12:00" : 
			 (index == 6 ? "12:00~14:00" : 
			 (index == 7 ? "14:00~16:00" :
			 (index == 8 ? "16:00~18:00" :
			 (index == 9 ? "18:00~20:00" : 
			 (index == 10 ? "20:00~22:00" : 
			 (index == 11 ? "22:00~24:00" : "")))))))))));
		return dateString;
	}
	
	/**
	 * Takes a column index from getWeekIndex, not the server weekday. 0 and 7 both give Sunday, 1
	 * to 6 give Monday to Saturday, and anything else gives an empty label.
	 */
	private String getWeekString(int weekDay) {
		String week  = weekDay == 1 ? getResources().getString(R.string.monday) : 
						(weekDay == 2 ? getResources().getString(R.string.tuesday) : 
						(weekDay == 3 ? getResources().getString(R.string.wednesday) : 
						(weekDay == 4 ? getResources().getString(R.string.thursday) : 
						(weekDay == 5 ? getResources().getString(R.string.friday) : 
						(weekDay == 6 ? getResources().getString(R.string.saturday) : 
						(weekDay == 0 || weekDay == 7 ? getResources().getString(R.string.sunday) : "")))))); 
		return week;
	}
	
	/**
	 * Shifts the server weekday one column to the right and wraps 6 round to column 0, whose ids
	 * end in _sun. For example, weekDay 3 gives column 4, the _thurs cells, and getWeekString(4)
	 * labels it Thursday. Values outside 0 to 6 give -1, and the whole day is skipped.
	 */
	private int getWeekIndex(Long weekDay) {
		int weekIndex = weekDay == 0L ? 1 : (weekDay == 1L ? 2 : 
			(weekDay == 2L ? 3 : (weekDay == 3L ? 4 : (weekDay == 4L ? 5 : 
				(weekDay == 5L ? 6 : (weekDay == 6L ? 0 :  -1 )))))); 
		return weekIndex;
	}

}
