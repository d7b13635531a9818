/*
 * Snaps indoor position fixes onto a per-floor walkway graph read from a text file, and keeps all
 * matching state in one shared instance. Callers use getInstance and locate. locate runs
 * processLocation, which tracks building and floor changes and waits until markNeedLoad lets
 * loadFloorFile fill the per-floor maps. It then handles "wf" fixes with findCandidates and a
 * three-state StateWindow, routing through findRoute and searchRoutes once the window is full, and
 * shifts "dr" fixes by the last snap offset in correctLocation. Geometry treats latitude as x and
 * longitude as y in a flat plane, and every helper looks up its map data through currentFloor.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;
import com.baidu.location.util.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;

/**
 * Holds the loaded map data and the matching state between calls; the one instance comes from
 * getInstance, and every locate call changes its fields.
 */
public final class IndoorLocator {

    /**
     * 单例对象
     */
    private static volatile IndoorLocator instance = null;

    /**
     * Floor id to point id to point, filled from type "0" lines in loadFloorFile; nearly every
     * geometric lookup goes through pointsByFloor.get(currentFloor).
     */
    private HashMap<String, HashMap<Integer, GeoPoint>> pointsByFloor = null;

    /**
     * Floor id to adjacency lists; loadFloorFile adds each edge in both directions, so a node's
     * list names all its neighbours, kept in ascending order.
     */
    private HashMap<String, HashMap<Integer, Vector<Integer>>> graphByFloor = null;

    /**
     * Per floor, each outer ring is an ordered list of point ids from type "2" lines;
     * isInsidePolygon tests these before the inner rings.
     */
    private HashMap<String, ArrayList<ArrayList<Integer>>> outerRingsByFloor = null;

    /**
     * Inner rings from type "3" lines, which isInsidePolygon checks only when no outer ring
     * contains the fix.
     */
    private HashMap<String, ArrayList<ArrayList<Integer>>> innerRingsByFloor = null;

    /**
     * Copies of raw "dr" fixes; replaced by a new empty list on every "wf" fix on a known floor.
     */
    private ArrayList<BDLocation> trackHistory = null;

    /**
     * "dr" fixes after correctLocation, appended only while matched is true; restarted together
     * with trackHistory on each "wf" fix.
     */
    private ArrayList<BDLocation> fixedTrack = null;

    /**
     * Up to three recent IndoorState entries, oldest first; route-based matching in
     * correctLocation starts only once it holds three.
     */
    private StateWindow window = null;

    /**
     * Set from every fix before any matching; it selects which floor's points, graph and rings all
     * helpers use.
     */
    private String currentFloor = null;

    /**
     * Floor of the last fix that took the outdoor or floor-change path. A "wf" fix is matched only
     * when its floor equals this, so the first "wf" fix on a new floor only clears the window and
     * records the floor.
     */
    private String lastFloor = null;

    /**
     * Set when a "wf" fix was snapped to the map; "dr" fixes are corrected only while it holds.
     */
    private boolean matched = false;

    /**
     * Stays true until the first "wf" fix; before that, building changes are not compared and no
     * building is requested.
     */
    private boolean firstFix = true;

    /**
     * Set through markNeedLoad and cleared when the building changes or a load fails;
     * processLocation reads the building file only while loaded is false and this is true.
     */
    private boolean needLoad = false;

    /**
     * True once loadFloorFile has succeeded for the current building; reset on a building change
     * or a failed load.
     */
    private boolean loaded = false;

    /**
     * State of the latest "wf" fix on a known floor. "dr" corrections read its raw and snapped
     * coordinates and its start and end points, and findCandidates edits it in its fallback case,
     * so it must be created before findCandidates runs.
     */
    private IndoorState currentState = null;

    /**
     * Cleared at the start of each processLocation call and set only by findCandidates when it
     * snapped the fix to the nearest graph node, which tells processLocation the window was
     * already updated.
     */
    private boolean fallbackUsed = false;

    /**
     * Building name of the previous fix, compared with each new one once firstFix is false.
     */
    private String lastBuilding = null;

    /**
     * Private, so instances come only from getInstance; the maps stay empty until loadFloorFile
     * fills them.
     */
    private IndoorLocator() {
        pointsByFloor = new HashMap<>();
        graphByFloor = new HashMap<>();
        outerRingsByFloor = new HashMap<>();
        innerRingsByFloor = new HashMap<>();
        window = new StateWindow();
    }

    // 定位点及窗口内各状态到该路径的距离之和
    private double locationPathDistance(BDLocation bdLocation, ArrayList<GeoPoint> pathPi) {
        // Scores a candidate route for the current fix as the distance from the fix to the route's
        // last point plus statePathDistance for every state in the window. correctLocation keeps
        // the smallest score. A state off the route adds Double.MAX_VALUE, so that sum reaches
        // MAX_VALUE or Infinity and never beats a finite score.
        double distance = 0;

        // The last route point is the current candidate's projected point, because findRoute and
        // searchRoutes both put the end point last.
        GeoPoint startPoint = pathPi.get(pathPi.size()-1);
        GeoPoint targetPoint = new GeoPoint();
        targetPoint.latitude = bdLocation.getLatitude();
        targetPoint.longitude = bdLocation.getLongitude();
        distance += startPoint.distanceTo(targetPoint);

        // Iterates oldest to newest, and every window state counts with equal weight.
        Iterator<IndoorState> iterator = window.states.iterator();
        while (iterator.hasNext()) {
            IndoorState state = iterator.next();
            distance += statePathDistance(state, pathPi);
        }

        return distance;
    }

    //根据第二个传参，求从第一个点到该路径距离。
    private double statePathDistance(IndoorState mi, ArrayList<GeoPoint> pathPi) {

        // Measures a state's raw position against a route, trying checks in a fixed order with
        // early returns: the map edge of the route's first point, then that of its last point,
        // then the state's snapped position when forceMatch is set, and finally the nearest route
        // segment whose foot point lies inside it. Returns Double.MAX_VALUE for routes under two
        // points or when no segment contains the foot point.
        double distance = Double.MAX_VALUE;
        GeoPoint mPoint = new GeoPoint();
        mPoint.latitude = mi.latitude;
        mPoint.longitude = mi.longitude;
        if (pathPi.size() < 2) {
            return Double.MAX_VALUE;
        }

        GeoPoint pi1 = pathPi.get(0);
        GeoPoint pi2 = pathPi.get(pathPi.size() - 1);

        // Integer.MAX_VALUE in edgeStartId or edgeEndId marks a point not stamped with a map edge;
        // findRoute stamps a route's first and last points with their candidates' edges.
        if (pi1.edgeStartId != Integer.MAX_VALUE
                && pi1.edgeEndId != Integer.MAX_VALUE) {
            GeoPoint po1 = pointsByFloor.get(currentFloor)
                    .get(pi1.edgeStartId);
            GeoPoint po2 = pointsByFloor.get(currentFloor)
                    .get(pi1.edgeEndId);
            // footPoint projects onto the infinite line, so isBehindStart is what restricts the
            // match to feet between the edge's two nodes.
            GeoPoint pj = footPoint(mPoint, po1, po2);
            if ((isBehindStart(pj, po1, po2))) {
                return mPoint.distanceTo(pj);
            }
        }

        if (pi2.edgeStartId != Integer.MAX_VALUE
                && pi2.edgeEndId != Integer.MAX_VALUE) {
            GeoPoint po1 = pointsByFloor.get(currentFloor)
                    .get(pi2.edgeStartId);
            GeoPoint po2 = pointsByFloor.get(currentFloor)
                    .get(pi2.edgeEndId);
            GeoPoint pj = footPoint(mPoint, po1, po2);
            if ((isBehindStart(pj, po1, po2))) {
                return mPoint.distanceTo(pj);
            }
        }

        // A force-matched state is measured to its snapped node, and the segment scan below is
        // skipped.
        if (mi.forceMatch) {
            GeoPoint pointSn = new GeoPoint();
            pointSn.latitude = mi.snappedLatitude;
            pointSn.longitude = mi.snappedLongitude;
            return mPoint.distanceTo(pointSn);
        }

        // Only segments whose foot point falls between their ends compete; the smallest such
        // distance wins.
        for (int i = 0; i < pathPi.size() - 1; i++) {
            GeoPoint po1 = pathPi.get(i);
            GeoPoint po2 = pathPi.get(i + 1);
            GeoPoint pj = footPoint(mPoint, po1, po2);
            if (isBehindStart(pj, po1, po2)) {
                double tmpDis = mPoint.distanceTo(pj);
                if (tmpDis < distance) {
                    distance = tmpDis;
                }
            }
        }

        return distance;
    }

    // 路径长度加上res1到路径首尾两点的距离
    private double tailPathDistance(GeoPoint res1, GeoPoint res2, ArrayList<GeoPoint> pathPi) {
        // Route cost for searchRoutes: the total segment length plus the distances from res1 to
        // the path's first point and to its last point. The sum does not depend on the path's
        // order, so searchRoutes can pass the parent chain unreversed. The path must not be empty,
        // since get(0) is called.
        double distance = 0;

        for (int i = 0; pathPi.size() >= 2 && i < pathPi.size() - 1; i++) {
            distance += pathPi.get(i).distanceTo(pathPi.get(i + 1));
        }

        GeoPoint pi = pathPi.get(0);
        distance += res1.distanceTo(pi);

        GeoPoint pj = pathPi.get(pathPi.size() - 1);
        distance += res1.distanceTo(pj);

        return distance;
    }

    /**
     * Sum of segment lengths. Fewer than two points gives Double.MAX_VALUE, so an empty result
     * from searchRoutes never passes findRoute's strict less-than test.
     */
    private double pathLength(List<GeoPoint> possibleShortestRoute) {

        if (possibleShortestRoute.size() < 2) {
           return Double.MAX_VALUE;
        }

        double dist = 0;
        //计算一条路线的长度
        for (int i = 0; i < possibleShortestRoute.size() - 1; i++) {
            GeoPoint point1 = possibleShortestRoute.get(i);
            GeoPoint point2 = possibleShortestRoute.get(i + 1);
            dist += point1.distanceTo(point2);
        }

        return dist;
    }

    /**
     * Double-checked locking on a volatile field: the outer check skips the lock once the instance
     * exists, and the inner check stops two threads that both saw null from creating two
     * instances.
     */
    public static IndoorLocator getInstance() {
        if (instance == null) {
            synchronized (IndoorLocator.class) {
                if (instance == null) {
                    instance = new IndoorLocator();
                }
            }
        }
        return instance;
    }

    //Pc位置以及两个地图点
    private GeoPoint intersectCircle(GeoPoint pc, GeoPoint po0, GeoPoint po1) {
        // Places a point on the line through po0 and po1, beyond po1 as seen from po0, at the
        // distance r that pc has from po1. It intersects the circle centred at po1 with that line
        // and keeps the root past po1. With no real root it returns a point whose coordinates are
        // both Double.MAX_VALUE, which callers test for. Example: po0 (0,0), po1 (1,1), pc (1,2)
        // give r 1, a 2, bb -4, c 1 and roots x 1.707 and 0.293; the first passes, giving (1.707,
        // 1.707).
        double x0 = po0.latitude;
        double y0 = po0.longitude;
        double x1 = po1.latitude;
        double y1 = po1.longitude;

        double xc = pc.latitude;
        double yc = pc.longitude;
        double r = Math.sqrt((xc - x1) * (xc - x1) + (yc - y1) * (yc - y1));// 计算垂点距离

        double x, y;

        // A slope above 10 in magnitude, including the infinite slope when both x values are
        // equal, is treated as a vertical line: the point goes at x1, r above or below po1.
        if (Math.abs((y0 - y1) / (x0 - x1)) > 10) { // 假设直线平行于y轴
            x = x1;
            y = y1 + r; // 平行于Y轴时沿Y轴偏移r

            // The first product is always zero, so this reduces to r times (y1 - y0): y1 + r stays
            // when po1 is above po0, otherwise y1 - r is used.
            if (!((x1 - x1) * (x1 - x0) + (y - y1) * (y1 - y0) > 0))
                y = y1 - r;

        } else {
            // Substituting y = kx + b into (x - x1)² + (y - y1)² = r² gives a·x² + bb·x + c = 0
            // with the coefficients computed next.
            double k = (y0 - y1) / (x0 - x1); // 直线斜率
            double b = (x0 * y1 - x1 * y0) / (x0 - x1);// 直线截距

            // 通过数学计算得到关于x的方程的各项值
            double a = k * k + 1;
            double bb = 2 * k * (b - y1) - 2 * x1;
            double c = x1 * x1 + (b - y1) * (b - y1) - r * r;
            // A negative discriminant means no real root, so the MAX_VALUE sentinel is returned.
            if (bb * bb - 4 * a * c < 0) {// 无解
                GeoPoint pr1 = new GeoPoint();
                pr1.latitude = Double.MAX_VALUE;
                pr1.longitude = Double.MAX_VALUE;
                return pr1;
            }

            // 计算方程的两个解
            x = (-bb + Math.sqrt(bb * bb - 4 * a * c)) / (2 * a);
            y = k * x + b;

            double xA = (-bb - Math.sqrt(bb * bb - 4 * a * c)) / (2 * a);
            double yA = k * xA + b;

            // Dot product of the direction po0→po1 with po1→root: a positive value means the first
            // root lies past po1 and is kept; otherwise the second root is used.
            if ((x1 - x0) * (x - x1) + (y - y1) * (y1 - y0) > 0) {// 选择在p2之后的点
                x = x;
                y = y;
            } else {
                x = xA;
                y = yA;
            }
        }
        GeoPoint pr = new GeoPoint();
        pr.latitude = x;
        pr.longitude = y;

        return pr;
    }

    //在两个候选点所在边的端点之间搜索路径，取最短的一条
    private ArrayList<GeoPoint> findRoute(MatchCandidate startMC, MatchCandidate endMC) {
        // Builds the shortest route from one candidate's projected point to another's. Both points
        // are first stamped with their edge ids so statePathDistance and isStateOnPath can find
        // the map edges later. On different edges, searchRoutes runs for all four pairs of an end
        // of the first edge with an end of the second, and pathLength picks the shortest. The
        // result is empty when no pairing connects within the search depth.
        double shortestRouteDist = Double.MAX_VALUE;
        startMC.point.edgeStartId = startMC.startId();
        startMC.point.edgeEndId = startMC.endId();
        endMC.point.edgeStartId = endMC.startId();
        endMC.point.edgeEndId = endMC.endId();
        //最短路径，结果放在possibleShortestRoute中
        ArrayList<GeoPoint> possibleShortestRoute = new ArrayList<>();
        // Candidates on the same edge need no search: the route is just the two projected points.
        if (startMC.startId() != endMC.startId()
                || startMC.endId() != endMC.endId()) {

            // Each search excludes the other end of both edges, so a route cannot run back along
            // the edge it starts or ends on. Example: this first pairing starts at
            // startMC.startId, ends at endMC.startId and excludes startMC.endId and endMC.endId.
            Set<Integer> excludes = new HashSet<>();
            //可能要几段路，先放起点的端点和终点的端点
            excludes.add(startMC.endId());
            excludes.add(endMC.endId());

            ArrayList<GeoPoint> route = searchRoutes(currentFloor,
                    startMC.startId(), endMC.startId(), startMC.point,
                    endMC.point, excludes);

            double len = pathLength(route);
            if (len < shortestRouteDist) {
                possibleShortestRoute = route;
                shortestRouteDist = len;
            }

            // searchRoutes adds every node it expands to the set it receives, so the set is
            // cleared and refilled before each search instead of being reused.
            excludes.clear();
            excludes.add(startMC.startId());
            excludes.add(endMC.endId());

            route = searchRoutes(currentFloor, startMC.endId(), endMC.startId(),
                    startMC.point, endMC.point, excludes);

            len = pathLength(route);
            if (len < shortestRouteDist) {
                shortestRouteDist = len;
                possibleShortestRoute = route;
            }

            excludes.clear();
            excludes.add(startMC.endId());
            excludes.add(endMC.startId());

            route = searchRoutes(currentFloor, startMC.startId(), endMC.endId(),
                    startMC.point, endMC.point, excludes);

            len = pathLength(route);
            if (len < shortestRouteDist) {
                shortestRouteDist = len;
                possibleShortestRoute = route;
            }

            excludes.clear();
            excludes.add(startMC.startId());
            excludes.add(endMC.startId());

            route = searchRoutes(currentFloor, startMC.endId(), endMC.endId(),
                    startMC.point, endMC.point, excludes);

            len = pathLength(route);
            if (len < shortestRouteDist) {
                shortestRouteDist = len;
                possibleShortestRoute = route;
            }
        } else {
            possibleShortestRoute.add(startMC.point);
            possibleShortestRoute.add(endMC.point);
        }

        return possibleShortestRoute;

    }

    //广度优先搜索两点之间深度不超过4的路径
    private ArrayList<GeoPoint> searchRoutes(String floorId, int fromPointId, int endPointId,
                                             GeoPoint start, GeoPoint end, Set<Integer> excludes) {
        // Breadth-first search over the floor graph from fromPointId to endPointId, at most four
        // edges deep. Each time endPointId is dequeued its PathNode chain is saved as a route; the
        // target is never expanded or excluded, so several routes to it can be collected. Each
        // route is scored with tailPathDistance and the cheapest is returned as start, the map
        // nodes from fromPointId to endPointId, then end. An empty list means no route.
        HashMap<Integer, Vector<Integer>> graph = graphByFloor.get(floorId);

        ArrayList<PathNode> possibleRoutes = new ArrayList<>();
        Queue<PathNode> queue = new LinkedList<>();
        // The root has no parent and depth 0, so a node's depth is its edge count from
        // fromPointId.
        queue.add(new PathNode(null, fromPointId, 0));

        //广度优先遍历queue中元素。当queue的最后一个元素为endPointId对应的点时，添加路径到possibleRoute
        while (!queue.isEmpty()) {
            PathNode currentPathNode = queue.poll();
            //当前点不用排除，且当前路径节点深度不大于4
            if (!excludes.contains(currentPathNode.pointId) && currentPathNode.depth <= 4) {
                if (currentPathNode.pointId == endPointId) {
                    possibleRoutes.add(currentPathNode);
                } else {
                    excludes.add(currentPathNode.pointId);
                    // 深度达到4时不再扩展
                    if (currentPathNode.depth < 4) {
                        // Nodes at depth 4 are still compared with the target but get no children,
                        // which caps routes at five map nodes.
                        Vector<Integer> nextPointIds = graph
                                .get(currentPathNode.pointId);
                        // A node with no adjacency entry is a dead end and adds nothing to the
                        // queue.
                        if (nextPointIds != null) {
                            for (int i = 0; i < nextPointIds.size(); i++) {
                                queue.offer(new PathNode(currentPathNode,
                                        nextPointIds.get(i),
                                        currentPathNode.depth + 1));
                            }
                        }
                    }
                }
            }
        }

        ArrayList<GeoPoint> possibleShortestRoute = new ArrayList<>();

        double shortestDis = Double.MAX_VALUE;
        for (int i = 0; i < possibleRoutes.size(); i++) {
            // 对于每条可能的路径,构造路径
            ArrayList<GeoPoint> tmpRoute = new ArrayList<>();
            PathNode currentRouteNode = possibleRoutes.get(i);
            // Following parent links lists the nodes from endPointId back to fromPointId, hence
            // the reversal below.
            while (currentRouteNode != null) {
                GeoPoint tmpPoint = pointsByFloor.get(currentFloor).get(
                        currentRouteNode.pointId);
                tmpRoute.add(tmpPoint);
                currentRouteNode = currentRouteNode.parent;
            }

            //翻转。
            ArrayList<GeoPoint> reverseTmpRoute = new ArrayList<>();
            for (int index = tmpRoute.size() - 1; index >= 0; index--) {
                reverseTmpRoute.add(tmpRoute.get(index));
            }

            // tmpRoute is passed unreversed because the cost does not depend on order.
            double dis = tailPathDistance(start, end, tmpRoute);

            // Only a strictly smaller cost replaces the best, so among equal costs the first route
            // collected is kept, and breadth-first order collects shallower routes first.
            if (dis < shortestDis) {
                shortestDis = dis;
                possibleShortestRoute.clear();
                possibleShortestRoute.add(start);
                possibleShortestRoute.addAll(reverseTmpRoute);
                possibleShortestRoute.add(end);
            }
        }
        return possibleShortestRoute;
    }

    //加载楼层文件中的点、边线以及内外环信息
    private boolean loadFloorFile(String file) {
        // Reads a building file line by line into the per-floor maps. A line containing "Floor"
        // starts a new floor, whose maps are stored under its id at once and filled by the lines
        // after it. Other lines are comma-separated, and the first field picks the kind: "0"
        // point, "1" edges, "2" outer ring, "3" inner ring. Returns true after reading the whole
        // file and false on a missing file or read error; a malformed number throws on to locate.
        // Floors from earlier files stay in the maps unless this file reuses their id.
        File pFile = new File(file);
        BufferedReader bReader;
        try {

            bReader = new BufferedReader(new FileReader(pFile));
            String line = null;
            String[] sAry;

            HashMap<Integer, GeoPoint> points = null;
            HashMap<Integer, Vector<Integer>> graph = null;
            ArrayList<ArrayList<Integer>> outerRings = null;
            ArrayList<ArrayList<Integer>> innerRings = null;

            while ((line = bReader.readLine()) != null) {
                if (line.contains("Floor")) {
                    points = new HashMap<>();
                    graph = new HashMap<>();
                    outerRings = new ArrayList<>();
                    innerRings = new ArrayList<>();
                    // The text after the first colon is the floor id; fixes match only if getFloor
                    // returns this same string.
                    String floorId = line.split(":")[1];
                    pointsByFloor.put(floorId, points);
                    graphByFloor.put(floorId, graph);
                    outerRingsByFloor.put(floorId, outerRings);
                    innerRingsByFloor.put(floorId, innerRings);
                    continue;
                }

                sAry = line.split(",");
                if (sAry[0].equals("0")) {
                    // Point line: field 2 is the id, field 3 the longitude and field 4 the
                    // latitude. A repeated id replaces the earlier point.
                    int point_id = Integer.valueOf(sAry[2]);
                    GeoPoint point = new GeoPoint();
                    double latitude = Double.valueOf(sAry[4]);//纬度
                    double longitude = Double.valueOf(sAry[3]);//经度

                    point.latitude = latitude;
                    point.longitude = longitude;

                    point.pointId = point_id;
                    points.put(point_id, point);
                }

                if (sAry[0].equals("1")) {
                    // simple graph
                    for (int i = 1; i < sAry.length; i++) {
                        // Each field after the first is "a-b"; the edge is added to both a's and
                        // b's lists so the graph is undirected, duplicates are skipped, and a list
                        // is re-sorted after each added neighbour. Example: "1,3-5,3-4" gives 3 →
                        // [4, 5], 5 → [3], 4 → [3].
                        String[] tmpSAry = sAry[i].split("-");
                        if (!graph.keySet().contains(
                                Integer.valueOf(tmpSAry[0]))) {
                            Vector<Integer> v = new Vector<>();
                            Integer startEdgeId = Integer
                                    .valueOf(tmpSAry[0]);
                            v.add(Integer.valueOf(tmpSAry[1]));
                            graph.put(startEdgeId, v);
                        } else {
                            Vector<Integer> v = graph.get(Integer
                                    .valueOf(tmpSAry[0]));
                            if (!v.contains(Integer.valueOf(tmpSAry[1]))) {
                                v.add(Integer.valueOf(tmpSAry[1]));
                                Collections.sort(v);
                            }
                        }

                        if (!graph.keySet().contains(
                                Integer.valueOf(tmpSAry[1]))) {
                            Vector<Integer> v = new Vector<>();
                            Integer startEdgeId = Integer
                                    .valueOf(tmpSAry[1]);
                            v.add(Integer.valueOf(tmpSAry[0]));
                            graph.put(startEdgeId, v);
                        } else {
                            Vector<Integer> v = graph.get(Integer
                                    .valueOf(tmpSAry[1]));
                            if (!v.contains(Integer.valueOf(tmpSAry[0]))) {
                                v.add(Integer.valueOf(tmpSAry[0]));
                                Collections.sort(v);
                            }
                        }
                    }
                }

                if (sAry[0].equals("2")) {
                    // outer rings
                    String[] tmpSAry = sAry[1].split("-");
                    // Ring line: field 1 holds the ring's point ids in order, separated by dashes;
                    // any later fields are ignored.
                    ArrayList<Integer> ring = new ArrayList<>();
                    for (int i = 0; i < tmpSAry.length; i++) {
                        ring.add(Integer.valueOf(tmpSAry[i]));
                    }
                    outerRings.add(ring);
                }

                if (sAry[0].equals("3")) {
                    // inner rings
                    String[] tmpSAry = sAry[1].split("-");
                    ArrayList<Integer> ring = new ArrayList<>();
                    for (int i = 0; i < tmpSAry.length; i++) {
                        ring.add(Integer.valueOf(tmpSAry[i]));
                    }
                    innerRings.add(ring);
                }

            }
            bReader.close();

            HashMap<Integer, GeoPoint> ps = pointsByFloor.get(currentFloor);
            HashMap<Integer, Vector<Integer>> pathg = graphByFloor.get(currentFloor);

            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 以mp0为圆心、过pc的圆与直线(mp0,mp1)的交点
    private GeoPoint intersectCircleFar(GeoPoint pc, GeoPoint mp0, GeoPoint mp1) {
        // Places a point on the line through mp0 and mp1 at pc's distance from mp0, on mp1's side,
        // laying the walked distance along the edge from mp0 toward mp1. It uses the same
        // quadratic as intersectCircle with the circle centred at mp0 and returns the same
        // MAX_VALUE sentinel when there is no real root. Example: mp0 (0,0), mp1 (2,0), pc (0,1)
        // give r 1, k 0, b 0 and roots x 1 and -1; the test keeps (1, 0).
        double x0 = mp0.latitude;
        double y0 = mp0.longitude;

        double x1 = mp1.latitude;
        double y1 = mp1.longitude;

        double xc = pc.latitude;
        double yc = pc.longitude;

        double r = Math.sqrt((xc - x0) * (xc - x0) + (yc - y0) * (yc - y0));// 计算垂点距离

        double x, y;

        // Slopes above 200 in magnitude count as vertical; since the first product below is zero,
        // r is added when mp1 is above mp0 and subtracted otherwise.
        if (Math.abs((y0 - y1) / (x0 - x1)) > 200) { // 假设直线平行于y轴
            x = x0;
            y = y0 + r; // 平行于Y轴时将圆心偏移

            if (!((x0 - x0) * (x1 - x0) + (y - y0) * (y1 - y0) > 0))
                y = y0 - r;

        } else {
            double k = (y0 - y1) / (x0 - x1); // 直线斜率
            double b = (x0 * y1 - x1 * y0) / (x0 - x1);// 直线截距

            // 通过数学计算得到关于x的方程的各项值
            double a = k * k + 1;
            double bb = 2 * k * (b - y0) - 2 * x0;
            double c = x0 * x0 + (b - y0) * (b - y0) - r * r;
            if (bb * bb - 4 * a * c < 0) {// 无解
                GeoPoint pr1 = new GeoPoint();
                pr1.latitude = Double.MAX_VALUE;
                pr1.longitude = Double.MAX_VALUE;
                return pr1;
            }

            // 计算方程的两个解
            x = (-bb + Math.sqrt(bb * bb - 4 * a * c)) / (2 * a);
            y = k * x + b;

            double xA = (-bb - Math.sqrt(bb * bb - 4 * a * c)) / (2 * a);
            double yA = k * xA + b;

            // A positive dot product of mp0→mp1 with mp0→root means the first root lies on mp1's
            // side and is kept.
            if ((x1 - x0) * (x - x0) + (y - y0) * (y1 - y0) > 0) {// 选择在p2之后的点
                x = x;
                y = y;
            } else {
                x = xA;
                y = yA;
            }
        }
        GeoPoint pr = new GeoPoint();
        pr.latitude = x;
        pr.longitude = y;

        return pr;
    }

    //状态点是否能匹配到该路径上
    private boolean isStateOnPath(IndoorState mi, ArrayList<GeoPoint> pathPi) {
        // Tells whether a state can lie on a route, using the same checks as statePathDistance:
        // the foot point inside the first point's map edge, inside the last point's map edge, or
        // inside any route segment. A route under two points is rejected before anything else,
        // even for a force-matched state; otherwise forceMatch makes the answer true.
        GeoPoint mPoint = new GeoPoint();
        mPoint.latitude = mi.latitude;
        mPoint.longitude = mi.longitude;
        if (pathPi.size() < 2) {
            return false;
        }
        GeoPoint pi1 = pathPi.get(0);
        GeoPoint pi2 = pathPi.get(pathPi.size() - 1);
        if (pi1.edgeStartId != Integer.MAX_VALUE
                && pi1.edgeEndId != Integer.MAX_VALUE) {
            GeoPoint po1 = pointsByFloor.get(currentFloor)
                    .get(pi1.edgeStartId);
            GeoPoint po2 = pointsByFloor.get(currentFloor)
                    .get(pi1.edgeEndId);
            GeoPoint pj = footPoint(mPoint, po1, po2);
            if (isBehindStart(pj, po1, po2)) {
                return true;
            }
        }

        if (pi2.edgeStartId != Integer.MAX_VALUE
                && pi2.edgeEndId != Integer.MAX_VALUE) {
            GeoPoint po1 = pointsByFloor.get(currentFloor)
                    .get(pi2.edgeStartId);
            GeoPoint po2 = pointsByFloor.get(currentFloor)
                    .get(pi2.edgeEndId);
            GeoPoint pj = footPoint(mPoint, po1, po2);
            if (isBehindStart(pj, po1, po2)) {
                return true;
            }
        }

        boolean rst = false;
        for (int i = 0; i < pathPi.size() - 1; i++) {
            GeoPoint po1 = pathPi.get(i);
            GeoPoint po2 = pathPi.get(i + 1);
            GeoPoint pj = footPoint(mPoint, po1, po2);
            if (isBehindStart(pj, po1, po2)) {
                rst = true;
                break;
            }
        }
        if (mi.forceMatch) {
            return true;
        }

        return rst;
    }

    //求点pc到直线(po0,po1)的垂足
    private GeoPoint footPoint(GeoPoint pc, GeoPoint po0, GeoPoint po1) {

        // Foot of the perpendicular from pc to the infinite line through po0 and po1. A slope
        // above 20000 in magnitude counts as the vertical line x = x1, keeping pc's y. Example: pc
        // (0,2) and the line through (0,0) and (1,1) give k 1, x = (0 + 2 + 0) / 2 = 1 and y = 1,
        // so the foot is (1,1).
        double x0 = pc.latitude;
        double y0 = pc.longitude;
        double x1 = po0.latitude;
        double y1 = po0.longitude;

        double x2 = po1.latitude;
        double y2 = po1.longitude;

        GeoPoint pj = new GeoPoint();

        double x, y, k;

        if (Math.abs((y1 - y2) / (x1 - x2)) > 20000) { // 假设直线平行于y轴
            x = x1;
            y = y0;
        } else {

            k = (y1 - y2) / (x1 - x2); // 直线斜率

            x = (x0 + k * (y0 - y1) + k * k * x1) / (k * k + 1); // 垂点X轴坐标
            y = k * (x - x1) + y1;
        }
        pj.latitude = x;
        pj.longitude = y;

        return pj;
    }


    //从locate函数中剥出来的main函数
    private boolean processLocation(BDLocation bdLocation) {
        /*
        * 初始化各量。
        * */
        fallbackUsed = false;
        //查询该点所在的楼，与上一刻不一样的话
        String currentBuilding = bdLocation.getBuildingName();

        // Runs the whole matching step for one fix and edits it in place. It returns false, before
        // any change to the fix, while the building is not loaded, its load failed, or the floor
        // is absent from the loaded data; otherwise it returns true so locate relabels the fix.
        // Building changes are watched only after the first "wf" fix.
        if (!firstFix) {
            // 楼变了，加载新楼。楼的信息加载失败的话就等待新楼的信息。
            if (!currentBuilding.equals(lastBuilding)) {
                // A new building drops both load flags and calls requestBuilding, so later fixes
                // return false until markNeedLoad is called again.
                needLoad = false;
                loaded = false;
                IndoorManager.getInstance().requestBuilding(currentBuilding);
            }
            lastBuilding = currentBuilding;
        }
        //查询所在是几层楼
        currentFloor = bdLocation.getFloor();

        // The first "wf" fix records its building and requests it; only "wf" fixes clear firstFix,
        // so earlier "dr" fixes request nothing.
        if (bdLocation.getNetworkLocationType().equals("wf")) {
            if (firstFix) {
                lastBuilding = currentBuilding;
                IndoorManager.getInstance().requestBuilding(currentBuilding);
            }
            firstFix = false;
        }

        // Loading is lazy, on the first fix after markNeedLoad. The path is the data directory,
        // then "indoorinfo", then a folder and a .txt file both named after the building. A
        // failure resets both flags and reports it through onLoadFailed.
        if (!loaded) {
            //如果需要加载
            if (needLoad) {
                //加载楼
                String file = StoragePaths.getDataDir()
                        + File.separator + "indoorinfo" + File.separator + currentBuilding
                        + File.separator + currentBuilding + ".txt";
                if (!loadFloorFile(file)) {
                    loaded = false;
                    needLoad = false;
                    IndoorManager.getInstance().onLoadFailed();
                    return false;
                }
                loaded = true;
            } else { // 等待楼的加载
                return false;
            }
        }

        //存在该楼的情况下
        if (pointsByFloor.get(currentFloor) != null) {

            // localize byWiFi
            if (bdLocation.getNetworkLocationType().equals("wf")) {
                //该楼的最新点。

                currentState = new IndoorState(bdLocation.getLongitude(),
                        bdLocation.getLatitude());
                // The snapped position starts equal to the raw one, so a state that is never
                // snapped gives correctLocation a zero offset for "dr" fixes.
                currentState.snappedLatitude = currentState.latitude;
                currentState.snappedLongitude = currentState.longitude;
                // Both track lists restart on every "wf" fix on a known floor, before the outcome
                // below is known.
                trackHistory = new ArrayList<>();
                fixedTrack = new ArrayList<>();
                /*=========================================================================
                * 直到上面为止，对各个量的更新完成之
                * */
                //点如果在楼的轮廓里面，直接认为该点在室外！
                if (isInsidePolygon(bdLocation)) {

                    // 1 outdoor
                    window.clear();
                    // A fix inside a ring clears the window, drops the state and records the
                    // floor, so the next fix on this floor can enter matching again.
                    currentState = null;
                    matched = false;
                    lastFloor = currentFloor;

                } else {
                    // 2 indoor
                    //上一点位置和地点与现在的一致，不存在点错乱问题时。
                    if (currentFloor.equals(lastFloor)) {
                        //点pi附近的局部地图。
                        HashMap<String, MatchCandidate> sm = findCandidates(bdLocation);

                        // In its fallback case findCandidates has already snapped the fix and
                        // pushed currentState; fallbackUsed then makes each branch below return
                        // without touching the window again.
                        if (sm.size() > 0) {

                            // While the window holds fewer than three states, each fix is snapped
                            // to its best single candidate; routing needs a full window.
                            if (!window.isFull()) {
                                double prp = -1;
                                MatchCandidate bMatchCandidate = null;
                                if (!fallbackUsed) {

                                    //统计出现可能性最大的关键点，放到bMatchCandidate
                                    for (Map.Entry<String, MatchCandidate> entry : sm
                                            .entrySet()) {
                                        MatchCandidate mc = entry.getValue();
                                        // The highest weight wins; with equal weights the first in
                                        // HashMap iteration order is kept.
                                        if (mc.weight > prp) {
                                            prp = mc.weight;
                                            bMatchCandidate = mc;
                                        }
                                    }
                                    //对点进行修正
                                    if (bMatchCandidate != null && bMatchCandidate.weight > 0.5) {
                                        // Only a best candidate above weight 0.5 is accepted. The
                                        // fix moves to its projected point, and the candidate's
                                        // edge ends become the segment later "dr" fixes are
                                        // projected onto, with onPath false so correctLocation
                                        // uses the plain foot point.
                                        bdLocation.setLatitude(bMatchCandidate.point.latitude);
                                        bdLocation.setLongitude(bMatchCandidate.point.longitude);
                                        currentState.snappedLatitude = bMatchCandidate.point.latitude;
                                        currentState.snappedLongitude = bMatchCandidate.point.longitude;
                                        bdLocation.setNetworkLocationType("wf2");
                                        matched = true;
                                        currentState.onPath = false;
                                        currentState.startPoint = new GeoPoint();
                                        currentState.startPoint.latitude = bMatchCandidate.start.latitude;
                                        currentState.startPoint.longitude = bMatchCandidate.start.longitude;
                                        currentState.endPoint = new GeoPoint();
                                        currentState.endPoint.latitude = bMatchCandidate.end.latitude;
                                        currentState.endPoint.longitude = bMatchCandidate.end.longitude;

                                    } else {
                                        // A weak best candidate breaks the chain: the window is
                                        // cleared, matching is switched off and the fix is left as
                                        // it is.
                                        window.clear();
                                        matched = false;
                                        return true;
                                    }
                                } else {
                                    return true;
                                }

                                // The window was not full above and nothing was pushed since, so
                                // this push always happens.
                                if (!window.isFull()) { //不满
                                    currentState.setCandidates(sm);
                                    window.push(currentState);
                                    return true;
                                }

                            }else{
                                // With a full window the candidates are stored before
                                // correctLocation, which pairs them with the oldest state's
                                // candidates; the push then evicts that oldest state.
                                currentState.setCandidates(sm);
                                if (!fallbackUsed) {
                                    correctLocation(bdLocation);
                                    matched = true;
                                    window.push(currentState);
                                } else {
                                    return true;
                                }
                            }
                        } else { //if not nearby points were fount, change nothing.
                            // No candidate leaves the fix unchanged and unpushed, but currentState
                            // is now this fresh unsnapped state, so later "dr" fixes get a zero
                            // offset and no projection.
                            return true;
                        }
                    } else { //Navigate Across Two Floors
                        // A floor change clears the window, switches matching off and records the
                        // new floor; the fix itself is not changed.
                        window.clear();
                        if (matched) {
                            matched = false;
                        }
                        lastFloor = currentFloor;
                    }

                }

            } else if (bdLocation.getNetworkLocationType().equals("dr")) {
                // dead reckoning
                BDLocation origin = new BDLocation(bdLocation);
                // The copy keeps the raw fix, because correctLocation edits bdLocation in place.
                trackHistory.add(origin);


                if (matched) {
                    correctLocation(bdLocation);
                    // The corrected object itself is stored, not a copy.
                    fixedTrack.add(bdLocation);
                }
            }

        } else { //没有该楼点的信息
            // A floor missing from the loaded file leaves the fix untouched and reports false.
            return false;
        }
        return true;
    }

    //用路网修正定位点
    private void correctLocation(BDLocation bdLocation) {

        // Adjusts the fix in place. "dr" fixes keep their step relative to the last "wf" state and
        // are projected onto the segment stored in currentState. "wf" fixes are routed from the
        // oldest window state's candidates to the current ones, filtered by the states in between,
        // and snapped to the end of the chosen route. Every "dr" path ends labelled "dr2" and
        // every "wf" path "wf2".
        if (bdLocation.getNetworkLocationType().equals("dr")) {
            // The "dr" fix is shifted by the last state's snapped-minus-raw offset. Example: state
            // raw (10, 20) and snapped (10.001, 20.002) in latitude, longitude turn a "dr" fix at
            // (10.005, 20.004) into (10.006, 20.006).
            double dr_xUser = currentState.snappedLongitude;
            double dr_yUser = currentState.snappedLatitude;
            double dr_xSensors = currentState.longitude;
            double dr_ySensors = currentState.latitude;
            // 按匹配点的偏移修正
            bdLocation.setLongitude(dr_xUser + bdLocation.getLongitude()
                    - dr_xSensors);
            bdLocation.setLatitude(bdLocation.getLatitude() + dr_yUser
                    - dr_ySensors);
            // gp is the offset fix; the projection steps below run only when both start and end
            // points are stored, otherwise the offset alone applies.
            GeoPoint gp = new GeoPoint();
            gp.latitude = bdLocation.getLatitude();
            gp.longitude = bdLocation.getLongitude();


            //用之前脚步信息确定点。将点定位在circle轨迹上
            if (currentState.startPoint != null
                    && currentState.endPoint != null) {
                GeoPoint pj;
                if (currentState.onPath) {
                    // A forced state, set by findCandidates' fallback, lays the distance from
                    // startPoint along toward endPoint and returns at once, with no step onto a
                    // next edge.
                    if (currentState.forceMatch) {

                        GeoPoint tmpPj = intersectCircleFar(gp,
                                currentState.startPoint, currentState.endPoint);

                        if (tmpPj.latitude == Double.MAX_VALUE
                                && tmpPj.longitude == Double.MAX_VALUE) {// 无解情况，退化为垂点
                            pj = footPoint(gp, currentState.startPoint,
                                    currentState.endPoint);
                            bdLocation.setLongitude(pj.longitude);
                            bdLocation.setLatitude(pj.latitude);
                            bdLocation.setNetworkLocationType("dr2");
                            return;
                        } else {
                            bdLocation.setLongitude(tmpPj.longitude);
                            bdLocation.setLatitude(tmpPj.latitude);
                            bdLocation.setNetworkLocationType("dr2");
                            return;
                        }

                    } else {
                        // Otherwise the fix is carried past endPoint, away from startPoint, at the
                        // offset fix's distance from endPoint.
                        pj = intersectCircle(gp, currentState.startPoint,
                                currentState.endPoint);
                    }

                    if (pj.latitude == Double.MAX_VALUE
                            && pj.longitude == Double.MAX_VALUE) {// 无解情况，退化为垂点

                        pj = footPoint(gp, currentState.startPoint,
                                currentState.endPoint);
                        bdLocation.setLongitude(pj.longitude);
                        bdLocation.setLatitude(pj.latitude);
                        bdLocation.setNetworkLocationType("dr2");
                        return;
                    } else {

                        // When endPoint carries map edge ids, the carried point is checked against
                        // that map edge, and a point that has left it continues onto the next
                        // edge.
                        if (currentState.endPoint.edgeStartId != Integer.MAX_VALUE) {

                            int edgeStartId = currentState.endPoint.edgeStartId;
                            int edgeEndId = currentState.endPoint.edgeEndId;
                            GeoPoint ps = pointsByFloor.get(currentFloor).get(edgeStartId);


                            GeoPoint pe;
                            pe = pointsByFloor.get(currentFloor).get(edgeEndId);

                            // The point has left the edge: intersectPoint becomes the edge node on
                            // the far side and outerNode the node it came from.
                            if (!isBehindStart(pj, ps, pe)) {

                                // on the way
                                GeoPoint intersectPoint = new GeoPoint();
                                int outerNode = 0;
                                // With a known node id for startPoint, the edge node matching it
                                // is the one behind; otherwise the node nearer to endPoint is
                                // taken as the one ahead, and an exact tie keeps the carried point
                                // and returns.
                                if (currentState.startPoint.pointId != Integer.MAX_VALUE) {
                                    // 将intersectPoint设置为上一次的端点。将outerNode设置为当前确定的边的另一端。
                                    if (ps.pointId == currentState.startPoint.pointId) {
                                        intersectPoint.latitude = pe.latitude;
                                        intersectPoint.longitude = pe.longitude;
                                        intersectPoint.pointId = pe.pointId;
                                        outerNode = ps.pointId;
                                    } else {
                                        intersectPoint.latitude = ps.latitude;
                                        intersectPoint.longitude = ps.longitude;
                                        intersectPoint.pointId = ps.pointId;
                                        outerNode = pe.pointId;
                                    }
                                } else {

                                    GeoPoint spp = new GeoPoint();
                                    spp.latitude = currentState.startPoint.latitude;
                                    spp.longitude = currentState.startPoint.longitude;
                                    GeoPoint spe = new GeoPoint();
                                    spe.latitude = currentState.endPoint.latitude;
                                    spe.longitude = currentState.endPoint.longitude;
                                    if (ps.distanceTo(spp) > ps.distanceTo(spe)) {
                                        intersectPoint.latitude = ps.latitude;
                                        intersectPoint.longitude = ps.longitude;
                                        intersectPoint.pointId = ps.pointId;
                                        outerNode = pe.pointId;
                                    }
                                    if (ps.distanceTo(spp) < ps.distanceTo(spe)) {
                                        intersectPoint.latitude = pe.latitude;
                                        intersectPoint.longitude = pe.longitude;
                                        intersectPoint.pointId = pe.pointId;
                                        outerNode = ps.pointId;
                                    }
                                    if (ps.distanceTo(spp) == ps.distanceTo(spe)) {
                                        bdLocation.setLongitude(pj.longitude);
                                        bdLocation.setLatitude(pj.latitude);
                                        bdLocation.setNetworkLocationType("dr2");
                                        return;
                                    }
                                }
                                Vector<Integer> seconds = graphByFloor.get(currentFloor)
                                        .get(intersectPoint.pointId);
                                // Continuation passes only through a node with exactly two
                                // neighbours: the one that is not outerNode is next, and the point
                                // is laid from intersectPoint toward it at the offset fix's
                                // distance from intersectPoint. With any other count the carried
                                // point stays.
                                if (seconds.size() == 2) {
                                    GeoPoint nextOuterPoint = new GeoPoint();
                                    if (seconds.get(0) == outerNode) {
                                        nextOuterPoint.latitude = pointsByFloor.get(
                                                currentFloor).get(seconds.get(1)).latitude;
                                        nextOuterPoint.longitude = pointsByFloor.get(
                                                currentFloor).get(seconds.get(1)).longitude;
                                    } else {
                                        nextOuterPoint.latitude = pointsByFloor.get(
                                                currentFloor).get(seconds.get(0)).latitude;
                                        nextOuterPoint.longitude = pointsByFloor.get(
                                                currentFloor).get(seconds.get(0)).longitude;
                                    }

                                    {
                                        pj = intersectCircleFar(gp, intersectPoint,
                                                nextOuterPoint);

                                        // No real root: fall back to the perpendicular foot on the
                                        // stored segment.
                                        if (pj.latitude == Double.MAX_VALUE
                                                && pj.longitude == Double.MAX_VALUE) {// 无解情况，退化为垂点
                                            pj = footPoint(gp, currentState.startPoint,
                                                    currentState.endPoint);
                                            bdLocation.setLongitude(pj.longitude);
                                            bdLocation.setLatitude(pj.latitude);
                                            bdLocation.setNetworkLocationType("dr2");
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else { // 得到垂足点
                    // A state not on a route projects the offset fix perpendicularly onto its
                    // stored segment.
                    pj = footPoint(gp, currentState.startPoint,
                            currentState.endPoint);
                }

                bdLocation.setLongitude(pj.longitude);
                bdLocation.setLatitude(pj.latitude);
            }
            bdLocation.setNetworkLocationType("dr2");

        } else if (bdLocation.getNetworkLocationType().equals("wf")) {
            //result放置在candidates中，循环判断result1与result的关键点是否有关系，有关系存入pairs1
            ArrayList<ArrayList<GeoPoint>> local_shortestRoute = new ArrayList<>();

            HashMap<String, MatchCandidate> result;

            result = currentState.getCandidates();
            HashMap<String, MatchCandidate> result_1 = window.states.getFirst().getCandidates();
            // Every pair of one oldest-state candidate and one current candidate is routed, the
            // oldest as start; empty routes are skipped.
            for (Map.Entry<String, MatchCandidate> entry : result.entrySet()) {
                MatchCandidate mc = entry.getValue();
                for (Map.Entry<String, MatchCandidate> en : result_1.entrySet()) {
                    MatchCandidate mcc = en.getValue();
                    ArrayList<GeoPoint> pathPi = findRoute(mcc, mc);

                    if (pathPi != null && pathPi.size() > 0) {
                        local_shortestRoute.add(pathPi);
                    }

                }
            }

            //pairs_1选择在前四刻可能存在于pi+1刻的关键点
            if (local_shortestRoute.size() != 0) {
                //location，在符合的路径中(走过的)
                for(int i = 0; i < local_shortestRoute.size(); ++i){
                    // A route survives only if every window state after the oldest lies on it,
                    // checked in order and stopped at the first miss; the oldest counts without a
                    // test. Example: with three states, step reaches 3 only when the second and
                    // third pass, and 3 is not below size2, so the route is kept.
                    ArrayList<GeoPoint> pathPi = local_shortestRoute.get(i);
                    int step = 0;
                    // 第一个状态之后，统计连续落在路径上的状态
                    for (IndoorState mi : window.states) {
                        if (step != 0 && !isStateOnPath(mi, pathPi)) {
                            break;
                        }
                        step += 1;
                    }
                    if (step < window.size2()) {
                        // Removing at i and stepping i back keeps the route that slides into slot
                        // i from being skipped.
                        local_shortestRoute.remove(i);
                        i--;
                    }
                }

                if(local_shortestRoute.size() != 0){
                    GeoPoint EPio = new GeoPoint();
                    //只有一条路的时候
                    if (local_shortestRoute.size() == 1) {
                        // A single survivor: the fix moves to the route's last point, the current
                        // candidate's projection, and the route's last segment, with the end's
                        // edge ids, is stored for "dr" fixes with onPath set.
                        ArrayList<GeoPoint> pathPi = local_shortestRoute.get(0);
                        GeoPoint pi = pathPi.get(pathPi.size() - 1);

                        bdLocation.setLatitude(pi.latitude);
                        bdLocation.setLongitude(pi.longitude);

                        currentState.snappedLatitude = pi.latitude;
                        currentState.snappedLongitude = pi.longitude;
                        bdLocation.setNetworkLocationType("wf2");

                        // some information for next localization
                        currentState.onPath = true;
                        currentState.startPoint = new GeoPoint();
                        currentState.startPoint.latitude = pathPi.get(pathPi.size() - 2).latitude;
                        currentState.startPoint.longitude = pathPi.get(pathPi.size() - 2).longitude;
                        currentState.startPoint.pointId = pathPi.get(pathPi.size() - 2).pointId;

                        currentState.endPoint = new GeoPoint();
                        currentState.endPoint.latitude = pathPi.get(pathPi.size() - 1).latitude;
                        currentState.endPoint.longitude = pathPi.get(pathPi.size() - 1).longitude;
                        currentState.endPoint.edgeStartId = pathPi.get(pathPi.size() - 1).edgeStartId;
                        currentState.endPoint.edgeEndId = pathPi.get(pathPi.size() - 1).edgeEndId;
                        currentState.endPoint.pointId = pathPi.get(pathPi.size() - 1).pointId;
                    } else if (local_shortestRoute.size() >= 2) {// 关键点对路线中选一条好一点的

                            // Several survivors: each is scored with locationPathDistance and the
                            // smallest score wins; if every score is at least Double.MAX_VALUE,
                            // the first route is kept. The chosen route's last segment is then
                            // stored as in the single-route case.
                            ArrayList<Double> distances = new ArrayList<>();
                            double distance;
                            //计算location到每条path的距离。
                            for (int i = 0; i < local_shortestRoute.size(); i++) {
                                distance = locationPathDistance(bdLocation, local_shortestRoute.get(i));
                                distances.add(distance);
                            }

                            //选择最近的那条路。
                            int choosed_index = 0;
                            double minDis = Double.MAX_VALUE;
                            for (int i = 0; i < distances.size(); i++) {
                                double dis = distances.get(i);
                                if (dis < minDis) {
                                    minDis = dis;
                                    choosed_index = i;
                                }
                            }

                            ArrayList<GeoPoint> pathPi = local_shortestRoute.get(choosed_index);
                            EPio = pathPi.get(pathPi.size() - 1);
                            bdLocation.setLatitude(EPio.latitude);
                            bdLocation.setLongitude(EPio.longitude);
                            currentState.snappedLatitude = EPio.latitude;
                            currentState.snappedLongitude = EPio.longitude;
                            currentState.onPath = true;
                            currentState.startPoint = new GeoPoint();
                            currentState.startPoint.latitude = pathPi
                                    .get(pathPi.size() - 2).latitude;
                            currentState.startPoint.longitude = pathPi
                                    .get(pathPi.size() - 2).longitude;
                            currentState.startPoint.pointId = pathPi.get(
                                    pathPi.size() - 2).pointId;

                            currentState.endPoint = new GeoPoint();
                            currentState.endPoint.latitude = pathPi
                                    .get(pathPi.size() - 1).latitude;
                            currentState.endPoint.longitude = pathPi
                                    .get(pathPi.size() - 1).longitude;
                            currentState.endPoint.edgeStartId = pathPi
                                    .get(pathPi.size() - 1).edgeStartId;
                            currentState.endPoint.edgeEndId = pathPi.get(
                                    pathPi.size() - 1).edgeEndId;
                            currentState.endPoint.pointId = pathPi.get(
                                    pathPi.size() - 1).pointId;

                            bdLocation.setNetworkLocationType("wf2");

                    }
                }else{
                    // No route survived the window check: the raw fix stays and the snapped
                    // position is set to it, so later "dr" fixes get no offset.
                    currentState.snappedLatitude = bdLocation.getLatitude();
                    currentState.snappedLongitude = bdLocation.getLongitude();
                    bdLocation.setNetworkLocationType("wf2");
                    return;
                }

            }else{
                // No candidate pair was connected by any route; same handling as when none
                // survive.
                currentState.snappedLatitude = bdLocation.getLatitude();
                currentState.snappedLongitude = bdLocation.getLongitude();
                bdLocation.setNetworkLocationType("wf2");
                return;
            }
        }
    }

    // 垂足pj是否落在startPoint与endPoint之间
    private boolean isBehindStart(GeoPoint pj, GeoPoint startPoint, GeoPoint endPoint) {
        // For a point on the line through startPoint and endPoint, a non-positive dot product of
        // the vectors from it to both ends means it lies between them, ends included. Example:
        // ends (0,0) and (2,0): (1,0) gives -1, true; (3,0) gives 3, false.
        double xj = pj.latitude;
        double yj = pj.longitude;
        double xs = startPoint.latitude;
        double ys = startPoint.longitude;

        double xe = endPoint.latitude;
        double ye = endPoint.longitude;

        double dot = (xs - xj) * (xe - xj) + (ys - yj) * (ye - yj);
        if (dot <= 0) {

            return true;
        } else {

            return false;
        }
    }

    //计算新的位置与一系列点的夹角
    private double angleBetween(GeoPoint pc, GeoPoint pi, GeoPoint pi1) {
        // Angle in radians at pc between the directions to pi and pi1, from acos of the dot
        // product divided by the two vector lengths, so it lies between 0 and π; isInsidePolygon
        // sums these angles.
        double rst = 0;
        GeoPoint ma = new GeoPoint(); // a
        GeoPoint md = new GeoPoint();// d

        ma.latitude = pi.latitude - pc.latitude;
        ma.longitude = pi.longitude - pc.longitude;
        md.latitude = pi1.latitude - pc.latitude;
        md.longitude = pi1.longitude - pc.longitude;
        double numerator = ma.latitude * md.latitude + ma.longitude
                * md.longitude;
        double denominator1 = ma.length();
        double denominator2 = md.length();
        double dot = numerator / (denominator1 * denominator2);

        rst = Math.acos(dot);

        return rst;
    }

    //得到候选点
    private HashMap<String, MatchCandidate> findCandidates(BDLocation bdLocation) {
        // Finds the map edges a "wf" fix may lie on and weights them. Each undirected edge is
        // tested once, and a candidate is kept when its foot point lies inside the edge and closer
        // than 0.0002 in coordinate units. Weights are normalised inverse distances, and those
        // below 0.1 are dropped. If no candidate is at least as close as the nearest graph node
        // inside a 0.0005 box, the fix is force-snapped to that node, and currentState and the
        // window are updated here.
        HashMap<String, MatchCandidate> result = new HashMap<>();
        double x = bdLocation.getLatitude();
        double y = bdLocation.getLongitude();
        GeoPoint p = new GeoPoint();

        p.latitude = x;
        p.longitude = y;

        // find pedestrian graph
        HashMap<Integer, Vector<Integer>> pGraph = graphByFloor.get(currentFloor);
        if (pGraph != null) { //找到图
            HashMap<String, Integer> processed = new HashMap<>();//存放已经路过的边线。
            for (Map.Entry<Integer, Vector<Integer>> entry : pGraph.entrySet()) { //遍历图中内容，
                int startId = entry.getKey();
                GeoPoint s = pointsByFloor.get(currentFloor).get(startId);
                Vector<Integer> nearbyNodes = entry.getValue();

                for (int j = 0; j < nearbyNodes.size(); j++) { //统计该点不重复的边
                    int endId = nearbyNodes.get(j);
                    int a, b;
                    // Ordering the two ids makes "3_5" the key for both 3→5 and 5→3, so each edge
                    // is tested once and candidates are keyed by edge.
                    if (startId >= endId) { //确定a，b的大小，求唯一的标识码
                        a = startId;
                        b = endId;
                    } else {
                        a = endId;
                        b = startId;
                    }

                    String key = String.valueOf(b) + "_" + String.valueOf(a);
                    if (!processed.containsKey(key)) { // 标识唯一，若没有遍历到过这条边（a，b）才统计
                        processed.put(key, 1);
                        GeoPoint e = pointsByFloor.get(currentFloor).get(endId);
                        GeoPoint c = footPoint(p, s, e);//得到位置点（x，y）对应到（s,e）的垂点。

                        if (isBehindStart(c, s, e)) {//垂点落在线段（s，e）上
                            MatchCandidate match = new MatchCandidate();//得到候选点
                            match.point = c;//位置点（x，y）对应到（s,e）的垂点。
                            match.distance = p.distanceTo(c);//Cπ和Cβ之间的距离
                            match.start = s;
                            match.end = e;
                            if (match.distance < 0.0002) { //Cπ和Cβ之间的距离 < 0.0002时，将这个关键点，视为有用的候选点
                                result.put(key, match);
                            }
                        }
                    }
                }
            }
        }

        // weight candidate
        if (result.size() > 0) {
            ArrayList<String> badHypothesisIds = new ArrayList<>(); // bad candidate

            double bottomInt = 0;
            for (Map.Entry<String, MatchCandidate> entry : result.entrySet()) {
                MatchCandidate match = entry.getValue();
                // Example: distances 0.00001 and 0.0001 give inverses of about 90909 and 9901, a
                // sum of 100810, and weights 0.902 and 0.098; the second is below 0.1 and is
                // removed. The 0.000001 term keeps a zero distance from dividing by zero.
                // Surviving weights are not renormalised.
                bottomInt += 1 / (match.distance + 0.000001);
            }

            for (Map.Entry<String, MatchCandidate> entry : result.entrySet()) { //此处归一化边线出现的可能性。
                MatchCandidate match = entry.getValue();
                String key = entry.getKey();
                if (result.size() != 1) {
                    match.weight = 1 / (match.distance + 0.000001)
                            / bottomInt;
                } else {
                    // A sole candidate gets weight 1, so it always clears processLocation's 0.5
                    // threshold.
                    match.weight = 1;
                }
                if (match.weight < 0.1) {
                    badHypothesisIds.add(key); //可能性较小的候选点
                }
            }

            for (int i = 0; i < badHypothesisIds.size(); i++) { //删除无望点。
                result.remove(badHypothesisIds.get(i));
            }
        }

        if (result.size() >= 0) {
            double minDistance = 999999;
            GeoPoint closestPoint = null;
            int closestPnt = 0;
            // Only nodes within 0.0005 of the fix in both latitude and longitude are measured; if
            // none is found, closestPoint stays null and closestPnt stays 0.
            for (Map.Entry<Integer, GeoPoint> entry : pointsByFloor.get(currentFloor)
                    .entrySet()) {
                int pnt = entry.getKey();
                GeoPoint point = entry.getValue();

                if (Math.abs(point.latitude - p.latitude) > 0.0005) {
                    continue;
                }
                if (Math.abs(point.longitude - p.longitude) > 0.0005) {
                    continue;
                }

                double distance = point.distanceTo(p);
                if (minDistance > distance) {
                    minDistance = distance;
                    closestPoint = point;
                    closestPnt = pnt;
                }
            }

            // Fallback is chosen when no candidate is as close as the nearest node, and also when
            // there are no candidates, since the loop then never runs.
            boolean fallback = true;
            for (Map.Entry<String, MatchCandidate> entry : result.entrySet()) {
                MatchCandidate match = entry.getValue();
                if (match.distance <= minDistance) {
                    fallback = false;
                    break;
                }
            }

            // Fallback replaces all candidates with one at the nearest node, its edge running to
            // the node's first, lowest-id neighbour. The fix moves to the node, the state's
            // segment runs from that neighbour to the node, and forceMatch is set; fallbackUsed
            // tells processLocation this was done.
            if (fallback) {
                result.clear();
                Vector<Integer> edges = graphByFloor.get(currentFloor).get(
                        closestPnt);
                if (edges != null) { //有边存在
                    int nextPnt = edges.get(0);
                    MatchCandidate match = new MatchCandidate();
                    match.point = closestPoint;
                    match.distance = 0;
                    match.start = pointsByFloor.get(currentFloor).get(closestPnt);
                    match.end = pointsByFloor.get(currentFloor).get(nextPnt);
                    result.put(String.valueOf(closestPnt) + "_" + String.valueOf(nextPnt), match);

                    currentState.latitude = bdLocation.getLatitude();
                    currentState.longitude = bdLocation.getLongitude();

                    bdLocation.setLatitude(closestPoint.latitude);
                    bdLocation.setLongitude(closestPoint.longitude);

                    bdLocation.setNetworkLocationType("wf2");

                    fallbackUsed = true;

                    currentState.startPoint = new GeoPoint();
                    currentState.startPoint.latitude = match.end.latitude;
                    currentState.startPoint.longitude = match.end.longitude;
                    currentState.endPoint = new GeoPoint();
                    currentState.endPoint.latitude = closestPoint.latitude;
                    currentState.endPoint.longitude = closestPoint.longitude;
                    currentState.snappedLatitude = currentState.endPoint.latitude;
                    currentState.snappedLongitude = currentState.endPoint.longitude;
                    currentState.setCandidates(result);
                    currentState.forceMatch = true;
                    currentState.onPath = false;

                    // With room in the window the state is pushed here, and processLocation
                    // returns without pushing again.
                    if (!window.isFull()) {
                        window.push(currentState);
                        return result;
                    } else { // force match case
                        // With a full window the newest state is checked: if its end point's edge
                        // touches this node, startPnt is that edge's other end, startPoint becomes
                        // the node, and endPoint becomes the node's neighbour other than startPnt
                        // when it has exactly two. Example: previous edge 4–7 and node 7 give
                        // startPnt 4; neighbours [4, 9] make endPoint point 9.
                        IndoorState closest = window.states.getLast();
                        if (closest.endPoint != null) {
                            // 最后一个状态，
                            if (closest.endPoint.edgeStartId == closestPnt
                                    || closest.endPoint.edgeEndId == closestPnt) {
                                match.start = pointsByFloor.get(currentFloor).get(closestPnt);
                                currentState.onPath = true;
                                int prePnt = closest.endPoint.edgeStartId != closestPnt
                                        ? 0 : closest.endPoint.edgeEndId;
                                int startPnt = closest.endPoint.edgeEndId == closestPnt
                                        ? closest.endPoint.edgeStartId : prePnt;
                                match.end = pointsByFloor.get(currentFloor).get(startPnt);

                                Vector<Integer> nextEdges = graphByFloor.get(currentFloor)
                                        .get(closestPnt);
                                GeoPoint immediatelyPnt = new GeoPoint();
                                if (nextEdges.size() == 2) {
                                    if (nextEdges.get(0) == startPnt) {
                                        immediatelyPnt.latitude = pointsByFloor.get(
                                                currentFloor).get(nextEdges.get(1)).latitude;
                                        immediatelyPnt.longitude = pointsByFloor.get(
                                                currentFloor).get(nextEdges.get(1)).longitude;
                                    } else {
                                        immediatelyPnt.latitude = pointsByFloor.get(
                                                currentFloor).get(nextEdges.get(0)).latitude;
                                        immediatelyPnt.longitude = pointsByFloor.get(
                                                currentFloor).get(nextEdges.get(0)).longitude;
                                    }
                                }
                                currentState.endPoint = immediatelyPnt;
                                currentState.startPoint = closestPoint;
                                // Integer.MAX_VALUE in edgeStartId keeps correctLocation's
                                // next-edge step from running for this state.
                                currentState.endPoint.edgeStartId = Integer.MAX_VALUE; // 没站上边
                                currentState.forceMatch = true;
                            } //如果没有满足最后一个状态。那么前两个部分全都不管
                        }
                        // Removing the oldest before pushing replaces it, so the window stays at
                        // three states.
                        window.removeOldest();
                        window.push(currentState);
                        return result;
                    }
                }
                // The nearest node has no neighbours: the cleared, empty result makes
                // processLocation leave the fix unchanged.
                return result;
            } else {
                return result;
            }
        } else {
            return result;
        }

    }
    //一个点的各种关键信息。
    private static class IndoorState {
        /**
         * Raw fix position; the snapped pair is where it was matched, and their difference is the
         * offset correctLocation adds to "dr" fixes.
         */
        private double longitude;
        private double latitude;
        private double snappedLongitude;
        private double snappedLatitude;
        /**
         * Segment later "dr" fixes are projected onto or carried along; null until the state is
         * snapped.
         */
        private GeoPoint startPoint;
        private GeoPoint endPoint;
        private HashMap<String, MatchCandidate> candidates = null;
        /**
         * onPath is set when the state was snapped through a route or re-aimed by the fallback;
         * forceMatch marks a fallback snap to a graph node.
         */
        private boolean onPath = false;
        private boolean forceMatch = false;

        private IndoorState(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        private HashMap<String, MatchCandidate> getCandidates() {
            return this.candidates;
        }

        private void setCandidates(HashMap<String, MatchCandidate> sm) {
            this.candidates = sm;
        }
    }


    /**
     * Breadth-first search tree node: the parent chain leads back to the root, and depth counts
     * edges from it.
     */
    private static class PathNode {
        private final PathNode parent;
        private final int pointId;
        private final int depth;

        private PathNode(PathNode parent, int pointId, int depth) {
            this.parent = parent;
            this.pointId = pointId;
            this.depth = depth;
        }

    }

    /**
     * First-in first-out window of at most three states, oldest at the head.
     */
    private static class StateWindow {
        private final ArrayDeque<IndoorState> states = new ArrayDeque<>();

        private void removeOldest() {
            if (this.states.size() > 0) {
                this.states.removeFirst();
            }

        }

        private void push(IndoorState mi) {
            // Pushing onto three states evicts the head first, so the size never exceeds three and
            // isFull means exactly three.
            if (this.states.size() >= 3) {
                this.states.removeFirst(); //移除最早的状态
            }

            this.states.addLast(mi); //将该状态插入到最后。
        }

        private void clear() {
            this.states.clear();
        }

        private boolean isFull() {
            return this.states.size() == 3;
        }

        private int size2() {
            return this.states.size();
        }
    }

    /**
     * Public entry: runs processLocation and turns any exception into false. On true, a fix still
     * labelled "wf" or "dr" is relabelled "wf2" or "dr2", so every accepted fix leaves with the
     * suffixed label even when it was not moved. The false returns inside processLocation all
     * happen before the fix is edited.
     */
    public boolean locate(BDLocation bdloc) {
        boolean ret = false;
        try {
            ret = processLocation(bdloc);
            if (ret) {
                if (bdloc.getNetworkLocationType().equals("wf")) {
                    bdloc.setNetworkLocationType("wf2"); //匹配上了
                }

                if (bdloc.getNetworkLocationType().equals("dr")) {
                    bdloc.setNetworkLocationType("dr2"); //匹配上了
                }
            }

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lets the next processLocation call read the building file; until then every fix returns
     * false.
     */
    void markNeedLoad() {
        this.needLoad = true;
    }

    //用夹角之和判断点是否在内外环中。
    boolean isInsidePolygon(BDLocation bdLocation) {

        // Angle-sum test: for each ring, the angles at the fix between successive vertices, plus
        // the one between the first and last vertex, are summed, and a total within 0.1 degree of
        // 360 counts as inside. Outer rings are tried first; inner rings only when none of them
        // match. Example: a fix at the centre of a square ring sees four 90-degree angles,
        // totalling 360, so it is inside.
        ArrayList<ArrayList<Integer>> outerWalls = outerRingsByFloor.get(currentFloor);
        ArrayList<ArrayList<Integer>> innerWalls = innerRingsByFloor.get(currentFloor);

        GeoPoint p = new GeoPoint();
        p.latitude = bdLocation.getLatitude();
        p.longitude = bdLocation.getLongitude();

        boolean outer = false;

        for (int i = 0; outerWalls != null && i < outerWalls.size(); i++) { //循环该楼层的所有边线
            ArrayList<Integer> outerpoints = outerWalls.get(i);//单个环的边线
            double total = 0;
            for (int j = 0; j < outerpoints.size() - 1; j++) {
                GeoPoint pi = pointsByFloor.get(currentFloor).get(outerpoints.get(j));
                GeoPoint pi1 = pointsByFloor.get(currentFloor).get(outerpoints.get(j + 1));
                double angle = angleBetween(p, pi, pi1);
                total += angle;
            }

            // Closing pair from the first to the last ring vertex, which completes the loop around
            // the fix.
            GeoPoint pi = pointsByFloor.get(currentFloor)
                    .get(outerpoints.get(0));
            GeoPoint pi1 = pointsByFloor.get(currentFloor).get(
                    outerpoints.get(outerpoints.size() - 1));
            double angle = angleBetween(p, pi, pi1);
            total += angle;
            if (Math.abs(Math.toDegrees(total) - 360.0) < 0.1) {
                outer = true;
                break;
            }
        }

        if (!outer) { //不在外环中时再检查内环

            for (int i = 0; innerWalls != null && i < innerWalls.size(); i++) { //循环该楼层的所有边线
                ArrayList<Integer> innerpoints = innerWalls.get(i);//单个环的边线
                double total = 0;
                for (int j = 0; j < innerpoints.size() - 1; j++) {
                    GeoPoint pi = pointsByFloor.get(currentFloor).get(innerpoints.get(j));
                    GeoPoint pi1 = pointsByFloor.get(currentFloor).get(innerpoints.get(j + 1));
                    double angle = angleBetween(p, pi, pi1);
                    total += angle;
                }

                GeoPoint pi = pointsByFloor.get(currentFloor)
                        .get(innerpoints.get(0));
                GeoPoint pi1 = pointsByFloor.get(currentFloor).get(
                        innerpoints.get(innerpoints.size() - 1));
                double angle = angleBetween(p, pi, pi1);
                total += angle;
                if (Math.abs(Math.toDegrees(total) - 360.0) < 0.1) {
                    return true;
                }
            }
        }

        return outer;
    }
}
