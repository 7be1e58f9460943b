// Stand-in for the Tencent LBS search SDK's WalkingParam: a walking route request.
package com.tencent.lbssearch.object.param;

public class WalkingParam extends RoutePlanningParam {
}
