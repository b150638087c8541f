// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

public class MKTransitRouteResult extends MKDrivingRouteResult {
	public MKTransitRouteResult(MKPlanNode start, MKPlanNode end) {
		super(start, new MKTransitRoutePlan(new MKRoute(start.pt, end.pt)));
	}

	@Override
	public MKTransitRoutePlan getPlan(int index) {
		return (MKTransitRoutePlan) super.getPlan(index);
	}
}
