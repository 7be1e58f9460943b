// Stand-in for the Tencent LBS search SDK's TencentSearch: answers route requests offline with a route computed
// from the two points (walking: straight; driving: along the longitude, then the latitude; transit: a walk to a
// stop, a ride along the latitude then the longitude, a walk from the last stop), on the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.param.TransitParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.TransitResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TencentSearch {
    /** Points per straight leg. */
    private static final int STEPS = 10;

    public TencentSearch(Context context) {
    }

    public void getDirection(RoutePlanningParam param, final HttpResponseListener listener) {
        // Any policy set on a DrivingParam or TransitParam is ignored, and the route comes from
        // the two endpoints alone, whereas the SDK's route service takes the policy into account.
        final BaseObject answer = route(param.getFrom(), param.getTo(), param);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == null) {
                    listener.onFailure(400, "unsupported route request", null);
                } else {
                    listener.onSuccess(200, answer);
                }
            }
        });
    }

    private static BaseObject route(Location a, Location b, RoutePlanningParam param) {
        if (param instanceof WalkingParam) {
            WalkingResultObject.Route route = new WalkingResultObject.Route();
            route.polyline = leg(a, b);
            WalkingResultObject answer = new WalkingResultObject();
            answer.result = new WalkingResultObject.Result();
            answer.result.routes = Collections.singletonList(route);
            return answer;
        } else if (param instanceof DrivingParam) {
            DrivingResultObject.Route route = new DrivingResultObject.Route();
            route.polyline = join(leg(a, new Location(a.lat, b.lng)), leg(new Location(a.lat, b.lng), b));
            DrivingResultObject answer = new DrivingResultObject();
            answer.result = new DrivingResultObject.Result();
            answer.result.routes = Collections.singletonList(route);
            return answer;
        } else if (param instanceof TransitParam) {
            Location first = between(a, b, 0.15f), last = between(a, b, 0.85f);
            Location turn = new Location(last.lat, first.lng);
            TransitResultObject.Line line = new TransitResultObject.Line();
            line.polyline = join(leg(first, turn), leg(turn, last));
            TransitResultObject.Transit ride = new TransitResultObject.Transit();
            ride.lines = Collections.singletonList(line);
            TransitResultObject.Route route = new TransitResultObject.Route();
            route.steps = Arrays.asList(walking(a, first), ride, walking(last, b));
            TransitResultObject answer = new TransitResultObject();
            answer.result = new TransitResultObject.Result();
            answer.result.routes = Collections.singletonList(route);
            return answer;
        }
        return null;
    }

    private static TransitResultObject.Walking walking(Location a, Location b) {
        TransitResultObject.Walking walk = new TransitResultObject.Walking();
        walk.polyline = leg(a, b);
        return walk;
    }

    private static Location between(Location a, Location b, float t) {
        return new Location(a.lat + (b.lat - a.lat) * t, a.lng + (b.lng - a.lng) * t);
    }

    /** STEPS + 1 evenly spaced points from a to b, both included. */
    private static List<Location> leg(Location a, Location b) {
        List<Location> points = new ArrayList<>();
        for (int i = 0; i <= STEPS; i++) {
            points.add(between(a, b, (float) i / STEPS));
        }
        return points;
    }

    private static List<Location> join(List<Location> first, List<Location> second) {
        List<Location> points = new ArrayList<>(first);
        points.addAll(second.subList(1, second.size()));
        return points;
    }
}
