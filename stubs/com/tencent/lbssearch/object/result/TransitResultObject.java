// Stand-in for the Tencent LBS search SDK's TransitResultObject: transit routes made of walking and riding steps.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class TransitResultObject extends BaseObject {
    public Result result;

    public static class Result {
        public List<Route> routes;
    }

    public static class Route {
        public List<Segment> steps;
    }

    public abstract static class Segment {
    }

    public static class Walking extends Segment {
        public List<Location> polyline;
    }

    public static class Transit extends Segment {
        public List<Line> lines;
    }

    public static class Line {
        public List<Location> polyline;
    }
}
