/*
 * Drives MapLayerActivity under Robolectric and checks what the map shows after each kind of
 * input. Each test first calls open, which stores the activity and its MapView in fields that
 * every helper reads, so open must come first. Locations arrive through the LocationManager
 * shadow, taps through dispatched touch events, and route choices through the spinner's listener.
 * Search answers are injected by calling the listener that reflection pulls out of the activity.
 * Assertions read toasts, the order and types in the overlay list, the map centre in millionths of
 * a degree, and the "navigation_pre" preferences that hold the chosen destination.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Spinner;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.zaldefen.hyb.hdmm.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The map screen on the map SDK stand-in, whose service refuses the key and every search. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/**
	 * Set by open and read by every helper; both stay null until a test calls open.
	 */
	private MapLayerActivity map;
	private MapView mapView;

	/**
	 * setup() runs the activity through create, start, resume and visible before the map view is
	 * looked up.
	 */
	private MapLayerActivity open(Intent intent) {
		map = Robolectric.buildActivity(MapLayerActivity.class, intent).setup().get();
		mapView = (MapView) map.findViewById(R.id.bmapsView);
		return map;
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE; the "lat" and "lon" keys read from here are the stored
	 * destination.
	 */
	private SharedPreferences destination() {
		return map.getSharedPreferences("navigation_pre", 0);
	}

	/**
	 * Builds a GPS-provider Location stamped with the current time and feeds it to the shadow,
	 * then idles the main looper so the listener's callback runs before the test asserts. For
	 * example, fix(31.3, 120.6) should move the centre to 31300000, 120600000, which is degrees
	 * times a million.
	 */
	private void fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the map right of and below its centre. */
	private void tap() {
		// Screen y grows downward, so a point 40 pixels right and 40 down from the centre lies
		// south and east of it. That is why the tap test expects a lower latitude and a higher
		// longitude than the centre.
		float x = mapView.getWidth() / 2f + 40, y = mapView.getHeight() / 2f + 40;
		long now = SystemClock.uptimeMillis();
		// Down and up at the same time and place make a tap rather than a drag.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void choose(int route) {
		Spinner spinner = (Spinner) map.findViewById(R.id.spinner1);
		// Calling the listener directly runs the route handler at once on the test thread, with
		// both position and id set to route.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, route, route);
	}

	/** The search listener, as the map service would answer it. */
	private MKSearchListener service() {
		// Reads the activity's "searchModel" field, then that object's "listener" field. getField
		// throws if either name no longer matches the code.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(map, "searchModel"), "listener");
	}

	/**
	 * GeoPoint takes millionths of a degree, so node(31300000, 120600000) is latitude 31.3,
	 * longitude 120.6.
	 */
	private static MKPlanNode node(int lat, int lon) {
		MKPlanNode node = new MKPlanNode();
		node.pt = new GeoPoint(lat, lon);
		return node;
	}

	@Test
	public void opensWithTheRefusedKeyAndItsOverlays() {
		// The refused key brings up this toast during start-up. The list then holds the location
		// overlay first and the marker overlay second.
		open(new Intent());
		assertEquals("数据异常！", ShadowToast.getTextOfLatestToast());
		List<Overlay> overlays = mapView.getOverlays();
		assertEquals(2, overlays.size());
		assertTrue(overlays.get(0) instanceof MyLocationOverlay);
		assertTrue(overlays.get(1) instanceof MyItemizedOverlay);
	}

	@Test
	public void locationFixesRecentreTheMapAndTheButtonReturnsToThem() {
		open(new Intent());
		fix(31.3, 120.6);
		assertEquals(31300000, mapView.getMapCenter().getLatitudeE6());
		assertEquals(120600000, mapView.getMapCenter().getLongitudeE6());
		// A second location at 31.31 shows that every location recentres the map, not only the
		// first.
		fix(31.31, 120.61);
		assertEquals(31310000, mapView.getMapCenter().getLatitudeE6());

		// Moves the map away first; the button must then return it to the last location, 120.61
		// degrees, which is 120610000.
		mapView.getController().animateTo(new GeoPoint(39914714, 116404269));
		map.findViewById(R.id.imageView1).performClick();
		assertEquals(120610000, mapView.getMapCenter().getLongitudeE6());
	}

	@Test
	public void tapChoosesTheDestinationAndBackForgetsIt() {
		open(new Intent());
		GeoPoint centre = mapView.getMapCenter();
		// After the tap, the last overlay must be a DItemizedOverlay that is not a
		// MyItemizedOverlay, meaning the destination marker took the plain marker's place.
		tap();
		float lat = destination().getFloat("lat", 0), lon = destination().getFloat("lon", 0);
		assertTrue(lat < centre.getLatitudeE6());
		assertTrue(lon > centre.getLongitudeE6());
		List<Overlay> overlays = mapView.getOverlays();
		assertTrue(overlays.get(overlays.size() - 1) instanceof DItemizedOverlay);
		assertFalse(overlays.get(overlays.size() - 1) instanceof MyItemizedOverlay);

		// Back clears the stored destination.
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(destination().contains("lat"));
	}

	@Test
	public void destinationTextIsGeocodedAndRefused() {
		// The "des" extra makes the activity look up that text. The refused search stores no
		// destination and leaves the overlay count at two.
		open(new Intent().putExtra("des", "苏州中心"));
		assertFalse(destination().contains("lat"));
		assertEquals(2, mapView.getOverlays().size());
	}

	@Test
	public void routeSearchesNeedADestinationAndAreRefused() {
		open(new Intent());
		// Without a destination, each of routes 1 to 3 shows the prompt toast. After a location
		// and a tap, each search is refused instead. reset makes each pass read only its own
		// toast.
		for (int route = 1; route <= 3; route++) {
			ShadowToast.reset();
			choose(route);
			assertEquals("请点选目的地", ShadowToast.getTextOfLatestToast());
		}
		fix(31.3, 120.6);
		tap();
		for (int route = 1; route <= 3; route++) {
			ShadowToast.reset();
			choose(route);
			assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void drivingResultIsDrawnAndClearingBringsTheTapOverlayBack() {
		open(new Intent());
		fix(31.3, 120.6);
		tap();
		// Error code 0 with a start at 31300000: the route overlay goes first, the location
		// overlay second, the tap overlay is gone, and the map centres on the start latitude.
		service().onGetDrivingRouteResult(new MKDrivingRouteResult(node(31300000, 120600000), node(31400000, 120700000)), 0);
		List<Overlay> overlays = mapView.getOverlays();
		assertEquals(2, overlays.size());
		assertTrue(overlays.get(0) instanceof RouteOverlay);
		assertTrue(overlays.get(1) instanceof MyLocationOverlay);
		assertEquals(31300000, mapView.getMapCenter().getLatitudeE6());

		// Choice 4 clears the route: the route overlay leaves, the marker overlay is back at the
		// end, and the destination's "lon" key is removed.
		choose(4);
		assertFalse(overlays.get(0) instanceof RouteOverlay);
		assertTrue(overlays.get(overlays.size() - 1) instanceof MyItemizedOverlay);
		assertFalse(destination().contains("lon"));
	}

	@Test
	public void transitResultDrawsItsPlan() {
		open(new Intent());
		// No location or tap precedes this result, so the transit overlay is the only one.
		// Clearing with choice 4 then leaves the list empty.
		service().onGetTransitRouteResult(new MKTransitRouteResult(node(31300000, 120600000), node(31400000, 120700000)), 0);
		assertEquals(1, mapView.getOverlays().size());
		assertTrue(mapView.getOverlays().get(0) instanceof TransitOverlay);
		choose(4);
		assertTrue(mapView.getOverlays().isEmpty());
	}
}
