/*
 * Finds the map tiles that cover a favourite's saved position. It parses the two coordinate
 * strings, asks MapData for the mesh codes around that centre at the favourite-map size, and keeps
 * only those whose iFlag is 1. It returns null rather than an empty list when none qualify.
 */
package com.daldatia.common.favorites;

import com.daldatia.common.Constants;
import com.daldatia.mapService.MapData;
import com.daldatia.mapService.MeshCode;
import com.daldatia.mapService.PointD;

import java.util.ArrayList;

public class FavoritesAndHistoryUtil {

	//根据收藏中的经纬度获得中心经纬度的mesh code
	public static ArrayList<MeshCode> getMyMeshCode(String pos_x,String pos_y){
		ArrayList<MeshCode> res = new ArrayList<MeshCode>();
		// parseDouble throws on null or non-numeric text, which is why addFavorite skips tile
		// fetching when either coordinate is blank.
		double pos_x_d = Double.parseDouble(pos_x);
		double pos_y_d = Double.parseDouble(pos_y);
		PointD CenterGeoLoc = new PointD();  
		CenterGeoLoc.x = pos_x_d;    
		CenterGeoLoc.y = pos_y_d;    
		ArrayList<MeshCode> meshCodes = MapData.getMeshCodeLst(CenterGeoLoc, Constants.FAVORITE_MAP_WIDTH, Constants.FAVORITE_MAP_HEIGHT, 2);
		if(null != meshCodes){
			for(int i = 0; i < meshCodes.size(); i++){
				if(meshCodes.get(i).iFlag == 1){
					res.add(meshCodes.get(i));
				}
			}
			// Null, not an empty list, means no usable tile; saveFavoritesMap passes this on as
			// failure.
			if(res.size() == 0)
				res = null;
		} else {
			res = null;
		}
		return res;
	}
}
