// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

/**
 * A search's answer: one plan of one route from the start node to the end node.
 */
public class MKDrivingRouteResult {
	private final MKPlanNode start;
	private final MKRoutePlan plan;

	public MKDrivingRouteResult(MKPlanNode start, MKPlanNode end) {
		this(start, new MKRoutePlan(new MKRoute(start.pt, end.pt)));
	}

	MKDrivingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		this.start = start;
		this.plan = plan;
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKRoutePlan getPlan(int index) {
		return index == 0 ? plan : null;
	}
}
