package com.daldatia.appManagement.script.dataType;

import java.util.ArrayList;

/**
 * <code>OptNode</code>分析中操作符节点
 *
 */
public class OptNode {
	public int m_wLevel;
	public OptNode m_oLeft = null;
	public OptNode m_oRight = null;
	public OptNode m_oParent = null;
	public BaseType m_oValue = null;
	/**
	 * Levels of pending logical-not operators on this node; the list size is the count.
	 */
	public ArrayList m_oNotList = new ArrayList();
	/**
	 * Levels of pending unary-minus operators, counted the same way.
	 */
	public ArrayList m_oMinusList = new ArrayList();

	public OptNode getLeftSubNode() {
		return m_oLeft;
	}

	public OptNode getRightSubNode() {
		return m_oRight;
	}

	public void addNotOpt(int wLevel) {
		m_oNotList.add(wLevel);
	}

	public int getNotCount() {
		return m_oNotList.size();
	}

	public void addMinusOpt(int wLevel) {
		m_oMinusList.add(wLevel);
	}

	public int getMinusCount() {
		return m_oMinusList.size();
	}

	/**
	 * Hangs oNode at the end of oRoot's right chain; a null argument does nothing.
	 */
	public static void addNode(OptNode oRoot, OptNode oNode) {
		if (null != oRoot && null != oNode) {
			OptNode oMid;

			oMid = oRoot;
			while (null != oMid.m_oRight) {
				oMid = oMid.m_oRight;
			}

			oMid.m_oRight = oNode;
			oNode.m_oParent = oMid;
		}
	}

	@SuppressWarnings("static-access")
	public static void addOpt(OptNode oRoot, OptNode oNode) {
		if (null != oRoot && null != oNode) {
			OptNode oMid;

			oMid = oRoot.getRightSubNode();
			OptType oOpt = (OptType) oNode.m_oValue;
			while (null != oMid) {
				// Walks right past nodes with a left child that are not operators, or have a lower
				// level, or the same level and a smaller operator code (the same code only for an
				// assignment, so a = b = 1 groups right and 10 - 3 - 2 groups left). The node where
				// it stops becomes oNode's left child.
				if (null != oMid.m_oLeft
						&& (oMid.m_oValue.getClass() != OptType.class || (oMid.m_wLevel <= oNode.m_wLevel && (oMid.m_wLevel != oNode.m_wLevel || ((OptType) oMid.m_oValue).m_wOpt < oOpt.m_wOpt || ((OptType) oMid.m_oValue).m_wOpt == oOpt.m_wOpt && oOpt.m_wOpt < 0x10)))) {
					oMid = oMid.m_oRight;
					continue;
				}

				// 重新分配节点的属性
				for (int i = 0; i < oMid.m_oNotList.size(); i++) {
					int wLevel = (Integer)(oMid.m_oNotList.get(i));
					// Not operators move to the new node when its level is deeper, or equal with
					// an operator code above 0x31.
					if (oNode.m_wLevel > wLevel || (oNode.m_wLevel == wLevel && oOpt.m_wOpt > 0x31)) {
						oNode.addNotOpt(wLevel);
						oMid.m_oNotList.remove(i--);
					}
				}

				for (int i = 0; i < oMid.m_oMinusList.size(); i++) {
					int wLevel = (Integer)(oMid.m_oMinusList.get(i));
					// A minus moves only into a deeper bracket: -5 + 2 is (-5) + 2, -(2 + 3) negates the sum.
					if (oNode.m_wLevel > wLevel) {
						oNode.addMinusOpt(wLevel);
						oMid.m_oMinusList.remove(i--);
					}
				}

				// Splices oNode into oMid's place under oMid's parent. The parent is never null
				// because oMid is reached from oRoot's right chain. If the walk ends at null,
				// nothing is inserted.
				oNode.m_oLeft = oMid;
				oNode.m_oParent = oMid.m_oParent;
				oMid.m_oParent.m_oRight = oNode;
				oMid.m_oParent = oNode;
				break;
			}
		}
	}
};
