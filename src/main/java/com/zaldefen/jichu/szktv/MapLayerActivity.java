/*
 * Shows a Baidu map centred on the device's location, optionally geocodes a destination passed in
 * the intent, and lets the user ask for driving, transit or walking routes to it from a spinner.
 * The destination is kept in the "navigation_pre" SharedPreferences as E6 latitude and longitude
 * floats: dTapOverLay writes them, the spinner callback reads them, and clearing the route or
 * pressing back wipes them. Location fixes and the geocode result both set pt, which is the route
 * start and the recentering target. MKSearch callbacks replace the map's overlays with the
 * returned route, and onResume and onPause start and stop location updates and the map manager as
 * a pair.
 */
package com.zaldefen.jichu.szktv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.zaldefen.hyb.hdmm.R;

import java.util.List;

public class MapLayerActivity extends MapActivity {
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	private MapView mapView = null;
	private BMapManager mMapManager = null;
	private MyLocationOverlay myLocationOverlay = null;
	private LocationListener locationListener = null;
	private MKSearch searchModel = null;
	/**
	 * Start point in integer microdegrees (E6). It is overwritten by each location fix and by the
	 * geocode result, whichever arrives last.
	 */
	private GeoPoint pt = null;
	/**
	 * Geocoded destination, kept so that clearing a route can restore its marker and stored
	 * coordinates.
	 */
	private GeoPoint desPoint = null;
	private RouteOverlay routeOverlay = null;
	/**
	 * Last transit overlay, kept so that the clear option can remove it. Driving and walking
	 * results use routeOverlay instead.
	 */
	private TransitOverlay transit = null;
	private Spinner spin;
	private ImageView imageView1;
	private SharedPreferences sharedPreferences;
	/**
	 * While a destination is being geocoded, this stays false so the first location fix does not
	 * pan the map away from the destination marker. After that first fix, or at once when no
	 * destination is given, later fixes recenter the map.
	 */
	private boolean flag = false;
	private String city = null;
	private String des = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navi);
		Intent it = getIntent();
		// Both extras may be absent. A missing city falls back to a fixed city name, and a missing
		// destination skips geocoding.
		des = it.getStringExtra("des");
		city = it.getStringExtra("city");
		if (city == null) {
			city = "苏州市";
		}
		spin = (Spinner) findViewById(R.id.spinner1);
		// Index 0 is a prompt entry with no case in the switch. Positions 1 to 4 select driving,
		// transit, walking and clear.
		String[] items = new String[] { "导航方式", "驾车路线", "公交路线", "步行路线", "清除路线" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(adapter);
		spin.setSelection(-1);
		spin.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				MKPlanNode startNode = new MKPlanNode();
				startNode.pt = pt;
				MKPlanNode endNode = new MKPlanNode();
				// A missing key reads as 0, so a route search only starts after dTapOverLay has
				// stored a destination. Otherwise the user is asked by toast to pick one.
				float lat = sharedPreferences.getFloat("lat", 0);
				float lon = sharedPreferences.getFloat("lon", 0);
				switch (position) {
				case 1:
					if (lat == 0 || lon == 0) {
						Toast.makeText(MapLayerActivity.this, "请点选目的地",Toast.LENGTH_SHORT).show();
					} else {
						// The stored floats are cast back to E6 integers, because GeoPoint takes
						// microdegrees.
						endNode.pt = new GeoPoint((int) lat, (int) lon);
						searchModel.drivingSearch(city, startNode, city,endNode);
					}
					break;
				case 2:
					if (lat == 0 || lon == 0) {
						Toast.makeText(MapLayerActivity.this, "请点选目的地",Toast.LENGTH_SHORT).show();
					} else {
						endNode.pt = new GeoPoint((int) lat, (int) lon);
						searchModel.transitSearch(city, startNode, endNode);
					}
					break;
				case 3:
					if (lat == 0 || lon == 0) {
						Toast.makeText(MapLayerActivity.this, "请点选目的地",Toast.LENGTH_SHORT).show();
					} else {
						endNode.pt = new GeoPoint((int) lat, (int) lon);
						searchModel.walkingSearch(city, startNode, city,endNode);
					}

					break;
				case 4:
					// With a stored destination, the last overlay is dropped, the location overlay
					// is re-added, the stored point is erased and the fixed marker is restored.
					// Route overlays are then removed and the map returns to pt. If a geocoded
					// destination exists, it is stored again and re-marked, so clearing keeps the
					// original destination.
					List<Overlay> overlays = mapView.getOverlays();
					if (lon != 0) {
						overlays.remove(overlays.size() - 1);
						overlays.add(myLocationOverlay);
						Editor editor = sharedPreferences.edit();
						editor.clear();
						editor.commit();
						addTapOverLay();
					}
					if (routeOverlay != null) {
						overlays.remove(routeOverlay);
					}
					if (transit != null) {
						overlays.remove(transit);
					}
					// If no fix or geocode has arrived yet, pt is still null and the map stays put.
					if (pt != null)
						mapView.getController().animateTo(pt);
					if (desPoint != null) {
						Editor editor = sharedPreferences.edit();
						editor.putFloat("lat", desPoint.getLatitudeE6());
						editor.putFloat("lon", desPoint.getLongitudeE6());
						editor.commit();
						dTapOverLay(desPoint);
					}
					break;

				}
			}
				@Override
			public void onNothingSelected(AdapterView<?> parent) {
					
				}
		});
			// Preferences file shared by the spinner, dTapOverLay, the clear option and the back
			// key.
			sharedPreferences = getSharedPreferences("navigation_pre", Context.MODE_PRIVATE);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
			imageView1.setOnClickListener(new OnClickListener() {
				@Override
			public void onClick(View v) {
					List<Overlay> overlays = mapView.getOverlays();
					// A route search may have cleared the location overlay; it is added back once.
					if (!overlays.contains(myLocationOverlay))
						overlays.add(myLocationOverlay);
					if (pt != null)
						mapView.getController().animateTo(pt);
				}
			});
		// The manager must be initialised with the key before initMapActivity and before
		// MKSearch.init, which both take it.
		mMapManager = new BMapManager(getApplication());
			mMapManager.init(mMapKey, new MyGeneralListener());
		super.initMapActivity(mMapManager);
			mapView = (MapView) findViewById(R.id.bmapsView);
			mapView.setBuiltInZoomControls(true);
			mapView.getController().setZoom(16);
		mapView.setClickable(true);
		myLocationOverlay = new MyLocationOverlay(this,mapView);
		mapView.getOverlays().add(myLocationOverlay);
		// Adds the fixed-position marker above the location overlay. Case 4 re-adds it after
		// clearing.
		addTapOverLay();
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					// Degrees are scaled to E6. For example, a latitude of 31.2989 becomes
					// 31298900.
					pt = new GeoPoint((int) (location.getLatitude() * 1e6),(int) (location.getLongitude() * 1e6));
					if (flag) {
						mapView.getController().animateTo(pt);
					}
					flag = true;
				}

			}
		};
		searchModel = new MKSearch();
		searchModel.setDrivingPolicy(1);
		searchModel.init(mMapManager, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
					try {
					if (error != 0) {
						flag = true;
					}
					pt = res.geoPt;
					desPoint = res.geoPt;
					dTapOverLay(pt);// 添加目的地临时标记
				} catch (Exception e) {
						e.printStackTrace();
					}
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult res, int error) {

			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,int error) {
					// On an error code or a null result, a toast is shown and the current overlays
					// stay as they are.
					if (error != 0 || res == null) {
						Toast.makeText(MapLayerActivity.this, "抱歉，未找到结果",Toast.LENGTH_SHORT).show();
						return;
					}
					routeOverlay = new RouteOverlay(MapLayerActivity.this,mapView);
					// Only the first route of the first plan is drawn.
					MKRoute route = res.getPlan(0).getRoute(0);
					routeOverlay.setData(route);
					// Clearing the overlays removes the destination marker. The location overlay
					// is added back on top of the route.
					mapView.getOverlays().clear();
					mapView.getOverlays().add(routeOverlay);
					mapView.getOverlays().add(myLocationOverlay);
					mapView.invalidate();
					mapView.getController().zoomToSpan(
						routeOverlay.getLatSpanE6(),
							routeOverlay.getLonSpanE6());
					mapView.getController().animateTo(res.getStart().pt);
					
			}

				@Override
			public void onGetPoiDetailSearchResult(int type, int error) {

			}

				@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {

			}

				@Override
			public void onGetRGCShareUrlResult(String url, int error) {
				
			}

				@Override
			public void onGetSuggestionResult(MKSuggestionResult res,int error) {

			}

				@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,int error) {
					if (error != 0 || res == null) {
						Toast.makeText(MapLayerActivity.this, "抱歉，未找到结果",Toast.LENGTH_SHORT).show();
						return;
					}
					// This local variable shadows the routeOverlay field and is saved into transit
					// at the end. Unlike the driving and walking results, the location overlay is
					// not re-added here; the imageView1 button restores it.
					TransitOverlay routeOverlay = new TransitOverlay(
							MapLayerActivity.this, mapView);
					routeOverlay.setData(res.getPlan(0));
					mapView.getOverlays().clear();
					mapView.getOverlays().add(routeOverlay);
					mapView.invalidate();
					mapView.getController().zoomToSpan(
							routeOverlay.getLatSpanE6(),
							routeOverlay.getLonSpanE6());
					mapView.getController().zoomToSpan(
							routeOverlay.getLatSpanE6(),
							routeOverlay.getLonSpanE6());
					mapView.getController().animateTo(res.getStart().pt);
					transit = routeOverlay;
					
			}

				@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,int error) {
					if (error != 0 || res == null) {
						Toast.makeText(MapLayerActivity.this, "抱歉，未找到结果",Toast.LENGTH_SHORT).show();
						return;
					}
					routeOverlay = new RouteOverlay(MapLayerActivity.this,
							mapView);
					MKRoute route = res.getPlan(0).getRoute(0);
					routeOverlay.setData(route);
					mapView.getOverlays().clear();
					mapView.getOverlays().add(routeOverlay);
					mapView.getOverlays().add(myLocationOverlay);
					mapView.invalidate();
					mapView.getController().zoomToSpan(
							routeOverlay.getLatSpanE6(),
							routeOverlay.getLonSpanE6());
					mapView.getController().animateTo(res.getStart().pt);
			}
		});
		// The geocode answer arrives in onGetAddrResult. With no destination, flag starts true so
		// that the very first fix recenters the map.
		if (des != null) {
			searchModel.geocode(des, city);
		} else {
			flag = true;
		}
	}


	/**
	 * Adds a MyItemizedOverlay marker at a fixed E6 coordinate, independent of pt and of any
	 * destination.
	 */
	public void addTapOverLay() {
		GeoPoint gpoint = new GeoPoint(39914714, 116404269);
		OverlayItem overlayitem = new OverlayItem(gpoint, "title", "content");
		Drawable drawable = getResources().getDrawable(R.drawable.current);
		MyItemizedOverlay iconOverlay = new MyItemizedOverlay(this, drawable);
		iconOverlay.addOverlay(overlayitem);
		mapView.getOverlays().add(iconOverlay);
	}

	/**
	 * Marks gt with a DItemizedOverlay, pans to it and stores it as the destination that the
	 * spinner's route searches read.
	 */
	public void dTapOverLay(GeoPoint gt) {
		OverlayItem overlayitem = new OverlayItem(gt, "title", "content");
		Drawable drawable = getResources().getDrawable(R.drawable.current_mark);
		DItemizedOverlay iconOverlay = new DItemizedOverlay(this, drawable);
		iconOverlay.addOverlay(overlayitem);
		mapView.getOverlays().add(iconOverlay);
		mapView.getController().animateTo(gt);
		Editor editor = sharedPreferences.edit();
		editor.putFloat("lat", gt.getLatitudeE6());
		editor.putFloat("lon", gt.getLongitudeE6());
		editor.commit();
	}

	@Override
	protected void onResume() {
		// Registers the listener that feeds pt and turns on the location overlay and compass.
		// onPause undoes each of these.
		mMapManager.getLocationManager()
				.requestLocationUpdates(locationListener);
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.enableCompass();
		mMapManager.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Mirrors onResume, so no location updates arrive while the activity is paused.
		mMapManager.getLocationManager().removeUpdates(locationListener);
		myLocationOverlay.disableMyLocation();
		myLocationOverlay.disableCompass();
		mMapManager.stop();
		super.onPause();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Pressing back erases the stored destination, so the next visit starts without one. The
		// event still goes on to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Editor editor = sharedPreferences.edit();
			editor.clear();
			editor.commit();
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Reports network errors, and permission errors with code 300, as long toasts. Other
	 * permission codes are only logged.
	 */
	class MyGeneralListener implements MKGeneralListener {
		
		//网络地图相关事件的回调方法
		  @Override
		  public void onGetNetworkState(int iError) {
			  Log.d("MyGeneralListener", "onGetNetworkState error is "+ iError);
			  Toast.makeText(MapLayerActivity.this, "您的网络出错啦！",
			  Toast.LENGTH_LONG).show();
		  }

		  @Override
		  public void onGetPermissionState(int iError) {
			  Log.d("MyGeneralListener", "onGetPermissionState error is "+ iError);
			  if (iError == 300) {
				  //授权Key错误：
				  Toast.makeText(MapLayerActivity.this,
				  "数据异常！", Toast.LENGTH_LONG).show(); }
				  } 
	}

}
