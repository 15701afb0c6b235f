/*
 * A horizontal two-choice radio bar, inflated into itself, that reports a change of the checked
 * choice to a MenuEvent as goFastSpot or goNormalSpot. Taps are reported only after initialize has
 * run, because the listener is set only there.
 */
package cc.melvofen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;

import cc.melvofen.spot.SpotNewAcitivity;

/**
 * Bottom bar of the main screen with one choice per spot view, fast (direct) spots or all spots.
 * The checked choice shows the current mode; a tap on the other one is passed to the MenuEvent.
 */
public class BottomMenu extends RadioGroup {

	public interface MenuEvent {
		void goFastSpot();

		void goNormalSpot();
	}

	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// attachToRoot true puts the layout's buttons straight into this group, so the
		// rb_fast_spot and rb_normal_spot ids used by check() and by the listener must be in
		// bottom_menu.
		LayoutInflater.from(context).inflate(R.layout.bottom_menu, this, true);
	}

	/**
	 * Checks the choice for mode before the listener is set, so that check does not call back.
	 */
	public void initialize(final MenuEvent listener, SpotNewAcitivity.ViewMode mode) {
		// When initialize is called a second time, this also drops the previous listener, so
		// neither the check below nor later taps reach the old MenuEvent.
		setOnCheckedChangeListener(null);
		check(mode == SpotNewAcitivity.ViewMode.FAST_SPOT ? R.id.rb_fast_spot : R.id.rb_normal_spot);
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_fast_spot) {
					listener.goFastSpot();
				} else if (checkedId == R.id.rb_normal_spot) {
					listener.goNormalSpot();
				}
			}
		});
	}
}
