/*
 * Builds code-to-name tables of areas from pairs of raw text resources, where line i of the name
 * file pairs with line i of the code file. Tables are cached in the static values map, keyed by
 * the area code. returnID picks the resource pair: 2 reads area_2/area_code2 and keeps codes
 * sharing the key's first four characters, 3 reads nothing and returns null, and any other value
 * reads area_<key>/area_code<key>. sortHashTable turns a table's keys into an ascending list.
 */
package com.daldatia.common.fileReader;

import android.app.Activity;
import android.util.Log;

import com.daldatia.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/*
读取raw资源里面的城区信息
*/
public class AreaValues{
	private static final String ALL_CITY = "全市";
	private static final String NAME_FILE_PRE_FIX = "area_";
	private static final String CODE_FILE_PRE_FIX = "area_code";

	private static final String[] zxCity = {"110000", "120000", "310000", "500000"};
	private static Hashtable<String, Hashtable<String, String>> values = new Hashtable<String, Hashtable<String, String>>();
	public static Hashtable<String, String> getValues(Activity activity, String key, boolean hasAllCity, int returnID) {
		Hashtable<String, String> res = null;

		try {
            // On a cache hit the stored table is returned without reading any resource.
            if (values.contains(key)) {
                res = values.get(key);
            } else {
                //当参数为2时，返回本市所对应的城区
                Field nameField = null;
                Field codeField = null;
                if( 2 == returnID) {
                    // Resources are found by field name through reflection; a missing field throws
                    // NoSuchFieldException, which the catch below turns into a null result.
                    nameField = R.raw.class.getField(NAME_FILE_PRE_FIX + 2);
                    codeField = R.raw.class.getField(CODE_FILE_PRE_FIX + 2);
                }else if (3 == returnID) {
                    //当参数为3时，不读取文件，返回null
                }else {
                    //当参数为其他值或者不填时，返回key对应的城区
                    nameField = R.raw.class.getField(NAME_FILE_PRE_FIX + key);
                    // For example, key "0" looks up R.raw.area_0 and R.raw.area_code0.
                    codeField = R.raw.class.getField(CODE_FILE_PRE_FIX + key);
                }
                
                //当连文件都找不到时，调用者需要注意一下自己到底为什么没有找到文件
                if(nameField == null || codeField == null) {
                    // Only returnID 3 reaches this with null fields.
                    return null;
                }
                
                // The fields are static ints, so no instance is passed.
                int nameID = nameField.getInt(null);
                int codeID = codeField.getInt(null);

                ReadFileToList readFileForName = new ReadFileToList(nameID, activity);
                List<String> nameLst = new ArrayList<String>();

                if (readFileForName.read() != 0) {
                    return null;
                }
                nameLst = readFileForName.getLst();

                ReadFileToList readFileForCode = new ReadFileToList(codeID, activity);
                List<String> codeLst = new ArrayList<String>();

                if (readFileForCode.read() != 0) {
                    return null;
                }
                codeLst = readFileForCode.getLst();

                // The two files must have the same number of lines for line i to pair; otherwise
                // null is returned.
                if (nameLst.size() != codeLst.size()) {
                    return null;
                }

                Hashtable<String, String> codeNames = new Hashtable<String, String>();
                //针对非省级编号和直辖市的特殊处理
                if (isAllCity(key) && hasAllCity == true) {
                    codeNames.put(key, ALL_CITY);
                }
                
                //当参数为2时，只需特定城市编号的前四位
                if(2 == returnID) {
                    // For example, key "440100" becomes "4401": "440105" is kept and "440200" is
                    // not. The table is then cached under "4401".
                    key = key.substring(0, 4);
                    for(int i=0; i< nameLst.size(); i++) {
                        String newcode = codeLst.get(i).substring(0, 4);
                        if(key.equals(newcode)) {
                            codeNames.put(codeLst.get(i), nameLst.get(i));
                            Log.d(codeLst.get(i), nameLst.get(i));

                        }
                    }
                }else {
                    for (int i = 0; i < nameLst.size(); i++) {
                        codeNames.put(codeLst.get(i), nameLst.get(i));
                        Log.d(codeLst.get(i), nameLst.get(i));
                    }
                }

                values.put(key, codeNames);
                res = values.get(key);
            }
		} catch (NoSuchFieldException nsfe) {
            res = null;
            nsfe.printStackTrace();
		} catch (SecurityException se) {
            res = null;
            se.printStackTrace();
		} catch (IllegalArgumentException iae) {
            res = null;
            iae.printStackTrace();
		} catch (IllegalAccessException iae) {
            res = null;
            iae.printStackTrace();
        }

		return res;
	}

	/*
	根据编号（key）判断是否需要加入“全市”项：
	不在省级列表中的编号，或者是北京、天津、上海、重庆四个直辖市
	*/
	private static boolean isAllCity(String key) {
		// Reads the province table cached under "0", so getValues for "0" must have run first.
		boolean res = false;
		//全国（"0"）不需要
		if("0".equals(key)) {
			return false;
		}

		Hashtable<String, String> proLst = values.get("0");
		if(!proLst.containsKey(key)) {
			return true;
		}

		//当该编号对应的是北京、天津、上海、重庆时，返回true
		if(key.equals(zxCity[0]) || key.equals(zxCity[1])
			|| key.equals(zxCity[2]) || key.equals(zxCity[3])) {
			return true;
		}

		return res;
	}

	public static List<String> sortHashTable(Hashtable<String, String> ht) {
		// Insertion sort: each key goes before the first larger one by String.compareTo, or at the
		// end. Keys "3", "1", "2" become [1, 2, 3] whatever order the Hashtable yields them in.
		List<String> res = new ArrayList<String>();
		boolean find;
		Iterator iter = ht.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			find = false;

			for (int i = 0; i < res.size(); i++) {
				if (key.compareTo(res.get(i)) < 0) {
					res.add(i, key);
					find = true;
					break;
				}
			}

			if (!find) {
				res.add(res.size(), key);
			}
		}

		return res;
	}
}
