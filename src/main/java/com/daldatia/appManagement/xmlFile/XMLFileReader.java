/*
 * Loads the UI XML file at filePath into a DOM tree and, when the root element is Scene, hands it
 * to SceneElementParser to fill the given Scene.
 */
package com.daldatia.appManagement.xmlFile;

import android.util.Log;

import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.xmlFile.UIConfig.CommonDataDefine;
import com.daldatia.appManagement.xmlFile.UIConfig.view.SceneElementParser;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XMLFileReader {
	
	public String filePath;
	public Scene scene;

	public XMLFileReader(String filePath, Scene scene){
		this.filePath = filePath;
		this.scene = scene;
	}
	
	public boolean parseXmlUIFile(){
		boolean res = false;
		try{
			File file = new File(filePath);
			if(file.exists()){
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document dt = db.parse(file);
				Element root = dt.getDocumentElement();
				root.getAttribute("id");
				if(root.getNodeName().equals(CommonDataDefine.SCENE_TAG)){
					SceneElementParser sceneParser = new SceneElementParser(this,null, scene, root);
					sceneParser.parser();
				}
			}
			// true is returned whenever no exception escaped, including when the file is missing
			// or the root is not Scene.
			res = true;
		}catch (ParserConfigurationException e) {
			Log.e(XMLFileReader.class.toString(), e.getMessage());
		}catch (SAXException e){
			Log.e(XMLFileReader.class.toString(), e.getMessage());
		}catch (IOException e){
			Log.e(XMLFileReader.class.toString(), e.getMessage());
		}catch (Exception e){
			Log.e(XMLFileReader.class.toString(), e.getMessage());
		}
		return res;
	}
}
