package cc.melvofen.server;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import cc.melvofen.AppRun;
import cc.melvofen.LogInMgr;
import cc.melvofen.MyDeviceInfo;
import cc.melvofen.data.PaymentMethod;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.sns.login.SnsMgr;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotMgr;
import cc.melvofen.spot.SpotTypes;

import com.appspot.melvofen_prd.api.model.MelvofenVosImageUploadInfoVO;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Both server channels through the app's managers: each request reaches the backend stand-in and
 * comes back with what was sent before.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerChannelsTest {
	private Context mApp;

	@Before
	public void setUp() throws Exception {
		AppRun.host();
		AppRun.signOut();
		mApp = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		System.clearProperty("backend.city");
		AppRun.signOut();
	}

	@Test
	public void loginReturnsTheAccountAndThisDevice() throws Exception {
		AppRun.account("google", "channel-login", "Lin");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Boolean[] done = new Boolean[1];
		LogInMgr.INSTANCE.login(activity, SnsMgr.SupportSns.GOOGLE, success -> done[0] = success);
		assertTrue(AppRun.until(() -> done[0] != null));
		assertTrue(done[0] && LogInMgr.INSTANCE.isLogined());
		assertEquals("Lin", MyProfile.INSTANCE.getProfile().getName());
		String deviceId = MyProfile.INSTANCE.getDeviceId(mApp);
		assertEquals(new MyDeviceInfo(mApp).uuid, AppRun.stored("devices", deviceId, "imei"));
		assertEquals("channel-login", AppRun.stored("users", MyProfile.INSTANCE.getUserId(), "snsId"));
	}

	/** The server's start-up info comes back; a token the server no longer knows is dropped, the info still used. */
	@Test
	public void checkServerReturnsTheInitInfo() {
		System.setProperty("backend.city", "Lyon");
		EndPointMgr.INSTANCE.saveAccessToken(mApp, "no-longer-known");
		Boolean[] done = new Boolean[1];
		LogInMgr.INSTANCE.checkServer(mApp, success -> done[0] = success);
		assertTrue(AppRun.until(() -> done[0] != null));
		assertEquals("Lyon", LogInMgr.INSTANCE.getCheckInfo().city);
		assertEquals("1.0", LogInMgr.INSTANCE.getCheckInfo().latestAppVersion);
		assertEquals("", MelvofenSettings.INSTANCE.getAccessToken(mApp));
	}

	/** A GET, DELETE or PUT that can't reach the server still answers its caller, with failure. */
	@Test
	public void failedRequestsReachTheirCallers() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		System.setProperty(ServerConnector.SERVER_PROPERTY, "https://127.0.0.1:" + closed.getLocalPort());
		Boolean[] done = new Boolean[3];
		LogInMgr.INSTANCE.checkServer(mApp, success -> done[0] = success);
		new ServerConnector((ServerConnector.Done) (success, json) -> done[1] = success).logout(new MyDeviceInfo(mApp).uuid);
		new ServerConnector((ServerConnector.Done) (success, json) -> done[2] = success).deactivate();
		assertTrue(AppRun.until(() -> done[0] != null && done[1] != null && done[2] != null));
		assertFalse(done[0] || done[1] || done[2]);
		assertTrue(LogInMgr.INSTANCE.isServerConnectFailed());
	}

	/** Signed out: the spots within the asked distance of a point, not those farther away. */
	@Test
	public void spotListAroundAPoint() throws Exception {
		AppRun.spot("Channel Near", 59.3293, 18.0686);
		AppRun.spot("Channel Far", 59.9, 18.0686);
		List<String> names = new ArrayList<String>();
		SpotMgr.INSTANCE.init(mApp);
		SpotMgr.INSTANCE.registerEvent(new SpotMgr.SpotLoadEvent() {
			public void onLoadSpotStart() {
			}

			public void onLoadSpotDone(List<SpotItem> items) {
				for (SpotItem item : items) {
					names.add(item.getName());
				}
			}

			public void onSpotReset() {
			}
		});
		SpotMgr.INSTANCE.loadSpot(mApp, SpotMgr.INSTANCE.getSpotParam(new LatLng(59.3290, 18.0680), 5));
		assertTrue(AppRun.until(() -> !names.isEmpty()));
		assertTrue(names.toString(), names.contains("Channel Near") && !names.contains("Channel Far"));
	}

	@Test
	public void spotCreationWithAPhoto() throws Exception {
		assertTrue(AppRun.signIn("facebook", "channel-spot", "Sol"));
		SpotItem spot = SpotItem.createEmptySpot();
		spot.setName("Channel Spot");
		spot.setLocation(new LatLng(60.1699, 24.9384));
		spot.setType(SpotTypes.CAFE);
		spot.setPaymentMethod(PaymentMethod.FREE);
		spot.setHasPhotos(true);
		MelvofenVosImageUploadInfoVO[] upload = new MelvofenVosImageUploadInfoVO[1];
		SpotMgr.INSTANCE.sendSpotEndPoint(mApp, spot, (success, info) -> upload[0] = info);
		assertTrue(AppRun.until(() -> upload[0] != null));

		JSONObject[] uploaded = new JSONObject[1];
		new ServerConnector((ServerConnector.Done) (success, json) -> uploaded[0] = json).imageUpload(PhotoType.SPOT_IMAGE,
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), MyProfile.INSTANCE.getUserId(), upload[0].getParentId(), upload[0].getUploadUrl());
		assertTrue(AppRun.until(() -> uploaded[0] != null));

		SpotItem[] back = new SpotItem[1];
		EndPointMgr.INSTANCE.getSpotItem(mApp, (success, item, error) -> back[0] = item, upload[0].getParentId());
		assertTrue(AppRun.until(() -> back[0] != null));
		assertEquals("Channel Spot", back[0].getName());
		assertEquals(60.1699, back[0].getLatLng().latitude, 1e-4);
		assertEquals(1, back[0].getPhotoUrls().size());
	}

	@Test
	public void batteryReportComesBackInTheDeviceList() {
		assertTrue(AppRun.signIn("naver", "channel-battery", "Bea"));
		String deviceId = MyProfile.INSTANCE.getDeviceId(mApp);
		Boolean[] sent = new Boolean[1];
		EndPointMgr.INSTANCE.sendBatteryPercent(mApp, 57, "Unplugged", new MyDeviceInfo(mApp), deviceId, (success, result, error) -> sent[0] = success);
		assertTrue(AppRun.until(() -> sent[0] != null));
		assertTrue(sent[0]);

		List<DeviceItem> devices = new ArrayList<DeviceItem>();
		boolean[] loaded = new boolean[1];
		EndPointMgr.INSTANCE.loadMultiDevice(mApp, (success, list, error) -> {
			devices.addAll(list);
			loaded[0] = true;
		});
		assertTrue(AppRun.until(() -> loaded[0]));
		DeviceItem mine = null;
		for (DeviceItem device : devices) {
			mine = deviceId.equals(device.deviceId) ? device : mine;
		}
		assertNotNull(mine);
		assertEquals(57, mine.battery);
		assertFalse(mine.batteryState == null || mine.batteryState.isEmpty());
	}
}
