/*
 * Converts between latitude/longitude, spherical Mercator meters, world pixel coordinates at a
 * given level, and 256-pixel tile indices. The world spans (256 << 17) >> level pixels, so larger
 * levels give coarser maps. LatLong2PixelPt and Pixels2LatLong invert each other up to rounding,
 * and the index helpers only divide or multiply by 256.
 */
package com.daldatia.mapService;

import android.graphics.Point;

public class MapLib {
    static final double MinLat = -85.0511287798; //纬度最小值
    static final double MaxLat = 85.0511287798;   //纬度最大值
    static final double MinLong = -180;     //经度最小值
    static final double MaxLong = 180;      //经度最大值
    static final double PAI = 3.1415926535897931;  //圆周率
    static final double Circel = 360;            //经度360度
    static final double HalfCircle = 180;        //经度180度
    static final double HalfPAI = 1.5707963267948966; //0.5PAI
    static final double MetersPerRadian = 6378137.0;  //每弧度米数
    static final double QuarterEquartorLength = 3189068.0;
    static final double WholeEquatorLength = 4.007501668557849E07; //赤道周长
    static final double HalfEquatorLength = 2.0037508342789244E07;  //二分之一赤道长度
    static final double DegreesPerRadion = 57.29577951308232;   //每弧度度数
    static final long ScaleFactor = 256;
    /**
     * 通过 经、纬度转换成 像素坐标系
     * @param latitude 纬度
     * @param longitude 经度
     * @param levelOfDetail 等级
     * @return
     */
    public static Point LatLong2PixelPt(double latitude,double longitude, int levelOfDetail) {
            Point point = new Point();
            // Clipping keeps sinLatitude away from ±1, where the log below would diverge.
            latitude = clip(latitude, MinLat, MaxLat);
            latitude = latitude *PAI / HalfCircle ;
            longitude = clip(longitude, MinLong, MaxLong);
            longitude = longitude * PAI / HalfCircle;
            double sinLatitude = Math.sin(latitude);
            double x = MetersPerRadian * longitude;
            // Mercator northing, QuarterEquartorLength × ln((1+sinφ)/(1-sinφ)); it is zero at the
            // equator and positive to the north.
            double y = (1 + sinLatitude) / (1 - sinLatitude);
            y = Math.log(y);
            y = QuarterEquartorLength * y;
            // World size in pixels. Level 17 gives 256, level 10 gives 256<<7 = 32768, level 18
            // gives 128, so higher levels mean fewer pixels.
            long Factor = (ScaleFactor << 17) >> levelOfDetail;
            double tempD = WholeEquatorLength / Factor;
            // Shifts x so it runs from 0 at -180° and rounds to the nearest pixel; e.g. at level
            // 17 (Factor 256, tempD ≈ 156543.03), longitude 0 gives 20037508.34/156543.03 = 128,
            // plus 0.5, cast to 128.
            x = (x + HalfEquatorLength) / tempD;
            x = x + 0.5;
            // Clipping keeps the pixel in 0 to Factor-1, so +180° lands on the last pixel instead
            // of on Factor.
            point.x = (int)clip(x, 0, Factor - 1);
            // 先截断为整数米再换算像素
            y = (long)(HalfEquatorLength - y);
            y = y / tempD;
            y = y + 0.5;
            point.y = (int)clip(y, 0, Factor - 1);
            return point;
    }

    /**
     * 把像素坐标转换为块索引
     * @param xPixel
     * @param yPixel
     * @return
     */
    public static Point Pixels2Index(long xPixel, long yPixel)
    {
            Point point = new Point();
            // Long division truncates toward zero; e.g. pixel 700 gives index 2.
            point.x = (int)(xPixel / ScaleFactor);
            point.y = (int)(yPixel / ScaleFactor);
            return point;
    }
    
    /**
     * 把经，纬度坐标转换为块索引
     * @param latitude
     * @param longitude
     * @param levelOfDetail
     * @return
     */
    public static Point LatLong2Index(double latitude, double longitude, int levelOfDetail)
    {
            Point indexPt = LatLong2PixelPt(latitude, longitude, levelOfDetail);
            return Pixels2Index(indexPt.x, indexPt.y);
    }

    /**
     * 根据当前像素坐标算出当前图片的起始像素位置
     * @param curPixelPt
     * @return
     */
    public static Point GetBlockLeftUpPixelsPt(Point curPixelPt)
    {
        // Snaps down to the tile's top-left corner; e.g. (700, 300) gives index (2, 1) and pixel
        // (512, 256).
        Point point = Index2Pixels(curPixelPt.x/(int)ScaleFactor, curPixelPt.y/(int)ScaleFactor);
            return point;
    }
    
    /**
     * 由索引转像素坐标
     * @param x
     * @param y
     * @return
     */
    public static Point Index2Pixels(int x, int y)
    {
    		Point Pixel = new Point();
    		// Multiplying by the long ScaleFactor works in 64 bits, and intValue then keeps the
    		// low 32 bits.
    		Long lx = x * ScaleFactor;
            Long ly = y * ScaleFactor;
            Pixel.x = lx.intValue();
            Pixel.y = ly.intValue();
            return Pixel;
    }
    
    /**
     * 由像素坐标转换为经纬度坐标
     * @param xPixel
     * @param yPixel
     * @param levelOfDetail
     * @return
     */
    public static PointD Pixels2LatLong(long xPixel, long yPixel, int levelOfDetail)
    {
    	PointD stDPoint = new PointD();
        // Same world pixel size as LatLong2PixelPt.
        double metersPerPixel = WholeEquatorLength / ((ScaleFactor << 17) >> levelOfDetail);
        // Undoes the forward shift; e.g. level 17 pixel (128, 128) gives 0 meters on both axes,
        // hence longitude 0 and latitude 0.
        double xMeters = (xPixel * metersPerPixel) - HalfEquatorLength;
        double yMeters = HalfEquatorLength - (yPixel * metersPerPixel);
        // Inverse Mercator, π/2 - 2·atan(e^(-y/R)). The input is not clipped, so pixels outside
        // the world give longitudes beyond ±180°.
        double y = HalfPAI - 2.0 * Math.atan(Math.exp(-yMeters / MetersPerRadian));
        y = y * DegreesPerRadion;
        double x = (xMeters / MetersPerRadian) * DegreesPerRadion;
        stDPoint.x = x;
        stDPoint.y = y;
        return stDPoint;
    }
    
    /**
     * 限定地图的上下线
     * @param value
     * @param min
     * @param max
     * @return
     */
    public static double clip(double value, double min, double max) {
            // Assumes min <= max. The result lies in [min, max].
            return value < min ? min : (value > max ? max : value);
    }
    
    /**
     * Uses the same projection as LatLong2PixelPt but stops at meters, with the origin at the
     * top-left (x = 0 at -180°, y = 0 at the top) and without rounding or truncation.
     */
    public static PointD LatLong2Meters(double latitude,double longitude) {
            PointD Point = new PointD();
            latitude = clip(latitude, MinLat, MaxLat);
            latitude = latitude *PAI / HalfCircle ;
            longitude = clip(longitude, MinLong, MaxLong);
            longitude = longitude * PAI / HalfCircle;
            double sinLatitude = Math.sin(latitude);
            double x = MetersPerRadian * longitude;
            double y = (1 + sinLatitude) / (1 - sinLatitude);
            y = Math.log(y);
            y = QuarterEquartorLength * y;
            Point.x = x + HalfEquatorLength;
            Point.y = HalfEquatorLength - y;
            return Point;
    }
}
