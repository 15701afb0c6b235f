/*
 * Inflates a settings layout that shows one selectable view per SettingProfile value and one per
 * SettingBattery value, and keeps each view's selected state matching what MyProfile.INSTANCE
 * reports. Every option view carries its enum constant as its tag. A single click listener per
 * group reads that tag, sends an analytics event, stores the choice through MyProfile.INSTANCE and
 * then redraws the whole group. The fragment can also sit inside a DrawerLayout. setUp must run
 * before openDrawer or closeDrawer, which use the drawer layout it stores, and it wires an
 * ActionBarDrawerToggle that refreshes the activity's options menu when the drawer opens or
 * closes.
 */
package cc.melvofen.profile;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.melvofen.R;
import cc.melvofen.profile.MyProfile.SettingBattery;
import cc.melvofen.profile.MyProfile.SettingProfile;
import cc.melvofen.util.Analytics;

public class MyProfileSettingFragment extends Fragment {

  /**
   * Helper component that ties the action bar to the navigation drawer.
   */
  private ActionBarDrawerToggle mDrawerToggle;

  private DrawerLayout mDrawerLayout;
  private View mContainerView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Declares that this fragment takes part in the activity's options menu, so
    // invalidateOptionsMenu calls from the drawer toggle reach it.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The init and update calls below look up option views inside mContainerView, so it must be
    // assigned first; attachToRoot is false because the framework attaches the returned view.
    mContainerView = (ViewGroup) inflater.inflate(R.layout.profile_setting, container, false);
    // Tags and listeners are set before the update calls, which only read the stored setting and
    // mark the matching views selected.
    initProfileSetting();
    initBatterySetting();
    updateProfileView();
    updateBatteryView();
    return mContainerView;
  }

  View.OnClickListener mBatteryListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // The tag is the SettingBattery constant that initBatterySetting stored on this view.
      SettingBattery openBattery = (SettingBattery) v.getTag();
      setSelectBattery(openBattery);
    }
  };

  private void initBatterySetting() {
    for (SettingBattery battery : SettingBattery.values()) {
      View batteryView = battery.getBatteryView(mContainerView);
      batteryView.setTag(battery);
      batteryView.setOnClickListener(mBatteryListener);
    }
  }

  private void setSelectBattery(SettingBattery openBattery) {
    if (openBattery == SettingBattery.PRIVATE) {
      Analytics.sendOlnyGaEvent(getActivity(), Analytics.Category.PROFILE_PRIVACY.title, "Btn Press", "7-1-B1. Alone BTN");
    } else if (openBattery == SettingBattery.FRIEND_OPEN) {
      Analytics.sendOlnyGaEvent(getActivity(), Analytics.Category.PROFILE_PRIVACY.title, "Btn Press", "7-1-B2. Friend BTN");
    } else if (openBattery == SettingBattery.ALL_OPEN) {
      Analytics.sendOlnyGaEvent(getActivity(), Analytics.Category.PROFILE_PRIVACY.title, "Btn Press", "7-1-B3. Public BTN");
    }
    // The choice is stored before updateBatteryView runs, so the redraw reads the new value for
    // every option.
    MyProfile.INSTANCE.updateOpenBatterySetting(getActivity(), openBattery);
    updateBatteryView();
  }

  private void updateBatteryView() {
    for (SettingBattery battery : SettingBattery.values()) {
      View batteryView = battery.getBatteryView(mContainerView);

      // Each option is marked selected or cleared independently, from whatever MyProfile.INSTANCE
      // reports for it.
      batteryView.setSelected(MyProfile.INSTANCE.isSelectedBatterySetting(battery));
    }
  }

  private void initProfileSetting() {

    for (SettingProfile profile : SettingProfile.values()) {
      View profileView = profile.getProfileView(mContainerView);
      profileView.setTag(profile);
      profileView.setOnClickListener(mProfileListener);
    }
  }

  View.OnClickListener mProfileListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // The tag is the SettingProfile constant that initProfileSetting stored on this view.
      SettingProfile openProfile = (SettingProfile) v.getTag();
      setSelectProfile(openProfile);
    }
  };

  private void setSelectProfile(SettingProfile openProfile) {
    if (openProfile == SettingProfile.PRIVATE) {
      Analytics.sendOlnyGaEvent(getActivity(), Analytics.Category.BATTERY_PRIVACY.title, "Btn Press", "7-2-B1. Alone BTN");
    } else if (openProfile == SettingProfile.FRIEND_OPEN) {
      Analytics.sendOlnyGaEvent(getActivity(), Analytics.Category.BATTERY_PRIVACY.title, "Btn Press", "7-2-B2. Friend BTN");
    }
    // Same order as the battery group: store first, then redraw every option from the stored
    // value.
    MyProfile.INSTANCE.updateOpenProfileSetting(getActivity(), openProfile);
    updateProfileView();
  }

  private void updateProfileView() {
    for (SettingProfile profile : SettingProfile.values()) {
      View profileView = profile.getProfileView(mContainerView);
      profileView.setSelected(MyProfile.INSTANCE.isSelectedProfileSetting(profile));
    }
  }


  public boolean isDrawerOpen() {
    // Returns false until setUp has stored a drawer layout.
    return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mContainerView);
  }

  /**
   * Users of this fragment must call this method to set up the navigation drawer interactions.
   *
   * @param fragmentId The android:id of this fragment in its activity's layout.
   * @param drawerLayout The DrawerLayout containing this fragment's UI.
   */
  public void setUp(int fragmentId, DrawerLayout drawerLayout) {
    // Replaces the reference to the inflated view with the activity view found by fragmentId.
    // Later option updates and drawer calls work on that view.
    mContainerView = getActivity().findViewById(fragmentId);
    mDrawerLayout = drawerLayout;

    // ActionBarDrawerToggle ties together the the proper interactions
    // between the navigation drawer and the action bar app icon.
    mDrawerToggle = new ActionBarDrawerToggle(getActivity(), /* host Activity */
        mDrawerLayout, /* DrawerLayout object */
        R.drawable.actionbar_btn_back, /* nav drawer image to replace 'Up' caret */
        R.string.navigation_drawer_open, /* "open drawer" description for accessibility */
        R.string.navigation_drawer_close /* "close drawer" description for accessibility */
    ) {

      @Override
      public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // After the fragment is detached, getActivity would return null, so the menu refresh is
        // skipped.
        if (!isAdded()) {
          return;
        }
        getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
      }

      @Override
      public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!isAdded()) {
          return;
        }
        getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
      }

    };

    // Defer code dependent on restoration of previous instance state.
    mDrawerLayout.post(new Runnable() {

      @Override
      public void run() {
        mDrawerToggle.syncState();
      }
    });
    // The toggle still gets open and close callbacks through setDrawerListener below, but it draws
    // no drawer indicator in the action bar.
    mDrawerToggle.setDrawerIndicatorEnabled(false);
    mDrawerLayout.setDrawerListener(mDrawerToggle);
  }

  public void openDrawer() {
    if (mContainerView != null) {
      mDrawerLayout.openDrawer(mContainerView);
    }
  }

  public void closeDrawer() {
    if (mContainerView != null) {
      mDrawerLayout.closeDrawer(mContainerView);
    }
  }
}
