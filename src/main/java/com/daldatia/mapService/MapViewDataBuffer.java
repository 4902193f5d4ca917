/*
 * Caches an image and a map unit together under a string key, in one static map shared by every
 * instance. The size is capped by clearing the whole map rather than by removing single entries.
 */
package com.daldatia.mapService;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class MapViewDataBuffer {
	private static HashMap<String, MapViewData_> m_mapMapData = null;

	/**
	 * Only the first constructor call creates the map; later instances reuse it with its entries.
	 */
	MapViewDataBuffer() {
		if (m_mapMapData == null) {
			m_mapMapData = new HashMap<String, MapViewData_>();
			m_mapMapData.clear();
		}
	}

	public void addMapData(String key, Drawable drawImg, MapViewUnit mapUnit) {
		MapViewData_ tmpMapViewData = new MapViewData_(drawImg, mapUnit);
		// With 56 entries a new one is stored, making 57. The next add finds 57 > 56, empties the
		// map and does not store its own entry, so the map never holds more than 57.
		if (m_mapMapData.size() > 56) {
			m_mapMapData.clear();
		} else {
			m_mapMapData.put(key, tmpMapViewData);
		}
	}

	public Drawable getDraw(String key) {
		if (m_mapMapData == null) {
			return null;
		}
		int iSize = m_mapMapData.size();
		if (iSize <= 0)
			return null;
		MapViewData_ tmpMapViewData;
		tmpMapViewData = m_mapMapData.get(key);
		if (tmpMapViewData != null)
			return tmpMapViewData.m_drawImg;
		else
			return null;
	}

	public MapViewUnit getMapUnit(String key) {
		if (m_mapMapData == null) {
			return null;
		}
		int iSize = m_mapMapData.size();
		if (iSize <= 0)
			return null;
		MapViewData_ tmpMapViewData;
		tmpMapViewData = m_mapMapData.get(key);
		if (tmpMapViewData != null)
			return tmpMapViewData.m_mapUnit;
		else
			return null;
	}

	class MapViewData_ {
		MapViewData_(Drawable drawImg, MapViewUnit mapUnit) {
			m_drawImg = drawImg;
			m_mapUnit = mapUnit;

		}

		private Drawable m_drawImg = null;
		private MapViewUnit m_mapUnit = null;

	}
}
