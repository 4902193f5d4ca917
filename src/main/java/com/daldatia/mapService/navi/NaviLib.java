/*
 * Treats latitude and longitude as flat y and x values to get the distance from a point to a
 * segment and the point of a segment nearest a base point, both in degree units with no scaling
 * for latitude. It also gives a distance in metres between two points by converting each through
 * MapLib.LatLong2Meters. The methods are static and share no state, and the two segment methods
 * only read the caller's objects.
 */
package com.daldatia.mapService.navi;

import com.daldatia.mapService.GeoLocation;
import com.daldatia.mapService.MapLib;
import com.daldatia.mapService.PointD;

public class NaviLib {
	
	/**
	 * Clamps to the nearer endpoint when the foot of the perpendicular falls outside segment A-B,
	 * and otherwise returns the perpendicular distance.
	 */
	public static double Lib_calcDistancePointToLine(GeoLocation Location,GeoLine Line)
    {
        GeoLocation RelativeLocation = new GeoLocation();
        GeoLine RelativeLine = new GeoLine();
        // Copies the inputs so the coordinate shifts below never touch the caller's Location or
        // Line.
        GeoLocation WorkLocation = new GeoLocation();
        
        WorkLocation.dLat = Location.dLat;
        WorkLocation.dLong = Location.dLong;
        GeoLine WorkLine = new GeoLine();
        WorkLine.pA.dLat = Line.pA.dLat;
        WorkLine.pA.dLong = Line.pA.dLong;
        WorkLine.pB.dLat = Line.pB.dLat;
        WorkLine.pB.dLong = Line.pB.dLong;

        //Longitude 기준으로 X축 변환
        WorkLine.pA.dLong = WorkLocation.dLong - WorkLine.pA.dLong;
        WorkLine.pB.dLong = WorkLocation.dLong - WorkLine.pB.dLong;
        // Each endpoint's longitude has become location minus endpoint, which mirrors and shifts
        // the x axis with the point at 0; distances are unchanged because a mirror keeps lengths.
        WorkLocation.dLong = 0;

        // Shifting by the smallest x keeps every x at zero or above without changing distances,
        // for example P=0, A=3, B=-2 gives min -2 and then P=2, A=5, B=0.
        double MinLongitude = Math.min(WorkLocation.dLong, WorkLine.pA.dLong);
        MinLongitude = Math.min(MinLongitude, WorkLine.pB.dLong);
        RelativeLocation.dLong = WorkLocation.dLong - MinLongitude;
        RelativeLine.pA.dLong = WorkLine.pA.dLong - MinLongitude;
        RelativeLine.pB.dLong = WorkLine.pB.dLong - MinLongitude;

        //Latitude 기준으로 Y축 변환
        double MinLatitude = Math.min(WorkLocation.dLat, WorkLine.pA.dLat);
        MinLatitude = Math.min(MinLatitude, WorkLine.pB.dLat);
        RelativeLocation.dLat = WorkLocation.dLat - MinLatitude;
        RelativeLine.pA.dLat = WorkLine.pA.dLat - MinLatitude;
        RelativeLine.pB.dLat = WorkLine.pB.dLat - MinLatitude;

        //계산을 위해 축을 변환한 좌표계 정보를 사용하기
        double Ax = RelativeLine.pA.dLong;
        double Ay = RelativeLine.pA.dLat;
        double Bx = RelativeLine.pB.dLong;
        double By = RelativeLine.pB.dLat;
        double Px = RelativeLocation.dLong;
        double Py = RelativeLocation.dLat;

        double distanceSegment;

        //투영점이 A 바깥쪽이면 A까지의 거리
        if(((Bx - Ax) * (Ax - Px) + (By - Ay) * (Ay - Py)) * 2 >= 0)
        {
            // Reached when (B-A)·(A-P) is 0 or more, meaning the projection of P falls at or
            // before A; the factor 2 does not change the sign, and a zero-length segment where A
            // equals B also ends here with the distance to A.
            distanceSegment = Math.sqrt((Ax - Px) * (Ax - Px) + (Ay - Py) * (Ay - Py));
        }
        else
        {
        	//투영점이 B 바깥쪽이면 B까지의 거리
        	if(((Bx - Ax) * (Bx - Px) + (By - Ay) * (By - Py)) * 2 <= 0)
        	{
        		// Reached when (B-A)·(B-P) is 0 or less, meaning the projection falls at or beyond
        		// B.
        		distanceSegment = Math.sqrt((Bx - Px) * (Bx - Px) + (By - Py) * (By - Py));
        	}
        	else 
        	{
        		//선분까지의 수직 거리
        		double s = (By - Ay) * (Px - Ax) - (Py - Ay) * (Bx - Ax);
        		// s is the 2D cross product of B-A and P-A, twice the triangle area, so dividing
        		// by the segment length gives its height; for A=(0,0), B=(4,0), P=(1,3), s is -12,
        		// flipped to 12, and 12/4 = 3.
        		if(s < 0)
        		{
        			s = -s;
        		}
        		// The divisor cannot be zero in this branch because a zero-length segment already
        		// left through the first branch.
        		distanceSegment = s / Math.sqrt((Bx - Ax) * (Bx - Ax) + (By - Ay) * (By - Ay));
        	}
        }
        return distanceSegment;
    }
	
	/**
	 * Returns A when (A-Base)·(B-A) is 0 or more, B when (B-Base)·(B-A) is 0 or less, and
	 * otherwise A + t(B-A) with t = (Base-A)·(B-A)/|B-A|², built below as a ratio of two negated
	 * values; for A=(long 0, lat 0), B=(4, 0), Base=(1, 3), t = -4/-16 = 0.25, giving long 1, lat
	 * 0.
	 */
	public static GeoLocation Lib_calcProjectedPoint(GeoLocation Base,GeoLine Line)
    {
        GeoLocation Projected = new GeoLocation();

        double Priduct1 = 0,Priduct2 = 0, Anser1 = 0, Anser2 = 0;
        double DoubleAnser1 = 0, DoubleAnser2 = 0, DoubleAnser3 = 0;
        
        double LatDifferenceA = Line.pA.dLat - Base.dLat;
        double LongiDifferenceA = Line.pA.dLong - Base.dLong;
        double LatDifferenceB = Line.pB.dLat - Base.dLat;
        double LongiDifferenceB = Line.pB.dLong - Base.dLong;
        double LatDifference = Line.pB.dLat - Line.pA.dLat;
        double LongiDifference = Line.pB.dLong - Line.pA.dLong;

        double DoubleLatDifferenceA = Base.dLat - Line.pA.dLat;
        double DoubleLongiDifferenceA = Base.dLong - Line.pA.dLong;
        
        double DoubleLatDiffence = -LatDifference;
        double DoubleLongiDiffence = LongiDifference;

        Priduct1 = LatDifferenceA * LatDifference;
        Priduct2 = LongiDifferenceA * LongiDifference;
        Anser1 = Priduct1 + Priduct2;

        if (Anser1 >= 0)
        {
            Projected.dLat = Line.pA.dLat;
            Projected.dLong = Line.pA.dLong;
        }
        else
        {
            Priduct1 = LongiDifferenceB * LongiDifference;
            Priduct2 = LatDifferenceB * LatDifference;
            Anser2 = Priduct1 + Priduct2;

            if (Anser2 <= 0)
            {
                Projected.dLat = Line.pB.dLat;
                Projected.dLong = Line.pB.dLong;
            }
            else
            {
                Priduct1 = DoubleLatDifferenceA * DoubleLatDiffence;
                Priduct2 = DoubleLongiDifferenceA * DoubleLongiDiffence;
                DoubleAnser1 = Priduct1 - Priduct2;

                Priduct1 = DoubleLatDiffence * LatDifference;
                Priduct2 = DoubleLongiDiffence * LongiDifference;
                DoubleAnser2 = Priduct1 - Priduct2;

                // A zero denominator, which happens when the squared segment length is 0, returns
                // A instead of dividing.
                if (DoubleAnser2 == 0)
                {
                    Projected.dLat = Line.pA.dLat;
                    Projected.dLong = Line.pA.dLong;
                }
                else
                {
                    DoubleAnser3 = DoubleAnser1 / DoubleAnser2;
                    Projected.dLong = Line.pA.dLong + DoubleAnser3 * LongiDifference;
                    Projected.dLat = Line.pA.dLat + DoubleAnser3 * LatDifference;

                }
            }
        }
        return Projected;
    }
	
	public static int SUCCESS = 1;
	/**
	 * PointD y is passed as latitude and x as longitude, and the Euclidean distance is taken
	 * between the two converted points.
	 */
	public static double Lib_CalculateRealDistanceBetweenTwoGeographicalPoints(PointD apt1,PointD apt2)
	{
		PointD lpt1 = MapLib.LatLong2Meters(apt1.y,apt1.x);
		PointD lpt2 = MapLib.LatLong2Meters(apt2.y,apt2.x);
		return Math.sqrt((lpt1.x-lpt2.x)*(lpt1.x-lpt2.x)+(lpt1.y - lpt2.y)*(lpt1.y - lpt2.y));
	}
}
