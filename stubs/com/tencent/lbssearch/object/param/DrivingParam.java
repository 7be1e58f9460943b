// Stand-in for the Tencent LBS search SDK's DrivingParam: a driving route request with its policy.
package com.tencent.lbssearch.object.param;

public class DrivingParam extends RoutePlanningParam {
    private DrivingPolicy policy;

    public DrivingParam policy(DrivingPolicy policy) {
        this.policy = policy;
        return this;
    }

    public DrivingPolicy getPolicy() {
        return policy;
    }
}
