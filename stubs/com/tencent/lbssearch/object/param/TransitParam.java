// Stand-in for the Tencent LBS search SDK's TransitParam: a public transport route request with its policy.
package com.tencent.lbssearch.object.param;

public class TransitParam extends RoutePlanningParam {
    private TransitPolicy policy;

    public TransitParam policy(TransitPolicy policy) {
        this.policy = policy;
        return this;
    }

    public TransitPolicy getPolicy() {
        return policy;
    }
}
